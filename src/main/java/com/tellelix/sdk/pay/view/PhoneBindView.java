/*
 * Builds the bind-phone or change-phone form with one class; the two static factories differ only
 * in the title they store before the layout exists. The form stacks a title with a back button;
 * phone, verification-code and password inputs; and a bind button. The bind, code-send and back
 * buttons all send clicks to the shared listener, which tells them apart by id. getRoot builds the
 * views once, and the caller reads typed values back through getInput by index.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ButtonBuilder;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ViewIds;

/**
 * 绑定/更改手机页面
 * LinearLayout:
 *      line 1: 标题
 *      line 2: 输入手机号
 *      line 3: 输入验证码
 *      line 4: 输入密码
 *      line 5: [绑定] 按钮
 */
public class PhoneBindView extends BaseView {

    private LinearLayout container;
    /**
     * Set by a factory before getRoot. addTitleRow reads it while building, so changing it after
     * the first getRoot does not change the shown title.
     */
    private String title;
    private FieldRow phoneField, codeField, passwordField;

    /**
     * Private so that instances come only from the factories, each of which sets a title.
     */
    private PhoneBindView(Context context) {
        super(context);
    }

    public static PhoneBindView newBindPhone(final Context activity) {
        final PhoneBindView view = new PhoneBindView(activity);
        view.setTitle("绑定手机");
        return view;
    }

    public static PhoneBindView newChangePhone(final Context activity) {
        final PhoneBindView view = new PhoneBindView(activity);
        view.setTitle("更改手机");
        return view;
    }

    private PhoneBindView setTitle(String title) {
        this.title = title;
        return this;
    }

    private void addConfirmButton() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        TextView view = new TextView(getContext());
        view.setText("绑定");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setId(ViewIds.bindConfirmId());
        view.setBackground(DrawableUtil.createSelector(DrawableUtil.createRoundRect(0x55EF0707, 10), DrawableUtil.createRoundRect(0xFFEF0707, 10)));
        view.setOnClickListener(getClickListener());
        container.addView(view, params);
    }

    private void addInputRows() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        // An editable phone input, unlike the read-only phone rows in the other panels;
        // getInput(3) returns its text.
        phoneField = new FieldRow(getContext()).icon(loadDrawable("phone_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_phone_hint")).build();
        container.addView(phoneField, params);

        // The send button reports bindPhoneCodeId, which differs from the change-phone panel's
        // changePhoneCodeId, so the listener can tell the two flows apart.
        codeField = new FieldRow(getContext()).icon(loadDrawable("key_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_verify_code_hint")).rightButton(getString("quick_regist_dialog_verify_code_send"), ViewIds.bindPhoneCodeId(), getClickListener()).build();
        container.addView(codeField, params);

        // Masked password entry with a toggle to reveal it; getInput(2) returns its text.
        passwordField = new FieldRow(getContext()).inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).hint(getString("modify_pwd_dialog_early_pwd_hint")).icon(loadDrawable("password_icon.png")).passwordToggle().build();
        container.addView(passwordField, params);
    }

    private void addTitleRow() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);

        ButtonBuilder button = new ButtonBuilder(getContext()).setTitle(title, Gravity.CENTER).showBack().backId(ViewIds.titleBackId()).listener(getClickListener()).build();
        container.addView(button, params);
    }

    /**
     * A fixed 330dp by 310dp card. addTitleRow reads title, so this must run after a factory has
     * set it; getRoot guarantees that because it is only reachable on a factory-made instance.
     */
    private void buildLayout() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(dp(330), dp(310)));
        container.setBackground(DrawableUtil.createRoundRect(0xffffffff, 15));

        //标题
        addTitleRow();
        //输入
        this.addInputRows();
        //绑定
        this.addConfirmButton();

    }

    @Override
    public String getInput(int atIndex) {
        // Indices match ChangePhoneView: 3 for the phone and 4 for the code, plus 2 for the
        // password. Any other index, or a call made before the views exist, gives null.
        if (phoneField != null && atIndex == 3) {
            return phoneField.getValue();
        }
        if (codeField != null && atIndex == 4) {
            return codeField.getValue();
        }
        if (phoneField != null && atIndex == 2) {
            return passwordField.getValue();
        }
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public View getRoot() {
        if (container == null) {
            this.buildLayout();
        }
        // No cache refresh runs here, unlike the other panels, so the fields keep what the user
        // typed across repeated getRoot calls.
        return container;
    }

}
