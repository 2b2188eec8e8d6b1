// Stand-in for the ad server: an ad service, which this project does not rebuild. It answers
// GET /config with a config whose report_active_user_url names its own /active path, answers every
// other request with 200 and an empty body, and prints one line a request: method, path with
// query, and body. Run: java stubs/AdServer.java [port]   (default 8090, bound to localhost)

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The ad-server stand-in. */
public class AdServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        String config = "{\"report_active_user_url\": \"http://localhost:" + port + "/active\"}";
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            boolean isConfig = "GET".equals(exchange.getRequestMethod())
                    && "/config".equals(exchange.getRequestURI().getPath());
            byte[] answer = (isConfig ? config : "").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("AdServer stand-in listening on http://localhost:" + port);
    }
}
