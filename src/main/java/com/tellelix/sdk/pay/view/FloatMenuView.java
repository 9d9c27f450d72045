/*
 * A single 48dp image button, created on the first getRoot and reused after that. The shared
 * listener recognizes its tap by floatMenuId. It has no inputs, so getInput is always null, and it
 * is the one screen here that reports itself cancelable.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ids.ViewIds;

/**
 * The floating menu button over the game, at the left edge; a tap opens the account center.
 */
public class FloatMenuView extends BaseView {
    private ImageView root;

    public FloatMenuView(Context context) {
        super(context);
    }

    @Override
    public String getInput(int index) {
        return null;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public View getRoot() {
        if (root == null) {
            root = new ImageView(getContext());
            root.setImageDrawable(loadDrawable("float_menu.png"));
            root.setId(ViewIds.floatMenuId());
            root.setOnClickListener(getClickListener());
            // Pinned to the left edge and centered vertically within a FrameLayout parent. The
            // listener was read a line earlier, so it must be set before this first call.
            root.setLayoutParams(new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        return root;
    }
}
