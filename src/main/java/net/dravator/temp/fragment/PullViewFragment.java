/*
 * Base for pages that show the reply to one server request in a grid, with pull to refresh.
 * onCreateView builds the view through setContentView, finds R.id.gridView, and sets up the pull
 * and no-data views from BaseFragment. It then creates requestAction and its listener, and only
 * after that calls initAdapter and startRefresh. onLoadData calls onloadData only while isRefresh
 * is set, then sends the request through requestData.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0432.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;

/**
 * A refreshable page of one request: the view comes from setContentView, the reply goes to
 * BindData. onloadData sets up the request, requestData sends it.
 */
public abstract class PullViewFragment extends BaseFragment {
	protected String mid;
	protected RequestpPara para;
	protected RequestAction requestAction;
	protected PowerAdapter baseAdapter;
	protected GridView gridView;

	public PullViewFragment() {
	}

	public PullViewFragment(String mid) {
		this.mid = mid;
	}

	public abstract View setContentView(LayoutInflater inflater);

	public void initView(View view) {
	}

	protected void initAdapter() {
	}

	protected abstract void BindData(Object object);

	protected void onloadData() {
	}

	protected void requestData() {
		requestAction.execute(isRefresh);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentView(inflater);
		gridView = (GridView) view.findViewById(R.id.gridView);
		initPullView(view);
		initNotDataView(view);
		initView(view);
		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = requestAction.getData();
				if (object != null) {
					BindData(object);
				}
				// Runs for a null reply too, so a request that brings no data still ends the
				// refresh.
				stopRefresh();
			}
		});
		initAdapter();
		startRefresh();
		return view;
	}

	@Override
	public void onLoadData() {
		if (isRefresh) {
			onloadData();
		}
		requestData();
	}
}
