package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server: a user's linked third-party accounts (Google, WeChat, …).
 * Linking takes a step token from a session exchange (x-step-token) and the sign-in service's
 * code, and keeps the account that code names under the service's type; the list answers the
 * caller's links as {type: accountId}; unlinking drops one; the third-party sign-ins (the older
 * session/polyauth, and v2/session/signin with identifierType "social") sign in the account that
 * has the account a code names linked (a Google ID token, a JWT, names its account by its subject,
 * "sub"; any other code names it itself), and validate/polyauth links it to the account of a phone
 * or e-mail proved by code (made if none).
 */
final class LinkedAccountRoutes {

    private final StandInServer server;
    private final Store store;
    /** The linked accounts, by user id, then by type ("google", "wechat", …). */
    private final Map<String, Map<String, String>> links = new ConcurrentHashMap<>();

    private LinkedAccountRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        LinkedAccountRoutes routes = new LinkedAccountRoutes(server);
        server.linkedAccounts = routes;
        Router router = server.router();
        router.add("GET", "/users/external/identifiers", routes::identifiers);
        router.add("PUT", "/v2/users/social", routes::link);
        router.add("DELETE", "/v2/users/social", routes::delink);
        router.add("POST", "/session/polyauth", routes::polyAuth);
        router.add("POST", "/validate/polyauth/{idtype}", routes::validatePolyAuth);
    }

    /**
     * POST validate/polyauth/{phone|email} {phone|email, code, wechat}: after a third-party
     * sign-in found no account, the user proves a phone or e-mail by its code; the account with it
     * (or a new one made for it) gets the third-party account linked and is signed in. Without
     * phone|email and wechat, they are those of the session's account (a WeChat sign-in from an
     * unknown install, whose code went to that account's phone). The answer's
     * resolution says which: account_created, account_associated, or
     * logged_in_to_previous_account (it had that link already); the token in x-access-token.
     */
    private Reply validatePolyAuth(Call call) {
        String kind = call.param("idtype");
        if (!"phone".equals(kind) && !"email".equals(kind)) {
            throw ApiException.badRequest("unknown identifier type " + kind);
        }
        String value = call.str(kind);
        String wechat = call.str("wechat");
        Store.User signedIn = null;
        if (value == null || wechat == null) {
            // Not given: those of the account the WeChat sign-in (session/polyauth) found.
            signedIn = server.sessionUser(call);
            value = value != null ? value : "phone".equals(kind) ? signedIn.phone : signedIn.email;
        }
        if (value == null) {
            throw ApiException.badRequest(kind + " is required");
        }
        String identifier = Store.normalizeIdentifier(kind + ":" + value);
        if (!server.codes.check(identifier, call.requireStr("code"))) {
            throw ApiException.conflict("wrong or expired code");
        }
        String accountId = wechat != null ? "wechat-" + wechat : mine(signedIn).get("wechat");
        if (accountId == null) {
            throw ApiException.badRequest("wechat is required");
        }
        Store.User user = store.userByReference(identifier);
        String resolution;
        if (user == null) {
            user = store.newUser();
            resolution = "account_created";
            if ("phone".equals(kind)) {
                user.phone = identifier.substring(6);
                user.phoneVerified = true;
            } else {
                user.email = identifier.substring(6);
                user.emailVerified = true;
            }
        } else {
            resolution = accountId.equals(mine(user).get("wechat")) ? "logged_in_to_previous_account" : "account_associated";
        }
        synchronized (links) {
            mine(user).put("wechat", accountId);
        }
        Store.Session session = store.newSession(user, null, orEmpty(call.header("x-branding")));
        session.passwordVerified = true;
        session.phoneVerified = "phone".equals(kind);
        session.emailVerified = "email".equals(kind);
        JsonObject body = new JsonObject();
        body.addProperty("resolution", resolution);
        return Reply.ok(body).header("x-access-token", server.issue(session));
    }

    /**
     * POST session/polyauth {identifier: the sign-in service's code, installId, identifierType:
     * "wechat", …}: signs in the account that has the account the code names linked. The code
     * stands in for the password as one check and a known install is the other; the flags tell
     * the app whether an account has that link (hasPolyAuth), whether it has a phone and whether
     * the install is known; the session's token comes in the x-access-token header.
     */
    private Reply polyAuth(Call call) {
        String type = call.requireStr("identifierType");
        Store.User user = linkedUser(type, call.requireStr("identifier"));
        JsonObject body = new JsonObject();
        body.addProperty("vPolyAuth", true);
        body.addProperty("polyAuthType", type);
        body.addProperty("hasPolyAuth", user != null);
        body.addProperty("hasPhone", user != null && user.phone != null);
        if (user == null) {
            body.addProperty("vInstallId", false);
            return Reply.ok(body);
        }
        String installId = call.str("installId");
        Store.Session session = store.newSession(user, installId, orEmpty(call.header("x-branding")));
        session.passwordVerified = true;
        body.addProperty("vInstallId", session.installVerified);
        String token = server.issue(session);
        body.addProperty("accessToken", token);
        return Reply.ok(body).header("x-access-token", token);
    }

    /** The user who has linked the account of this type that the code names, or null. */
    Store.User linkedUser(String type, String code) {
        String accountId = accountId(type, code);
        Store.User user = null;
        synchronized (links) {
            for (Map.Entry<String, Map<String, String>> entry : links.entrySet()) {
                if (accountId.equals(entry.getValue().get(type))) {
                    user = store.users.get(entry.getKey());
                }
            }
        }
        return user;
    }

    /** "type-account": the account a Google ID token's subject names, else the code itself. */
    private static String accountId(String type, String code) {
        String[] jwt = code.split("\\.", -1);
        if ("google".equals(type) && jwt.length == 3) {
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return type + "-" + claims.get("sub").getAsString();
        }
        return type + "-" + code;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** GET users/external/identifiers: {type: accountId} of the caller's linked accounts. */
    private Reply identifiers(Call call) {
        Store.User me = server.user(call);
        JsonObject body = new JsonObject();
        synchronized (links) {
            for (Map.Entry<String, String> link : mine(me).entrySet()) {
                body.addProperty(link.getKey(), link.getValue());
            }
        }
        return Reply.ok(body);
    }

    /** PUT v2/users/social (x-step-token) {type, code}: links the account the code names. */
    private Reply link(Call call) {
        Store.User me = stepUser(call);
        String type = call.requireStr("type");
        String code = call.requireStr("code");
        synchronized (links) {
            mine(me).put(type, accountId(type, code));
        }
        return Reply.success();
    }

    /** DELETE v2/users/social (x-step-token) {type}: unlinks the caller's account of that type. */
    private Reply delink(Call call) {
        Store.User me = stepUser(call);
        String type = call.requireStr("type");
        synchronized (links) {
            if (mine(me).remove(type) == null) {
                throw ApiException.notFound("no linked " + type + " account");
            }
        }
        return Reply.success();
    }

    private Map<String, String> mine(Store.User me) {
        return links.computeIfAbsent(me.id, id -> new LinkedHashMap<>());
    }

    /** The signed-in caller, whose step token must come from an exchange of this user's session. */
    private Store.User stepUser(Call call) {
        Store.User me = server.user(call);
        String token = call.header("x-step-token");
        Store.Step step = token == null ? null : store.steps.get(token);
        if (step == null || step.expires < System.currentTimeMillis() || !me.id.equals(step.userId)) {
            throw ApiException.unauthorized("missing, unknown or expired step token");
        }
        return me;
    }
}
