/*
 * A FrameLayout title bar. The chained setters only record the title, gravity, which icons to
 * show, their ids and the listener, and build turns that state into child views stacked in the
 * frame. Call build once, after all setters, because every call adds a fresh set of children.
 * Without a title the frame holds only the icons.
 */
package com.tellelix.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.common.DisplayUtils;

/**
 * A screen's title bar: the title, with a back button on the left or a close button on the right.
 */
public class ButtonBuilder extends FrameLayout {
    private String title;
    /**
     * Centered unless setTitle passes another gravity.
     */
    private int gravity = Gravity.CENTER;
    private boolean back, close;
    /**
     * Both stay 0 when backId or setCloseId is never called, so the icon then has id 0.
     */
    private int backId, closeId;
    private View.OnClickListener listener;

    public ButtonBuilder(Context context) {
        super(context);
    }

    public ButtonBuilder setTitle(String title, int gravity) {
        this.title = title;
        this.gravity = gravity;
        return this;
    }

    public ButtonBuilder showBack() {
        back = true;
        return this;
    }

    public ButtonBuilder withClose() {
        close = true;
        return this;
    }

    public ButtonBuilder backId(int id) {
        backId = id;
        return this;
    }

    public ButtonBuilder setCloseId(int id) {
        closeId = id;
        return this;
    }

    public ButtonBuilder listener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ButtonBuilder build() {
        if (title != null) {
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setTextColor(Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            text.setGravity(gravity);
            // The title is added first and fills the frame, so the icons added after it are drawn
            // on top and take taps where they overlap it.
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (back) {
            addButton("yyb_back.png", backId, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (close) {
            addButton("close.png", closeId, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        return this;
    }

    private void addButton(String image, int id, int gravity) {
        ImageView button = new ImageView(getContext());
        // A missing asset gives null, which leaves an empty but still clickable 24dp area.
        button.setImageDrawable(DrawableUtil.loadAsset(getContext(), image));
        button.setId(id);
        button.setOnClickListener(listener);
        int size = DisplayUtils.dp2px(getContext(), 24);
        // A 24dp square pinned to the left or right edge by the gravity passed in and centered
        // vertically.
        addView(button, new LayoutParams(size, size, gravity));
    }
}
