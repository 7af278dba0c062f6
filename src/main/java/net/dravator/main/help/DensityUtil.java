/*
 * Screen-size helpers; dip2px rounds to the nearest pixel, for example 3dp at density 1.5 gives
 * 4.5 + 0.5, so 5.
 */
package net.dravator.main.help;

import android.content.Context;

public class DensityUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
