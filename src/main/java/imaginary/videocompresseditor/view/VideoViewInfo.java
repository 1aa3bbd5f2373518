/*
 * Holds one media store row: the file path and title, readable directly or through the getter, and
 * the duration kept as the text the cursor gave.
 */
package imaginary.videocompresseditor.view;

/**
 * A video of the device's media store: its file, title and duration in milliseconds, as text.
 */
public class VideoViewInfo {
    public String filePath;
    public String title;
    private final String duration;

    public VideoViewInfo(String filePath, String title, String duration) {
        this.filePath = filePath;
        this.title = title;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDuration() {
        return duration;
    }
}
