/*
 * Each time the WebView gains focus, resets its initial scale to 0 (WebView's default); failures
 * are only printed.
 */
package com.braronia.sdk;

import android.view.View;

class ScaleFocusListener implements View.OnFocusChangeListener {
	final WebActivity activity;

	ScaleFocusListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			try {
				activity.mWebView.setInitialScale(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
