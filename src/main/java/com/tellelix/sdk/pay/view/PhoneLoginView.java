/*
 * Builds the phone-login panel on the first getRoot: phone row, code row whose get-code button
 * carries phoneCodeId, password row with a toggle, and one login/register button. Message
 * 0x10000002 from the agent re-enables and relabels the code button. getInput maps 3 to the phone,
 * 4 to the code and 2 to the password.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ViewIds;

/**
 * Phone login: a number with its SMS code and a password. A number new to the server is
 * registered with that password.
 */
public class PhoneLoginView extends BaseView {
    private LinearLayout root;
    private FieldRow phoneField, codeField, passwordField;

    public PhoneLoginView(Context context) {
        super(context);
    }

    private void buildRoot() {
        root = panel();
        addTitle(root, "手机号登录");
        phoneField = addField(root, new FieldRow(getContext()).icon(loadDrawable("phone_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_phone_hint")).build());
        // The button copies getClickListener() now, so the listener must be set before the first
        // getRoot.
        codeField = addField(root, new FieldRow(getContext()).icon(loadDrawable("key_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_verify_code_hint")).rightButton(getString("quick_regist_dialog_verify_code_send"), ViewIds.phoneCodeId(), getClickListener()).build());
        passwordField = addField(root, new FieldRow(getContext()).icon(loadDrawable("password_icon.png")).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).hint(getString("modify_pwd_dialog_early_pwd_hint")).passwordToggle().build());
        addButton(root, "登录/注册", ViewIds.phoneLoginId());
    }

    @Override
    public void handleMessage(int message, Object object) {
        // 0x10000002 resets the code button
        if (message == 268435458 && codeField != null) {
            codeField.resetRightButton("重新获取");
        }
    }

    @Override
    public String getInput(int index) {
        // This screen has no account field, so index 1 falls through to null like any other
        // unknown index.
        if (index == 3) {
            return phoneField.getValue();
        } else if (index == 4) {
            return codeField.getValue();
        }
        return index == 2 ? passwordField.getValue() : null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public View getRoot() {
        if (root == null) {
            buildRoot();
        }
        return root;
    }
}
