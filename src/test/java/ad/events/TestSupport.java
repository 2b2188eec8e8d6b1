/*
 * Gives tests a same-thread executor, listeners built with java.lang.reflect.Proxy that record
 * each call as text, and a local HTTP endpoint on the JDK's built-in server. The test sets that
 * endpoint's answers and drains the requests it received. Only the server runs on its own threads,
 * so checks on listener calls need no waiting.
 */
package ad.events;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.google.common.util.concurrent.MoreExecutors;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

/**
 * What the tests and the example share: an executor that runs each task at once (so a job has run
 * when its trigger returns), app listeners that describe each call, and a server on localhost.
 */
public final class TestSupport {
    /**
     * newDirectExecutorService runs each submitted task on the submitting thread before submit
     * returns.
     */
    public static final ExecutorService DIRECT = MoreExecutors.newDirectExecutorService();

    private TestSupport() {
    }

    /** A listener of the interface that hands each call, as "onError 7 message/REASON", to calls. */
    public static <T> T listener(Class<T> type, Consumer<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (Object arg : args) {
                // A BannerError becomes message/failure and ImpressionData becomes the word data,
                // so an error with message slow and failure UNKNOWN for id 1 reads onError 1
                // slow/UNKNOWN; other arguments are concatenated as strings.
                call.append(' ').append(arg instanceof BannerError
                        ? ((BannerError) arg).errorMessage + "/" + ((BannerError) arg).failure
                        : arg instanceof ImpressionData ? "data" : arg);
            }
            calls.accept(call.toString());
            // Returning null suits listener methods that return void.
            return null;
        }));
    }

    /** A URL on a localhost port that nothing answers. */
    public static String unansweredUrl(String path) throws IOException {
        // Port 0 makes the OS pick a free port; closing the socket releases it, so, unless
        // something else takes the port, connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + path;
        }
    }

    /** Records each request as "METHOD /path?query body" and answers with status and body. */
    public static final class Server implements AutoCloseable {
        /**
         * Volatile because the test thread sets them while the server's handler thread reads them.
         */
        public volatile int status = 200;
        public volatile String body = "{}";
        private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                // The whole body is read before the answer goes out, so a GET is recorded with a
                // trailing space, as in "GET /click ".
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] answer = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("X-Test", "yes");
                // The content length is the byte count of the UTF-8 body, not its character count.
                exchange.sendResponseHeaders(status, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://localhost:" + server.getAddress().getPort() + path;
        }

        /** The requests since the last call. */
        public List<String> requests() {
            List<String> taken = new ArrayList<>();
            requests.drainTo(taken);
            return taken;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
