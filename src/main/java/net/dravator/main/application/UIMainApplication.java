/*
 * Application subclass that loads the app config, sets the skin index and initialises the shared
 * ImageLoader at start. It also fetches a client id from the config service in the background
 * until one is saved. getInstance casts the base class's static application field, so it relies on
 * that field being this object.
 */
package net.dravator.main.application;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.dravator.main.common.Appconfig;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesDao;

public class UIMainApplication extends UIApplication {
	/**
	 * True while a fetch runs, so repeated calls during it return at once.
	 */
	private boolean fetchingInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		Appconfig.initConfig(this);
		skinIndex = HttpParams.SKIN_INDEX;
		// ImageLoader must be initialised before any ImageLoaderUtil.display call, so this is done
		// at application start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static UIMainApplication getInstance() {
		return (UIMainApplication) application;
	}

	/** Screen width in pixels. */
	public int getWight() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/** Fetches the client id from the config service and saves it, once. */
	public void getInitInfo() {
		// Returns early when a fetch is running or an id is already saved; a failed fetch saves
		// nothing, so the next call tries again.
		if (fetchingInfo || !TextUtils.isEmpty(SharedPreferencesDao.getClientId(this))) {
			return;
		}
		fetchingInfo = true;
		final String url = HttpParams.ACTION_CONFIG_INIT;
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Info info = (Info) GsonTools.getObject(HttpPostHeader.request(url, null), Info.class);
					if (info != null && !TextUtils.isEmpty(info.clientId)) {
						SharedPreferencesDao.saveClientId(UIMainApplication.this, info.clientId);
					}
				} catch (Exception e) {
					// tried again on the next resume
				}
				// Cleared after both success and failure so that a later call can retry.
				fetchingInfo = false;
			}
		});
	}

	/**
	 * Gson target for the reply; only clientId is read.
	 */
	private static class Info {
		String clientId;
	}
}
