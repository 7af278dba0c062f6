/*
 * Tests the headline news column shown by HomeAdvCarouselFragment: a list with a services grid and
 * an auto-scrolling banner, paging to the end of the data, falling back to cached data when
 * requests fail, the offline error, and how HomeAdapter builds rows per newsType and opens detail
 * and photo pages. NEWS_COLUMN is the JSON for that column, and each test opens it through open
 * and shown. Paging and refresh are followed by counting list rows and the News/GetNewsListByAll
 * requests the stub server records.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.AbPullToRefreshView;
import net.dravator.temp.view.HomeTravelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewsTest extends AppTestBase {
	private static final String NEWS_COLUMN = "{title:'头条',linkedType:2,linkedDataId:1}";

	/**
	 * The list holds 17 rows at first and 22 after one more page; a further scroll shows 以上是全部数据,
	 * hides the footer and sends no more GetNewsListByAll requests. A refresh goes back to 17 and
	 * paging works again.
	 */
	@Test
	public void newsTabShowsBannerServicesAndPagedNews() throws Exception {
		FragmentActivity activity = open(NEWS_COLUMN);
		View view = shown(activity).getView();
		ListView list = (ListView) view.findViewById(R.id.mListView);
		GridView services = (GridView) view.findViewById(R.id.ggview);
		HomeTravelView banner = (HomeTravelView) view.findViewById(R.id.home_head_travel);
		waitFor(() -> list.getAdapter().getCount() == 17 && services.getCount() == 3 && banner.getAlAdvertinfos() != null);
		assertEquals(3, services.getNumColumns());
		assertEquals(0, banner.getViewPager().getCurrentItem());
		// Four seconds of main-looper time are enough for the banner to move from page 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, banner.getViewPager().getCurrentItem());
		View guide = view.findViewById(R.id.homeFrameLayout);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// A single ACTION_DOWN on the guide overlay hides it.
		guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, guide.getVisibility());

		AbPullToRefreshView pull = (AbPullToRefreshView) view.findViewById(R.id.abPullToRefreshView);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 22);
		scrollToEnd(list);
		waitFor(() -> view.findViewById(R.id.alertView).isShown());
		assertEquals("以上是全部数据", ((TextView) view.findViewById(R.id.alertView)).getText().toString());
		assertEquals(View.GONE, pull.getFooterView().getVisibility());
		// The request count is taken before the extra scroll, so the test proves that scrolling
		// past the last page sends nothing.
		long pages = server.requests().stream().filter(r -> r.startsWith("News/GetNewsListByAll")).count();
		scrollToEnd(list);
		waitForRequests();
		assertEquals(pages, server.requests().stream().filter(r -> r.startsWith("News/GetNewsListByAll")).count());
		((HomeAdvCarouselFragment) shown(activity)).startRefresh();
		waitFor(() -> list.getAdapter().getCount() == 17);
		scrollToEnd(list);
		waitFor(() -> list.getAdapter().getCount() == 22);

		// Pausing the fragment stops the banner: nine seconds of looper time leave the page
		// unchanged.
		shown(activity).onPause();
		int page = banner.getViewPager().getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(page, banner.getViewPager().getCurrentItem());
		// Clicking the last page child of the banner opens a FragmentActivity whose title starts
		// with 焦点图.
		banner.getViewPager().getChildAt(banner.getViewPager().getChildCount() - 1).performClick();
		Intent opened = nextStarted();
		assertEquals(FragmentActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(((ShowLinkedModel) opened.getSerializableExtra("data")).getTitle().startsWith("焦点图"));
	}

	/**
	 * Column 1, loaded once, is shown again from cache when the base address is broken: 17 rows,
	 * and the guide stays hidden. Column 2 was never loaded, so it ends with 2 rows, the two that
	 * the 17 holds besides its 15 news.
	 */
	@Test
	public void failedCallsFallBackToTheCacheAndOfflineShowsTheError() throws Exception {
		FragmentActivity first = open(NEWS_COLUMN);
		ListView list = (ListView) shown(first).getView().findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() == 17);
		TempHttpParams.appConfing[0] = "http://127.0.0.1:1/";
		FragmentActivity second = open(NEWS_COLUMN);
		View view = shown(second).getView();
		ListView cached = (ListView) view.findViewById(R.id.mListView);
		waitFor(() -> cached.getAdapter().getCount() == 17);
		assertEquals(View.GONE, view.findViewById(R.id.homeFrameLayout).getVisibility());
		ListView otherColumn = (ListView) shown(open("{title:'要闻',linkedType:2,linkedDataId:2}")).getView().findViewById(R.id.mListView);
		waitForRequests();
		assertEquals(2, otherColumn.getAdapter().getCount());
		// The server address is restored before the first page is refreshed and left, so that
		// refresh runs against the stub.
		TempHttpParams.appConfing[0] = server.baseUrl();
		((HomeAdvCarouselFragment) shown(first)).startRefresh();
		leave(shown(first));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, startRefresh shows network_error at once, so the check needs no
		// wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		((HomeAdvCarouselFragment) shown(second)).startRefresh();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				((TextView) view.findViewById(R.id.alertView)).getText().toString());
	}

	/**
	 * Rows 1 to 15 of the live list are the news items; they are copied into a new HomeAdapter
	 * with one more item of newsType 100005 and two images, which becomes position 15.
	 */
	@Test
	public void newsRowsFollowTheNewsTypeAndOpenTheirPages() throws Exception {
		FragmentActivity activity = open(NEWS_COLUMN);
		ListView list = (ListView) shown(activity).getView().findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() == 17);
		HomeAdapter adapter = new HomeAdapter(activity);
		ArrayList<Object> news = new ArrayList<Object>();
		for (int i = 1; i < 16; i++) {
			news.add(list.getAdapter().getItem(i));
		}
		news.add(new Gson().fromJson("{id:99,newsType:100005,imgList:['img/red.png','img/blue.png']}", NewsModel.class));
		adapter.addList(news);
		// View types follow newsType: positions 0 and 2 share type 0, position 4 is type 1 and
		// position 6 is type 4.
		assertEquals(0, adapter.getItemViewType(0));
		assertEquals(0, adapter.getItemViewType(2));
		assertEquals(1, adapter.getItemViewType(4));
		assertEquals(4, adapter.getItemViewType(6));
		// Row 2 shows the play mark, row 0 does not, and row 8 hides the whole image container.
		assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.videoPlayOne).getVisibility());
		assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.videoPlayOne).getVisibility());
		View noImage = adapter.getView(8, null, list);
		assertEquals(View.GONE, ((View) noImage.findViewById(R.id.ivNewsImgOne).getParent()).getVisibility());

		View row = adapter.getView(0, null, list);
		TextView title = (TextView) row.findViewById(R.id.tvNewsTxtOne);
		// An unread title is #333333; after the detail page opens, a fresh adapter over the same
		// items paints it #999999, so the read mark outlives the adapter.
		assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());
		row.findViewById(R.id.llNewsLayoutOne).performClick();
		Intent detail = nextStarted();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		page.getSupportFragmentManager().executePendingTransactions();
		// The detail URL carries news id 1 and xyuid=0 while no user is logged in.
		assertEquals(server.baseUrl() + "News/GetNewsDetail?id=1&xyaid=43&xyuid=0&clientId=",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.localWebView)).getLastLoadedUrl());
		HomeAdapter restarted = new HomeAdapter(activity);
		restarted.addList(news);
		TextView readTitle = (TextView) restarted.getView(0, null, list).findViewById(R.id.tvNewsTxtOne);
		assertEquals(Color.parseColor("#999999"), readTitle.getCurrentTextColor());

		// The first atlas picture of row 4 opens SubjectPhotoBrowserActivity with themeId 5, whose
		// counter must read 1/3.
		adapter.getView(4, null, list).findViewById(R.id.news_atlas_0).performClick();
		Intent atlas = nextStarted();
		assertEquals("5", atlas.getStringExtra("themeId"));
		SubjectPhotoBrowserActivity photos = Robolectric.buildActivity(SubjectPhotoBrowserActivity.class, atlas).setup().get();
		TextView index = (TextView) photos.findViewById(R.id.tvPhotoIndex);
		waitFor(() -> index.getText().toString().equals("1/3"));
		// The row built for position 4 is passed as the recycled view for position 15, so a reused
		// atlas row must hide its third picture when the item has two.
		View twoPictures = adapter.getView(15, adapter.getView(4, null, list), list);
		assertEquals(View.INVISIBLE, twoPictures.findViewById(R.id.ivNewsAtlas02).getVisibility());
	}
}
