/*
 * Tests the created-videos screen with TestSupport's media scanner shadow. Two 1 s clips and a
 * text file in the app folder must list as two rows. Row 0's play and share buttons each open a
 * chooser wrapping a view or a send intent for that file. Delete asks in a dialog: no keeps the
 * file, yes removes the file and its row, and removing the last row shows a toast.
 */
package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.MediaScanner.class)
public class MycreationActivityTest {

    /**
     * Taps a button on row 0 and returns the intent the chooser wraps; a fresh getView reflects
     * the adapter's current data.
     */
    private static Intent chosen(MycreationActivity activity, ListView list, int button) {
        list.getAdapter().getView(0, null, list).findViewById(button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Taps delete on row 0, answers the dialog with the given button and checks that the dialog
     * has closed.
     */
    private static void delete(ListView list, int answer) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsPlaysSharesAndDeletesTheCreatedVideos() throws Exception {
        File folder = TestSupport.appFolder();
        File first = TestSupport.video(new File(folder, "Compress_1.mp4"), 1);
        File second = TestSupport.video(new File(folder, "Compress_2.mp4"), 1);
        // Not a video, so it must not be listed.
        try (FileWriter notAVideo = new FileWriter(new File(folder, "notes.txt"))) {
            notAVideo.write("not listed");
        }
        for (File video : new File[]{first, second}) {
            // Robolectric's retriever returns no metadata unless it is registered; 1000 ms is
            // shown as 00:01.
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }

        MycreationActivity activity = Robolectric.setupActivity(MycreationActivity.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Row order isn't fixed, so the test works with whichever file row 0 shows.
        String name = ((TextView) row.findViewById(R.id.txttitle)).getText().toString();
        File shown = new File(folder, name);
        assertTrue(name.equals(first.getName()) || name.equals(second.getName()));
        assertEquals("00:01", ((TextView) row.findViewById(R.id.txtduration)).getText().toString());

        Intent play = chosen(activity, list, R.id.btnPlay);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(shown.getPath(), play.getDataString());
        assertEquals("video/*", play.getType());
        // The play tap must also set the shared static flag.
        assertTrue(MycreationActivity.clickCheck);

        Intent send = chosen(activity, list, R.id.btnShare);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Answering no keeps both the file and its row.
        delete(list, R.id.delete_no);
        assertTrue(shown.exists());
        assertEquals(2, list.getAdapter().getCount());

        // After one yes, one row is left and the empty-list toast hasn't been shown yet.
        delete(list, R.id.delete_yes);
        assertFalse(shown.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse("No Video Found..".equals(ShadowToast.getTextOfLatestToast()));

        // Deleting the last row empties the list and shows the no-video toast.
        delete(list, R.id.delete_yes);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
