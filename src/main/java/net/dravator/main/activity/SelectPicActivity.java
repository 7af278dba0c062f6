/*
 * Opens the system gallery as soon as it is created, turns the picked item's URI into a file path,
 * hands it back to the caller under result code 2 and closes.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.dravator.temp.media.GetSysMedia;

/** Lets the user pick a picture from the gallery; answers REQULT_CODE with its "filePath". */
public class SelectPicActivity extends Activity {
	public static final int REQULT_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped on recreation so that rotating the screen doesn't launch a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(GetSysMedia.galleryIntent(), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty pick sets no result, so the caller receives RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			setResult(REQULT_CODE, new Intent().putExtra("filePath", GetSysMedia.getPath(this, data.getData())));
		}
		finish();
	}
}
