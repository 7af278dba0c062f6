/*
 * Hands a video URL and its title to whichever installed app can play video.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class VideoPlayerHelper {
	/** Opens the video in the device's player. */
	public static void palyVideo(String videoUrl, Activity activity, String title) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData and setType each clear the other's
		// value.
		intent.setDataAndType(Uri.parse(videoUrl), "video/*");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		activity.startActivity(intent);
	}
}
