/*
 * Base for the SDK's untitled dialogs. The constructor inflates a layout, and subclasses bind
 * texts and buttons by view id, with every click routed to onButton. Views come from
 * AntiAddictionSdk's inflater when one is set, otherwise from the plugin context or the activity.
 * The ids in Resource must therefore belong to the same resources as the layout.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorrevik.antiaddiction.AntiAddictionSdk;

/**
 * 提示弹窗基类：第一个（否定）按钮为-1，第二个（肯定）按钮为1
 */
public abstract class AbstractTipsFragment extends Dialog {

    public interface OnCompleteListener {
        void onComplete(int which);
    }

    protected AbstractTipsFragment(Activity activity, int layout) {
        super(activity);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do nothing, so the dialog closes only when a subclass
        // calls dismiss.
        setCancelable(false);
        LayoutInflater inflater = AntiAddictionSdk.getLayoutInflater();
        if (inflater == null) {
            Context plugin = AntiAddictionSdk.getPluginContext();
            inflater = LayoutInflater.from(plugin != null ? plugin : activity);
        }
        // Inflated without a parent, so layout parameters on the layout's root element are
        // dropped.
        setContentView(inflater.inflate(layout, null));
    }

    protected void setText(int id, CharSequence text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        // Empty or null text hides the view; this is how unused buttons and remarks disappear.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected void setButton(int id, final int which) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(which);
            }
        });
    }

    protected abstract void onButton(int which);
}
