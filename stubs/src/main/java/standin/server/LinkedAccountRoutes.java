package standin.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server: a user's linked third-party accounts (Google, WeChat, …).
 * Linking takes a step token from a session exchange (x-step-token) and the sign-in service's
 * code, and keeps the account that code names under the service's type; the list answers the
 * caller's links as {type: accountId}; unlinking drops one.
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
        Router router = server.router();
        router.add("GET", "/users/external/identifiers", routes::identifiers);
        router.add("PUT", "/v2/users/social", routes::link);
        router.add("DELETE", "/v2/users/social", routes::delink);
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
            mine(me).put(type, type + "-" + code);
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
