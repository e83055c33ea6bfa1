package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for a LibreTranslate server on 127.0.0.1: GET /languages, POST /translate and POST /detect,
 * translating word by word from glossary.tsv (unknown words stay as they are). Started with an API
 * key, it answers 403 to /translate and /detect without it. Arguments: PORT [API_KEY].
 */
public class LibreTranslate {
    private static final Gson GSON = new Gson();

    private final List<String> languages;
    private final List<String[]> rows = new ArrayList<>();
    private final String apiKey;

    private LibreTranslate(String apiKey) throws IOException {
        this.apiKey = apiKey;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LibreTranslate.class.getResourceAsStream("glossary.tsv"), StandardCharsets.UTF_8))) {
            languages = List.of(in.readLine().split("\t"));
            for (String line; (line = in.readLine()) != null; ) rows.add(line.split("\t"));
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("LibreTranslate stand-in on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the port (0 for a free one); answers it so a test can stop it. */
    public static HttpServer start(int port, String apiKey) throws IOException {
        LibreTranslate translator = new LibreTranslate(apiKey);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Entries lack the name field that LibreTranslate gives each language.
        server.createContext("/languages", exchange -> reply(exchange, 200, translator.languages.stream()
                .map(code -> Map.of("code", code, "targets", translator.languages)).toList()));
        server.createContext("/translate", exchange -> translator.handle(exchange, true));
        server.createContext("/detect", exchange -> translator.handle(exchange, false));
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange, boolean translate) throws IOException {
        JsonObject request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        String text = request.get("q").getAsString();
        String path = exchange.getRequestURI().getPath();
        JsonElement key = request.get("api_key");
        if (apiKey != null && (key == null || !apiKey.equals(key.getAsString()))) {
            System.out.println(path + " 403 \"" + text + "\"");
            reply(exchange, 403, Map.of("error", "Invalid API key"));
            return;
        }
        if (!translate) {
            String[] words = words(text);
            int best = 0;
            int bestCount = -1;
            for (int column = 0; column < languages.size(); column++) {
                int count = 0;
                for (String word : words) count += row(column, word) != null ? 1 : 0;
                if (count > bestCount) {
                    best = column;
                    bestCount = count;
                }
            }
            System.out.println(path + " \"" + text + "\" -> " + languages.get(best));
            reply(exchange, 200, List.of(Map.of("language", languages.get(best), "confidence", 100.0 * bestCount / words.length)));
            return;
        }
        String source = request.get("source").getAsString();
        String target = request.get("target").getAsString();
        // Unless the glossary lists it as a column, a source of "auto" gets 400 here, where
        // LibreTranslate would detect the language.
        int from = languages.indexOf(source);
        int to = languages.indexOf(target);
        if (from < 0 || to < 0) {
            System.out.println(path + " " + source + "->" + target + " 400");
            reply(exchange, 400, Map.of("error", (from < 0 ? source : target) + " is not supported"));
            return;
        }
        // Lower-cases each word to look it up, so a glossary hit comes back in the glossary's
        // spelling and the original case is lost.
        String translated = Arrays.stream(words(text)).map(word -> {
            String[] row = row(from, word);
            return row != null ? row[to] : word;
        }).collect(Collectors.joining(" "));
        System.out.println(path + " " + source + "->" + target + " \"" + text + "\" -> \"" + translated + "\"");
        reply(exchange, 200, Map.of("translatedText", translated));
    }

    private static String[] words(String text) {
        return text.trim().split("\\s+");
    }

    private String[] row(int column, String word) {
        for (String[] row : rows) {
            if (row[column].equals(word.toLowerCase(Locale.ROOT))) return row;
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
