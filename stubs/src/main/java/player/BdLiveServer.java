/* Stand-in for the disc's BD-Live server: a small HTTP server for a folder, on this machine only. */
package player;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the files below a folder (stubs/bdlive) on 127.0.0.1. The player reaches it as its HTTP
 * proxy (http.proxyHost / http.proxyPort), so a request for any host is answered from the
 * folder by its path.
 */
public final class BdLiveServer {
    private BdLiveServer() {
    }

    public static HttpServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
                byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (body != null) out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** Arguments: port (8079), folder (stubs/bdlive). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8079;
        File root = new File(args.length > 1 ? args[1] : "stubs/bdlive").getAbsoluteFile();
        start(port, root);
        System.out.println("BD-Live server stand-in on 127.0.0.1:" + port + " serving " + root);
    }
}
