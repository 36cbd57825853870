package standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: the device-setup routes. GET devices/{id}/setup-resources
 * answers what the server knows of a lock's serial number (StandInServer.putDeviceCapabilities, or
 * a lock registered with it; the version named after the lock's type), or of an alarm hub's or
 * alarm device's (its type from the alarm catalogue), and who may set it up: available to provision, owned by the caller,
 * or owned by someone else. A user asks that a device someone else set up be reset
 * (devices/resetrequest, pending until its owner answers), and lists their locks an entry module
 * fits (locks/modules/{id}/compatible-locks). The device picker and the device-determination
 * questionnaires answer what the server's operators put there ({@link #addPickerDevice},
 * {@link #putQuestionnaire}).
 */
public final class SetupRoutes {

    private final StandInServer server;
    private final Store store;
    /** Remote factory reset requests, by the user who made them. */
    private final java.util.Map<String, java.util.List<JsonObject>> resetRequests = new java.util.HashMap<>();
    /** The devices the device picker offers, in order. */
    private final java.util.List<JsonObject> pickerDevices = new java.util.ArrayList<>();
    /** Device-determination questionnaires by ID. */
    private final java.util.Map<String, JsonObject> questionnaires = new java.util.HashMap<>();

    private static final java.util.Map<Store, SetupRoutes> BY_STORE =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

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
        server.router().add("GET", "/devicepicker", routes::devicePicker);
        server.router().add("GET", "/devices/questionnaire/{questionnaireID}", routes::questionnaire);
        BY_STORE.put(server.store, routes);
    }

    /**
     * Adds a device to the device picker the server offers (as its operators would): its type,
     * the name and action text shown, the universal device ID its set-up starts from, and its images.
     */
    public static void addPickerDevice(StandInServer server, String type, String displayName, String actionText,
                                       String universalDeviceId, String imageUrl) {
        synchronized (server.store) {
            JsonObject device = new JsonObject();
            device.addProperty("type", type);
            device.addProperty("displayName", displayName);
            device.addProperty("actionText", actionText);
            device.addProperty("universalDeviceID", universalDeviceId);
            device.addProperty("backgroundImage", imageUrl);
            device.addProperty("deviceImage", imageUrl);
            device.addProperty("projectName", displayName);
            BY_STORE.get(server.store).pickerDevices.add(device);
        }
    }

    /** Puts a device-determination questionnaire ({startScreen, endScreen, questionnaire, firstQuestion}) on the server. */
    public static void putQuestionnaire(StandInServer server, String questionnaireId, JsonObject questionnaire) {
        synchronized (server.store) {
            BY_STORE.get(server.store).questionnaires.put(questionnaireId, questionnaire.deepCopy());
        }
    }

    /**
     * GET devicepicker?platform&version[&lang]: the devices offered, as {devices: [...]}; with
     * Accept-Version 2.0.0 the text-only form, pages by key, the first under "start": {start:
     * {options: [{text, subtitle, universalDeviceID}]}}, one option a device.
     */
    private Reply devicePicker(Call call) {
        server.user(call);
        if ("2.0.0".equals(call.header("accept-version"))) {
            com.google.gson.JsonArray options = new com.google.gson.JsonArray();
            for (JsonObject device : pickerDevices) {
                JsonObject option = new JsonObject();
                option.add("text", device.get("displayName"));
                option.add("subtitle", device.get("actionText"));
                option.add("universalDeviceID", device.get("universalDeviceID"));
                options.add(option);
            }
            JsonObject start = new JsonObject();
            start.add("options", options);
            JsonObject pages = new JsonObject();
            pages.add("start", start);
            return Reply.ok(pages);
        }
        com.google.gson.JsonArray devices = new com.google.gson.JsonArray();
        pickerDevices.forEach(device -> devices.add(device.deepCopy()));
        JsonObject body = new JsonObject();
        body.add("devices", devices);
        return Reply.ok(body);
    }

    /** GET devices/questionnaire/{questionnaireID}: the questionnaire the server holds under that ID. */
    private Reply questionnaire(Call call) {
        server.user(call);
        JsonObject questionnaire = questionnaires.get(call.param("questionnaireID"));
        if (questionnaire == null) {
            throw ApiException.notFound("no questionnaire " + call.param("questionnaireID"));
        }
        return Reply.ok(questionnaire.deepCopy());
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
     * An owner of the lock with that serial number answers the pending reset requests for it (as
     * the owner does from the request the server sends them, outside the app): each becomes
     * "approved" or "denied". Approved, the lock is reset off the owner's account and is free to
     * set up again.
     */
    public static void answerResetRequest(StandInServer server, String ownerId, String serialNumber, boolean approve) {
        synchronized (server.store) {
            Store.Lock lock = server.store.lockBySerial(serialNumber);
            if (lock == null || !Store.OWNER.equals(lock.users.get(ownerId))) {
                throw new IllegalArgumentException(ownerId + " owns no lock " + serialNumber);
            }
            String now = Views.time(System.currentTimeMillis());
            for (java.util.List<JsonObject> requests : BY_STORE.get(server.store).resetRequests.values()) {
                for (JsonObject request : requests) {
                    if (request.get("serialNumber").getAsString().equals(serialNumber)
                            && "pending".equals(request.get("status").getAsString())) {
                        request.addProperty("status", approve ? "approved" : "denied");
                        request.addProperty("updatedAt", now);
                    }
                }
            }
            if (approve) {
                server.store.locks.remove(lock.id);
                server.store.deviceCatalogue.putIfAbsent(serialNumber, lock.capabilities.deepCopy());
            }
        }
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
        } else if (store.alarmCatalogue.containsKey(serial)) {
            return Reply.ok(alarmDeviceResources(me, serial));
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

    /**
     * An alarm hub's or alarm device's setup resources: its type as the server knows it, and
     * whether it is paired to (or is) a hub of a house of the caller, of someone else, or free.
     */
    private JsonObject alarmDeviceResources(Store.User me, String serial) {
        String flow = "availableToProvision";
        for (Store.Alarm alarm : store.alarms.values()) {
            boolean paired = serial.equals(alarm.serial);
            for (JsonObject device : alarm.devices.values()) {
                paired |= serial.equals(device.get("serialNumber").getAsString());
            }
            if (paired) {
                Store.House house = store.houses.get(alarm.houseId);
                flow = house != null && house.users.containsKey(me.id) ? "deviceOwnedByCurrentUser" : "deviceOwnedBySomeoneElse";
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceType", store.alarmCatalogue.get(serial));
        body.addProperty("setupFlow", flow);
        body.addProperty("missingManufacturingData", false);
        return body;
    }
}
