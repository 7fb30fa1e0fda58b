// Part of the app's HTTP server stand-in (see AppServer): crash reports, /interface-web/breakDown/uploadLogForAndroid.
// Request {"userId","orgId","errorDateFormat","errorName","description":{USERNAME,APP_VERSION,..,PAGE_ID,
// LUA_CALL_JAVA_CLASS,LUA_CALL_JAVA_FUNC,JAVA_CALL_LUA_FUNC}}; it keeps each report and answers body {"count"}
// ("0" when the description is missing).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashLogHandler extends Endpoint {
    /** The reports received, in order. */
    public static final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());

    @Override
    protected String answer(Request request) throws Reply {
        JsonObject report = request.json();
        if (!report.has("description") || !report.get("description").isJsonObject()) {
            throw fail("0", "缺少异常信息");
        }
        reports.add(report);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("count", reports.size());
        return ok(body);
    }
}
