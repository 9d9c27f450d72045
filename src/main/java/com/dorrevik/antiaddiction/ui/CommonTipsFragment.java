/*
 * General-purpose tip dialog; the static show builds and displays it in one call. Title, content,
 * an optional remark and two button labels are filled through setText, so an empty label hides its
 * button. Either button dismisses the dialog first and then reports -1 or 1 to the listener, so
 * the listener can open another dialog straight away.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;

import com.dorrevik.antiaddiction.util.Resource;

/**
 * 通用提示弹窗，按钮文字为空时隐藏该按钮
 */
public class CommonTipsFragment extends AbstractTipsFragment {
    private final OnCompleteListener listener;

    private CommonTipsFragment(Activity activity, String title, String content, String negative,
                               String positive, CharSequence remark, OnCompleteListener listener) {
        super(activity, Resource.layout.daa_tips_layout);
        this.listener = listener;
        setText(Resource.id.daa_tips_title, title);
        setText(Resource.id.daa_tips_content, content);
        setText(Resource.id.daa_tips_remark, remark);
        setText(Resource.id.daa_tips_negative, negative);
        setText(Resource.id.daa_tips_positive, positive);
        // Click handlers are attached even to hidden buttons; a hidden button simply cannot be
        // clicked.
        setButton(Resource.id.daa_tips_negative, -1);
        setButton(Resource.id.daa_tips_positive, 1);
    }

    public static void show(Activity activity, String title, String content, String negative,
                            String positive, OnCompleteListener listener) {
        // Passes no remark, so the remark view stays hidden.
        show(activity, title, content, negative, positive, null, listener);
    }

    public static void show(Activity activity, String title, String content, String negative,
                            String positive, CharSequence remark, OnCompleteListener listener) {
        new CommonTipsFragment(activity, title, content, negative, positive, remark, listener).show();
    }

    @Override
    protected void onButton(int which) {
        // The listener must be non-null; it runs after the dialog is already gone.
        dismiss();
        listener.onComplete(which);
    }
}
