/*
 * Routes a click on the confirm view to the callback's confirm method; a null callback makes the
 * click a no-op.
 */
package com.braronia.payment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	private final DialogCallback callback;

	ConfirmClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback == null) {
			return;
		}
		callback.confirm();
	}
}
