/*
 * Copies an input stream into a file at the destination path in 1 KB chunks, replacing any
 * existing content. moveIt reads until the end of the stream, and the output is closed even when a
 * read or write throws.
 */
package imaginary.videocompresseditor.utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileMover {
	private final InputStream inputStream;
	private final String destination;

	public FileMover(InputStream in, String destination) {
		inputStream = in;
		this.destination = destination;
	}

	/**
	 * The input stream is not closed here; the caller that passed it still owns it.
	 */
	public void moveIt() throws IOException {
		OutputStream outputStream = new BufferedOutputStream(
				new FileOutputStream(new File(destination)));
		try {
			byte[] buffer = new byte[1024];
			for (;;) {
				int read = inputStream.read(buffer);
				if (read < 0)
					break;
				outputStream.write(buffer, 0, read);
			}
			outputStream.flush();
		} finally {
			outputStream.close();
		}
	}
}
