package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: the access-management endpoints. What one member of a house
 * may do on each of its devices (houses/{houseID}/manageduser/{userID}), from the lock user types
 * the lock routes keep and the credentials kept here per lock and user.
 */
final class AccessRoutes {

    private final StandInServer server;
    private final Store store;
    /** Credentials by lock ID, then user ID, then type ("pin", "fingerprint", ...): their state and value. */
    final Map<String, Map<String, Map<String, JsonObject>>> credentials = new LinkedHashMap<>();

    private AccessRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AccessRoutes routes = new AccessRoutes(server);
        Router router = server.router();
        router.add("GET", "/houses/{houseID}/manageduser/{userID}", routes::managedUser);
    }

    /**
     * GET houses/{houseID}/manageduser/{userID}: {"locks": [...], "doorbells": [], "waSystems": [],
     * "alarm": null}, one entry per lock of the house with the user's access type on it ("none"
     * when they have none) and whether each credential is set ("on"/"off").
     */
    private Reply managedUser(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        Store.User target = store.userByReference(call.param("userID"));
        if (target == null) {
            throw ApiException.notFound("no such user");
        }
        JsonArray locks = new JsonArray();
        for (Store.Lock lock : store.locks.values()) {
            if (!house.id.equals(lock.houseId)) {
                continue;
            }
            String type = lock.users.get(target.id);
            JsonObject entry = new JsonObject();
            entry.addProperty("lockID", lock.id);
            entry.addProperty("lockName", lock.name);
            JsonObject rule = new JsonObject();
            rule.add("lockPinCredentialSchedules", new JsonArray());
            rule.add("waSystemSchedules", new JsonArray());
            rule.add("otherSchedules", new JsonArray());
            entry.add("rule", rule);
            entry.addProperty("accessLevel", type == null ? "none" : "limited".equals(type) ? "user" : type);
            entry.addProperty("entryCode", state(lock.id, target.id, "pin"));
            entry.addProperty("contactlessKey", state(lock.id, target.id, "rf"));
            entry.addProperty("fingerprintAccess", state(lock.id, target.id, "fingerprint"));
            entry.addProperty("face", state(lock.id, target.id, "face"));
            entry.addProperty("palm", state(lock.id, target.id, "palm"));
            entry.addProperty("associatedPinToFinger", "off");
            entry.addProperty("inside_door_pin", "off");
            locks.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("locks", locks);
        body.add("doorbells", new JsonArray());
        body.add("waSystems", new JsonArray());
        body.add("alarm", null);
        return Reply.ok(body);
    }

    /** "on" when the user has a credential of that type on the lock, else "off". */
    private String state(String lockId, String userId, String type) {
        Map<String, Map<String, JsonObject>> byUser = credentials.get(lockId);
        Map<String, JsonObject> byType = byUser == null ? null : byUser.get(userId);
        return byType != null && byType.containsKey(type) ? "on" : "off";
    }
}
