package backend;

import com.sun.net.httpserver.HttpServer;

/** The app's endpoints on the backend stand-in (see BackendServer). */
final class AppEndpoints {

    static void register(HttpServer server) {
    }
}
