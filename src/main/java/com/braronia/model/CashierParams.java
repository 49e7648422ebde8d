/*
 * Mutable holder for the cashier request fields, filled through setters and turned into a
 * JSONObject with the same five keys. hasGlobeBill defaults to false, and the string fields stay
 * null until set.
 */
package com.braronia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierParams {
  private String deviceId;
  private boolean hasGlobeBill;
  private String userAgent;
  private String businessType;
  private String externalInfo;

  public CashierParams() {
  }

  /**
   * JSONObject.put with a null value removes the key, so any string field left unset is simply
   * absent from the output.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject data = new JSONObject();
    data.put("deviceId", deviceId);
    data.put("hasGlobeBill", hasGlobeBill);
    data.put("businessType", businessType);
    data.put("userAgent", userAgent);
    data.put("externalInfo", externalInfo);

    return data;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setHasGlobeBill(boolean hasGlobeBill) {
    this.hasGlobeBill = hasGlobeBill;
  }

  public void setBusinessType(String businessType) {
    this.businessType = businessType;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public void setExternalInfo(String externalInfo) {
    this.externalInfo = externalInfo;
  }
}
