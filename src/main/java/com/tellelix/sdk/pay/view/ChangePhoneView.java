/*
 * Builds the change-phone panel: a titled header with a back button, a read-only row showing the
 * current phone, a verification-code row with a send button, and a next-step button. getRoot
 * builds the views once, and on every call copies the cached phone number into the first row. The
 * caller reads values through getInput, where index 3 gives the phone and index 4 the code. A call
 * to handleMessage with the one code it checks relabels the code button for another attempt.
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
import com.tellelix.sdk.pay.ids.ViewIds;

public class ChangePhoneView extends BaseView {

    private LinearLayout container;
    /**
     * Kept in fields because refreshPhone, getInput and handleMessage reach them after building.
     */
    private FieldRow phoneField, codeField;

    public ChangePhoneView(Context context) {
        super(context);
    }

    /**
     * Writes only a non-empty cached number. With no info or an empty phone, the row keeps what it
     * last showed, which on first display is the hint.
     */
    private void refreshPhone() {
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (info != null) {
            if (!TextUtils.isEmpty(info.phone)) {
                phoneField.setValue(info.phone);
            }
        }
    }

    private void addSubmitButton() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        TextView view = new TextView(getContext());
        view.setText("下一步");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setId(ViewIds.nextStepId());
        view.setBackground(DrawableUtil.createSelector(DrawableUtil.createRoundRect(0x55EF0707, 10), DrawableUtil.createRoundRect(0xFFEF0707, 10)));
        view.setOnClickListener(getClickListener());
        container.addView(view, params);
    }

    private void addInputRows() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(18), dp(20), 0);

        // Read-only row that shows the current number; its text is what getInput(3) returns.
        phoneField = new FieldRow(getContext()).sizedIcon(loadDrawable("phone_icon.png"), dp(25), dp(25)).inputType(InputType.TYPE_CLASS_TEXT).hint("暂未绑定手机").build();
        phoneField.setTextColor(Color.parseColor("#474747"));
        phoneField.setEditable(false);
        container.addView(phoneField, params);

        // The right button sends clicks as changePhoneCodeId. handleMessage later relabels it.
        codeField = new FieldRow(getContext()).icon(loadDrawable("key_icon.png")).inputType(InputType.TYPE_CLASS_PHONE).hint(getString("quick_regist_dialog_verify_code_hint")).rightButton(getString("quick_regist_dialog_verify_code_send"), ViewIds.changePhoneCodeId(), getClickListener()).build();
        codeField.setBackground(DrawableUtil.createStrokeRect(getContext(), 0xFFFFFFFF, 0, 1, 5));
        container.addView(codeField, params);
    }

    private void addHintRow() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);

        ButtonBuilder button = new ButtonBuilder(getContext()).setTitle("更改手机号", Gravity.CENTER).showBack().backId(ViewIds.titleBackId()).listener(getClickListener()).build();
        container.addView(button, params);
    }

    private void buildLayout() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(dp(330), dp(250)));
        container.setBackground(DrawableUtil.createRoundRect(0xFFF7F7F7, 15));

        this.addHintRow();//标题
        this.addInputRows();//输入框
        this.addSubmitButton();//下一步

    }

    @Override
    public void handleMessage(int message, Object object) {
        // Only this one message code is handled; any other message is ignored.
        if (message == 268435458) {
            //重置验证码按钮（重新获取）
            resetCodeButton();
        }
    }

    //重置验证码按钮（重新获取）
    private void resetCodeButton() {
        // Guards against a message that arrives before getRoot has built the views.
        if (codeField != null) {
            codeField.resetRightButton("重新获取");
        }
    }

    @Override
    public String getInput(int atIndex) {
        // Index 3 returns the displayed phone and index 4 the typed code. Any other index, or a
        // call made before the layout exists, returns null.
        if (atIndex == 3 && phoneField != null) {
            return phoneField.getValue();
        }
        if (atIndex == 4 && codeField != null) {
            return codeField.getValue();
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
        // Runs on every display, so a number bound since the last showing appears.
        this.refreshPhone();
        return container;
    }
}
