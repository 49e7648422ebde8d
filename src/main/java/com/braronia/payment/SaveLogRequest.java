/*
 * Volley string request that posts an order number and an error text. Volley builds the POST body
 * by form-encoding the map that getParams returns.
 */
package com.braronia.payment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SaveLogRequest extends StringRequest {

    private final String orderNumber;
    private final String errorMessage;

    SaveLogRequest(int method, String url, Listener<String> listener, ErrorListener errorListener, String orderNo, String error) {
        super(method, url, listener, errorListener);
        this.orderNumber = orderNo;
        this.errorMessage = error;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        // The fields are orderNum and error; reportError passes non-null values for both.
        params.put("orderNum", orderNumber);
        params.put("error", errorMessage);
        return params;
    }
}
