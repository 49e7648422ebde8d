/*
 * Receives the dialog's button choices; the listeners in this package call confirm or cancel.
 */
package com.braronia.payment;

public interface DialogCallback {
	void confirm();
	void cancel();
}
