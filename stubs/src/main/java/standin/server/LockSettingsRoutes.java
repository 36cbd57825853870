package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: per-lock settings kept on the server. Smart alerts
 * (smartalert/rules): rules that notify their user when a lock has an event (an auto-lock, a
 * manual operation, a given user's operation, ...), listed per device, created, changed and
 * deleted by a user of that lock.
 *
 * Lock policies (locks/{lockID}/settings): the server-side settings of a lock (secure remote
 * access, hidden entry codes, relatch timer, tamper notifications, ...), read by its users and
 * changed by its owners; a field a change leaves out keeps its value.
 *
 * A rule is stored as the app sends it ({otherUserID, deviceID, deviceType[, schedule]}) and
 * listed with its ruleID, the event or user under "OtherUserID" as the app reads it.
 */
final class LockSettingsRoutes {

    private final StandInServer server;
    private final Store store;
    /** Smart alert rules by rule ID, each with the user who made it. */
    private final Map<String, JsonObject> smartAlerts = new LinkedHashMap<>();
    private final Map<String, String> smartAlertOwners = new LinkedHashMap<>();
    /** Lock policies by lock ID. */
    private final Map<String, JsonObject> policies = new LinkedHashMap<>();

    private LockSettingsRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        LockSettingsRoutes routes = new LockSettingsRoutes(server);
        Router router = server.router();
        router.add("GET", "/smartalert/rules", routes::smartAlerts);
        router.add("POST", "/smartalert/rules", routes::addSmartAlert);
        router.add("PUT", "/smartalert/rules/{ruleID}", routes::changeSmartAlert);
        router.add("DELETE", "/smartalert/rules/{ruleID}", routes::deleteSmartAlert);
        router.add("GET", "/locks/{lockID}/settings", routes::policy);
        router.add("PUT", "/locks/{lockID}/settings", routes::changePolicy);
    }

    /** GET smartalert/rules?deviceID=…: the caller's rules for a lock they use, as an array. */
    private Reply smartAlerts(Call call) {
        Store.User me = server.user(call);
        String deviceId = call.query("deviceID");
        if (deviceId == null) {
            throw ApiException.badRequest("deviceID is required");
        }
        Access.lock(store, deviceId, me);
        JsonArray rules = new JsonArray();
        for (Map.Entry<String, JsonObject> rule : smartAlerts.entrySet()) {
            if (me.id.equals(smartAlertOwners.get(rule.getKey()))
                    && deviceId.equals(rule.getValue().get("deviceID").getAsString())) {
                rules.add(view(rule.getKey(), rule.getValue()));
            }
        }
        return Reply.ok(rules);
    }

    /** POST smartalert/rules {otherUserID, deviceID, deviceType[, schedule]}: answers {ruleID}. */
    private Reply addSmartAlert(Call call) {
        Store.User me = server.user(call);
        JsonObject rule = smartAlertBody(call, me);
        String ruleId = store.newHex(32);
        smartAlerts.put(ruleId, rule);
        smartAlertOwners.put(ruleId, me.id);
        JsonObject body = Reply.successBody();
        body.addProperty("ruleID", ruleId);
        return Reply.ok(body);
    }

    /** PUT smartalert/rules/{ruleID} {...}: the rule's maker replaces it; answers {ruleID}. */
    private Reply changeSmartAlert(Call call) {
        Store.User me = server.user(call);
        String ruleId = ownRule(call, me);
        smartAlerts.put(ruleId, smartAlertBody(call, me));
        JsonObject body = Reply.successBody();
        body.addProperty("ruleID", ruleId);
        return Reply.ok(body);
    }

    /** DELETE smartalert/rules/{ruleID}: the rule's maker removes it. */
    private Reply deleteSmartAlert(Call call) {
        Store.User me = server.user(call);
        String ruleId = ownRule(call, me);
        smartAlerts.remove(ruleId);
        smartAlertOwners.remove(ruleId);
        return Reply.success();
    }

    /** GET locks/{lockID}/settings: the lock's policy. */
    private Reply policy(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        return Reply.ok(policyOf(lock.id).deepCopy());
    }

    /** PUT locks/{lockID}/settings {field: value, ...}: an owner changes the fields given. */
    private Reply changePolicy(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        JsonObject policy = policyOf(lock.id);
        for (Map.Entry<String, com.google.gson.JsonElement> field : call.body().entrySet()) {
            if (!field.getValue().isJsonPrimitive()) {
                throw ApiException.badRequest(field.getKey() + " is not a value");
            }
            policy.add(field.getKey(), field.getValue());
        }
        return Reply.success();
    }

    /**
     * A lock's policy; a lock starts with remote access open (nothing asks for the phone's own
     * authentication), codes shown, entry-code management on and no relatch timer.
     */
    private JsonObject policyOf(String lockId) {
        return policies.computeIfAbsent(lockId, id -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("secureRemoteAccess", false);
            policy.addProperty("hideEntryCodes", false);
            policy.addProperty("relatchTimerSec", 0);
            policy.addProperty("entryCodeManagementEnabled", true);
            return policy;
        });
    }

    private JsonObject smartAlertBody(Call call, Store.User me) {
        String event = call.firstStr("otherUserID", "OtherUserID");
        String deviceId = call.requireStr("deviceID");
        if (event == null) {
            throw ApiException.badRequest("otherUserID is required");
        }
        Access.lock(store, deviceId, me);
        JsonObject rule = new JsonObject();
        rule.addProperty("OtherUserID", event);
        rule.addProperty("deviceID", deviceId);
        rule.addProperty("deviceType", call.str("deviceType") != null ? call.str("deviceType") : "lock");
        if (call.str("schedule") != null) {
            rule.addProperty("schedule", call.str("schedule"));
        }
        return rule;
    }

    private String ownRule(Call call, Store.User me) {
        String ruleId = call.param("ruleID");
        if (!smartAlerts.containsKey(ruleId)) {
            throw ApiException.notFound("no such rule");
        }
        if (!me.id.equals(smartAlertOwners.get(ruleId))) {
            throw ApiException.forbidden("only the rule's maker may do this");
        }
        return ruleId;
    }

    private static JsonObject view(String ruleId, JsonObject rule) {
        JsonObject json = rule.deepCopy();
        json.addProperty("ruleID", ruleId);
        return json;
    }
}
