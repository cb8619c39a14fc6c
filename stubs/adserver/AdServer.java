/*
 * Stand-in for the app's ad server, which can't be had here: a small HTTP server on 127.0.0.1:80.
 * POST /getads.php and /androidapps/offerwall/offerwall.php answer with a JSON array of the rows of
 * creatives.tsv for the form's app_type (the offer wall's own rows for the latter), narrowed to the
 * form's channel where it names one; any other path is served as a file from www/.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdServer {
    static final Path ROOT = Paths.get("stubs");
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts the server once; a port already bound means it is up, from another class loader or run. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", AdServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/getads.php") || path.equals("/androidapps/offerwall/offerwall.php")) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String appType = path.equals("/getads.php") ? form.get("app_type") : "offerwall";
            body = creatives(appType, form.get("channel")).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            Path file = ROOT.resolve("www").resolve(path.substring(1));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : null);
        }
        return fields;
    }

    /** Rows of the app type; a channel, where given, must match the row's. */
    static String creatives(String appType, String channel) throws IOException {
        List<String> lines = Files.readAllLines(ROOT.resolve("creatives.tsv"));
        String[] columns = lines.get(0).split("\t");
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split("\t", -1);
            if (!row[0].equals(appType) || (channel != null && !channel.isEmpty() && !row[1].equals(channel))) {
                continue;
            }
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 2; i < columns.length; i++) {
                json.append(i > 2 ? "," : "").append(quote(columns[i])).append(':').append(quote(row[i]));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
