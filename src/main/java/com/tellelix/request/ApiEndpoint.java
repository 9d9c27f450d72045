/*
 * Central table of request URLs: four host constants hold base addresses, and every other constant
 * joins one of those hosts with a path. Each value is fixed once, when the enum class initializes.
 * Any constant can be overridden through a system property named after it, so that property must
 * be set before the enum is first used.
 */
package com.tellelix.request;

/**
 * Description: 服务器地址<br>
 */

public enum ApiEndpoint {

    // 服务器地址
    HOT_CLOUD_HOST("https://cloud.game-sdk.example"),
    SERVER_HOST("https://server.game-sdk.example"),
    CENTER_HOST("https://center.game-sdk.example"),
    CHAT_HOST("https://chat.game-sdk.example"),

    //sdk加载
    HOT_CLOUD_REGISTER(HOT_CLOUD_HOST, "/API/register"),
    HOT_CLOUD_LOAD_SDK_STEP(HOT_CLOUD_HOST, "/API/loadsdkstep"),

    //聊天服务器相关
    CHAT_USER_CHECK(CHAT_HOST, "/API/user/check"),

    //主服务器相关
    REGISTER(SERVER_HOST, "/user/register"),
    AUTO_REGISTER(SERVER_HOST, "/user/auto_register"),
    LOGIN(SERVER_HOST, "/oauth2/authorize"),
    CREATE_ORDER(SERVER_HOST, "/charge/create_order"),
    ALI_PAY(SERVER_HOST, "/pay/alipay"),
    ALI_PAY_WEB(SERVER_HOST, "/pay/alipay_web"),
    WX_PAY(SERVER_HOST, "/pay/weixin"),
    WX_PAY_WEB(SERVER_HOST, "/pay/weixin_web"),
    UNION_PAY(SERVER_HOST, "/pay/union"),
    BIND(SERVER_HOST, "/user/bind"),
    SMSCODE(SERVER_HOST, "/user/smscode"),
    MODIFY_PASSWORD(SERVER_HOST, "/user/modify_password"),
    BIND_IDCARD(SERVER_HOST, "/user/bindid"),
    NOTICE(SERVER_HOST, "/get/notice"),
    WX_ORDER_CHECK(SERVER_HOST, "/pay/weixin_query"),
    ALI_ORDER_CHECK(SERVER_HOST, "/pay/alipay_query"),
    SEALED_USER_SHOW(SERVER_HOST, "/sealedUser/show"),
    BIND_EMAIL(SERVER_HOST, "/user/bindEmail"),
    SDK_EMAIL_CODE_PWD(SERVER_HOST, "/user/emailcode"),
    BIND_PHONE(SERVER_HOST, "/user/bindPhone"),
    UN_BIND_PHONE(SERVER_HOST, "/user/unbindPhone"),
    UN_BIND_EMAIL(SERVER_HOST, "/user/unbindEmail"),
    USER_CHECK(SERVER_HOST, "/API/user/check"),
    PUSH_ONLINE(SERVER_HOST, "/antiAddiction/updateOnlineTime"),
    PUSH_USER_ACTION(SERVER_HOST, "/antiAddiction/userActionSend"),

    //中心服务器
    MID_TOKEN(CENTER_HOST, "/API/verifySdkUser"),
    MID_ORDER(CENTER_HOST, "/API/generateOrderId"),
    MID_USERID(CENTER_HOST, "/API/verifyToken"),
    SAVE_USER_INFO(CENTER_HOST, "/API/saveUserGameInfo"),
    MID_CHARGE(CENTER_HOST, "/API/checkChargeStatus"),
    ;

    /**
     * Assigned only in the constructors, so it does not change after class initialization.
     */
    private String url;

    /**
     * The system property "ApiEndpoint." + name, when set, replaces the url.
     */
    ApiEndpoint(String url) {
        this.url = System.getProperty("ApiEndpoint." + name(), url);
    }

    /**
     * Joins the host's already resolved url with the path, then applies this constant's own
     * override. Overriding SERVER_HOST therefore moves every server endpoint, while overriding
     * LOGIN replaces the whole LOGIN url. Hosts must be declared above the constants that use
     * them, because constants are built in declaration order.
     */
    ApiEndpoint(ApiEndpoint endpoint, String url) {
        this(endpoint.url + url);
    }

    public String getUrl() {
        return this.url;
    }
}
