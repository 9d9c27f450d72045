/*
 * Keeps the account and payment screens on a stack inside a single reusable dialog. The top of the
 * stack is both the visible screen and the source of every text input that onClick reads. Public
 * methods called by the channel code push screens, open pay pages or refresh the floating menu.
 * onClick either moves within the stack or hands the action to the handler. The floating menu is
 * attached directly to the activity's content, and only while a login is cached and the player has
 * not hidden it.
 */
package com.tellelix.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidConfig;
import com.tellelix.sdk.entity.IdAuthStore;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.PayPanel;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;
import com.tellelix.sdk.pay.view.AccountBindView;
import com.tellelix.sdk.pay.view.AccountCenterView;
import com.tellelix.sdk.pay.view.AccountLoginView;
import com.tellelix.sdk.pay.view.AccountRegisterView;
import com.tellelix.sdk.pay.view.ChangePhoneView;
import com.tellelix.sdk.pay.view.CloseConfirmView;
import com.tellelix.sdk.pay.view.FloatMenuView;
import com.tellelix.sdk.pay.view.LoginView;
import com.tellelix.sdk.pay.view.NoticeView;
import com.tellelix.sdk.pay.view.PasswordView;
import com.tellelix.sdk.pay.view.PayDialogView;
import com.tellelix.sdk.pay.view.PhoneBindView;
import com.tellelix.sdk.pay.view.PhoneLoginView;
import com.tellelix.sdk.pay.view.RealNameView;
import com.tellelix.sdk.pay.view.TipView;
import com.tellelix.sdk.pay.view.YybPayView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the account screens one at a time in a dialog over the activity, and the floating menu
 * button. Back returns to the screen before; each other click goes, by the view's id, to the
 * handler callback that does what the button says, with the inputs the screen holds.
 */
public class SdkAgent implements View.OnClickListener {
    /**
     * Used to build every view and the dialog; refreshFloatMenu casts it to Activity, so it must
     * be one for the float menu to show.
     */
    private final Context context;
    /**
     * Receives every button action that needs more than moving between screens.
     */
    private final com.tellelix.sdk.ui.widget.ViewIds.ApiHandlerCallbacks handler;
    /**
     * The screen stack. The last element is the visible screen, and closeView always leaves it
     * empty.
     */
    private final List<BaseView> views = new ArrayList<BaseView>();
    /**
     * Built once in the constructor and only detached and re-attached afterwards.
     */
    private final FloatMenuView floatMenu;
    /**
     * Set only by the close-confirm button and never cleared here, so once hidden, the menu stays
     * off for the lifetime of this agent.
     */
    private boolean floatHidden;
    /**
     * Created on the first show and reused afterwards; holder is its only content.
     */
    private Dialog dialog;
    private FrameLayout holder;
    /**
     * The last code-request button clicked, which startCodeCountdown disables. It stays null until
     * one of the four code buttons is clicked.
     */
    private View codeButton;

    /**
     * The float menu shares this listener, so its clicks reach onClick like any screen button.
     */
    public SdkAgent(Context context, com.tellelix.sdk.ui.widget.ViewIds.ApiHandlerCallbacks handler) {
        this.context = context;
        this.handler = handler;
        floatMenu = new FloatMenuView(context);
        floatMenu.setClickListener(this);
    }

    /**
     * Pushes a screen. If the dialog is not showing, e.g. after the player dismissed it, the old
     * stack is dropped first so back never returns to screens from an earlier session.
     */
    private void show(BaseView view) {
        // The dialog is built only on first use. No title and a transparent window background
        // leave the screen's own layout as everything visible.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            holder = new FrameLayout(context);
            dialog.setContentView(holder);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dialog.isShowing()) {
            views.clear();
        }
        views.add(view);
        display(view);
    }

    /**
     * Shows a screen without touching the stack. Both a push and back use it, so the listener and
     * the cancelable setting are reapplied each time a screen returns to view.
     */
    private void display(BaseView view) {
        view.setClickListener(this);
        holder.removeAllViews();
        holder.addView(view.getRoot());
        // Cancelability follows the visible screen, so whether the system back key can dismiss the
        // dialog changes from screen to screen.
        dialog.setCancelable(view.isCancelable());
        dialog.show();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty stack.
     */
    private BaseView current() {
        return views.get(views.size() - 1);
    }

    /**
     * Reads a field of the visible screen by an index that the screen's getInput defines. For
     * example, on the account login button, 1 is passed as the user name and 2 as the password.
     */
    private String input(int index) {
        return current().getInput(index);
    }

    /**
     * Pops the visible screen. Popping the last one closes the dialog; otherwise the screen below
     * is shown again.
     */
    private void back() {
        views.remove(views.size() - 1);
        if (views.isEmpty()) {
            closeView();
        } else {
            display(current());
        }
    }

    /**
     * Empties the stack even when no dialog was ever built, so the next show starts from nothing.
     */
    public void closeView() {
        views.clear();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the stack, so login is the only entry and back from it closes the dialog.
     */
    public void showLogin() {
        views.clear();
        show(new LoginView(context));
    }

    /**
     * Reopens login only when no dialog is on screen, so a failed login does not replace a screen
     * the player is using.
     */
    public void onLoginFailed() {
        if (dialog == null || !dialog.isShowing()) {
            showLogin();
        }
    }

    /**
     * Greets the cached login; with none, nobody is greeted.
     */
    public void showLoginTip() {
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (info == null) {
            return;
        }
        // A null or empty user name is greeted with the guest label instead.
        CommonHelper.showToast("欢迎，" + (TextUtils.isEmpty(info.userName) ? "游客" : info.userName));
    }

    /**
     * Stores the cached account's name and password through IdAuthStore. A cached login without a
     * user name stores nothing.
     */
    public void saveLoginAccount() {
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (!TextUtils.isEmpty(info.userName)) {
            IdAuthStore.saveAccount(info.userName, info.password);
        }
    }

    public void showRealNameView() {
        show(new RealNameView(context));
    }

    public void showBindPhone() {
        show(PhoneBindView.newBindPhone(context));
    }

    /**
     * The old phone is unbound; the new one is bound next.
     */
    public void onPhoneCodeVerified() {
        show(PhoneBindView.newChangePhone(context));
    }

    /**
     * The notice text reaches the new screen through handleMessage after show, so the view is
     * already on the stack and displayed when it gets the text.
     */
    public void showNotice(String notice) {
        show(new NoticeView(context));
        current().handleMessage(0x10000001, notice);
    }

    /**
     * The buttons use ids that onClick already routes: the real-name id starts authentication, and
     * the limit-exit id exits the game.
     */
    public void showLimitDialog() {
        show(new TipView(context, "防沉迷提示", "您的游戏体验时间已结束，根据国家相关规定，请完成实名认证后继续游戏。",
                new String[]{"实名认证", "退出游戏"}, new int[]{ImageIds.realNameId(), ViewIds.limitExitId()}));
    }

    /**
     * Upgrade opens the register screen in upgrade mode, and cancel pops this tip.
     */
    public void showGuestPayTip() {
        show(new TipView(context, "充值提示", "根据国家相关规定，游客账号无法充值，请升级为正式账号。",
                new String[]{"升级账号", "取消"}, new int[]{ViewIds.upgradeId(), ViewIds.getCancelId()}));
    }

    /**
     * type holds the channels offered. The "yyb" platform has its own pay screen.
     */
    public void showPayView(String productName, double price, int type) {
        // The platform comes from the cached config. Either view is cast to PayPanel after show,
        // so both must implement it.
        MidConfig config = MidCache.getCache("mid_config_info", MidConfig.class);
        BaseView view = "yyb".equals(config.platform) ? YybPayView.create(context) : new PayDialogView(context);
        show(view);
        ((PayPanel) view).setChannelFlags(type).setProduct(productName, price);
    }

    public void openPayUrl(String url) {
        openPay(url, 0);
    }

    public void openWxPay(String url) {
        openPay(url, 1);
    }

    /**
     * Closes the dialog first so the pay page opens with no SDK screen over it. The URL then goes
     * to the system as an ACTION_VIEW intent, and the handler shows its continue dialog for this
     * type: 0 from openPayUrl, 1 from openWxPay.
     */
    private void openPay(String url, int type) {
        closeView();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        handler.showContinueDialog(type);
    }

    /**
     * The code button pressed last may ask again after a minute.
     */
    public void startCodeCountdown() {
        // Captures the button now because codeButton changes if another code button is clicked
        // during the minute; the captured button is the one re-enabled. This must follow a click
        // on a code button, or codeButton is null.
        final View button = codeButton;
        button.setEnabled(false);
        // Posted to the main looper because the runnable touches views; 60 * 1000 ms is one
        // minute.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
                // The stack may be empty by then if the dialog was closed. Otherwise the message
                // goes to whichever screen is visible, which may not be the one that owned the
                // button.
                if (!views.isEmpty()) {
                    current().handleMessage(0x10000002, null);
                }
            }
        }, 60 * 1000L);
    }

    /**
     * The float menu shows while a login is cached, unless the player hid it.
     */
    public void refreshFloatMenu() {
        // Always detaches first, so the menu is never added twice, and re-adds it only when a
        // login is cached and it has not been hidden.
        removeFloatMenu();
        if (!floatHidden && MidCache.getCache("mid_login_info", MidLoginInfo.class) != null) {
            // The view is added with the layout params it already carries.
            View view = floatMenu.getRoot();
            ((Activity) context).addContentView(view, view.getLayoutParams());
        }
    }

    /**
     * Removing the root from whatever parent holds it makes the next addContentView legal.
     */
    private void removeFloatMenu() {
        View view = floatMenu.getRoot();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The float menu comes off before login is shown, since refreshFloatMenu adds it only for a
     * cached login.
     */
    public void logout() {
        removeFloatMenu();
        showLogin();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button is recorded before routing, so startCodeCountdown, called later, disables the
        // code button that was actually clicked.
        if (id == ViewIds.bindPhoneCodeId() || id == ViewIds.changePhoneCodeId()
                || id == ViewIds.phoneCodeId() || id == ViewIds.passwordCodeId()) {
            codeButton = v;
        }
        // Cancel and title-back both pop one screen, while close leaves the stack alone and only
        // asks the handler to refresh.
        if (id == ViewIds.getCancelId() || id == ViewIds.titleBackId()) {
            back();
        } else if (id == ViewIds.getCloseId()) {
            handler.refreshUi();
        } else if (id == ImageIds.getVisitorLoginId()) {
            handler.loginAsGuest();
        } else if (id == ImageIds.getNumberLoginId()) {
            show(new PhoneLoginView(context));
        } else if (id == ImageIds.getUserLoginId()) {
            show(new AccountLoginView(context));
        } else if (id == ViewIds.accountLoginId()) {
            handler.loginByAccount(input(1), input(2));
        } else if (id == ViewIds.registerId() || id == ViewIds.upgradeId()) {
            // One register screen serves both buttons; the flag is true only for the upgrade
            // button.
            show(new AccountRegisterView(context, id == ViewIds.upgradeId()));
        } else if (id == ViewIds.registerConfirmId() || id == ViewIds.upgradeConfirmId()) {
            // Inputs 1, 2 and 5 become username, password and password2. Type is 2 for upgrade
            // confirm and 0 for a plain register.
            handler.registerByAccount(input(1), input(2), input(5), id == ViewIds.upgradeConfirmId() ? 2 : 0);
        } else if (id == ViewIds.phoneCodeId()) {
            handler.sendPhoneLoginCode(input(3));
        } else if (id == ViewIds.phoneLoginId()) {
            // Phone login sends input 3 as the user name, 2 as the password and 4 as the code,
            // always with type 0.
            handler.loginByPhone(input(3), input(2), input(4), 0);
        } else if (id == ViewIds.forgetPasswordId() || id == ImageIds.changePasswordId()) {
            show(new PasswordView(context));
        } else if (id == ViewIds.passwordCodeId()) {
            handler.sendPasswordCode(input(1));
        } else if (id == ViewIds.passwordConfirmId()) {
            // The arguments are user name from input 1, code from input 4 and new password from
            // input 2, matching the parameter order of resetPassword.
            handler.resetPassword(input(1), input(4), input(2));
        } else if (id == ImageIds.realNameId()) {
            handler.startRealNameAuth();
        } else if (id == ViewIds.realNameConfirmId()) {
            // Inputs 6 and 7 are passed as the name and the ID number.
            handler.realNameVerify(input(6), input(7));
        } else if (id == ViewIds.limitExitId()) {
            handler.exitGame();
        } else if (id == ViewIds.floatMenuId()) {
            show(new AccountCenterView(context));
        } else if (id == ImageIds.safetyId()) {
            show(new AccountBindView(context));
        } else if (id == ImageIds.bindPhoneId()) {
            showBindPhone();
        } else if (id == ViewIds.bindPhoneCodeId()) {
            handler.sendBindPhoneCode(input(3));
        } else if (id == ViewIds.bindConfirmId()) {
            handler.bindPhone(input(3), input(4));
        } else if (id == ImageIds.changePhoneId()) {
            show(new ChangePhoneView(context));
        } else if (id == ViewIds.changePhoneCodeId()) {
            handler.sendUnbindPhoneCode(input(3));
        } else if (id == ViewIds.nextStepId()) {
            handler.unbindPhone(input(3), input(4));
        } else if (id == ImageIds.customerServiceId() || id == ViewIds.serviceWithoutQqId()) {
            handler.openCustomerService();
        } else if (id == ViewIds.noticeId()) {
            handler.loadNotice();
        } else if (id == ViewIds.moreId()) {
            handler.logoutAndRefresh();
        } else if (id == ImageIds.hideFloatViewId()) {
            show(new CloseConfirmView(context));
        } else if (id == ViewIds.getConfirmId()) {
            // Hides the float menu for good, because with floatHidden set, refreshFloatMenu only
            // detaches it.
            floatHidden = true;
            refreshFloatMenu();
            handler.refreshAccount();
        } else if (id == ViewIds.getAlipayId()) {
            handler.payWithAlipay();
        } else if (id == ViewIds.getWechatPayId()) {
            handler.payWithWechat();
        } else if (id == ImageIds.getPayChannelId()) {
            // Pushes the channel screen, so back pops it and returns to the screen below.
            show(YybPayView.createBack(context));
        }
    }
}
