// Part of the app's HTTP server stand-in (see AppServer): /interface-web/custom/customLoginForApp.
// Request {"orgId","customLoginName","customLoginPwd" | "token","customLoginDev"}; answer body
// [{customLoginName,custId,redDot}] (redDot "1" while the account has no link man) and the cookies
// JSESSIONID (the new session) and MYHEXIN_ACCESS_TOKEN (the account's token).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginHandler extends Endpoint {
    @Override
    protected String answer(Request request) throws Reply {
        Accounts.Account account = server.accounts.login(request.field("customLoginName"),
                request.field("customLoginPwd"), request.field("token"));
        request.setCookie("JSESSIONID", server.accounts.open(account, request.field("customLoginDev")));
        request.setCookie("MYHEXIN_ACCESS_TOKEN", server.accounts.token(account));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("customLoginName", account.phone);
        user.put("custId", account.custId);
        synchronized (server.accounts) {
            user.put("redDot", account.linkMen.isEmpty() ? "1" : "0");
        }
        List<Object> body = new ArrayList<>();
        body.add(user);
        return ok(body);
    }
}
