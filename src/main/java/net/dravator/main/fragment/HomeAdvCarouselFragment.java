/*
 * Builds a home page whose list combines three server requests: a banner carousel, a grid of
 * service entries and paged news items. initAdapter inflates a header holding the carousel and the
 * grid, both hidden until their data arrives, puts it above the news list, and creates the banner
 * and service actions. onloadData then fills the parameters of all three requests, so it must run
 * after initAdapter. requestData runs them, with banner and grid only on a refresh. Results come
 * back through the task listeners and BindData, which may also show a one-time guide overlay;
 * carousel playback follows onResume and onPause.
 */
package net.dravator.main.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0432.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.adapter.IndexServiceAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeNewsEntity;
import net.dravator.main.entitiy.HomeNewsListEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;

/**
 * 首页，轮播
 * 
 * 
 */
public class HomeAdvCarouselFragment extends PullViewFragment implements
		LargeSlideControl.CallBackViewPagerOnclickListener {

	/**
	 * 常量参数
	 */
	private final static String TAG = "HomeAdvCarouselFragment";

	/**
	 * Sent as the "key" parameter of General/GetShowByKey and also appended to that request's
	 * cache key.
	 */
	private static final String INTERFCAE_NAME_KEY_MID_SERVICE = "IndexTop";
	private static final String INTERFCAE_NAME_KEY_BANNER = "IndexFlash";

	/**
	 * 全局变量
	 */
	private RequestAction bannerAction;
	private RequestAction midServiceAction;

	private RequestpPara bannerParams;
	private RequestpPara serviceParams;

	private View headView;
	private ListView listView;
	private GridView ggview;
	private HomeTravelView travelHeader;
	private FrameLayout homeFrameLayout;
	private IndexServiceAdapter indexServiceAdapter = null;
	private HomeAdapter homeAdapter;
	/**
	 * Replaced in initView by the "mid" argument, then sent with the news request and appended to
	 * its cache key, so each mid value is cached apart.
	 */
	private String mid = "0";

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.main_adv_layout, null);
	}

	@Override
	public void initView(View view) {
		mid = getArguments().getString("mid");
		listView = (ListView) view.findViewById(R.id.mListView);
		homeFrameLayout = (FrameLayout) view.findViewById(R.id.homeFrameLayout);
	}

	@Override
	protected void initAdapter() {
		homeAdapter = new HomeAdapter(getActivity());
		abPullToRefreshView.setLoadMoreEnable(true);
		headView = getActivity().getLayoutInflater().inflate(R.layout.home_head_travel_layout, null);
		travelHeader = (HomeTravelView) headView.findViewById(R.id.home_head_travel);
		// Adds a full-size image with the home_big_bg background as a page of the carousel pager.
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		travelHeader.getViewPager().addView(imageView);
		// Taps on carousel pages arrive in callback(position).
		travelHeader.setViewPagerOnclickListener(HomeAdvCarouselFragment.this);
		// Both header parts stay hidden until their request returns a non-empty list.
		travelHeader.setVisibility(View.GONE);

		ggview = (GridView) headView.findViewById(R.id.ggview);
		ggview.setVisibility(View.GONE);

		indexServiceAdapter = new IndexServiceAdapter(getActivity(), R.layout.grid_index_service_item, new int[] {
				R.id.iconIv, R.id.titleTv, R.id.parentRL }, ShowLinkedModel.class, new String[] { "imgUrl", "title" });
		ggview.setAdapter(indexServiceAdapter);

		// On older Android versions addHeaderView throws once an adapter is set, so the header is
		// added before setAdapter.
		listView.addHeaderView(headView);
		listView.setAdapter(homeAdapter);

		// The news request is parsed here rather than by target class (para.isIndepenAnalysis is
		// true): the JSON becomes a HomeNewsListEntity and its getData() is returned, or null when
		// no entity results.
		requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {

			@Override
			public Object parseData(String jsonResult) {
				HomeNewsListEntity entitys = (HomeNewsListEntity) GsonTools.getObject(jsonResult, HomeNewsListEntity.class);
				if (entitys != null) {
					return entitys.getData();
				}
				return null;
			}
		});

		initBannerAction();
		initServiceAction();

	}

	private void initBannerAction() {
		bannerAction = new RequestAction(getActivity());
		bannerAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				Log.i(TAG, "轮播开始请求");
			}

			@Override
			public void onPostExecute() {
				// Null data hides the carousel; a non-null result hides the no-data view. When the
				// result holds a null list, the carousel keeps its current visibility.
				Object object = bannerAction.getData();
				if (object != null) {
					ShowLinkedModelList entitys = (ShowLinkedModelList) object;
					uiNotDataView.setVisibility(View.GONE);
					if (entitys.getData() != null) {
						ArrayList<ShowLinkedModel> bannerList = new ArrayList<ShowLinkedModel>();
						bannerList.addAll(entitys.getData());
						if (bannerList != null && bannerList.size() > 0) {
							travelHeader.setVisibility(View.VISIBLE);
							travelHeader.setData(bannerList);
							// Plays while the page is resumed; onPause stops it.
							if (isResumed()) {
								// Starts playback only while the fragment is resumed; if the reply
								// arrives while paused, onResume starts it later.
								travelHeader.executeStartPlay();
							}
						} else {
							travelHeader.setVisibility(View.GONE);
						}
					}
				} else {
					travelHeader.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initServiceAction() {
		midServiceAction = new RequestAction(getActivity());
		midServiceAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				Log.i(TAG, "中间服务开始请求");
			}

			@Override
			public void onPostExecute() {
				Object object = midServiceAction.getData();
				if (object != null) {
					ShowLinkedModelList entitys = (ShowLinkedModelList) object;
					if (entitys.getData() != null) {
						ArrayList<ShowLinkedModel> serviceList = new ArrayList<ShowLinkedModel>();
						// On a refresh the grid is emptied before the new entries are added;
						// addAll also receives the refresh flag.
						if (isRefresh) {
							indexServiceAdapter.clear();
						}
						serviceList.addAll(entitys.getData());

						if (serviceList != null && serviceList.size() > 0) {
							// With fewer than four entries the grid uses one column per entry,
							// e.g. 3 entries give 3 columns; with four or more the current column
							// count is kept.
							if (serviceList.size() < 4) {
								ggview.setNumColumns(serviceList.size());
							}
							ggview.setVisibility(View.VISIBLE);
							indexServiceAdapter.addAll(serviceList, isRefresh);
						} else {
							ggview.setVisibility(View.GONE);
						}
					}
				} else {
					ggview.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void BindData(Object object) {
		System.out.println(object.toString());
		// The news list is cleared on a refresh before the new page is checked, so a refresh
		// returning no items leaves the list empty.
		if (isRefresh) {
			homeAdapter.clear();
		}
		HomeNewsEntity entitys = (HomeNewsEntity) object;
		if (entitys != null) {
			if (entitys.getNewsList() != null && entitys.getNewsList().size() > 0) {
				ArrayList<Object> hList = new ArrayList<Object>();
				hList.addAll(entitys.getNewsList());
				homeAdapter.addList(hList);
				homeAdapter.notifyDataSetChanged();
			} else {
				// An empty or missing news list is taken as the end of the data: the load-more
				// footer is hidden and an end-of-list alert is shown.
				abPullToRefreshView.getFooterView().hide();
				alertView.show(R.drawable.network_error, "以上是全部数据");
			}
			// The page may have been left before the reply came.
			if (isAdded()) {
				homeLead();
			}
		}

	}

	@Override
	protected void onloadData() {
		// para is the news request driven by requestAction; with mid "0" the cache key is
		// "News/GetNewsListByAll0".
		para = new RequestpPara();
		para.getPara().put("action", "News/GetNewsListByAll");
		para.getPara().put("mid", mid);
		para.isIndepenAnalysis = true;
		para.isPage = true;
		para.isCache = true;
		para.setCacheKey("News/GetNewsListByAll" + mid);
		requestAction.setRequestpPara(para);

		// The banner result is parsed into ShowLinkedModelList because isIndepenAnalysis is false;
		// its cache key is "General/GetShowByKey/IndexFlash".
		bannerParams = new RequestpPara();
		bannerParams.getPara().put("action", "General/GetShowByKey");
		bannerParams.getPara().put("key", INTERFCAE_NAME_KEY_BANNER);
		bannerParams.isIndepenAnalysis = false;
		bannerParams.isPage = true;
		bannerParams.isCache = true;
		bannerParams.setTargetClass(ShowLinkedModelList.class);
		bannerParams.setCacheKey("General/GetShowByKey/" + INTERFCAE_NAME_KEY_BANNER);
		bannerAction.setRequestpPara(bannerParams);

		// Same request as the banner with the service key, but not marked as paged.
		serviceParams = new RequestpPara();
		serviceParams.getPara().put("action", "General/GetShowByKey");
		serviceParams.getPara().put("key", INTERFCAE_NAME_KEY_MID_SERVICE);
		serviceParams.isIndepenAnalysis = false;
		serviceParams.isCache = true;
		serviceParams.setTargetClass(ShowLinkedModelList.class);
		serviceParams.setCacheKey("General/GetShowByKey/" + INTERFCAE_NAME_KEY_MID_SERVICE);
		midServiceAction.setRequestpPara(serviceParams);

	}

	/**
	 * 首页引导页面
	 */
	public void homeLead() {
		// The flag is saved as true as soon as the overlay is shown, so the overlay appears at
		// most once until that preference is reset; any touch on it hides it and consumes the
		// event.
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
	public void onPause() {
		super.onPause();
		// Playback is stopped while the page is not in the foreground and restarted in onResume.
		travelHeader.executeStopPlay();
	}

	@Override
	public void onResume() {
		super.onResume();
		travelHeader.executeStartPlay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void callback(int position) {
		// position indexes the carousel's own item list, which setData filled from the banner
		// reply; the tapped ShowLinkedModel is passed to TemplateLogic.skipToTemplate.
		List<Object> alAdvertinfos = (List<Object>) travelHeader.getAlAdvertinfos();
		if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) alAdvertinfos.get(position);
			TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
		}
	}

	@Override
	protected void requestData() {
		if (requestAction != null) {
			// The banner and the service grid are fetched again only on a refresh, not on
			// load-more. The news request runs in both cases.
			if (isRefresh) {
				bannerAction.execute(isRefresh);
				midServiceAction.execute(isRefresh);
			}
			requestAction.execute(isRefresh);
		}

		// The requests above have already been started; without a network the refresh animation is
		// stopped and an error alert is shown.
		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

}
