/*
 * Reads and writes strings in the app's default shared preferences. saveString commits
 * synchronously, and getString returns an empty string for a missing key.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {
	public static void saveString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
