/*
 * Shows a list of VideoViewInfo items, each row with a Glide bitmap thumbnail of the file, the
 * underlined title, a size label and a formatted duration. getView inflates a fresh row on every
 * call and never reuses convertView, filling it directly from the item at that position. The
 * inflater lives in a static field that each construction overwrites.
 */
package imaginary.videocompresseditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import imaginary.videocompresseditor.R;
import imaginary.videocompresseditor.utility.Utils;
import imaginary.videocompresseditor.view.VideoViewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoGalleryAdapter extends BaseAdapter
{
    private static LayoutInflater inflater;
    private final Context context;
    private final List<VideoViewInfo> videoItems;

    @SuppressLint({"WrongConstant"})
    public VideoGalleryAdapter(Context context, ArrayList<VideoViewInfo> videoItems)
    {
        this.context = context;
        this.videoItems = videoItems;
        inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    public int getCount()
    {
        return this.videoItems.size();
    }

    public Object getItem(int position)
    {
        return this.videoItems.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint({"SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = inflater.inflate(R.layout.list_video, null);
        // Each row is stretched to the full screen width in pixels.
        itemView.setLayoutParams(new AbsListView.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(this.context).asBitmap().load(this.videoItems.get(position).filePath).into((ImageView)itemView.findViewById(R.id.ImageView));
        TextView titleView = itemView.findViewById(R.id.TextView);
        TextView sizeView = itemView.findViewById(R.id.txtSize);
        TextView timeView = itemView.findViewById(R.id.txtTime);
        SpannableString title = new SpannableString(this.videoItems.get(position).title);
        title.setSpan(new UnderlineSpan(), 0, this.videoItems.get(position).title.length(), 0);
        titleView.setText(title);
        // Size is truncated to whole kilobytes and shown in megabytes only above 1024 KB, using
        // integer division: 5,000,000 bytes gives 4882 KB and "4MB", exactly 1,048,576 bytes gives
        // "1024KB", and a missing file gives "0KB".
        int sizeKb = (int)(new File(this.videoItems.get(position).getFilePath()).length() / 1024L);
        if (sizeKb > 1024)
        {
            sizeView.setText(sizeKb / 1024 + "MB");
        }
        else
        {
            sizeView.setText(sizeKb + "KB");
        }
        try
        {
            // The duration is in milliseconds; a null or non-numeric value shows
            // "00:00".
            timeView.setText(Utils.milliSecondsToTimer(Long.parseLong(this.videoItems.get(position).getDuration())));
        }
        catch (Exception e)
        {
            timeView.setText("00:00");
        }
        return itemView;
    }
}
