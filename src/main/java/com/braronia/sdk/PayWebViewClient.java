/*
 * Turns navigation in the payment WebView into the payment result. URLs carrying a return flag go
 * to handlePayResult, which stores the parsed result in Constants.payResult and calls notifyObj.
 * Other URLs are loaded explicitly, and SSL errors go to SslWarningTask on the UI thread.
 */
package com.braronia.sdk;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braronia.config.Constants;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;

public class PayWebViewClient extends WebViewClient {
	final WebActivity host;
	final WebActivity owner;

	public PayWebViewClient(WebActivity host, WebActivity owner) {
		this.host = host;
		this.owner = owner;
	}

	private void handlePayResult(String url, boolean success) {
		String payResult = host.responseParser.parseUrlData(url, success);
		if (!TextUtils.isEmpty(payResult)) {
			Constants.payResult = payResult;
		} else {
			// An empty parse falls back to the "6600" result, so the waiting pay call still gets a
			// non-empty answer.
			Constants.payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
		}
		host.notifyObj();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		owner.runOnUiThread(new SslWarningTask(this, handler));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Plain substring tests with success checked first, so a URL containing both flags
			// counts as success.
			if (url.contains("returnFlag=1")) {
				this.handlePayResult(url, true);
			} else if(url.contains("returnFlag=0")) {
				this.handlePayResult(url, false);
			} else {
				host.mWebView.loadUrl(url);
			}

		}
		// Returning true for every URL stops the WebView from navigating by itself, so only the
		// explicit loadUrl above follows links.
		return true;
	}
}
