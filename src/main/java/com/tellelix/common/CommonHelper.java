/*
 * init stores the context that every later dialog and toast is built from. Each helper wraps its
 * work in runOnMain, so it may be called from any thread. One progress dialog is reused until init
 * runs again. Alerts that take a ResultCallback report ret 0 through result when their button is
 * pressed.
 */
package com.tellelix.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tellelix.entity.result.MidResult;

/**
 * Toasts, loading and the Mid SDK's dialogs over the activity given to init. Each runs on the main
 * thread.
 */
public final class CommonHelper {
    /**
     * Dialogs need a window token, so this must be an activity context for everything except
     * toasts.
     */
    private static Context context;
    /**
     * Created lazily by showLoading and then reused.
     */
    private static ProgressDialog loading;
    /**
     * Bound to the main looper; runOnMain uses it to move work off other threads.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A dialog whose window can be sized once it shows.
     */
    public static class TipDialog extends AlertDialog {
        public TipDialog(Context context, int theme) {
            super(context, theme);
        }

        public void showDialog() {
            show();
        }
    }

    public static void init(Context context) {
        CommonHelper.context = context;
        // Cleared so the next showLoading builds its dialog on the new context.
        loading = null;
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline, so it takes effect at once and in call order.
        // Other threads post the work and return immediately.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void showToast(final CharSequence msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLoading(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Repeated calls update the message of the same dialog instead of stacking new
                // ones.
                if (loading == null) {
                    loading = new ProgressDialog(context);
                    // Not cancelable, so only hideLoading closes it.
                    loading.setCancelable(false);
                }
                loading.setMessage(msg);
                loading.show();
            }
        });
    }

    public static void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Does nothing if showLoading has not run since init; the dialog object is kept
                // for reuse.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    private static void result(ResultCallback<MidResult> callback, int ret) {
        // A null callback is allowed; the button then only closes the dialog.
        if (callback != null) {
            // Only ret is set; the other MidResult fields keep their defaults.
            MidResult result = new MidResult();
            result.ret = ret;
            callback.onResult(result);
        }
    }

    public static void showAlert(final String title, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelable and without any callback, unlike the overload that takes a
                // ResultCallback.
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    /**
     * The callback gets ret 0 once the alert is closed.
     */
    public static void showAlert(final String msg, final ResultCallback<MidResult> callback) {
        showAlert(msg, "确定", callback);
    }

    private static void showAlert(final String msg, final String button, final ResultCallback<MidResult> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so closing always goes through the button and its callback.
                new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result(callback, 0);
                            }
                        }).show();
            }
        });
    }

    public static void showConfirmDialog(final String title, final String msg,
                                         final DialogInterface.OnClickListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null listener makes the button simply close the dialog.
                new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton("确定", listener).show();
            }
        });
    }

    /**
     * Asks whether to leave the game; only the confirm button reaches the callback, with ret 0.
     */
    public static void showExitDialog(final ResultCallback<MidResult> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cancelable: back, an outside touch or the cancel button close it without any
                // callback.
                new AlertDialog.Builder(context).setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result(callback, 0);
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
    }

    /**
     * Shows the message with a single button that leaves the game.
     */
    public static void exitWithMessage(final String msg, final ResultCallback<MidResult> callback) {
        // Nothing here ends the game itself. The callback receives ret 0 when the button is
        // pressed and must do the exit.
        showAlert(msg, "退出游戏", callback);
    }
}
