// Part of the app's HTTP server stand-in (see AppServer): a notice board, /interface-web/notice/<name>.
// noticeList {"orgId"}: body = the notices [{id,title}], datas.total and datas.host (the Host the request was sent to).
// noticeAdd {"title"}: adds it ("0" when empty or already there); body {id,title,total}.
// noticeSearch keyword (form or JSON): body = the notices whose title holds it ("0" when empty).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoticeHandler extends Endpoint {
    private final List<Map<String, Object>> notices = new ArrayList<>();

    @Override
    protected synchronized String answer(Request request) throws Reply {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        Map<String, Object> extra = new LinkedHashMap<>();
        switch (name) {
            case "noticeList":
                extra.put("total", notices.size());
                extra.put("host", request.header("Host"));
                return ok(new ArrayList<>(notices), extra);
            case "noticeAdd": {
                String title = request.field("title").trim();
                if (title.isEmpty()) {
                    throw fail("0", "标题不能为空");
                }
                for (Map<String, Object> n : notices) {
                    if (n.get("title").equals(title)) {
                        throw fail("0", "通知“" + title + "”已存在");
                    }
                }
                Map<String, Object> notice = new LinkedHashMap<>();
                notice.put("id", notices.size() + 1);
                notice.put("title", title);
                notices.add(notice);
                Map<String, Object> body = new LinkedHashMap<>(notice);
                body.put("total", notices.size());
                return ok(body);
            }
            case "noticeSearch": {
                String keyword = request.field("keyword").trim();
                if (keyword.isEmpty()) {
                    throw fail("0", "请输入关键字");
                }
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> n : notices) {
                    if (((String) n.get("title")).contains(keyword)) {
                        found.add(n);
                    }
                }
                extra.put("keyword", keyword);
                return ok(found, extra);
            }
            default:
                throw fail("0", "没有这个接口: " + request.path);
        }
    }
}
