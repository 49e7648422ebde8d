/*
 * Helpers for payment requests. They trim a query string to a few identifying fields, pull orderNo
 * from one, build an error JSON string and encrypt a JSON payload. They also post stack traces to
 * a log endpoint through the shared Volley queue.
 */
package com.braronia.payment;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.braronia.config.Constants;
import com.braronia.crypto.CipherUtil;
import com.braronia.crypto.DecryptUtil;
import com.braronia.exception.SdkException;
import com.braronia.sdk.PayTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RequestUtils {

    /**
     * Left-pads the hex form of num to 8 digits, for example 344 gives 00000158. Zero or a
     * negative number gives 00000000, and more than 8 digits throws SdkException.
     */
    private static String toEightDigitHex(int num) throws SdkException {
        if (num > 0) {
            String originalStr = Integer.toHexString(num);
            int len = originalStr.length();
			if (len > 8) {
				throw new SdkException("数字的位数大于8位，该数字异常");
			}
			if (8 == len) {
				return originalStr;
			} else {
				int times = 8 - len;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < times; i++) {
					sb.append("0");
				}
				sb.append(originalStr);
				return sb.toString();
			}
        } else {
        	return "00000000";
		}
    }

    /**
     * Keeps only the merNo, gatewayNo, orderNo and payType pairs, in input order and matched by
     * exact, case-sensitive key. For example, merNo=1&amount=5&orderNo=9 gives merNo=1&orderNo=9.
     * Empty input, or no matching pair, gives an empty string.
     */
    public static String filterParams(String queryString) {
        if (TextUtils.isEmpty(queryString)) {
            return "";
        }
        String params[] = queryString.split("&");
		int len = params.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			String param[] = params[i].split("=");

			if (param[0].equals("merNo")
					|| param[0].equals("gatewayNo")
					|| param[0].equals("orderNo")
					|| param[0].equals("payType")
			){
				sb.append(params[i]);
				sb.append("&");
			}
		}
		String filteredStr = sb.toString();
		if (!TextUtils.isEmpty(filteredStr) && (filteredStr.length() >= 1)) {
			// Drops the trailing & left by the loop.
			filteredStr = filteredStr.substring(0, sb.length() - 1);
		} else {
			filteredStr = "";
		}

		return filteredStr;
    }

	/**
	 * Null arguments become empty strings. Values are escaped as JSON string content, and the key
	 * "optionl" is kept as the reader expects it.
	 */
	public static String buildErrorJson(String errorCode, String errorMessage, String detailCode, String detailMessage) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"code\":");
		sb.append("\"");
		if (errorCode == null) {
			sb.append("");
		} else {
			sb.append(escape(errorCode));
		}
		sb.append("\",\"message\":");
		sb.append("\"");
		if (errorMessage == null) {
			sb.append("");
		} else {
			sb.append(escape(errorMessage));
		}
		sb.append("\",\"optionl\":");
		sb.append("{\"detailCode\":");
		sb.append("\"");
		if (detailCode == null) {
			sb.append("");
		} else {
			sb.append(escape(detailCode));
		}
		sb.append("\",\"detailMessage\":");
		sb.append("\"");
		if (detailMessage == null) {
			sb.append("");
		} else {
			sb.append(escape(detailMessage));
		}
		sb.append("\"}}");
		return sb.toString();
	}

	/**
	 * JSONObject.quote escapes the text and adds surrounding quotes, which are cut off here; for
	 * example, the input a"b becomes a\"b.
	 */
	private static String escape(String value) {
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Seals a fresh random key with the embedded RSA public key and encrypts the URL-encoded
	 * payload with that random key.
	 */
	public static String encryptPayload(JSONObject data) {
		String originalData = data.toString();
		String randomKey = RandomStringGenerator.generate();
		// Overwrites the shared Constants.randomKey on every call with this payload's key.
		Constants.randomKey = randomKey;
		StringBuilder sb = new StringBuilder();
		try {
			// 密钥
			String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyFB5eMwj3zbjJl1/+GpTtlPr2wTtBMKJG2nMb3oysUMHzpYN3Vnc2DlGoBdZkwkNWokkI24mL4nmVjAKiQG75WxqSFbfi8eg5s8PkXQeR3XJHgLhgi8AapcbrsY37zZWRBbPF6ODqxvQfUr04oa6vDw+/25xdI25p5kPy0oN2fKCbVkwds0gaNhIEegXDroSXXxTGSVWqfgxjkwutPJJoqtzc+jb8X6oZnRrR9Dvvx2SSafaZJvOyAyxmF6/Nw/RJdBpY5Bl61PWZFvrvati89Ny9cjUVORSTB0wMEgHn+UMMfCRY4USsb8f/lY88Yzcucat3NwTJitKDo4xRe8lRwIDAQAB";
			// RSA加密
			String sealedKey = DecryptUtil.encrypt(rsaPublicKey, randomKey);
			// Framing: 8 hex digits for the sealed key's length, then the sealed key, then the
			// same pattern for the cipher text.
			sb.append(toEightDigitHex(sealedKey.length()));
			sb.append(sealedKey);
			String params = URLEncoder.encode(originalData, "utf-8");
			String cipherText = CipherUtil.encrypt(randomKey, params);

			sb.append(toEightDigitHex(cipherText.length()));
			sb.append(cipherText);

		} catch (Exception e) {
			// On any exception the failure is reported, and whatever was appended so far is
			// returned, possibly an empty string.
			reportError(Constants.orderNo, e);
		}
		return sb.toString();
	}

	/**
	 * Needs PayTask.queue to be set up before the call. The request is only queued, and its reply
	 * or error is ignored.
	 */
	public static void reportError(String orderNo, Throwable e) {
		if(TextUtils.isEmpty(orderNo))
		{
			orderNo = "";
		}
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));

		Request<String> request = new SaveLogRequest(Request.Method.POST,
				Constants.saveLogUrl, new LogResponseListener(), new LogErrorListener(),
				orderNo, stackTrace.toString());
		// 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		PayTask.queue.add(request);
	}

	/**
	 * Returns the last orderNo value, undecoded, or an empty string. A value that contains = keeps
	 * only the part before it, for example orderNo=a=b gives a.
	 */
	public static String getOrderNo(String postData){
		String orderNo = "";
		if(!TextUtils.isEmpty(postData))
		{
			String params[] = postData.split("&");
			int len = params.length;
			for (int i = 0; i < len; i++) {
				String param[] = params[i].split("=");
				if (param[0].equals("orderNo")) {
					if (param.length > 1) {
						orderNo = param[1];
					}
				}
			}
		}
		return orderNo;
	}
}
