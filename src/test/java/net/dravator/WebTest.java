/*
 * Robolectric tests of the app's web pages and what they call out to: pages opened from a menu
 * item given as JSON, the jsInterface bridge, the photo-picking page and WeChat share answers.
 * Each test drives the app through Robolectric shadows and checks the last loaded URL, a toast, a
 * dialog or the next started intent.
 */
package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import net.dravator.d0432.R;
import net.dravator.d0432.wxapi.WXData;
import net.dravator.d0432.wxapi.WXEntryActivity;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.media.GetSysMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WebTest extends AppTestBase {
	private static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.localWebView);
	}

	@Test
	public void webPageLoadsWithCommonParamsAndHandlesItsLinks() throws Exception {
		// A linkedType 1 item opens as a web page whose URL gets xyaid, xyuid and clientId
		// appended, here 43, 0 and empty.
		FragmentActivity activity = open("{title:'微博',linkedType:1,linkUrl:'" + server.baseUrl() + "weibo'}");
		WebView web = web(activity);
		assertEquals(server.baseUrl() + "weibo?xyaid=43&xyuid=0&clientId=", shadowOf(web).getLastLoadedUrl());
		assertEquals(0xFF121212, ((TextView) activity.findViewById(R.id.tvTitleName)).getCurrentTextColor());
		assertTrue(activity.findViewById(R.id.llLoadingLayout).isShown());
		// Progress 100 is what swaps the loading frame for the WebView.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(activity.findViewById(R.id.frameLoadLayout).isShown());
		assertTrue(web.isShown());

		// A load error shows the tap-to-reload text, and tapping the frame shows the loading
		// layout again.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", "x");
		assertTrue(activity.findViewById(R.id.tvClickLoad).isShown());
		activity.findViewById(R.id.frameLoadLayout).performClick();
		assertTrue(activity.findViewById(R.id.llLoadingLayout).isShown());

		activity.findViewById(R.id.ibtnRefresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// Back only calls goBack when the WebView can go back, so the shadow is told it can.
		shadowOf(web).setCanGoBack(true);
		activity.findViewById(R.id.ibtnBack).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
		assertEquals(server.baseUrl() + "weibo?xyaid=43&xyuid=0&clientId=", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/app.apk");
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next");
		assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/x");
		assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://example.com/x", nextStarted().getDataString());

		Bundle hidden = new Bundle();
		hidden.putString("title", "邀请码");
		hidden.putString("linkUrl", "http://127.0.0.1/invite");
		hidden.putBoolean("isHide", true);
		hidden.putInt("hasComParam", 0);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the detail page shows the reload text and network_error instead
		// of loading; isHide true hides its bottom bar.
		shadowOf(cm).setActiveNetworkInfo(null);
		WapDetailActivity detail = Robolectric.buildActivity(WapDetailActivity.class,
				new Intent().putExtras(hidden)).setup().get();
		assertFalse(detail.findViewById(R.id.rlBottomLayout).isShown());
		assertTrue(detail.findViewById(R.id.tvClickLoad).isShown());
		assertEquals(activity.getString(R.string.network_error),
				((TextView) detail.findViewById(R.id.alertView)).getText().toString());
	}

	@Test
	public void javaScriptBridgeCallsDoTheirActions() throws Exception {
		FragmentActivity activity = open("{title:'投票',linkedType:1,linkUrl:'http://127.0.0.1/vote'}");
		// The bridge object is called directly from the test, not from page script.
		JavaScriptInterface js = (JavaScriptInterface) shadowOf(web(activity)).getJavascriptInterface("jsInterface");
		js.startVideo("http://127.0.0.1/v.mp4", "1");
		assertEquals("video/*", nextStarted().getType());
		// Index 1 of three pictures shows as 2/3: the bridge index counts from 0, the counter from
		// 1.
		js.imgBrows(new String[] { "a.png", "b.png", "c.png" }, 1);
		Activity photos = Robolectric.buildActivity(net.dravator.temp.activity.PhotoListActivity.class, nextStarted())
				.setup().get();
		assertEquals("2/3", ((TextView) photos.findViewById(R.id.tvPhotoIndex)).getText().toString());
		js.GoShare("标题", "http://127.0.0.1/s");
		// The share starts later, hence the wait; the started intent is a chooser whose
		// EXTRA_INTENT carries title and link joined by a space.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题 http://127.0.0.1/s", share.getStringExtra(Intent.EXTRA_TEXT));

		// With no user logged in, userLogin toasts, opens LoginActivity and reloads the URL with
		// ?voteparam turned into ?userId=0&clientId=&votePage=2, the page number coming from the
		// third argument.
		js.userLogin(1, "http://127.0.0.1/vote?voteparam", 2);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
		waitFor(() -> "http://127.0.0.1/vote?userId=0&clientId=&votePage=2".equals(shadowOf(web(activity)).getLastLoadedUrl()));

		js.callPhone("10086");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// callPhone only asks; the dial intent starts once the positive button is clicked and the
		// main looper has run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		js.getNewsDetail("5");
		assertEquals("5", nextStarted().getStringExtra("id"));
	}

	@Test
	public void hostShowsPickedMediaInTheSayingPageAndAPlainPageWithoutData() throws Exception {
		FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		assertEquals(Fragment.class, shown(plain).getClass());
		File picture = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FragmentActivity host = open("{title:'随手拍',linkedType:8}");
		host.findViewById(R.id.btnGallery).performClick();
		// receiveResult looks up the pending request by an equal intent, so the test rebuilds the
		// gallery intent with GetSysMedia.galleryIntent.
		shadowOf(host).receiveResult(GetSysMedia.galleryIntent(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		View page = shown(host).getView();
		assertEquals(View.GONE, page.findViewById(R.id.mediaChoiceView).getVisibility());
		assertNotNull(((ImageView) page.findViewById(R.id.ivMedia)).getDrawable());
	}

	private static Activity wechatAnswers(int errCode) {
		// The error code goes in the stub SDK's extra, which its handleIntent reads into a single
		// onResp call.
		Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
	}

	@Test
	public void wechatAnswersLogTheShareOrToastAndAlwaysFinish() throws Exception {
		// Code 0 logs the share for the news id set on WXData beforehand, 9 here; -2 and -4 toast
		// cancel and failure; every code finishes the activity.
		WXData.getInstance().setNewsId("9");
		assertTrue(wechatAnswers(0).isFinishing());
		waitFor(() -> requested("News/AddShareLog?clientId=&newsId=9&platform=WEIXIN"));
		assertTrue(wechatAnswers(-2).isFinishing());
		assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
		assertTrue(wechatAnswers(-4).isFinishing());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
