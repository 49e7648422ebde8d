/*
 * Volley string request for the payment query: getParams supplies a single "query_body" form field
 * holding the string given to the constructor, which Volley encodes as the body of the POST built
 * in WebActivity.getSelectInfo.
 */
package com.braronia.sdk;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SelectInfoRequest extends StringRequest {
	private final String queryBody;
	final WebActivity activity;

	SelectInfoRequest(WebActivity activity, int method, String url, Listener<String> listener,
			ErrorListener errorListener, String selectInfo) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.queryBody = selectInfo;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("query_body", queryBody);

		return params;
	}
}
