/*
 * Stand-in for the promotion server, which can't be had here. Runs with the JDK alone:
 *   java stubs/promotion-server/PromotionServer.java PORT DIR
 * A POST to /channel/promotion/list is answered with DIR/channel/promotion/list.json; any other
 * GET path is served from the file of that path under DIR. Each request is printed with its query.
 * The app reaches it when the JVM's http.proxyHost/http.proxyPort point at 127.0.0.1 and PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PromotionServer {
    static final String LIST_PATH = "/channel/promotion/list";

    public static void main(String[] args) throws IOException {
        final Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + path + " query=" + exchange.getRequestURI().getRawQuery());
            final boolean list = LIST_PATH.equals(path) && "POST".equals(exchange.getRequestMethod());
            final Path file = dir.resolve((list ? LIST_PATH + ".json" : path).substring(1)).normalize();
            if ((!list && !"GET".equals(exchange.getRequestMethod())) || !file.startsWith(dir) || !Files.isRegularFile(file)) {
                reply(exchange, 404, "text/plain", "not found".getBytes());
            } else {
                reply(exchange, 200, list ? "application/json" : Files.probeContentType(file), Files.readAllBytes(file));
            }
        });
        server.start();
        System.out.println("promotion server on 127.0.0.1:" + args[0] + " serving " + dir);
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
