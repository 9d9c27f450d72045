/*
 * Builds a fixed-size panel that asks before closing: a close bar on top, two centered message
 * lines, then a confirm button and a cancel button side by side. getRoot() builds the tree on its
 * first call and returns the same root afterwards, so the builder methods run once, in the order
 * buildRoot sets. The buttons and the close bar share getClickListener() and are told apart only
 * by the ViewIds ids they carry. The panel has no input fields and reports that it cannot be
 * cancelled.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ButtonBuilder;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.ids.ViewIds;

public class CloseConfirmView extends BaseView {
    /**
     * Outer vertical container. It stays null until getRoot() first runs, and every builder
     * appends to it, so it must be assigned before they are called.
     */
    private LinearLayout root;

    public CloseConfirmView(Context context) {
        super(context);
    }

    /**
     * Appends two blocks to root: a vertical block with the two message lines, where the first
     * line is pushed down by a dp(20) top margin, and a horizontal row with the two buttons. It
     * must run after buildCloseBar so that the bar stays first in the vertical order.
     */
    private void buildConfirmContent() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        params.leftMargin=(dp(15));
        TextView textView=new TextView(getContext());
        textView.setText("即将关闭悬浮窗");
        textView.setTextColor(Color.BLACK);
        TextView textView2=new TextView(getContext());
        textView2.setText("本次游戏不再显示");
        textView2.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0,dp(20),0,0);
        params1.gravity=Gravity.CENTER;
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.gravity=Gravity.CENTER;
        layout.addView(textView, params1);
        layout.addView(textView2,params3);

        LinearLayout layout1 = new LinearLayout(getContext());
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons use MATCH_PARENT width with weight 1, so the row is split evenly between
        // them. Confirm gets margins dp(20) on the left and dp(10) on the right, and cancel gets
        // the mirror of that, so each outer edge has dp(20) and two dp(10) margins meet in the
        // gap.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity=Gravity.CENTER_VERTICAL;
        params2.weight=1;
        params2.setMargins(dp(20),dp(35),dp(10),dp(20));
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.gravity=Gravity.CENTER_VERTICAL;
        params4.weight=1;
        params4.setMargins(dp(10),dp(35),dp(20),dp(20));
        TextView button=new TextView(getContext());
        button.setPadding(0,dp(10),0,dp(10));
        button.setText("确 认");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // Selector made from the same red at alpha 0x55 and at full alpha 0xFF, so the filled
        // button changes shade between its states.
        button.setBackground(DrawableUtil.createSelector(DrawableUtil.createRoundRect(0x55EF0707, 10), DrawableUtil.createRoundRect(0xFFEF0707, 10)));
        button.setId(ViewIds.getConfirmId());
        button.setOnClickListener(getClickListener());
        TextView button2=new TextView(getContext());
        button2.setPadding(0,dp(10),0,dp(10));
        button2.setText("取 消");
        button2.setTextColor(0xFFEF0707);
        button2.setGravity(Gravity.CENTER);
        button2.setBackground(loadDrawable("close_cancel.png"));
        // Cancel is the outlined form of confirm: stroke rects in the same two red alphas, with
        // red text instead of white.
        button2.setBackground(DrawableUtil.createSelector(DrawableUtil.createStrokeRect(getContext(), 0, 0x55EF0707, 1, 10), DrawableUtil.createStrokeRect(getContext(), 0, 0xFFEF0707, 1, 10)));
        // Cancel reuses the id given to the close bar in buildCloseBar, so the listener
        // handles both the same way.
        button2.setId(ViewIds.getCancelId());
        button2.setOnClickListener(getClickListener());
        layout1.addView(button,params2);
        layout1.addView(button2,params4);
        root.addView(layout);
        root.addView(layout1);
    }

    private void buildCloseBar() {
        // The bar is dp(30) tall and inset dp(14) at both sides, with a dp(5) gap above it.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30));
        confirmParams.setMargins(dp(14), dp(5), dp(14), 0);
        root.addView(new ButtonBuilder(getContext()).withClose().setCloseId(ViewIds.getCancelId()).listener(getClickListener()).build(), confirmParams);
    }

    /**
     * Creates the dp(330) by dp(200) white card with radius-15 corners, then fills it from top to
     * bottom.
     */
    private void buildRoot() {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(330), dp(200));
        root.setLayoutParams(params);
        root.setBackground(DrawableUtil.createRoundRect(Color.WHITE, 15));
        buildCloseBar();
        buildConfirmContent();
    }

    @Override
    public String getInput(int index) {
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public View getRoot() {
        // The tree is built lazily and only once. Later calls return the same views with no
        // rebuild.
        if (root == null) {
            buildRoot();
        }
        return root;
    }
}
