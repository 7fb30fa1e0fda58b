// Part of the app's HTTP server stand-in (see AppServer): user behaviour records, /interface-web/userBehavior/upload.
// Request {"orgId","content"} with a logged-in session; content holds records "time\tobject\ttype\t[x,y]" each ended
// by \u0001 (UserBehaviorAnalysis). It keeps each record's object with the session's phone ("phone:object") and
// answers body {"received": records in this request, "total": records kept}.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BehaviorHandler extends Endpoint {
    /** "phone:object" of each record received, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected String answer(Request request) throws Reply {
        Accounts.Account account = session(request);
        int received = 0;
        for (String record : request.field("content").split("\u0001")) {
            String[] fields = record.split("\t");
            if (fields.length >= 3) {
                events.add(account.phone + ":" + fields[1]);
                received++;
            }
        }
        if (received == 0) {
            throw fail("0", "没有行为记录");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("received", received);
        body.put("total", events.size());
        return ok(body);
    }
}
