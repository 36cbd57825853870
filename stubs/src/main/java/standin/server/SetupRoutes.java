package standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the device-setup routes. GET devices/{id}/setup-resources
 * answers what the server knows of a lock's serial number (StandInServer.putDeviceCapabilities, or
 * a lock registered with it; the version named after the lock's type) and who may set it up: available to provision, owned by the caller,
 * or owned by someone else.
 */
final class SetupRoutes {

    private final StandInServer server;
    private final Store store;

    private SetupRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        SetupRoutes routes = new SetupRoutes(server);
        server.router().add("GET", "/devices/{deviceIdentifier}/setup-resources", routes::setupResources);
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
