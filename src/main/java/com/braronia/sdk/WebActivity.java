/*
 * Hosts the payment page opened by PayTask: onCreate builds a progress strip above a WebView,
 * initData gzips the "a" extra and initWebView posts it to Constants.cashierUrl. Results come from
 * return URLs, SSL cancel, failed setup, or the back-button flow, where confirming the give-up
 * dialog sends the "b" extra as an encrypted query. Every path stores Constants.payResult, then
 * calls notifyObj, which wakes the pay thread, tears down the WebView and finishes.
 */
package com.braronia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.braronia.config.Constants;
import com.braronia.crypto.DecryptUtil;
import com.braronia.payment.DialogCallback;
import com.braronia.payment.DialogFactory;
import com.braronia.payment.DimensUtils;
import com.braronia.payment.GzipUtils;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;
import com.braronia.payment.ScreenHelper;
import com.braronia.request.ResponseParser;

public class WebActivity extends Activity implements DialogCallback {
	ProgressBar mProgressBar;
	WebView mWebView = null;
	private Dialog confirmDialog;
	ProgressDialog progressDialog;
	/**
	 * Same monitor that PayTask.pay waits on; notifyObj must use this object for the wait to end.
	 */
	Object payLock = PayTask.payLock;
	/**
	 * Gzipped "pay_body=" form body posted to the cashier page.
	 */
	private byte[] data;
	/**
	 * Filtered parameters from the "b" extra; getSelectInfo replaces it with its encrypted form
	 * before sending.
	 */
	private String selectInfo;
	ResponseParser responseParser;
	/**
	 * Set when the query flow starts, even if it then ends early; after that back presses are
	 * ignored, so the give-up dialog cannot start a second query.
	 */
	private boolean killBack;

	private void getSelectInfo(){
		killBack = true;
		// No query data: report the "6600" result at once instead of sending an empty query.
		if(TextUtils.isEmpty(selectInfo)){
			Constants.payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
			notifyObj();
			return;
		}
		try {
			// Encrypts with the fixed first argument; a failure is reported and ends the page with
			// the "6600" result.
			selectInfo = DecryptUtil.encrypt("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyFB5eMwj3zbjJl1/+GpTtlPr2wTtBMKJG2nMb3oysUMHzpYN3Vnc2DlGoBdZkwkNWokkI24mL4nmVjAKiQG75WxqSFbfi8eg5s8PkXQeR3XJHgLhgi8AapcbrsY37zZWRBbPF6ODqxvQfUr04oa6vDw+/25xdI25p5kPy0oN2fKCbVkwds0gaNhIEegXDroSXXxTGSVWqfgxjkwutPJJoqtzc+jb8X6oZnRrR9Dvvx2SSafaZJvOyAyxmF6/Nw/RJdBpY5Bl61PWZFvrvati89Ny9cjUVORSTB0wMEgHn+UMMfCRY4USsb8f/lY88Yzcucat3NwTJitKDo4xRe8lRwIDAQAB", selectInfo);
		} catch (Exception e1) {
			RequestUtils.reportError(Constants.orderNo, e1);
			Constants.payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
			notifyObj();
			return;
		}
		
		// Relies on initWebView having created the dialog; ResponseCallback or ErrorCallback
		// dismisses it.
		progressDialog.show();
		Request<String> selectPost = new SelectInfoRequest(this, Request.Method.POST, Constants.selectInfoUrl, new ResponseCallback(this), new ErrorCallback(this), selectInfo);
		Log.e("Constant.SELECTPOST", selectPost.getUrl());
		selectPost.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Uses the static queue created by the PayTask constructor.
		PayTask.queue.add(selectPost);
	}

	private void initData() {
		responseParser = new ResponseParser();

		// The extras come from PayTask.pay: "a" is the built request and "b" the filtered
		// parameters.
		Bundle bundle = this.getIntent().getExtras();
		String data = bundle.getString("a");
		selectInfo = bundle.getString("b");
		
		try {
			// The form body is compressed before posting; if encoding or compression fails, the
			// page reports a "7700" failure.
			this.data =GzipUtils.compress(("pay_body=" + data).getBytes("utf-8"));
		} catch (Exception e) {
			RequestUtils.reportError(Constants.orderNo, e);
			Constants.payResult = RequestUtils.buildErrorJson("7700", PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED), "", "");
			notifyObj();
		} 
	}

	private void initWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		mWebView.setVerticalScrollBarEnabled(false);

		WebSettings settings = mWebView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Starts the POST of the gzipped body; the clients set next take over progress display and
		// URL handling.
		mWebView.postUrl(Constants.cashierUrl, data);
		mWebView.setWebChromeClient(new ProgressChromeClient(this));
		mWebView.setWebViewClient(new PayWebViewClient(this, this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(PaymentMessages.getMessage(PaymentMessages.STATUS_LOADING));
		progressDialog.setCancelable(false); // 设置是否可以通过点击Back键取消
		mWebView.setOnFocusChangeListener(new ScaleFocusListener(this));
	}

	@Override
	public void cancel() {
		// Closes only the give-up dialog; the payment page stays open and no result is sent.
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
	}

	@Override
	public void confirm() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		// Giving up starts the result query, whose callbacks end the page.
		getSelectInfo();
	}

	protected void giveUpDialog(Context context) {
		if (confirmDialog == null) {
			confirmDialog = DialogFactory.createTwoButtonDialog(context, PaymentMessages.getMessage(PaymentMessages.DIALOG_QUESTION_MESSAGE),
					PaymentMessages.getMessage(PaymentMessages.DIALOG_CANCEL_BUTTON), PaymentMessages.getMessage(PaymentMessages.DIALOG_OK_BUTTON), this);
		}
		confirmDialog.show();
	}

	protected void notifyObj() {
		synchronized (payLock) {
			// Callers store Constants.payResult before calling, so the woken pay thread reads the
			// final value.
			payLock.notify();
		}

		if (mWebView != null) {
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((LinearLayout)parent).removeView(mWebView);
			}
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so back never closes the page directly; it either asks to give up
		// or, once killBack is set, does nothing.
		if(!killBack){
			giveUpDialog(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ScreenHelper.init((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

		LinearLayout llLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(llLayout, llParam);

		mWebView = new WebView(this);

		// A 7 dp strip, converted to pixels for this screen's density.
		int progressHeight = DimensUtils.dipToPx(this, 7);
		
		mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		
		RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams relativePBParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
		relativePBParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(mProgressBar, relativePBParam);
		
		// The same params, now weighted 1, let the WebView take all the height left below the
		// progress strip.
		llParam.weight = 1;
		mWebView.setVisibility(View.VISIBLE);
		llLayout.addView(relativeLayout);
		llLayout.addView(mWebView, llParam);
		
		// initData must run first because initWebView posts the data it prepares.
		initData();
		initWebView();
	}

	@Override
	protected void onDestroy() {
		ScreenHelper.init(null);
		super.onDestroy();
		// Session cookies are cleared when the page goes away, so the next payment page starts
		// without them.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
	}
}
