package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server and the event SDK's report server: a small HTTP server on
 * 127.0.0.1 that computes each answer from the request. Tests and the start command start it; it
 * points the setting {@link #URL_PROPERTY} at itself.
 */
public final class BackendServer {

    /** The setting (a system property) that the app's clients read their base URL from. */
    public static final String URL_PROPERTY = "backend.url";

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static BackendServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppEndpoints.register(server);
        EventEndpoints.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        BackendServer backend = new BackendServer(server);
        System.setProperty(URL_PROPERTY, backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
