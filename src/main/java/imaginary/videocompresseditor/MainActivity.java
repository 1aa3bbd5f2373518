/*
 * Runs the app's start screen. On create it copies the bundled ffmpeg asset to Command.NAME and
 * marks it executable, then makes Utils.AppFolder. It then asks Glob.JSON_URL for the more-apps
 * list through Volley. The answer goes through ParseJSON into static arrays, which feed both the
 * list adapter and the row taps that open each app's link. The two buttons open the video list and
 * the created-videos screen, and back replaces this screen with the exit screen.
 */
package imaginary.videocompresseditor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import imaginary.videocompresseditor.utility.Command;
import imaginary.videocompresseditor.utility.FileMover;
import imaginary.videocompresseditor.utility.Glob;
import imaginary.videocompresseditor.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: installs the app's ffmpeg where Command runs it, creates the app folder, shows
 * the more-apps list and opens the video list and the created videos. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Gets an adapter only once the more-apps answer arrives, so it has none until then, and none
     * at all if the request fails.
     */
    private ListView listView;

    /**
     * Copies the ffmpeg asset to the path Command runs and sets its execute bit. An IOException is
     * only logged, so startup goes on without it. The asset stream is closed in finally whether or
     * not the copy succeeds.
     */
    private void installFfmpeg() {
        try {
            InputStream in = getAssets().open("ffmpeg");
            try {
                new FileMover(in, Command.NAME).moveIt();
            } finally {
                in.close();
            }
            new File(Command.NAME).setExecutable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendRequest() {
        // Volley runs the request off the main thread and calls these listeners back on the main
        // thread, so showJSON may touch the list directly.
        StringRequest stringRequest = new StringRequest(Glob.JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only shows the error text; the list keeps no adapter.
                        Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void showJSON(String response) {
        new ParseJSON(response).parseJSON();
        // The array is captured before the listener is set, so a later parse that replaces
        // ParseJSON.link doesn't change which link a row of this adapter opens.
        final String[] links = ParseJSON.link;
        listView.setAdapter(new CustomList(this, ParseJSON.id, ParseJSON.name, ParseJSON.icon));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes the same parsed arrays the adapter was built from, so a tap
                    // on row 1 opens links[1].
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        // Finishing drops this screen, so it doesn't stay underneath the exit screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelectVideo:
                startActivity(new Intent(this, VideoListActivity.class));
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, MycreationActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Installed on every create, before anything can run it.
        installFfmpeg();
        Utils.createDirIfNotExists(Utils.AppFolder);

        listView = findViewById(R.id.list);
        findViewById(R.id.btnSelectVideo).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
        // Sent last, after listView is found, because the response fills that list.
        sendRequest();
    }
}
