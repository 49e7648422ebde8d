/*
 * Forwards a click on the cancel view to the callback's cancel method, and does nothing when no
 * callback was given.
 */
package com.braronia.payment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final DialogCallback callback;

	CancelClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			return;
		}
		callback.cancel();
	}
}
