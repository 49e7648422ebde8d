/*
 * Feeds ResponseParser the gateway's two reply shapes, which GatewayStub builds: the sealed
 * result-query reply and the cashier's return address. It checks the code and detailCode of the
 * JSON that comes back. Before each test the example app opens and a PayTask is built on its
 * activity. After each test the HTTP server stops.
 */
package com.braronia.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braronia.config.Constants;
import com.braronia.example.PayExample;
import com.braronia.sdk.PayTask;
import com.braronia.stubs.GatewayStub;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	private final ResponseParser parser = new ResponseParser();
	private PayExample app;

	@Before
	public void open() throws Exception {
		app = PayExample.open();
		new PayTask(app.merchant);
	}

	@After
	public void close() {
		app.gateway.stop();
	}

	/**
	 * Reduces an answer to code/detailCode, so "9900/00000" means code 9900 with detail 00000.
	 */
	private static String codes(String json) throws Exception {
		JSONObject answer = new JSONObject(json);
		return answer.getString("code") + "/" + answer.getJSONObject("optionl").getString("detailCode");
	}

	@Test
	public void queryReplyCodes() throws Exception {
		// Detail 00000 maps to 9900 and 10000 to 6600, while 30000 leaves code empty.
		assertEquals("9900/00000", codes(parser.parseResponse(GatewayStub.sealedReply("00000", "paid"))));
		assertEquals("6600/10000", codes(parser.parseResponse(GatewayStub.sealedReply("10000", "unpaid"))));
		assertEquals("/30000", codes(parser.parseResponse(GatewayStub.sealedReply("30000", "refused"))));
		// A reply that cannot be read gives 6600 with no detail.
		assertEquals("6600/", codes(parser.parseResponse("no reply")));
	}

	@Test
	public void cashierReturnCodes() throws Exception {
		assertEquals("9900/00000", codes(parser.parseUrlData(GatewayStub.returnUrl(true, "00000", "paid"), true)));
		assertEquals("6600/10000", codes(parser.parseUrlData(GatewayStub.returnUrl(true, "10000", "unpaid"), true)));
		// A returnFlag=1 refusal with detail 30000 maps to 7700 and keeps the decrypted text as
		// detailMessage.
		JSONObject refused = new JSONObject(parser.parseUrlData(GatewayStub.returnUrl(true, "30000", "refused"), true));
		assertEquals("7700", refused.getString("code"));
		assertEquals("refused", refused.getJSONObject("optionl").getString("detailMessage"));
		// The plain returnFlag=0 refusal also maps to 7700.
		assertEquals("7700/30000", codes(parser.parseUrlData(GatewayStub.returnUrl(false, "30000", "refused"), false)));
		// Quotes inside a plain message must come through intact in detailMessage.
		JSONObject quoted = new JSONObject(parser.parseUrlData(GatewayStub.returnUrl(false, "30000", "Card \"refused\""), false));
		assertEquals("Card \"refused\"", quoted.getJSONObject("optionl").getString("detailMessage"));
	}

	@Test
	public void malformedCashierReturns() throws Exception {
		// Sets orderNo so the logged failure below can be matched to it.
		Constants.orderNo = "A1001";
		// A return address without a query gives 6600 with no detail, and returnFlag=1 without
		// data gives null.
		assertEquals("6600/", codes(parser.parseUrlData("https://cashier.example/done", true)));
		assertNull(parser.parseUrlData("https://cashier.example/done?returnFlag=1&x=1", true));
		// Unparseable plain data gives 7700, and Base64 that is not gzip gives 6600.
		assertEquals("7700/", codes(parser.parseUrlData("https://cashier.example/done?returnFlag=0&data=%7Bnot", false)));
		assertEquals("6600/", codes(parser.parseUrlData("https://cashier.example/done?returnFlag=1&data=bm90Z3ppcA%3D%3D", true)));
		// A malformed case posts a log carrying Constants.orderNo, and the poll waits up to ten
		// seconds for it to arrive.
		Map<String, String> log = app.gateway.logs.poll(10, TimeUnit.SECONDS);
		assertEquals("A1001", log.get("orderNum"));
	}
}
