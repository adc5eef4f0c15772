package backend;

import com.sun.net.httpserver.HttpServer;

/** The event SDK's rule, report and delay-report endpoints on the backend stand-in (see BackendServer). */
final class EventEndpoints {

    static void register(HttpServer server) {
    }
}
