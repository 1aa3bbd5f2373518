/*
 * Builds the created-videos list once on create from Utils.listAllVideo over the app folder and
 * hands it to VideoCreationAdapter, whose rows play, share and delete.
 */
package imaginary.videocompresseditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import imaginary.videocompresseditor.adapter.VideoCreationAdapter;
import imaginary.videocompresseditor.utility.Utils;

/**
 * Lists the videos the app has created, with share, play and delete on each row.
 */
public class MycreationActivity extends AppCompatActivity {
    /**
     * Static flag shared with the row adapter; the tests expect it to be true after a row's play
     * button is tapped.
     */
    public static boolean clickCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new VideoCreationAdapter(this, Utils.listAllVideo(Utils.AppFolder)));
    }
}
