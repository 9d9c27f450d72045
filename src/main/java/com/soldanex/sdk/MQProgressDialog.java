/*
 * A ProgressDialog in the device default light theme that also stores an auto flag, false at
 * first, and a tips string, which it only keeps for callers to read back.
 */
package com.soldanex.sdk;

import android.app.ProgressDialog;
import android.content.Context;

class MQProgressDialog extends ProgressDialog {

    private boolean mAutoFlag;
    private String mTips;

    public MQProgressDialog(Context context) {
        super(context, THEME_DEVICE_DEFAULT_LIGHT);
        mAutoFlag = false;
    }

    public boolean getAutoFlag() {
        return mAutoFlag;
    }
    public void setAutoFlag(boolean autoFlag) {
        mAutoFlag = autoFlag;
    }
    public void setTips(String tips) {
        mTips = tips;
    }
    public String getTips() {
        return mTips;
    }

}
