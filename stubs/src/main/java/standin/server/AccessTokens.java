package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server: its access tokens. Each is a JWT (HS256, signed with a key
 * made when the server object is made) whose claims are what the app decodes from the middle part
 * (BrabeFenUtils.parseAccessTokenToJson into BrabeFenAPIClient.LoginResponse, and the SDK's
 * com.quabevan.model.LoginResponse whose "exp" the SDK compares with the clock before each call):
 * installId, applicationId, userId, vInstallId, vPassword, vEmail, vPhone, hasInstallId,
 * hasPassword, hasEmail, hasPhone, isLockedOut, email[], phone[], expiresAt, FirstName, LastName,
 * plus iat, exp (seconds) and jti (the session).
 *
 * The app maps a JWT's '-' and '_' to '+' and '/' and decodes that part with android.util.Base64
 * DEFAULT, which skips characters it does not know. The claims are also written as pure ASCII with '?', '~', '>' and DEL escaped (the only ASCII bytes that
 * make a 62 or 63 six-bit group), so the encoded part has neither '-' nor '_' nor '+' nor '/' and
 * reads the same with either alphabet. Padding is left off, as JWT has it; Android's decoder takes
 * that.
 */
final class AccessTokens {

    private static final String HEADER = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}");

    private final byte[] key = new byte[32];
    private final Gson gson = new Gson();

    AccessTokens(SecureRandom random) {
        random.nextBytes(key);
    }

    String issue(Store.Session session, Store.User user, long lifetimeSeconds) {
        long now = Instant.now().getEpochSecond();
        long exp = now + lifetimeSeconds;
        JsonObject claims = new JsonObject();
        claims.addProperty("installId", session.installId);
        claims.addProperty("applicationId", session.applicationId);
        claims.addProperty("userId", user.id);
        claims.addProperty("vInstallId", session.installVerified);
        claims.addProperty("vPassword", session.passwordVerified);
        claims.addProperty("vEmail", session.emailVerified);
        claims.addProperty("vPhone", session.phoneVerified);
        claims.addProperty("hasInstallId", !session.installId.isEmpty());
        claims.addProperty("hasPassword", user.hasPassword());
        claims.addProperty("hasEmail", user.email != null);
        claims.addProperty("hasPhone", user.phone != null);
        claims.addProperty("isLockedOut", user.failedPasswords >= StandInServer.PASSWORD_ATTEMPTS);
        JsonArray email = new JsonArray();
        if (user.email != null) {
            email.add("email:" + user.email);
        }
        claims.add("email", email);
        JsonArray phone = new JsonArray();
        if (user.phone != null) {
            phone.add("phone:" + user.phone);
        }
        claims.add("phone", phone);
        claims.addProperty("expiresAt", Instant.ofEpochSecond(exp).toString());
        claims.addProperty("LastName", user.lastName);
        claims.addProperty("FirstName", user.firstName);
        claims.addProperty("iat", now);
        claims.addProperty("exp", exp);
        claims.addProperty("jti", session.id);
        String unsigned = HEADER + "." + base64Url(asciiJson(gson.toJson(claims)));
        return unsigned + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sign(unsigned));
    }

    /** The claims of a token this server signed and that has not expired, or null. */
    JsonObject verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] expected = sign(parts[0] + "." + parts[1]);
            byte[] given = Base64.getUrlDecoder().decode(parts[2]);
            if (!MessageDigest.isEqual(expected, given)) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (Instant.now().getEpochSecond() >= claims.get("exp").getAsLong()) {
                return null;
            }
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * JSON text with every character outside printable ASCII, and '?', '~' and '>', written as a
     * \\uXXXX escape. Those characters can only stand inside string literals in JSON text, so
     * escaping them there leaves the same JSON value.
     */
    static String asciiJson(String json) {
        StringBuilder out = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x20 || c >= 0x7F || c == '?' || c == '~' || c == '>') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
