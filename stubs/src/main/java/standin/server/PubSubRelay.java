// Stand-in for the hosted publish/subscribe service (PubNub) that carries the device channels the
// app takes on PubNub (cameras, alarm hubs, the house and credential-sync channels); the hosted
// service can't be had here. A small HTTP service on a free loopback port that answers the two
// calls the app's client library makes: a subscribe (a long poll that answers the messages
// published on the asked channels after the caller's time token) and a publish (by POST). It keeps
// the last messages of each channel under increasing time tokens, is started and stopped with the
// stand-in server, and the server publishes on a device's channel what the cloud does there.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PubSubRelay {

    /** How long a subscribe waits for a message before it answers with none (the client then asks again). */
    static final long HOLD_MILLIS = 20_000;
    /** The messages kept of each channel, newest last. */
    private static final int KEPT = 100;

    private final Map<String, Deque<JsonObject>> messages = new HashMap<>();
    private long lastTimetoken;
    private HttpServer http;
    private volatile String origin;

    synchronized void start() throws IOException {
        lastTimetoken = System.currentTimeMillis() * 10_000;
        http = StandInServer.onLoopback(0, "stand-in-pubsub-relay", "/", this::exchange);
        InetSocketAddress address = http.getAddress();
        origin = address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    synchronized void stop() {
        if (http != null) {
            StandInServer.stopService(http);
            http = null;
            origin = null;
        }
    }

    /** The host and port the client library is to take as its origin, e.g. "127.0.0.1:40125". */
    String origin() {
        return origin;
    }

    /** Publishes a message on a channel now, as the given publisher. */
    synchronized long publish(String channel, JsonElement payload, String publisher) {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10_000);
        JsonObject publishMetaData = new JsonObject();
        publishMetaData.addProperty("t", Long.toString(lastTimetoken));
        publishMetaData.addProperty("r", 1);
        JsonObject message = new JsonObject();
        message.addProperty("c", channel);
        message.add("d", payload);
        message.addProperty("i", publisher);
        message.add("p", publishMetaData);
        Deque<JsonObject> kept = messages.computeIfAbsent(channel, name -> new ArrayDeque<>());
        kept.addLast(message);
        if (kept.size() > KEPT) {
            kept.removeFirst();
        }
        notifyAll();
        return lastTimetoken;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try (exchange) {
            // v2/subscribe/{subKey}/{channels}/0 and publish/{pubKey}/{subKey}/0/{channel}/0
            String[] path = exchange.getRequestURI().getPath().split("/");
            Map<String, List<String>> query = StandInServer.parseQuery(exchange.getRequestURI().getRawQuery());
            String answer;
            if (path.length == 6 && path[1].equals("v2") && path[2].equals("subscribe")) {
                answer = subscribe(Arrays.asList(path[4].split(",")), Long.parseLong(query.getOrDefault("tt", List.of("0")).get(0)));
            } else if (path.length == 7 && path[1].equals("publish") && exchange.getRequestMethod().equals("POST")) {
                JsonElement payload = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer = "[1,\"Sent\",\"" + publish(path[5], payload, query.getOrDefault("uuid", List.of("")).get(0)) + "\"]";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (InterruptedException stopped) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The messages on the channels after the time token, waiting for one up to HOLD_MILLIS, with
     * the time token to ask from next; time token 0 asks only for the current time token.
     */
    private synchronized String subscribe(List<String> channels, long since) throws InterruptedException {
        JsonArray found = new JsonArray();
        long deadline = System.currentTimeMillis() + HOLD_MILLIS;
        while (since != 0) {
            for (String channel : channels) {
                for (JsonObject message : messages.getOrDefault(channel, new ArrayDeque<>())) {
                    if (Long.parseLong(message.getAsJsonObject("p").get("t").getAsString()) > since) {
                        found.add(message);
                    }
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (found.size() > 0 || left <= 0) {
                break;
            }
            wait(left);
        }
        JsonObject timetoken = new JsonObject();
        timetoken.addProperty("t", Long.toString(lastTimetoken));
        timetoken.addProperty("r", 1);
        JsonObject envelope = new JsonObject();
        envelope.add("t", timetoken);
        envelope.add("m", found);
        return envelope.toString();
    }
}
