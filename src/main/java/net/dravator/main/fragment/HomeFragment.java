/*
 * Shows one refreshable list of home news items loaded by HomeNewsAction, plus the same one-time
 * guide overlay used elsewhere. onCreateView binds the list and no-data views, onActivityCreated
 * calls init, which creates the adapter and the action listener and then starts the refresh
 * animation. onLoadData always runs the action with true, and the listener fills the list, stops
 * the refresh and keeps load-more off. Page start and end are reported to AnalyticsAgent in
 * onResume and onPause.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.HomeNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 首页新闻
 * 
 * 
 */
public class HomeFragment extends BaseFragment {

	private FrameLayout homeFrameLayout;
	/**
	 * 全局变量
	 */
	private HomeNewsAction homeNewsAction;
	private HomeAdapter homeAdapter;

	public HomeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_news_layout, null);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();

	}

	public void init() {
		homeAdapter = new HomeAdapter(getActivity());
		setAdater(homeAdapter);
		homeNewsAction = new HomeNewsAction(getActivity());
		homeNewsAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = homeNewsAction.getData();
				if (object != null) {
					// The action's data is cast to a list of news items; old items are cleared
					// only when the new result is non-empty and this is a refresh.
					ArrayList<Object> hList = (ArrayList<Object>) object;
					if (hList != null && hList.size() > 0) {
						if (isRefresh) {
							homeAdapter.clear();
						}
						homeAdapter.addList(hList);
						homeAdapter.notifyDataSetChanged();
					}
					uiNotDataView.gone();
					stopRefresh();
					// The guide overlay is considered only after a non-null result, while the page
					// is still shown.
					if (isAdded()) {
						homeLead();
					}

				} else {

					if (isRefresh && hasData(homeAdapter)) {
						uiNotDataView.show();
					}
					stopRefresh();
				}
				// Load-more is turned off after every result, so the list only ever shows what a
				// refresh returns.
				showLoadMore(false);
			}
		});
		// 刷新动画
		startRefresh();
	}

	/**
	 * 首页引导页面
	 */
	public void homeLead() {
		// The preference is saved as true when the overlay is first shown, so it appears once; a
		// touch hides it and consumes the event.
		boolean tFlag = SharedPreferencesDao.getHomeLead(getActivity());
		if (tFlag) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();

		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
		// The request is sent whether or not a network is present; the check above only updates
		// the no-data view or shows an alert.
		homeNewsAction.execute(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}

}
