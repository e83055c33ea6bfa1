/*
 * Translates and detects chat text through a LibreTranslate-style HTTP API, returning futures that
 * finish on a daemon worker pool. translate and detect first look in one shared in-memory cache.
 * On a miss, doTranslate or doDetect builds a JSON body, adds the configured API key, and posts it
 * through one lazily built HttpClient to the normalized configured base URL. Results are stored
 * with a lifetime in minutes taken from config, and invalidateCache drops them all. testConnection
 * probes a caller-supplied URL's /languages endpoint on its own and reports the outcome as a
 * TestResult rather than throwing.
 */
package dev.welritro.chattranslator.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.welritro.chattranslator.ChatTranslator;
import dev.welritro.chattranslator.config.TranslatorConfig;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpConnectTimeoutException;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * LibreTranslate HTTP client with normalization, async execution, TTL cache, and auth support.
 * All HTTP work is offloaded to an internal executor so callers never block.
 */
public class TranslationService {
    private static final Gson GSON = new Gson();
    /**
     * The cached pool creates threads on demand and reuses idle ones; the daemon flag lets the JVM
     * exit while requests are still in flight.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ChatTranslator-Worker");
        t.setDaemon(true);
        return t;
    });
    /**
     * Translations use keys of the form source|target|text and detections use detect|text, so both
     * kinds of result live in this one map.
     */
    private static final Map<String, CacheEntry> CACHE = new ConcurrentHashMap<>();

    private static HttpClient httpClient;

    /**
     * Removes translation and detection entries alike, so the next call for any text goes to the
     * server.
     */
    public static void invalidateCache() {
        CACHE.clear();
    }

    private static HttpClient getClient() {
        // The connect timeout is read from config only when the client is first built; later
        // changes to REQUEST_TIMEOUT_MS reach the per-request timeout in post but not this one.
        if (httpClient == null) {
            httpClient = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofMillis(TranslatorConfig.REQUEST_TIMEOUT_MS.get()))
                    .build();
        }
        return httpClient;
    }

    /** Trim whitespace and trailing slashes so `/translate` can be appended reliably. */
    static String normalizeBaseUrl(String raw) {
        if (raw == null) return null;
        String url = raw.trim();
        if (url.isEmpty()) return null;
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
        // localhost → 127.0.0.1
        return url.replace("//localhost", "//127.0.0.1");
    }

    private static String configuredBaseUrl() {
        String base = normalizeBaseUrl(TranslatorConfig.LIBRETRANSLATE_URL.get());
        // A null or blank configured URL falls back to a fixed public default.
        return base != null ? base : "https://translate.argosopentech.com";
    }

    public static CompletableFuture<String> translate(String text, String sourceLang, String targetLang) {
        // Equal language codes skip both the network and the cache and return the text unchanged;
        // sourceLang must be non-null.
        if (sourceLang.equals(targetLang)) {
            return CompletableFuture.completedFuture(text);
        }

        String cacheKey = sourceLang + "|" + targetLang + "|" + text;
        CacheEntry cached = CACHE.get(cacheKey);
        // Expired entries are not removed here; storing a new result sweeps them from the map.
        if (cached != null && !cached.isExpired()) {
            return CompletableFuture.completedFuture(cached.value);
        }

        // Any failure completes the future normally with the original text, so callers receive the
        // untranslated message and the error shows only in the log; failures are not cached, so
        // the next call retries.
        return CompletableFuture.supplyAsync(() -> {
            try {
                String result = doTranslate(text, sourceLang, targetLang);
                CACHE.values().removeIf(CacheEntry::isExpired);
                CACHE.put(cacheKey, new CacheEntry(result, TranslatorConfig.CACHE_MINUTES.get()));
                return result;
            } catch (Exception e) {
                ChatTranslator.LOGGER.warn("[ChatTranslator] Translation failed: {}", e.getMessage());
                return text;
            }
        }, EXECUTOR);
    }

    /**
     * Unlike translate, there is no shortcut here, so every cache miss costs a request.
     */
    public static CompletableFuture<String> detect(String text) {
        String cacheKey = "detect|" + text;
        CacheEntry cached = CACHE.get(cacheKey);
        if (cached != null && !cached.isExpired()) {
            return CompletableFuture.completedFuture(cached.value);
        }

        return CompletableFuture.supplyAsync(() -> {
            try {
                String lang = doDetect(text);
                CACHE.values().removeIf(CacheEntry::isExpired);
                CACHE.put(cacheKey, new CacheEntry(lang, TranslatorConfig.CACHE_MINUTES.get()));
                return lang;
            } catch (Exception e) {
                ChatTranslator.LOGGER.warn("[ChatTranslator] Language detection failed: {}", e.getMessage());
                // Propagate the failure to the caller instead of returning a result.
                throw new CompletionException(e);
            }
        }, EXECUTOR);
    }

    /**
     * ok carries a short success detail and fail carries a short human-readable reason; the
     * factories fix the flag to match.
     */
    public record TestResult(boolean ok, String detail) {
        public static TestResult ok(String detail) { return new TestResult(true, detail); }
        public static TestResult fail(String reason) { return new TestResult(false, reason); }
    }

    /**
     * Probe the given LibreTranslate URL without performing a real translation.
     * Claims success only on HTTP 2xx from `GET /languages`.
     */
    public static CompletableFuture<TestResult> testConnection(String rawUrl, String apiKeyUnused) {
        return CompletableFuture.supplyAsync(() -> {
            String base = normalizeBaseUrl(rawUrl);
            if (base == null) return TestResult.fail("URL is empty");

            try {
                // A fixed five-second request timeout is used here instead of the configured one.
                HttpRequest request = HttpRequest.newBuilder()
                        .uri(URI.create(base + "/languages"))
                        .timeout(Duration.ofSeconds(5))
                        .GET()
                        .build();

                HttpResponse<String> resp = getClient().send(request, HttpResponse.BodyHandlers.ofString());
                int code = resp.statusCode();
                // Any 2xx counts as reachable, and 403 gets a hint that the server may want a key.
                if (code >= 200 && code < 300) return TestResult.ok("HTTP " + code);
                if (code == 403) return TestResult.fail("HTTP 403 — API key required?");
                return TestResult.fail("HTTP " + code);
            } catch (HttpConnectTimeoutException e) {
                return TestResult.fail("timeout");
            } catch (ConnectException e) {
                return TestResult.fail("connection refused");
            } catch (Exception e) {
                ChatTranslator.LOGGER.debug("[ChatTranslator] Connection test failed", e);
                String msg = e.getMessage();
                // A null message, or one longer than 64 characters, is replaced by the exception's
                // simple class name, so an IllegalArgumentException with a long message from
                // URI.create reports just "IllegalArgumentException".
                return TestResult.fail(msg != null && msg.length() <= 64 ? msg : e.getClass().getSimpleName());
            }
        }, EXECUTOR);
    }

    private static String doTranslate(String text, String sourceLang, String targetLang) throws IOException, InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("q", text);
        body.addProperty("source", sourceLang);
        body.addProperty("target", targetLang);
        body.addProperty("format", "text");
        addApiKey(body);

        HttpResponse<String> response = post(configuredBaseUrl() + "/translate", body);

        // Only exactly 200 is accepted here, unlike the 2xx range in testConnection; the response
        // body goes into the message that translate logs.
        if (response.statusCode() != 200) {
            throw new IOException("HTTP " + response.statusCode() + ": " + response.body());
        }

        // Malformed JSON makes Gson throw, which ends up in translate's catch-all and yields the
        // original text.
        JsonObject json = GSON.fromJson(response.body(), JsonObject.class);
        if (json.has("translatedText")) {
            return json.get("translatedText").getAsString();
        }
        throw new IOException("No translatedText in response: " + response.body());
    }

    private static String doDetect(String text) throws IOException, InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("q", text);
        addApiKey(body);

        HttpResponse<String> response = post(configuredBaseUrl() + "/detect", body);

        if (response.statusCode() != 200) {
            throw new IOException("HTTP " + response.statusCode() + ": " + response.body());
        }

        // The body is expected to be an array of candidates, and only the first is used, so
        // [{"confidence":90,"language":"en"}] yields "en".
        JsonArray arr = GSON.fromJson(response.body(), JsonArray.class);
        if (arr != null && arr.size() > 0 && arr.get(0).isJsonObject()) {
            JsonObject first = arr.get(0).getAsJsonObject();
            if (first.has("language")) {
                return first.get("language").getAsString();
            }
        }
        throw new IOException("No language in detect response: " + response.body());
    }

    private static void addApiKey(JsonObject body) {
        // API_KEY must return non-null; a blank key leaves the api_key field out entirely.
        String apiKey = TranslatorConfig.API_KEY.get().trim();
        if (!apiKey.isEmpty()) {
            body.addProperty("api_key", apiKey);
        }
    }

    private static HttpResponse<String> post(String url, JsonObject body) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofMillis(TranslatorConfig.REQUEST_TIMEOUT_MS.get()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body)))
                .build();

        // This is a blocking send, so it is reached only from the worker tasks submitted to
        // EXECUTOR.
        return getClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    private record CacheEntry(String value, long expiresAt) {
        CacheEntry(String value, int ttlMinutes) {
            // The multiplication is done in long, so large minute values do not overflow int; ten
            // minutes gives now plus 600000 ms.
            this(value, System.currentTimeMillis() + ttlMinutes * 60_000L);
        }

        boolean isExpired() {
            // The comparison is strict, so an entry is still valid at exactly expiresAt; a TTL of
            // zero makes it expire within the next millisecond.
            return System.currentTimeMillis() > expiresAt;
        }
    }
}
