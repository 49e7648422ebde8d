package com.braronia.network;

/**
 * Receives a request's reply text.
 */
public interface ResponseListener {
	void onResponse(Object response);
}
