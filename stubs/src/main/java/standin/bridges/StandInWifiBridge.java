package standin.bridges;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.StandInServer;

/**
 * Stand-in for a Wi-Fi bridge's local HTTP service, which the app reaches on the bridge's own
 * access point (its fixed address) while it gives the bridge the home network. It listens on a
 * loopback port and answers as the app's BrabeFenAPBridgeAPI expects:
 *
 * <pre>
 * POST /secure/network   body IV (16 bytes) + AES-CBC(json) with the bridge's Wi-Fi key
 *                        json {"ssid", "bssid", "password"}
 *   200 {"ssid": …}   the bridge has joined the network
 *   400 {"error": …}  body or JSON refused;  409 the bridge is not in access-point mode
 * </pre>
 *
 * The Wi-Fi key (hex, 16 bytes) is the bridge's own from the factory; the API server hands the
 * same key to the app when the bridge is registered.
 *
 * When the bridge joins, it leaves access-point mode and tells its {@link Listener} (e.g. the API
 * server stand-in, where it then reports online) the network it is on. Set up again (its button),
 * it is back in access-point mode for a new network.
 */
public final class StandInWifiBridge {

    /** Told when the bridge has joined a network. */
    public interface Listener {
        void joined(String serialNumber, String network);
    }

    private final String serialNumber;
    private final byte[] key;
    private final Listener listener;

    private boolean accessPointMode = true;
    private String network;
    private String password;

    private HttpServer http;
    private volatile String rootUrl;

    public StandInWifiBridge(String serialNumber, String keyHex, Listener listener) {
        this.serialNumber = serialNumber;
        this.key = HexFormat.of().parseHex(keyHex);
        this.listener = listener;
    }

    public StandInWifiBridge start() throws IOException {
        http = StandInServer.onLoopback(0, "stand-in-wifi-bridge", "/secure/network", this::network);
        rootUrl = StandInServer.rootOf(http);
        return this;
    }

    public void stop() {
        if (http != null) {
            StandInServer.stopService(http);
        }
    }

    /** Where the app reaches the bridge's local service ("http://127.0.0.1:port/"). */
    public String url() {
        return rootUrl;
    }

    /** The user holds the bridge's set-up button: it leaves its network for access-point mode. */
    public synchronized void setUpAgain() {
        accessPointMode = true;
        network = null;
        password = null;
    }

    /** The network the bridge joined, or null while it waits in access-point mode. */
    public synchronized String network() {
        return network;
    }

    public synchronized String password() {
        return password;
    }

    private void network(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.replyJson(exchange, 405, error("method"));
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            JsonObject credentials;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(body, 0, 16));
                byte[] json = cipher.doFinal(body, 16, body.length - 16);
                JsonElement parsed = JsonParser.parseString(new String(json, StandardCharsets.UTF_8));
                credentials = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (GeneralSecurityException | IllegalArgumentException | JsonParseException e) {
                credentials = null;
            }
            if (credentials == null || !credentials.has("ssid") || credentials.get("ssid").isJsonNull()) {
                StandInServer.replyJson(exchange, 400, error("no network in the body"));
                return;
            }
            String ssid = credentials.get("ssid").getAsString();
            synchronized (this) {
                if (!accessPointMode) {
                    StandInServer.replyJson(exchange, 409, error("not in access-point mode"));
                    return;
                }
                accessPointMode = false;
                network = ssid;
                password = credentials.has("password") && !credentials.get("password").isJsonNull()
                        ? credentials.get("password").getAsString() : null;
            }
            if (listener != null) {
                listener.joined(serialNumber, ssid);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ssid", ssid);
            StandInServer.replyJson(exchange, 200, answer);
        }
    }

    private static JsonObject error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        return json;
    }
}
