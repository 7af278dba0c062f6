/*
 * Mutable holder pairing a media file path with an optional in-memory bitmap and a numeric media
 * type.
 */
package net.dravator.temp.bean;

import android.graphics.Bitmap;

public class ImageList {
	private Bitmap bitmap;
	private String mediaPath;
	private int mediaType;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
}
