/*
 * Queries the media store's external videos for path, title and duration, and wraps each row in a
 * VideoViewInfo. The list is shown through VideoGalleryAdapter. A tap stores the chosen video's
 * path and title in Utils' static fields, which the compress screen reads, and only then starts
 * that screen.
 */
package imaginary.videocompresseditor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import imaginary.videocompresseditor.adapter.VideoGalleryAdapter;
import imaginary.videocompresseditor.utility.Utils;
import imaginary.videocompresseditor.view.VideoViewInfo;

import java.util.ArrayList;

/**
 * Lists the device's videos from the media store; a tap chooses that video and opens the trim and
 * compress screen.
 */
public class VideoListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Kept in cursor order, so a list position indexes straight into it.
     */
    private final ArrayList<VideoViewInfo> videos = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before startActivity, so the next screen finds them when it is created.
        Utils.video_path = videos.get(position).getFilePath();
        Utils.video_name = videos.get(position).title;
        startActivity(new Intent(this, CompressVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // The projection order fixes the indexes 0, 1 and 2 read below: data path, title,
        // duration.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DURATION}, null, null, null);
        // A null cursor leaves the list empty instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new VideoViewInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            // Closed once the rows are copied; the list holds only the copied strings.
            cursor.close();
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new VideoGalleryAdapter(this, videos));
        listView.setOnItemClickListener(this);
    }
}
