/*
 * Turns a JSON array of app objects into four parallel static arrays, one per field, so index i of
 * every array belongs to the same app.
 */
package imaginary.videocompresseditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the more-apps server's answer, a JSON list of apps, into one array per field: id, icon (the
 * icon's path below the server's album folder), link (the app's link) and name. A malformed
 * answer leaves all four empty.
 */
public class ParseJSON {
    public static String[] id;
    public static String[] icon;
    public static String[] link;
    public static String[] name;
    private final String json;

    public ParseJSON(String json) {
        this.json = json;
    }

    public void parseJSON() {
        try {
            // Fills local arrays first and publishes them only after every object has parsed, so a
            // missing field never leaves the statics half updated.
            JSONArray apps = new JSONArray(json);
            String[] ids = new String[apps.length()], icons = new String[apps.length()];
            String[] links = new String[apps.length()], names = new String[apps.length()];
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                ids[i] = app.getString("id");
                icons[i] = app.getString("icon");
                links[i] = app.getString("link");
                names[i] = app.getString("name");
            }
            id = ids;
            icon = icons;
            link = links;
            name = names;
        } catch (JSONException e) {
            e.printStackTrace();
            // On any error all four fields share one empty array, so callers see zero apps rather
            // than the previous arrays or null.
            id = icon = link = name = new String[0];
        }
    }
}
