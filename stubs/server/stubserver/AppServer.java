// Stand-in for the app's HTTP server (the type="server" entries of assets/strings.xml, http://127.0.0.1:18080):
// a JDK com.sun.net.httpserver program answering the paths the app posts to, in the envelope the app parses,
// {"error":"1","message":..,"datas":{"body":..}} ("-2" session taken by a login on another device, "-3" session
// expired), each answer computed from the request and the server's own state (accounts, sessions, notices, files).
//
// Tests: AppServer server = AppServer.start(); ... server.stop();   Alone: java stubserver.AppServer
// Sessions expire after stubserver.sessionSeconds (system property, default 1800) without a request.
//
// Adding an endpoint: write a class in package stubserver extending Endpoint (answer(Request) returns
// ok(body) / fail(code, message); Request gives the path, headers, cookies, JSON or form fields and multipart
// parts; session(request) gives the logged-in account or answers -2/-3), or any com.sun.net.httpserver.HttpHandler,
// and add ONE line to routes() below: add("/interface-web/<module>/<name>", new YourHandler());
// A path registered with a trailing "/" serves every path under it. Shared state: accounts (Accounts).
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class AppServer {
    public static final int PORT = 18080;
    private static AppServer running;

    public final Accounts accounts = new Accounts(Long.getLong("stubserver.sessionSeconds", 1800) * 1000);
    public final UploadHandler uploads = new UploadHandler();
    private final HttpServer http;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        routes();
    }

    private void routes() {
        add("/interface-web/fileUpdate/", new FileUpdateHandler());
        add("/interface-web/licencePlate/down", new LicencePlateHandler());
        add("/interface-web/breakDown/uploadLogForAndroid", new CrashLogHandler());
        add("/interface-web/hotUpdate/", new HotUpdateHandler());
        add("/interface-web/userBehavior/upload", new BehaviorHandler());
        add("/interface-web/custom/customLoginForApp", new LoginHandler());
        add("/interface-web/custom/customInfoQueryForApp", new CustomInfoHandler());
        add("/interface-web/custom/customInfoSaveForApp", new CustomInfoHandler());
        add("/interface-web/notice/", new NoticeHandler());
        add("/interface-web/file/upload", uploads);
        add("/interface-web/file/pdf/", new PdfHandler());
        add("/img/", new ImgHandler(uploads));
        add("/interface-web/banner/", new BannerHandler());
    }

    private void add(String path, HttpHandler handler) {
        if (handler instanceof Endpoint) {
            ((Endpoint) handler).server = this;
        }
        http.createContext(path, handler);
    }

    /** Starts the server on 127.0.0.1:18080, or returns the one already running in this JVM. */
    public static synchronized AppServer start() {
        if (running == null) {
            try {
                running = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
            running.http.start();
        }
        return running;
    }

    public void stop() {
        synchronized (AppServer.class) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("AppServer on http://127.0.0.1:" + PORT);
    }
}
