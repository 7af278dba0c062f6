package net.dravator.temp.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.d0432.R;
import net.dravator.temp.view.AbPullToRefreshView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/** Base page: the title bar of @layout/title_bar, and a refreshable list that loads more at its end. */
public class BaseFragment extends Fragment {
	protected AbPullToRefreshView abPullToRefreshView;
	protected ListView listView;
	protected UINotDataView uiNotDataView;
	protected UIAlertView alertView;
	/** True while page 1 is loading, false while a further page is. */
	protected boolean isRefresh = true;

	private void setTitle(View view, String title) {
		((TextView) view.findViewById(R.id.tvTitleName)).setText(title);
	}

	public void showRightButton(View view, String title, int backgroundRes) {
		setTitle(view, title);
		Button right = (Button) view.findViewById(R.id.btnTitleRight);
		right.setBackgroundResource(backgroundRes);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}

	public void onClickRight() {
	}

	public void hidenAllButton(View view, String title) {
		setTitle(view, title);
		view.findViewById(R.id.btnTitleLeft).setVisibility(View.GONE);
		view.findViewById(R.id.btnTitleRight).setVisibility(View.GONE);
	}

	public void hideTitleLayout(View view) {
		view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
	}

	public void initXListView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		initPullView(view);
	}

	/** Pull refreshes (isRefresh, then onLoadData), the list's end loads more. */
	protected void initPullView(View view) {
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		abPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				onLoadData();
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad() {
				isRefresh = false;
				onLoadData();
			}
		});
	}

	public void initNotDataView(View view) {
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
	}

	public void setAdater(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** Refreshes now, with the refresh animation. */
	public void startRefresh() {
		isRefresh = true;
		abPullToRefreshView.setRefreshing(true);
		onLoadData();
	}

	public void stopRefresh() {
		abPullToRefreshView.onLoadFinish();
	}

	public void showLoadMore(boolean show) {
		abPullToRefreshView.setLoadMoreEnable(show);
	}

	/** Loads page 1 when isRefresh, else the next page. */
	public void onLoadData() {
	}

	/** True when the adapter has nothing to show. */
	public boolean hasData(Adapter adapter) {
		return adapter == null || adapter.getCount() == 0;
	}
}
