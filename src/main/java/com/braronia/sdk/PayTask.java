/*
 * Starts a payment from a caller's Activity and waits for its outcome. pay builds the request
 * data, passes it to WebActivity as intent extras and blocks on the shared payLock monitor.
 * WebActivity's callbacks store the outcome in the static Constants.payResult and call notifyObj,
 * which wakes this thread to read it.
 */
package com.braronia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braronia.config.Constants;
import com.braronia.crypto.DecryptUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;
import com.braronia.request.RequestFactory;

public class PayTask {

	private Activity mActivity;
	/**
	 * Same object that WebActivity.payLock refers to; the class object serves only as a
	 * process-wide monitor.
	 */
	static final Object payLock = DecryptUtil.class;
	public static RequestQueue queue;

	public PayTask(Activity mActivity) {
		this.mActivity = mActivity;
		if(queue == null){
			// The queue is static and built once with the application context, so WebActivity can
			// use PayTask.queue once any PayTask has been constructed.
			queue = Volley.newRequestQueue(mActivity.getApplicationContext());
		}
	}

	/**
	 * Opens the payment page and blocks until WebActivity posts a result.
	 */
	public synchronized String pay(String info){
		String payResult = "";
		Constants.orderNo = RequestUtils.getOrderNo(info);
		Constants.payResult = "";

		if (TextUtils.isEmpty(info)) {
			payResult = RequestUtils.buildErrorJson("7700", PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED), "", "");
		} else {
			RequestFactory requestFactory = new RequestFactory(mActivity);
			String reqData = "";
			try {
				reqData = requestFactory.buildRequest(info).toString();
			} catch (Exception e) {
				payResult = RequestUtils.buildErrorJson("7700", PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED), "", "");
				RequestUtils.reportError(Constants.orderNo, e);
				return payResult;
			}
			
			Intent intent = new Intent(mActivity, WebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("a", reqData);
			bundle.putString("b", RequestUtils.filterParams(info));
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
			try{
				synchronized(payLock){
					// Blocks the caller until WebActivity calls notifyObj, so pay must not run on
					// the main thread that WebActivity needs; an interrupt lands in the catch and
					// yields the "6600" result.
					payLock.wait();
					payResult = Constants.payResult;
				}
			}catch(Exception e){
				payResult = RequestUtils.buildErrorJson("6600", PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), "", "");
				RequestUtils.reportError(Constants.orderNo, e);
			}
		}

		return payResult;
	}
}
