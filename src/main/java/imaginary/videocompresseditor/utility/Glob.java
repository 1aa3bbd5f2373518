/*
 * Holds fixed strings shared across the app: store and developer page links, the app name, the
 * prefix of the share message, a privacy policy link and two JSON endpoint addresses. All are
 * compile-time constants, so any class using them gets the values inlined.
 */
package imaginary.videocompresseditor.utility;

public class Glob {
	public static final String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static final String app_link = "https://play.google.com/store/apps/details?id=imaginary.videocompresseditor&hl=en";
    public static final String app_name = "Vodeo Compressor";
	public static final String package_link = "https://play.google.com/store/apps/details?id=imaginary.videocompresseditor";
	public static final String privacy_link = "https://privacy.example/privacy.html";
	public static final String sharestring = "Hey, I have found this Amazing Application, It will let you help you to compress video:- ";
	public static final String JSON_URL = "http://api.example/android/demo/album/groupapi/f_a_s.php";
	public static final String JSON_URLExit = "http://api.example/android/demo/album/groupapi/f_a_s_1.php";
}
