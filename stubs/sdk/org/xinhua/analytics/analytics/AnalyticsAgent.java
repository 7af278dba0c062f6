// Stand-in for the analytics SDK: the calls the app makes, logged only.
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
	private static void log(String event, String value) {
		Log.d("AnalyticsAgent", event + " " + value);
	}

	public static void onResume(Context context) {
		log("resume", context.getClass().getName());
	}

	public static void onPause(Context context) {
		log("pause", context.getClass().getName());
	}

	public static void onPageStart(Context context, String page) {
		log("pageStart", page);
	}

	public static void onPageEnd(Context context, String page) {
		log("pageEnd", page);
	}

	public static void setUserId(Context context, String userId) {
		log("userId", userId);
	}

	public static void setUserName(Context context, String userName) {
		log("userName", userName);
	}
}
