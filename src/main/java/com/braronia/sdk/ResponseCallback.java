/*
 * Receives the payment query response: it hides the spinner, parses a non-empty body into
 * Constants.payResult or falls back to the "6600" result on an empty one, then calls notifyObj,
 * which releases the blocked pay call and closes WebActivity.
 */
package com.braronia.sdk;

import android.text.TextUtils;

import com.braronia.config.Constants;
import com.android.volley.Response.Listener;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;

class ResponseCallback implements Listener<String> {
	final WebActivity activity;

	ResponseCallback(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String result) {
		this.handleResponse(result);
	}

	public void handleResponse(String result) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		if (!TextUtils.isEmpty(result)) {
			Constants.payResult = activity.responseParser.parseResponse(result);
		} else {
			Constants.payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
		}
		activity.notifyObj();
	}
}
