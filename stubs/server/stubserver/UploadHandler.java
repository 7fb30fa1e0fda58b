// Part of the app's HTTP server stand-in (see AppServer): /interface-web/file/upload, a multipart/form-data
// body of file parts (as MiddlewareProxy.getHttpEntityOne / getHttpEntity build them). It keeps each file and
// answers body [{name, filename, size}] for the parts received, datas.total = the files kept so far.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadHandler extends Endpoint {
    /** The files received, in order. */
    public final List<Part> files = new ArrayList<>();

    @Override
    protected synchronized String answer(Request request) throws Reply {
        List<Map<String, Object>> received = new ArrayList<>();
        for (Part part : request.parts()) {
            if (part.filename == null) {
                continue;
            }
            files.add(part);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", part.name);
            m.put("filename", part.filename);
            m.put("size", part.data.length);
            received.add(m);
        }
        if (received.isEmpty()) {
            throw fail("0", "没有收到文件");
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("total", files.size());
        return ok(received, extra);
    }
}
