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
 * changed by its owners (also through settings/async); a field a change leaves out keeps its value.
 * Per-user settings (locks/{lockID}/users/{userID}/settings): a user's switches on a lock (motion
 * alert, ...) and their credential schedule with its state, also listed for the lock by state;
 * which of another user's operations on a lock a user is notified of (locks/notifications,
 * locks/setnotification).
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
    /** Which of another user's operations a user is told of, by "lockID userID otherUserID". */
    private final Map<String, String> userNotifications = new LinkedHashMap<>();
    /** Each user's settings on a lock (switches by type, credential schedule), by lock and user ID. */
    private final Map<String, Map<String, JsonObject>> userSettings = new LinkedHashMap<>();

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
        router.add("PUT", "/locks/{lockID}/settings/async", routes::changePolicy);
        router.add("GET", "/locks/{lockID}/users/{userID}/settings", routes::userSettings);
        router.add("PUT", "/locks/{lockID}/users/{userID}/settings", routes::changeUserSettings);
        router.add("GET", "/locks/{lockID}/users/settings", routes::schedulesByState);
        router.add("PUT", "/locks/{lockID}/users/credentialschedules/sync", routes::syncSchedules);
        router.add("GET", "/locks/notifications/{lockID}/{otherUserID}", routes::userNotifications);
        router.add("POST", "/locks/setnotification/{lockID}/{otherUserID}/{type}", routes::setUserNotification);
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
     * GET locks/{lockID}/users/{userID}/settings[?type=…]: {lockID, userID, settings}, the user's
     * settings on the lock; a switch asked for by type that the user never set is off.
     */
    private Reply userSettings(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject view = userSettingsView(lock.id, call.param("userID"));
        String type = call.query("type");
        if (type != null && !view.getAsJsonObject("settings").has(type)) {
            JsonObject off = new JsonObject();
            off.addProperty("state", false);
            view.getAsJsonObject("settings").add(type, off);
        }
        return Reply.ok(view);
    }

    /**
     * PUT locks/{lockID}/users/{userID}/settings: {type, enabled} switches one of the user's
     * settings ({type: {state}}); {state, action, credentialSchedule} moves the user's credential
     * schedule through its states (an intent to created, updating, enabling, disabling or
     * deleting; its commit to loaded or disabled, or removes it). Answers the user's settings.
     * Kept by lock and user, also while the user is off the lock: saving a guest's schedule, the app
     * sends it while it takes the guest off the lock and adds them back with the new rule.
     */
    private Reply changeUserSettings(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        if (!store.users.containsKey(call.param("userID"))) {
            throw ApiException.notFound("no user " + call.param("userID"));
        }
        JsonObject settings = userSettings.computeIfAbsent(lock.id, id -> new LinkedHashMap<>())
                .computeIfAbsent(call.param("userID"), id -> new JsonObject());
        if (call.str("type") != null && call.bool("enabled") != null) {
            JsonObject state = new JsonObject();
            state.addProperty("state", call.bool("enabled"));
            settings.add(call.str("type"), state);
        } else {
            String command = call.requireStr("state");
            boolean commit = "commit".equals(call.requireStr("action"));
            if ("delete".equals(command) && commit) {
                settings.remove("credentialSchedule");
            } else {
                JsonObject schedule = call.body().has("credentialSchedule") && call.body().get("credentialSchedule").isJsonObject()
                        ? call.body().getAsJsonObject("credentialSchedule").deepCopy() : new JsonObject();
                schedule.addProperty("state", commit ? ("disable".equals(command) ? "disabled" : "loaded")
                        : Map.of("load", "created", "update", "updating", "enable", "enabling", "disable", "disabling",
                                "delete", "deleting").getOrDefault(command, "setting"));
                settings.add("credentialSchedule", schedule);
            }
        }
        JsonObject reply = userSettingsView(lock.id, call.param("userID"));
        reply.addProperty("message", "success");
        return Reply.ok(reply);
    }

    /**
     * GET locks/notifications/{lockID}/{otherUserID}: [{LockID, NotifyUser, OtherUserID,
     * NotificationType}], whether the caller is told when that user locks or unlocks the lock.
     */
    private Reply userNotifications(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        String type = userNotifications.get(lock.id + " " + me.id + " " + call.param("otherUserID"));
        if (type != null) {
            JsonObject entry = new JsonObject();
            entry.addProperty("LockID", lock.id);
            entry.addProperty("NotifyUser", me.id);
            entry.addProperty("OtherUserID", call.param("otherUserID"));
            entry.addProperty("NotificationType", type);
            list.add(entry);
        }
        return Reply.ok(list);
    }

    /** POST locks/setnotification/{lockID}/{otherUserID}/{both|lock|unlock|neither}: the caller's choice. */
    private Reply setUserNotification(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        String type = call.param("type");
        if (!java.util.List.of("both", "lock", "unlock", "neither").contains(type)) {
            throw ApiException.badRequest("unknown notification type " + type);
        }
        String key = lock.id + " " + me.id + " " + call.param("otherUserID");
        if ("neither".equals(type)) {
            userNotifications.remove(key);
        } else {
            userNotifications.put(key, type);
        }
        return Reply.success();
    }

    /** GET locks/{lockID}/users/settings: the users' credential schedules on the lock, by their state. */
    private Reply schedulesByState(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject byState = new JsonObject();
        userSettings.getOrDefault(lock.id, Map.of()).forEach((userId, settings) -> {
            if (settings.has("credentialSchedule")) {
                String state = settings.getAsJsonObject("credentialSchedule").get("state").getAsString();
                if (!byState.has(state)) {
                    byState.add(state, new com.google.gson.JsonArray());
                }
                byState.getAsJsonArray(state).add(userSettingsView(lock.id, userId));
            }
        });
        return Reply.ok(byState);
    }

    /**
     * PUT locks/{lockID}/users/credentialschedules/sync: the server has the lock take its users'
     * pending schedules (created or updating ones are loaded, deleting ones go). Answers
     * {numRecords}, how many records the lock has still to take, which the app would wait for on
     * a sync channel: done at once here, so none, and no channel.
     */
    private Reply syncSchedules(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        for (JsonObject settings : userSettings.getOrDefault(lock.id, Map.of()).values()) {
            if (settings.has("credentialSchedule")) {
                String state = settings.getAsJsonObject("credentialSchedule").get("state").getAsString();
                if ("deleting".equals(state)) {
                    settings.remove("credentialSchedule");
                } else if ("created".equals(state) || "updating".equals(state) || "enabling".equals(state)) {
                    settings.getAsJsonObject("credentialSchedule").addProperty("state", "loaded");
                } else if ("disabling".equals(state)) {
                    settings.getAsJsonObject("credentialSchedule").addProperty("state", "disabled");
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("numRecords", 0);
        return Reply.ok(body);
    }

    private JsonObject userSettingsView(String lockId, String userId) {
        JsonObject view = new JsonObject();
        view.addProperty("lockID", lockId);
        view.addProperty("userID", userId);
        view.add("settings", userSettings.getOrDefault(lockId, Map.of()).getOrDefault(userId, new JsonObject()).deepCopy());
        return view;
    }

    /**
     * A lock's policy; a lock starts with remote access open (nothing asks for the phone's own
     * authentication), codes shown, entry-code management on and no relatch timer, and one that
     * detects motion with a motion event trigger time of 10 seconds.
     */
    private JsonObject policyOf(String lockId) {
        return policies.computeIfAbsent(lockId, id -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("secureRemoteAccess", false);
            policy.addProperty("hideEntryCodes", false);
            policy.addProperty("relatchTimerSec", 0);
            policy.addProperty("entryCodeManagementEnabled", true);
            JsonObject capabilities = store.locks.get(id).capabilities;
            if (capabilities.has("supportsMotionDetection") && capabilities.get("supportsMotionDetection").getAsBoolean()) {
                policy.addProperty("motionDetectionEventTriggerTime", 10);
            }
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
