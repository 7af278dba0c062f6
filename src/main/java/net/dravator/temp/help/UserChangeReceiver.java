/*
 * Forwards every broadcast it receives to one listener without looking at the intent. Which
 * actions reach it depends on the filter it is registered with, such as LoginHelper's userChange
 * action.
 */
package net.dravator.temp.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserChangeReceiver extends BroadcastReceiver {
	public interface UserChangeListener {
		void change();
	}

	private UserChangeListener userChangeListener;

	public void setUserChangeListener(UserChangeListener userChangeListener) {
		this.userChangeListener = userChangeListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (userChangeListener != null) {
			userChangeListener.change();
		}
	}
}
