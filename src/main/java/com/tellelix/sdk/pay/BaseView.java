/*
 * Base for the dialog screens. It holds the context and the click listener that every control it
 * creates shares, and offers helpers that build the common white panel, title row, input rows and
 * red buttons. A subclass builds its view tree lazily in getRoot from these helpers, and the agent
 * reads typed values back through getInput by index. Each control copies the listener at the
 * moment it is created. So setClickListener must run before the first getRoot, because a later
 * call reaches none of the views already built.
 */
package com.tellelix.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.common.DisplayUtils;
import com.tellelix.sdk.pay.ids.ViewIds;
import com.tellelix.sdk.util.ResourceHelper;

/**
 * A screen the agent shows in its dialog. getRoot builds it; clicks go to the agent's listener,
 * which tells the buttons apart by id and reads inputs through getInput.
 */
public abstract class BaseView {
    private final Context context;
    /**
     * Null until set; controls built while it is null get no click handler at all.
     */
    private View.OnClickListener clickListener;

    public BaseView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Converts dp to pixels for this context, so dp(330) is 330 at density 1.0 and 660 at density
     * 2.0.
     */
    public int dp(int dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public String getString(String name) {
        return ResourceHelper.getInstance(context).getString(name);
    }

    /**
     * An image from the assets, or null when there is none by that name.
     */
    public Drawable loadDrawable(String name) {
        return DrawableUtil.loadAsset(context, name);
    }

    /**
     * A white panel of the usual width, its rows one under another.
     */
    public LinearLayout panel() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Fixed 330dp width with a height that follows the rows; the bottom padding leaves 18dp
        // under the last row.
        panel.setLayoutParams(new FrameLayout.LayoutParams(dp(330), ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setPadding(0, 0, 0, dp(18));
        // White fill with 15dp rounded corners, through DrawableUtil.createRoundRect.
        panel.setBackground(DrawableUtil.createRoundRect(Color.WHITE, 15));
        return panel;
    }

    /**
     * The title row with a back button.
     */
    public void addTitle(LinearLayout panel, String title) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);
        // The back icon gets titleBackId, so the listener can tell it apart from the screen's own
        // buttons; the listener is read now and is not updated later.
        panel.addView(new ButtonBuilder(context).setTitle(title, Gravity.CENTER).showBack().backId(ViewIds.titleBackId()).listener(getClickListener()).build(), params);
    }

    public FieldRow addField(LinearLayout panel, FieldRow field) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(14), dp(20), 0);
        panel.addView(field, params);
        return field;
    }

    public TextView addButton(LinearLayout panel, String text, int id) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setId(id);
        // The pressed state draws the same red at reduced alpha and the normal state draws it
        // opaque, both with 10dp corners; the pressed entry has to be the first argument.
        button.setBackground(DrawableUtil.createSelector(DrawableUtil.createRoundRect(0x55EF0707, 10), DrawableUtil.createRoundRect(0xFFEF0707, 10)));
        // The listener is copied here at build time; the id set above is what it matches on.
        button.setOnClickListener(getClickListener());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40));
        params.setMargins(dp(20), dp(14), dp(20), 0);
        panel.addView(button, params);
        return button;
    }

    /**
     * A message from the agent, e.g. 0x10000001 notice text, 0x10000002 reset the code button.
     */
    public void handleMessage(int message, Object object) {
    }

    /**
     * The input at index: 1 user name, 2 password, 3 phone, 4 code, 5 password again, 6 name,
     * 7 ID number.
     */
    public abstract String getInput(int index);

    public abstract boolean isCancelable();

    public abstract View getRoot();
}
