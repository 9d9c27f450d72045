/*
 * Builds a register panel on the first getRoot: an account row, two password rows made alike by
 * passwordRow, and one button. The upgrade flag picks both the title and the button id,
 * upgradeConfirmId or registerConfirmId, so the listener learns which flow submitted. getInput
 * returns the name for 1, the password for 2, the repeat for 5 and null otherwise. The view itself
 * does no checks on what is typed.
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
 * Account register: name and the password twice. As an upgrade it turns the guest playing into
 * this account.
 */
public class AccountRegisterView extends BaseView {
    /**
     * Fixed at construction; it changes only the title text and the confirm button's id.
     */
    private final boolean upgrade;
    private LinearLayout root;
    private FieldRow userField, passwordField, password2Field;

    public AccountRegisterView(Context context, boolean upgrade) {
        super(context);
        this.upgrade = upgrade;
    }

    /**
     * Creates a new row on each call, so the two password fields are separate views with their own
     * show/hide toggles.
     */
    private FieldRow passwordRow(String hint) {
        return new FieldRow(getContext()).icon(loadDrawable("password_icon.png")).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).hint(hint).passwordToggle().build();
    }

    private void buildRoot() {
        root = panel();
        addTitle(root, upgrade ? "升级正式账号" : "注册账号");
        userField = addField(root, new FieldRow(getContext()).icon(loadDrawable("user_icon_sdk.png")).hint("请输入账号").build());
        passwordField = addField(root, passwordRow("请输入4-16位密码"));
        password2Field = addField(root, passwordRow("请再次输入密码"));
        addButton(root, "注册", upgrade ? ViewIds.upgradeConfirmId() : ViewIds.registerConfirmId());
    }

    @Override
    public String getInput(int index) {
        if (index == 1) {
            return userField.getValue();
        } else if (index == 2) {
            return passwordField.getValue();
        }
        return index == 5 ? password2Field.getValue() : null;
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
