/*
 * Backs a list of saved video files given as path strings, one row per path with an underlined
 * file name, a duration read by a shared MediaMetadataRetriever, and a Glide thumbnail. Each row
 * wires share, play and delete buttons. Sharing scans the file first so a content Uri exists for
 * the send intent, and playing hands the file to a chooser. Deleting asks for confirmation,
 * removes the file and its list entry, then refreshes the list. Interstitial ads are created and
 * loaded as rows are built, and shown after play and delete taps once one has loaded.
 */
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

public class VideoCreationAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * The constructor keeps the caller's list by reference, so deletions made here through remove
	 * also change that list.
	 */
	private ArrayList<String> videoPaths = new ArrayList<>();
	/**
	 * One retriever serves every row; setDataSource is called again on each getView, so it always
	 * holds the last row drawn.
	 */
	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	/**
	 * Replaced with a fresh ad on every getView call; showInterstitial shows it only once it
	 * reports loaded.
	 */
	private InterstitialAd mInterstitialAd;

	@SuppressLint({"WrongConstant"})
	public VideoCreationAdapter(Activity activity,
			ArrayList<String> videoPaths) {
		this.activity = activity;
		this.videoPaths = videoPaths;
	}

	private void loadInterstitial() {
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(interstitialRequest);
	}

	/**
	 * The listener reloads after the ad is closed, so the same instance can be shown again later;
	 * load failures are ignored.
	 */
	private com.google.android.gms.ads.InterstitialAd newInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(
				activity.getString(R.string.interstitial_full_screen));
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
	 * The chooser is started from the scan callback because the Uri passed as the stream extra
	 * comes from the media scanner once it has indexed the path.
	 */
	private void shareVideo(String filePath) {
		MediaScannerConnection.scanFile(this.activity,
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
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						activity.startActivity(Intent.createChooser(intent,
								"Share Video"));
					}
				});
	}

	private void showInterstitial() {
		// Shows nothing when the ad is still loading or failed to load.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	public int getCount() {
		return this.videoPaths.size();
	}

	/**
	 * Returns the boxed position rather than the path.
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
		// Runs on every row bind, so each scroll starts a new ad request and drops the previous ad
		// object.
		this.mInterstitialAd = newInterstitialAd();
		loadInterstitial();
		DisplayMetrics displayMetrics = this.activity.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		ViewHolder holder;
		// A new row is inflated and its child views are cached in a ViewHolder tag only when no
		// convertView is offered; otherwise the cached holder is reused and every field below is
		// overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.list_favouritevideo, parent, false);
			holder = new ViewHolder();
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView.setPadding(15, 15, 15, 15);
			holder.thumbnail = convertView.findViewById(R.id.imageView1);
			holder.deleteButton = convertView.findViewById(R.id.btnDelete);
			holder.shareButton = convertView.findViewById(R.id.btnShare);
			holder.titleText = convertView.findViewById(R.id.txttitle);
			holder.durationText = convertView.findViewById(R.id.txtduration);
			holder.playButton = convertView.findViewById(R.id.btnPlay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is the last path segment, e.g. "/x/clip.mp4" shows "clip.mp4", underlined over
		// its full length.
		final SpannableString title = new SpannableString(new File(
				this.videoPaths.get(position)).getName());
		title.setSpan(new UnderlineSpan(), 0, new File(
				this.videoPaths.get(position)).getName().length(), 0);
		holder.titleText.setText(title);
		try {
			// Any failure here, such as an unreadable file or a missing duration that makes
			// parseLong throw, falls through to the "unknown" label.
			this.retriever.setDataSource(this.activity,
					Uri.parse(this.videoPaths.get(position)));
			holder.durationText
					.setText(Utils.milliSecondsToTimer(Long
							.parseLong(this.retriever
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
		} catch (Exception e) {
			holder.durationText.setText("unknown");
		}
		// Listeners capture position, so they are reattached on each bind to match the row's
		// current item.
		holder.shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				shareVideo(videoPaths.get(position));
			}
		});
		holder.playButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// The played path is taken from a fresh listing of the app folder at the same
				// index, not from videoPaths.
				String key = Utils.listAllVideo("Vodeo Compressor")
						.get(position);
				MycreationActivity.clickCheck = true;
				new Bundle().putString("key", key);
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(Utils.listAllVideo("Vodeo Compressor").get(position)));
				intent.setDataAndType(Uri.parse(key), "video/*");
				activity.startActivity(Intent.createChooser(intent,
						"Play video"));
				showInterstitial();
			}
		});

		holder.deleteButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Confirmation uses a translucent, title-less dialog that closes on an outside
				// touch, leaving the file untouched.
				final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent);
				dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(true);
				
				
				View btnYes = dialog.findViewById(R.id.delete_yes);
				btnYes.setOnClickListener(new OnClickListener() {
					@SuppressLint({"WrongConstant", "ShowToast"})
					@Override
					public void onClick(View v) {
						// The file is deleted only if it still exists, but the list entry is
						// removed either way.
						File file = new File(
								videoPaths.get(position));
						if (file.exists()) {
							file.delete();

						}
						videoPaths.remove(position);
						// The scan broadcast for the now-missing file lets the media store drop
						// its entry.
						Intent mIntent = new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
								Uri.fromFile(file));
						activity.sendBroadcast(mIntent);
						// The list then rebinds its rows against the shortened list, and a toast
						// tells the user when the last video is gone.
						notifyDataSetChanged();
						if (videoPaths.size() == 0) {
							Toast.makeText(activity, "No Video Found..", Toast.LENGTH_LONG).show();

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
		// Thumbnails load asynchronously into the recycled ImageView, with the logo as placeholder
		// until the frame arrives.
		Glide.with(this.activity).load(this.videoPaths.get(position))
				.apply(new RequestOptions().placeholder(R.drawable.logo).centerCrop().dontAnimate().dontTransform())
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(holder.thumbnail);
		System.gc();
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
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
