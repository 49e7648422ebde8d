/*
 * Outer request object that holds app, device and SDK version details around a nested RequestData
 * and serializes them into one JSONObject.
 */
package com.braronia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEnvelope {
  private String packageName;
  private String device;
  private RequestData params;
  private String sdkVersion;

  public RequestEnvelope() {
  }

  /**
   * params must be set before this call, since its toJson is invoked directly; unset string fields
   * are left out of the result.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject data = new JSONObject();
    data.put("device", device);
    data.put("packageName", packageName);
    data.put("params", params.toJson());
    data.put("sdkVersion", sdkVersion);

    return data;
  }

  public void setParams(RequestData params) {
    this.params = params;
  }

  public void setDevice(String device) {
    this.device = device;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }
}
