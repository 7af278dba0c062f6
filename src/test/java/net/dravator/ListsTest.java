package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.HuoDongFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.SanMenLocalFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.PreferencesUtils;
import net.dravator.temp.view.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListsTest extends AppTestBase {
	/**
	 * The saved indexChannelId selects the channel whose news fill the list, here three rows with
	 * 新闻21 first.
	 */
	@Test
	public void plainNewsListShowsTheHomeChannelOrTheNoDataView() throws Exception {
		PreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "indexChannelId", "2");
		View view = shown(open("{title:'要闻',linkedType:6}")).getView();
		ListView list = (ListView) view.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 3 + 1);
		assertEquals("新闻21", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvNewsTxtOne)).getText());
		// A second page is refreshed and left at once, so a refresh still running when the
		// fragment leaves must not break the test.
		HomeFragment leaving = (HomeFragment) shown(open("{title:'要闻',linkedType:6}"));
		leaving.startRefresh();
		leave(leaving);
		// With the base address unreachable, a fresh page ends with uiNotDataView shown instead of
		// rows.
		TempHttpParams.appConfing[0] = "http://127.0.0.1:1/";
		View empty = shown(open("{title:'要闻',linkedType:6}")).getView();
		waitFor(() -> empty.findViewById(R.id.uiNotDataView).isShown());
	}

	/**
	 * Page size is 15. The first request fills a page, so the footer stays visible; scrolling to
	 * the end asks for pageIndex=2, gets two more items for 17 in all, and that short page hides
	 * the footer.
	 */
	@Test
	public void activitiesLoadFifteenAPageWhileAPageIsFull() throws Exception {
		FragmentActivity activity = open("{title:'活动',linkedType:3,linkedDataId:20}");
		View view = shown(activity).getView();
		ListView list = (ListView) view.findViewById(R.id.listView);
		AbPullToRefreshView pull = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		waitFor(() -> list.getAdapter().getCount() == 15 + 1);
		// The first row's image must show the news_default_bg drawable.
		ImageView noPicture = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.ivLvyouImg);
		assertEquals(R.drawable.news_default_bg, shadowOf(noPicture.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, pull.getFooterView().getVisibility());
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 17 + 1);
		assertEquals(View.GONE, pull.getFooterView().getVisibility());
		assertTrue(requested("General/GetShowById?clientId=&id=20&pageIndex=2&pageSize=15"));
		// Row 16, the seventeenth activity, opens through its ibtnLvyou button with 活动17 as the
		// title.
		list.getAdapter().getView(16, null, list).findViewById(R.id.ibtnLvyou).performClick();
		assertEquals("活动17", ((net.dravator.temp.bean.ShowLinkedModel) nextStarted().getSerializableExtra("data")).getTitle());
	}

	/**
	 * Five items in four columns; the first icon must leave the news_default_bg placeholder once
	 * its image loads, and item 1's button starts a page titled 天气.
	 */
	@Test
	public void iconGridHasFourColumnsAndOpensItemsThroughReflection() throws Exception {
		GridView grid = (GridView) shown(open("{title:'服务',linkedType:5,linkedDataId:30}")).getView().findViewById(R.id.gridView);
		waitFor(() -> grid.getAdapter().getCount() == 5);
		assertEquals(4, grid.getNumColumns());
		ImageView icon = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivIcon);
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.news_default_bg);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.ibtnClickActivity).performClick();
		assertEquals("天气", ((net.dravator.temp.bean.ShowLinkedModel) nextStarted().getSerializableExtra("data")).getTitle());
		// Building, setting up and recreating an activity for column 30 runs it through a destroy
		// and re-create cycle.
		Intent grid30 = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("data", model("{linkedType:5,linkedDataId:30}"));
		Robolectric.buildActivity(FragmentActivity.class, grid30).setup().recreate();
		// Column 10 is opened only after the base address is broken, and it has not been fetched
		// in this test, so its grid stays at 0; waitForRequests lets the failed call end first.
		TempHttpParams.appConfing[0] = "http://127.0.0.1:1/";
		GridView other = (GridView) shown(open("{title:'办事',linkedType:5,linkedDataId:10}")).getView().findViewById(R.id.gridView);
		waitForRequests();
		assertEquals(0, other.getCount());
	}

	/**
	 * linkedType 1 to 8 must give the fragment classes in the order of types, looked up at index
	 * type - 1, and linkedType 2 also carries linkedDataId as the mid argument. With 1 as the last
	 * argument the call returns null and starts a FragmentActivity instead, which shows
	 * SanMenLocalFragment under the title 本地.
	 */
	@Test
	public void templatesGiveTheirFragmentsAndOpenUnderTheTitle() {
		Class<?>[] types = { WapFragment.class, HomeAdvCarouselFragment.class, HuoDongFragment.class,
				SanMenLocalFragment.class, SimpleGirdViewFragment.class, HomeFragment.class, NMHomeFragment.class,
				SayingFragment.class };
		for (int type = 1; type <= types.length; type++) {
			Fragment fragment = TemplateLogic.skipToTemplate(RuntimeEnvironment.getApplication(),
					model("{linkedType:" + type + ",linkedDataId:7,linkUrl:'http://127.0.0.1/x'}"), 2);
			assertEquals(types[type - 1], fragment.getClass());
		}
		assertEquals("7", TemplateLogic.skipToTemplate(RuntimeEnvironment.getApplication(),
				model("{linkedType:2,linkedDataId:7}"), 2).getArguments().getString("mid"));
		assertNull(TemplateLogic.skipToTemplate(RuntimeEnvironment.getApplication(), model("{title:'本地',linkedType:4,linkedDataId:10}"), 1));
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, nextStarted()).setup().get();
		assertTrue(shown(activity) instanceof SanMenLocalFragment);
		assertEquals("本地", ((TextView) activity.findViewById(R.id.tvTitleName)).getText());
	}
}
