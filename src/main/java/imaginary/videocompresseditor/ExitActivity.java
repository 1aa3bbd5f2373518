/*
 * Exit-confirmation screen. "Yes" finishes it, "No" returns to MainActivity, and back must be
 * pressed twice within two seconds. When a network is available, it fetches a list with Volley and
 * parses it through ParseJSON into static parallel arrays (id, name, icon, link). ExitCustomList
 * shows those arrays in the grid, and tapping a cell opens the matching link with a VIEW intent.
 * The grid shares its indices with ParseJSON.link, so both must come from the same parse.
 */
package imaginary.videocompresseditor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ExitActivity extends AppCompatActivity {
    private boolean doubleBackToExitPressedOnce = false;
    private GridView listView;

    /**
     * Checks only that an active network exists; a null result skips the request and leaves the
     * grid empty.
     */
    @SuppressLint("WrongConstant")
    private static boolean isNetworkConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    private void sendRequest() {

        // Builds a new request queue on every call; the response and error listeners are delivered
        // on the main thread.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String REQUEST_JSON_URL = "http://apps.example/android/demo/album/groupapi/f_a_s_1.php";
        StringRequest stringRequest = new StringRequest(REQUEST_JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the error's message as the toast text.
                        Toast.makeText(ExitActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * parseJSON must run before the adapter is built, because the adapter reads the static arrays
     * it fills. The click handler reads ParseJSON.link at click time, so the row position indexes
     * the same parse.
     */
    private void showJSON(String response) {
        ParseJSON pj = new ParseJSON(response);
        pj.parseJSON();
        final ExitCustomList customList = new ExitCustomList(this, ParseJSON.id, ParseJSON.name, ParseJSON.icon);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(customList);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Opens the link with whatever app handles it; ActivityNotFoundException is
                    // raised when no app can, and a toast is shown instead.
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(ParseJSON.link[position])));
                } catch (ActivityNotFoundException anfe) {

                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press sets the flag and shows a toast, and a handler clears it after 2000 ms.
        // Only a press inside that window reaches super.onBackPressed.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        TextView yes = findViewById(R.id.yes);

        TextView no = findViewById(R.id.no);

        listView = findViewById(R.id.gridexitapp);

        if (isNetworkConnected(this)) {
            sendRequest();
        }

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // If MainActivity is already in the back stack, the activities above it are
                // cleared instead of stacking a new copy on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }
}
