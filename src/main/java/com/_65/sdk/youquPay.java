/*
 * Passes each payment to the youquSDK singleton with the activity given at construction, and
 * reports every method name as supported.
 */
package com._65.sdk;

import android.app.Activity;

public class youquPay implements IPay {
    Activity mActivity;

    public youquPay(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void pay(PayParams data) {
        youquSDK.getInstance().pay(mActivity, data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
