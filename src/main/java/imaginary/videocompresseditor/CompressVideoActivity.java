/*
 * Plays the video whose path is held in Utils.video_path, lets the user choose a trim range on a
 * TrimVideoSeek and an output size with radio buttons, then compresses that range in the
 * background. onCreate prepares an interstitial ad, binds the views and loads the video. When the
 * player is prepared, the trim bar gets its range and a listener that writes both bounds and their
 * difference as mm:ss labels. Playback drives two self-reposting runnables: one every 100 ms keeps
 * the seek bar in step and pauses at the right bound, and one every second on the trim bar. The
 * start button parses the labels back into seconds, and CompressTask hands them to Command,
 * records the output path in Utils and opens ShareActivity.
 */
package imaginary.videocompresseditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import imaginary.videocompresseditor.utility.Command;
import imaginary.videocompresseditor.utility.Utils;
import imaginary.videocompresseditor.view.TrimVideoSeek;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CompressVideoActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "cut";
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; it carries only updateTimeTask.
     */
    private final Handler mHandler = new Handler();
    /**
     * Posted on seek_bar_trim rather than mHandler, so it must be removed from that view; it
     * reposts itself every 1000 ms until removed.
     */
    private final Runnable onEverySecond = new EverySecondRunnable();
    /**
     * Reposts itself every 100 ms once started; updateProgressBar, onStartTrackingTouch and
     * onDestroy are the places that cancel it.
     */
    private final Runnable updateTimeTask = new UpdateTimeRunnable();
    private ImageView btnvideoPlay;
    private TextView txtDuration, textViewRight, textViewLeft, videoname;
    private SeekBar seekVideo;
    private TrimVideoSeek seek_bar_trim;
    private TextView setduration;
    private VideoView vvVideoView;
    private int width;
    private String startText;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog dDialog;
    /**
     * Trim start in whole seconds, set by the start click and read by CompressTask when it builds
     * the command.
     */
    private long start;
    /**
     * Length of the trim range in seconds (end minus start), not its end position.
     */
    private long total;
    /**
     * 1, 2 and 3 select 320x240, 640x480 and 720x480 in CompressTask; it stays 1 unless the radio
     * group reports a change.
     */
    private int sizeOption = 1;
    private String size;
    private String VideoPath;

    /**
     * Must run after setContentView and before setVideoView, which writes to videoname and
     * vvVideoView that are looked up here.
     */
    private void bindview() {
        RadioGroup rdg = findViewById(R.id.myRadioGroup);
        rdg.setOnCheckedChangeListener(new RadioListener());

        ImageView layReplaceVideo = findViewById(R.id.layreplaceVideo);

        vvVideoView = findViewById(R.id.vvVideoView1);
        btnvideoPlay = findViewById(R.id.btnvideoPlay1);
        txtDuration = findViewById(R.id.txtDuration1);
        seekVideo = findViewById(R.id.seekVideo1);
        seek_bar_trim = findViewById(R.id.seek_bar_trim1);
        textViewLeft = findViewById(R.id.tvminduration1);
        textViewRight = findViewById(R.id.tvmaxduration1);
        setduration = findViewById(R.id.setduration);
        TextView start = findViewById(R.id.start);

        videoname = findViewById(R.id.videoname);

        ImageView img_back = findViewById(R.id.ic_back);

        img_back.setOnClickListener(this);
        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layReplaceVideo.setOnClickListener(this);
        start.setOnClickListener(this);


    }

    /**
     * Takes milliseconds despite the parameter name: 125000 gives min 2 and sec (125000 - 120000)
     * / 1000 = 5, so "02:05". Minutes are never folded into hours, so 6000000 gives "100:00".
     */
    private static String getTimeForTrackFormat(int timeInSecond) {
        String finaltime;
        int min = timeInSecond / (1000 * 60);
        int sec = (timeInSecond - (min * 60 * 1000)) / 1000;
        if (min < 10) {
            finaltime = "0" + min + ":";
        } else {
            finaltime = min + ":";
        }
        if (sec < 10) {
            finaltime += "0" + sec;
        } else {
            finaltime += sec;
        }
        return finaltime;
    }

    /**
     * Loads a fresh ad into the existing instance; it is called at creation and again after every
     * close, so an ad can be ready for the next show.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    /**
     * Toggles playback. Pausing cancels onEverySecond but restarts the 100 ms progress task, so
     * the seek bar keeps showing the paused position. Resuming seeks to the current position
     * first, restarts onEverySecond after 100 ms and passes the trim bar's left progress to
     * videoPlayingProgress.
     */
    @SuppressLint("SetTextI18n")
    private void playpause() {
        if (vvVideoView != null) {
            if (vvVideoView.isPlaying()) {
                vvVideoView.pause();
                txtDuration.setText("" + vvVideoView.getCurrentPosition());
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
                updateProgressBar();
                seek_bar_trim.removeCallbacks(onEverySecond);
                seek_bar_trim.setSliceBlocked();
                seek_bar_trim.removeVideoStatusThumb();
            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                vvVideoView.start();
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_pause);
                updateProgressBar();
                seek_bar_trim.postDelayed(onEverySecond, 100);
                seek_bar_trim.setSliceBlocked();

                seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());
            }
        }
    }

    /**
     * The prepared listener is registered before the path is set so that onPrepared fires for this
     * source.
     */
    private void setSeek() {
        vvVideoView.setOnPreparedListener(new PreparedListener());
        vvVideoView.setVideoPath(Utils.video_path);
    }

    /**
     * Underlines the stored file name for display. It sets the source by URI and then again by
     * path through setSeek, with the prepared listener attached before the second call.
     */
    private void setVideoView() {
        if (Utils.video_path != null) {

            SpannableString content = new SpannableString(Utils.video_name);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            videoname.setText(content);

            vvVideoView.setVideoURI(Uri.parse(Utils.video_path));
            setSeek();
        } else {
            Log.i(TAG, "video does not selected...");
        }
    }

    /**
     * Does nothing when no ad has loaded yet, so callers go on without waiting for one.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Removing before posting keeps at most one pending copy, so repeated calls do not multiply
     * the 100 ms ticks.
     */
    private void updateProgressBar() {
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Clears the shared selection so that the next screen sees no video chosen; the back icon in
     * onClick only finishes and leaves it set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.video_path = null;
        finish();
    }

    @SuppressLint({"WrongConstant", "ShowToast"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.layreplaceVideo:
                showInterstitial();
                finish();
                break;
            case R.id.btnvideoPlay1:
                playpause();
                break;
            case R.id.start:

                showInterstitial();
                // The trim labels are in mm:ss form, as written by SeekBarValueChanged.
                startText = textViewLeft.getText().toString();

                if (Utils.video_path != null) {
                    // trim bounds are shown as mm:ss; convert them to seconds
                    String text1 = textViewLeft.getText().toString();
                    String text2 = textViewRight.getText().toString();
                    // Parsing in UTC makes "01:30" come out as 90000 ms from the epoch, so
                    // dividing by 1000 gives plain seconds. For example, "00:10" and "01:30" give
                    // start 10, end 90 and total 80. A local zone would shift both values by its
                    // offset.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date1 = null, date2 = null;
                    try {
                        date1 = dateFormat.parse(text1);
                        date2 = dateFormat.parse(text2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                    start = (date1.getTime()) / 1000;
                    long end = (date2.getTime()) / 1000;
                    Log.i(TAG, "" + start);
                    Log.i(TAG, "" + end);
                    total = (end - start);

                    // Runs the compression off the main thread; the ad shown above does not delay
                    // it.
                    new CompressTask().execute();
                    break;

                } else {
                    Toast.makeText(CompressVideoActivity.this, "Select video..", Toast.LENGTH_SHORT).show();

                    break;
                }

        }


    }

    @SuppressLint("StaticFieldLeak")
    private class CompressTask extends AsyncTask<Void, Void, Void> {
        private String outputPath;

        protected Void doInBackground(Void... params) {

            // The file name carries the current time down to the second, so each run a second
            // apart gets a new name.
            outputPath = Utils.RootPath + "/Vodeo Compressor/Compress_" + DateFormat.format("hh_mm_ss_dd_MM_yyyy",
                    new Date()).toString() + ".mp4";

            // Writes the shared size field from sizeOption; any other value keeps whatever size
            // already held.
            if (sizeOption == 1) {
                size = "320x240";

            } else if (sizeOption == 2) {
                size = "640x480";

            } else if (sizeOption == 3) {
                size = "720x480";

            }

            // Arguments are the input path, a WxH size string, the output path, and the start and
            // length in seconds as strings.
            Command.GetVideotoCompress(Utils.video_path, size, outputPath, start + "", total + "");
            // Registers the new file with the media store as video/mp4 so that gallery apps can
            // list it.
            MediaScannerConnection.scanFile(CompressVideoActivity.this,
                    new String[]{outputPath}, new String[]{"video/mp4"}, null);

            // Publishes the result path through the shared Utils field for screens opened
            // afterwards.
            Utils.outputpath = outputPath;
            System.out.println("input = " + VideoPath);
            System.out.println("output = " + outputPath);
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dDialog = new ProgressDialog(CompressVideoActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Compressing Video...");
            dDialog.show();
        }

        @Override
        protected void onPostExecute(Void a) {
            // The dialog is dismissed before ShareActivity starts, and this activity finishes so
            // that back does not return to it.
            dDialog.dismiss();

            startActivity(new Intent(CompressVideoActivity.this, ShareActivity.class));
            showInterstitial();
            finish();
            super.onPostExecute(a);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_video);

        // The ad object must exist before loadInterstitial, which uses the field, and the views
        // must be bound before setVideoView writes to them.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        bindview();

        setVideoView();

    }

    @Override
    protected void onDestroy() {
        // Both repeating runnables are cancelled so that they do not touch the player or the views
        // after destruction.
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar sb) {
        // Stops the 100 ms updates while the user drags, so the task does not move the thumb under
        // the finger.
        switch (sb.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                break;

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar sb) {
        switch (sb.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                // The seek bar's max is the duration in ms, so its progress is a position the
                // player can seek to directly.
                vvVideoView.seekTo(seekVideo.getProgress());
                updateProgressBar();
                break;

        }
    }

    /**
     * Sets up the trim bar once the duration is known and starts the one-second runnable after
     * 1000 ms.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            width = vvVideoView.getWidth();
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new TrimSeekListener());
            seek_bar_trim.setMaxValue(mp.getDuration());
            seek_bar_trim.setLeftProgress();
            seek_bar_trim.setRightProgress(mp.getDuration());
            // The thumbs must stay at least 1/90 of the duration apart; a 90000 ms video needs a
            // 1000 ms gap.
            seek_bar_trim.setProgressMinDiff(mp.getDuration() / 90);

        }

        class TrimSeekListener implements TrimVideoSeek.SeekBarChangeListener {

            /**
             * The thumbs are in ms. Left 5000 and right 65000 show "00:05", "01:05" and a duration
             * of "01:00", and the start click later parses these labels back.
             */
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                textViewLeft.setText(getTimeForTrackFormat(leftThumb));
                textViewRight.setText(getTimeForTrackFormat(rightThumb));
                setduration.setText(getTimeForTrackFormat(rightThumb - leftThumb));
            }
        }
    }

    /**
     * Every 100 ms it syncs the seek bar and the time text, and it pauses when the formatted
     * current position equals the right-bound label. The match is on text, so it happens only when
     * Utils.milliSecondsToTimer produces exactly the label's format.
     */
    class UpdateTimeRunnable implements Runnable {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {

            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            // Reposts before the bound check, so the task keeps running after the pause until
            // something removes it.
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));

            String Trim_end = textViewRight.getText().toString();
            Log.e("Log same trim_end", Trim_end);
            String Current_pos = "" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition());
            Log.e("Log same current_pos", Current_pos);
            // stop playback once the right trim bound is reached
            if (Current_pos.equalsIgnoreCase(Trim_end)) {
                vvVideoView.pause();
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
                Log.e("Log same value", Current_pos + Trim_end);


            } else {
                Log.e("Log same else value", Current_pos + Trim_end);
            }

        }
    }

    /**
     * Reposts every second whether playing or not; while paused it also seeks the player to its
     * current position.
     */
    class EverySecondRunnable implements Runnable {
        @Override
        public void run() {
            if (vvVideoView.isPlaying()) {
                seek_bar_trim.postDelayed(onEverySecond, 1000);

            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }
        }
    }

    /**
     * An id other than the three known buttons leaves sizeOption unchanged.
     */
    class RadioListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
            if (checkedRadioButtonId == R.id.rb320) {
                sizeOption = 1;

            } else if (checkedRadioButtonId == R.id.rb640) {
                sizeOption = 2;

            } else if (checkedRadioButtonId == R.id.rb720) {
                sizeOption = 3;
            }
        }

    }
}
