/*
 * Shows the SSL warning dialog on the UI thread; PayWebViewClient posts one task per SSL error.
 * The dialog is built once per task, cannot be dismissed with back, and routes its button to
 * SslWarningListener.
 */
package com.braronia.sdk;

import android.app.Dialog;
import android.webkit.SslErrorHandler;

import com.braronia.payment.DialogFactory;

public class SslWarningTask implements Runnable {
	final PayWebViewClient host;
	final SslErrorHandler handler;
	Dialog dialog;

	SslWarningTask(PayWebViewClient host, SslErrorHandler handler) {
		this.host = host;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (dialog == null) {
			dialog = DialogFactory.createSingleButtonDialog(host.owner, "网站的安全证书有问题！", "确定", new SslWarningListener(this));
			dialog.setCancelable(false);
		}
		dialog.show();
	}
}
