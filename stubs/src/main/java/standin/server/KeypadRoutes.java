package standin.server;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in for the app's API server: a lock's keypad (keypads/...). POST keypads {serialNumber,
 * lockID} associates a keypad with a lock its owner holds (what the keypad reports of itself,
 * currentFirmwareVersion and batteryLevel, may come along); the lock then carries it under
 * "keypad" in locks/{lockID}; GET keypads/{keypadID} gives it, DELETE keypads/{keypadID} takes it
 * off the lock.
 */
public final class KeypadRoutes {

    private final StandInServer server;
    private final Store store;

    private KeypadRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        KeypadRoutes routes = new KeypadRoutes(server);
        Router router = server.router();
        router.add("POST", "/keypads", routes::associate);
        router.add("GET", "/keypads/{keypadID}", routes::keypad);
        router.add("DELETE", "/keypads/{keypadID}", routes::delete);
    }

    /** POST keypads {serialNumber, lockID[, currentFirmwareVersion, batteryLevel]}. */
    private Reply associate(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.requireStr("lockID"), me);
        JsonObject keypad = new JsonObject();
        keypad.addProperty("_id", UUID.randomUUID().toString().replace("-", ""));
        keypad.addProperty("serialNumber", call.requireStr("serialNumber"));
        keypad.addProperty("lockID", lock.id);
        keypad.addProperty("currentFirmwareVersion", call.str("currentFirmwareVersion") == null ? "" : call.str("currentFirmwareVersion"));
        if (call.body().has("batteryLevel")) {
            keypad.add("batteryLevel", call.body().get("batteryLevel"));
        }
        keypad.addProperty("createdAt", Views.time(System.currentTimeMillis()));
        lock.keypad = keypad;
        JsonObject reply = new JsonObject();
        reply.addProperty("keypadID", keypad.get("_id").getAsString());
        reply.addProperty("serialNumber", keypad.get("serialNumber").getAsString());
        reply.addProperty("lockID", lock.id);
        return Reply.ok(reply);
    }

    /** GET keypads/{keypadID}: the keypad, to a user of its lock. */
    private Reply keypad(Call call) {
        return Reply.ok(lockOf(call).keypad.deepCopy());
    }

    /** DELETE keypads/{keypadID}: the lock's owner takes the keypad off the lock. */
    private Reply delete(Call call) {
        Store.Lock lock = lockOf(call);
        Access.ownedLock(store, lock.id, server.user(call));
        lock.keypad = null;
        return Reply.success();
    }

    private Store.Lock lockOf(Call call) {
        Store.User me = server.user(call);
        String keypadId = call.param("keypadID");
        for (Store.Lock lock : store.locks.values()) {
            if (lock.keypad != null && lock.keypad.get("_id").getAsString().equals(keypadId)) {
                return Access.lock(store, lock.id, me);
            }
        }
        throw ApiException.notFound("no keypad " + keypadId);
    }
}
