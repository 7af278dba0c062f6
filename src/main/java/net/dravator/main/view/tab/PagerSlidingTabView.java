/*
 * Builds one centred TextView tab per page of the pager's adapter inside a row that scrolls
 * sideways, and serves as the pager's page-change listener. setViewPager rebuilds the tabs from
 * scratch, so it must be called again whenever the adapter's pages change. onPageSelected
 * recolours every tab and scrolls the chosen one to the left edge.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.d0432.R;

/** A strip of the pager's page titles; the shown page's title is highlighted, a tap shows its page. */
public class PagerSlidingTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabs;

	public PagerSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		// The row wraps its content, so it can grow wider than this view and scroll.
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(final ViewPager pager) {
		// Old tabs are removed first so that repeated calls don't duplicate them.
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// The padding is in raw pixels, not dp.
			tab.setPadding(24, 0, 24, 0);
			// Copied into a final local so that each listener selects its own page.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Marks the current page at once, since no page-change event fires for it.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.main_blue_text_color : R.color.text_dark));
		}
		// Skips scrolling for a position past the last tab, for example a page event that arrives
		// before the tabs are built.
		if (position < tabs.getChildCount()) {
			smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
