/*
 * Shows one web page in BaseLocalWebView with a loading/retry overlay, back, forward and refresh
 * buttons, and a script bridge named "jsInterface". The URL is fixed in the constructor,
 * optionally with common parameters added, and first loaded in onActivityCreated once initWidget
 * has found the views. Failures from the progress listener, from the WebViewClient or from a
 * missing network all end in webViewLoadError, whose overlay tap calls loadUrl again. onResume
 * runs the vote callback and opens an analytics page record that onPause closes.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d0432.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout rayBottom;
	private BaseLocalWebView localWebView;// 本地webView
	private UIAlertView alertView;// 网络提示
	// 业务数据
	private String linkUrl;// 链接
	private FrameLayout frameLoadLayout;// 加载和重试的容器
	private TextView tvClickLoad;// 重试文本
	private LinearLayout llLoadingLayout;// 加载布局
	private boolean isHideBottom;
	private ImageButton ibtnBack, ibtnGo, ibtnRefresh;// 前进，后退和刷新
	/*
	 * 是否已经访问过一次
	 */
	private boolean isFirstLoad = true;

	/**
	 * Optional; when set, userVote runs on every onResume.
	 */
	private JavaScriptInterface.VoteListener voteListener;// 投票回调
	public void setVoteListener(JavaScriptInterface.VoteListener voteListener) {
		this.voteListener = voteListener;
	}
	
	public WapFragment() {
	}

	public WapFragment(String linkUrl, boolean isHide, int hasComParam) {
		// Only the value 1 adds the common parameters through getUrlWithParams; any other value
		// keeps the URL as given.
		if (hasComParam == 1) {
			this.linkUrl = HttpPostHeader.getInstance().getUrlWithParams(
					linkUrl);
		} else {
			this.linkUrl = linkUrl;
		}
		this.isHideBottom = isHide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wap_detail_fragment, null);
		initWidget(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isHideBottom) {
			rayBottom.setVisibility(View.GONE);
		}
		loadUrl();
	}

	/*
	 * 初始化,注册事件监听器
	 */
	public void initWidget(View view) {
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		localWebView = (BaseLocalWebView) view.findViewById(R.id.localWebView);
		// The page stays hidden behind the overlay until cancelProgress reports that loading has
		// finished.
		localWebView.setVisibility(View.GONE);

		ibtnBack = (ImageButton) view.findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);

		ibtnGo = (ImageButton) view.findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);

		ibtnRefresh = (ImageButton) view.findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);

		rayBottom = (RelativeLayout) view.findViewById(R.id.rlBottomLayout);
		frameLoadLayout = (FrameLayout) view
				.findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView) view.findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) view
				.findViewById(R.id.llLoadingLayout);
		localWebView
				.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

					@Override
					public void cancelProgress() {
						frameLoadLayout.setVisibility(View.GONE);
						localWebView.setVisibility(View.VISIBLE);
					}

					@Override
					public void loadState(boolean isLoadOk) {
						// A failed load shows the retry view; a tap on it loads again.
						if (!isLoadOk) {
							webViewLoadError();
						}
					}
				});

		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true on every path means the WebView never navigates by itself. URLs
				// ending in "apk" go to the downloader, "tel:" links and empty URLs do nothing,
				// and the rest go through the host check. The "apk" test is a case-sensitive
				// suffix match.
				if (!TextUtils.isEmpty(url)) {
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, getActivity());
					} else {
						// 是否发电话
						if (!url.startsWith("tel:")) {
							// Only the portal's own pages load beside the script bridge; others open in the browser.
							if (Uri.parse(TempHttpParams.appConfing[0]).getHost().equals(Uri.parse(url).getHost())) {
								view.loadUrl(url);
							} else {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// cancel stops the page load instead of proceeding, and the error goes to the
				// verbose log under the tag "DEG".
				handler.cancel();
				Log.v("DEG", error.toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is stopped and cleared before the retry overlay replaces it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

		});

		localWebView.addJavascriptInterface(
		        new JavaScriptInterface(getActivity(), this, localWebView), "jsInterface");
	}

	/*
	 * 加载链接
	 */
	public void loadUrl() {
		// When offline, no load is attempted, and the alert and the retry overlay show at once.
		if (UIApplication.application.isHasNetWork()) {
			loadingWeb();
			 localWebView.loadUrl(linkUrl);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
			webViewLoadError();
		}
	}

	/*
	 * 网页加载错误
	 */
	public void webViewLoadError() {
		frameLoadLayout.setVisibility(View.VISIBLE);// 显示加载布局
		localWebView.setVisibility(View.GONE);// 隐藏网页
		llLoadingLayout.setVisibility(View.GONE);// 隐藏loading
		tvClickLoad.setVisibility(View.VISIBLE);// 显示重试提示
		// The whole overlay is the retry target; each error sets a new listener in place of the
		// old one.
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		localWebView.getSettings().setJavaScriptEnabled(false);
	}

	/*
	 * 网页正在加载
	 */
	public void loadingWeb() {
		// The page stays visible under the overlay, with the spinner on and the retry text off,
		// whereas webViewLoadError hides the page.
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each button maps by view id to one BaseLocalWebView navigation call; other ids are
		// ignored.
		if (v.getId() == R.id.ibtnBack) {
			localWebView.beforePage();
		} else if (v.getId() == R.id.ibtnGo) {
			localWebView.nextPage();
		} else if (v.getId() == R.id.ibtnRefresh) {
			localWebView.refresh();
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (voteListener != null) {
			voteListener.userVote();
		}
		
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}

	public void reload(){
		// Nothing happens without a user model; with one, linkUrl is passed through
		// getUrlWithParams again, stored and loaded.
		if(UIMainApplication.getInstance().getUserModel() != null){
			linkUrl = HttpPostHeader.getInstance().getUrlWithParams(
					linkUrl);
			localWebView.loadUrl(linkUrl);
		}
	}
}
