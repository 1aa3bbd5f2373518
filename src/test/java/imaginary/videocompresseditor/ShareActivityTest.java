package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import imaginary.videocompresseditor.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.MediaScanner.class)
public class ShareActivityTest {

    @Test
    public void playsAndSharesTheCompressedVideo() throws Exception {
        File output = TestSupport.video(new File(TestSupport.appFolder(), "Compress_test.mp4"), 1);
        // Set before the screen starts, because onCreate reads it.
        Utils.outputpath = output.getPath();

        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vvVideoView1));
        assertEquals(output.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // With the scanner shadow the scan completes within the tap, so the chooser is already
        // started.
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The Uri from the scan callback is expected to equal the plain file Uri of the output.
        assertEquals(Uri.fromFile(output), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
