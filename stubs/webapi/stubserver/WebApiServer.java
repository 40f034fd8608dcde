/* Stand-in for the app's web API, whose server can't be had here. It serves the settings JSON file
 * it is given, read anew on each request, at http://127.0.0.1:PORT/settings, the address that the
 * app's web_api_url string names (port 8642).
 * Run: java stubs/webapi/stubserver/WebApiServer.java stubs/webapi/settings.json [port] */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class WebApiServer {

    public static HttpServer start(Path settings, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/settings", exchange -> {
            byte[] body = Files.readAllBytes(settings);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        start(Path.of(args[0]), port);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + port + "/settings");
    }
}
