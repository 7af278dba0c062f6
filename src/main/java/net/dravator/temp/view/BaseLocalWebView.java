/*
 * Turns JavaScript on and reports the end of loading through a WebChromeClient: when progress
 * reaches 100, the listener's cancelProgress runs. It also adds back, forward and reload calls.
 */
package net.dravator.temp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** A WebView with JavaScript, a load-progress listener and back/forward/refresh. */
public class BaseLocalWebView extends WebView {
	public interface WebViewLoadProgressLisenter {
		/** The page has loaded. */
		void cancelProgress();

		void loadState(boolean isLoadOk);
	}

	private WebViewLoadProgressLisenter progressLisenter;

	@SuppressLint("SetJavaScriptEnabled")
	public BaseLocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// Set once here; a later setWebChromeClient call would replace this client and end the
		// cancelProgress calls.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100 && progressLisenter != null) {
					progressLisenter.cancelProgress();
				}
			}
		});
	}

	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter progressLisenter) {
		this.progressLisenter = progressLisenter;
	}

	/**
	 * Does nothing at the start of the history, so it never leaves the page.
	 */
	public void beforePage() {
		if (canGoBack()) {
			goBack();
		}
	}

	/**
	 * Does nothing at the end of the history.
	 */
	public void nextPage() {
		if (canGoForward()) {
			goForward();
		}
	}

	public void refresh() {
		reload();
	}
}
