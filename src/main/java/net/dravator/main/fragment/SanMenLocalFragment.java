/*
 * Shows a local page made of a three-column grid of linked items, fetched by id, and a
 * today/tomorrow weather panel. onCreateView builds the widgets in initWidget, then reads the
 * arguments and starts both requests. initWidget must run first, because loadGridData reuses the
 * RequestAction it creates. Each request reports back through a TaskListener whose onPostExecute
 * fills either the grid adapter or the weather views.
 */
package net.dravator.main.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.adapter.BookHotAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.WeatherAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;

public class SanMenLocalFragment extends BaseFragment {

	private RequestpPara para;// 请求数据的实体类
	private boolean isShowTitleBar;
	private String id;
	protected boolean isRefresh = false;
	// ------------------------------------widget--------------------------------------//
	private GridView gridView;// 主GridView
	private TextView tvTodayWeather, tvTomorrowWeather, tvWeek, tvWeather;
	private ImageView ivWeatherImg;
	// ------------------------------------naction-------------------------------------//
	private RequestAction requestAction;// 请求的类
	private BookHotAdapter girdAdapter;// grid适配器
	private WeatherAction weatherAction;
	private static final String QING = "晴";
	private static final String XUE = "雪";
	private static final String YIN = "阴";
	private static final String DUOYUN = "多云";
	private static final String YU = "雨";

	/**
	 * Stores the id and flag under the keys "id" and "isShowTitleBar" in the arguments bundle,
	 * which onCreateView reads back.
	 */
	public static SanMenLocalFragment getInstance(String mid,
			boolean isShowTitleBar) {
		SanMenLocalFragment fragment = new SanMenLocalFragment();
		Bundle args = new Bundle();
		args.putString("id", mid);
		args.putBoolean("isShowTitleBar", isShowTitleBar);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sm_local, null);
		initWidget(view);
		Bundle bundle = getArguments();
		// Without arguments neither request starts and the title layout is left as inflated.
		if (bundle != null) {
			id = bundle.getString("id");
			isShowTitleBar = bundle.getBoolean("isShowTitleBar", false);

			// A true flag passes the label to the base-class title helper; a false or missing flag
			// hides the title layout instead.
			if (isShowTitleBar) {
				hidenAllButton(view, "本地");
			} else {
				hideTitleLayout(view);
			}
			loadGridData();
			loadWeatherData();
		}
		return view;
	}

	public void initWidget(View root) {
		gridView = (GridView) root.findViewById(R.id.girdview);
		// The view-id array and the property-name array are passed in the same order, ivImg with
		// imgUrl and tvTitle with title.
		girdAdapter = new BookHotAdapter(getActivity(),
				R.layout.local_grid_item_layout, new int[] { R.id.ivImg,
						R.id.tvTitle }, ShowLinkedModel.class, new String[] {
						"imgUrl", "title" });
		gridView.setNumColumns(3);
		gridView.setAdapter(girdAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ShowLinkedModel showModel = girdAdapter
						.getItem(position);
				// The tapped item is handed, with the activity and the value 1, to skipToTemplate
				// on TemplateLogic, which Reflection looks up by name. Renaming that class or
				// method therefore breaks taps without any compile error.
				Reflection.callSkipToTemplate(
						"net.dravator.main.common.TemplateLogic",
						"skipToTemplate", getActivity(), showModel, 1);
			}

		});

		// 本地天气
		tvTodayWeather = (TextView) root.findViewById(R.id.tvTodayWeather);
		tvTomorrowWeather = (TextView) root
				.findViewById(R.id.tvTomorrowWeather);
		tvWeek = (TextView) root.findViewById(R.id.tvWeek);
		tvWeather = (TextView) root.findViewById(R.id.tvWeather);
		ivWeatherImg = (ImageView) root.findViewById(R.id.ivWeatherImg);

		requestAction = new RequestAction(getActivity());
		// The listener reads the result back from requestAction itself; a null result, or a null
		// or empty data list, leaves the grid unchanged.
		requestAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = requestAction.getData();
				if (object != null) {
					ShowLinkedModelList model = (ShowLinkedModelList) object;
					if (model.getData() != null && model.getData().size() > 0) {
						ArrayList<ShowLinkedModel> items = model
								.getData();

						// When isRefresh is true the old items are cleared first so the grid is
						// replaced; otherwise the new items are appended.
						if (isRefresh) {
							girdAdapter.clear();
						}
						girdAdapter.addAll(items, true);
					}
				}
			}
		});

	}

	/**
	 * 城市天气
	 */
	public void loadWeatherData() {

		// Without a network no weather request is made and the weather views keep their layout
		// defaults.
		if (UIApplication.application.isHasNetWork()) {
			weatherAction = new WeatherAction(getActivity());
			weatherAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					Object object = weatherAction.getData();
					// The page may have been left before the reply came.
					if (object != null && isAdded()) {
						@SuppressWarnings("unchecked")
						ArrayList<WeatherModel> arrayList = (ArrayList<WeatherModel>) object;
						// The list needs at least two entries: index 0 is shown as today and index
						// 1 as tomorrow. A shorter list is neither shown nor stored.
						if (arrayList != null && arrayList.size() > 1) {
							setWeather(arrayList.get(0), arrayList.get(1));
							// 设置单例
							UIApplication.application
									.setParam("weather", arrayList);
						}

					}
				}
			});
			weatherAction.execute(true);
		}
	}

	/**
	 * Both models must be non-null and have a non-null getWeather(), because the icon helpers call
	 * contains on it. The large icon sits on tvWeather beside " / " plus today's temperature.
	 */
	public void setWeather(WeatherModel todayWeather,
			WeatherModel tomorrowWeather) {

		setWeatherImg(todayWeather.getWeather(), tvTodayWeather);
		setWeatherImg(tomorrowWeather.getWeather(), tvTomorrowWeather);
		tvWeek.setText(todayWeather.getWeek());
		tvWeather.setText(" / " + todayWeather.getTemp());
		setWeatherBigImg(todayWeather.getWeather(), tvWeather);
	}

	/**
	 * 小天气
	 * 
	 * @param weather
	 * @param weatherImg
	 */
	public void setWeatherImg(String weather, TextView weatherImg) {
		// Keywords are checked in a fixed order and the first match wins. A description containing
		// both DUOYUN and YU gets weather_duoyun, and one containing both YIN and QING gets
		// weather_yin.
		Drawable img = null;
		if (weather.contains(DUOYUN)) {
			img = getResources().getDrawable(R.drawable.weather_duoyun);
		} else if (weather.contains(YU)) {
			img = getResources().getDrawable(R.drawable.weather_dayu);
		} else if (weather.contains(XUE)) {
			img = getResources().getDrawable(R.drawable.weather_xue);
		} else if (weather.contains(YIN)) {
			img = getResources().getDrawable(R.drawable.weather_yin);
		} else if (weather.contains(QING)) {
			img = getResources().getDrawable(R.drawable.weather_qing);
		}
		// setCompoundDrawables draws a drawable only when its bounds are set, so each icon is
		// sized to its own minimum width and height.
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		// When no keyword matches, img stays null and any left icon already on the view is
		// removed.
		weatherImg.setCompoundDrawables(img, null, null, null);
	}

	/**
	 * 大天气
	 * 
	 * @param weather
	 * @param weatherImg
	 */
	public void setWeatherBigImg(String weather, TextView weatherImg) {
		Drawable img = null;
		// Uses the same keyword order as setWeatherImg, but maps to the large ic_weather_big_
		// drawables.
		if (weather.contains(DUOYUN)) {
			img = getResources().getDrawable(R.drawable.ic_weather_big_duoyun);
		} else if (weather.contains(YU)) {
			img = getResources().getDrawable(R.drawable.ic_weather_big_dayu);
		} else if (weather.contains(XUE)) {
			img = getResources().getDrawable(R.drawable.ic_weather_big_xue);
		} else if (weather.contains(YIN)) {
			img = getResources().getDrawable(R.drawable.ic_weather_big_yin);
		} else if (weather.contains(QING)) {
			img = getResources().getDrawable(R.drawable.ic_weather_big_qing);
		}
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		weatherImg.setCompoundDrawables(img, null, null, null);
	}

	/**
	 * 请求数据
	 */
	public void loadGridData() {
		// A fresh parameter object is built on each call. The cache key joins the action and the
		// id, so id "12" caches under "General/GetShowById12" and each id keeps its own entry.
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", id);
		para.setTargetClass(ShowLinkedModelList.class);
		para.isCache = true;// 是否需要缓存
		para.isPage = true;
		para.setCacheKey("General/GetShowById" + id);
		requestAction.setRequestpPara(para);
		requestAction.execute(true);
	}
}
