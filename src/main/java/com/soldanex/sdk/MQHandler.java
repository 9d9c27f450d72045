/*
 * Dispatches integer-coded messages, mostly queued by MQHelper's static bridge, on the Looper of
 * the thread that built this handler. Each message is forwarded to the platform layer through
 * IBase, or to a native callback run on the GL thread. A few fields carry state from one message
 * to the next: mSdkInited gates login retries, isPay lets one destroy request be skipped after a
 * recharge step, and mCacheMsg holds one message to replay on the next foreground event. It also
 * manages optional overlays on the activity: a status line refreshed every five seconds, a single
 * embedded web view and a full-window error dialog.
 */
package com.soldanex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MQHandler extends Handler {

    /**
     * Activity used for views, dialogs and intents; only the no-argument constructor sets it, from
     * IBase.
     */
    private MQActivity      mActivity;
    /**
     * Together with mFrameLayout this exists only while a web view is open; a null mFrameLayout
     * means none is open.
     */
    private WebView         mWebView      = null;
    private FrameLayout     mFrameLayout  = null;
    /**
     * Message code waiting to be replayed on the next MSG_FOREGROUND; 0 means nothing is cached.
     */
    private int             mCacheMsg     = 0;
    /**
     * Payload for the cached message, and also the result value that MSG_CALLBACK_RECHARGE
     * reports.
     */
    private String          mCacheStr     = null;
    /**
     * Created only when MQHelper.STATUSINFO is true at construction time.
     */
    private TextView        mStatusInfo   = null;
    /**
     * Latest battery text from MSG_BATTERYCHANGED, shown first in the status line.
     */
    private String          mBatInfo      = "";                    // 电池信息
    /**
     * Highest value seen from getMemoryUsedEx, kept across refreshes so the status line shows the
     * peak.
     */
    private int             mMemUsedMax   = 0;
    private int             mCount        = 0;
    private boolean         mSdkInited    = false;                 // 平台 SDK 是否初始化 
    private int             mLoginCount   = 1;                     // 未初始化时登录计数
    boolean                 isPay         = false;

    /**
     * Handler's no-argument constructor binds to the Looper of the calling thread, so every case
     * in handleMessage runs on that thread.
     */
    public MQHandler() {
        this.mActivity = IBase.getInstance().getMQActivity();

        if (MQHelper.STATUSINFO) {
            mStatusInfo = new TextView(this.mActivity);

            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            mStatusInfo.setTextSize(10);
            mStatusInfo.setText("       ");
            mStatusInfo.setTextColor(Color.rgb(0x00, 0xff, 0x00));
            mStatusInfo.setLongClickable(true);
            // Returning false leaves the long press unconsumed.
            mStatusInfo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });

            mActivity.addContentView(mStatusInfo, layoutParam);
            // Starts the refresh loop with one immediate message; each MSG_MEMORYCHECK then
            // schedules the next one five seconds later.
            sendEmptyMessage(MQHelper.MSG_MEMORYCHECK);
        }
    }

    /**
     * Binds to the given Looper, but mActivity and the status view are left unset.
     */
    public MQHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        final MQUtils mUtils = IBase.getInstance().getMQUtils();

        switch (msg.what) {
        case MQHelper.MSG_ONENTER:
            MQUtils.dumpI("onEnter: " + msg.obj);
            IBase.getInstance().MQEnter((String) msg.obj);
            break;
        case MQHelper.MSG_ONEXIT:
            Log.d("HYSdk", "MQHelper.MSG_ONEXIT");
            IBase.getInstance().MQExit();
            break;

        case MQHelper.MSG_LOGIN:
            // Login runs only once the platform SDK is marked initialised; otherwise it is retried
            // every second. mLoginCount starts at 1, so the messages seen at counts 1 to 5
            // reschedule and the one at 6 gives up, which makes five retries. The reset to 0 then
            // allows six retries on the next request.
            if (mSdkInited) {
                IBase.getInstance().MQLogin();
            } else if (mLoginCount <= 5) {
                MQUtils.dumpD("login, but no inited, delay");
                mLoginCount += 1;

                this.sendEmptyMessageDelayed(MQHelper.MSG_LOGIN, 1000);
            } else {
                MQUtils.dumpD("login, need manu");
                mLoginCount = 0;
            }

            break;

        case MQHelper.MSG_LOGOUT:
            IBase.getInstance().MQLogout();
            break;
        case MQHelper.MSG_RECHARGEBEGIN:
            // Any recharge step sets isPay, and the next MSG_DESTROY consumes it.
            isPay = true;
            IBase.getInstance().MQRechargeBegin();
            break;
        case MQHelper.MSG_RECHARGE:
            isPay = true;
            Log.d("HYSdk", "MQHelper.MSG_RECHARGE");
            MQRecharge recharge = MQRecharge.jsonStringToRecharge((String) msg.obj);
            IBase.getInstance().MQRecharge(recharge);
            break;

        case MQHelper.MSG_RECHARGEEND:
            isPay = true;
            IBase.getInstance().MQRechargeEnd();
            break;

        case MQHelper.MSG_SCALING:
            break;

        // Starts MQRebootService with this package's name, then calls NativeDestroy directly on
        // this thread instead of posting it to the GL thread as MSG_CALLBACK_DESTROY does.
        case MQHelper.MSG_REBOOT: {
            final Intent it = new Intent(this.mActivity, MQRebootService.class);
            it.putExtra("name", this.mActivity.getPackageName());
            this.mActivity.startService(it);
            MQHelper.NativeDestroy();
            break;
        }

        case MQHelper.MSG_DESTROY:
            Log.d("HYSdk", "****2222****MQHelper.MSG_DESTROY");
            // A pending recharge swallows exactly one destroy request, and the next MSG_DESTROY
            // goes through. When the platform's MQDestroy returns false, MQUtils.destroy(false)
            // runs the teardown instead.
            if (isPay) {
                isPay = false;
                break;
            }
            Log.d("HYSdk", "****1111****MQHelper.MSG_DESTROY");
            if (!IBase.getInstance().MQDestroy()) {
                mUtils.destroy(false);
            }

            break;

        case MQHelper.MSG_SENDERROR:
            sendError((String) msg.obj);
            break;

        case MQHelper.MSG_BACKGROUND:
            IBase.getInstance().MQBackground();
            break;

        case MQHelper.MSG_FOREGROUND:
            // Replays the cached message once. mCacheMsg is cleared before sending, and a null
            // payload becomes "". Because sendMessage only queues it, the replay is handled after
            // MQForeground below. For example, setCacheData(MSG_LOGIN, null) followed by a
            // foreground event yields a MSG_LOGIN whose obj is "".
            if (mCacheMsg != 0) {
                MQUtils.dumpD("cache msg: " + mCacheMsg);
                MQUtils.dumpD("cache str: " + mCacheStr);
                Message m = new Message();
                m.what = mCacheMsg;
                m.obj = mCacheStr == null ? "" : mCacheStr;
                mCacheMsg = 0;
                sendMessage(m);
            }

            IBase.getInstance().MQForeground();
            break;

        case MQHelper.MSG_MEMORYCHECK:
            showStatusInfo();
            sendEmptyMessageDelayed(MQHelper.MSG_MEMORYCHECK, 5000);
            break;
        case MQHelper.MSG_OPENURL:
            final String url = (String) msg.obj;
            this.handlerOpenUrl(url);
            break;

        case MQHelper.MSG_BATTERYCHANGED:
            // A null payload keeps the previous battery text.
            if (msg.obj != null) {
                mBatInfo = (String) msg.obj;
            }
            break;

        case MQHelper.MSG_OPENWEBVIEW:
            // These keys must match the ones MQHelper.JniOpenWebView puts in the bundle.
            Bundle bundle = msg.getData();
            openWebView(bundle.getInt("x"), bundle.getInt("y"), bundle.getInt("width"),
                    bundle.getInt("height"), bundle.getString("url"));
            break;

        case MQHelper.MSG_CLOSEWEBVIEW:
            this.closeWebView(msg.arg1);
            break;

        case MQHelper.MSG_HIDESYSTEMUI:
            MQUtils.hideSystemUI(IBase.getInstance().getMQActivity());
            break;

        case MQHelper.MSG_CALLBACK_LOGIN:
            final String loginValue = (String) msg.obj;
            // Native completion callbacks are posted to the GL thread. The payload is first copied
            // into a final local so the Runnable can capture it.
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    MQHelper.NativeLoginEnd(loginValue);
                }
            });
            break;

        case MQHelper.MSG_CALLBACK_LOGOUT:
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Logout always reports success with an empty message.
                    MQHelper.NativeLogoutEnd("{\"result\":\"success\",\"message\":\"\"}");
                }
            });
            break;

        case MQHelper.MSG_CALLBACK_SHARE:
            final String shareValue = (String) msg.obj;
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    MQHelper.NativeShareEnd(shareValue);
                }
            });
            break;

        case MQHelper.MSG_CALLBACK_RECHARGE:
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // mCacheStr is read when the Runnable runs on the GL thread, not when this
                    // message is handled, so a later setCacheData can change the reported result.
                    // For example, mCacheStr "success" yields {"result":"success","message":""}.
                    MQHelper.NativeRechargeEnd("{\"result\":\"" + mCacheStr +
                            "\",\"message\":\"\"}");
                }
            });
            break;

        case MQHelper.MSG_CALLBACK_DESTROY:
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    MQHelper.NativeDestroy();
                }
            });
            break;

        case MQHelper.MSG_CALLBACK_INVOKE:
            final Bundle invokeBundle = msg.getData();
            this.mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (invokeBundle != null) {
                        MQHelper.NativeInvokeEnd(invokeBundle.getString("method"),
                                invokeBundle.getString("value"));
                    }
                }
            });
            break;

        case MQHelper.MSG_INVOKE:
            Bundle invokeBund = msg.getData();
            IBase.getInstance().MQInvoke(invokeBund.getString("method"), invokeBund.getString("value"));
            break;

        case MQHelper.MSG_STEPINFO:
            MQUtils.postStepInfo2(msg.arg1, msg.arg2, (String) msg.obj);
            break;

        // Codes with no case here, such as MSG_CPINFO or MSG_MEMORYINFO, are only logged as
        // errors.
        default:
            MQUtils.dumpE("unhandle msg: " + msg.what);
            break;
        }
    }

    /**
     * Keeps one message to replay on the next MSG_FOREGROUND, overwriting any message stored
     * earlier, then calls loadAuto with 20.
     */
    public void setCacheData(int iMsg, String jsonStr) {
        mCacheMsg = iMsg;
        mCacheStr = jsonStr;

        IBase.getInstance().getMQUtils().loadAuto(1 * 20);
    }

    /**
     * When a web view is open, it is detached from its layout, the layout is removed from its
     * parent and the view is destroyed. The GL surface view gets focus back in every case, even
     * when nothing was open.
     */
    public void closeWebView(int iTag) {
        if (mFrameLayout != null) {
            mFrameLayout.removeView(mWebView);
            ((ViewGroup) mFrameLayout.getParent()).removeView(mFrameLayout);
            mWebView.destroy();
            mFrameLayout = null;
        }

        IBase.getInstance().getMQActivity().getGLSurfaceView().requestFocus();
    }

    /**
     * Only one web view can be open at a time; while mFrameLayout is set, further calls return at
     * once.
     */
    public void openWebView(int x, int y, int width, int height, String url) {
        if (mFrameLayout != null) {
            return;
        }

        MQUtils.dumpI("url: " + url);
        final Activity root = IBase.getInstance().getMQActivity();

        mFrameLayout = new FrameLayout(root);

        // The box is pinned at the top-left and shifted by the margins, so x and y are pixel
        // offsets from the content's corner. For example, (100, 50, 400, 300) gives a 400 by 300
        // box placed 100 px right and 50 px down.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(width, height);
        layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParam.leftMargin = x;
        layoutParam.topMargin = y;

        mWebView = new WebView(root);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.setBackgroundColor(0);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The url argument is passed to loadData, so its text is rendered as HTML markup rather
        // than fetched as an address.
        mWebView.loadData(url, "text/html; charset=UTF-8", null);

        mWebView.requestFocus();
        mWebView.setWebViewClient(new MQWebView(root));
        // Every key event that reaches the web view is consumed, so back and other keys do nothing
        // there.
        mWebView.setOnKeyListener(new WebView.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 屏蔽按键处理
                return true;
            }
        });

        mFrameLayout.addView(mWebView);
        // addContentView layers the frame above the existing content, including the GL surface.
        root.addContentView(mFrameLayout, layoutParam);
    }

    private void sendError(String message) {
        // setCancelable(false) blocks back and outside taps, so only the button closes the dialog;
        // its listener does nothing further.
        AlertDialog dialog = new AlertDialog.Builder(this.mActivity)
                .setTitle("内部错误")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("忽略", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 屏蔽框消息
                    }
                })
                .create();

        dialog.show();

        // The size is applied after show(), because showing an AlertDialog can reset its window
        // layout; the result stretches the dialog to match the parent in both directions.
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attr);
    }

    /**
     * A null url only shows a toast. Otherwise an ACTION_VIEW intent for the parsed Uri lets the
     * system choose the app that opens it.
     */
    public void handlerOpenUrl(String url) {
        if (url == null) {
            MQUtils.showToast(this.mActivity, "url 地址错误");
            return;
        }

        MQUtils.dumpI("openUrl: " + url);

        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        it.setData(uri);
        this.mActivity.startActivity(it);
    }

    /**
     * Once true, MSG_LOGIN calls MQLogin directly instead of scheduling retries.
     */
    public void setSdkInited(boolean isInited) {
        mSdkInited = isInited;
    }

    public boolean getSdkInited() {
        return mSdkInited;
    }

    /**
     * Builds one space-separated line of battery text, total memory, low-memory threshold,
     * available memory and game usage, followed by the peak of the extended usage figure. It
     * writes to mStatusInfo, which exists only when STATUSINFO was set at construction.
     */
    public void showStatusInfo() {
        final MQUtils mUtils = IBase.getInstance().getMQUtils();

        StringBuffer buffer = new StringBuffer();

        buffer.append(mBatInfo);

        buffer.append(" ");
        buffer.append("总内存: ");
        buffer.append(mUtils.getMemoryTotal());

        buffer.append(" ");
        buffer.append("警戒值: ");
        buffer.append(mUtils.getMemoryLowValue());

        buffer.append(" ");
        buffer.append("剩余量: ");
        buffer.append(mUtils.getMemoryAvail());

        buffer.append(" ");
        buffer.append("游戏使用量: ");
        buffer.append(mUtils.getMemoryUsed());

        // 扩充
        buffer.append(" ");
        int memUsedEx = mUtils.getMemoryUsedEx();

        if (memUsedEx > mMemUsedMax) {
            mMemUsedMax = memUsedEx;
        }

        buffer.append(" ");
        buffer.append("最大量: ");
        // The peak is multiplied by 1024 before formatFileSize, which takes bytes, so the value is
        // treated as kilobytes: 2048 becomes 2097152 bytes, shown as about 2 MB.
        buffer.append(Formatter.formatFileSize(this.mActivity.getApplicationContext(),
                mMemUsedMax * 1024));

        mStatusInfo.setText(buffer.toString());

        // The same line also goes to the info log.
        MQUtils.dumpI(buffer.toString());
    }
}
