package com.braronia.sdk;

import com.android.volley.Response.ErrorListener;
import com.braronia.network.ResponseListener;
import com.braronia.network.toolbox.Request;

import java.util.HashMap;
import java.util.Map;

class SelectInfoRequest extends Request {
	private final String queryBody;
	final WebActivity activity;

	SelectInfoRequest(WebActivity activity, int method, String url, ResponseListener listener,
			ErrorListener errorListener, String selectInfo) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.queryBody = selectInfo;
	}

	@Override
	protected Map getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("query_body", queryBody);

		return params;
	}
}
