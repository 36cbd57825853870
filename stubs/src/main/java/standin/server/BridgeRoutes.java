package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app's API server: the bridge endpoints. An owner of a lock registers a bridge
 * to it (POST bridges {mfgBridgeID, LockID, deviceModel}); the bridge then serves that lock and
 * any lock added to it later, and every user of one of its locks sees it in users/bridges/mine
 * and bridges/{bridgeID} (in the keys the app's Bridge reads: _id, mfgBridgeID, deviceModel,
 * firmwareVersion, locks [{LockID}], status {current}). A registered bridge is online, except one
 * the factory made known ({@link #wifiKey}): that one is offline until it has joined a Wi-Fi
 * network ({@link #bridgeJoined}), and so is one set up again (posted again for a lock it serves,
 * to join a new network). The bridge reports its radio readings (PUT bridges/{bridgeID}/status
 * {wlanRSSI, wlanSNR, rssi}); a remote operation on one of its locks then carries them in its "info". Also: the bridge's
 * capabilities (devices/capabilities?deviceType=bridge&serialNumber=…, by its model), its product
 * resources (appdevices/resources?serialNumber=…), its offline
 * notifications, disconnecting it (DELETE bridges/{bridgeID}: its locks lose it), and the locks'
 * extended functions (PUT remoteoperate/{lockID}/extendedfunction, e.g. vacationMode), which a
 * lock keeps once set, and its scheduled actions through the bridge (scheduledactions: unlock or
 * lock at a time, posted "created", then confirmed "loaded"); and the ways a lock can get on
 * Wi-Fi (locks/{lockID}/wifi-options: a new bridge or module, or a bridge of the house).
 */
public final class BridgeRoutes {

    /** The routes of each running server, by its store. */
    private static final Map<Store, BridgeRoutes> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    static final class Bridge {
        final String id;
        final String serialNumber;
        final String model;
        final String authToken;
        String firmwareVersion = "2.1.0";
        final long created = System.currentTimeMillis();
        long updated = created;
        boolean online = true;
        /** The locks it serves, by lock ID. */
        final Set<String> lockIds = new LinkedHashSet<>();
        /** Whether its owners are told when it goes offline. */
        boolean offlineNotifications;
        /** Its last radio readings: Wi-Fi signal and noise ratio, and Bluetooth signal to its lock. */
        Integer wlanRssi;
        Integer wlanSnr;
        /** The Wi-Fi network it is on, as it last reported (ssid). */
        String ssid;
        Integer bleRssi;

        Bridge(String id, String serialNumber, String model, String authToken) {
            this.id = id;
            this.serialNumber = serialNumber;
            this.model = model;
            this.authToken = authToken;
        }
    }

    private final StandInServer server;
    private final Store store;
    private final Map<String, Bridge> bridges = new LinkedHashMap<>();
    /** Each bridge's factory Wi-Fi key (hex), by serial number: the key it reads its network with. */
    private final Map<String, String> wifiKeys = new LinkedHashMap<>();
    /** Scheduled actions (unlockAtATime, lockAtATime) by schedule ID. */
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    /** Extended functions by lock ID, then function name: its state. */
    private final Map<String, Map<String, Boolean>> extendedFunctions = new java.util.HashMap<>();

    private BridgeRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        BridgeRoutes routes = new BridgeRoutes(server);
        BY_STORE.put(server.store, routes);
        Router router = server.router();
        router.add("POST", "/bridges", routes::create);
        router.add("GET", "/users/bridges/mine", routes::mine);
        router.add("GET", "/bridges/{bridgeID}", routes::get);
        router.add("DELETE", "/bridges/{bridgeID}", routes::disconnect);
        router.add("PUT", "/bridges/{bridgeID}/status", routes::report);
        router.add("POST", "/bridges/{bridgeID}/locks", routes::addLock);
        router.add("DELETE", "/bridges/{bridgeID}/locks/{lockID}", routes::removeLock);
        router.add("GET", "/bridges/{bridgeID}/notifications", routes::notifications);
        router.add("POST", "/bridges/{bridgeID}/notifications/system", call -> routes.setNotifications(call, true));
        router.add("DELETE", "/bridges/{bridgeID}/notifications/system", call -> routes.setNotifications(call, false));
        router.add("PUT", "/remoteoperate/{lockID}/extendedfunction", routes::extendedFunction);
        router.add("GET", "/scheduledactions/locks/{lockID}", routes::schedules);
        router.add("POST", "/scheduledactions/locks/{lockID}", routes::addSchedule);
        router.add("GET", "/scheduledactions/{scheduleID}", routes::schedule);
        router.add("PUT", "/scheduledactions/{scheduleID}", routes::confirmSchedule);
        router.add("DELETE", "/scheduledactions/{scheduleID}", routes::deleteSchedule);
        router.add("GET", "/locks/{lockID}/wifi-options", routes::wifiOptions);
    }

    /**
     * GET locks/{lockID}/wifi-options: how the lock can get on Wi-Fi: "new" (a new bridge, and each
     * module its capabilities name as supported) and "existing" (the bridges already serving
     * another lock of its house).
     */
    private synchronized Reply wifiOptions(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        JsonArray fresh = new JsonArray();
        JsonObject bridge = new JsonObject();
        bridge.addProperty("type", "connect");
        bridge.addProperty("name", "Wi-Fi Bridge");
        fresh.add(bridge);
        if (lock.capabilities.has("supportedModules") && lock.capabilities.get("supportedModules").isJsonArray()) {
            for (com.google.gson.JsonElement module : lock.capabilities.getAsJsonArray("supportedModules")) {
                JsonObject option = new JsonObject();
                option.addProperty("type", "module");
                option.addProperty("name", module.getAsString());
                fresh.add(option);
            }
        }
        JsonArray existing = new JsonArray();
        for (Bridge candidate : bridges.values()) {
            boolean inHouse = candidate.lockIds.stream().map(store.locks::get)
                    .anyMatch(other -> other != null && other != lock && lock.houseId.equals(other.houseId));
            if (inHouse && !candidate.lockIds.contains(lock.id)) {
                JsonObject option = new JsonObject();
                option.addProperty("type", "connect");
                option.addProperty("deviceID", candidate.id);
                existing.add(option);
            }
        }
        JsonObject body = new JsonObject();
        body.add("new", fresh);
        body.add("existing", existing);
        return Reply.ok(body);
    }

    /** The bridge's factory Wi-Fi key (hex), as the factory made it (on first request) and keeps it. */
    public static String wifiKey(StandInServer server, String serialNumber) {
        BridgeRoutes routes = BY_STORE.get(server.store);
        synchronized (routes) {
            return routes.wifiKeys.computeIfAbsent(serialNumber, sn -> server.store.newHex(32));
        }
    }

    /** What a bridge reports when it has joined a Wi-Fi network: it is online on that network. */
    public static void bridgeJoined(StandInServer server, String serialNumber, String network) {
        BridgeRoutes routes = BY_STORE.get(server.store);
        synchronized (routes) {
            for (Bridge bridge : routes.bridges.values()) {
                if (bridge.serialNumber.equals(serialNumber)) {
                    bridge.ssid = network;
                    bridge.online = true;
                    bridge.updated = System.currentTimeMillis();
                }
            }
        }
    }

    /** The bridge routes of the server that keeps this store. */
    static BridgeRoutes of(Store store) {
        return BY_STORE.get(store);
    }

    /**
     * POST bridges {mfgBridgeID, LockID, deviceModel}: an owner of the lock registers a bridge to it,
     * or sets up again the bridge that serves it (to give it a new network).
     */
    private Reply create(Call call) {
        Store.User me = server.user(call);
        String serial = call.requireStr("mfgBridgeID");
        Store.Lock lock = Access.ownedLock(store, call.requireStr("LockID"), me);
        synchronized (this) {
            for (Bridge existing : bridges.values()) {
                if (existing.serialNumber.equals(serial) && !existing.lockIds.contains(lock.id)) {
                    throw ApiException.conflict("this bridge is registered already");
                }
                if (existing.serialNumber.equals(serial)) {
                    // set up again for the lock it serves (a new Wi-Fi network): offline until it joins one
                    existing.online = !wifiKeys.containsKey(serial);
                    return Reply.ok(registration(existing));
                }
            }
            String model = call.str("deviceModel") != null ? call.str("deviceModel") : "connect";
            Bridge bridge = new Bridge(store.newHex(24), serial, model, store.newHex(32));
            bridge.online = !wifiKeys.containsKey(serial);
            detach(lock.id);
            bridge.lockIds.add(lock.id);
            bridges.put(bridge.id, bridge);
            return Reply.ok(registration(bridge));
        }
    }

    private JsonObject registration(Bridge bridge) {
        JsonObject body = new JsonObject();
        body.addProperty("bridgeID", bridge.id);
        body.addProperty("bridgeAuthToken", bridge.authToken);
        body.addProperty("bridgeWifiKey", wifiKeys.computeIfAbsent(bridge.serialNumber, sn -> store.newHex(32)));
        return body;
    }

    /** GET users/bridges/mine: {bridgeID: bridge} of the bridges serving a lock of the caller. */
    private synchronized Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonObject body = new JsonObject();
        for (Bridge bridge : bridges.values()) {
            if (serves(bridge, me)) {
                body.add(bridge.id, view(bridge));
            }
        }
        return Reply.ok(body);
    }

    private synchronized Reply get(Call call) {
        return Reply.ok(view(bridgeOf(call)));
    }

    /** DELETE bridges/{bridgeID}: an owner of one of its locks disconnects (factory-resets) it. */
    private synchronized Reply disconnect(Call call) {
        Bridge bridge = ownedBridgeOf(call);
        bridges.remove(bridge.id);
        return Reply.success();
    }

    /** PUT bridges/{bridgeID}/status {wlanRSSI, wlanSNR, rssi, online}: what the bridge reports. */
    private synchronized Reply report(Call call) {
        Bridge bridge = bridgeOf(call);
        JsonObject body = call.body();
        if (body.has("wlanRSSI")) {
            bridge.wlanRssi = body.get("wlanRSSI").getAsInt();
        }
        if (body.has("wlanSNR")) {
            bridge.wlanSnr = body.get("wlanSNR").getAsInt();
        }
        if (body.has("ssid")) {
            bridge.ssid = body.get("ssid").getAsString();
        }
        if (body.has("rssi")) {
            bridge.bleRssi = body.get("rssi").getAsInt();
        }
        if (body.has("online")) {
            bridge.online = body.get("online").getAsBoolean();
        }
        bridge.updated = System.currentTimeMillis();
        return Reply.ok(view(bridge));
    }

    /** POST bridges/{bridgeID}/locks {LockID}: an owner adds another lock of theirs to the bridge. */
    private synchronized Reply addLock(Call call) {
        Bridge bridge = ownedBridgeOf(call);
        Store.Lock lock = Access.ownedLock(store, call.firstStr("LockID", "lockID"), server.user(call));
        detach(lock.id);
        bridge.lockIds.add(lock.id);
        return Reply.success();
    }

    private synchronized Reply removeLock(Call call) {
        Bridge bridge = ownedBridgeOf(call);
        if (!bridge.lockIds.remove(call.param("lockID"))) {
            throw ApiException.notFound("the lock is not on this bridge");
        }
        return Reply.success();
    }

    /** GET bridges/{bridgeID}/notifications: [{type: "system"}] when offline notifications are on. */
    private synchronized Reply notifications(Call call) {
        Bridge bridge = bridgeOf(call);
        JsonArray list = new JsonArray();
        if (bridge.offlineNotifications) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "system");
            entry.addProperty("bridgeID", bridge.id);
            list.add(entry);
        }
        return Reply.ok(list);
    }

    private synchronized Reply setNotifications(Call call, boolean on) {
        bridgeOf(call).offlineNotifications = on;
        return Reply.success();
    }

    /**
     * PUT remoteoperate/{lockID}/extendedfunction[?type=async] {extendedfunction: {function,
     * parameters: {state}}}: through the lock's bridge, sets the function's state (state given) or
     * reads it (no state); the answer is {extendedfunction: {function, info: {state}}, info: {serial}}.
     */
    private synchronized Reply extendedFunction(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.lock(store, call.param("lockID"), me);
        Bridge bridge = bridgeOfLock(lock.id);
        if (bridge == null || !bridge.online) {
            throw ApiException.notFound("the lock has no bridge online");
        }
        JsonObject request = call.body().getAsJsonObject("extendedfunction");
        if (request == null || !request.has("function")) {
            throw ApiException.badRequest("extendedfunction.function is required");
        }
        String function = request.get("function").getAsString();
        Map<String, Boolean> functions = extendedFunctions.computeIfAbsent(lock.id, id -> new LinkedHashMap<>());
        JsonObject parameters = request.has("parameters") && request.get("parameters").isJsonObject()
                ? request.getAsJsonObject("parameters") : null;
        if (parameters != null && parameters.has("state") && !parameters.get("state").isJsonNull()) {
            if (!Store.OWNER.equals(lock.users.get(me.id))) {
                throw ApiException.forbidden("only an owner of the lock may do this");
            }
            functions.put(function, parameters.get("state").getAsBoolean());
        }
        JsonObject info = new JsonObject();
        info.addProperty("state", functions.getOrDefault(function, false));
        JsonObject answer = new JsonObject();
        answer.addProperty("function", function);
        answer.add("info", info);
        JsonObject device = new JsonObject();
        device.addProperty("serial", bridge.serialNumber);
        JsonObject body = new JsonObject();
        body.add("extendedfunction", answer);
        body.add("info", device);
        body.addProperty("retryCount", 0);
        body.addProperty("totalTime", 1);
        body.addProperty("resultsFromOperationCache", false);
        return Reply.ok(body);
    }

    /** GET scheduledactions/locks/{lockID}: the lock's scheduled actions. */
    private synchronized Reply schedules(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonArray list = new JsonArray();
        for (JsonObject schedule : schedules.values()) {
            if (lock.id.equals(schedule.get("LockID").getAsString())) {
                list.add(schedule.deepCopy());
            }
        }
        return Reply.ok(list);
    }

    /**
     * POST scheduledactions/locks/{lockID} {action, data: {time, recurrence}}: an owner schedules
     * an action, "created" until the app confirms it; it takes the place of the lock's earlier
     * schedule of that action.
     */
    private synchronized Reply addSchedule(Call call) {
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), server.user(call));
        String action = call.requireStr("action");
        JsonObject data = call.body().getAsJsonObject("data");
        if (data == null || !data.has("time") || !data.has("recurrence")) {
            throw ApiException.badRequest("data.time and data.recurrence are required");
        }
        schedules.values().removeIf(old -> lock.id.equals(old.get("LockID").getAsString())
                && action.equals(old.get("action").getAsString()));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("_id", store.newHex(24));
        schedule.addProperty("action", action);
        schedule.addProperty("state", "created");
        schedule.addProperty("LockID", lock.id);
        schedule.add("data", data.deepCopy());
        schedules.put(schedule.get("_id").getAsString(), schedule);
        return Reply.ok(schedule.deepCopy());
    }

    private synchronized Reply schedule(Call call) {
        return Reply.ok(scheduleOf(call, false).deepCopy());
    }

    /** PUT scheduledactions/{scheduleID} {action, data}: the owner confirms (or changes) it; it is "loaded". */
    private synchronized Reply confirmSchedule(Call call) {
        JsonObject schedule = scheduleOf(call, true);
        JsonObject data = call.body().getAsJsonObject("data");
        if (data != null) {
            schedule.add("data", data.deepCopy());
        }
        schedule.addProperty("state", "loaded");
        return Reply.success();
    }

    /** DELETE scheduledactions/{scheduleID or lockID}: the schedule, or every schedule of the lock. */
    private synchronized Reply deleteSchedule(Call call) {
        String id = call.param("scheduleID");
        if (store.locks.containsKey(id)) {
            Store.Lock lock = Access.ownedLock(store, id, server.user(call));
            schedules.values().removeIf(old -> lock.id.equals(old.get("LockID").getAsString()));
        } else {
            schedules.remove(scheduleOf(call, true).get("_id").getAsString());
        }
        JsonObject body = Reply.successBody();
        return Reply.ok(body);
    }

    private JsonObject scheduleOf(Call call, boolean asOwner) {
        JsonObject schedule = schedules.get(call.param("scheduleID"));
        if (schedule == null) {
            throw ApiException.notFound("no such scheduled action");
        }
        String lockId = schedule.get("LockID").getAsString();
        if (asOwner) {
            Access.ownedLock(store, lockId, server.user(call));
        } else {
            Access.lock(store, lockId, server.user(call));
        }
        return schedule;
    }

    // ---- for the other routes ------------------------------------------------------------------

    /**
     * GET devices/capabilities?deviceType=bridge&serialNumber=…: {"bridge": {...}} of a registered
     * bridge, by its model: the multi-device models serve several locks.
     */
    synchronized Reply capabilities(Call call) {
        String serial = call.query("serialNumber");
        Bridge bridge = null;
        for (Bridge candidate : bridges.values()) {
            if (candidate.serialNumber.equals(serial)) {
                bridge = candidate;
            }
        }
        if (bridge == null) {
            throw ApiException.notFound("unknown bridge");
        }
        boolean multiDevice = bridge.model.matches("coronado|cancri");
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("numberOfDevicesSupported", multiDevice ? 8 : 1);
        capabilities.addProperty("standAlone", true);
        capabilities.addProperty("supportsQR", multiDevice);
        JsonArray setup = new JsonArray();
        setup.add(multiDevice ? "wifi" : "bluetooth");
        capabilities.add("setupTypeSupported", setup);
        JsonArray frequencies = new JsonArray();
        frequencies.add("2.4ghz");
        capabilities.add("wifiFrequencies", frequencies);
        JsonObject body = new JsonObject();
        body.add("bridge", capabilities);
        return Reply.ok(body);
    }

    /**
     * GET appdevices/resources?serialNumber=… of a registered bridge: its model as its name, with no
     * images; null when no registered bridge has the serial number.
     */
    static Reply resources(Store store, String serial) {
        BridgeRoutes routes = BY_STORE.get(store);
        synchronized (routes) {
            for (Bridge bridge : routes.bridges.values()) {
                if (bridge.serialNumber.equals(serial)) {
                    JsonObject body = new JsonObject();
                    body.addProperty("publicName", bridge.model);
                    body.addProperty("projectName", bridge.model);
                    body.addProperty("backgroundImage", "");
                    body.add("mainImageUrls", new JsonObject());
                    return Reply.ok(body);
                }
            }
        }
        return null;
    }

    /** Adds the radio readings of the lock's bridge to a remote operation's "info". */
    synchronized void addReadings(Store.Lock lock, JsonObject remoteStatus) {
        Bridge bridge = bridgeOfLock(lock.id);
        if (bridge == null || !remoteStatus.has("info")) {
            return;
        }
        JsonObject info = remoteStatus.getAsJsonObject("info");
        info.addProperty("status", bridge.online ? "online" : "offline");
        if (bridge.wlanRssi != null) {
            info.addProperty("wlanRSSI", bridge.wlanRssi);
        }
        if (bridge.wlanSnr != null) {
            info.addProperty("wlanSNR", bridge.wlanSnr);
        }
        if (bridge.bleRssi != null) {
            info.addProperty("rssi", bridge.bleRssi);
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonObject view(Bridge bridge) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", bridge.id);
        json.addProperty("mfgBridgeID", bridge.serialNumber);
        json.addProperty("deviceModel", bridge.model);
        json.addProperty("firmwareVersion", bridge.firmwareVersion);
        json.addProperty("hyperBridge", false);
        json.addProperty("operative", true);
        json.addProperty("createdAt", Views.time(bridge.created));
        json.addProperty("updatedAt", Views.time(bridge.updated));
        JsonArray locks = new JsonArray();
        for (String lockId : bridge.lockIds) {
            Store.Lock lock = store.locks.get(lockId);
            JsonObject entry = new JsonObject();
            entry.addProperty("LockID", lockId);
            if (lock != null && lock.macAddress != null) {
                entry.addProperty("macAddress", lock.macAddress);
            }
            locks.add(entry);
        }
        json.add("locks", locks);
        JsonObject status = new JsonObject();
        status.addProperty("current", bridge.online ? "online" : "offline");
        status.addProperty("updated", Views.time(bridge.updated));
        json.add("status", status);
        return json;
    }

    private boolean serves(Bridge bridge, Store.User user) {
        for (String lockId : bridge.lockIds) {
            Store.Lock lock = store.locks.get(lockId);
            if (lock != null && lock.users.containsKey(user.id)) {
                return true;
            }
        }
        return false;
    }

    private Bridge bridgeOf(Call call) {
        Store.User me = server.user(call);
        Bridge bridge = bridges.get(call.param("bridgeID"));
        if (bridge == null || !serves(bridge, me)) {
            throw ApiException.notFound("no such bridge");
        }
        return bridge;
    }

    private Bridge ownedBridgeOf(Call call) {
        Store.User me = server.user(call);
        Bridge bridge = bridgeOf(call);
        for (String lockId : bridge.lockIds) {
            Store.Lock lock = store.locks.get(lockId);
            if (lock != null && Store.OWNER.equals(lock.users.get(me.id))) {
                return bridge;
            }
        }
        throw ApiException.forbidden("only an owner of one of its locks may do this");
    }

    /**
     * The bridge serving the lock, as a lock's "remoteDevice" ({id, type, serialNumber,
     * currentStatus, wifiInfo {mac, ssid, rssi}}), or null when no bridge serves it.
     */
    static JsonObject remoteDevice(Store store, String lockId) {
        BridgeRoutes routes = BY_STORE.get(store);
        if (routes == null) {
            return null;
        }
        synchronized (routes) {
            Bridge bridge = routes.bridgeOfLock(lockId);
            if (bridge == null) {
                return null;
            }
            JsonObject device = new JsonObject();
            device.addProperty("id", bridge.id);
            device.addProperty("type", "bridge");
            device.addProperty("serialNumber", bridge.serialNumber);
            device.addProperty("currentStatus", bridge.online ? "online" : "offline");
            JsonObject wifi = new JsonObject();
            wifi.add("mac", com.google.gson.JsonNull.INSTANCE);
            wifi.addProperty("ssid", bridge.ssid);
            wifi.addProperty("rssi", bridge.wlanRssi);
            device.add("wifiInfo", wifi);
            return device;
        }
    }

    private Bridge bridgeOfLock(String lockId) {
        for (Bridge bridge : bridges.values()) {
            if (bridge.lockIds.contains(lockId)) {
                return bridge;
            }
        }
        return null;
    }

    /** A lock is served by one bridge at a time. */
    private void detach(String lockId) {
        for (Bridge bridge : bridges.values()) {
            bridge.lockIds.remove(lockId);
        }
    }
}
