/*
 * Keeps the logged-in user in two places: the UIApplication user model, which login checks, and
 * the SharedPreferencesDao fields. saveUser and logout change both places and then send a
 * broadcast limited to this app's package, so registered receivers can react.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.content.Intent;

import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;

public class LoginHelper {
	/** True when a user is logged in; else opens the login page when openLogin is set. */
	public static boolean login(Context context, boolean openLogin, boolean showTip) {
		// Only the in-memory model counts here; the saved preferences are not read.
		if (UIApplication.application.getUserModel() != null) {
			return true;
		}
		if (showTip) {
			ToastView.showToast("请先登录!");
		}
		if (openLogin) {
			BaseActivity.launcher(context, LoginActivity.class, null);
		}
		return false;
	}

	public static void saveUser(Context context, UserModel user) {
		SharedPreferencesDao.saveUserName(context, user.getUserName());
		SharedPreferencesDao.saveUserId(context, user.getUserId());
		SharedPreferencesDao.saveUserEmail(context, user.getEmail());
		SharedPreferencesDao.saveUserLevel(context, user.getLevel());
		SharedPreferencesDao.saveUserHead(context, user.getImgUrl());
		// The model is set before userChanged, so a receiver of the broadcast that calls login
		// already sees the new user.
		UIApplication.application.setUserModel(user);
		userChanged(context);
	}

	public static void logout(Context context) {
		SharedPreferencesDao.removeUserName(context);
		SharedPreferencesDao.removeUserId(context);
		SharedPreferencesDao.removeUserEmail(context);
		SharedPreferencesDao.removeUserLevel(context);
		SharedPreferencesDao.removeUserHead(context);
		UIApplication.application.setUserModel(null);
		userChanged(context);
	}

	/** Broadcasts "userChange" + the last part of the package name. */
	private static void userChanged(Context context) {
		String pack = context.getPackageName();
		// For a package a.b.app the action is userChangeapp. A package with no dot gives
		// lastIndexOf of -1, so substring(0) keeps the whole name.
		context.sendBroadcast(new Intent("userChange" + pack.substring(pack.lastIndexOf(".") + 1))
				.setPackage(pack));
	}
}
