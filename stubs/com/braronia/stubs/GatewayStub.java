/*
 * Stand-in for the payment gateway, a billing service that is not rebuilt: it answers the result
 * query and takes the SDK's error logs over HTTP on 127.0.0.1, and gives the address that the
 * cashier page opens when the payer is done. It answers unpaid (10000) unless its caller sets it
 * paid (00000). It serves no cashier page and keeps no order book.
 */
package com.braronia.stubs;

import com.braronia.config.Constants;
import com.braronia.crypto.CipherUtil;
import com.braronia.payment.GzipUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class GatewayStub {
	private final HttpServer server;
	private volatile boolean paid;
	/** The query_body fields received, oldest first. */
	public final BlockingQueue<String> queries = new LinkedBlockingQueue<>();
	/** The log service's posts, each as its form fields (orderNum, error). */
	public final BlockingQueue<Map<String, String>> logs = new LinkedBlockingQueue<>();

	public GatewayStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/selectInfo", exchange -> {
			queries.add(form(exchange).get("query_body"));
			try {
				answer(exchange, sealedReply(code(), state()));
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.createContext("/saveSDKLog", exchange -> {
			logs.add(form(exchange));
			answer(exchange, "ok");
		});
		server.start();
	}

	/** Points the SDK's cashier, query and log addresses at this stand-in. */
	public void pointSdkHere() {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Constants.cashierUrl = base + "/cashier";
		Constants.selectInfoUrl = base + "/selectInfo";
		Constants.saveLogUrl = base + "/saveSDKLog";
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void stop() {
		server.stop(0);
	}

	/** The address the cashier page opens when the payer is done (returnFlag 1) or gives up (0). */
	public String cashierReturn(boolean success) throws Exception {
		return returnUrl(success, code(), state());
	}

	/** returnFlag=1 carries resData, sealed and gzip'd; returnFlag=0 carries the message in plain. */
	public static String returnUrl(boolean success, String code, String text) throws Exception {
		JSONObject data = new JSONObject().put("code", code);
		if (!success) {
			return Constants.cashierUrl + "?returnFlag=0&data=" + encode(data.put("message", text).toString());
		}
		data.put("params", new JSONObject().put("resData", CipherUtil.encrypt(Constants.cipherKey, encode(text))));
		byte[] zipped = GzipUtils.compress(data.toString().getBytes(StandardCharsets.UTF_8));
		return Constants.cashierUrl + "?returnFlag=1&data=" + encode(Base64.getEncoder().encodeToString(zipped));
	}

	/** The result query's reply: a label, ':', then the sealed, URL-encoded reply JSON. */
	public static String sealedReply(String code, String resData) throws Exception {
		JSONObject data = new JSONObject().put("code", code).put("params", new JSONObject().put("resData", resData));
		return "data:" + CipherUtil.encrypt(Constants.cipherKey, encode(new JSONObject().put("data", data).toString()));
	}

	private String code() {
		return paid ? "00000" : "10000";
	}

	private String state() {
		return paid ? "paid" : "unpaid";
	}

	private static String encode(String text) throws IOException {
		return URLEncoder.encode(text, "utf-8");
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			fields.put(URLDecoder.decode(nameValue[0], "utf-8"),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "utf-8") : "");
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
