/*
 * Holds app-wide state for the process. That state is a static reference to the Application, a
 * skin index, the logged-in user, an open-app flag, a free-form parameter map, and a network
 * check. The static field is set only in onCreate. Code that reads UIApplication.application, such
 * as ToastView and HttpPostHeader, therefore depends on the Application having been created.
 */
package net.dravator.temp.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

import net.dravator.temp.bean.UserModel;

public class UIApplication extends Application {
	public static UIApplication application;
	public static int skinIndex = 0;
	private UserModel userModel;
	private boolean hasOpenApp;
	/**
	 * The map lives only in memory, so its values are lost when the process ends.
	 */
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static UIApplication getInstance() {
		return application;
	}

	public Object getParam(String key) {
		return params.get(key);
	}

	public void setParam(String key, Object value) {
		params.put(key, value);
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	public boolean isHasNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as offline here.
		return info != null && info.isConnected();
	}

	public void setHasOpenApp(boolean hasOpenApp) {
		this.hasOpenApp = hasOpenApp;
	}
}
