/*
 * Robolectric tests of the home activity's news list, bottom-menu tabs, stored user, back key,
 * permission requests and config arrays. Most tests go through start, which sets the activity up
 * and waits until R.id.homeFrameLayout holds a fragment, and then read that fragment with current.
 * tap clicks a menu button and applies the pending fragment transactions at once, so the fragment
 * list can be checked straight after.
 */
package net.dravator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.ConfigNullException;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.MineFragment;
import net.dravator.main.fragment.SanMenLocalFragment;
import net.dravator.stub.PortalStubServer;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
	private FragmentHomeActivity start(ActivityController<FragmentHomeActivity> controller) throws Exception {
		FragmentHomeActivity activity = controller.setup().get();
		// setup can return before the home fragment is added; callers cast and use current right
		// away, so they wait for it here.
		waitFor(() -> current(activity) != null);
		return activity;
	}

	private static Fragment current(FragmentHomeActivity activity) {
		// findFragmentById takes the most recently added fragment in that frame, so once other
		// tabs exist this is not always the news tab.
		return activity.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout);
	}

	@Test
	public void bottomMenuFillsTheNewsTab() throws Exception {
		FragmentHomeActivity activity = start(Robolectric.buildActivity(FragmentHomeActivity.class));
		HomeAdvCarouselFragment news = (HomeAdvCarouselFragment) current(activity);
		ListView list = (ListView) news.getView().findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() > 2);
		// 17 rows: the 15 news items of page 1 plus one row on each side, as the sum is written;
		// 15 is the stub server's page size when no pageSize is sent.
		assertEquals(1 + 15 + 1, list.getAdapter().getCount());
		// The stub server logs a POST as path?form with the keys in sorted order, hence clientId,
		// mid, pageIndex, with clientId empty.
		assertTrue(requested("News/GetNewsListByAll?clientId=&mid=1&pageIndex=1"));
	}

	@Test
	public void storedUserIsRestoredAndALevel2UserIsForgottenOnExit() throws Exception {
		SharedPreferencesDao.saveUserName(RuntimeEnvironment.getApplication(), "vip");
		SharedPreferencesDao.saveUserId(RuntimeEnvironment.getApplication(), 2);
		SharedPreferencesDao.saveUserLevel(RuntimeEnvironment.getApplication(), 2);
		ActivityController<FragmentHomeActivity> controller = Robolectric.buildActivity(FragmentHomeActivity.class);
		start(controller);
		UserModel user = UIApplication.application.getUserModel();
		assertEquals("vip", user.getUserName());
		assertEquals(2, user.getUserId());
		// Destroying the activity clears a level-2 user: the application's model becomes null and
		// the stored name reads back empty.
		controller.pause().stop().destroy();
		assertNull(UIApplication.application.getUserModel());
		assertEquals("", SharedPreferencesDao.getUserName(RuntimeEnvironment.getApplication()));
	}

	private static void tap(FragmentHomeActivity activity, int id) {
		activity.findViewById(id).performClick();
		// The click's fragment transaction may still be pending; running it now lets callers check
		// getFragments and isHidden at once.
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void tabsAreAddedOnceAndKept() throws Exception {
		FragmentHomeActivity activity = start(Robolectric.buildActivity(FragmentHomeActivity.class));
		Fragment news = current(activity);
		tap(activity, R.id.navRB2);
		Fragment local = activity.getSupportFragmentManager().getFragments().get(1);
		assertTrue(local instanceof SanMenLocalFragment);
		assertTrue(news.isHidden() && !local.isHidden());
		// Taps 3, 1, 3 revisit tabs: tab 3 is added only once, tab 1 reuses the news fragment, and
		// the last tap leaves mine shown, so news and local end hidden.
		tap(activity, R.id.navRB3);
		tap(activity, R.id.navRB1);
		tap(activity, R.id.navRB3);
		assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
		assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof MineFragment);
		assertSame(news, activity.getSupportFragmentManager().getFragments().get(0));
		assertTrue(news.isHidden() && local.isHidden());
	}

	@Test
	public void anEarlyTapOrAOneTabMenuKeepsTheNewsTab() throws Exception {
		TempHttpParams.appConfing[0] = "http://127.0.0.1:1/";
		// No assertion follows: this first activity only has to take a tap on the third button
		// right after setup, its base URL pointing at loopback port 1.
		tap(Robolectric.buildActivity(FragmentHomeActivity.class).setup().get(), R.id.navRB3);
		PortalStubServer oneTabServer = serverWith(text -> {
			JsonObject data = JsonParser.parseString(text).getAsJsonObject();
			// Removes index 2 before index 1, so the second removal still hits the original second
			// entry and leaves a one-entry menu.
			data.getAsJsonArray("menu").remove(2);
			data.getAsJsonArray("menu").remove(1);
			return data.toString();
		});
		TempHttpParams.appConfing[0] = oneTabServer.baseUrl();
		FragmentHomeActivity activity = start(Robolectric.buildActivity(FragmentHomeActivity.class));
		tap(activity, R.id.navRB2);
		// With one menu entry the second button must not switch tabs: the news fragment stays
		// current and visible.
		assertTrue(current(activity) instanceof HomeAdvCarouselFragment && !current(activity).isHidden());
		oneTabServer.stop();
	}

	@Test
	public void backKeyNeedsASecondPressWithinTwoSeconds() throws Exception {
		FragmentHomeActivity activity = start(Robolectric.buildActivity(FragmentHomeActivity.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// SystemClock.sleep moves Robolectric's clock 2.5 s, past the two-second window, so the
		// next press counts as a first press again and only the third one finishes.
		SystemClock.sleep(2500);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void locationStartsOnceItsPermissionIsGranted() throws Exception {
		FragmentHomeActivity activity = start(Robolectric.buildActivity(FragmentHomeActivity.class));
		assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(100, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Later permission checks read the shadow application's grants; onRequestPermissionsResult
		// only delivers the answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity.onRequestPermissionsResult(101, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.25);
		here.setLongitude(120.5);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		waitFor(() -> "30.25".equals(PreferencesUtils.getString(activity, "latitude")));
	}

	@Test
	public void configArraysLandInAppConfing() {
		Appconfig.initConfig(RuntimeEnvironment.getApplication());
		assertEquals("43", TempHttpParams.appConfing[1]);
		assertEquals("official", TempHttpParams.appConfing[17]);
		Resources real = RuntimeEnvironment.getApplication().getResources();
		// A Resources copy whose getStringArray gives an empty array for every id, handed to
		// initConfig through a ContextWrapper; initConfig must then throw ConfigNullException.
		Resources empty = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				return new String[0];
			}
		};
		try {
			Appconfig.initConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
				@Override
				public Resources getResources() {
					return empty;
				}
			});
			fail();
		} catch (ConfigNullException expected) {
		}
	}
}
