/*
 * Collects a name and ID number, posts them through HttpHelper and closes on any parsed response.
 * A network or parse failure keeps the dialog open, shows the error code under the form and
 * re-enables submit so the player can retry. Only one request is in flight at a time, because
 * submit stays disabled while it is pending.
 */
package com.dorrevik.antiaddiction.ui;

import android.app.Activity;
import android.widget.TextView;

import com.dorrevik.antiaddiction.RealNameInfo;
import com.dorrevik.antiaddiction.data.BaseTO;
import com.dorrevik.antiaddiction.data.SubmitRealNameTO;
import com.dorrevik.antiaddiction.net.ApiEntity;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.dorrevik.antiaddiction.util.Resource;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 实名弹窗：提交成功回调200，服务器拒绝回调202，取消回调-1
 */
public class RealNameFragment extends AbstractTipsFragment {

    public interface RealNameResultCallback {
        void onRealNameResult(int code, SubmitRealNameTO result);
    }

    private final Activity activity;
    private final RealNameResultCallback callback;

    private RealNameFragment(Activity activity, String tips, RealNameResultCallback callback) {
        super(activity, Resource.layout.daa_real_name_layout);
        this.activity = activity;
        this.callback = callback;
        setText(Resource.id.daa_tips_content, tips);
        setButton(Resource.id.daa_tips_negative, -1);
        setButton(Resource.id.daa_tips_positive, 1);
    }

    public static void show(Activity activity, String tips, RealNameResultCallback callback) {
        new RealNameFragment(activity, tips, callback).show();
    }

    @Override
    protected void onButton(int which) {
        // Cancel sends no request and passes null result data.
        if (which == -1) {
            dismiss();
            callback.onRealNameResult(-1, null);
            return;
        }
        // Stays disabled until the request ends, so repeated taps cannot send duplicate
        // submissions. onFailure re-enables the button, and onSuccess dismisses the dialog.
        findViewById(Resource.id.daa_tips_positive).setEnabled(false);
        // Both inputs are trimmed and sent as they are; empty fields go out as empty strings, with
        // no local check.
        RealNameInfo info = new RealNameInfo(input(Resource.id.daa_name_ed), input(Resource.id.daa_id_number_ed));
        // An anonymous TypeToken subclass keeps the full generic type BaseTO<SubmitRealNameTO>
        // available to Gson at runtime.
        Type type = new TypeToken<BaseTO<SubmitRealNameTO>>() {
        }.getType();
        ApiEntity ae = ApiHelper.getSubmitRealNameApi(activity, info);
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(),
                new GsonHttpCallback<BaseTO<SubmitRealNameTO>>(type) {
                    @Override
                    public void onSuccess(BaseTO<SubmitRealNameTO> response) {
                        // Runs on the main thread through GsonHttpCallback. Any parsed body closes
                        // the dialog, including a server rejection.
                        dismiss();
                        if (response != null && response.getCode() == 200) {
                            callback.onRealNameResult(200, response.getData());
                        } else {
                            // A null response still reports 202, with null data.
                            callback.onRealNameResult(202, response == null ? null : response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The code is -1 for I/O errors, -2 for unparsable text, or the HTTP
                        // status; for example, a 500 status shows 500 in the message.
                        setText(Resource.id.daa_tips_remark2, "网络错误，请重试（" + code + "）");
                        findViewById(Resource.id.daa_tips_positive).setEnabled(true);
                    }
                });
    }

    private String input(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }
}
