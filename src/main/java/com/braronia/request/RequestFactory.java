/*
 * Assembles the outgoing request string for a given external info value. buildRequest wraps an
 * envelope under a top-level "data" key. The envelope's params carry the cashier fields as JSON
 * encrypted by RequestUtils.encryptPayload. The held Context feeds every DeviceInfo lookup.
 */
package com.braronia.request;

import android.content.Context;

import com.braronia.device.DeviceInfo;
import com.braronia.model.CashierParams;
import com.braronia.model.RequestData;
import com.braronia.model.RequestEnvelope;
import com.braronia.payment.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {
  private Context context;
  public RequestFactory(Context context) {
    this.context = context;
  }

  /**
   * The cashier fields are serialized and encrypted into one string, so only the envelope fields
   * travel as plain JSON.
   */
  private RequestData buildReqData(String externalInfo) throws JSONException {
    CashierParams p = buildCashierParams(externalInfo);
    RequestData requestData = new RequestData();
    String reqData = RequestUtils.encryptPayload(p.toJson());
    requestData.setReqData(reqData);
    return requestData;
  }

  /**
   * getDeviceId runs here and again inside getDeviceInfo; the second call reads the stored value,
   * so both fields carry the same ID. The user agent field holds the full semicolon-joined device
   * string.
   */
  private CashierParams buildCashierParams(String externalInfo) {
    CashierParams cashierParams = new CashierParams();
    String deviceId = DeviceInfo.getDeviceId(this.context);
    boolean hasGlobeBill = DeviceInfo.isPackageInstalled(this.context, "");
    cashierParams.setDeviceId(deviceId);
    cashierParams.setHasGlobeBill(hasGlobeBill);
    cashierParams.setBusinessType("cashier");
    String deviceInfo = DeviceInfo.getDeviceInfo(this.context);
    cashierParams.setUserAgent(deviceInfo);
    cashierParams.setExternalInfo(externalInfo);
    return cashierParams;
  }

  /**
   * The result has the shape
   * {"data":{"device":model,"packageName":...,"params":{"reqData":...},"sdkVersion":"1.0.0"}}.
   */
  public String buildRequest(String externalInfo) throws JSONException {
    RequestEnvelope envelope = new RequestEnvelope();
    RequestData reqData = buildReqData(externalInfo);
    String model = DeviceInfo.getModel();
    String packageName = DeviceInfo.getPackageName(this.context);
    envelope.setDevice(model);
    envelope.setPackageName(packageName);
    envelope.setParams(reqData);
    envelope.setSdkVersion("1.0.0");
    JSONObject json = new JSONObject();
    json.put("data", envelope.toJson());
    return json.toString();
  }
}
