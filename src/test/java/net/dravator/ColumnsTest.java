/*
 * Exercises the column screens under Robolectric: the local page with its weather line and icon
 * grid, the editable column tab strip that changes with the editor and with the user's level, the
 * left menu, the tab pager host, the second-level menu fragment, and two list adapters. Most tests
 * open a column from a JSON description through open and take the displayed fragment from shown.
 * They then poll with waitFor until content from requests has arrived before asserting. The static
 * helpers read tab titles, tap a column item and read a background resource, building item views
 * straight from an adapter rather than reading the laid-out grid.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.d0432.R;
import net.dravator.main.activity.BasePageActivity;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.fragment.SanMenLocalFragment;
import net.dravator.main.fragment.SecondColumBasePageFragment;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.help.PreferencesUtils;
import net.dravator.temp.view.UITabViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ColumnsTest extends AppTestBase {
	/**
	 * Location is saved before the page opens because the weather request carries the stored
	 * latitude and longitude, as the requested check proves. The page must end with four grid
	 * items in three columns and a weather text such as " / -3~5℃"; the pattern allows a minus
	 * sign on the low value only.
	 */
	@Test
	public void localPageShowsItsGridAndTheWeather() throws Exception {
		PreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "latitude", "30.1");
		PreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "longitude", "120.2");
		SanMenLocalFragment local = (SanMenLocalFragment) shown(open("{title:'本地',linkedType:4,linkedDataId:10}"));
		GridView grid = (GridView) local.getView().findViewById(R.id.girdview);
		TextView weather = (TextView) local.getView().findViewById(R.id.tvWeather);
		// Both conditions are polled together because the grid and the weather text fill in
		// asynchronously and in no fixed order.
		waitFor(() -> grid.getCount() == 4 && weather.getText().length() > 0);
		assertEquals(3, grid.getNumColumns());
		assertTrue(weather.getText().toString().matches(" / -?\\d+~\\d+℃"));
		assertTrue(((TextView) local.getView().findViewById(R.id.tvWeek)).getText().toString().startsWith("星期"));
		assertTrue(requested("general/GetWeather?clientId=&latitude=30.1&longitude=120.2"));
		// The item view is built from the adapter and handed to performItemClick, so the grid's
		// item listener runs for position 1 and starts an activity whose ShowLinkedModel extra is
		// read back.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		assertEquals("交通", ((ShowLinkedModel) nextStarted().getSerializableExtra("data")).getTitle());

		// Parallel arrays: each weather word must set the matching left compound drawable, and the
		// last word expects no drawable, counted as 0 in the check below.
		String[] words = { "晴转多云", "阵雨", "小雪", "阴", "晴", "大风" };
		int[] icons = { R.drawable.weather_duoyun, R.drawable.weather_dayu, R.drawable.weather_xue,
				R.drawable.weather_yin, R.drawable.weather_qing, 0 };
		for (int i = 0; i < words.length; i++) {
			local.setWeatherImg(words[i], weather);
			android.graphics.drawable.Drawable icon = weather.getCompoundDrawables()[0];
			// The word is the assertion message, so a failure names the word that picked the wrong
			// icon.
			assertEquals(words[i], icons[i], icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
		}
		// Runs the weather load once more and then leaves the page while that load may still be
		// running.
		local.loadWeatherData();
		leave(local);
	}

	/**
	 * Reads the visible tab titles: the first child of tabTVNavigation is the strip, and every
	 * child of it is cast to TextView, so a non-text child would throw ClassCastException.
	 */
	private static List<String> tabs(View page) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabTVNavigation)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	/**
	 * Clicks the tvTitle of a freshly inflated item view for the given grid and position; that
	 * view is never attached to the grid, so the click depends on the adapter's getView having set
	 * the listener.
	 */
	private static void tapColumn(View page, int grid, int position) {
		GridView columns = (GridView) page.findViewById(grid);
		columns.getAdapter().getView(position, null, columns).findViewById(R.id.tvTitle).performClick();
	}

	/**
	 * Returns the drawable resource id behind the first more item's title background, which tells
	 * the new-item marker apart from the normal clickable background.
	 */
	private static int moreBackground(View page) {
		GridView more = (GridView) page.findViewById(R.id.gvMore);
		return shadowOf(more.getAdapter().getView(0, null, more).findViewById(R.id.tvTitle).getBackground())
				.getCreatedFromResId();
	}

	/**
	 * The strip starts with two tabs; moving the single more column to the top adds a third tab,
	 * the choice survives reopening the column home, and a level-2 user brings in an extra members
	 * tab that logout removes again.
	 */
	@Test
	public void columnHomeTabsFollowTheEditorAndTheUser() throws Exception {
		String columnHome = "{title:'栏目',linkedType:7}";
		View page = shown(open(columnHome)).getView();
		waitFor(() -> tabs(page).size() == 2);
		assertEquals(Arrays.asList("头条", "本地新闻"), tabs(page));
		UITabViewPager pager = (UITabViewPager) page.findViewById(R.id.viewPager);
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabTVNavigation)).getChildAt(0)).getChildAt(1).performClick();
		// Clicking the second strip child must move the pager to page 1.
		assertEquals(1, pager.getCurrentItem());

		// The first toggle opens the editor with one column in gvMore, drawn with the new-item
		// background.
		page.findViewById(R.id.ibtnCloumns).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.flColumns).getVisibility());
		assertEquals(1, ((GridView) page.findViewById(R.id.gvMore)).getCount());
		assertEquals(R.drawable.column_item_new, moreBackground(page));
		// Closing and reopening the editor clears the marker: the same item now uses
		// btn_column_item_click.
		page.findViewById(R.id.ibtnCloumns).performClick();
		page.findViewById(R.id.ibtnCloumns).performClick();
		assertEquals(R.drawable.btn_column_item_click, moreBackground(page));
		// Tapping the more item moves it into gvTop, which then holds three columns; the tab strip
		// is checked only after the next toggle closes the editor.
		tapColumn(page, R.id.gvMore, 0);
		tapColumn(page, R.id.gvTop, 0);
		assertEquals(3, ((GridView) page.findViewById(R.id.gvTop)).getCount());
		page.findViewById(R.id.ibtnCloumns).performClick();
		assertEquals(Arrays.asList("头条", "本地新闻", "财经"), tabs(page));

		// A second open of the column home shows three tabs, so the edited list is persisted
		// between screens; removing top item 2 then leaves two.
		View restarted = shown(open(columnHome)).getView();
		waitFor(() -> tabs(restarted).size() == 3);
		restarted.findViewById(R.id.ibtnCloumns).performClick();
		tapColumn(restarted, R.id.gvTop, 2);
		restarted.findViewById(R.id.ibtnCloumns).performClick();
		assertEquals(2, tabs(restarted).size());

		// After column id 44 is added and a level-2 user saved, the strip grows to three with 会员新闻
		// last, and logging out takes it back to two; waitFor covers the asynchronous rebuild.
		UserModel vip = new Gson().fromJson("{userId:2,userName:'vip',level:2}", UserModel.class);
		ColumnsHelp.getInstance().add("44");
		LoginHelper.saveUser(RuntimeEnvironment.getApplication(), vip);
		waitFor(() -> tabs(restarted).size() == 3);
		assertEquals("会员新闻", tabs(restarted).get(2));
		LoginHelper.logout(RuntimeEnvironment.getApplication());
		waitFor(() -> tabs(restarted).size() == 2);
	}

	/**
	 * Without a user the menu grid shows three items in two columns while the application param
	 * homeItems caches all four, so one item is kept out of the grid; giving the user level 2 and
	 * calling changeLeftMenu brings the fourth in.
	 */
	@Test
	public void leftMenuHidesVipItemsUnlessLevel2AndCachesTheList() throws Exception {
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		List<ShowLinkedModel> picked = new ArrayList<ShowLinkedModel>();
		LeftMenuFragment menu = new LeftMenuFragment();
		// The listener collects each picked ShowLinkedModel so the click on position 2 can be
		// checked by title.
		menu.setItemChangeListener(picked::add);
		home.getSupportFragmentManager().beginTransaction().add(R.id.homeFrameLayout, menu).commit();
		// Running the pending transaction at once gives the menu a view before findViewById is
		// called on it.
		home.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) menu.getView().findViewById(R.id.leftMenu);
		waitFor(() -> grid.getCount() == 3);
		assertEquals(2, grid.getNumColumns());
		assertEquals(4, ((List<?>) UIApplication.application.getParam("homeItems")).size());
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
		assertEquals("积分", picked.get(0).getTitle());

		// The user model is set directly on the application rather than through LoginHelper, so
		// changeLeftMenu is called by hand to rebuild the grid.
		UIApplication.application.setUserModel(new Gson().fromJson("{level:2}", UserModel.class));
		menu.changeLeftMenu();
		waitFor(() -> grid.getCount() == 4);
	}

	/**
	 * Two fragments titled 一 and 二 give a two-tab strip; moving the pager to page 1 must be
	 * reported by currentPage and mark the second tab selected.
	 */
	@Test
	public void tabPagerShowsTheFragmentsUnderTheirTitles() {
		BasePageActivity activity = Robolectric.buildActivity(BasePageActivity.class).setup().get();
		activity.addData(new ArrayList<Fragment>(Arrays.asList(new Fragment(), new Fragment())),
				new ArrayList<Object>(Arrays.asList("一", "二")));
		View page = activity.getWindow().getDecorView();
		assertEquals(Arrays.asList("一", "二"), tabs(page));
		((UITabViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals(1, activity.currentPage());
		assertTrue(((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabTVNavigation)).getChildAt(0)).getChildAt(1).isSelected());
	}

	/**
	 * With no menus and no fragments, asking for fragment 0 shows the 暂无二级栏目 toast and leaves
	 * navLinearLayout gone. After two menu texts and two fragments are set, clicking the second
	 * menu puts the second fragment into mainInfoFrame and paints that menu text white.
	 */
	@Test
	public void secondLevelMenusSwitchTheirChildFragments() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SecondColumBasePageFragment second = new SecondColumBasePageFragment();
		host.getSupportFragmentManager().beginTransaction().add(R.id.left_menu_frame, second).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		second.drawMenuTextViews(new ArrayList<ShowLinkedModel>());
		second.setSubFragments(new ArrayList<Fragment>());
		second.updateCurrentFragment(0);
		assertEquals("暂无二级栏目", ShadowToast.getTextOfLatestToast());
		ViewGroup menus = (ViewGroup) second.getView().findViewById(R.id.navLinearLayout);
		assertEquals(View.GONE, menus.getVisibility());
		second.drawMenuTextViews(Arrays.asList(model("{title:'甲'}"), model("{title:'乙'}")));
		assertEquals(2, menus.getChildCount());
		Fragment child = new Fragment();
		// The sub-fragments are replaced after the menus are drawn, and the click must still show
		// the new list's second entry.
		second.setSubFragments(new ArrayList<Fragment>(Arrays.asList(new Fragment(), child)));
		menus.getChildAt(1).performClick();
		// The child transaction commits asynchronously, so pending transactions are run before
		// findFragmentById.
		second.getChildFragmentManager().executePendingTransactions();
		assertSame(child, second.getChildFragmentManager().findFragmentById(R.id.mainInfoFrame));
		assertEquals(android.graphics.Color.WHITE, ((TextView) menus.getChildAt(1)).getCurrentTextColor());
	}

	/**
	 * LocalAdapter: a group row shows the area name, a collapsed group shows local_item_close and
	 * a child row shows the app name. NMNewsModleAdapter: a row of newsType 100002 shows the play
	 * mark and hides both the summary and the image view.
	 */
	@Test
	public void localAppsAndNewsModuleRowsShowTheirData() {
		LocalAdapter local = new LocalAdapter(Robolectric.buildActivity(FragmentActivity.class).get());
		ArrayList<LocalItemEntity> areas = new Gson().fromJson("[{areaName:'城区',appList:[{appName:'公交'}]}]",
				new TypeToken<ArrayList<LocalItemEntity>>() {
				}.getType());
		local.addAll(areas, true);
		ExpandableListView parent = new ExpandableListView(RuntimeEnvironment.getApplication());
		View open = local.getGroupView(0, true, null, parent);
		assertEquals("城区", ((TextView) open.findViewById(R.id.tvLocalAreaName)).getText());
		// The expanded group view is passed back as convertView with isExpanded false, so a reused
		// group view must switch to the closed icon.
		ImageView icon = (ImageView) local.getGroupView(0, false, open, parent).findViewById(R.id.ivLocalAreaIcon);
		assertEquals(R.drawable.local_item_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("公交", ((TextView) local.getChildView(0, 0, true, null, parent).findViewById(R.id.tvLocalAppName)).getText());

		// View ids and field names are passed as two arrays; the title field ends up in tvNewsTxt,
		// as the assertion below checks.
		NMNewsModleAdapter news = new NMNewsModleAdapter(RuntimeEnvironment.getApplication(), R.layout.nm_news_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title" });
		news.addAll(new Gson().<List<NewsModel>>fromJson("[{title:'视频新闻',newsType:100002,imgUrl:''}]",
				new TypeToken<List<NewsModel>>() {
				}.getType()), true);
		View row = news.getView(0, null, parent);
		assertEquals("视频新闻", ((TextView) row.findViewById(R.id.tvNewsTxt)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.videoPlay).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tvNewssummary).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ivNewsImg).getVisibility());
	}
}
