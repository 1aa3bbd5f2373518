/*
 * Runs a bundled ffmpeg binary at a fixed app path to cut and re-encode one clip: it trims from
 * offset for duration, scales to size, and writes MPEG-4 video at 20 fps with mono 16 kHz AAC
 * audio at 32 kbps, overwriting output.
 */
package imaginary.videocompresseditor.utility;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Command {
	@SuppressLint("SdCardPath")
	public static final String NAME = "/data/data/imaginary.videocompresseditor/ffmpeg";

	public static void GetVideotoCompress(String input, String size,
			String output, String offset, String duration) {
		Process ffmpeg = null;
		try {

			ffmpeg = new ProcessBuilder(NAME,
					"-y",
					"-ss", offset, "-t", duration, "-i", input, "-s", size,
					"-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2",
					"-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000",
					output).redirectErrorStream(true).start();

			// Error output is merged into this stream and read to the end, so the call blocks
			// until ffmpeg exits and a full pipe cannot stall it.
			BufferedReader error = new BufferedReader(new InputStreamReader(
					ffmpeg.getInputStream()));

			while (error.readLine() != null)
				/* Suppress Output */;
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (ffmpeg != null) {
			ffmpeg.destroy();
		}

	}
}
