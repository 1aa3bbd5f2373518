/*
 * Shows the video at Utils.outputpath and plays it at once. On a share tap it asks the media
 * scanner to scan that file, and only in the scan callback, which supplies the file's Uri, does it
 * build the send intent and open a chooser.
 */
package imaginary.videocompresseditor;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import imaginary.videocompresseditor.utility.Utils;

/**
 * Plays the compressed video at Utils.outputpath and shares it once the media scanner gives its
 * Uri.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Sharing waits for the scan because the Uri to send comes from it; nothing opens until
        // the scan completes.
        MediaScannerConnection.scanFile(this, new String[]{Utils.outputpath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(intent, "Share Video"));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        VideoView videoView = findViewById(R.id.vvVideoView1);
        // Reads the path left by the compress step, so that path must be set before this screen
        // starts.
        videoView.setVideoPath(Utils.outputpath);
        videoView.start();
        findViewById(R.id.btnShare).setOnClickListener(this);
    }
}
