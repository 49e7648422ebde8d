package com.braronia.payment;

import com.braronia.http.ErrorListener;
import com.braronia.http.VolleyError;

/**
 * Log upload errors are ignored so that reporting never raises a second failure.
 */
class LogErrorListener implements ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
