package standin.windowactuators;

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
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.StandInServer;

/**
 * Stand-in for the window-actuator hub's local HTTP service, which the app reaches on the hub's
 * own Wi-Fi access point (its fixed address) while it is set up or moved to another network. It
 * listens on a loopback port and answers as the app's WindowActuatorHubAPI expects:
 *
 * <pre>
 * POST /secure/network   body {"body": base64(AES-CBC(json)), "ratchet": iv-hex}
 *                        json {"ssid", "password", "domain_index"}
 *   200 {"code": "0", "data": {"deviceToken": "…"}}   the hub has joined the network
 *   400 {"code": "…"}   body, JSON or network refused;  409 the hub is not in access-point mode
 * </pre>
 *
 * The credentials are encrypted with the hub's key (hex, from the factory; the API server hands
 * the same key to the app) and the IV the app sends as "ratchet". When the hub joins, it leaves
 * access-point mode and tells its {@link Listener} (e.g. the API server stand-in) its new token.
 *
 * <pre>
 * StandInWindowActuatorHub hub = new StandInWindowActuatorHub(serial, keyHex,
 *         (sn, token, ssid) -> WindowActuatorRoutes.hubJoined(server, sn, token, ssid)).start();
 * ... point the app's hub address setting at hub.url() ...
 * hub.stop();
 * </pre>
 */
public final class StandInWindowActuatorHub {

    /** Told when the hub has joined a network. */
    public interface Listener {
        void joined(String serialNumber, String deviceToken, String network);
    }

    private final String serialNumber;
    private final byte[] key;
    private final Listener listener;
    private final SecureRandom random = new SecureRandom();

    /** Networks the hub can join (SSID to password; null password: open); empty: any. */
    private final Map<String, String> networks = new LinkedHashMap<>();

    private boolean accessPointMode = true;
    private String network;
    private String password;
    private Integer domainIndex;
    private String deviceToken;
    private int credentialsReceived;

    private HttpServer http;
    private volatile String rootUrl;

    /**
     * @param serialNumber the hub's serial number
     * @param keyHex the hub's AES key in hex (16 bytes)
     * @param listener told when the hub has joined a network; may be null
     */
    public StandInWindowActuatorHub(String serialNumber, String keyHex, Listener listener) {
        this.serialNumber = serialNumber;
        this.key = hex(keyHex);
        this.listener = listener;
    }

    // ---- running ------------------------------------------------------------------------------

    public synchronized StandInWindowActuatorHub start() throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = StandInServer.onLoopback(0, "stand-in-wa-hub", "/", this::exchange);
        rootUrl = StandInServer.rootOf(http);
        return this;
    }

    /** The hub's base URL, e.g. "http://127.0.0.1:40125/". */
    public String url() {
        String root = rootUrl;
        if (root == null) {
            throw new IllegalStateException("not started");
        }
        return root;
    }

    public synchronized void stop() {
        if (http != null) {
            StandInServer.stopService(http);
            http = null;
            rootUrl = null;
        }
    }

    // ---- what a test sets or reads ------------------------------------------------------------

    /** A network the hub can reach; once one is given, credentials of other networks are refused. */
    public synchronized void addNetwork(String ssid, String password) {
        networks.put(ssid, password);
    }

    /** The button press that puts the hub back into access-point mode (to move it to another network). */
    public synchronized void enterAccessPointMode() {
        accessPointMode = true;
    }

    public synchronized boolean isInAccessPointMode() {
        return accessPointMode;
    }

    /** The network the hub joined last, or null. */
    public synchronized String network() {
        return network;
    }

    public synchronized String password() {
        return password;
    }

    public synchronized Integer domainIndex() {
        return domainIndex;
    }

    public synchronized String deviceToken() {
        return deviceToken;
    }

    /** How many credential requests the hub has answered, refused ones included. */
    public synchronized int credentialsReceived() {
        return credentialsReceived;
    }

    // ---- the hub's HTTP service ---------------------------------------------------------------

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"/secure/network".equals(path)) {
                StandInServer.replyJson(exchange, 404, error("not_found"));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.replyJson(exchange, 405, error("method_not_allowed"));
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            JsonObject answer;
            int status;
            synchronized (this) {
                credentialsReceived++;
                Result result = network(new String(body, StandardCharsets.UTF_8));
                status = result.status;
                answer = result.body;
            }
            if (status == 200 && listener != null) {
                listener.joined(serialNumber, answer.getAsJsonObject("data").get("deviceToken").getAsString(), network());
            }
            StandInServer.replyJson(exchange, status, answer);
        } finally {
            exchange.close();
        }
    }

    private static final class Result {
        final int status;
        final JsonObject body;

        Result(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** POST secure/network: decrypts the credentials and joins the network. */
    private Result network(String text) {
        if (!accessPointMode) {
            return new Result(409, error("not_in_ap_mode"));
        }
        JsonObject envelope;
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                return new Result(400, error("bad_body"));
            }
            envelope = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            return new Result(400, error("bad_body"));
        }
        if (!envelope.has("body") || !envelope.has("ratchet")) {
            return new Result(400, error("bad_body"));
        }
        JsonObject credentials;
        try {
            byte[] cipherText = Base64.getDecoder().decode(envelope.get("body").getAsString());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(hex(envelope.get("ratchet").getAsString())));
            String plain = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);
            credentials = JsonParser.parseString(plain).getAsJsonObject();
        } catch (GeneralSecurityException | IllegalArgumentException | IllegalStateException | JsonParseException e) {
            return new Result(400, error("decrypt_failed"));
        }
        String ssid = string(credentials, "ssid");
        String secret = string(credentials, "password");
        if (ssid == null || ssid.isEmpty()) {
            return new Result(400, error("no_ssid"));
        }
        if (!networks.isEmpty()) {
            if (!networks.containsKey(ssid)) {
                return new Result(400, error("network_not_found"));
            }
            String expected = networks.get(ssid);
            if (expected == null ? secret != null && !secret.isEmpty() : !expected.equals(secret)) {
                return new Result(400, error("wrong_password"));
            }
        }
        network = ssid;
        password = secret;
        domainIndex = credentials.has("domain_index") && !credentials.get("domain_index").isJsonNull()
                ? credentials.get("domain_index").getAsInt() : null;
        deviceToken = newToken();
        accessPointMode = false;
        JsonObject data = new JsonObject();
        data.addProperty("deviceToken", deviceToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("data", data);
        return new Result(200, answer);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject error(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return body;
    }

    private static byte[] hex(String text) {
        if (text == null || text.length() % 2 != 0) {
            throw new IllegalArgumentException("not hex: " + text);
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
