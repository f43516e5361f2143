// Stand-in for the open-data portal, which can't be reached here (see README): one HTTP server on
// localhost, at the port that the urls of assets/in.txt name. For /api/<dataset> it answers the first
// N records of data/<dataset>.json beside this folder as one compact JSON array, N read from the
// source parameter ({size:N}); a dataset it does not hold gets 404.
// Tests and the start run it in their JVM; main runs it alone, from the project's folder.
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int PORT = 8765;
    private static final Path DIR = Paths.get("stubs", "server");

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/api/", StandInServer::dataset);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://localhost:" + PORT);
    }

    private static void dataset(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Path file = DIR.resolve("data").resolve(name + ".json");
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonArray records = JsonParser.parseString(Files.readString(file)).getAsJsonArray();
        Matcher size = Pattern.compile("size:(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        int count = size.find() ? Math.min(Integer.parseInt(size.group(1)), records.size()) : records.size();
        JsonArray answer = new JsonArray();
        for (int i = 0; i < count; i++) {
            answer.add(records.get(i));
        }
        send(exchange, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer));
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
