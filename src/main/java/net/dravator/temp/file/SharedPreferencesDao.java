/*
 * Static get, save and remove methods for user fields, each over a fixed key in the private
 * "user_info" preferences file. All writes go through put, which picks the typed setter from the
 * value's runtime class and commits synchronously. When a key is missing, getters return an empty
 * string, 0 or false.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user's fields, the client id and the guide flag. */
public class SharedPreferencesDao {
	private static SharedPreferences sp(Context context) {
		// The caller's Context is used directly, and every call looks the file up again by name.
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		// Only Integer, Boolean and String can be stored. Any other type fails the String cast
		// with ClassCastException, and putString with null removes the key.
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		// Synchronous, so a value written here can be read back immediately on any thread.
		editor.commit();
	}

	private static void remove(Context context, String key) {
		sp(context).edit().remove(key).commit();
	}

	public static String getUserName(Context context) {
		return sp(context).getString("userName", "");
	}

	public static void saveUserName(Context context, String value) {
		put(context, "userName", value);
	}

	public static void removeUserName(Context context) {
		remove(context, "userName");
	}

	public static int getUserId(Context context) {
		// 0 stands for "no saved user id".
		return sp(context).getInt("userId", 0);
	}

	public static void saveUserId(Context context, int value) {
		put(context, "userId", value);
	}

	public static void removeUserId(Context context) {
		remove(context, "userId");
	}

	public static String getUserEmail(Context context) {
		return sp(context).getString("userEmail", "");
	}

	public static void saveUserEmail(Context context, String value) {
		put(context, "userEmail", value);
	}

	public static void removeUserEmail(Context context) {
		remove(context, "userEmail");
	}

	/**
	 * No method in this class writes "userPhone"; this only clears it.
	 */
	public static void removeUserPhone(Context context) {
		remove(context, "userPhone");
	}

	public static int getUserLevel(Context context) {
		return sp(context).getInt("userLevel", 0);
	}

	public static void saveUserLevel(Context context, int value) {
		put(context, "userLevel", value);
	}

	public static void removeUserLevel(Context context) {
		remove(context, "userLevel");
	}

	public static String getUserHead(Context context) {
		return sp(context).getString("userHead", "");
	}

	public static void saveUserHead(Context context, String value) {
		put(context, "userHead", value);
	}

	public static void removeUserHead(Context context) {
		remove(context, "userHead");
	}

	public static String getClientId(Context context) {
		// HttpPostHeader sends this value as "clientId" on every request.
		return sp(context).getString("clientId", "");
	}

	public static void saveClientId(Context context, String value) {
		put(context, "clientId", value);
	}

	public static boolean getHomeLead(Context context) {
		// false until saveHomeLead(…, true) is called.
		return sp(context).getBoolean("homeLead", false);
	}

	public static void saveHomeLead(Context context, boolean value) {
		put(context, "homeLead", value);
	}
}
