/*
 * Shows a set of image URLs in a swipeable pager, with a title and a "current/total" label. The
 * launcher packs the title, the URL list and the start index into extras, and onCreate reads them
 * back. show() installs an adapter that creates one ImageView per page and removes it again when
 * the page is discarded. It also keeps the index label in step with the page the user is on.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0432.R;

/** Swipes through pictures, starting at the given one. */
public class PhotoListActivity extends BaseActivity {
	private ViewPager photoPager;
	private TextView tvPhotoIndex;

	/**
	 * The keys "title", "urls" and "index" must match the ones onCreate reads back.
	 */
	public static void launcher(Activity activity, String title, ArrayList<String> urls, int index) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putStringArrayList("urls", urls);
		bundle.putInt("index", index);
		launcher(activity, PhotoListActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_list);
		initView();
		photoPager = (ViewPager) findViewById(R.id.photoPager);
		tvPhotoIndex = (TextView) findViewById(R.id.tvPhotoIndex);
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		// With no "urls" extra the pager is left empty. This lets a subclass call show() later
		// with data it loads itself.
		if (urls != null) {
			show(urls, getIntent().getIntExtra("index", 0));
		}
	}

	/**
	 * Each call installs a new adapter, so calling it again replaces all pages.
	 */
	protected void show(final List<String> urls, int index) {
		photoPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// This identity check works because instantiateItem returns the ImageView itself
				// as the page's key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(container.getContext());
				ImageLoaderUtil.display(image, urls.get(position), R.drawable.news_default_bg);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		photoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so the third of five pictures reads "3/5".
				tvPhotoIndex.setText((position + 1) + "/" + urls.size());
			}
		});
		// setCurrentItem reports no page change when the index is already current (index 0 on a
		// new pager), so the label is also set directly below.
		photoPager.setCurrentItem(index);
		tvPhotoIndex.setText((index + 1) + "/" + urls.size());
	}
}
