/*
 * Shows a two-column menu grid of ShowLinkedModel items loaded with the key "Jiugongge" and caches
 * the loaded list in the application parameter "homeItems". Items whose getVip() is 0 are copied
 * into noVipList; users with level 2 get every cached item, while other users and no user get only
 * noVipList. onActivityCreated builds the adapter, the click handler and the action, then calls
 * onLoadData, which uses the cache when present and otherwise fetches. Taps are passed to the
 * ItemChangeListener set by the host.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private View view;
	private GridView leftMenu;
	/**
	 * Set in onPause and not reset, so every resume after the first pause adds items again through
	 * resumeData(false).
	 */
	private boolean isPause = false;

	private LeftMenuAdapter menuAdapter;
	private ItemChangeListener itemChangeListener;
	private ShowLinkedModelAction leftMenuAction;
	private FragmentHomeActivity homeActivity;
	private List noVipList = new ArrayList();

	public LeftMenuFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host activity is not a FragmentHomeActivity.
		homeActivity = (FragmentHomeActivity) getActivity();
		view = inflater.inflate(R.layout.left_menu_layout, null);
		leftMenu = (GridView) view.findViewById(R.id.leftMenu);
		leftMenu.setNumColumns(2);
		return view;

	}

	/**
	 * Forces a fresh fetch of the menu; leftMenuAction exists only after onActivityCreated has
	 * run.
	 */
	public void changeLeftMenu() {
		leftMenuAction.execute(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPause) {
			resumeData(false);
		}
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);

		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowLinkedModel showLinkedModel = (ShowLinkedModel) parent.getAdapter().getItem(position);
				// setItemChangeListener must have been called before the first tap, since the
				// listener is used without a null check.
				itemChangeListener.onItemChange(showLinkedModel);
			}
		});
		leftMenuAction = new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = leftMenuAction.getData();

				if (object != null) {
					List allItem = (ArrayList) object;
					if (allItem != null && allItem.size() != 0) {
						// Storing the list in the application parameters lets a later onLoadData
						// fill the grid without a request.
						UIApplication.application.setParam("homeItems", allItem);
						initNoVipList(allItem);
						resumeData(true);
					}
				}
			}
		});
		onLoadData();
	}

	private void resumeData(boolean isRequest) {
		if (UIApplication.getInstance().getUserModel() != null) {
			UserModel user = UIApplication.getInstance().getUserModel();
			// Only level 2 users see the full cached list; an empty or missing cache adds nothing
			// for them.
			if (user.getLevel() == 2) {
				List homeItems = (List) UIApplication.application.getParam("homeItems");
				if (homeItems != null && homeItems.size() > 0) {
					menuAdapter.addList(homeItems);
				}
			} else {
				menuAdapter.addList(noVipList);
			}
		} else {
			menuAdapter.addList(noVipList);
		}
	}

	public void onLoadData() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		leftMenuAction.setRequestParams(requestParams);
		// When the cache is present, the grid is cleared and filled with noVipList only, whatever
		// the user's level; otherwise the list arrives through the action's listener.
		List<ShowLinkedModel> homeItems = (List) UIApplication.application.getParam("homeItems");
		if (homeItems != null) {
			initNoVipList(homeItems);
			menuAdapter.clear();
			menuAdapter.addList(noVipList);
			menuAdapter.notifyDataSetChanged();
		} else {
			leftMenuAction.execute(true);
		}
	}

	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Rebuilds noVipList from scratch: entries that are not ShowLinkedModel are skipped, e.g.
	 * items with vip values 0, 1, 0 leave two entries.
	 */
	public void initNoVipList(List itemList) {
		noVipList.clear();
		for (Object item : itemList) {
			if (item instanceof ShowLinkedModel) {
				ShowLinkedModel model = (ShowLinkedModel) item;
				if (model.getVip() == 0) {
					noVipList.add(model);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}

	/**
	 * Implemented by the host to receive the ShowLinkedModel of the tapped grid item.
	 */
	public interface ItemChangeListener {
		public void onItemChange(ShowLinkedModel module);
	};

}
