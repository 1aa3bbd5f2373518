/*
 * Static helpers and shared state for the app's folder on external storage: creating it, listing
 * its videos and formatting durations. The public static outputpath, video_name and video_path
 * fields act as global state that any class may set and read.
 */
package imaginary.videocompresseditor.utility;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Utils
{
    public static final String AppFolder = "Vodeo Compressor";
    public static final String RootPath = Environment.getExternalStorageDirectory().getPath();
    public static String outputpath;
    public static String video_name = null;
    public static String video_path = null;

    public static void createDirIfNotExists(String folder_name)
    {
        // The folder is resolved under the external storage root; an existing path, even a plain
        // file, is left as is.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + folder_name);
        if (file.exists())
        {
            System.out.println("Can't create folder");
        }
        else
        {
            file.mkdir();
            file.mkdirs();
        }
    }

    public static ArrayList<String> listAllVideo(String folder_name)
    {
        ArrayList<String> videoPaths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list.
        File[] files = new File(Environment.getExternalStorageDirectory(), "/" + folder_name).listFiles();
        if (files != null && files.length > 0)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isFile())
                {
                    System.out.println("File " + files[i].getName());
                    // Only files whose name contains ".mp4" anywhere and that exceed 1024 bytes
                    // are kept; subfolders are only logged.
                    if ((files[i].getName().contains(".mp4")) && (files[i].length() > 1024L))
                        videoPaths.add(files[i].getPath());
                }
                else if (files[i].isDirectory())
                {
                    System.out.println("Directory " + files[i].getName());
                }
            }
            // The result is the reverse of the listing order, which the platform does not
            // guarantee to be sorted.
            Collections.reverse(videoPaths);
        }
        return videoPaths;
    }

    public static String milliSecondsToTimer(long millis)
    {
        String hours = "";
        String minutesSeconds = "";
        
        // Hours appear only when nonzero, while minutes and seconds are always padded to two
        // digits: 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". Leftover milliseconds
        // are dropped.
        int hh = (int) (millis / (1000 * 60 * 60));
        int mm = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int ss = (int) (millis % (1000 * 60 * 60) % (1000 * 60) / 1000);
        
        if(hh > 0) {
        	hours = hh + ":";
        }
        
        if(mm < 10) {
        	minutesSeconds = "0" + mm;
        } else {
        	minutesSeconds = "" + mm;
        }
        
        if(ss < 10) {
        	minutesSeconds += ":" + "0" + ss;
        } else {
        	minutesSeconds += ":" + ss;
        }
        
        return hours + minutesSeconds;
    }
}
