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

        void registerByAccount(String username, String password, String password2, int type);

        void loginByPhone(String username, String password, String verifyCode, int type);

        /**
         * Sends the code for phone login and register.
         */
        void changePhone(String phone);

        /**
         * Sends the code for a new password to the account's phone.
         */
        void sendVerifyCode(String username);

        /**
         * Sets a new password with that code.
         */
        void registerAccount(String username, String verifyCode, String password);

        void bindPhone(String phone);

        void verifyPhoneCode(String phone, String verifyCode);

        void requestPhoneUnbind(String phone);

        /**
         * Unbinds the phone with its code, the first step of changing it.
         */
        void loginByPhoneCode(String phone, String verifyCode);

        void startRealNameAuth();

        void realNameVerify(String name, String idCard);

        /**
         * Loads and shows the notice.
         */
        void refreshUserState();

        void openCustomerService();

        /**
         * Pays the order with Alipay.
         */
        void showRealNameHint();

        /**
         * Pays the order with WeChat Pay.
         */
        void requestNotice();

        /**
         * After the pay page, asks the player to come back and checks the order: type 0 Alipay,
         * 1 WeChat Pay.
         */
        void showContinueDialog(int type);

        void cancelExit();

        void logoutAndRefresh();

        void refreshAccount();

        void refreshUi();
    }
}
