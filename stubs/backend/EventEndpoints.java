package backend;

import android.support.v4.car.Hashes;
import android.support.v4.car.RequestSigner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event SDK's rule, report and delay-report endpoints on the backend stand-in (see
 * BackendServer). Each call is checked against the SDK's signature, decrypted with its protocol,
 * kept, and answered encrypted the same way. The rules come from the data file
 * {@code stubs/backend/event-rules.json}; a delayed batch holding a record without an
 * "eventAction" is answered with code 400.
 */
public final class EventEndpoints {

    /** The decrypted bodies of the instant and delayed reports, oldest first. */
    public static final List<String> REPORTS = new CopyOnWriteArrayList<>();
    public static final List<String> DELAY_REPORTS = new CopyOnWriteArrayList<>();

    private interface Handler {
        String answer(String body) throws Exception;
    }

    static void register(HttpServer server) {
        server.createContext("/events/strategy", exchange -> handle(exchange, body ->
                "{\"code\":200,\"data\":" + new String(Files.readAllBytes(
                        Paths.get("stubs/backend/event-rules.json")), StandardCharsets.UTF_8) + "}"));
        server.createContext("/events/report", exchange -> handle(exchange, body -> {
            REPORTS.add(body);
            return new JSONObject().put("code", 200).put("data",
                    new JSONObject().put("action", new JSONObject(body).optString("eventAction"))).toString();
        }));
        server.createContext("/events/delayreport", exchange -> handle(exchange, body -> {
            JSONArray records = new JSONArray(body);
            for (int i = 0; i < records.length(); i++) {
                if (!records.getJSONObject(i).has("eventAction")) {
                    return "{\"code\":400,\"msg\":\"record " + i + " has no eventAction\"}";
                }
            }
            DELAY_REPORTS.add(body);
            return "{\"code\":200,\"data\":{\"count\":" + records.length() + "}}";
        }));
    }

    private static void handle(HttpExchange exchange, Handler handler) throws IOException {
        RequestSigner signer = new RequestSigner();
        signer.timestamp = String.valueOf(exchange.getRequestHeaders().getFirst("Timestamp"));
        signer.nonce = String.valueOf(exchange.getRequestHeaders().getFirst("Nonce"));
        signer.digest = Hashes.hash(signer.timestamp);
        int status = 401;
        byte[] out = new byte[0];
        try {
            if (signer.getAuthHeader().equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                String body = signer.decrypt(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                out = signer.encrypt(handler.answer(body)).getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }
}
