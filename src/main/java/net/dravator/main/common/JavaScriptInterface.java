/*
 * Exposes methods to a WebView's JavaScript through @JavascriptInterface, so page calls can open
 * video, photo, login, share, phone-call and news-detail screens. The bridge methods run off the
 * UI thread, so sharing is posted to a Handler and URL loads are posted to the WebView. The
 * Handler binds to the looper of the thread that creates this object. Voting needs the
 * three-argument constructor, because only that constructor sets the fragment and the WebView that
 * repalceVoteUrl loads into.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.view.UICallPhoneView;

public class JavaScriptInterface {
	private Activity activity;
	/**
	 * android页面
	 */
	private Fragment fragment;
	
	private WebView webView;

	private Handler mHandler = null;
	
	public JavaScriptInterface(Activity activiy) {
		this.activity = activiy;
		mHandler = new Handler();
	}
	
	public JavaScriptInterface(Activity activiy,Fragment _fragment,WebView _webView) {
		this.activity = activiy;
		fragment=_fragment;
		webView=_webView;
		mHandler = new Handler();
	}

	/**
	 * 播放视频
	 * 
	 * @param videoAddress
	 *            --视频地址
	 */
	@JavascriptInterface
	public void startVideo(String videoAddress, String muid) {
		VideoPlayerHelper.palyVideo(videoAddress, activity, null);
	}

	/**
	 * 图片浏览
	 * 
	 * @param imgUrls
	 * @param clickIndex
	 */
	@JavascriptInterface
	public void imgBrows(String[] imgUrls, int clickIndex) {
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < imgUrls.length; i++) {
			imgList.add(imgUrls[i]);
		}
		// Converts the JavaScript array to a list and opens the viewer at clickIndex with an empty
		// title.
		PhotoListActivity.launcher(activity, "", imgList, clickIndex);
	}

	@JavascriptInterface
	public void GoShare(final String title,final String shareUrl) {// 分享
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ShareUtil.getStance(activity).inviteFriends(title, shareUrl);

			}
		});
	}

	@JavascriptInterface
	public void userLogin(int isFisrt,final String url,final int page) {// 登录

		// When isFisrt is 1, the user is prompted to log in only if no user is set. Any other
		// value registers a listener so that the WapFragment runs the URL rewrite again when it
		// later reports a vote.
		if (isFisrt==1) {
		if (UIApplication.application.getUserModel()==null) {
			ToastView.showToast("请先登录!");
			LoginActivity.launcher(activity);
		}
		
		}else{
			
			if (fragment!=null&&fragment instanceof WapFragment) {
				WapFragment wapFragment=(WapFragment) fragment;
				wapFragment.setVoteListener(new VoteListener() {
					
					@Override
					public void userVote() {
						repalceVoteUrl(url, page);
					}
				});
			}
			
		}
		// This runs in both branches, so the vote page reloads at once whatever isFisrt is.
		repalceVoteUrl(url, page);

	}
	
	
	private void repalceVoteUrl(String voteUrl,int page) {
		
		
		// Only a URL ending in voteparam gets the user and client ids. For example,
		// "vote?voteparam" with no user, client id C and page 2 becomes
		// "vote?userId=0&clientId=C&votePage=2". The &votePage suffix is added to every URL.
		if (voteUrl.endsWith("voteparam")) {
				  String params="";
				  params="userId="+(UIApplication.getInstance().getUserModel()!=null?UIApplication.getInstance().getUserModel().getUserId():"0")
				  +"&clientId=" + SharedPreferencesDao.getClientId(activity);
				  voteUrl=voteUrl.replace("voteparam", params);
		}
		
		voteUrl=voteUrl+"&votePage="+page;
	  final String urlString= voteUrl;
	  
	  webView.post(new Runnable() {
		
		@Override
		public void run() {
			webView.loadUrl(urlString);
		}
	});
  
	}

	@JavascriptInterface
	public void callPhone(String phoneNum) {
		UICallPhoneView.showCallPhoneDialog(activity, "确定拨打电话吗？", phoneNum);
	}
	
	@JavascriptInterface
	public void getNewsDetail(String newId) {
		Bundle bundle = new Bundle();
    	bundle.putString("title", "详情");
    	bundle.putString("id", newId);
    	bundle.putString("action", "News/GetNewsDetail");
		NewsDetailActivity.launcher(activity, NewsDetailActivity.class, bundle);
		Log.i("JavaScriptInterface", "newId="+newId);
	}
	
	public interface VoteListener{
		void userVote();
	}
	
}
