// Stand-in for the push SDK: starting it only records that it started.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Log.d("PushManager", "push started for " + context.getPackageName());
	}
}
