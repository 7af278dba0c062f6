/*
 * A four-column image grid for one column id, built on PullViewFragment by filling in its hooks.
 * Those hooks supply the layout, the adapter, the request setup in onloadData, the request run in
 * requestData and the result binding in BindData.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.adapter.SimpleGridAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.fragment.PullViewFragment;

/**
 * 主界面所有栏目界面
 */

public class SimpleGirdViewFragment extends PullViewFragment {
	public SimpleGirdViewFragment() {
	}

	public SimpleGirdViewFragment(String mid) {
		super(mid);
	}

	@Override
	protected void initAdapter() {
		baseAdapter = new SimpleGridAdapter(getActivity(),
				R.layout.grid_simple_conver_layout,
				new int[] { R.id.ivIcon, R.id.ibtnClickActivity },
				ShowLinkedModel.class, new String[] { "imgUrl" });

		gridView.setNumColumns(4);
		gridView.setAdapter(baseAdapter);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void BindData(Object object) {
		ShowLinkedModelList model = (ShowLinkedModelList) object;
		// After the first non-empty result, both pull-to-refresh and load-more are turned off, so
		// the grid is filled once. A null or empty list leaves them on.
		if (model.getData() != null && model.getData().size() > 0) {
			ArrayList<ShowLinkedModel> items = model
					.getData();
			baseAdapter.addAll(items, true);
			abPullToRefreshView.setPullRefreshEnable(false);
			abPullToRefreshView.setLoadMoreEnable(false);

		}
	}

	@Override
	protected void onloadData() {
		// Only prepares the request, cached under the action plus mid; nothing is sent until
		// requestData runs.
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);
		para.isCache = true;// 是否需要缓存
		para.setCacheKey("General/GetShowById" + mid);
		requestAction.setRequestpPara(para);
	}

	@Override
	protected void requestData() {
		// The request is executed even when offline; with no network, the refresh is then stopped
		// and the network error view is shown.
		if (requestAction != null) {
			requestAction.execute(isRefresh);
		}
		// 判断网络状态
		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
