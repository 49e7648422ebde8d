/*
 * Reacts to the SSL warning dialog's callbacks: cancel closes the dialog, records a "7700" failure
 * in Constants.payResult and calls notifyObj on the owning WebActivity, ending the blocked pay
 * call.
 */
package com.braronia.sdk;

import com.braronia.config.Constants;
import com.braronia.payment.DialogCallback;
import com.braronia.payment.PaymentMessages;
import com.braronia.payment.RequestUtils;

public class SslWarningListener implements DialogCallback {
    private SslWarningTask task;

    public SslWarningListener(SslWarningTask sslWarningTask) {
        this.task = sslWarningTask;
    }

    @Override
    public void cancel() {
        this.task.dialog.dismiss();
        Constants.payResult = RequestUtils.buildErrorJson("7700", PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED), "", "");
        this.task.host.owner.notifyObj();
    }

    @Override
    public void confirm() {

    }
}
