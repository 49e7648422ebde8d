package com.braronia.payment;

import com.android.volley.Response.Listener;

/**
 * Ignores the log service reply.
 */
class LogResponseListener implements Listener<String> {

    @Override
    public void onResponse(String response) {
    }
}
