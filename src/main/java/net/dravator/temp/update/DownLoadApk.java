/*
 * Queues an APK download with the system DownloadManager, which runs the download outside the app.
 */
package net.dravator.temp.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownLoadApk {
	/** Hands the APK's URL to the system's DownloadManager; returns the download id. */
	public static long downloadApk(String url, Context context) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The notification title is the URL's last path segment; a URL ending in /files/app.apk
		// gives app.apk.
		request.setTitle(uri.getLastPathSegment());
		request.setMimeType("application/vnd.android.package-archive");
		// Keeps the notification shown during the download and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
