/*
 * Wraps SwipeRefreshLayout and watches the scroll of each AbsListView child. Reaching the end
 * calls loadMore, which fires the footer listener only when the footer is visible and no refresh
 * or load is running. loadMoreEnable remembers the caller's last choice, and each
 * setRefreshing(true) re-applies it. onLoadFinish ends both kinds of loading.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh around one list or grid; reaching its end loads more while the footer shows.
 * A caller that hides the footer at the end of its data stops load-more until the next refresh.
 */
public class AbPullToRefreshView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
	public interface OnFooterLoadListener {
		void onFooterLoad();
	}

	public static class FooterView extends TextView {
		public FooterView(Context context) {
			super(context);
		}

		public void hide() {
			setVisibility(GONE);
		}

		public void show(String text) {
			setText(text);
			setVisibility(VISIBLE);
		}
	}

	private final FooterView footerView;
	private OnFooterLoadListener footerLoadListener;
	private boolean loadMoreEnable = false;
	private boolean loading = false;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new FooterView(context);
		footerView.setGravity(Gravity.CENTER);
		// The footer is made hidden, so it takes no space until setLoadMoreEnable(true) or a
		// refresh with load-more enabled shows it.
		footerView.setPadding(0, 30, 0, 30);
		footerView.hide();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the children are inflated, so the scroll listener and footer go onto the
		// children declared in the layout.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				((AbsListView) getChildAt(i)).setOnScrollListener(this);
			}
			if (getChildAt(i) instanceof ListView) {
				((ListView) getChildAt(i)).addFooterView(footerView, null, false);
			}
		}
	}

	public void setOnFooterLoadListener(OnFooterLoadListener footerLoadListener) {
		this.footerLoadListener = footerLoadListener;
	}

	public FooterView getFooterView() {
		return footerView;
	}

	@Override
	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Shows the spinner before the caller's listener runs; through the override below,
				// this also restores the footer when load-more was enabled.
				setRefreshing(true);
				listener.onRefresh();
			}
		});
	}

	/** A refresh shows the footer again when the caller last enabled load-more. */
	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		if (refreshing) {
			setLoadMoreEnable(loadMoreEnable);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		setEnabled(enable);
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		if (enable) {
			footerView.show("加载更多");
		} else {
			footerView.hide();
		}
	}

	/** Ends a refresh or a load-more. */
	public void onLoadFinish() {
		setRefreshing(false);
		loading = false;
		// Only resets the text; a footer hidden while loading stays hidden.
		footerView.setText("加载更多");
	}

	public void loadMore() {
		if (footerView.getVisibility() == VISIBLE && !loading && !isRefreshing() && footerLoadListener != null) {
			// Set before the callback, so further scroll events during the load are ignored until
			// onLoadFinish clears the flag.
			loading = true;
			footerView.show("正在加载...");
			footerLoadListener.onFooterLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 20 items and 8 visible, a first visible item of 12 gives 12 + 8 >= 20 and calls
		// loadMore. A list whose items all fit, 20 visible of 20, does not call it.
		if (totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
