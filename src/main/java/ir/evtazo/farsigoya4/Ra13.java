/*
 * Plays one bundled lesson track on a layout shared with the neighbouring lesson screens, and
 * moves the user along the chain. onCreate fills in this lesson's text and picture, prepares the
 * volume bar through initControls, loads q13 into the player in getInit, starts the refresh loop
 * with seekUpdation and then starts playback. Every handler uses the same player field: the play
 * and pause buttons, the seek bar, the repeat toggle, the navigation handlers and the teardown.
 * seekUpdation and the Runnable run post each other through seekHandler, so the track bar and time
 * labels follow the player until onDestroy removes the pending tick and releases the player.
 */
package ir.evtazo.farsigoya4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

/**
 * One lesson screen in a chain. It plays one bundled track with play, pause, seek, volume and
 * repeat, links back to Ra12 and forward to Ra14, and opens Ra14 by itself when the track ends.
 */
public class Ra13 extends Activity implements View.OnClickListener {
    // Play and pause buttons
    ImageView play_button, pause_button;
    // Seek Bar
    SeekBar seek_bar;
    // Text view
    TextView statusText, startTimeText, endTimeText;
    // Create the java media player object
    private MediaPlayer player;
    // Create handler to update the seek bar
    Handler seekHandler = new Handler();
    // To calculate the time
    private double startTime = 0;
    /**
     * Holds the track length in milliseconds. On every tick run overwrites it, and startTime with
     * the current position, and uses them only to format the two time labels.
     */
    private double finalTime = 0;
    // creating volume control
    private SeekBar volumeSeekbar = null;
    /**
     * Obtained in initControls and kept in a field because the volume listener reads it each time
     * the bar moves.
     */
    private AudioManager audioManager = null;
    // Repeat code
    ImageView nextButton;
    /**
     * Looked up in onCreate after seekUpdation has run. A tap opens Ra12 and closes this screen.
     */
    ImageView previousButton;
    ImageView repeatButton;
    ImageView esht;
    ImageView alarm;
    /**
     * Mirrors the player's looping flag and starts off. Each tap of the repeat button flips both
     * together.
     */
    private boolean isRepeat = false;

    /**
     * Everything is set up and the track is started within this method, so playback begins as soon
     * as the screen opens, with no tap needed.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lesson screens share ba1. Only the string, picture and track chosen below set this
        // screen apart.
        setContentView(R.layout.ba1);
        // string_kw_13 supplies this lesson's text, which is shown in textView1 a few lines below.
        String my_message = this.getString(R.string.string_kw_13);
        TextView tv1 = (TextView) findViewById(R.id.textView1);
        // textVo receives the elapsed time and textVp the total length. run rewrites both on every
        // tick.
        startTimeText = (TextView) findViewById(R.id.textVo);
        endTimeText = (TextView) findViewById(R.id.textVp);
        // Kept in the statusText field, but onClick looks up the same view again by id.
        statusText = (TextView) findViewById(R.id.txtStatee);
        // The status reads "playing..." before playback starts, because player.start() below runs
        // unconditionally.
        statusText.setText("playing...");
        tv1.setText(my_message);
        // volume code
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Order matters: getInit creates the player and seek bar that seekUpdation and the
        // listeners below use, so it has to run before them.
        initControls();
        // Calling the controls
        getInit();
        // Updates the seekbar
        seekUpdation();

        // repeat code
        nextButton = (ImageView) findViewById(R.id.nexno);
        previousButton = (ImageView) findViewById(R.id.preno);
        // rep is the repeat toggle. Its image switches between repon and repoff to show the
        // current state.
        repeatButton = (ImageView) findViewById(R.id.rep);

        // create a click listener for the repeat button
        // when clicked, repeatButton will toggle between ON and OFF
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRepeat, not the player, decides which way the toggle goes, so the flag, the
                // looping setting, the toast and the image change together on every tap.
                if (isRepeat) {
                    isRepeat = false;
                    Toast.makeText(getApplicationContext(), "تکرار خاموش شد",
                            Toast.LENGTH_SHORT).show();
                    // While looping is on, MediaPlayer restarts the track instead of calling the
                    // completion listener. Turning repeat on therefore also holds back the
                    // automatic move to Ra14.
                    player.setLooping(false);
                    repeatButton.setImageResource(R.drawable.repoff);
                } else {
                    // make repeat to true
                    isRepeat = true;
                    Toast.makeText(getApplicationContext(), "تکرار روشن شد",
                            Toast.LENGTH_SHORT).show();
                    // make the song loop
                    player.setLooping(true);
                    repeatButton.setImageResource(R.drawable.repon);
                }
            }
        });

        // imageon holds the lesson picture, and v13 is the picture for this screen.
        ImageView image_view = (ImageView) findViewById(R.id.imageon);          // Get the reference of the image object
        image_view.setImageResource(R.drawable.v13);            // Changes the image
        // Goes to Ra14, the same target the completion listener uses, so tapping next and letting
        // the track end lead to the same screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start new intent
                Intent i = new Intent(Ra13.this,Ra14.class);
                // start the activity
                startActivity(i);
                // finish() only schedules teardown, so the pause on the next line still runs.
                Ra13.this.finish();
                player.pause();
            }
        });

        // Goes back to Ra12. Finishing here means this screen does not stay under Ra12 on the back
        // stack.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start new intent
                Intent i = new Intent(Ra13.this,Ra12.class);
                // start the activity
                startActivity(i);
                Ra13.this.finish();
                // Pauses rather than stops. The player is released later, in onDestroy.
                player.pause();
            }
        });
        // start the player automatic
        player.start();
        // Registered after start(). MediaPlayer calls it only when the track reaches its end with
        // looping off, and it then carries the user on to Ra14.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //start new intent
                Intent i = new Intent(Ra13.this,Ra14.class);
                // start the activity
                startActivity(i);
                Ra13.this.finish();
                player.pause();
            }
        });
    }
    // volume code
    private void initControls() {
        try {
            // seekBar22 is the volume bar. The track bar is seekBar11, set up in getInit.
            volumeSeekbar = (SeekBar) findViewById(R.id.seekBar22);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The bar spans 0 to the stream's maximum index, so each progress step is one volume
            // step.
            volumeSeekbar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Starts the bar at the current stream level so the thumb matches what the user hears.
            volumeSeekbar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            // Attached after the initial setProgress, so syncing the bar to the current volume
            // does not write it back.
            volumeSeekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        // Only progress changes matter here, so the touch start and stop callbacks
                        // do nothing.
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        // Writes every progress change to the music stream, whether or not it came
                        // from a drag, since fromUser is not read.
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // Flag 0 changes the level without showing the system volume panel.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            // A failure here leaves the volume bar without range or listener. The rest of the
            // screen still loads.
            e.printStackTrace();
        }
    }
    // Media player code
    public void getInit() {
        // Get the seek bar object
        seek_bar = (SeekBar) findViewById(R.id.seekBar11);
        // Create java media player object and get the sound
        player = MediaPlayer.create(this, R.raw.q13);

        // Get Pause button object
        pause_button = (ImageView)findViewById(R.id.image44);

        // Get Play button object
        play_button = (ImageView)findViewById(R.id.image33);
        // Set maximum of the seek bar to the duration of the music file
        seek_bar.setMax(player.getDuration());

        // When click the pause button, pause the music
        pause_button.setOnClickListener(this);

        // When click the start button, start the music
        play_button.setOnClickListener(this);
    }
    // Pause and Play code
    @Override
    public void onClick(View v) {
        // Get the object for the Status Text View
        TextView statusText = (TextView)findViewById(R.id.txtStatee);
        // Buttons are told apart by view id. Any other id does nothing.
        switch (v.getId()) {
            // image33 is the play button and image44 the pause button. getInit gives both of them
            // this activity as their listener.
            case R.id.image33:
                // Start the media player
                player.start();
                // Writes to the same txtStatee view that onCreate set, looked up again here by id.
                statusText.setText("playing...");
                break;
            case R.id.image44:
                // Pause the media player
                player.pause();
                statusText.setText("pause");
                break;

        }
    }
    // controls
    public void seekUpdation() {
        // The bar's maximum is the duration in milliseconds, so the current position can be used
        // as progress directly.
        seek_bar.setProgress(player.getCurrentPosition());
        // run calls this method again, so the bar and labels refresh about every 100 ms.
        seekHandler.postDelayed(run, 100);
        // Each tick calls seekUpdation, so this listener is installed anew every 100 ms. Each new
        // one replaces the one before and behaves the same way.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The drag start and end callbacks are unused. Seeking happens in onProgressChanged
            // while the thumb moves.
            @Override
            public void onStopTrackingTouch(SeekBar seek_bar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seek_bar) {
            }
            @Override
            public void onProgressChanged(SeekBar seek_bar, int progress, boolean fromUser) {
                // The timer's own setProgress calls arrive with fromUser false, so only a user
                // drag seeks the player.
                if (fromUser) {
                    // progress is in milliseconds because getInit set the bar's maximum to the
                    // duration, so it can go straight into seekTo. For example, dragging to 30000
                    // seeks to 30 s.
                    player.seekTo(progress);
                    seek_bar.setProgress(progress);
                }
            }
        });
    }
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(progress);
            seekBar.setProgress(progress);
        }
    }
    /**
     * seekUpdation posts this first. Because run calls seekUpdation again, each tick schedules the
     * next, and the chain stops only when onDestroy removes it.
     */
    Runnable run = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Runs first, so the bar moves and the next tick is queued before the labels are
            // written.
            seekUpdation();
            // Read fresh on every tick, so the labels follow seeks and the restart when looping.
            finalTime = player.getDuration();
            startTime = player.getCurrentPosition();
            // Shows minutes and leftover seconds without padding. For example, 125000 ms gives 2
            // and 125 - 120 = 5, shown as "2 : 5 ".
            endTimeText.setText(String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            // Applies the same split to the position. For example, 59999 ms gives 0 minutes and 59
            // - 0 = 59 seconds, shown as "0 : 59 ".
            startTimeText.setText(String.format("%d : %d ",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
        }
    };

    /**
     * Back stops playback and closes the screen without opening a neighbouring lesson.
     */
    @Override
    public void onBackPressed() {
        // Stopping first ends the sound at once. onDestroy, which follows the finish, releases the
        // player.
        player.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the 100 ms refresh and frees the player once the screen is gone.
        seekHandler.removeCallbacks(run);
        // Without the removal above, a tick still in the queue would run later and call the
        // released player.
        player.release();
        super.onDestroy();
    }
}
