/*
 * Builds a plain-text ACTION_SEND intent and starts it through a chooser titled with the same
 * title.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;

/** Shares through the system's share sheet. */
public class ShareUtil {
	private final Activity activity;

	private ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public static ShareUtil getStance(Activity activity) {
		return new ShareUtil(activity);
	}

	public void inviteFriends(String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text carries both parts, so title T and url U give "T U".
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
