package com.braronia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braronia.payment.PaymentMessages;
import com.braronia.sdk.PayTask;
import com.braronia.sdk.WebActivity;
import com.braronia.stubs.GatewayStub;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the merchant app and the payer against the gateway stand-in:
 * mvn -q test -Dtest=PayExample -Dpay.info='merNo=…&orderNo=…' -Dpay.action=return|fail|back|ssl
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
	public GatewayStub gateway;
	public Activity merchant;
	public Thread payer;
	public volatile String result;
	public WebActivity page;

	@Test
	public void run() throws Exception {
		PayExample app = open();
		app.pay(System.getProperty("pay.info", ""));
		// No page means pay already returned, so there is nothing to act on.
		if (app.page != null) {
			app.act(System.getProperty("pay.action", "return"));
		}
		System.out.println("pay returned: " + app.result());
		String query = app.gateway.queries.poll();
		if (query != null) {
			System.out.println("the gateway received query_body: " + query);
		}
		// The log is posted in the background; null after 2 s means none came.
		Map<String, String> log = app.gateway.logs.poll(2, TimeUnit.SECONDS);
		System.out.println(log == null ? "the log service received nothing"
				: "the log service received orderNum=" + log.get("orderNum") + ", error:\n" + log.get("error"));
		app.gateway.stop();
	}

	/** Starts the stand-in, points the SDK at it and opens the merchant's activity. */
	public static PayExample open() throws Exception {
		PayExample app = new PayExample();
		app.gateway = new GatewayStub();
		app.gateway.pointSdkHere();
		app.merchant = Robolectric.setupActivity(Activity.class);
		return app;
	}

	/** pay(info) on a worker thread; once it waits, opens WebActivity from the intent that it started. */
	public void pay(final String info) throws InterruptedException {
		page = null;
		// pay blocks until the page answers, so it runs off the test thread; result is volatile
		// because this thread writes it.
		payer = new Thread(() -> result = new PayTask(merchant).pay(info));
		payer.start();
		Intent intent = null;
		// Ends early when pay returns without starting an activity, as it does for empty info.
		while (intent == null && payer.isAlive()) {
			intent = shadowOf(merchant).getNextStartedActivity();
			Thread.sleep(5);
		}
		// The page is built only after pay is parked in its wait, so it never answers a payer that
		// is not yet waiting.
		while (payer.isAlive() && payer.getState() != Thread.State.WAITING) {
			Thread.sleep(5);
		}
		if (intent != null && payer.isAlive()) {
			page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		}
	}

	/** The payer: return, fail, back (then Confirm) or ssl (then the warning's button). */
	public void act(String action) throws Exception {
		WebView webView = find(page.getWindow().getDecorView(), WebView.class, null);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		if (action.equals("return") || action.equals("fail")) {
			client.shouldOverrideUrlLoading(webView, gateway.cashierReturn(action.equals("return")));
		} else if (action.equals("back")) {
			page.onBackPressed();
			click(ShadowDialog.getLatestDialog(), PaymentMessages.getMessage(PaymentMessages.DIALOG_OK_BUTTON));
		} else if (action.equals("ssl")) {
			// Passes no handler or error, so this holds only while the client uses neither.
			client.onReceivedSslError(webView, null, null);
			// Matched by fixed text, unlike back, whose button text comes from PaymentMessages.
			click(ShadowDialog.getLatestDialog(), "确定");
		} else {
			throw new IllegalArgumentException("pay.action is return, fail, back or ssl");
		}
	}

	/** Idles the main looper, which delivers Volley's replies, until pay returns (30 s at most). */
	public String result() throws InterruptedException {
		// 300 rounds of idle plus a 100 ms join bound the wait at about 30 s; result stays null if
		// pay has not returned.
		for (int i = 0; i < 300 && payer.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			payer.join(100);
		}
		return result;
	}

	public static void click(Dialog dialog, String text) {
		// find gives null when no view matches, and this then throws NullPointerException.
		find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
	}

	/** The first view of the type below root, with the given text where text is not null. */
	public static <T extends View> T find(View root, Class<T> type, String text) {
		// The text check casts to TextView, so a text needs a TextView type.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth first in child order; the first match wins.
				T found = find(group.getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
