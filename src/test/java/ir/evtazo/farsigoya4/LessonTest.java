/*
 * Checks every lesson Ra1..Ra37, loading each class by name and reading its private player by
 * reflection. The shadow media player reports every track as 3000 ms long. Time only moves when
 * idle advances the paused main looper, and that drives both the 100 ms refresh and the end of a
 * track. open keeps at most one lesson alive, so tasks left by earlier lessons cannot disturb
 * later asserts.
 */
package ir.evtazo.farsigoya4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Every lesson Ra1..Ra37 is its own class, so each job is checked on all of them. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Before
    public void tellTheHostTheTracks() {
        // MediaInfo(3000, 0) means a 3000 ms track with no preparation delay, so the duration
        // reads "0 : 3 " and the end comes after 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private ActivityController<? extends Activity> shown;

    /** Opens lesson n in place of the one shown before, whose track is stopped so that it starts nothing later. */
    private Activity open(int n) throws Exception {
        if (shown != null) {
            player(shown.get()).stop();
            // Pause, stop and destroy run the lesson's onDestroy, which removes its refresh loop
            // and releases its player.
            shown.pause().stop().destroy();
        }
        // The lessons share no type beyond Activity, so each one is built from its full class
        // name.
        shown = Robolectric.buildActivity(Class.forName("ir.evtazo.farsigoya4.Ra" + n).asSubclass(Activity.class)).setup();
        return shown.get();
    }

    private static MediaPlayer player(Activity lesson) throws Exception {
        // getDeclaredField looks only in the lesson's own class, where each lesson declares
        // player.
        Field field = lesson.getClass().getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(lesson);
    }

    private static int id(Class<?> type, String name) throws Exception {
        // Reads a static R constant by name, so q1..q37 and string_kw_1..string_kw_37 need not be
        // listed.
        return type.getField(name).getInt(null);
    }

    private static String text(Activity lesson, int id) {
        return ((TextView) lesson.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task due in that time, including
        // the 100 ms refresh posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String started(Activity lesson) {
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        // Gives null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static int icon(Activity lesson) {
        // Robolectric records the resource a drawable came from, which tells repon from repoff.
        return shadowOf(((ImageView) lesson.findViewById(R.id.rep)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playbackShowsTitleStatusAndTimesAndFollowsPlayAndPause() throws Exception {
        for (int n = 1; n <= 37; n++) {
            Activity lesson = open(n);
            MediaPlayer player = player(lesson);
            assertEquals(id(R.raw.class, "q" + n), shadowOf(player).getSourceResId());
            assertEquals(lesson.getString(id(R.string.class, "string_kw_" + n)), text(lesson, R.id.textView1));
            assertEquals("playing...", text(lesson, R.id.txtStatee));
            assertTrue(player.isPlaying());

            // After 1000 ms the position is 1000 of 3000 ms, so the labels read "0 : 1 " and "0 :
            // 3 ".
            idle(1000);
            assertEquals("0 : 1 ", text(lesson, R.id.textVo));
            assertEquals("0 : 3 ", text(lesson, R.id.textVp));

            lesson.findViewById(R.id.image44).performClick();
            assertFalse(player.isPlaying());
            assertEquals("pause", text(lesson, R.id.txtStatee));
            lesson.findViewById(R.id.image33).performClick();
            assertTrue(player.isPlaying());
            assertEquals("playing...", text(lesson, R.id.txtStatee));
        }
    }

    @Test
    public void repeatTogglesLoopingToastAndIcon() throws Exception {
        for (int n = 1; n <= 37; n++) {
            Activity lesson = open(n);
            MediaPlayer player = player(lesson);

            // Every lesson starts with repeat off, so the first click turns it on.
            lesson.findViewById(R.id.rep).performClick();
            assertTrue(player.isLooping());
            assertEquals("تکرار روشن شد", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.repon, icon(lesson));

            lesson.findViewById(R.id.rep).performClick();
            assertFalse(player.isLooping());
            assertEquals("تکرار خاموش شد", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.repoff, icon(lesson));
        }
    }

    @Test
    public void onlyAUserDragSeeksAndTheBarFollowsPlayback() throws Exception {
        for (int n = 1; n <= 37; n++) {
            Activity lesson = open(n);
            MediaPlayer player = player(lesson);
            SeekBar bar = lesson.findViewById(R.id.seekBar11);
            assertEquals(3000, bar.getMax());
            idle(500);
            lesson.findViewById(R.id.image44).performClick();
            // The pause fixes the position, and 200 ms lets at least one 100 ms tick copy it onto
            // the bar.
            idle(200);
            int position = player.getCurrentPosition();
            assertTrue(position >= 500);
            assertEquals(position, bar.getProgress());

            // Progress set in code has fromUser false, so the player must not seek.
            bar.setProgress(2500);
            assertEquals(position, player.getCurrentPosition());
            // The listener is called directly with fromUser true, which stands for a user drag.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
            idle(50);
            assertEquals(2000, player.getCurrentPosition());
        }
    }

    @Test
    public void volumeBarSetsTheMusicStream() throws Exception {
        for (int n = 1; n <= 37; n++) {
            Activity lesson = open(n);
            AudioManager audio = (AudioManager) lesson.getSystemService(Context.AUDIO_SERVICE);
            SeekBar bar = lesson.findViewById(R.id.seekBar22);
            assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
            assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());

            // Alternating 3 and 5 gives each lesson a level different from the one the lesson
            // before left. Setting the same progress again fires no listener.
            int level = n % 2 == 0 ? 3 : 5;
            bar.setProgress(level);
            assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void nextPreviousEndOfTrackAndBackMoveAlongTheLessons() throws Exception {
        for (int n = 1; n <= 37; n++) {
            // Ra37 has no following lesson, so nothing may start there.
            String following = n < 37 ? "ir.evtazo.farsigoya4.Ra" + (n + 1) : null;

            Activity lesson = open(n);
            lesson.findViewById(R.id.nexno).performClick();
            assertEquals(following, started(lesson));
            if (n == 37) {
                assertEquals("آخرین صفحه", ShadowToast.getTextOfLatestToast());
            } else {
                assertTrue(lesson.isFinishing());
                assertFalse(player(lesson).isPlaying());
            }

            lesson = open(n);
            lesson.findViewById(R.id.preno).performClick();
            if (n == 1) {
                assertNull(started(lesson));
                assertEquals("اولین صفحه", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("ir.evtazo.farsigoya4.Ra" + (n - 1), started(lesson));
                assertTrue(lesson.isFinishing());
            }

            lesson = open(n);
            // 3100 ms passes the 3000 ms end of the track. That must open the following lesson,
            // and for Ra37 nothing.
            idle(3100);
            assertEquals(following, started(lesson));

            lesson = open(n);
            lesson.onBackPressed();
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player(lesson)).getState());
            assertTrue(lesson.isFinishing());
        }
    }

    @Test
    public void aClosedLessonReleasesItsPlayerAndStopsRefreshing() throws Exception {
        for (int n = 1; n <= 37; n++) {
            Activity lesson = open(n);
            MediaPlayer player = player(lesson);
            lesson.onBackPressed();
            // The controller is torn down here and shown is cleared, so the next open does not try
            // to stop this released player.
            shown.pause().stop().destroy();
            shown = null;
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the assert takes ZERO to mean that nothing is left scheduled, so the
            // refresh loop is gone.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }
}
