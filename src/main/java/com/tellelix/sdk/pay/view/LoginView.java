/*
 * Builds a login chooser card: an empty logo slot at the top, a row of three clickable login
 * images, and a line that shows the configured version. getRoot() creates the tree on its first
 * call and returns it unchanged after that. The three images share getClickListener() and are told
 * apart by the ImageIds ids they carry. The card takes no input and reports that it cannot be
 * cancelled.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.common.MidCache;
import com.tellelix.entity.MidConfig;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.ids.ImageIds;

public class LoginView extends BaseView {
    private LinearLayout root;

    public LoginView(Context context) {
        super(context);
    }

    /**
     * Appends one clickable image to the given row. The drawable is loaded by file name through
     * loadDrawable, and the image is tagged with imageId for the shared listener.
     */
    private void addLoginItem(LinearLayout layout,int imageId,String imageName) {
        ImageView portraitImage = new ImageView(getContext());
        portraitImage.setImageDrawable(loadDrawable(imageName));
        // Widths in dp units: each item asks for 150 plus 20 on each side, so three items need 570
        // against the 330-wide root. The equal weights spread the 240 shortfall evenly, leaving
        // each image about 70 wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(20), dp(10), dp(20), dp(25));
        params.gravity = Gravity.CENTER;
        params.weight=1;
        portraitImage.setLayoutParams(params);
        portraitImage.setId(imageId);
        portraitImage.setOnClickListener(getClickListener());
        layout.addView(portraitImage);
    }

    private void buildLoginRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The call order sets the left-to-right order: visitor, number, user.
        addLoginItem(layout, ImageIds.getVisitorLoginId(),"visitor_login.png");
        addLoginItem(layout,ImageIds.getNumberLoginId(),"number_login.png");
        addLoginItem(layout,ImageIds.getUserLoginId(),"user_login.png");
        root.addView(layout, params);
    }

    private void buildVersionRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        params2.gravity=(Gravity.CENTER_HORIZONTAL);

        TextView tipText = new TextView(getContext());
        tipText.setGravity(Gravity.CENTER);
        // The version is read from the MidConfig that MidCache returns for "mid_config_info" once,
        // at build time. A later change to the cached config shows only in a newly built view.
        tipText.setText("版本号:"+ MidCache.getCache("mid_config_info", MidConfig.class).version);
        tipText.setTextColor(Color.BLACK);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        layout.addView(tipText,params);
        root.addView(layout, params);
    }

    private void buildLogoRow() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0,0,0,0);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(150), ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.CENTER;
        logoParams.setMargins(dp(75), dp(25), dp(75), dp(15));
        // This ImageView gets no drawable, so with dp(75) side margins and dp(25) and dp(15)
        // vertical margins it only reserves space above the login row.
        layout.addView(new ImageView(getContext()),logoParams);

        root.addView(layout);
    }

    private void buildRoot() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(330), dp(285));
        layout.setLayoutParams(params);
        layout.setBackground(DrawableUtil.createRoundRect(0xFFF7F7F7, 15));

        // root must be assigned before the row builders run, because each one appends to it. Their
        // order gives the top-to-bottom order: logo, login images, version.
        root = layout;
        buildLogoRow();
        buildLoginRow();
        buildVersionRow();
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
        // Builds on the first call only. After that the same tree is returned.
        if (root == null) {
            buildRoot();
        }
        return root;
    }
}
