/*
 * Handles a failed network request for the payment query started by WebActivity: it hides the
 * spinner, stores a "6600" processing result in the shared Constants.payResult and calls notifyObj
 * so the waiting pay call returns.
 */
package com.braronia.sdk;

import com.braronia.config.Constants;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;

class ErrorCallback implements ErrorListener {
	final WebActivity activity;

	ErrorCallback(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Constants.payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
		activity.notifyObj();
	}

}
