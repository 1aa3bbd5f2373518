package imaginary.videocompresseditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;

import imaginary.videocompresseditor.utility.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Starts the more-apps stand-in, makes test videos with ffmpeg and waits on the app's threads. */
final class TestSupport {
    /**
     * stopServer acts on this process, so it needs an earlier startServer.
     */
    private static Process server;

    /** Plays the device's media scanner, which Robolectric never calls back: a Uri of the file. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is reported, and the listener is called at once on the calling
            // thread rather than later.
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /** Keeps the external storage where Utils.RootPath, fixed at class load, says it is. */
    static File appFolder() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Utils.RootPath));
        File folder = new File(Utils.RootPath, Utils.AppFolder);
        folder.mkdirs();
        // Removes what an earlier test left so each test starts from an empty folder; only
        // top-level entries go, since File.delete returns false for a non-empty directory.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    static void startServer() throws Exception {
        // This needs python3 on PATH and the right to bind port 80. Output is discarded so a full
        // pipe can never stall the server.
        server = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1",
                "--directory", "stubs/moreapps/www").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A connect succeeds only once http.server is listening, so this returns when requests can
        // be served, or fails after 60 s.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 80)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** Runs a command of this machine (ffmpeg, ffprobe) and gives its output. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps a noisy process from blocking on a full pipe.
        // Because stderr is merged in, a nonzero exit throws with the error text.
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IllegalStateException(output);
        }
        return output;
    }

    static File video(File file, int seconds) throws Exception {
        // Makes a 640x480, 25 fps test pattern with a sine tone of the same length, encoded as
        // MPEG-4 video and AAC audio. The -y flag overwrites an earlier file of that name.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=640x480:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", file.getPath());
        return file;
    }

    /** Runs the main looper until done is true, at most 60 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 50 ms. The main looper is idled only when running on the main thread, since
        // posted callbacks would otherwise never run while a test on that thread waits.
        for (long end = System.currentTimeMillis() + 60000; !done.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
