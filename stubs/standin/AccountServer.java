/*
 * Part of the server stand-in: the Mid account server (SERVER_HOST). It keeps users and one guest
 * per device, passwords, phones and real-name, sends SMS codes by printing them as the phone would
 * receive them, and keeps the notice and orders; user actions are answered ok. Access tokens are the center's
 * (MidServers). Orders stay unpaid unless a test calls markPaid.
 */
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class AccountServer extends StandInHandler {
    private static final class User {
        String uid, name, password, phone;
        int age;
        boolean verified;
    }

    private final MidServers center;
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> guests = new HashMap<String, User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> inbox = new HashMap<String, String>();
    private final Map<String, Integer> orders = new LinkedHashMap<String, Integer>();
    private final Set<String> paid = new HashSet<String>();
    private final Set<String> checked = new HashSet<String>();
    private final Random random = new Random();
    private int nextUser = 20001;
    private String lastOrder;
    /**
     * The notice players are shown; none while null.
     */
    public String notice;
    /**
     * 1 while players must be real-named.
     */
    public int idAuth = 1;

    AccountServer(MidServers center) {
        this.center = center;
    }

    @Override
    protected synchronized Object answer(String path, Map<String, String> params, String body) {
        path = path.substring("/server".length());
        if (path.equals("/oauth2/authorize")) {
            if (params.get("UserName") == null) {
                User guest = guests.get(params.get("Udid"));
                if (guest == null) {
                    guest = newUser();
                    guests.put(params.get("Udid"), guest);
                    return login(guest, true);
                }
                return login(guest, false);
            }
            User user = users.get(params.get("UserName"));
            if (user == null || !user.password.equals(params.get("Password"))) {
                return MidServers.result(-1, "账号或密码错误", null);
            }
            return login(user, false);
        } else if (path.equals("/user/register")) {
            return register(params);
        } else if (path.equals("/user/smscode")) {
            return smsCode(params);
        } else if (path.equals("/user/modify_password")) {
            User user = users.get(params.get("UserName"));
            if (user == null || !checkCode(user.phone, 2, params)) {
                return MidServers.result(-1, "账号或验证码错误", null);
            }
            user.password = params.get("Password");
            return MidServers.result(0, "密码修改成功", null);
        } else if (path.equals("/get/notice")) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("ShowNotice", notice == null ? 0 : 1);
            data.put("Notice", notice);
            return MidServers.result(0, "", data);
        } else if (path.equals("/charge/create_order")) {
            return createOrder(params);
        } else if (path.equals("/pay/alipay") || path.equals("/pay/weixin")) {
            if (!orders.containsKey(params.get("Oid"))) {
                return MidServers.result(-1, "订单不存在", null);
            }
            return MidServers.result(0, "https://pay.example" + path + "?oid=" + params.get("Oid")
                    + "&amount=" + orders.get(params.get("Oid")), null);
        } else if (path.equals("/pay/alipay_query") || path.equals("/pay/weixin_query")) {
            checked.add(params.get("Oid"));
            return paid.contains(params.get("Oid")) ? MidServers.result(0, "支付成功", null)
                    : MidServers.result(-1, "订单未支付", null);
        } else if (path.equals("/antiAddiction/userActionSend")) {
            return MidServers.result(0, "ok", null);
        } else if (path.equals("/user/bindid") || path.equals("/user/bindPhone") || path.equals("/user/unbindPhone")) {
            return bound(path, params);
        }
        return null;
    }

    private User newUser() {
        User user = new User();
        user.uid = String.valueOf(nextUser++);
        return user;
    }

    /**
     * The token is the same at each login, so the center knows the user again.
     */
    private Object login(User user, boolean isNew) {
        String token = UUID.nameUUIDFromBytes(("account-" + user.uid).getBytes()).toString();
        tokens.put(token, user);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("Token", token);
        data.put("Uid", user.uid);
        data.put("IsNew", isNew);
        data.put("Age", user.age);
        data.put("HasIdAuth", user.verified ? 1 : 0);
        data.put("IdAuth", idAuth);
        data.put("IsNewIdAuth", true);
        data.put("Phone", user.phone == null ? "" : user.phone);
        data.put("QQ", "");
        return MidServers.result(0, "登录成功", data);
    }

    /**
     * With a code the name is a phone: a known one logs in, a new one is registered with it
     * bound. Upgrade turns this device's guest into the new account.
     */
    private Object register(Map<String, String> params) {
        String name = params.get("UserName");
        boolean byPhone = params.containsKey("Code");
        if (byPhone && !checkCode(name, 1, params)) {
            return MidServers.result(-1, "验证码错误", null);
        }
        User user = users.get(name);
        if (user != null) {
            return byPhone ? login(user, false) : MidServers.result(-1, "账号已存在", null);
        }
        user = "true".equals(params.get("Upgrade")) ? guests.remove(params.get("Udid")) : null;
        if (user == null) {
            user = newUser();
        }
        user.name = name;
        user.password = params.get("Password");
        if (byPhone) {
            user.phone = name;
        }
        users.put(name, user);
        return login(user, true);
    }

    /**
     * Type 1 phone login, 2 new password (to the account's phone), 3 bind, 4 unbind (the bound
     * phone); 3 and 4 need a login.
     */
    private Object smsCode(Map<String, String> params) {
        int type = Integer.parseInt(params.get("Type"));
        String phone = params.get("phone");
        if (type == 2) {
            User user = users.get(params.get("username"));
            phone = user == null ? null : user.phone;
        } else if (type > 2) {
            User user = byAccessToken(params);
            if (user == null || type == 4 && !phone.equals(user.phone)) {
                return MidServers.result(-1, "账号或手机号不符", null);
            }
        }
        if (phone == null || phone.isEmpty()) {
            return MidServers.result(-1, "没有可接收验证码的手机", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        inbox.put(phone, code);
        System.out.println("[sms] " + phone + ": 您的验证码是" + code);
        return MidServers.result(0, "验证码已发送", null);
    }

    private boolean checkCode(String phone, int type, Map<String, String> params) {
        String code = codes.get(phone + "/" + type);
        if (code == null || !code.equals(params.get("Code"))) {
            return false;
        }
        codes.remove(phone + "/" + type);
        return true;
    }

    private User byAccessToken(Map<String, String> params) {
        String token = center.channelToken(params.get("AccessToken"));
        return token == null ? null : tokens.get(token);
    }

    /**
     * Real-name and phone binding, for the user logged in.
     */
    private Object bound(String path, Map<String, String> params) {
        User user = byAccessToken(params);
        if (user == null) {
            return MidServers.result(-1, "请先登录", null);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (path.equals("/user/bindid")) {
            String id = params.get("IdCard");
            user.age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.now()).getYears();
            user.verified = true;
            data.put("Age", user.age);
            data.put("HasIdAuth", 1);
            data.put("Status", 0);
            return MidServers.result(0, "实名认证成功", data);
        }
        String phone = params.get("Phone");
        if (path.equals("/user/bindPhone") && checkCode(phone, 3, params)) {
            user.phone = phone;
        } else if (path.equals("/user/unbindPhone") && phone.equals(user.phone) && checkCode(phone, 4, params)) {
            user.phone = null;
        } else {
            return MidServers.result(-1, "验证码错误", null);
        }
        data.put("Phone", user.phone == null ? "" : user.phone);
        return MidServers.result(0, "成功", data);
    }

    private Object createOrder(Map<String, String> params) {
        String money = center.chargeMoney(params.get("OrderId"));
        if (money == null) {
            return MidServers.result(-1, "订单不存在", null);
        }
        lastOrder = "S" + (orders.size() + 1);
        orders.put(lastOrder, Math.round(Float.parseFloat(money) * 100));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("Oid", lastOrder);
        data.put("Price", orders.get(lastOrder));
        // bit 5 Alipay, bit 6 WeChat Pay
        data.put("Type", 0x60);
        return MidServers.result(0, "", data);
    }

    /**
     * Reads the code last sent to a phone, once; null when none came since.
     */
    public synchronized String sms(String phone) {
        return inbox.remove(phone);
    }

    public synchronized String lastOrder() {
        return lastOrder;
    }

    public synchronized boolean checked(String oid) {
        return checked.contains(oid);
    }

    public synchronized void markPaid(String oid) {
        paid.add(oid);
    }
}
