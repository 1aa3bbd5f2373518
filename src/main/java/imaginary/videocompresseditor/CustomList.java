/*
 * Adapter that renders one row per entry of three parallel arrays: an id text, a name text and an
 * icon file name. The id array is given to the superclass, so its length sets the row count, and
 * the other two arrays must be at least that long. Each icon is loaded by Glide from a fixed base
 * address plus the file name, showing the logo placeholder until it arrives.
 */
package imaginary.videocompresseditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

class CustomList extends ArrayAdapter<String> {
    private static final String ICON_BASE_URL = "http://apps.example/android/demo/album/";
    private final Activity context;
    private final String[] id;
    private final String[] ad_name;
    private final String[] Image;

    CustomList(Activity context, String[] id, String[] ad_name, String[] Image) {
        super(context, R.layout.list_view_layout, id);
        this.context = context;
        this.id = id;

        this.ad_name = ad_name;
        this.Image = Image;

    }

    @SuppressLint("inflateParams")
    @NonNull
    @Override
    public View getView(int pos, View view, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so no state
        // carries over between positions.
        @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = inflater.inflate(R.layout.list_view_layout, null, true);
        TextView textViewId = rowView.findViewById(R.id.textViewId);
        TextView textViewName = rowView.findViewById(R.id.textViewName);

        ImageView imageView = rowView.findViewById(R.id.img);


        // The icon address is the base constant joined directly to Image[pos], so the array holds
        // only file names relative to that base.
        Glide.with(context).load(ICON_BASE_URL + Image[pos])
                .apply(new RequestOptions()
                        .placeholder(R.drawable.logo)
                        .centerCrop()
                        .dontAnimate()
                        .dontTransform())
                .into(imageView);

        textViewId.setText(id[pos]);
        textViewName.setText(ad_name[pos]);
        return rowView;
    }
}
