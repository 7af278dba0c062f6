/*
 * Wraps the support library's permission check and request for one activity. The user's answer to
 * requestPermissions comes back to that activity's onRequestPermissionsResult with the same
 * requestCode.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
	private final Activity activity;

	public PermissionUtil(Activity activity) {
		this.activity = activity;
	}

	public boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissions(String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
