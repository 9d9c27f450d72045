/*
 * Holds the callback contract between the account screens and the code that serves them. SdkAgent
 * calls these methods with strings read straight from the visible screen and checks none of them.
 * Each method matches one button or screen action in onClick, and two are also called from the
 * agent's own methods.
 */
package com.tellelix.sdk.ui.widget;

/**
 * What the agent's screens ask of the account channel.
 */
public final class ViewIds {

    /**
     * One callback per button; the agent passes the inputs the screen holds.
     */
    public interface ApiHandlerCallbacks {
        void loginAsGuest();

        void loginByAccount(String username, String password);

        /**
         * SdkAgent passes type 2 for the upgrade confirm button and 0 for a plain register;
         * password2 is the screen's fifth input.
         */
        void registerByAccount(String username, String password, String password2, int type);

        /**
         * SdkAgent always passes type 0 here.
         */
        void loginByPhone(String username, String password, String verifyCode, int type);

        /**
         * Sends the code for phone login and register.
         */
        void sendPhoneLoginCode(String phone);

        /**
         * Sends the code for a new password to the account's phone.
         */
        void sendPasswordCode(String username);

        /**
         * Sets a new password with that code.
         */
        void resetPassword(String username, String verifyCode, String password);

        void sendBindPhoneCode(String phone);

        void bindPhone(String phone, String verifyCode);

        void sendUnbindPhoneCode(String phone);

        /**
         * Unbinds the phone with its code, the first step of changing it.
         */
        void unbindPhone(String phone, String verifyCode);

        /**
         * Reached both from account screens and from the anti-addiction limit tip, which reuses
         * the same button id.
         */
        void startRealNameAuth();

        void realNameVerify(String name, String idCard);

        /**
         * Loads and shows the notice.
         */
        void loadNotice();

        void openCustomerService();

        /**
         * Pays the order with Alipay.
         */
        void payWithAlipay();

        /**
         * Pays the order with WeChat Pay.
         */
        void payWithWechat();

        /**
         * After the pay page, asks the player to come back and checks the order: type 0 Alipay,
         * 1 WeChat Pay.
         */
        void showContinueDialog(int type);

        /**
         * Reached from the limit tip's exit button.
         */
        void exitGame();

        void logoutAndRefresh();

        /**
         * Called right after the float menu is hidden.
         */
        void refreshAccount();

        /**
         * Called for the close button, which leaves the screen stack unchanged.
         */
        void refreshUi();
    }
}
