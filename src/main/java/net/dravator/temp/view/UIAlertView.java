/*
 * Shows an icon and text, then hides itself through a posted runnable.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A notice with an icon that shows for two seconds. */
public class UIAlertView extends TextView {
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public UIAlertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show(int icon, String text) {
		setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		setText(text);
		setVisibility(VISIBLE);
		// Cancels any pending hide, so each show lasts a full two seconds; a second show at 1.5 s
		// hides at 3.5 s, not at 2 s.
		removeCallbacks(hide);
		postDelayed(hide, 2000);
	}

	public void show(int icon, int textRes) {
		show(icon, getResources().getString(textRes));
	}
}
