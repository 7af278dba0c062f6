package net.dravator.temp.common;

import android.os.SystemClock;

import net.dravator.temp.dialog.ToastView;

public class ExitAppEvent {
	private static long lastPress = -10000;

	/** False on a first press (with a hint); true on a second press within 2 s. */
	public static boolean exit() {
		long now = SystemClock.uptimeMillis();
		if (now - lastPress > 2000) {
			lastPress = now;
			ToastView.showToast("再按一次退出程序");
			return false;
		}
		lastPress = -10000;
		return true;
	}
}
