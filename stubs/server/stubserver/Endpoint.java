// Part of the app's HTTP server stand-in (see AppServer): the base of its endpoints. It reads the request
// (headers, cookies, a JSON body, form fields or multipart parts), lets answer() compute the reply and writes
// it as the envelope the app parses: {"error":"1","message":..,"datas":{"body":..,..}}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Endpoint implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The server this endpoint is registered on (set by AppServer.add). */
    protected AppServer server;

    /** The envelope to answer, from ok(..); throw fail(..) for an error envelope. */
    protected abstract String answer(Request request) throws Reply;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        String out;
        try {
            out = answer(request);
        } catch (Reply reply) {
            out = reply.envelope;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        for (String cookie : request.setCookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    protected static String ok(Object body) {
        return ok(body, new LinkedHashMap<String, Object>());
    }

    /** Success: datas holds the body and the extra entries. */
    protected static String ok(Object body, Map<String, Object> extra) {
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put("body", body);
        datas.putAll(extra);
        return envelope("1", "成功", datas);
    }

    protected static Reply fail(String code, String message) {
        return new Reply(envelope(code, message, new LinkedHashMap<String, Object>()));
    }

    private static String envelope(String code, String message, Map<String, Object> datas) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("error", code);
        env.put("message", message);
        env.put("datas", datas);
        return GSON.toJson(env);
    }

    /** The account of the request's session (cookie JSESSIONID); "-2" / "-3" / "0" otherwise. */
    protected Accounts.Account session(Request request) throws Reply {
        return server.accounts.session(request.cookie("JSESSIONID"));
    }

    /** An error answer, thrown from answer(). */
    public static class Reply extends Exception {
        final String envelope;

        Reply(String envelope) {
            super(envelope);
            this.envelope = envelope;
        }
    }

    /** A part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    public static class Request {
        public final String path;
        public final Headers headers;
        public final byte[] body;
        final List<String> setCookies = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
        }

        public String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        /** A cookie of the "cookie" header ("a=1;b=2"), "" when absent. */
        public String cookie(String name) {
            for (String pair : header("cookie").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
                    return pair.substring(eq + 1).trim();
                }
            }
            return "";
        }

        public void setCookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (empty when it is not one). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A field of a form body (application/x-www-form-urlencoded) or else of a JSON body; "" when absent. */
        public String field(String name) {
            if (header("Content-Type").startsWith("application/x-www-form-urlencoded")) {
                for (String pair : text().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    }
                }
                return "";
            }
            JsonElement v = json().get(name);
            return v == null || v.isJsonNull() ? "" : v.getAsString();
        }

        /** The parts of a multipart/form-data body. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = header("Content-Type");
            int b = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || b < 0) {
                return parts;
            }
            byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = param(line, "name");
                        part.filename = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // the CRLF before the delimiter
                part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                parts.add(part);
                pos = next;
            }
            return parts;
        }

        private static String param(String line, String key) {
            int i = line.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = line.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 3;
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
