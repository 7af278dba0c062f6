/*
 * Starts the push SDK's PushManager with the application context rather than the caller's context.
 */
package net.dravator.temp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GexinSdkInit {
	public static void geXinSdkinit(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
