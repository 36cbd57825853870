package standin.cameras;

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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;

import standin.server.StandInServer;

/**
 * Stand-in for a camera's (or video doorbell's) set-up service on its own Wi-Fi access point,
 * which the app reaches at the camera's fixed address while it sets the camera up. It listens on a
 * loopback port and answers as the app's WifiSetupApi expects:
 *
 * <pre>
 * GET  /deviceinfo        200 {serialNumber, firmwareVersion, battery_voltage, battery_soc,
 *                              onboarding_ready, onboarding_status, wifi_scan, onBoardingVersion,
 *                              onboard_signalling}
 * GET  /devicesignature   200 {signature}: base64 SHA256withRSA of the serial number, by the
 *                         camera's own key, which the API server checks when the camera is added
 * POST /secure/network    body RSA/ECB/PKCS1 of {"ssid", "key"} under the camera's public key
 *   200 {}   the camera leaves access-point mode and joins the network
 *   400 {"code": …} body or credentials refused;  409 the camera is not in access-point mode
 * </pre>
 *
 * The camera's key pair is made as a factory would make it; the factory gives the API server its
 * public key ({@link #publicKeyPem}). When the camera has joined a network it tells its
 * {@link Listener} (e.g. the API server stand-in, where it then comes online).
 */
public final class StandInCameraAccessPoint {

    /** Told when the camera has joined a network. */
    public interface Listener {
        void joined(String serialNumber, String network);
    }

    private final String serialNumber;
    private final Listener listener;
    private final KeyPair keys;

    private boolean accessPointMode = true;
    private String network;
    private String password;
    /** The battery's charge in percent; under 20 the camera is not ready to be set up. */
    private final int batterySoc = 90;

    private HttpServer http;
    private volatile String rootUrl;

    public StandInCameraAccessPoint(String serialNumber, Listener listener) throws GeneralSecurityException {
        this.serialNumber = serialNumber;
        this.listener = listener;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        this.keys = generator.generateKeyPair();
    }

    public synchronized StandInCameraAccessPoint start() throws IOException {
        http = StandInServer.onLoopback(0, "stand-in-camera-ap", "/", this::exchange);
        rootUrl = StandInServer.rootOf(http);
        return this;
    }

    /** The service's base URL, e.g. "http://127.0.0.1:40125/". */
    public String url() {
        return rootUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            StandInServer.stopService(http);
            http = null;
        }
    }

    /** The camera's public key as PEM (SubjectPublicKeyInfo), as the factory gives it to the server. */
    public String publicKeyPem() {
        String base64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(keys.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + base64 + "\n-----END PUBLIC KEY-----\n";
    }

    /** The network the camera joined last, or null. */
    public synchronized String network() {
        return network;
    }

    public synchronized String password() {
        return password;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            int status;
            JsonObject answer;
            String joined = null;
            synchronized (this) {
                switch (route) {
                    case "GET /deviceinfo":
                        status = 200;
                        answer = deviceInfo();
                        break;
                    case "GET /devicesignature":
                        status = 200;
                        answer = new JsonObject();
                        answer.addProperty("signature", sign(serialNumber));
                        break;
                    case "POST /secure/network":
                        answer = new JsonObject();
                        status = joinNetwork(body, answer);
                        joined = status == 200 ? network : null;
                        break;
                    default:
                        status = 404;
                        answer = error("not_found");
                }
            }
            StandInServer.replyJson(exchange, status, answer);
            if (joined != null && listener != null) {
                listener.joined(serialNumber, joined);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject deviceInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("serialNumber", serialNumber);
        info.addProperty("firmwareVersion", "1.0.0");
        info.addProperty("battery_voltage", 3.0f + 1.2f * batterySoc / 100);
        info.addProperty("battery_soc", batterySoc);
        info.addProperty("onboarding_ready", batterySoc >= 20);
        info.addProperty("onboarding_status", accessPointMode ? "ap_mode" : "joined");
        info.addProperty("wifi_scan", true);
        info.addProperty("onBoardingVersion", 5);
        info.addProperty("onboard_signalling", true);
        return info;
    }

    /** POST secure/network: decrypts the credentials with the camera's private key and joins. */
    private int joinNetwork(byte[] body, JsonObject answer) {
        if (!accessPointMode) {
            answer.addProperty("code", "not_in_ap_mode");
            return 409;
        }
        JsonObject credentials;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            JsonElement parsed = JsonParser.parseString(new String(cipher.doFinal(body), StandardCharsets.UTF_8));
            credentials = parsed.getAsJsonObject();
        } catch (GeneralSecurityException | JsonParseException | IllegalStateException e) {
            answer.addProperty("code", "decrypt_failed");
            return 400;
        }
        JsonElement ssid = credentials.get("ssid");
        if (ssid == null || ssid.isJsonNull() || ssid.getAsString().isEmpty()) {
            answer.addProperty("code", "no_ssid");
            return 400;
        }
        JsonElement key = credentials.get("key");
        network = ssid.getAsString();
        password = key == null || key.isJsonNull() ? null : key.getAsString();
        accessPointMode = false;
        return 200;
    }

    private String sign(String text) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return body;
    }
}
