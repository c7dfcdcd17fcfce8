package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the online score server, run on this machine: a POST of a score's form keeps the
 * values and answers a code for them; a GET with kod=CODE serves the score page of what was kept.
 * The app reaches it when Java's http.proxyHost and http.proxyPort point at it, so the address in
 * OnlineService stays as it is. Start it with: java -cp target/classes scores.ScoreServer PORT
 */
public class ScoreServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> scores = new ConcurrentHashMap<>();
    private final AtomicInteger nextCode = new AtomicInteger(1000);

    public ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/games/leds/leds.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> values = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String code = String.valueOf(nextCode.getAndIncrement());
            scores.put(code, values);
            System.out.println("kept score " + code + ": " + values);
            reply(exchange, 200, "text/plain", code);
            return;
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> score = scores.get(query.get("kod"));
        if (score == null) {
            reply(exchange, 404, "text/plain", "no score for this code");
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Score ").append(escape(query.get("kod"))).append("</h1><table>");
        for (Map.Entry<String, String> entry : score.entrySet()) {
            if (!entry.getKey().equals("key")) {
                page.append("<tr><td>").append(escape(entry.getKey())).append("</td><td>").append(escape(entry.getValue())).append("</td></tr>");
            }
        }
        reply(exchange, 200, "text/html; charset=UTF-8", page.append("</table></body></html>").toString());
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("score server on 127.0.0.1:" + server.port());
    }
}
