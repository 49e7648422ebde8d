package com.braronia.network.toolbox;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.braronia.network.ResponseListener;

/**
 * A form request: subclasses give the fields in getParams(), and the reply text goes to the
 * ResponseListener.
 */
public class Request extends StringRequest {

	public Request(int method, String url, ResponseListener listener, Response.ErrorListener errorListener) {
		super(method, url, listener::onResponse, errorListener);
	}
}
