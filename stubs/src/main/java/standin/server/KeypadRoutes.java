package standin.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API server: a lock's keypad (keypads/...). POST keypads {serialNumber,
 * lockID} associates a keypad with a lock its owner holds (what the keypad reports of itself,
 * currentFirmwareVersion and batteryLevel, may come along); the lock then carries it under
 * "keypad" in locks/{lockID}; GET keypads/{keypadID} gives it, DELETE keypads/{keypadID} takes it
 * off the lock.
 * <p>
 * A keypad's serial number in the device catalogue (StandInServer.putDeviceCapabilities) holds what
 * manufacturing recorded of it: "manufacturingHandshakeKey" (32 hex digits), and "firmware"
 * ({version}) the release the server holds for it. On association the server makes the keypad a
 * handshake key for its lock; GET keypads/{keypadID}/{lockID}/offlinekey gives the keys,
 * GET keypads/{keypadID}/firmware/{version} the release when it differs from {version}, and
 * GET keypads/firmware/{keypadID}/{version} that release's image (FirmwareImages' layout, made
 * once per keypad and release). GET keypads/{keypadID}/settings gives the settings kept on the
 * keypad's record (none until some are kept), PUT changes them; GET keypads/{keypadID}/code
 * gives the keypad's reset code (made once and kept; PUT makes a new one), and
 * PUT locks/{lockID}/firmware/keypadcheck whether the lock takes a keypad. The keypad's PIN
 * parameters wait under the lock's "parametersToSet" until the app acknowledges writing them (PUT locks/acknowledgeparamupdate/{lockID}).
 */
public final class KeypadRoutes {

    private final StandInServer server;
    private final Store store;
    /** By keypad id: the keypad's keys (currentHandshakeKey, nextHandshakeKey, handshakeKey). */
    private final Map<String, JsonObject> keys = new HashMap<>();
    /** By keypad id: the code the user enters on the keypad to reset it (six digits). */
    private final Map<String, String> resetCodes = new HashMap<>();
    /** By keypad id and release version: the image served. */
    private final Map<String, byte[]> images = new HashMap<>();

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
        router.add("GET", "/keypads/{keypadID}/{lockID}/offlinekey", routes::handshakeKeys);
        router.add("GET", "/keypads/{keypadID}/firmware/{version}", routes::firmware);
        router.add("PUT", "/locks/acknowledgeparamupdate/{lockID}", routes::parametersWritten);
        router.add("GET", "/keypads/firmware/{keypadID}/{version}", routes::firmwareImage);
        router.add("GET", "/keypads/{keypadID}/settings", routes::settings);
        router.add("GET", "/keypads/{keypadID}/code", routes::resetCode);
        router.add("PUT", "/keypads/{keypadID}/code", routes::newResetCode);
        router.add("PUT", "/keypads/{keypadID}/settings", routes::changeSettings);
        router.add("PUT", "/locks/{lockID}/firmware/keypadcheck", routes::keypadCheck);
    }

    /**
     * PUT locks/{lockID}/firmware/keypadcheck: {supported}, whether the lock takes a keypad (not
     * when its capabilities name a keypad built in).
     */
    private Reply keypadCheck(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject body = new JsonObject();
        body.addProperty("supported", !(lock.capabilities.has("integratedKeypad")
                && lock.capabilities.get("integratedKeypad").getAsBoolean()));
        return Reply.ok(body);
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
        pinParameters(lock);
        JsonObject made = new JsonObject();
        JsonObject known = store.deviceCatalogue.get(keypad.get("serialNumber").getAsString());
        made.addProperty("currentHandshakeKey", known != null && known.has("manufacturingHandshakeKey")
                ? known.get("manufacturingHandshakeKey").getAsString() : store.newHex(32));
        made.addProperty("nextHandshakeKey", store.newHex(32));
        made.addProperty("handshakeKey", store.newHex(32));
        synchronized (keys) {
            keys.put(keypad.get("_id").getAsString(), made);
        }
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

    /**
     * GET keypads/{keypadID}/{lockID}/offlinekey: the keypad's keys, to the owner of the lock it is
     * associated with: its current handshake key (from manufacturing), the next one, and the
     * handshake key it opens the lock with.
     */
    private Reply handshakeKeys(Call call) {
        Store.Lock lock = lockOf(call);
        if (!lock.id.equals(call.param("lockID"))) {
            throw ApiException.notFound("keypad not on lock " + call.param("lockID"));
        }
        Access.ownedLock(store, lock.id, server.user(call));
        JsonObject body;
        synchronized (keys) {
            body = keys.get(call.param("keypadID")).deepCopy();
        }
        JsonObject known = store.deviceCatalogue.get(lock.keypad.get("serialNumber").getAsString());
        body.addProperty("_id", call.param("keypadID"));
        body.addProperty("serialNumber", lock.keypad.get("serialNumber").getAsString());
        body.addProperty("manufacturingHandshakeKey", known != null && known.has("manufacturingHandshakeKey")
                ? known.get("manufacturingHandshakeKey").getAsString() : body.get("currentHandshakeKey").getAsString());
        body.add("keypadParams", new com.google.gson.JsonArray());
        return Reply.ok(body);
    }

    /**
     * GET keypads/{keypadID}/firmware/{version}: {"updateInfo": {version}} when the release the
     * server holds for the keypad differs from {version}, else {}.
     */
    private Reply firmware(Call call) {
        Store.Lock lock = lockOf(call);
        JsonObject known = store.deviceCatalogue.get(lock.keypad.get("serialNumber").getAsString());
        JsonObject body = new JsonObject();
        if (known != null && known.has("firmware")
                && !known.getAsJsonObject("firmware").get("version").getAsString().equals(call.param("version"))) {
            body.add("updateInfo", known.getAsJsonObject("firmware").deepCopy());
        }
        return Reply.ok(body);
    }

    /** The keypad's PIN parameters (KPD_PINH, KPD_PINL) that the app is to give the lock. */
    private void pinParameters(Store.Lock lock) {
        lock.parametersToSet.put("AUG_PARAM_KPD_PINH", (long) store.random.nextInt(Integer.MAX_VALUE));
        lock.parametersToSet.put("AUG_PARAM_KPD_PINL", (long) store.random.nextInt(Integer.MAX_VALUE));
    }

    /**
     * PUT locks/acknowledgeparamupdate/{lockID} {parameter: value}: the app wrote these parameters
     * to the lock; those still pending with the same value are done.
     */
    private Reply parametersWritten(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        call.body().entrySet().forEach(written -> lock.parametersToSet.remove(written.getKey(), written.getValue().getAsLong()));
        return Reply.success();
    }

    /** GET keypads/{keypadID}/settings: the settings kept on the keypad's record. */
    private Reply settings(Call call) {
        JsonObject keypad = lockOf(call).keypad;
        return Reply.ok(keypad.has("settings") ? keypad.getAsJsonObject("settings").deepCopy() : new JsonObject());
    }

    /** GET keypads/{keypadID}/code: {resetCode}, the keypad's code (made on first request and kept). */
    private Reply resetCode(Call call) {
        Store.Lock lock = lockOf(call);
        Access.ownedLock(store, lock.id, server.user(call));
        JsonObject body = new JsonObject();
        synchronized (resetCodes) {
            body.addProperty("resetCode", resetCodes.computeIfAbsent(call.param("keypadID"), id -> newResetCode()));
        }
        return Reply.ok(body);
    }

    /** PUT keypads/{keypadID}/code: a new reset code for the keypad, answered as GET answers it. */
    private Reply newResetCode(Call call) {
        synchronized (resetCodes) {
            resetCodes.put(call.param("keypadID"), newResetCode());
        }
        return resetCode(call);
    }

    private String newResetCode() {
        return String.format("%06d", store.random.nextInt(1_000_000));
    }

    /** PUT keypads/{keypadID}/settings {…}: the settings given replace those kept on the record. */
    private Reply changeSettings(Call call) {
        Store.Lock lock = lockOf(call);
        Access.ownedLock(store, lock.id, server.user(call));
        JsonObject settings = lock.keypad.has("settings") ? lock.keypad.getAsJsonObject("settings") : new JsonObject();
        call.body().entrySet().forEach(setting -> settings.add(setting.getKey(), setting.getValue().deepCopy()));
        lock.keypad.add("settings", settings);
        return Reply.ok(settings.deepCopy());
    }

    /** GET keypads/firmware/{keypadID}/{version}: the image of the release newer than {version}. */
    private Reply firmwareImage(Call call) {
        JsonObject update = firmware(call).body instanceof JsonObject body && body.has("updateInfo")
                ? body.getAsJsonObject("updateInfo") : null;
        if (update == null) {
            throw ApiException.notFound("no firmware for keypad " + call.param("keypadID") + " after " + call.param("version"));
        }
        String release = update.get("version").getAsString();
        synchronized (images) {
            return Reply.bytes(images.computeIfAbsent(call.param("keypadID") + " " + release,
                    k -> FirmwareImages.make(release, new java.security.SecureRandom())));
        }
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
