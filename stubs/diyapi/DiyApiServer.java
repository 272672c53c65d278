/*
 * Stand-in for the app's web API, which can't be had here: a small HTTP server on localhost that
 * answers the calls of ApiInterface from articles.json beside it and serves the files in images/.
 */
package diyapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DiyApiServer {

    static final Path DIR = Paths.get("stubs", "diyapi");

    public static void main(String[] args) throws IOException {
        start(8080);
    }

    public static HttpServer start(int port) throws IOException {
        JsonArray articles = new JsonParser().parse(Files.newBufferedReader(DIR.resolve("articles.json"))).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/articles", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = Objects.toString(exchange.getRequestURI().getQuery(), "");
            String category = query.startsWith("category=") ? query.substring("category=".length()) : null;
            List<String> ids = Arrays.asList(query.replaceFirst("^ids=", "").split(","));
            boolean single = !path.equals("/articles") && !path.equals("/articles/bookmark");
            JsonArray found = new JsonArray();
            for (JsonElement article : articles) {
                String id = article.getAsJsonObject().get("id").getAsString();
                if (single ? path.equals("/articles/" + id)
                        : path.equals("/articles/bookmark") ? ids.contains(id)
                        : category == null || category.equals(article.getAsJsonObject().get("category").getAsString())) {
                    found.add(article);
                }
            }
            if (single && found.size() == 0) {
                send(exchange, 404, "{}".getBytes(UTF_8));
            } else {
                send(exchange, 200, String.valueOf(single ? found.get(0) : found).getBytes(UTF_8));
            }
        });
        server.createContext("/images/", exchange -> {
            Path file = DIR.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            send(exchange, body.length > 0 ? 200 : 404, body);
        });
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
