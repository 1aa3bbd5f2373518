package imaginary.videocompresseditor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import imaginary.videocompresseditor.MycreationActivity;
import imaginary.videocompresseditor.R;
import imaginary.videocompresseditor.utility.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds a list of created video paths to rows that show a thumbnail, file name and duration, with
 * share, play and delete actions.
 */
public class VideoCreationAdapter extends BaseAdapter {
	private final Activity dactivity;
	private ArrayList<String> imagegallary = new ArrayList<>();
	/**
	 * One retriever serves every row; each bind points it at the current path before reading the
	 * duration.
	 */
	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	private InterstitialAd mInterstitialAd;

	@SuppressLint({"WrongConstant"})
	public VideoCreationAdapter(Activity activity,
			ArrayList<String> videoPaths) {
		this.dactivity = activity;
		// The list is kept by reference, so the delete handler's removals also change the caller's
		// list.
		this.imagegallary = videoPaths;
	}

	private void loadInterstitial() {
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * Closing the ad starts loading the next one, so a later showInterstitial can find a loaded
	 * ad.
	 */
	private com.google.android.gms.ads.InterstitialAd newInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(dactivity);
		interstitialAd.setAdUnitId(
				dactivity.getString(R.string.interstitial_full_screen));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int i) {
			}

			@Override
			public void onAdClosed() {
				loadInterstitial();
			}
		});
		return interstitialAd;
	}

	/**
	 * The chooser starts only from the scan callback, so the Uri the scan returns goes into the
	 * stream extra.
	 */
	private void shareVideo(String filePath) {
		MediaScannerConnection.scanFile(this.dactivity,
				new String[] { filePath }, null,
				new OnScanCompletedListener() {
					@SuppressLint({"WrongConstant"})
					public void onScanCompleted(String s, Uri uri) {
						Intent intent = new Intent("android.intent.action.SEND");
						intent.setType("video/*");
						intent.putExtra(
								"android.intent.extra.TEXT",
								"Vodeo Compressor Created By : https://play.google.com/store/apps/details?id=imaginary.videocompresseditor&hl=en");
						intent.putExtra("android.intent.extra.SUBJECT", "Share");
						intent.putExtra("android.intent.extra.TITLE", "Share");
						intent.putExtra("android.intent.extra.STREAM", uri);
						intent.addFlags(524288);
						dactivity.startActivity(Intent.createChooser(intent,
								"Share Video"));
					}
				});
	}

	/**
	 * If no ad has finished loading, nothing is shown and the click carries on without one.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public int getCount() {
		return this.imagegallary.size();
	}

	/**
	 * Returns the position, not the path.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"SetTextI18n"})
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		this.mInterstitialAd = newInterstitialAd();
		loadInterstitial();
		DisplayMetrics displayMetrics = this.dactivity.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		ViewHolder holder;
		// New rows are inflated and their children looked up once; recycled rows get the holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.dactivity).inflate(
					R.layout.list_favouritevideo, parent, false);
			holder = new ViewHolder();
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, -2));
			convertView.setPadding(15, 15, 15, 15);
			holder.thumbnail = ((ImageView) convertView.findViewById(R.id.imageView1));
			holder.deleteButton = ((ImageView) convertView
					.findViewById(R.id.btnDelete));
			holder.shareButton = ((ImageView) convertView
					.findViewById(R.id.btnShare));
			holder.titleText = ((TextView) convertView.findViewById(R.id.txttitle));
			holder.durationText = ((TextView) convertView
					.findViewById(R.id.txtduration));
			holder.playButton = ((ImageView) convertView.findViewById(R.id.btnPlay));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SpannableString title = new SpannableString(new File(
				(String) this.imagegallary.get(position)).getName());
		// The underline spans the whole file name.
		title.setSpan(new UnderlineSpan(), 0, new File(
				(String) this.imagegallary.get(position)).getName().length(), 0);
		holder.titleText.setText(title);
		// A missing duration makes parseLong throw, so unreadable files and files without metadata
		// both show "unknown".
		try {
			this.retriever.setDataSource(this.dactivity,
					Uri.parse(this.imagegallary.get(position)));
			holder.durationText
					.setText(Utils.milliSecondsToTimer(Long
							.parseLong(this.retriever
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
		} catch (Exception e) {
			holder.durationText.setText("unknown");
		}
		// Listeners are set on every bind, so a recycled row acts on the position it now shows.
		holder.shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				shareVideo((String) imagegallary.get(position));
			}
		});
		holder.playButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				String key = (String) Utils.listAllVideo("Vodeo Compressor")
						.get(position);
				MycreationActivity.clickCheck = true;
				new Bundle().putString("key", key);
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse((String) Utils.listAllVideo("Vodeo Compressor").get(position)));
				intent.setDataAndType(Uri.parse(key), "video/*");
				dactivity.startActivity(Intent.createChooser(intent,
						"Play video"));
				showInterstitial();
			}
		});

		holder.deleteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				final Dialog dialog = new Dialog(dactivity,android.R.style.Theme_Translucent);
				dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// Touching outside closes the dialog without deleting.
				dialog.setCanceledOnTouchOutside(true);
				
				
				View btnYes = dialog.findViewById(R.id.delete_yes);
				btnYes.setOnClickListener(new OnClickListener() {
					@SuppressLint({"WrongConstant", "ShowToast"})
					@Override
					public void onClick(View v) {
						File file = new File(
								(String) imagegallary.get(position));
						if (file.exists()) {
							file.delete();

						}
						// The entry is removed from the list even if the file was already gone, so
						// the row still disappears.
						imagegallary.remove(position);
						// The scan broadcast for the deleted path lets the media store drop its
						// entry.
						Intent mIntent = new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								Uri.fromFile(new File(file + "")));
						dactivity.sendBroadcast(mIntent);
						notifyDataSetChanged();
						// Fires once the last entry has been removed.
						if (imagegallary.size() == 0) {
							Toast.makeText(dactivity, "No Video Found..", 1).show();

						}
					dialog.dismiss();
						
					}
				});
				View btnNo = dialog.findViewById(R.id.delete_no);
				btnNo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				dialog.show();
				showInterstitial();
			}
		});
		// The logo shows until Glide has loaded a frame from the path.
		Glide.with(this.dactivity).load((String) this.imagegallary.get(position))
				.apply(new RequestOptions().placeholder(R.drawable.logo).centerCrop().dontAnimate().dontTransform())
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(holder.thumbnail);
		System.gc();
		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView deleteButton;
		ImageView thumbnail;
		ImageView playButton;
		ImageView shareButton;
		TextView titleText;
		TextView durationText;

		ViewHolder() {
		}

	}
}
