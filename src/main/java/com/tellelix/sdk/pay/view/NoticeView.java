/*
 * Builds a notice card with a title bar (the title and a close control) above a scrollable text
 * area. handleMessage fills the text when the notice message arrives. getRoot() builds the tree
 * once, on its first call. Text only lands after the view is built: before that contentText is
 * null and setContent drops the update.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ButtonBuilder;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.ids.ViewIds;

public class NoticeView extends BaseView {
    private LinearLayout root;
    /**
     * Assigned by buildContentArea, so it stays null until getRoot() has run.
     */
    private TextView contentText;

    public NoticeView(Context context) {
        super(context);
    }

    private void setContent(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    /**
     * The text sits inside a ScrollView so that a notice taller than the fixed dp(220) card
     * scrolls instead of spilling out.
     */
    private void buildContentArea() {
        TextView textView = new TextView(getContext());
        contentText =textView;
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams tipWrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipWrapParams.setMargins(dp(20),dp(10),dp(20),dp(20));
        ScrollView scrollView=new ScrollView(getContext());
        scrollView.addView(contentText,tipWrapParams);
        root.addView(scrollView, tipWrapParams);
    }

    private void buildTitleBar() {
        // Adds a dp(30) bar inset dp(14) at the top and sides. It holds the title at size 18 and a
        // close control that carries the cancel id and goes to the shared listener.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);
        root.addView(new ButtonBuilder(getContext()).setTitle("公告",18).withClose().setCloseId(ViewIds.getCancelId()).listener(getClickListener()).build(), params);
    }

    private void buildRoot() {
        root = new LinearLayout(getContext());
        root.setGravity(Gravity.TOP);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(310), dp(220));
        root.setLayoutParams(params);
        root.setBackground(DrawableUtil.createRoundRect(Color.WHITE, 5));

        // The title bar is added first, so it sits above the content area.
        buildTitleBar();
        buildContentArea();
    }

    @Override
    public void handleMessage(int message, Object object) {
        // 0x10000001 carries the notice text
        if(message==268435457){
            // Any other message code is ignored. A notice sent before getRoot() is lost, not
            // queued.
            setContent(object.toString());
        }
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
        if (root == null) {
            buildRoot();
        }
        return root;
    }
}
