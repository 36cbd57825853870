package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server: the lock endpoints. Register a lock to a house, list the
 * caller's locks, get one (with its users and state), rename, remove, its capabilities, its users
 * (add, change, remove), remote operation, and the state the app reports after operating a lock
 * over Bluetooth; its time zone (answered with the offsets its clock takes), the offline keys
 * the app reports written or deleted, and the log entries it drains from the lock. A lock the
 * factory made (StandInServer.makeBleDevice by lock ID) holds only the key it was made with when
 * it is registered: its owner's offline key is made then and listed as "created" until the app
 * writes it to the lock and reports it loaded.
 *
 * A remote operation (PUT remoteoperate/{lockID}/{lock|unlock|unlatch|secure|status}) carries
 * {"iv", "token"}: the current time in milliseconds, AES-CBC encrypted by the app with the lock's
 * remoteOperateSecret as key (BrabeFenAPIClient.sendRemoteCommand). The server decrypts it and
 * takes it when the time is within five minutes of its own; then the lock's state changes, an
 * activity entry is added to its house, and the answer is the new state in the words
 * RemoteLockStatus reads. Every lock here counts as reachable from the server.
 */
final class LockRoutes {

    static final long REMOTE_TOKEN_WINDOW_MILLIS = 5 * 60 * 1000L;

    private final StandInServer server;
    private final Store store;
    /** Offline keys by lock ID, then user ID. */
    private final Map<String, Map<String, JsonObject>> offlineKeys = new java.util.HashMap<>();
    /** The offline keys made that the lock does not hold yet, as "lockID userID". */
    private final java.util.Set<String> keysToLoad = new java.util.HashSet<>();
    /** Door-ajar alert delays in seconds (doorStateOpenTimeout) by lock ID, as the owner set them. */
    private final Map<String, Integer> doorAjarSeconds = new java.util.HashMap<>();
    /** Whether a lock is run by another system (integration mode), by lock id, as its owner set it. */
    private final Map<String, Boolean> integrationModes = new java.util.HashMap<>();

    private LockRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        LockRoutes routes = new LockRoutes(server);
        Router router = server.router();
        router.add("POST", "/locks", call -> routes.add(call, null));
        router.add("POST", "/locks/{houseID}", call -> routes.add(call, call.param("houseID")));
        router.add("GET", "/users/locks/mine", routes::mine);
        router.add("GET", "/locks/{lockID}", routes::get);
        router.add("PUT", "/locks/{lockID}", routes::update);
        router.add("DELETE", "/locks/{lockID}", routes::delete);
        router.add("GET", "/locks/{lockID}/status", routes::status);
        router.add("PUT", "/locks/status/{lockID}", routes::reportStatus);
        router.add("PUT", "/locks/usage/{lockID}", routes::reportOperation);
        router.add("GET", "/devices/capabilities", routes::capabilities);
        router.add("PUT", "/locks/adduser/{lockID}/{otherUserID}/{type}", routes::addUser);
        router.add("PUT", "/locks/{lockID}/{otherUserID}/{type}", routes::changeUserType);
        router.add("DELETE", "/locks/{lockID}/{userID}", routes::removeUser);
        router.add("PUT", "/remoteoperate/{lockID}/{command}", routes::remoteOperate);
        router.add("PUT", "/locks/{lockID}/timezone", routes::timeZone);
        router.add("PUT", "/locks/{lockID}/offlinekeys/{action}", routes::offlineKeyUpdated);
        router.add("POST", "/locks/log/{lockID}/lockdata", routes::lockData);
    }

    /**
     * POST /locks {houseID, serialNumber, LockIDs, LockName, hostHardwareID} or
     * POST locks/{houseID} {LockID, LockName, hostHardwareID}: an owner of the house registers a
     * lock and owns it; the app adds other owners itself. 409 when the lock is registered already.
     * A lock whose capabilities say it streams video gets its peer-to-peer identity here.
     */
    private Reply add(Call call, String houseIdInPath) {
        Store.User me = server.user(call);
        String houseId = houseIdInPath != null ? houseIdInPath : call.firstStr("houseID", "HouseID");
        if (houseId == null) {
            throw ApiException.badRequest("houseID is required");
        }
        Store.House house = Access.ownedHouse(store, houseId, me);
        String lockId = call.str("LockID");
        JsonArray lockIds = call.array("LockIDs");
        if (lockId == null && lockIds != null && lockIds.size() > 0 && lockIds.get(0).isJsonPrimitive()) {
            lockId = lockIds.get(0).getAsString();
        }
        String serial = call.str("serialNumber");
        if (lockId == null && serial == null) {
            throw ApiException.badRequest("LockID, LockIDs or serialNumber is required");
        }
        Store.Lock existing = lockId != null ? store.locks.get(lockId) : store.lockBySerial(serial);
        if (existing == null && serial != null) {
            existing = store.lockBySerial(serial);
        }
        if (existing != null && !existing.users.isEmpty()) {
            throw ApiException.conflict("this lock is registered already");
        }
        if (existing != null) {
            store.locks.remove(existing.id);
            lockId = existing.id;
        }
        Store.Lock lock = new Store.Lock(lockId != null ? lockId : store.newHex(32), store.newHex(32));
        lock.houseId = house.id;
        lock.name = call.str("LockName") != null ? call.str("LockName") : "Lock";
        lock.serialNumber = serial;
        lock.hostHardwareId = call.str("hostHardwareID");
        lock.macAddress = call.str("macAddress");
        JsonObject known = serial == null ? null : store.deviceCatalogue.get(serial);
        if (known != null) {
            for (Map.Entry<String, com.google.gson.JsonElement> entry : known.entrySet()) {
                lock.capabilities.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        if (call.body().has("Type") && call.body().get("Type").isJsonPrimitive()) {
            lock.type = call.body().get("Type").getAsInt();
        } else if (known != null && known.has("type") && known.get("type").isJsonPrimitive()) {
            lock.type = known.get("type").getAsInt();
        }
        if (lock.type != null && !lock.capabilities.has("type")) {
            lock.capabilities.addProperty("type", lock.type);
        }
        // The app registers a lock it has just paired over Bluetooth.
        if (!lock.capabilities.has("bluetooth")) {
            lock.capabilities.addProperty("bluetooth", true);
        }
        if (lock.capabilities.has("supportsVideoStreaming") && lock.capabilities.get("supportsVideoStreaming").getAsBoolean()) {
            JsonObject info = new JsonObject();
            info.addProperty("product", store.newHex(10));
            info.addProperty("p2pName", store.newHex(16));
            info.addProperty("p2pProduct", store.newHex(10));
            info.addProperty("wakeKey", store.newHex(32));
            info.addProperty("p2pPassword", store.newHex(16));
            lock.p2pInfo = new JsonObject();
            lock.p2pInfo.addProperty("type", "tencent");
            lock.p2pInfo.add("info", info);
        }
        lock.users.put(me.id, Store.OWNER);
        store.locks.put(lock.id, lock);
        if (store.bleFactoryKeys.containsKey(lock.id)) {
            offlineKey(lock.id, me.id);
            keysToLoad.add(lock.id + " " + me.id);
        }
        return Reply.ok(Views.lockInfo(lock));
    }

    /** GET users/locks/mine: {lockID: {LockName, UserType, macAddress, HouseID, HouseName}}. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonObject locks = new JsonObject();
        for (Store.Lock lock : store.locks.values()) {
            if (lock.users.containsKey(me.id)) {
                locks.add(lock.id, Views.myLock(store, lock, me));
            }
        }
        return Reply.ok(locks);
    }

    /**
     * GET locks/{lockID}: the lock, with the caller's offline key ("OfflineKeys": {"loaded":
     * [{key, slot, UserID}]}), the key the app opens a Bluetooth session with, or {"created": […]}
     * while the lock does not hold it yet. Each user of a lock
     * gets a 16-byte key in a slot of their own (1, 2, … by first request), kept for later calls;
     * a Bluetooth stand-in lock takes the keys its test reads here.
     */
    private Reply get(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        JsonObject body = Views.lock(store, lock);
        addDoorAjar(body, lock);
        addIntegrationMode(body, lock);
        body.add("dots", DotRoutes.dotIds(store, lock.id));
        JsonArray listed = new JsonArray();
        listed.add(offlineKey(lock.id, me.id).deepCopy());
        JsonObject offline = new JsonObject();
        offline.add(keysToLoad.contains(lock.id + " " + me.id) ? "created" : "loaded", listed);
        body.add("OfflineKeys", offline);
        return Reply.ok(body);
    }

    /** The user's offline key for the lock, made on first need in the next free slot. */
    private JsonObject offlineKey(String lockId, String userId) {
        Map<String, JsonObject> keys = offlineKeys.computeIfAbsent(lockId, id -> new java.util.LinkedHashMap<>());
        return keys.computeIfAbsent(userId, id -> {
            JsonObject made = new JsonObject();
            made.addProperty("key", store.newHex(32));
            made.addProperty("slot", keys.size() + 1);
            made.addProperty("UserID", id);
            return made;
        });
    }

    /**
     * PUT locks/{lockID} {LockName, timeZone, doorStateOpenTimeout}: answers the lock with
     * "message": "success". The door-ajar delay is whole seconds above zero.
     */
    private Reply update(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        if (call.str("LockName") != null) {
            lock.name = call.str("LockName");
        }
        if (call.str("timeZone") != null) {
            lock.timeZone = call.str("timeZone");
        }
        if (call.body().has("doorStateOpenTimeout")) {
            int seconds;
            try {
                seconds = call.body().get("doorStateOpenTimeout").getAsInt();
            } catch (RuntimeException e) {
                throw ApiException.badRequest("doorStateOpenTimeout is a number of seconds");
            }
            if (seconds <= 0) {
                throw ApiException.badRequest("doorStateOpenTimeout must be above zero");
            }
            doorAjarSeconds.put(lock.id, seconds);
        }
        if (call.body().has("integrationModeEnabled")) {
            integrationModes.put(lock.id, call.body().get("integrationModeEnabled").getAsBoolean());
        }
        if (call.body().has("module") && call.body().get("module").isJsonObject()) {
            lock.module = call.body().getAsJsonObject("module").deepCopy();
        }
        lock.updated = System.currentTimeMillis();
        JsonObject body = Views.lock(store, lock);
        addDoorAjar(body, lock);
        addIntegrationMode(body, lock);
        body.add("dots", DotRoutes.dotIds(store, lock.id));
        body.addProperty("message", "success");
        return Reply.ok(body);
    }

    /** DELETE locks/{lockID}[?soft=1]: an owner removes the lock from the house. */
    private Reply delete(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        store.locks.remove(lock.id);
        return Reply.success();
    }

    private Reply status(Call call) {
        Store.User me = server.user(call);
        return Reply.ok(Views.remoteStatus(Access.lock(store, call.param("lockID"), me), "status"));
    }

    /** PUT locks/status/{lockID} {status: locked|unlocked|secure, doorState}: the app's report. */
    private Reply reportStatus(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        String status = call.requireStr("status").toLowerCase(Locale.ROOT);
        if (!status.matches("locked|unlocked|unlatched|secure")) {
            throw ApiException.badRequest("unknown status " + status);
        }
        setStatus(lock, status, System.currentTimeMillis());
        String doorState = call.str("doorState");
        if (doorState != null) {
            lock.doorState = doorState.toLowerCase(Locale.ROOT);
        }
        server.channels.publish(DeviceChannels.channel(lock), Views.lockState(store, lock));
        return Reply.success();
    }

    /**
     * PUT locks/usage/{lockID} {action, dateTime, mechanical, crypto}: an operation the app made
     * over Bluetooth; it sets the lock's state and goes into the activity feed.
     */
    private Reply reportOperation(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        String action = call.requireStr("action").toLowerCase(Locale.ROOT);
        long when = System.currentTimeMillis();
        String dateTime = call.str("dateTime");
        if (dateTime != null) {
            try {
                when = Instant.parse(dateTime).toEpochMilli();
            } catch (DateTimeParseException e) {
                throw ApiException.badRequest("dateTime is not ISO-8601");
            }
        }
        String status = statusAfter(action);
        String mechanical = call.str("mechanical");
        if (status != null && (mechanical == null || "success".equals(mechanical))) {
            setStatus(lock, status, when);
        }
        addActivity(lock, me, action, when);
        return Reply.success();
    }

    /**
     * GET devices/capabilities?deviceType=lock&deviceID|serialNumber|hhID=…: {"lock": {...}} of a
     * registered lock, or of a serial number the server knows (StandInServer.putDeviceCapabilities).
     */
    private Reply capabilities(Call call) {
        server.user(call);
        String deviceType = call.query("deviceType");
        if ("bridge".equalsIgnoreCase(deviceType)) {
            return BridgeRoutes.of(store).capabilities(call);
        }
        if (deviceType != null && !"lock".equalsIgnoreCase(deviceType)) {
            throw ApiException.notFound("no " + deviceType + " capabilities here");
        }
        Store.Lock lock = null;
        if (call.query("deviceID") != null) {
            lock = store.locks.get(call.query("deviceID"));
        }
        String serial = call.query("serialNumber");
        if (lock == null && serial != null) {
            lock = store.lockBySerial(serial);
        }
        String hostHardwareId = call.query("hhID");
        if (lock == null && hostHardwareId != null) {
            for (Store.Lock candidate : store.locks.values()) {
                if (hostHardwareId.equals(candidate.hostHardwareId)) {
                    lock = candidate;
                }
            }
        }
        JsonObject capabilities;
        if (lock != null) {
            capabilities = lock.capabilities.deepCopy();
        } else if (serial != null && store.deviceCatalogue.containsKey(serial)) {
            capabilities = store.deviceCatalogue.get(serial).deepCopy();
        } else {
            throw ApiException.notFound("unknown device");
        }
        JsonObject body = new JsonObject();
        body.add("lock", capabilities);
        return Reply.ok(body);
    }

    /**
     * PUT locks/adduser/{lockID}/{otherUserID}/{superuser|user|limited} {Name}: an owner gives a
     * user access; a phone or e-mail with no account yet gets an invitation that passes to the
     * account made for it later.
     */
    private Reply addUser(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        String type = userType(call.param("type"));
        String reference = call.param("otherUserID");
        Store.User target = store.userByReference(reference);
        if (target == null) {
            if (!Store.isIdentifier(reference)) {
                throw ApiException.notFound("no such user");
            }
            target = store.newUser();
            target.invited = true;
            String identifier = Store.normalizeIdentifier(reference);
            if (identifier.startsWith("phone:")) {
                target.phone = identifier.substring(6);
            } else {
                target.email = identifier.substring(6);
            }
            String name = call.str("Name");
            if (name != null) {
                String[] parts = name.trim().split("\\s+", 2);
                target.firstName = parts[0];
                target.lastName = parts.length > 1 ? parts[1] : "";
            }
        }
        lock.users.put(target.id, type);
        Store.House house = store.houses.get(lock.houseId);
        if (house != null) {
            if (Store.OWNER.equals(type)) {
                house.users.put(target.id, Store.OWNER);
            } else {
                house.users.putIfAbsent(target.id, Store.GUEST);
            }
        }
        JsonObject body = Reply.successBody();
        body.addProperty("code", "200");
        return Reply.ok(body);
    }

    /** PUT locks/{lockID}/{otherUserID}/{type}: an owner changes a user's access type. */
    private Reply changeUserType(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("otherUserID"));
        String type = userType(call.param("type"));
        if (!Store.OWNER.equals(type) && Store.OWNER.equals(lock.users.get(target.id))
                && Access.owners(lock.users) == 1) {
            throw ApiException.conflict("a lock keeps at least one owner");
        }
        lock.users.put(target.id, type);
        return Reply.success();
    }

    /**
     * DELETE locks/{lockID}/{userID}: an owner removes a user, or a user leaves; the lock's access
     * rules then no longer apply to them.
     */
    private Reply removeUser(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Store.User target = lockUser(lock, call.param("userID"));
        if (target != me && !Access.ownsLock(store, lock, me.id)) {
            throw ApiException.forbidden("only an owner of the lock may do this");
        }
        if (Store.OWNER.equals(lock.users.get(target.id)) && Access.owners(lock.users) == 1) {
            throw ApiException.conflict("a lock keeps at least one owner");
        }
        lock.users.remove(target.id);
        // The lock's access rules no longer apply to the user; a rule left with no users goes.
        lock.rules.values().removeIf(rule -> rule.getAsJsonArray("users").remove(new com.google.gson.JsonPrimitive(target.id))
                && rule.getAsJsonArray("users").isEmpty());
        Store.House house = store.houses.get(lock.houseId);
        if (house != null && Store.GUEST.equals(house.users.get(target.id))) {
            boolean stillHasALock = false;
            for (Store.Lock other : store.locks.values()) {
                if (house.id.equals(other.houseId) && other.users.containsKey(target.id)) {
                    stillHasALock = true;
                }
            }
            if (!stillHasALock) {
                house.users.remove(target.id);
            }
        }
        return Reply.success();
    }

    /** PUT remoteoperate/{lockID}/{command}[?type=sync|async&connection=…&intent=…] {iv, token}. */
    private Reply remoteOperate(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        String command = call.param("command").toLowerCase(Locale.ROOT);
        if ("ota".equals(command)) {
            checkRemoteToken(lock, call.requireStr("iv"), call.requireStr("token"));
            if (!FirmwareRoutes.remoteOta(store, lock)) {
                throw ApiException.badRequest("lock " + lock.id + " has no Wi-Fi module");
            }
            return Reply.ok(Views.remoteStatus(lock, command));
        }
        String status = statusAfter(command);
        if (status == null && !"status".equals(command)) {
            throw ApiException.badRequest("unsupported remote command " + command);
        }
        checkRemoteToken(lock, call.requireStr("iv"), call.requireStr("token"));
        if (status != null) {
            long now = System.currentTimeMillis();
            setStatus(lock, status, now);
            addActivity(lock, me, command, now);
        }
        JsonObject body = Views.remoteStatus(lock, command);
        BridgeRoutes.of(store).addReadings(lock, body);
        if ("async".equals(call.query("type"))) {
            server.channels.report(DeviceChannels.channel(lock), body);
        }
        return Reply.ok(body);
    }

    /**
     * PUT locks/{lockID}/timezone {zone}: the owner sets the lock's time zone; the answer is what
     * the lock's clock takes: the zone's offset now and after its next two transitions, in
     * quarter hours, and those transitions' times in epoch seconds (0 where the zone has none).
     */
    private Reply timeZone(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        java.time.ZoneId zone;
        try {
            zone = java.time.ZoneId.of(call.requireStr("zone"));
        } catch (java.time.DateTimeException e) {
            throw ApiException.badRequest("unknown time zone " + call.str("zone"));
        }
        lock.timeZone = zone.getId();
        lock.updated = System.currentTimeMillis();
        java.time.zone.ZoneRules rules = zone.getRules();
        Instant now = Instant.now();
        java.time.zone.ZoneOffsetTransition first = rules.nextTransition(now);
        java.time.zone.ZoneOffsetTransition second = first == null ? null : rules.nextTransition(first.getInstant());
        JsonObject body = new JsonObject();
        body.addProperty("timeZoneOffsetInitial", rules.getOffset(now).getTotalSeconds() / 900);
        body.addProperty("timeZoneOffsetTransition1", first == null ? 0 : first.getOffsetAfter().getTotalSeconds() / 900);
        body.addProperty("timeZoneOffsetTransition2", second == null ? 0 : second.getOffsetAfter().getTotalSeconds() / 900);
        body.addProperty("transitionTime1", first == null ? 0 : first.getInstant().getEpochSecond());
        body.addProperty("transitionTime2", second == null ? 0 : second.getInstant().getEpochSecond());
        return Reply.ok(body);
    }

    /**
     * PUT locks/{lockID}/offlinekeys/{loaded|deleted} {key, UserID, slot}: the app wrote a user's
     * offline key to the lock (kept as that user's key, no longer "created") or deleted it from its
     * slot (the key goes).
     */
    private Reply offlineKeyUpdated(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        Map<String, JsonObject> keys = offlineKeys.computeIfAbsent(lock.id, id -> new java.util.LinkedHashMap<>());
        String userId = call.requireStr("UserID");
        switch (call.param("action")) {
            case "loaded": {
                JsonObject key = new JsonObject();
                key.addProperty("key", call.requireStr("key"));
                key.addProperty("slot", call.body().get("slot").getAsInt());
                key.addProperty("UserID", userId);
                keys.put(userId, key);
                keysToLoad.remove(lock.id + " " + userId);
                break;
            }
            case "deleted":
                keys.remove(userId);
                keysToLoad.remove(lock.id + " " + userId);
                break;
            default:
                throw ApiException.badRequest("unknown offline key action " + call.param("action"));
        }
        return Reply.success();
    }

    /** POST locks/log/{lockID}/lockdata {…}: the log entries the app read from the lock, kept for it. */
    private Reply lockData(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        lock.logs.add(call.body().deepCopy());
        return Reply.success();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private void addIntegrationMode(JsonObject body, Store.Lock lock) {
        body.addProperty("integrationModeEnabled", integrationModes.getOrDefault(lock.id, false));
    }

    private void addDoorAjar(JsonObject body, Store.Lock lock) {
        Integer seconds = doorAjarSeconds.get(lock.id);
        if (seconds != null) {
            body.addProperty("doorStateOpenTimeout", seconds);
        }
    }

    private void checkRemoteToken(Store.Lock lock, String ivHex, String tokenHex) {
        long sent;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(lock.remoteOperateSecret.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(HexFormat.of().parseHex(ivHex)));
            sent = Long.parseLong(new String(cipher.doFinal(HexFormat.of().parseHex(tokenHex)),
                    StandardCharsets.UTF_8).trim());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw ApiException.forbidden("remote operation token does not open with this lock's secret");
        }
        if (Math.abs(System.currentTimeMillis() - sent) > REMOTE_TOKEN_WINDOW_MILLIS) {
            throw ApiException.forbidden("remote operation token is out of date");
        }
    }

    private static String statusAfter(String action) {
        switch (action) {
            case "lock":
                return "locked";
            case "unlock":
                return "unlocked";
            case "unlatch":
                return "unlatched";
            case "secure":
                return "secure";
            default:
                return null;
        }
    }

    private static void setStatus(Store.Lock lock, String status, long when) {
        lock.statusChanged = !status.equals(lock.status);
        lock.status = status;
        lock.statusTime = when;
    }

    private void addActivity(Store.Lock lock, Store.User user, String action, long when) {
        Store.House house = store.houses.get(lock.houseId);
        if (house == null) {
            return;
        }
        String verb;
        switch (action) {
            case "lock":
                verb = "locked";
                break;
            case "unlock":
                verb = "unlocked";
                break;
            case "unlatch":
                verb = "unlatched";
                break;
            case "secure":
                verb = "secured";
                break;
            default:
                verb = action;
        }
        store.addActivity(house, action, lock.id, "lock", user.id, user.fullName() + " " + verb + " " + lock.name, when);
    }

    private Store.User lockUser(Store.Lock lock, String reference) {
        Store.User target = store.userByReference(reference);
        if (target == null || !lock.users.containsKey(target.id)) {
            throw ApiException.notFound("no such user on this lock");
        }
        return target;
    }

    private static String userType(String type) {
        if (!type.matches("superuser|user|limited")) {
            throw ApiException.badRequest("type must be superuser, user or limited");
        }
        return type;
    }
}
