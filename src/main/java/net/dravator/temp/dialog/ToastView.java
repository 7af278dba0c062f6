/*
 * Shows short toasts from any thread using the application context.
 */
package net.dravator.temp.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

public class ToastView {
	/** Shows a short toast; callable from any thread. */
	public static void showToast(final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Depends on UIApplication.application being set, which happens in the
				// Application's onCreate.
				Toast.makeText(UIApplication.application, text, Toast.LENGTH_SHORT).show();
			}
		};
		// Toasts must be created on the main thread, so calls from other threads are posted to the
		// main Looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
