/*
 * Drives whole payments through PayExample. pay runs PayTask on a worker thread that waits while
 * WebActivity shows the cashier, and the payer's action (return, fail, back or ssl) or a page
 * callback decides what pay returns. GatewayStub answers the result query and collects logs. Tests
 * switch it to paid or point the query address at a closed port. After each test, PayTask.payLock
 * is notified so a payer still waiting can end, and then the server stops.
 */
package com.braronia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.braronia.config.Constants;
import com.braronia.crypto.CipherUtil;
import com.braronia.example.PayExample;
import com.braronia.payment.GzipUtils;
import com.braronia.payment.PaymentMessages;

import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** One test a job, through PayTask and WebActivity as the example joins them. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/**
	 * amount is not among the kept keys, so extra b below carries only the first four pairs.
	 */
	private static final String INFO = "merNo=10001&gatewayNo=10001001&orderNo=A1001&payType=card&amount=9.99";
	private PayExample app;

	@Before
	public void open() throws Exception {
		app = PayExample.open();
	}

	@After
	public void close() throws Exception {
		// notifyAll needs the lock's monitor, and the join bounds a payer that still has not
		// finished to five seconds.
		synchronized (PayTask.payLock) {
			PayTask.payLock.notifyAll();
		}
		if (app.payer != null) {
			app.payer.join(5000);
		}
		app.gateway.stop();
	}

	/**
	 * One full payment: open the cashier, act, then idle the main looper until pay returns its
	 * JSON.
	 */
	private JSONObject payAndAct(String action) throws Exception {
		app.pay(INFO);
		app.act(action);
		return new JSONObject(app.result());
	}

	@Test
	public void payOpensTheCashierWithTheSealedOrder() throws Exception {
		app.pay(INFO);
		// Extra a is the cashier request, whose data carries the device model, the merchant's
		// package name and the SDK version.
		JSONObject data = new JSONObject(app.page.getIntent().getStringExtra("a")).getJSONObject("data");
		assertEquals(Build.MODEL, data.getString("device"));
		assertEquals(app.merchant.getPackageName(), data.getString("packageName"));
		assertEquals("1.0.0", data.getString("sdkVersion"));
		String reqData = data.getJSONObject("params").getString("reqData");
		// reqData is framed as eight hex digits of key length k, the sealed key, eight hex digits
		// of payload length, then the payload, so the payload starts at 16 + k.
		int keyLength = Integer.parseInt(reqData.substring(0, 8), 16);
		String payload = reqData.substring(16 + keyLength);
		assertEquals(payload.length(), Integer.parseInt(reqData.substring(8 + keyLength, 16 + keyLength), 16));
		// The payload is Triple DES under Constants.randomKey over URL-encoded JSON, and the raw
		// info comes back as externalInfo.
		JSONObject order = new JSONObject(URLDecoder.decode(CipherUtil.decrypt(Constants.randomKey, payload), "utf-8"));
		assertEquals(INFO, order.getString("externalInfo"));
		assertEquals("cashier", order.getString("businessType"));
		assertEquals("merNo=10001&gatewayNo=10001001&orderNo=A1001&payType=card", app.page.getIntent().getStringExtra("b"));
		// WebActivity's private data field holds the gzip'd form body, which is pay_body= followed
		// by extra a.
		byte[] body = ReflectionHelpers.getField(app.page, "data");
		assertEquals("pay_body=" + app.page.getIntent().getStringExtra("a"), new String(GzipUtils.decompress(body), "utf-8"));

		// Empty info opens no cashier: pay answers 7700 and page stays null.
		app.pay("");
		assertEquals("7700", new JSONObject(app.result()).getString("code"));
		assertNull(app.page);
	}

	@Test
	public void cashierReturnAnswersFromTheUrl() throws Exception {
		// The gateway starts unpaid, so a returnFlag=1 return maps detail 10000 to 6600.
		JSONObject unpaid = payAndAct("return");
		assertEquals("6600", unpaid.getString("code"));
		assertEquals("10000", unpaid.getJSONObject("optionl").getString("detailCode"));

		app.gateway.setPaid(true);
		JSONObject paid = payAndAct("return");
		assertEquals("9900", paid.getString("code"));
		assertEquals("paid", paid.getJSONObject("optionl").getString("detailMessage"));

		// A returnFlag=0 return is 7700 even with detail 00000, and the gateway's text is kept as
		// detailMessage.
		JSONObject failed = payAndAct("fail");
		assertEquals("7700", failed.getString("code"));
		assertEquals("00000", failed.getJSONObject("optionl").getString("detailCode"));
		assertEquals("paid", failed.getJSONObject("optionl").getString("detailMessage"));

		app.pay(INFO);
		// Any other address loads in the WebView and leaves the payer waiting.
		shadowOf(app.page.mWebView).getWebViewClient().shouldOverrideUrlLoading(app.page.mWebView, "https://bank.example/3ds");
		assertEquals("https://bank.example/3ds", shadowOf(app.page.mWebView).getLastLoadedUrl());
		assertEquals(Thread.State.WAITING, app.payer.getState());
	}

	@Test
	public void backCancelKeepsWaitingAndConfirmQueriesTheGateway() throws Exception {
		app.pay(INFO);
		// Back shows a confirm dialog. Cancel only dismisses it, so the payer keeps waiting.
		app.page.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		PayExample.click(dialog, PaymentMessages.getMessage(PaymentMessages.DIALOG_CANCEL_BUTTON));
		assertFalse(dialog.isShowing());
		assertEquals(Thread.State.WAITING, app.payer.getState());

		// Confirm sends the result query, which the unpaid gateway answers with 10000.
		app.act("back");
		JSONObject answer = new JSONObject(app.result());
		assertEquals("6600", answer.getString("code"));
		assertEquals("10000", answer.getJSONObject("optionl").getString("detailCode"));
		String queryBody = app.gateway.queries.poll();
		// The query body has a fixed length here and must not contain merNo in plain text.
		assertEquals(344, queryBody.length());
		assertFalse(queryBody.contains("merNo"));

		// Binding and then closing a socket leaves a local port with nothing listening, so the
		// query cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constants.selectInfoUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/selectInfo";
		}
		// An unreachable gateway still answers 6600, with the processing message rather than the
		// failed one.
		JSONObject unreachable = payAndAct("back");
		assertEquals("6600", unreachable.getString("code"));
		assertEquals(PaymentMessages.getMessage(PaymentMessages.STATUS_PROCESSING), unreachable.getString("message"));
	}

	@Test
	public void certificateWarningAnswersFailed() throws Exception {
		// Confirming the certificate warning ends the payment as 7700 with the failed message.
		JSONObject answer = payAndAct("ssl");
		assertEquals("7700", answer.getString("code"));
		assertEquals(PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED), answer.getString("message"));
	}

	@Test
	public void progressHidesTheBarAt100() throws Exception {
		app.pay(INFO);
		// Progress below 100 shows the bar at that value, and 100 hides it as GONE.
		shadowOf(app.page.mWebView).getWebChromeClient().onProgressChanged(app.page.mWebView, 40);
		assertEquals(40, app.page.mProgressBar.getProgress());
		assertEquals(View.VISIBLE, app.page.mProgressBar.getVisibility());
		shadowOf(app.page.mWebView).getWebChromeClient().onProgressChanged(app.page.mWebView, 100);
		assertEquals(View.GONE, app.page.mProgressBar.getVisibility());
	}

	@Test
	public void failureReachesTheLogService() throws Exception {
		// Builds a merNo of 300 x's; the log must still carry orderNum A1002.
		StringBuilder longInfo = new StringBuilder("orderNo=A1002&merNo=");
		for (int i = 0; i < 300; i++) {
			longInfo.append('x');
		}
		app.pay(longInfo.toString());
		app.act("back");
		assertEquals("6600", new JSONObject(app.result()).getString("code"));
		Map<String, String> log = app.gateway.logs.poll(10, TimeUnit.SECONDS);
		assertEquals("A1002", log.get("orderNum"));
		// The logged error holds a stack trace through WebActivity.getSelectInfo, so the failure
		// arises in the result query after back is confirmed.
		assertTrue(log.get("error").contains("at com.braronia.sdk.WebActivity.getSelectInfo"));
	}
}
