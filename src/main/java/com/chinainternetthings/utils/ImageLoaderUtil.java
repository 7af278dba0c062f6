package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.d0432.R;

public class ImageLoaderUtil {
	/** Shows the plain news placeholder while loading, for an empty URL and on failure. */
	public static void display(ImageView view, String url) {
		display(view, url, R.drawable.news_default_bg);
	}

	/** Loads url into view, showing defaultRes (when not 0) while loading and on failure. */
	public static void display(ImageView view, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
