/*
 * Wraps the "app_params" preferences file. getInstance returns a new wrapper each time, but every
 * wrapper points at the same file. Long values are stored as longs and all other values as
 * strings, so each key must be read back with the matching getter.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide key/value store: read marks, column times, cached replies. */
public class SharedPreferencesBase {
	private final SharedPreferences sp;

	private SharedPreferencesBase(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("app_params", Context.MODE_PRIVATE);
	}

	public static SharedPreferencesBase getInstance(Context context) {
		return new SharedPreferencesBase(context);
	}

	public void saveParams(String key, Object value) {
		if (value instanceof Long) {
			// commit writes to disk synchronously on the calling thread before returning.
			sp.edit().putLong(key, (Long) value).commit();
		} else {
			// String.valueOf stores an Integer 5 as "5" and null as "null".
			sp.edit().putString(key, String.valueOf(value)).commit();
		}
	}

	public String getParams(String key) {
		// A missing key reads as an empty string.
		return sp.getString(key, "");
	}

	public long getLongParams(String key, Long defValue) {
		// A key saved as a string, for example from an Integer, makes getLong throw
		// ClassCastException.
		return sp.getLong(key, defValue);
	}
}
