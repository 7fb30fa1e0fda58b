// Part of the app's HTTP server stand-in (see AppServer): the logged-in customer's data.
// /interface-web/custom/customInfoQueryForApp {"orgId","custId"}: body [profile] for the session's customer.
// /interface-web/custom/customInfoSaveForApp {"customName","customLinkManName","customLinkManTel",
// "customLinkManRelaType"}: keeps the name given and adds the link man given; body [profile].
// Profile: {customLoginName, custId, customName, customLinkManList:[{id, customLinkManName, customLinkManTel,
// customLinkManRelaType}]}. Both need the session cookie (see Accounts for "-2" / "-3").
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomInfoHandler extends Endpoint {
    @Override
    protected String answer(Request request) throws Reply {
        Accounts.Account account = session(request);
        synchronized (server.accounts) {
            if (request.path.endsWith("customInfoQueryForApp")) {
                if (!request.field("custId").equals(account.custId)) {
                    throw fail("0", "客户号与登录用户不符");
                }
            } else {
                String linkMan = request.field("customLinkManName");
                String tel = request.field("customLinkManTel");
                if (!linkMan.isEmpty() && tel.isEmpty()) {
                    throw fail("0", "请填写联系人电话");
                }
                if (!request.field("customName").isEmpty()) {
                    account.customName = request.field("customName");
                }
                if (!linkMan.isEmpty()) {
                    Map<String, Object> man = new LinkedHashMap<>();
                    man.put("id", account.linkMen.size() + 1);
                    man.put("customLinkManName", linkMan);
                    man.put("customLinkManTel", tel);
                    man.put("customLinkManRelaType", request.field("customLinkManRelaType"));
                    account.linkMen.add(man);
                }
            }
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("customLoginName", account.phone);
            profile.put("custId", account.custId);
            profile.put("customName", account.customName);
            profile.put("customLinkManList", new ArrayList<>(account.linkMen));
            List<Object> body = new ArrayList<>();
            body.add(profile);
            return ok(body);
        }
    }
}
