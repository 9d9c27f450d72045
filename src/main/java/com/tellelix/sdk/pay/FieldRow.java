/*
 * One bordered input row, built in two phases. The chained setters only record the icon, input
 * type, hint, toggle flag and right-button text, id and listener. build then creates the children
 * left to right: the icon, an EditText taking the remaining width, the show/hide label and the
 * right button. The value and style methods after build act on views that build created, so they
 * must not be called before it. The right-button methods also need rightButton to have been set,
 * because otherwise the button stays null.
 */
package com.tellelix.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.common.DisplayUtils;

/**
 * One input row: an icon, the text field, an optional show/hide toggle for passwords and an
 * optional button on the right (e.g. "get code"). Set it up, then build.
 */
public class FieldRow extends LinearLayout {
    private Drawable icon;
    private int iconWidth, iconHeight;
    /**
     * Plain text unless inputType overrides it; build passes it unchanged to the EditText.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String hint;
    private String buttonText;
    private int buttonId;
    /**
     * Only stored here; build attaches it to the right button.
     */
    private View.OnClickListener buttonListener;
    private boolean toggle;
    /**
     * Null until build runs.
     */
    private EditText edit;
    /**
     * Null until build, and after build only when rightButton was given non-null text.
     */
    private TextView button;

    public FieldRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // White fill, a light grey 1dp border and 5dp corners.
        setBackground(DrawableUtil.createStrokeRect(context, Color.WHITE, 0xFFDEDEDE, 1, 5));
    }

    private int dp(int dp) {
        return DisplayUtils.dp2px(getContext(), dp);
    }

    public FieldRow icon(Drawable icon) {
        // Defaults to a 20dp square; sizedIcon itself takes pixel sizes, not dp.
        return sizedIcon(icon, dp(20), dp(20));
    }

    public FieldRow sizedIcon(Drawable icon, int width, int height) {
        this.icon = icon;
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    public FieldRow inputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public FieldRow hint(String hint) {
        this.hint = hint;
        return this;
    }

    public FieldRow rightButton(String text, int id, View.OnClickListener listener) {
        buttonText = text;
        buttonId = id;
        buttonListener = listener;
        return this;
    }

    public FieldRow passwordToggle() {
        toggle = true;
        return this;
    }

    public FieldRow build() {
        if (icon != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(icon);
            LayoutParams params = new LayoutParams(iconWidth, iconHeight);
            params.leftMargin = dp(8);
            addView(image, params);
        }
        edit = new EditText(getContext());
        edit.setInputType(inputType);
        edit.setHint(hint);
        edit.setSingleLine();
        // Removing the EditText's own background leaves the row's border as the only frame.
        edit.setBackground(null);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Width 0 with weight 1 gives the field whatever space the icon, the toggle and the button
        // leave.
        addView(edit, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (toggle) {
            final TextView show = new TextView(getContext());
            show.setText("显示");
            show.setPadding(dp(8), 0, dp(8), 0);
            show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read from the current transformation method, not from a stored
                    // flag. A password input type starts masked, so the first tap unmasks the text
                    // and switches the label to the hide text.
                    boolean hidden = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
                    // A null transformation method shows the text as typed.
                    edit.setTransformationMethod(hidden ? null : PasswordTransformationMethod.getInstance());
                    show.setText(hidden ? "隐藏" : "显示");
                }
            });
            addView(show);
        }
        // With no text there is no button, and the setRightButton* and resetRightButton methods
        // would then dereference null.
        if (buttonText != null) {
            button = new TextView(getContext());
            button.setText(buttonText);
            button.setId(buttonId);
            button.setOnClickListener(buttonListener);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);
            button.setPadding(dp(8), 0, dp(8), 0);
            button.setBackground(DrawableUtil.createRoundRect(0xFFEF0707, 5));
            // Wraps its text and takes the row's full height.
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public String getValue() {
        return edit.getText().toString();
    }

    public void setValue(String value) {
        edit.setText(value);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    /**
     * The size is in pixels, unlike the 14dp that build sets.
     */
    public void setTextSize(float px) {
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setEditable(boolean editable) {
        edit.setEnabled(editable);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        edit.setPadding(left, top, right, bottom);
    }

    public void setRightButtonText(String text) {
        button.setText(text);
    }

    public void setRightButtonId(int id) {
        button.setId(id);
    }

    public void setRightButtonWidth(int width) {
        // Takes pixels and writes them into the params build created for the button.
        button.getLayoutParams().width = width;
    }

    public void setRightButtonBackground(Drawable background) {
        button.setBackground(background);
    }

    public void setRightButtonTextColor(int color) {
        button.setTextColor(color);
    }

    /**
     * Shows the button's text again and makes it usable, e.g. once a code may be asked again.
     */
    public void resetRightButton(String text) {
        button.setText(text);
        button.setEnabled(true);
    }
}
