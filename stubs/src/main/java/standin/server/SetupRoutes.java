package standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the device-setup routes. GET devices/{id}/setup-resources
 * answers what the server knows of a lock's serial number (StandInServer.putDeviceCapabilities, or
 * a lock registered with it; the version named after the lock's type) and who may set it up: available to provision, owned by the caller,
 * or owned by someone else. A user asks that a device someone else set up be reset
 * (devices/resetrequest, pending until its owner answers), and lists their locks an entry module
 * fits (locks/modules/{id}/compatible-locks).
 */
final class SetupRoutes {

    private final StandInServer server;
    private final Store store;
    /** Remote factory reset requests, by the user who made them. */
    private final java.util.Map<String, java.util.List<JsonObject>> resetRequests = new java.util.HashMap<>();

    private SetupRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        SetupRoutes routes = new SetupRoutes(server);
        server.router().add("GET", "/devices/{deviceIdentifier}/setup-resources", routes::setupResources);
        server.router().add("GET", "/devices/resetrequest", routes::resetRequests);
        server.router().add("POST", "/devices/resetrequest", routes::requestReset);
        server.router().add("GET", "/locks/modules/{moduleID}/compatible-locks", routes::moduleCompatibleLocks);
    }

    /** GET devices/resetrequest: the caller's requests that a device set up by someone else be reset, with their status. */
    private Reply resetRequests(Call call) {
        Store.User me = server.user(call);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        resetRequests.getOrDefault(me.id, java.util.List.of()).forEach(request -> list.add(request.deepCopy()));
        return Reply.ok(list);
    }

    /**
     * POST devices/resetrequest {deviceType, serialNumber, lockIDs}: the caller asks that a device
     * the server knows by serial number, set up by someone else, be reset; the request is pending
     * until its owner answers.
     */
    private Reply requestReset(Call call) {
        Store.User me = server.user(call);
        String serial = call.requireStr("serialNumber");
        Store.Lock lock = store.lockBySerial(serial);
        if (lock == null && !store.deviceCatalogue.containsKey(serial)) {
            throw ApiException.notFound("unknown device " + serial);
        }
        String now = Views.time(System.currentTimeMillis());
        JsonObject request = new JsonObject();
        request.addProperty("deviceType", call.requireStr("deviceType"));
        request.addProperty("serialNumber", serial);
        request.add("lockIDs", call.array("lockIDs") == null ? new com.google.gson.JsonArray() : call.array("lockIDs").deepCopy());
        request.addProperty("createdAt", now);
        request.addProperty("updatedAt", now);
        request.addProperty("status", "pending");
        java.util.List<JsonObject> mine = resetRequests.computeIfAbsent(me.id, id -> new java.util.ArrayList<>());
        mine.removeIf(old -> old.get("serialNumber").getAsString().equals(serial));
        mine.add(request);
        return Reply.of(200, null);
    }

    /**
     * GET locks/modules/{moduleID}/compatible-locks: the caller's locks that can take an entry
     * module (those with none yet), with their house names.
     */
    private Reply moduleCompatibleLocks(Call call) {
        Store.User me = server.user(call);
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Store.Lock lock : store.locks.values()) {
            if (Store.OWNER.equals(lock.users.get(me.id)) && lock.module == null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("lockID", lock.id);
                entry.addProperty("lockName", lock.name);
                Store.House house = store.houses.get(lock.houseId);
                if (house != null) {
                    entry.addProperty("houseName", house.name);
                }
                list.add(entry);
            }
        }
        return Reply.ok(list);
    }

    /**
     * GET appdevices/resources?serialNumber=… for a lock's serial number the server knows (the
     * window products' resources answer the rest): its public name (the registered lock's name,
     * else its type), with no images; null when the serial number is not a known lock's.
     */
    static Reply lockResources(Store store, String serial) {
        Store.Lock lock = store.lockBySerial(serial);
        JsonObject capabilities = lock != null ? lock.capabilities : store.deviceCatalogue.get(serial);
        if (capabilities == null) {
            return null;
        }
        String name = lock != null && lock.name != null ? lock.name
                : "Lock" + (capabilities.has("type") ? " type " + capabilities.get("type").getAsString() : "");
        JsonObject body = new JsonObject();
        body.addProperty("publicName", name);
        body.addProperty("projectName", name);
        body.addProperty("backgroundImage", "");
        body.add("mainImageUrls", new JsonObject());
        body.add("registrationSteps", new com.google.gson.JsonArray());
        return Reply.ok(body);
    }

    /** GET devices/{deviceIdentifier}/setup-resources: {deviceType, setupFlow, capabilities, ...}. */
    private Reply setupResources(Call call) {
        Store.User me = server.user(call);
        String serial = call.param("deviceIdentifier");
        Store.Lock lock = store.lockBySerial(serial);
        JsonObject capabilities;
        String flow;
        if (lock != null) {
            capabilities = lock.capabilities.deepCopy();
            boolean mine = lock.users.containsKey(me.id);
            Store.House house = lock.houseId == null ? null : store.houses.get(lock.houseId);
            mine |= house != null && house.users.containsKey(me.id);
            flow = mine ? "deviceOwnedByCurrentUser" : "deviceOwnedBySomeoneElse";
        } else if (store.deviceCatalogue.containsKey(serial)) {
            capabilities = store.deviceCatalogue.get(serial).deepCopy();
            flow = "availableToProvision";
        } else {
            throw ApiException.notFound("unknown device " + serial);
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceType", "lock");
        if (capabilities.has("type")) {
            body.addProperty("deviceVersion", "lock_version_" + capabilities.get("type").getAsString());
        }
        body.addProperty("setupFlow", flow);
        body.addProperty("missingManufacturingData", false);
        body.add("capabilities", capabilities);
        return Reply.ok(body);
    }
}
