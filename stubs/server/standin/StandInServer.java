// Stand-in for the open-data portal and the web search engine, which can't be reached here (see
// README): one HTTP server on localhost, at the port that the urls of assets/in.txt name. For
// /api/<dataset> it answers the first N records of data/<dataset>.json beside this folder as one
// compact JSON array, N read from the source parameter ({size:N}); a dataset it does not hold gets 404.
// For /search?q=... it answers an HTML page with a link to each page of index.tsv (url, tab, text)
// whose text holds any word of the query, pages with more of the words first.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int PORT = 8765;
    private static final Path DIR = Paths.get("stubs", "server");

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/api/", StandInServer::dataset);
        server.createContext("/search", StandInServer::search);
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

    private static void search(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String[] words = URLDecoder.decode(query.substring(query.indexOf("q=") + 2), StandardCharsets.UTF_8)
                .toLowerCase().trim().split("\\s+");
        List<String[]> pages = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("index.tsv"))) {
            String[] page = line.split("\t", 2);
            if (matched(page[1], words) > 0) {
                pages.add(page);
            }
        }
        pages.sort(Comparator.comparingInt((String[] page) -> matched(page[1], words)).reversed());
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (String[] page : pages) {
            html.append("<p><a href=\"").append(page[0]).append("\">").append(page[1]).append("</a></p>\n");
        }
        send(exchange, "text/html; charset=utf-8", html.append("</body></html>\n").toString());
    }

    private static int matched(String text, String[] words) {
        int count = 0;
        for (String word : words) {
            if (text.toLowerCase().contains(word)) {
                count++;
            }
        }
        return count;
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
