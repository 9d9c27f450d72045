/*
 * Builds the account-binding panel: a titled header with a back button, read-only phone and email
 * rows that each have a right-side button, and a change-password button, all stacked in one
 * vertical container. getRoot builds the layout only on its first call. On every call it re-reads
 * the cached login info, so the phone row's value, button label and button id follow whether a
 * phone number is bound. The back button, both row buttons and the password button all send clicks
 * to the shared listener from getClickListener, which tells them apart by view id.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.common.MidCache;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ButtonBuilder;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

public class AccountBindView extends BaseView {

    /**
     * Root of the panel. It stays null until the first getRoot call, and that null check is what
     * stops later calls from rebuilding the views.
     */
    private LinearLayout container;
    /**
     * Kept in a field so refreshPhoneState can update it after building; the email row is local
     * because nothing changes it later.
     */
    private FieldRow phoneField;

    public AccountBindView(Context context) {
        super(context);
    }

    /**
     * Switches the phone row between its unbound and bound forms. A missing cache entry and an
     * empty phone string both count as unbound, so the row shows an empty value and gets the bind
     * button id. Otherwise it shows the number and gets the change button id, so the same button
     * reaches a different action in the listener. Must run after addPhoneRows, since phoneField is
     * null before that.
     */
    private void refreshPhoneState() {
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (info == null || TextUtils.isEmpty(info.phone)) {
            //未绑定手机号
            phoneField.setRightButtonText("去绑定");
            phoneField.setValue("");
            phoneField.setRightButtonId(ImageIds.bindPhoneId());
        } else {
            phoneField.setRightButtonText("更改");
            phoneField.setValue(info.phone);
            phoneField.setRightButtonId(ImageIds.changePhoneId());
        }
    }

    private void addChangePasswordButton() {
        // Full width and 40dp tall, with 20dp side margins and 18dp above, the same as the phone
        // and email rows, so all three line up.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        TextView view = new TextView(getContext());
        view.setText("修改密码");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setId(ImageIds.changePasswordId());
        view.setBackground(DrawableUtil.createSelector(DrawableUtil.createRoundRect(0x55EF0707, 10), DrawableUtil.createRoundRect(0xFFEF0707, 10)));
        view.setOnClickListener(getClickListener());
        container.addView(view, params);
    }

    private void addPhoneRows() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        // Built with the bind label and id, but refreshPhoneState overwrites both on every
        // getRoot, so these values only last until the first refresh.
        phoneField = new FieldRow(getContext()).sizedIcon(loadDrawable("phone_icon.png"), dp(25), dp(25)).inputType(InputType.TYPE_CLASS_TEXT).hint("暂未绑定手机").rightButton("去绑定", ImageIds.bindPhoneId(), getClickListener()).build();
        phoneField.setTextColor(Color.parseColor("#474747"));
        // Display-only: the number is changed through the right button, not by typing into the
        // row.
        phoneField.setEditable(false);
        phoneField.setBackground(DrawableUtil.createStrokeRect(getContext(), 0, 0xFFDEDEDE, 1, 10));
        phoneField.setContentPadding(0, 17, 10, 17);
        phoneField.setRightButtonWidth(dp(60));
        container.addView(phoneField, params);

        // The email row is never refreshed, so it always keeps its hint and the bind-email button
        // id.
        FieldRow emailField = new FieldRow(getContext()).sizedIcon(loadDrawable("youxiang.png"), dp(25), dp(25)).inputType(InputType.TYPE_CLASS_TEXT).hint("暂未绑定邮箱").rightButton("去绑定", ImageIds.bindEmailId(), getClickListener()).build();
        emailField.setTextColor(Color.parseColor("#474747"));
        emailField.setEditable(false);
        emailField.setRightButtonBackground(DrawableUtil.createRoundRect(0x55DEDEDE, 10));
        emailField.setRightButtonTextColor(Color.BLACK);
        emailField.setContentPadding(0, 17, 10, 17);
        emailField.setBackground(DrawableUtil.createStrokeRect(getContext(), 0, 0xFFDEDEDE, 1, 10));
        emailField.setRightButtonWidth(dp(60));
        container.addView(emailField, params);
    }

    private void addAccountBindRow() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);

        // The title row's back button reports its clicks under titleBackId to the shared listener.
        ButtonBuilder button = new ButtonBuilder(getContext()).setTitle("账号绑定", Gravity.CENTER).showBack().backId(ViewIds.titleBackId()).listener(getClickListener()).build();
        container.addView(button, params);
    }

    private void buildLayout() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(dp(330), dp(250)));
        container.setBackground(DrawableUtil.createRoundRect(0xffffffff, 15));

        // The call order sets the vertical order: header, then binding rows, then the password
        // button. Each helper adds to container, so container must be created first.
        this.addAccountBindRow();//账号绑定
        this.addPhoneRows();//绑定关系
        this.addChangePasswordButton();//修改密码

    }

    @Override
    public String getInput(int atIndex) {
        // This panel has no text input to hand back, so every index gives null.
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
        // Runs on every call, not only after building, so a reopened panel shows a phone that was
        // bound or changed since it was last displayed.
        this.refreshPhoneState();
        return container;
    }

}
