/*
 * Tests the exit screen against TestSupport's local server. The grid shows the served apps and
 * opens their links. No restarts the main screen with clear-top and finishes, yes only finishes,
 * back needs two presses within two seconds, and a missing server gives a toast and an empty grid.
 */
package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Test
    public void gridOpensAppLinksAndNoGoesHome() throws Exception {
        // Started before the screen so its request reaches the server, and stopped in finally so
        // later tests see no server.
        TestSupport.startServer();
        try {
            ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
            final GridView grid = activity.findViewById(R.id.gridexitapp);
            // The grid adapter is set only from the asynchronous response, so the test polls for
            // it.
            TestSupport.waitFor(() -> grid.getAdapter() != null);
            assertEquals(3, grid.getAdapter().getCount());
            // Row 2 is the third served app; its id and name come from the served JSON.
            View row = grid.getAdapter().getView(2, null, grid);
            assertEquals("5", ((TextView) row.findViewById(R.id.textViewId)).getText().toString());
            assertEquals("GIF Maker", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
            // Tapping the row opens that app's link as a view intent.
            grid.performItemClick(row, 2, 2);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=example.gifmaker", view.getDataString());

            activity.findViewById(R.id.no).performClick();
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // Clear-top brings back an existing main screen instead of stacking a new one on top.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        } finally {
            TestSupport.stopServer();
        }
    }

    @Test
    public void yesCloses() {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
        // Yes starts nothing; it only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTwoSeconds() {
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        // The first press only shows a toast. After 2.1 s, past the two-second window, the next
        // press counts as a new first press; the press after that, within the window, finishes the
        // screen.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverDownShowsTheErrorAndLeavesTheGridEmpty() throws Exception {
        // No server is started here, so the request fails.
        ExitActivity activity = Robolectric.setupActivity(ExitActivity.class);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // After the error the adapter stays null rather than being set empty.
        assertNull(((GridView) activity.findViewById(R.id.gridexitapp)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
