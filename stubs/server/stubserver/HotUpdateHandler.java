// Part of the app's HTTP server stand-in (see AppServer): the engine hot update, /interface-web/hotUpdate/.
// check {"orgId","keyWord","version","appType","engineCode"}: body [{isEngineUpdate,isVersionUpdate,keyWord,version,md5,
// uploadTime,bak,url,engineCode,storeUrl,updateNotice}], the server's latest app version and engine code (the app
// compares them with its own); url is the engine package, md5 its bytes' md5.
// engine_<code>_HongFeng.bundle.zip: the engine package, built from stubs/server/files/hotupdate (its files, e.g.
// lua/x.lua, become entries) plus the bundle engine_<code>_HongFeng.bundle.apk; the answer is the zip's bytes.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HotUpdateHandler extends Endpoint {
    static final File FILES = new File("stubs/server/files/hotupdate");
    /** The latest app version and engine code the server offers, and whether they are forced ("1"). */
    public static volatile String version = "1.0";
    public static volatile String engineCode = "10";
    public static volatile String isVersionUpdate = "0";
    public static volatile String isEngineUpdate = "0";
    public static volatile String storeUrl = "https://app.example.com/store/THSAPP";
    /** Engine packages downloaded. */
    public static volatile int downloads;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(".bundle.zip")) {
            super.handle(exchange);
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.equals(packageName(engineCode))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        downloads++;
        byte[] bytes = enginePackage(engineCode);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    @Override
    protected String answer(Request request) throws Reply {
        if (!request.path.endsWith("/check")) {
            throw fail("0", "没有这个接口");
        }
        String code = engineCode;
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("isEngineUpdate", isEngineUpdate);
        latest.put("isVersionUpdate", isVersionUpdate);
        latest.put("keyWord", request.field("keyWord"));
        latest.put("version", version);
        try {
            latest.put("md5", md5(enginePackage(code)));
        } catch (IOException e) {
            throw fail("0", "引擎包不可用");
        }
        latest.put("uploadTime", "2024-01-01 00:00:00");
        latest.put("bak", "");
        latest.put("url", "http://" + request.header("Host") + "/interface-web/hotUpdate/" + packageName(code));
        latest.put("engineCode", code);
        latest.put("storeUrl", storeUrl);
        latest.put("updateNotice", "版本 " + version + "，引擎 " + code);
        List<Object> body = new ArrayList<>();
        body.add(latest);
        return ok(body);
    }

    static String packageName(String code) {
        return "engine_" + code + "_HongFeng.bundle.zip";
    }

    /** The zip: the files under FILES and the bundle apk of this engine code (fixed entry times: same code, same bytes). */
    static byte[] enginePackage(String code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, "engine_" + code + "_HongFeng.bundle.apk", ("bundle engine " + code).getBytes(StandardCharsets.UTF_8));
            addDir(zip, FILES, "");
        }
        return bytes.toByteArray();
    }

    private static void addDir(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addDir(zip, f, prefix + f.getName() + "/");
            } else {
                add(zip, prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private static void add(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
