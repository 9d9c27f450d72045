/*
 * Builds the login panel on the first getRoot, in this order: title, account and password rows, a
 * row of saved account names, the login button, and the register and forgotten-password links.
 * Saved accounts come from IdAuthStore as a JSON object whose keys are names and whose values go
 * into the password field. Tapping a name writes both fields. getInput answers index 1 and 2 from
 * the fields and returns null for any other index. The buttons and links copy the click listener
 * while building, so it has to be set before the first getRoot.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.sdk.entity.IdAuthStore;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ViewIds;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Account login: name and password, the accounts saved on this device (a tap fills them in, the
 * latest is filled in at first), then links to register and to a forgotten password.
 */
public class AccountLoginView extends BaseView {
    private LinearLayout root;
    private FieldRow userField, passwordField;

    public AccountLoginView(Context context) {
        super(context);
    }

    private void addSavedAccounts() {
        // Read once per build, so accounts saved afterwards only show on a newly built view.
        final JSONObject accounts = IdAuthStore.getAccounts();
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(dp(20), dp(8), dp(20), 0);
        Iterator<String> names = accounts.keys();
        while (names.hasNext()) {
            final String name = names.next();
            TextView item = new TextView(getContext());
            item.setText(name);
            item.setTextColor(0xFF3389EC);
            item.setPadding(0, 0, dp(15), 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // name and accounts are captured per item, so each label fills in its own
                    // entry.
                    userField.setValue(name);
                    passwordField.setValue(accounts.optString(name));
                }
            });
            row.addView(item);
            // While the account field is still empty, the item just added is clicked in code. So
            // the first key the iterator returns fills both fields, and later names are only
            // listed. For keys "a" then "b", "a" is filled in. With no saved accounts the row and
            // both fields stay empty.
            if (userField.getValue().isEmpty()) {
                item.performClick();
            }
        }
        // The row is added even when empty, so the spacing between the fields and the login button
        // stays the same.
        root.addView(row);
    }

    private void addLinks() {
        LinearLayout row = new LinearLayout(getContext());
        row.setPadding(dp(20), dp(14), dp(20), 0);
        String[] texts = {"注册账号", "忘记密码"};
        int[] ids = {ViewIds.registerId(), ViewIds.forgetPasswordId()};
        for (int i = 0; i < texts.length; i++) {
            TextView link = new TextView(getContext());
            link.setText(texts[i]);
            link.setTextColor(0xFFEF0707);
            // Each link has weight 1, so the first is flush left in one half of the row and the
            // second flush right in the other.
            link.setGravity(i == 0 ? Gravity.LEFT : Gravity.RIGHT);
            link.setId(ids[i]);
            link.setOnClickListener(getClickListener());
            row.addView(link, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
    }

    private void buildRoot() {
        root = panel();
        addTitle(root, "账号登录");
        userField = addField(root, new FieldRow(getContext()).icon(loadDrawable("user_icon_sdk.png")).hint("请输入账号").build());
        passwordField = addField(root, new FieldRow(getContext()).icon(loadDrawable("password_icon.png")).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).hint(getString("modify_pwd_dialog_early_pwd_hint")).passwordToggle().build());
        // Has to run after both fields exist, because the prefill click writes into them.
        addSavedAccounts();
        addButton(root, "登录", ViewIds.accountLoginId());
        addLinks();
    }

    @Override
    public String getInput(int index) {
        if (index == 1) {
            return userField.getValue();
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
