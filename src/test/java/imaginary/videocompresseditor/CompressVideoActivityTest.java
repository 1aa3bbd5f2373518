/*
 * Robolectric tests of the trim and compress screen. prepared() writes a real 8 s clip, stores it
 * in Utils as the video list would, and hands the screen a player prepared with an 8000 ms shadow
 * media info. drag() sends down, move and up touches to the trim bar. The tests check the times
 * shown after dragging, a real ffmpeg run verified with ffprobe, that the bar ignores drags while
 * playing, that the playback clock is scheduled once and stops with the screen, and that start
 * without a video only shows a toast.
 */
package imaginary.videocompresseditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import imaginary.videocompresseditor.utility.Utils;
import imaginary.videocompresseditor.view.TrimVideoSeek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CompressVideoActivityTest {

    /** Chooses an 8 s video as the video list does, starts the screen and prepares the video. */
    private static ActivityController<CompressVideoActivity> prepared() throws Exception {
        // The clip must be a real file, because the compress test runs ffmpeg and ffprobe on it.
        File source = TestSupport.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), 8);
        Utils.video_path = source.getPath();
        Utils.video_name = "clip";
        ActivityController<CompressVideoActivity> screen = Robolectric.buildActivity(CompressVideoActivity.class).setup();
        CompressVideoActivity activity = screen.get();
        // Robolectric's player knows no media unless it is registered; this gives the path an 8000
        // ms duration, which the screen shows as 00:08.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getPath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(source.getPath());
        player.prepare();
        VideoView video = activity.findViewById(R.id.vvVideoView1);
        // In Robolectric the VideoView never prepares by itself, so the screen's prepared listener
        // is called by hand with the prepared player.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return screen;
    }

    /** Drags a thumb of the trim bar by touch from one fraction of its width to another. */
    private static void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {from, to, to};
        for (int i = 0; i < 3; i++) {
            // x is the fraction times the bar's width, so 0.25 on an 8000 ms bar lands on 2000.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i] * bar.getWidth(), 1, 0));
        }
    }

    private static String text(CompressVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void trimsAndCompressesTheChosenPartIntoTheAppFolder() throws Exception {
        // Starting the main screen first installs ffmpeg at Command.NAME, which the compress run
        // needs.
        Robolectric.setupActivity(MainActivity.class);
        File folder = TestSupport.appFolder();
        CompressVideoActivity activity = prepared().get();
        assertEquals("clip", text(activity, R.id.videoname));
        assertEquals("00:00", text(activity, R.id.tvminduration1));
        assertEquals("00:08", text(activity, R.id.tvmaxduration1));

        View bar = activity.findViewById(R.id.seek_bar_trim1);
        // Left goes to a quarter and right to three quarters of 8 s: 2 s and 6 s, a 4 s part.
        drag(bar, 0, 0.25f);
        drag(bar, 1, 0.75f);
        assertEquals("00:02", text(activity, R.id.tvminduration1));
        assertEquals("00:06", text(activity, R.id.tvmaxduration1));
        assertEquals("00:04", text(activity, R.id.setduration));

        // The ffprobe check below expects 720x480 output from this choice.
        activity.findViewById(R.id.rb720).performClick();
        activity.findViewById(R.id.start).performClick();
        // Compression finishes asynchronously, so the test polls until the share screen is
        // started.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Exactly one file is expected: the output, which Utils.outputpath must name.
        File[] made = folder.listFiles();
        assertEquals(1, made.length);
        assertEquals(made[0].getPath(), Utils.outputpath);
        assertTrue(made[0].getName().matches("Compress_.*\\.mp4"));
        // ffprobe prints width,height on one line and the duration on the next, so splitting on
        // whitespace gives both values.
        String[] probe = TestSupport.run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", made[0].getPath()).trim().split("\\s+");
        assertEquals("720,480", probe[0]);
        // The output length may differ from the 4 s part by up to 0.3 s.
        assertEquals(4.0, Double.parseDouble(probe[1]), 0.3);
    }

    @Test
    public void trimBarIsBlockedWhilePlayingAndKeepsTheMinDiff() throws Exception {
        CompressVideoActivity activity = prepared().get();
        TrimVideoSeek bar = activity.findViewById(R.id.seek_bar_trim1);
        View play = activity.findViewById(R.id.btnvideoPlay1);

        // The first tap starts playback and blocks the bar, so this drag leaves the left thumb at
        // 0.
        play.performClick();
        drag(bar, 0, 0.5f);
        assertEquals(0, bar.getLeftProgress());

        // The second tap unblocks the bar. Right is dragged to 4000, then left to the end stops
        // the min diff short: 4000 - 8000 / 90 = 4000 - 88 = 3912.
        play.performClick();
        drag(bar, 1, 0.5f);
        drag(bar, 0, 1);
        assertEquals(4000 - 8000 / 90, bar.getLeftProgress());
        // The right time still reads 00:04 after the left drag.
        assertEquals("00:04", text(activity, R.id.tvmaxduration1));
    }

    @Test
    public void playbackClockRunsOnceHoweverOftenPlayIsToggledAndStopsWithTheScreen() throws Exception {
        ActivityController<CompressVideoActivity> screen = prepared();
        View play = screen.get().findViewById(R.id.btnvideoPlay1);
        // An odd number of taps ends with playback running; each start of play must not add
        // another clock.
        for (int i = 0; i < 3; i++) {
            play.performClick();
        }
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Exactly one log in 100 ms means a single scheduled runnable, not one per play tap.
        assertEquals(1, ShadowLog.getLogsForTag("Log same trim_end").size());

        screen.pause().stop().destroy();
        ShadowLog.clear();
        // After destroy, a full second of looper time logs nothing, so the clock was removed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowLog.getLogsForTag("Log same trim_end").size());
    }

    @Test
    public void startWithoutAVideoAsksForOne() {
        // A null path is what the screen sees when no video has been chosen.
        Utils.video_path = null;
        CompressVideoActivity activity = Robolectric.setupActivity(CompressVideoActivity.class);
        activity.findViewById(R.id.start).performClick();
        assertEquals("Select video..", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }
}
