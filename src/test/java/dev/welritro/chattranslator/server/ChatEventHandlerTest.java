/*
 * Runs chat through the host against translation servers. The first test checks that each modded
 * reader sees the message in their own language with the original beneath it. The sender and a
 * vanilla reader see it untranslated, and a rejoin with a new locale is picked up. The second test
 * starts its own HTTP server, whose detection fails and whose translation echoes the source
 * language. This shows that the sender's language is used instead, and that a player who joins
 * mid-translation is not sent the message.
 */
package dev.welritro.chattranslator.server;

import static dev.welritro.chattranslator.TestHost.TRANSLATOR_URL;
import static dev.welritro.chattranslator.TestHost.await;
import static dev.welritro.chattranslator.TestHost.printed;
import static dev.welritro.chattranslator.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import dev.welritro.chattranslator.config.TranslatorConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ChatEventHandlerTest {

    @Test
    void eachReaderGetsTheMessageInTheirLanguage() throws Exception {
        // The blank line waits for queued work, so all three joins are in place before Ana speaks.
        run("/chattranslate seturl " + TRANSLATOR_URL, "join Ana es_es", "join Bob en_us", "join Carl fr_fr vanilla", "");
        run("Ana: hola amigo");
        // Bob's copy prints as two lines, the translation and then the original indented in
        // brackets; Carl, without the mod, gets the original.
        await("[Ana] <Ana> hola amigo", "[Bob] <Ana> hello friend", "[Bob]   [hola amigo]", "[Carl] <Ana> hola amigo");
        // Bob must not also receive the untranslated copy.
        assertFalse(printed("[Bob] <Ana> hola amigo"));

        // Rejoining with de_de and then waiting on queued work switches Bob's language before the
        // next message.
        run("leave Bob", "join Bob de_de", "", "Ana: hola mundo");
        await("[Bob] <Ana> hallo welt");
        run("leave Ana", "leave Bob", "leave Carl");
    }

    @Test
    void failedDetectionFallsBackToTheSendersLanguage() throws Exception {
        // /detect fails once Gia has joined; /translate answers with the source language it was asked for.
        CompletableFuture<Void> joined = new CompletableFuture<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/detect", exchange -> {
            // Each detection request is held until the test completes joined or five seconds pass,
            // so Gia's join lands while detection is still pending.
            joined.completeOnTimeout(null, 5, TimeUnit.SECONDS).join();
            // A 500 with no body (length -1) makes detection fail.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.createContext("/translate", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Echoing the requested source language makes the printed text show which language was
            // used.
            byte[] body = ("{\"translatedText\":\"" + request.get("source").getAsString() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Eva's locale es_es gives her the language es, which the fallback is expected to send
            // as the source.
            run("/chattranslate seturl http://localhost:" + server.getAddress().getPort(), "join Eva es_es", "join Finn en_us", "");
            // Turned on for this test only; the finally block turns it off again.
            TranslatorConfig.AUTODETECT_LANGUAGE.set(true);
            // Gia joins right after the message, while /detect is still held open.
            run("Eva: que tal", "join Gia en_us vanilla");
            joined.complete(null);
            // Finn reading "es" shows that detection failed and the translation asked for Eva's
            // language as the source.
            await("[Finn] <Eva> es");
            // Gia joined after the message was sent, so it is not hers.
            assertFalse(printed("[Gia] <Eva> que tal"));
        } finally {
            // Restores autodetect, the players and the shared URL even when an assertion fails,
            // since later tests use the same host.
            TranslatorConfig.AUTODETECT_LANGUAGE.set(false);
            run("leave Eva", "leave Finn", "leave Gia", "/chattranslate seturl " + TRANSLATOR_URL);
            // A delay of 0 stops the server without waiting for exchanges still open.
            server.stop(0);
        }
    }
}
