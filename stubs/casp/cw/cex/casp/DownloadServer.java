/*
 * Stand-in for the app's download server (the version description read by UpdateChecker and the brand
 * packages custom_info_<sub-centre id>.zip read by CustomChecker): serves the files under
 * stubs/download over HTTP on 127.0.0.1, port 18080, with the JDK's com.sun.net.httpserver.
 */
package cw.cex.casp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer {

    public static final int PORT = 18080;
    private static HttpServer server;

    /** Starts the server once per run; the files are read at each request. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        File root = new File("stubs/download").getAbsoluteFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(null);
        server.start();
    }
}
