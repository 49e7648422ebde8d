package com.braronia.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default retry policy under the form the callers use.
 */
public class RetryPolicy extends DefaultRetryPolicy {

	public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
	}
}
