/*
 * Stand-in for the app's score server (RemoteDB.URL, http://scores.example:8082), not the real
 * one: it takes PUT /user (form fields language and uuid) and PUT /updatescore (a tournament as
 * JSON), keeps what arrived in memory and prints it. stubs/hosts points scores.example at this
 * machine (-Djdk.net.hosts.file, set for the tests and the start command).
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ScoreServer {

    public static final int PORT = 8082;

    private final HttpServer server;
    private final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    private final List<String> scores = new CopyOnWriteArrayList<>();

    public ScoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/user", exchange -> take(exchange, body -> users.add(form(body))));
        server.createContext("/updatescore", exchange -> take(exchange, scores::add));
        server.start();
    }

    /** The form fields of each PUT /user, oldest first. */
    public List<Map<String, String>> users() {
        return users;
    }

    /** The JSON body of each PUT /updatescore, oldest first. */
    public List<String> scores() {
        return scores;
    }

    public void stop() {
        server.stop(0);
    }

    private interface Store {
        void add(String body);
    }

    private static void take(HttpExchange exchange, Store store) throws IOException {
        int status = 405;
        if ("PUT".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("score server: PUT " + exchange.getRequestURI() + " " + body);
            store.add(body);
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
