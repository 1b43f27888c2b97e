/*
 * Robolectric tests of the list screen Rast: 37 rows with alternating backgrounds, a banner, rows
 * that open their lessons, and the About screen. Shown ads are counted through the log lines
 * tagged TapsellAd, which TapsellAd.show writes, read back through ShadowLog. Whether the ad
 * answer has arrived depends on whether the main looper has run its posted tasks.
 */
package ir.evtazo.farsigoya4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RastTest {

    private static View row(Rast rast, int position) {
        ListView list = rast.getListView();
        // Passing no recycled view makes the adapter build and bind a fresh row.
        return rast.getListAdapter().getView(position, null, list);
    }

    private static String opened(Rast rast, int position) {
        // With a null view, the position serves as both position and id.
        rast.getListView().performItemClick(null, position, position);
        return shadowOf(rast).getNextStartedActivity().getComponent().getClassName();
    }

    private static int adsShown() {
        return ShadowLog.getLogsForTag("TapsellAd").size();
    }

    @Test
    public void listsThirtySevenLessonsWithAlternatingRowsAndBanner() {
        Rast rast = Robolectric.setupActivity(Rast.class);

        assertEquals(37, rast.getListAdapter().getCount());
        assertEquals(rast.getString(R.string.string_kw_1), ((TextView) row(rast, 0).findViewById(R.id.musicName)).getText());
        assertEquals(rast.getString(R.string.string_kw_37), ((TextView) row(rast, 36).findViewById(R.id.musicName)).getText());
        for (int position = 0; position < 37; position++) {
            // Even positions use lst1 and odd ones lst2.
            int background = position % 2 == 0 ? R.drawable.lst1 : R.drawable.lst2;
            assertEquals(background, shadowOf(row(rast, position).getBackground()).getCreatedFromResId());
        }
        ViewGroup adContainer = rast.findViewById(R.id.adContainer);
        assertTrue(adContainer.getChildAt(0) instanceof TapsellBannerView);
    }

    @Test
    public void rowsOpenTheirLessonsAndAdRowsShowTheDeliveredAd() {
        Rast rast = Robolectric.setupActivity(Rast.class);
        // Idling runs the posted ad answer before any row is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Ra1.class.getName(), opened(rast, 0));
        assertEquals(1, adsShown());
        assertEquals(Ra3.class.getName(), opened(rast, 2));
        // The tap on row 2 shows no further ad, so the count stays at 1.
        assertEquals(1, adsShown());
        assertEquals(Ra13.class.getName(), opened(rast, 12));
        assertEquals(Ra37.class.getName(), opened(rast, 36));
    }

    @Test
    public void aRowTappedBeforeTheAdArrivesOpensItsLessonWithoutAnAd() {
        // With the looper paused, the posted ad answer never runs, so no ad exists when the row is
        // tapped.
        shadowOf(Looper.getMainLooper()).pause();
        Rast rast = Robolectric.buildActivity(Rast.class).create().get();

        assertEquals(Ra1.class.getName(), opened(rast, 0));
        assertEquals(0, adsShown());
    }

    @Test
    public void tozOpensAboutWhichShowsItsText() {
        Rast rast = Robolectric.setupActivity(Rast.class);
        rast.findViewById(R.id.toz).performClick();

        About about = Robolectric.buildActivity(About.class, shadowOf(rast).getNextStartedActivity()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the About window carries the about text.
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
