/*
 * Static helper that returns the file extension of a path or URI.
 */
package cn.telbevex.http.download;

public class FileUtils {

	public static String getFileSuffix(String fileUri) {
		if (fileUri == null || fileUri.equals("")) {
			return "";
		}
		// This is the text after the last dot, so "a/b.txt" gives "txt"; with no dot, lastIndexOf
		// returns -1 and the whole string comes back.
		return fileUri.substring(
				fileUri.lastIndexOf(".") + 1, fileUri.length());
	}
	
}
