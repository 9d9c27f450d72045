/*
 * Builds a notice panel from its constructor arguments on the first getRoot. It shows a title bar
 * with neither back nor close icon, then the message, then one red button per entry in buttons,
 * each with the id at the same index in ids.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.ButtonBuilder;

/**
 * A notice with its buttons and no way around them, e.g. the play-time limit or the guest pay
 * tip.
 */
public class TipView extends BaseView {
    private final String title, message;
    private final String[] buttons;
    private final int[] ids;
    private LinearLayout root;

    public TipView(Context context, String title, String message, String[] buttons, int[] ids) {
        super(context);
        this.title = title;
        this.message = message;
        this.buttons = buttons;
        this.ids = ids;
    }

    private void buildRoot() {
        root = panel();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(30));
        params.setMargins(dp(14), dp(14), dp(14), 0);
        // Neither showBack nor withClose is called, so the bar holds only the title and the
        // panel's buttons are the only controls.
        root.addView(new ButtonBuilder(getContext()).setTitle(title, Gravity.CENTER).build(), params);
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setTextColor(Color.BLACK);
        text.setPadding(dp(20), dp(14), dp(20), 0);
        root.addView(text);
        // ids needs at least as many entries as buttons, or indexing throws
        // ArrayIndexOutOfBoundsException; extra ids are ignored. For buttons {"A","B"} and ids
        // {x,y}, "A" gets x and "B" gets y.
        for (int i = 0; i < buttons.length; i++) {
            addButton(root, buttons[i], ids[i]);
        }
    }

    @Override
    public String getInput(int index) {
        // The panel has no input fields.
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
