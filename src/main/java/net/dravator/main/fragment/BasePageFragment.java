/*
 * Holds a tabbed pager for subclasses. init creates the adapters and attaches the pager adapter.
 * addData then fills the pages and titles and ties the tab strip to the pager. viewPager and
 * tabTVNavigation must be assigned before these calls, and init must run before addData because it
 * creates the adapters that addData uses.
 */
package net.dravator.main.fragment;

import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.UITabViewPager;

/** The fragment twin of BasePageActivity: subclasses find the views, then call init(). */
public class BasePageFragment extends BaseFragment {
	protected UITabViewPager viewPager;
	protected ProgressBar proloading = null;
	protected PagerSlidingTabView tabTVNavigation;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	private TvItemTabAdapter tabAdapter;

	public void init() {
		tabAdapter = new TvItemTabAdapter(getActivity());
		pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);
	}

	/** Shows the fragments with the navigation items as their titles; the tab strip follows the pages. */
	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		// Navigation items go to tabAdapter only when there are some.
		if (alNavigation != null && alNavigation.size() > 0) {
			tabAdapter.addTab(alNavigation);
		}
		// With a null fragment list nothing else changes, not even the titles.
		if (alArrayList != null) {
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
			// Called after notifyDataSetChanged because the strip reads the adapter's page count
			// and titles when it builds its tabs.
			tabTVNavigation.setViewPager(viewPager);
			viewPager.setOnPageChangeListener(tabTVNavigation);
		}
	}

	public int currentPage() {
		return viewPager.getCurrentItem();
	}
}
