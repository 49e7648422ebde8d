/*
 * Turns server replies into result strings built by RequestUtils.buildErrorJson, either from a
 * colon-separated response body or from the data query parameter of a redirect URL. Both paths
 * read a response code and a resData or message value, then map the code to a fixed first
 * argument. Exceptions during decoding and parsing are reported under Constants.orderNo and yield
 * a fallback result instead of being thrown.
 */
package com.braronia.request;

import android.text.TextUtils;

import com.braronia.config.Constants;
import com.braronia.crypto.CipherUtil;
import com.braronia.crypto.StringEncoder;
import com.braronia.payment.GzipUtils;
import com.braronia.payment.RequestUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ResponseParser {
  /**
   * Only the text between the first and second colon is decrypted with Constants.cipherKey and
   * then URL-decoded. A reply without a colon throws inside the try and takes the fallback. The
   * decoded JSON must hold data.code and data.params.resData.
   */
  public String parseResponse(String result) {
    String[] contents = result.split(":");
    try {
      String urlDecodeResult = URLDecoder.decode(
          CipherUtil.decrypt(Constants.cipherKey, contents[1]), "utf-8");
      JSONObject response = new JSONObject(urlDecodeResult)
          .getJSONObject("data");
      JSONObject responseInnerJson = response.getJSONObject("params");
      String respDataCode = response.getString("code");
      String respData = responseInnerJson.getString("resData");
      // Code "00000" maps to "9900" and "10000" to "6600". Any other non-empty code passes an
      // empty first argument, and an empty code yields "6600" with no code or data.
      if (!TextUtils.isEmpty(respDataCode)) {
        if (respDataCode.equals("00000")) {
          return RequestUtils.buildErrorJson("9900", "", respDataCode, respData);
        }
        if (respDataCode.equals("10000")) {
          return RequestUtils.buildErrorJson("6600", "", respDataCode, respData);
        }
        return RequestUtils.buildErrorJson("", "", respDataCode, respData);
      }
      return RequestUtils.buildErrorJson("6600", "", "", "");
    } catch (Exception e) {
      String errorJson = RequestUtils.buildErrorJson("6600", "", "", "");
      RequestUtils.reportError(Constants.orderNo, e);
      return errorJson;
    }
  }

  /**
   * Returns the "6600" fallback when the URL has no query and null when no parameter is named
   * data. Otherwise it returns from the first data parameter it finds.
   */
  public String parseUrlData(String url, boolean IsUseUnionPay) {
    String[] responseUrl = url.split("\\?");
    if (responseUrl.length > 1) {
      String[] params = responseUrl[1].split("&");
      for (String param : params) {
        // Only the piece after the first "=", up to any next one, is used as the value; a missing
        // value makes nameValue[1] throw inside the try, so the fallback is returned.
        String[] nameValue = param.split("=");
        if (!TextUtils.isEmpty(nameValue[0]) && nameValue[0].equals("data")) {
          if (IsUseUnionPay) {
            try {
              // This path URL-decodes the value, turns it into bytes with StringEncoder, gunzips
              // them and parses JSON. resData is then decrypted with Constants.cipherKey and
              // URL-decoded.
              String decoded = URLDecoder.decode(nameValue[1], "utf-8");
              byte[] compressed = StringEncoder.decode(decoded);
              decoded = new String(GzipUtils.decompress(compressed));
              JSONObject response = new JSONObject(decoded);
              JSONObject responseInnerJson = response.getJSONObject("params");
              String responseCode = response.getString("code");
              String respData = responseInnerJson.getString("resData");
              respData = URLDecoder.decode(CipherUtil.decrypt(Constants.cipherKey,
                  respData), "utf-8");
              // Code "00000" gives "9900"; "10000" or an empty code falls through to "6600"; any
              // other code gives "7700".
              if (!TextUtils.isEmpty(responseCode)) {
                if (responseCode.equals("00000")) {
                  return RequestUtils.buildErrorJson("9900", "", responseCode, respData);
                } else if (!responseCode.equals("10000")) {
                  return RequestUtils.buildErrorJson("7700", "", responseCode, respData);
                }
              }
              return RequestUtils.buildErrorJson("6600", "", responseCode, respData);
            } catch (Exception e) {
              String errorJson = RequestUtils.buildErrorJson("6600", "", "", "");
              RequestUtils.reportError(Constants.orderNo, e);
              return errorJson;
            }
          } else {
            // Here the value is plain URL-encoded JSON with code and message, and the result
            // always carries "7700", with empty fields if parsing fails.
            try {
              // 做url解码
              String response = URLDecoder.decode(nameValue[1], "UTF-8");
              JSONObject json = new JSONObject(response);
              return RequestUtils.buildErrorJson("7700", "", json.getString("code"),
                  json.getString("message"));
            } catch (Exception e) {
              String errorJson = RequestUtils.buildErrorJson("7700", "", "", "");
              RequestUtils.reportError(Constants.orderNo, e);
              return errorJson;
            }
          }
        }
      }
      return null;
    } else {
      return RequestUtils.buildErrorJson("6600", "", "", "");
    }
  }
}
