/*
 * Tests the mine tab of the home activity: login against the server, logout, uploading an avatar
 * over FTP, the links the tab opens, and the update check. mineTab builds the home activity, waits
 * for its first fragment, clicks navRB3 and runs pending transactions so the tab's views can be
 * found. logIn types a name and password into a LoginActivity and presses its button. Server
 * results are awaited with waitFor and checked through toasts, started intents, stored preferences
 * and UIApplication.application.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.stub.PortalStubServer;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTestBase {
	/**
	 * Application context used for resource strings and stored preferences.
	 */
	private final Context APP = RuntimeEnvironment.getApplication();

	private static FragmentHomeActivity mineTab() throws Exception {
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		// Waits until the home frame holds a fragment before switching tabs.
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout) != null);
		home.findViewById(R.id.navRB3).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		return home;
	}

	private static void logIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.etUserName)).setText(name);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/**
	 * Without a user the tab offers the login prompt and the head opens LoginActivity. An empty
	 * password is refused with no User/Login request, a wrong one gets the server's error toast,
	 * and the right one finishes the activity, stores user 1 and broadcasts an action starting
	 * with userChange. Logout from the settings page then clears the model and the stored name.
	 */
	@Test
	public void loginIsCheckedByTheServerAndLogoutForgetsTheUser() throws Exception {
		FragmentHomeActivity home = mineTab();
		TextView name = (TextView) home.findViewById(R.id.tvUserName);
		assertEquals(APP.getString(R.string.user_login), name.getText().toString());
		// The 32-character client id must be stored before the login steps start.
		waitFor(() -> SharedPreferencesDao.getClientId(APP).length() == 32);
		home.findViewById(R.id.ivUserHead).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
		logIn(login, "test", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(requested("User/Login"));
		logIn(login, "test", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		logIn(login, "test", "123456");
		// Login answers asynchronously, so the test waits for the activity to finish instead of
		// asserting right away.
		waitFor(login::isFinishing);
		assertEquals(1, UIApplication.application.getUserModel().getUserId());
		assertEquals("test", SharedPreferencesDao.getUserName(APP));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction().startsWith("userChange"));

		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btnLogout).performClick();
		assertNull(UIApplication.application.getUserModel());
		assertEquals("", SharedPreferencesDao.getUserName(APP));
		// A new home shows the login prompt again, so nothing of the user survived logout.
		FragmentHomeActivity again = mineTab();
		assertEquals(APP.getString(R.string.user_login), ((TextView) again.findViewById(R.id.tvUserName)).getText().toString());
	}

	/**
	 * With a saved user the head opens SelectPicActivity; returning a picture path as its result
	 * uploads the file. The new imgUrl is saved, points under upload/avatar/ on the server, and
	 * the file lands in ftpRoot/avatar with the same name. Logging out and in again returns the
	 * same URL, so the server kept it.
	 */
	@Test
	public void avatarIsUploadedByFtpAndStoredByTheServer() throws Exception {
		LoginHelper.saveUser(APP, new Gson().fromJson("{userId:1,userName:'test',level:1}", UserModel.class));
		FragmentHomeActivity home = mineTab();
		assertEquals("test", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
		home.findViewById(R.id.ivUserHead).performClick();
		Intent pick = nextStarted();
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		// A real 16x16 JPEG is written so the filePath extra names an existing image file.
		File picture = File.createTempFile("head", ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(home).receiveResult(pick, SelectPicActivity.REQULT_CODE,
				new Intent().putExtra("filePath", picture.getPath()));
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String head = UIApplication.application.getUserModel().getImgUrl();
		assertEquals(head, SharedPreferencesDao.getUserHead(APP));
		assertTrue(head.startsWith(server.baseUrl() + "upload/avatar/"));
		// The stored file name is the part of the URL after the last slash.
		assertTrue(new File(ftpRoot, "avatar/" + head.substring(head.lastIndexOf('/') + 1)).isFile());
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btnLogout).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, "test", "123456");
		waitFor(login::isFinishing);
		assertEquals(head, UIApplication.application.getUserModel().getImgUrl());
	}

	/**
	 * Each row must start a page whose linkUrl ends with its expected path carrying user id 1;
	 * settings and collection open their activities, and the collection list loads two entries.
	 * After user 2 is saved, onResume is called on the fragment by hand so the JiFen link is
	 * rebuilt with xyuid=2.
	 */
	@Test
	public void mineLinksOpenTheirPages() throws Exception {
		LoginHelper.saveUser(APP, new Gson().fromJson("{userId:1,userName:'test',level:1}", UserModel.class));
		FragmentHomeActivity home = mineTab();
		int[] rows = { R.id.rllJiFen, R.id.rllInvite, R.id.rllweibo };
		String[] links = { "User/UserIndex?xyaid=43&xyuid=1", "UserInvitCode/Index?xyaid=43&userid=1", "weibo" };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertTrue(nextStarted().getStringExtra("linkUrl").endsWith(links[i]));
		}
		home.findViewById(R.id.btnTitleRight).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.rllCollection).performClick();
		CollectionNewsActivity collection = Robolectric.buildActivity(CollectionNewsActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) collection.findViewById(R.id.lvCollection);
		waitFor(() -> list.getCount() == 2);
		LoginHelper.saveUser(APP, new Gson().fromJson("{userId:2,userName:'vip',level:2}", UserModel.class));
		home.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout).onResume();
		home.findViewById(R.id.rllJiFen).performClick();
		assertTrue(nextStarted().getStringExtra("linkUrl").endsWith("xyuid=2"));
	}

	/**
	 * A stub whose version data says versionCode 1 instead of 2 must bring up no alert; the normal
	 * stub must, and its positive button enqueues a DownloadManager request for download/app.apk.
	 */
	@Test
	public void onlyANewerVersionOffersTheDownload() throws Exception {
		// serverWith takes a function over the served data; this one swaps versionCode 2 for 1.
		PortalStubServer sameVersion = serverWith(data -> data.replace("\"versionCode\":2", "\"versionCode\":1"));
		TempHttpParams.appConfing[0] = sameVersion.baseUrl();
		mineTab();
		// Waiting for the GetVersion request and then for all requests lets the check finish
		// before asserting that no dialog appeared.
		waitFor(() -> sameVersion.requests().stream().anyMatch(r -> r.startsWith("general/GetVersion")));
		waitForRequests();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// This stub is stopped so the next home activity talks only to the normal server.
		sameVersion.stop();

		TempHttpParams.appConfing[0] = server.baseUrl();
		FragmentHomeActivity home = mineTab();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the main-thread work left by the click before the download
		// request is read.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.baseUrl() + "download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}
}
