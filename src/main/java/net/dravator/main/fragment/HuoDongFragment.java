/*
 * Shows a paged list of ShowLinkedModel items loaded by ShowLinkedModelAction. getInstance stores
 * the id, action name and title-bar flag in the arguments; onCreateView reads them and either
 * shows the title bar with the "活动" title or hides it. onActivityCreated builds the adapter and
 * the action listener, then starts the refresh animation. onLoadData sends the action, the id and
 * a page size of 15, and the listener replaces or appends items and turns load-more on or off from
 * hasNextPage.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0432.R;
import net.dravator.main.adapter.HuoDongListAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.BaseFragment;

import org.xinhua.analytics.analytics.AnalyticsAgent;

@SuppressLint("ValidFragment")
public class HuoDongFragment extends BaseFragment {

	/**
	 * Creating through this method is what supplies the arguments; a fragment built without it
	 * leaves id and action null and the title layout as inflated.
	 */
	public static HuoDongFragment getInstance(String mid, String action, boolean isShowTitleBar) {
		HuoDongFragment fragment = new HuoDongFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", mid);
		bundle.putString("action", action);
		bundle.putBoolean("isShowTitleBar", isShowTitleBar);
		fragment.setArguments(bundle);
		return fragment;
	}

	private ShowLinkedModelAction modleAction;
	private HuoDongListAdapter huoDongListAdapter;
	private boolean isShowTitleBar;
	String id;
	String action;
	String moduleType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong, null);
		super.initXListView(view);
		super.initNotDataView(view);

		Bundle param = getArguments();
		if (param != null) {
			id = param.getString("id");
			action = param.getString("action");
			isShowTitleBar = param.getBoolean("isShowTitleBar", false);
			if (isShowTitleBar) {
				hidenAllButton(view, "活动");
			} else {
				hideTitleLayout(view);
			}
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// 刷新动画
		startRefresh();
	}

	private void initData() {
		huoDongListAdapter = new HuoDongListAdapter(getActivity(), R.layout.xianqing_lvyou_item_layout, new int[] {
				R.id.ivLvyouImg, R.id.tvLvyouName, R.id.ibtnLvyou }, ShowLinkedModel.class, new String[] { "imgUrl",
				"title" });
		setAdater(huoDongListAdapter);
		modleAction = new ShowLinkedModelAction(getActivity());

		modleAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// The refresh animation is stopped before the result is checked, so it ends
				// whether or not data came back.
				stopRefresh();
				Object object = modleAction.getData();
				if (object != null) {
					ArrayList<ShowLinkedModel> alNews = (ArrayList<ShowLinkedModel>) object;
					int loadedNum = 0;
					// loadedNum is set inside the condition, so it holds this page's item count
					// and stays 0 for an empty page; hasNextPage decides from that count whether
					// load-more stays on.
					if (alNews != null && (loadedNum = alNews.size()) > 0) {
						// Only a refresh clears the list; a load-more result is appended after the
						// existing items.
						if (isRefresh) {
							huoDongListAdapter.clear();
						}
						huoDongListAdapter.addAll(alNews, true);
					}

					uiNotDataView.gone();
					showLoadMore(modleAction.hasNextPage(loadedNum));
				} else {
					// A null result turns load-more off; the no-data view is shown only on a
					// refresh and when hasData(huoDongListAdapter) returns true.
					showLoadMore(false);
					if (isRefresh && hasData(huoDongListAdapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		// The page size goes out as the string "15", together with the action and id read from the
		// arguments.
		requestParams.put("pageSize", "15");
		requestParams.put("id", id);
		modleAction.setRequestParams(requestParams);
		// The request is sent before the network check, which only decides between hiding the
		// no-data view and showing an error alert.
		modleAction.execute(isRefresh);

		if (UIApplication.application.isHasNetWork()) {
			uiNotDataView.gone();
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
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
