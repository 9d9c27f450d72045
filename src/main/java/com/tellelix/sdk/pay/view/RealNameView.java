/*
 * Builds the real-name panel on the first getRoot: title, a grey notice line, name and ID-number
 * rows, and a submit button with realNameConfirmId. getInput returns the name for 6, the ID number
 * for 7 and null for anything else.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ViewIds;

/**
 * Real-name: the player's name and resident ID number.
 */
public class RealNameView extends BaseView {
    private LinearLayout root;
    private FieldRow nameField, idField;

    public RealNameView(Context context) {
        super(context);
    }

    private void buildRoot() {
        root = panel();
        addTitle(root, "实名认证");
        TextView tip = new TextView(getContext());
        tip.setText("根据国家相关规定，游戏用户需使用有效身份证件进行实名认证。");
        tip.setTextColor(Color.GRAY);
        tip.setPadding(dp(20), dp(10), dp(20), 0);
        // Added straight to the panel with default params, padded to line up with the 20dp margins
        // of the rows.
        root.addView(tip);
        nameField = addField(root, new FieldRow(getContext()).icon(loadDrawable("user_icon_sdk.png")).hint("请输入真实姓名").build());
        // Keeps the default text input type, so letters as well as digits can be entered.
        idField = addField(root, new FieldRow(getContext()).icon(loadDrawable("idcard_notice_login.png")).hint("请输入身份证号").build());
        addButton(root, "提交认证", ViewIds.realNameConfirmId());
    }

    @Override
    public String getInput(int index) {
        if (index == 6) {
            return nameField.getValue();
        }
        return index == 7 ? idField.getValue() : null;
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
