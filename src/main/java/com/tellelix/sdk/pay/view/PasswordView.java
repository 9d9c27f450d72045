/*
 * Builds the password panel on the first getRoot: account row, code row whose get-code button
 * carries passwordCodeId, new-password row with a show/hide toggle, and the confirm button. It
 * then prefills the account from the login info cached in MidCache under "mid_login_info".
 * getInput maps 1 to the account, 4 to the code and 2 to the new password, and returns null
 * otherwise.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;

import com.tellelix.common.MidCache;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ViewIds;

/**
 * Forgotten or changed password: the account, the SMS code sent to its phone and the new
 * password. The account logged in is filled in.
 */
public class PasswordView extends BaseView {
    private LinearLayout root;
    private FieldRow userField, codeField, passwordField;

    public PasswordView(Context context) {
        super(context);
    }

    private void buildRoot() {
        root = panel();
        addTitle(root, "找回密码");
        userField = addField(root, new FieldRow(getContext()).icon(loadDrawable("user_icon_sdk.png")).hint("请输入账号").build());
        // TYPE_CLASS_PHONE brings up the numeric keypad for the code.
        codeField = addField(root, new FieldRow(getContext()).icon(loadDrawable("key_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_verify_code_hint")).rightButton(getString("quick_regist_dialog_verify_code_send"), ViewIds.passwordCodeId(), getClickListener()).build());
        passwordField = addField(root, new FieldRow(getContext()).icon(loadDrawable("password_icon.png")).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).hint("请输入新密码").passwordToggle().build());
        addButton(root, "确定", ViewIds.passwordConfirmId());
        // Runs after the rows exist. A null result or a null userName leaves the account field
        // empty for typing.
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (info != null && info.userName != null) {
            userField.setValue(info.userName);
        }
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
        if (index == 1) {
            return userField.getValue();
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
