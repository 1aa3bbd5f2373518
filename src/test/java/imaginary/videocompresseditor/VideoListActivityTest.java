/*
 * Checks that VideoListActivity lists the device's videos from MediaStore and that tapping one
 * hands it on to CompressVideoActivity. A fake content provider registered under MediaStore's
 * authority answers every query with two rows. These rows point at files whose lengths the test
 * sets, so the size and duration texts can be checked against known numbers. The provider reads
 * the static beach and party files, so they must exist before the activity queries.
 */
package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import imaginary.videocompresseditor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Robolectric builds the provider itself, so the test hands these files to it through statics
     * set before the activity starts.
     */
    private static File beach, party;

    /** Plays the device's media store: two videos, with path, title and duration. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and add(column, value) fills only columns
            // present in it. Selection and order are ignored, so rows always come beach first,
            // then party.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(MediaStore.Video.Media.DATA, beach.getPath())
                    .add(MediaStore.Video.Media.TITLE, "beach").add(MediaStore.Video.Media.DURATION, "8000");
            cursor.newRow().add(MediaStore.Video.Media.DATA, party.getPath())
                    .add(MediaStore.Video.Media.TITLE, "party").add(MediaStore.Video.Media.DURATION, "65000");
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File file(String name, long length) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly this many bytes without writing data, so the size
            // column has a known byte count.
            out.setLength(length);
        }
        return file;
    }

    private static void assertRow(ListView list, int position, String title, String size, String time) {
        // Asks the adapter for a fresh row view instead of reading the laid-out list, so no
        // measure or layout pass is needed.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.TextView)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
    }

    @Test
    public void listsTheDeviceVideosAndATapChoosesOne() throws Exception {
        beach = file("beach.mp4", 500 * 1024);
        // 3 * 1048576 + 524288 = 3670016 bytes, yet the expected text below is 3MB, so the half is
        // not shown. For beach, 500 * 1024 bytes gives 500KB.
        party = file("party.mp4", 3 * 1024 * 1024 + 512 * 1024);
        // Must come before setupActivity, so that the activity's MediaStore queries reach the fake
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        VideoListActivity activity = Robolectric.setupActivity(VideoListActivity.class);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 0, "beach", "500KB", "00:08");
        assertRow(list, 1, "party", "3MB", "01:05");

        // Clicks position 1 with id 1, the party row. The assertions then expect its path and
        // title in Utils and CompressVideoActivity as the next started activity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(party.getPath(), Utils.video_path);
        assertEquals("party", Utils.video_name);
        assertEquals(CompressVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
