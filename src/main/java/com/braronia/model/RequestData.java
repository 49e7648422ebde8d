/*
 * Wraps one payload string, already encrypted by the caller, and emits it as {"reqData": ...}.
 */
package com.braronia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestData {
  private String reqData;

  public RequestData() {
  }

  public JSONObject toJson() throws JSONException {
    JSONObject requestData = new JSONObject();
    requestData.put("reqData", reqData);

    return requestData;
  }

  public void setReqData(String reqData) {
    this.reqData = reqData;
  }
}
