/*
 * Mirrors page load progress on the activity's horizontal bar and hides the bar once a load
 * reaches 100; nothing here shows it again for later pages.
 */
package com.braronia.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final WebActivity activity;

	ProgressChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		activity.mProgressBar.setProgress(newProgress);
		if (newProgress == 100) {
			activity.mProgressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(webView, newProgress);
	}
}
