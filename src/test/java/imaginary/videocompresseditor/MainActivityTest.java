/*
 * Runs MainActivity against TestSupport's local server, which is started and stopped around each
 * test. The test deletes the app folder and the ffmpeg file first, so passing shows that onCreate
 * recreated both. It then checks the two served apps, a row's link, the two buttons' targets, and
 * that back opens the exit screen and finishes.
 */
package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import imaginary.videocompresseditor.utility.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer();
    }

    @Test
    public void startInstallsFfmpegMakesTheFolderAndShowsMoreApps() throws Exception {
        File folder = TestSupport.appFolder();
        folder.delete();
        new File(Command.NAME).delete();

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // canExecute proves installFfmpeg both copied the file and set its execute bit.
        assertTrue(new File(Command.NAME).canExecute());
        assertTrue(folder.isDirectory());

        final ListView list = activity.findViewById(R.id.list);
        // The response arrives asynchronously, so the test polls until showJSON sets the adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Photo Frames", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        // Tapping row 1 opens the second served app's link.
        list.performItemClick(row, 1, 1);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.photoframes", view.getDataString());

        activity.findViewById(R.id.btnSelectVideo).performClick();
        assertEquals(VideoListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MycreationActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Back starts the exit screen and finishes this one.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
