/*
 * Calls the callback's cancel method on click and ignores clicks when the callback is null; the
 * single-button dialog uses it for its only button.
 */
package com.braronia.payment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final DialogCallback callback;

	DismissClickListener(DialogCallback callback) {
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
