/*
 * Base screen that shows fragments in a swipeable pager under a sliding tab strip. onCreate
 * inflates the layout, finds the pager, progress bar and tab strip, and attaches an empty
 * PagerFragmentAdapter. Subclasses then call addData with the fragments and their titles, which
 * fills the adapter and links the strip to the pager.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

public class BasePageActivity extends BaseActivity {
	/**
	 * Fragment列表的ViewPager
	 */
	protected UITabViewPager viewPager;
	private TvItemTabAdapter tabAdapter;
	/** * loading进度progressbar */
	protected ProgressBar proloading = null;

	private PagerSlidingTabView tabTVNavigation;

	protected PagerFragmentAdapter pagerFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_news_page_layout);
		super.onCreate(savedInstanceState);

		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) findViewById(R.id.tabTVNavigation);
		tabAdapter = new TvItemTabAdapter(this);

		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);
	}

	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		// Tabs are added only for a non-empty navigation list. The titles below are still passed
		// to the adapter when that list is null or empty.
		if (alNavigation != null && alNavigation.size() > 0) {
			tabAdapter.addTab(alNavigation);
		}

		// A null fragment list leaves the adapter and the strip untouched. A call that carries
		// only navigation adds tabs but shows no pages.
		if (alArrayList != null) {
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
			/** ViewPager中tab页切换要实时更改viewPagerTitle */
			tabTVNavigation.setViewPager(viewPager);
			// The pager keeps one listener set this way, so each of the three callbacks is
			// forwarded to keep the strip's indicator in step with the page.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					tabTVNavigation.onPageSelected(position);
					Log.e("basepage", "in base pagefragment init position:" + position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		}
	}

	/**
	 * Returns the shown page index and needs viewPager, which is set only in onCreate.
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}
}
