// Part of the app's HTTP server stand-in (see AppServer): its accounts and sessions. A phone's first login with a
// password registers it; each login opens a session (cookie JSESSIONID) and gives the account's token (cookie
// MYHEXIN_ACCESS_TOKEN), with which later logins need no password. A login from another device takes over the
// sessions of the other devices ("-2"); a session unused for longer than the session time is expired ("-3").
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {
    public static class Account {
        public final String custId;
        public final String phone;
        final String password;
        final String token;
        public String customName = "";
        public final List<Map<String, Object>> linkMen = new ArrayList<>();

        Account(String custId, String phone, String password, String token) {
            this.custId = custId;
            this.phone = phone;
            this.password = password;
            this.token = token;
        }
    }

    private static class Session {
        final Account account;
        final String device;
        long lastUsed;

        Session(Account account, String device) {
            this.account = account;
            this.device = device;
            lastUsed = System.currentTimeMillis();
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> takenOver = new HashMap<>();
    private long sessionMillis;

    Accounts(long sessionMillis) {
        this.sessionMillis = sessionMillis;
    }

    /** How long a session lives without a request. */
    public synchronized void setSessionMillis(long millis) {
        sessionMillis = millis;
    }

    public synchronized Account account(String phone) {
        return byPhone.get(phone);
    }

    /** The account a login names: by password (registering a new phone) or by the account's token. */
    synchronized Account login(String phone, String password, String token) throws Endpoint.Reply {
        if (phone.isEmpty()) {
            throw Endpoint.fail("0", "请输入手机号");
        }
        Account account = byPhone.get(phone);
        if (!token.isEmpty()) {
            if (account == null || !account.token.equals(token)) {
                throw Endpoint.fail("0", "登录信息已失效，请重新登录");
            }
            return account;
        }
        if (password.isEmpty()) {
            throw Endpoint.fail("0", "请输入密码");
        }
        if (account == null) {
            account = new Account(String.valueOf(10001 + byPhone.size()), phone, password, newId());
            byPhone.put(phone, account);
        } else if (!account.password.equals(password)) {
            throw Endpoint.fail("0", "密码错误");
        }
        return account;
    }

    /** Opens a session of the account on the device; the account's sessions on other devices are taken over. */
    synchronized String open(Account account, String device) {
        for (Map.Entry<String, Session> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().account == account && !e.getValue().device.equals(device)) {
                takenOver.put(e.getKey(), sessions.remove(e.getKey()));
            }
        }
        String id = newId();
        sessions.put(id, new Session(account, device));
        return id;
    }

    synchronized String token(Account account) {
        return account.token;
    }

    /** The account of a live session; "0" without a session, "-2" taken over, "-3" expired or unknown. */
    synchronized Account session(String id) throws Endpoint.Reply {
        if (id.isEmpty()) {
            throw Endpoint.fail("0", "请先登录");
        }
        if (takenOver.containsKey(id)) {
            throw Endpoint.fail("-2", "您的账号已在另一台设备登录");
        }
        Session s = sessions.get(id);
        long now = System.currentTimeMillis();
        if (s == null || now - s.lastUsed > sessionMillis) {
            sessions.remove(id);
            throw Endpoint.fail("-3", "会话已过期，请重新登录");
        }
        s.lastUsed = now;
        return s.account;
    }

    private String newId() {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
