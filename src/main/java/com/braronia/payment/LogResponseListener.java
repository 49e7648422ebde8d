package com.braronia.payment;

import com.braronia.network.ResponseListener;

/**
 * Ignores the log service reply. The cast assumes a String response.
 */
class LogResponseListener implements ResponseListener {

    @Override
    public void onResponse(Object response) {
        onResponse((String)response);
    }

    public void onResponse(String response) {
    }
}
