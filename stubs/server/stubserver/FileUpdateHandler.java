// Part of the app's HTTP server stand-in (see AppServer): the file update, /interface-web/fileUpdate/.
// timeList {"orgId"}: body = one entry per file the server serves (stubs/server/files/fileupdate, a sub-folder being a
// group) [{file,md5,name,url,atime,mtime,ctime,size,group}], the md5 computed from the file's bytes.
// file/<path>: the file's bytes (not an envelope); downloads counts the downloads of each path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileUpdateHandler extends Endpoint {
    static final File FILES = new File("stubs/server/files/fileupdate");
    /** Downloads of each served path ("xl.json", "guide/guide1.png"). */
    public static final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("/file/");
        if (at < 0) {
            super.handle(exchange);
            return;
        }
        String name = path.substring(at + 6);
        File file = new File(FILES, name);
        if (name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        downloads.merge(name, 1, Integer::sum);
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    protected String answer(Request request) throws Reply {
        if (!request.path.endsWith("/timeList")) {
            throw fail("0", "没有这个接口");
        }
        List<Map<String, Object>> body = new ArrayList<>();
        list(FILES, "", "http://" + request.header("Host") + "/interface-web/fileUpdate/file/", body);
        return ok(body);
    }

    private static void list(File dir, String group, String base, List<Map<String, Object>> body) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                list(f, f.getName(), base, body);
                continue;
            }
            String path = group.isEmpty() ? f.getName() : group + "/" + f.getName();
            String time = String.valueOf(f.lastModified() / 1000);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("file", path);
            entry.put("md5", md5(f));
            entry.put("name", f.getName());
            entry.put("url", base + path);
            entry.put("atime", time);
            entry.put("mtime", time);
            entry.put("ctime", time);
            entry.put("size", f.length());
            entry.put("group", group);
            body.add(entry);
        }
    }

    static String md5(File f) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
