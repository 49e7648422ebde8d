/*
 * Volley error listener whose handler is empty, so failed log uploads have no effect.
 */
package com.braronia.payment;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class LogErrorListener implements ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
