/*
 * Asks the server's general/GetVersion action for the newest version and parses the reply's data
 * field into a Version. It then compares that versionCode with the installed one. When the
 * server's code is higher and the activity is still running, a dialog offers the update, and
 * accepting queues the APK through DownLoadApk.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;

/** Asks the server for the newest version and offers to download it when it is newer. */
public class UpdateApkVerUtil {
	public void autoUpdateVerCheck(final Activity activity) {
		final RequestAction action = new RequestAction(activity);
		// The cast in onPostExecute relies on this parser returning a Version, or null when
		// parsing yields nothing.
		action.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {
			@Override
			public Object parseData(String json) {
				return GsonTools.getData(json, "data", Version.class);
			}
		});
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				final Version version = (Version) action.getData();
				// If the installed code is 12 and the server's is 13, the dialog shows; equal
				// codes do not show it. The isFinishing check keeps a dialog off an activity that
				// is closing.
				if (version != null && version.versionCode > currentVersion(activity) && !activity.isFinishing()) {
					new AlertDialog.Builder(activity).setMessage("发现新版本，是否更新？")
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownLoadApk.downloadApk(version.downloadUrl, activity);
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "general/GetVersion");
		para.isIndepenAnalysis = true;
		action.setRequestpPara(para);
		action.execute(true);
	}

	private static int currentVersion(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as version 0, so any positive server code offers an
			// update.
			return 0;
		}
	}

	private static class Version {
		int versionCode;
		String downloadUrl;
	}
}
