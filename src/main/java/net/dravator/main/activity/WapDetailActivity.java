/*
 * Hosts a WapFragment in the wapFrame container under a title bar with dark text on white.
 * getLinkUrl supplies the page URL, and subclasses override it to build the URL from other extras.
 * The fragment is added only on first creation; after recreation the fragment manager restores it.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;

import net.dravator.d0432.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;

/** A web page under a title bar; extras title, linkUrl, isHide and hasComParam (default 1). */
public class WapDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap_detail);
		initView();
		// The launching intent must carry extras, because they are read directly below.
		Bundle extras = getIntent().getExtras();
		showLeftButton(extras.getString("title"), R.xml.detail_back_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		if (savedInstanceState == null) {
			WapFragment fragment = new WapFragment(getLinkUrl(extras), extras.getBoolean("isHide", false),
					extras.getInt("hasComParam", 1));
			getSupportFragmentManager().beginTransaction().replace(R.id.wapFrame, fragment).commit();
		}
	}

	/**
	 * By default the URL comes straight from linkUrl. It is called only on first creation.
	 */
	protected String getLinkUrl(Bundle extras) {
		return extras.getString("linkUrl");
	}
}
