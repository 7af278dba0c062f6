package net.dravator.temp.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Opens the gallery and turns its answer into a MediaEntity. */
public class GetSysMedia {
	public static final int REQUEST_GALLERY = 3021;
	private final Activity activity;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	public void openGallery() {
		activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
	}

	public static Intent galleryIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
	}

	/** The picked media, or null when the answer is not a pick from the gallery. */
	public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return null;
		}
		return new MediaEntity(getPath(activity, data.getData()));
	}

	/** The file path behind a file: or media content: URI. */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
