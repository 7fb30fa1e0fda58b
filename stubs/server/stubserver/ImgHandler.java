// Part of the app's HTTP server stand-in (see AppServer): /img/<filename> serves back the file last received
// under that filename by /interface-web/file/upload (UploadHandler), with its content type; 404 when none was.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ImgHandler implements HttpHandler {
    private final UploadHandler uploads;

    public ImgHandler(UploadHandler uploads) {
        this.uploads = uploads;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Endpoint.Part found = null;
        synchronized (uploads) {
            List<Endpoint.Part> files = uploads.files;
            for (int i = files.size() - 1; i >= 0 && found == null; i--) {
                if (name.equals(files.get(i).filename)) {
                    found = files.get(i);
                }
            }
        }
        exchange.getRequestBody().readAllBytes();
        if (found == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", found.contentType == null ? "image/jpeg" : found.contentType);
        exchange.sendResponseHeaders(200, found.data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(found.data);
        }
    }
}
