/*
 * Shows a confirm dialog titled with the number. Confirming starts ACTION_DIAL, which opens the
 * dialler with the number filled in and does not place the call itself.
 */
package net.dravator.temp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class UICallPhoneView {
	/** Asks to confirm, then opens the dialler on the number. */
	public static void showCallPhoneDialog(final Activity activity, final String message, final String phoneNum) {
		// Lets callers on background threads use this, since the dialog has to be built on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message).setTitle(phoneNum)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
