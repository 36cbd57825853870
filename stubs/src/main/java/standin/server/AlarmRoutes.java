/*
 * Answers the alarm-hub endpoints from the shared Store. Handlers resolve the caller with
 * server.user, load the hub through alarm or ownedAlarm, which check membership or ownership of
 * the hub's house through Access, and then read or edit the hub's settings, areas, device JSON
 * objects and credentials records in place. A user's credentials record holds a list of pincode
 * and keyfob entries plus areaArm and areaDisarm lists, and it is found by a linear scan over the
 * hub's records; grant, addCredentials, ownerCredentials and codeOnlyUser make these records.
 * Arming only records a target state and an exit time. The area becomes armed when completeArming
 * runs after that time has passed, which happens at once for a delay of zero or less, and again
 * whenever hubJson or areaJson renders the area. The public static methods at the end change the
 * same Store while holding its lock.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: the alarm system endpoints. A house owner registers an alarm
 * hub (a serial number the server knows as a hub) in a house; the hub starts with one security
 * area, and the owner registering it alarm credentials to every area. Devices the server knows
 * by serial number are paired to the hub into areas; areas are
 * added, renamed, set up and removed; areas are armed (away or home, after the area's exit delay)
 * and disarmed, an arming refused with the open sensors as inhibit errors unless the request
 * bypasses them; users get alarm credentials (codes, key fobs, area access); the hub goes into and
 * out of test mode, reports its network, firmware updates and status messages. Also the house
 * state (alarm resources) and the house integrations. Owners give users access to the hub with a
 * role (users/invitation, users/{userID}/resources/{alarmID}/roles), change or remove it, and set
 * a guest's schedule (schedules/{alarmID}/users/{userID}). Tests set up the devices the server knows,
 * and the device states a hub would report, with the static methods at the end.
 */
public final class AlarmRoutes {

    static final String HUB_TYPE = "alarm";
    static final int MAX_AREAS = 4;
    static final int DEFAULT_DELAY_SECONDS = 30;

    private final StandInServer server;
    private final Store store;

    AlarmRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        AlarmRoutes routes = new AlarmRoutes(server);
        Router router = server.router();
        router.add("GET", "/users/alarms/mine", routes::mine);
        router.add("POST", "/users/invitation", routes::invite);
        router.add("POST", "/users/{userID}/resources/{resourceID}/roles", routes::addRole);
        router.add("PUT", "/users/{userID}/resources/{resourceID}/roles", routes::changeRole);
        router.add("DELETE", "/users/{userID}/resources/{resourceID}/roles", routes::removeRole);
        router.add("PUT", "/schedules/{resourceID}/users/{otherUserID}", routes::guestSchedule);
        router.add("POST", "/alarms", routes::createHub);
        router.add("GET", "/alarms/{alarmID}", routes::getHub);
        router.add("PUT", "/alarms/{alarmID}", routes::updateHub);
        router.add("DELETE", "/alarms/{alarmID}", routes::deleteHub);
        router.add("POST", "/alarms/{alarmID}/action", routes::action);
        router.add("PUT", "/alarms/{alarmID}/state/{state}", routes::armState);
        router.add("PUT", "/alarms/{alarmID}/test-mode", routes::testMode);
        router.add("GET", "/alarms/{alarmID}/network", routes::network);
        router.add("GET", "/alarms/{alarmID}/status", routes::status);
        router.add("GET", "/alarms/{alarmID}/firmware", routes::firmware);
        router.add("POST", "/alarms/{alarmID}/firmware", routes::startFirmwareUpdate);
        router.add("GET", "/alarms/{alarmID}/devices", routes::devices);
        router.add("POST", "/alarms/{alarmID}/devices", routes::addDevice);
        router.add("GET", "/alarms/{alarmID}/devices/{deviceID}", routes::getDevice);
        router.add("PUT", "/alarms/{alarmID}/devices/{deviceID}", routes::updateDevice);
        router.add("DELETE", "/alarms/{alarmID}/devices/{deviceID}", routes::deleteDevice);
        router.add("PUT", "/alarms/{alarmID}/devices/{deviceID}/test-device", routes::testDevice);
        router.add("GET", "/alarms/{alarmID}/areas", routes::areas);
        router.add("POST", "/alarms/{alarmID}/areas", routes::addArea);
        router.add("GET", "/alarms/{alarmID}/areas/{areaID}", routes::getArea);
        router.add("PUT", "/alarms/{alarmID}/areas/{areaID}", routes::updateArea);
        router.add("DELETE", "/alarms/{alarmID}/areas/{areaID}", routes::deleteArea);
        router.add("GET", "/alarms/{alarmID}/credentials/{userID}", routes::userCredentials);
        router.add("POST", "/alarms/{alarmID}/credentials", routes::addCredentials);
        router.add("PUT", "/alarms/{alarmID}/credentials/{credentialID}", routes::updateCredentials);
        router.add("DELETE", "/alarms/{alarmID}/credentials/{credentialID}/{credentialType}", routes::deleteCredentials);
        router.add("GET", "/alarms/{alarmID}/random-credential", routes::randomCredential);
        router.add("GET", "/devices/{serialNumber}/setup", routes::deviceSetup);
        router.add("GET", "/houses/{houseID}/state", routes::houseState);
        router.add("GET", "/houses/{houseID}/integrations", routes::integrations);
        router.add("POST", "/houses/{houseID}/integrations", routes::addIntegration);
        router.add("PUT", "/houses/{houseID}/integrations/{integrationID}", routes::updateIntegration);
        router.add("DELETE", "/houses/{houseID}/integrations/{integrationID}", routes::deleteIntegration);
    }

    // ---- hubs -----------------------------------------------------------------------------------

    /** GET users/alarms/mine: the hubs of the houses the caller belongs to. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonArray hubs = new JsonArray();
        for (Store.Alarm alarm : store.alarms.values()) {
            Store.House house = store.houses.get(alarm.houseId);
            if (house != null && house.users.containsKey(me.id)) {
                hubs.add(hubJson(alarm));
            }
        }
        return Reply.ok(hubs);
    }

    /** POST alarms {houseID, serialNumber, location, timeZone}: an owner registers a known hub. */
    private Reply createHub(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.requireStr("houseID"), me);
        String serial = call.requireStr("serialNumber");
        if (!HUB_TYPE.equals(store.alarmCatalogue.get(serial))) {
            throw ApiException.notFound("no alarm hub with serial number " + serial);
        }
        if (findBySerial(serial) != null) {
            throw ApiException.conflict("the hub is already registered");
        }
        Store.Alarm alarm = new Store.Alarm(store.alarmHubIds.getOrDefault(serial, store.newId()), serial, house.id);
        alarm.connected = store.alarmHubsOnline.getOrDefault(serial, true);
        JsonObject settings = alarm.settings;
        settings.addProperty("location", orEmpty(call.str("location")));
        settings.addProperty("timeZone", orEmpty(call.str("timeZone")));
        settings.addProperty("pubsubChannel", "alarm-" + alarm.id);
        settings.addProperty("chimeVolume", "MID");
        settings.addProperty("sirenVolume", "HIGH");
        settings.addProperty("troubleVolume", "LOW");
        settings.addProperty("keyfobDisarmMode", "DISARM_ANYTIME");
        settings.addProperty("keypadDisarmMode", "DISARM_ANYTIME");
        for (String flag : new String[]{"rfJamDetection", "tamperEnabled", "rfKeypadQuickset", "forceArm",
                "cellEnabled", "daylightSavings", "rfSupervisoryEnabled", "wifiPassword", "whiteLEDEnabled", "wifiEnabled"}) {
            settings.addProperty(flag, false);
        }
        settings.addProperty("rfSupervisoryTime", 0);
        settings.addProperty("wifiSsid", "");
        settings.addProperty("wifiSecurityProtocol", "WIFI_OPEN");
        addArea(alarm, "Security Area 1");
        ownerCredentials(alarm, me.id);
        store.alarms.put(alarm.id, alarm);
        return Reply.ok(hubJson(alarm));
    }

    private Reply getHub(Call call) {
        return Reply.ok(hubJson(alarm(call)));
    }

    /** PUT alarms/{alarmID}: an owner changes hub settings; the answer is the hub as it now is. */
    private Reply updateHub(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        for (Map.Entry<String, JsonElement> entry : call.body().entrySet()) {
            if (!entry.getKey().equals("alarmID") && !entry.getKey().equals("serialNumber") && !entry.getKey().equals("houseID")) {
                alarm.settings.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return Reply.ok(hubJson(alarm));
    }

    /** DELETE alarms/{alarmID}: the hub with its devices, areas and credentials. */
    private Reply deleteHub(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        store.alarms.remove(alarm.id);
        return Reply.success();
    }

    /** POST alarms/{alarmID}/action {action: "activate"}: a remote panic from the app. */
    private Reply action(Call call) {
        Store.Alarm alarm = alarm(call);
        if (!"activate".equals(call.str("action"))) {
            throw ApiException.badRequest("unknown action");
        }
        triggerAlarm(alarm, "REMOTE");
        return Reply.success();
    }

    /**
     * PUT alarms/{alarmID}/state/{FULL_ARM|PARTIAL_ARM|DISARM} {areaIDs, inhibitDevices}: arms or
     * disarms areas ("ALL_AREAS" for every area). Arming starts the area's exit delay, after which
     * the area is armed; it is refused (409) while a sensor of the area is open, unless the request
     * lists the sensor in inhibitDevices (bypass). A guest may only arm or disarm the areas their
     * credentials give them.
     */
    private Reply armState(Call call) {
        Store.User me = server.user(call);
        Store.Alarm alarm = alarm(call);
        String state = call.param("state");
        if (!alarm.connected) {
            throw ApiException.conflict("the hub is offline");
        }
        List<Store.AlarmArea> areas = requestedAreas(alarm, call.body());
        boolean arming = "FULL_ARM".equals(state) || "PARTIAL_ARM".equals(state);
        if (!arming && !"DISARM".equals(state)) {
            throw ApiException.badRequest("state must be FULL_ARM, PARTIAL_ARM or DISARM");
        }
        for (Store.AlarmArea area : areas) {
            if (!mayUse(alarm, me, area.id, arming)) {
                throw ApiException.forbidden("no access to area " + area.name);
            }
        }
        List<String> bypassed = stringList(call.body().get("inhibitDevices"));
        long exitTime = 0;
        if (arming) {
            JsonArray inhibitErrors = new JsonArray();
            for (Store.AlarmArea area : areas) {
                for (JsonObject device : alarm.devices.values()) {
                    JsonObject status = device.getAsJsonObject("status");
                    boolean open = status.get("contactOpen").getAsBoolean() || status.get("tamperOpen").getAsBoolean();
                    if (open && inArea(device, area.id) && !bypassed.contains(device.get("_id").getAsString())) {
                        JsonObject error = new JsonObject();
                        error.addProperty("_id", device.get("_id").getAsString());
                        error.addProperty("code", status.get("contactOpen").getAsBoolean() ? "CONTACT_OPEN" : "TAMPER_OPEN");
                        inhibitErrors.add(error);
                    }
                }
            }
            if (inhibitErrors.size() > 0) {
                JsonObject body = new JsonObject();
                body.addProperty("code", "INHIBITED");
                body.addProperty("message", "sensors are open");
                body.add("inhibitErrors", inhibitErrors);
                return Reply.of(409, body);
            }
            boolean away = "FULL_ARM".equals(state);
            for (Store.AlarmArea area : areas) {
                int delay = intSetting(area.settings, away ? "fullsetExitDelay" : "partsetExitDelay");
                area.targetArmState = state;
                area.exitTime = System.currentTimeMillis() + delay * 1000L;
                exitTime = Math.max(exitTime, area.exitTime);
                if (delay <= 0) {
                    completeArming(alarm, area);
                }
            }
        } else {
            for (Store.AlarmArea area : areas) {
                area.armState = "ARM_STATE_UNSET";
                area.targetArmState = null;
                area.exitTime = 0;
                area.inAlarm = false;
            }
            boolean anyInAlarm = false;
            for (Store.AlarmArea area : alarm.areas.values()) {
                anyInAlarm |= area.inAlarm;
            }
            if (!anyInAlarm) {
                alarm.alarmReason = null;
            }
            alarm.lastArmedStateChange = now();
        }
        JsonObject body = Reply.successBody();
        body.addProperty("exitTime", exitTime);
        return Reply.ok(body);
    }

    /** PUT alarms/{alarmID}/test-mode {testModeEnabled}: walk tests and firmware updates need it. */
    private Reply testMode(Call call) {
        Store.Alarm alarm = alarm(call);
        alarm.testMode = call.body().has("testModeEnabled") && call.body().get("testModeEnabled").getAsBoolean();
        JsonObject body = new JsonObject();
        body.addProperty("testModeEnabled", alarm.testMode);
        return Reply.ok(body);
    }

    private Reply network(Call call) {
        Store.Alarm alarm = alarm(call);
        boolean wifi = alarm.settings.get("wifiEnabled").getAsBoolean();
        boolean cell = alarm.settings.get("cellEnabled").getAsBoolean();
        JsonObject body = new JsonObject();
        body.addProperty("primaryConnection", wifi ? "WIFI" : "ETHERNET");
        for (String key : new String[]{"ipAddress", "subnetMask", "gateway", "dns"}) {
            body.addProperty(key, alarm.network.has(key) ? alarm.network.get(key).getAsString() : "");
        }
        body.addProperty("wifiConfigured", wifi);
        body.addProperty("cellConfigured", cell);
        body.addProperty("wifiSsid", alarm.settings.get("wifiSsid").getAsString());
        body.addProperty("wifiSignalLevel", String.valueOf(wifiSignalLevel(alarm)));
        JsonObject gsm = new JsonObject();
        if (cell) {
            gsm.addProperty("operator", "Stand-in Mobile");
            gsm.addProperty("signalLevel", "4");
        }
        body.add("gsmInfo", gsm);
        return Reply.ok(body);
    }

    /** GET alarms/{alarmID}/status: a message for each device that is open, tampered or low. */
    private Reply status(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonArray messages = new JsonArray();
        for (JsonObject device : alarm.devices.values()) {
            JsonObject status = device.getAsJsonObject("status");
            String name = device.get("name").getAsString();
            if (status.get("contactOpen").getAsBoolean()) {
                messages.add(message(device, "CONTACT_OPEN", name + " is open"));
            }
            if (status.get("tamperOpen").getAsBoolean()) {
                messages.add(message(device, "TAMPER_OPEN", name + " has been tampered with"));
            }
            if (status.get("lowBattery").getAsBoolean()) {
                messages.add(message(device, "LOW_BATTERY", name + " has a low battery"));
            }
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return Reply.ok(body);
    }

    private Reply firmware(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonArray details = new JsonArray();
        for (String deviceId : alarm.pendingFirmware) {
            JsonObject detail = new JsonObject();
            detail.addProperty("deviceID", deviceId);
            JsonObject device = alarm.devices.get(deviceId);
            detail.addProperty("deviceType", device == null ? HUB_TYPE : device.get("type").getAsString());
            detail.addProperty("deviceName", device == null ? "Alarm hub" : device.get("name").getAsString());
            detail.addProperty("location", device == null ? alarm.settings.get("location").getAsString() : device.get("location").getAsString());
            detail.addProperty("serialNumber", device == null ? alarm.serial : device.get("serialNumber").getAsString());
            details.add(detail);
        }
        JsonObject body = new JsonObject();
        body.addProperty("updatesAvailable", !alarm.pendingFirmware.isEmpty());
        body.add("updateDetails", details);
        return Reply.ok(body);
    }

    /** POST alarms/{alarmID}/firmware: starts the waiting updates; the hub must be in test mode. */
    private Reply startFirmwareUpdate(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        if (!alarm.testMode) {
            throw ApiException.conflict("the hub is not in test mode");
        }
        if (alarm.pendingFirmware.isEmpty()) {
            throw ApiException.conflict("no update is waiting");
        }
        alarm.firmwareUpdateInProgress = true;
        alarm.pendingFirmware.clear();
        return Reply.success();
    }

    // ---- devices --------------------------------------------------------------------------------

    private Reply devices(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonArray devices = new JsonArray();
        for (JsonObject device : alarm.devices.values()) {
            devices.add(device.deepCopy());
        }
        return Reply.ok(devices);
    }

    /**
     * POST alarms/{alarmID}/devices {deviceSerialNumber, name, location, areaIDs}: pairs a device
     * the server knows by serial number to the hub, into existing areas of it.
     */
    private Reply addDevice(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        String serial = call.requireStr("deviceSerialNumber");
        String type = store.alarmCatalogue.get(serial);
        if (type == null || HUB_TYPE.equals(type)) {
            throw ApiException.notFound("no alarm device with serial number " + serial);
        }
        for (Store.Alarm other : store.alarms.values()) {
            for (JsonObject device : other.devices.values()) {
                if (serial.equals(device.get("serialNumber").getAsString())) {
                    throw ApiException.conflict("the device is already paired");
                }
            }
        }
        List<String> areaIds = stringList(call.body().get("areaIDs"));
        for (String areaId : areaIds) {
            area(alarm, areaId);
        }
        JsonObject device = newDevice(store.newId(), alarm.id, serial, type);
        device.addProperty("name", call.str("name") == null ? defaultName(type) : call.str("name"));
        device.addProperty("location", orEmpty(call.str("location")));
        device.add("areaIDs", toArray(areaIds));
        alarm.devices.put(device.get("_id").getAsString(), device);
        return Reply.ok(device.deepCopy());
    }

    private Reply getDevice(Call call) {
        return Reply.ok(device(alarm(call), call.param("deviceID")).deepCopy());
    }

    /** PUT alarms/{alarmID}/devices/{deviceID}: changes device settings, areas, name or location. */
    private Reply updateDevice(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        JsonObject device = device(alarm, call.param("deviceID"));
        for (Map.Entry<String, JsonElement> entry : call.body().entrySet()) {
            String key = entry.getKey();
            if (key.equals("_id") || key.equals("alarmID") || key.equals("serialNumber") || key.equals("status")
                    || key.equals("type")) {
                continue;
            }
            if (key.equals("areaIDs")) {
                for (String areaId : stringList(entry.getValue())) {
                    area(alarm, areaId);
                }
            }
            device.add(key, entry.getValue().deepCopy());
        }
        device.addProperty("updatedAt", now());
        return Reply.ok(device.deepCopy());
    }

    private Reply deleteDevice(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        JsonObject device = device(alarm, call.param("deviceID"));
        alarm.devices.remove(device.get("_id").getAsString());
        return Reply.success();
    }

    /** PUT .../test-device {type, testDevice}: a walk test; the hub must be in test mode. */
    private Reply testDevice(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonObject device = device(alarm, call.param("deviceID"));
        if (!alarm.testMode) {
            throw ApiException.conflict("the hub is not in test mode");
        }
        device.addProperty("lastTest", orEmpty(call.str("testDevice")));
        return Reply.success();
    }

    // ---- security areas -------------------------------------------------------------------------

    private Reply areas(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonArray areas = new JsonArray();
        for (Store.AlarmArea area : alarm.areas.values()) {
            areas.add(areaJson(alarm, area));
        }
        return Reply.ok(areas);
    }

    /** POST alarms/{alarmID}/areas {name}: a new area in the hub's next free slot (four at most). */
    private Reply addArea(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        String name = call.requireStr("name").trim();
        if (name.isEmpty()) {
            throw ApiException.badRequest("name must not be empty");
        }
        for (Store.AlarmArea area : alarm.areas.values()) {
            if (area.name.equalsIgnoreCase(name)) {
                throw ApiException.conflict("an area of that name exists");
            }
        }
        if (alarm.areas.size() >= MAX_AREAS) {
            throw ApiException.conflict("the hub has no free area");
        }
        return Reply.ok(areaJson(alarm, addArea(alarm, name)));
    }

    private Reply getArea(Call call) {
        Store.Alarm alarm = alarm(call);
        return Reply.ok(areaJson(alarm, area(alarm, call.param("areaID"))));
    }

    /** PUT alarms/{alarmID}/areas/{areaID}: renames the area or changes its delays and sounds. */
    private Reply updateArea(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        Store.AlarmArea area = area(alarm, call.param("areaID"));
        for (Map.Entry<String, JsonElement> entry : call.body().entrySet()) {
            String key = entry.getKey();
            if (key.equals("name")) {
                area.name = entry.getValue().getAsString();
            } else if (key.endsWith("Delay") || key.endsWith("Sound")) {
                area.settings.add(key, entry.getValue().deepCopy());
            }
        }
        return Reply.ok(areaJson(alarm, area));
    }

    /** DELETE alarms/{alarmID}/areas/{areaID}: only an area no device is in, and never the last. */
    private Reply deleteArea(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        Store.AlarmArea area = area(alarm, call.param("areaID"));
        if (alarm.areas.size() == 1) {
            throw ApiException.conflict("a hub keeps at least one area");
        }
        for (JsonObject device : alarm.devices.values()) {
            if (inArea(device, area.id)) {
                throw ApiException.conflict("devices are still in the area");
            }
        }
        alarm.areas.remove(area.id);
        for (JsonObject credentials : alarm.credentials.values()) {
            removeString(credentials.getAsJsonArray("areaArm"), area.id);
            removeString(credentials.getAsJsonArray("areaDisarm"), area.id);
        }
        return Reply.success();
    }

    // ---- alarm credentials ----------------------------------------------------------------------

    private Reply userCredentials(Call call) {
        Store.Alarm alarm = alarm(call);
        JsonObject credentials = credentialsOf(alarm, call.param("userID"));
        if (credentials == null) {
            throw ApiException.notFound("the user has no alarm credentials");
        }
        return Reply.ok(credentials.deepCopy());
    }

    /**
     * POST alarms/{alarmID}/credentials {userID, type: pincode|keyfob, pin | keyfobID, areaArm,
     * areaDisarm, access...}: gives a user an alarm code or key fob (or several, each such an
     * object, in a "credentials" list, as an update sends them); a user keeps one record, to
     * which further credentials are added. Codes are 4 to 8 digits, unique on the hub.
     */
    private Reply addCredentials(Call call) {
        Store.User me = server.user(call);
        Store.Alarm alarm = alarm(call);
        JsonObject body = call.body();
        String userId = body.has("userID") ? body.get("userID").getAsString() : me.id;
        if (!userId.equals(me.id)) {
            ownedAlarm(call);
        }
        JsonObject record = credentialsOf(alarm, userId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("credentialID", store.newId());
            record.addProperty("userID", userId);
            record.addProperty("alarmID", alarm.id);
            record.add("credentials", new JsonArray());
            record.add("areaArm", new JsonArray());
            record.add("areaDisarm", new JsonArray());
            Store.House house = store.houses.get(alarm.houseId);
            String role = house == null ? null : house.users.get(userId);
            JsonArray roles = new JsonArray();
            roles.add(role == null ? Store.GUEST : role);
            record.add("roles", roles);
            alarm.credentials.put(record.get("credentialID").getAsString(), record);
        }
        applyCredentials(alarm, record, body);
        return Reply.ok(record.deepCopy());
    }

    /** PUT alarms/{alarmID}/credentials/{credentialID}: changes the code, key fob, areas or access. */
    private Reply updateCredentials(Call call) {
        Store.User me = server.user(call);
        Store.Alarm alarm = alarm(call);
        JsonObject record = alarm.credentials.get(call.param("credentialID"));
        if (record == null) {
            throw ApiException.notFound("no such credentials");
        }
        if (!record.get("userID").getAsString().equals(me.id)) {
            ownedAlarm(call);
        }
        applyCredentials(alarm, record, call.body());
        return Reply.ok(record.deepCopy());
    }

    /** DELETE .../credentials/{credentialID}/{pincode|keyfob}: removes that credential of the record. */
    private Reply deleteCredentials(Call call) {
        Store.Alarm alarm = ownedAlarm(call);
        JsonObject record = alarm.credentials.get(call.param("credentialID"));
        if (record == null) {
            throw ApiException.notFound("no such credentials");
        }
        String type = call.param("credentialType");
        JsonArray list = record.getAsJsonArray("credentials");
        boolean removed = false;
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (type.equals(it.next().getAsJsonObject().get("type").getAsString())) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw ApiException.notFound("no " + type + " credential");
        }
        if (list.size() == 0) {
            alarm.credentials.remove(record.get("credentialID").getAsString());
        }
        return Reply.success();
    }

    /** GET alarms/{alarmID}/random-credential?userID=: a 6-digit code no one on the hub has. */
    private Reply randomCredential(Call call) {
        Store.Alarm alarm = alarm(call);
        String code;
        do {
            code = String.format("%06d", store.random.nextInt(1_000_000));
        } while (pinInUse(alarm, code, null));
        JsonObject body = new JsonObject();
        body.addProperty("type", "pincode");
        body.addProperty("value", code);
        return Reply.ok(body);
    }

    // ---- devices by serial, house state, integrations -------------------------------------------

    /** GET devices/{serialNumber}/setup: {exists} tells whether the device is registered already. */
    Reply deviceSetup(Call call) {
        server.user(call);
        String serial = call.param("serialNumber");
        boolean exists = findBySerial(serial) != null;
        for (Store.Alarm alarm : store.alarms.values()) {
            for (JsonObject device : alarm.devices.values()) {
                exists |= serial.equals(device.get("serialNumber").getAsString());
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("exists", exists);
        return Reply.ok(body);
    }

    /** GET houses/{houseID}/state: each hub of the house with its device states and alarm reasons. */
    private Reply houseState(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        JsonArray resources = new JsonArray();
        for (Store.Alarm alarm : store.alarms.values()) {
            if (!house.id.equals(alarm.houseId)) {
                continue;
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("id", alarm.id);
            JsonObject state = new JsonObject();
            state.addProperty("online", alarm.connected);
            state.addProperty("fault", false);
            state.addProperty("lowBattery", false);
            state.addProperty("tamperOpen", false);
            resource.add("state", state);
            JsonArray devices = new JsonArray();
            JsonArray reasons = new JsonArray();
            for (JsonObject device : alarm.devices.values()) {
                JsonObject status = device.getAsJsonObject("status");
                JsonObject entry = new JsonObject();
                entry.addProperty("id", device.get("_id").getAsString());
                for (String key : new String[]{"online", "contactOpen", "tamperOpen", "fault", "lowBattery"}) {
                    entry.add(key, status.get(key));
                }
                entry.add("temperature", status.get("temperature"));
                devices.add(entry);
                if (device.has("alarmReason")) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("id", device.get("_id").getAsString());
                    reason.addProperty("reason", device.get("alarmReason").getAsString());
                    reasons.add(reason);
                }
            }
            if (alarm.alarmReason != null && reasons.size() == 0) {
                JsonObject reason = new JsonObject();
                reason.addProperty("id", alarm.id);
                reason.addProperty("reason", alarm.alarmReason);
                reasons.add(reason);
            }
            resource.add("devices", devices);
            resource.add("alarmReason", reasons);
            resources.add(resource);
        }
        JsonObject body = new JsonObject();
        body.addProperty("houseID", house.id);
        body.add("resources", resources);
        return Reply.ok(body);
    }

    private Reply integrations(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        JsonArray list = new JsonArray();
        for (JsonObject integration : store.integrations.getOrDefault(house.id, new ArrayList<>())) {
            list.add(integration.deepCopy());
        }
        return Reply.ok(list);
    }

    /** POST houses/{houseID}/integrations {event, action}: links an alarm event to an action. */
    private Reply addIntegration(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        JsonObject body = call.body();
        if (!body.has("event") || !body.has("action")) {
            throw ApiException.badRequest("event and action are required");
        }
        JsonObject integration = new JsonObject();
        integration.addProperty("_id", store.newId());
        integration.addProperty("houseID", house.id);
        integration.add("event", body.get("event").deepCopy());
        integration.add("action", body.get("action").deepCopy());
        store.integrations.computeIfAbsent(house.id, k -> new ArrayList<>()).add(integration);
        return Reply.ok(integration.deepCopy());
    }

    private Reply updateIntegration(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        JsonObject integration = integration(house, call.param("integrationID"));
        JsonObject body = call.body();
        if (body.has("event")) {
            integration.add("event", body.get("event").deepCopy());
        }
        if (body.has("action")) {
            integration.add("action", body.get("action").deepCopy());
        }
        return Reply.success();
    }

    /** DELETE houses/{houseID}/integrations/{integrationID}: answers the number removed, 1. */
    private Reply deleteIntegration(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        JsonObject integration = integration(house, call.param("integrationID"));
        store.integrations.get(house.id).remove(integration);
        return Reply.ok(new com.google.gson.JsonPrimitive(1));
    }

    // ---- JSON of hubs, areas and devices --------------------------------------------------------

    private JsonObject hubJson(Store.Alarm alarm) {
        JsonObject hub = alarm.settings.deepCopy();
        hub.addProperty("alarmID", alarm.id);
        hub.addProperty("serialNumber", alarm.serial);
        hub.addProperty("houseID", alarm.houseId);
        hub.addProperty("connected", alarm.connected);
        JsonArray areaIds = new JsonArray();
        JsonArray armStates = new JsonArray();
        JsonArray alarmStates = new JsonArray();
        for (Store.AlarmArea area : alarm.areas.values()) {
            completeArming(alarm, area);
            areaIds.add(area.id);
            JsonObject armState = new JsonObject();
            armState.addProperty("areaID", area.id);
            armState.addProperty("state", area.armState);
            if (area.targetArmState != null) {
                armState.addProperty("exitTime", area.exitTime);
                armState.addProperty("targetArmState", area.targetArmState);
            }
            armStates.add(armState);
            JsonObject alarmState = new JsonObject();
            alarmState.addProperty("areaID", area.id);
            alarmState.addProperty("inAlarm", area.inAlarm);
            if (area.inAlarm && alarm.alarmReason != null) {
                alarmState.addProperty("reason", alarm.alarmReason);
            }
            alarmStates.add(alarmState);
        }
        hub.add("areaIDs", areaIds);
        JsonObject status = new JsonObject();
        status.addProperty("id", alarm.id);
        status.addProperty("name", alarm.settings.get("location").getAsString());
        status.add("areaArmState", armStates);
        status.add("areaAlarmState", alarmStates);
        status.addProperty("connected", alarm.connected);
        status.addProperty("testModeEnabled", alarm.testMode);
        status.addProperty("firmwareUpdateInProgress", alarm.firmwareUpdateInProgress);
        status.addProperty("hubFirmwareVersion", "1.0.0");
        status.addProperty("batteryCharge", 100);
        status.addProperty("batteryStatus", "OK");
        status.addProperty("ethernetStatus", alarm.settings.get("wifiEnabled").getAsBoolean()
                ? "ETHERNET_STATUS_UNPLUGGED" : "ETHERNET_STATUS_100BASET_FULL_DUPLEX");
        status.addProperty("wifiStatus", alarm.settings.get("wifiEnabled").getAsBoolean()
                ? "WIFI_STATUS_CONNECTED" : "WIFI_STATUS_DISABLED");
        status.addProperty("wifiSignalLevel", wifiSignalLevel(alarm));
        status.addProperty("cellularConnectionStatus", alarm.settings.get("cellEnabled").getAsBoolean()
                ? "CELLULAR_STATUS_CONNECTED" : "CELLULAR_STATUS_DISABLED");
        status.addProperty("cellularSignalLevel", alarm.settings.get("cellEnabled").getAsBoolean() ? 4 : 0);
        status.addProperty("rfJamming", false);
        status.addProperty("lastArmedStateChangeDate", alarm.lastArmedStateChange);
        status.addProperty("updatedAt", now());
        hub.add("status", status);
        hub.addProperty("updatedAt", now());
        return hub;
    }

    private JsonObject areaJson(Store.Alarm alarm, Store.AlarmArea area) {
        completeArming(alarm, area);
        JsonObject json = area.settings.deepCopy();
        json.addProperty("_id", area.id);
        json.addProperty("alarmID", alarm.id);
        json.addProperty("hubFirmwareAreaID", area.hubFirmwareAreaId);
        json.addProperty("name", area.name);
        json.addProperty("armState", area.armState);
        JsonArray devices = new JsonArray();
        for (JsonObject device : alarm.devices.values()) {
            if (inArea(device, area.id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type", device.get("type").getAsString());
                entry.addProperty("_id", device.get("_id").getAsString());
                devices.add(entry);
            }
        }
        json.add("devices", devices);
        return json;
    }

    /** A device as the hub reports it when paired: online, closed, untampered, every option off. */
    static JsonObject newDevice(String id, String alarmId, String serial, String type) {
        JsonObject device = new JsonObject();
        device.addProperty("_id", id);
        device.addProperty("alarmID", alarmId);
        device.addProperty("serialNumber", serial);
        device.addProperty("type", type);
        device.addProperty("rfSupervisionEnabled", false);
        device.addProperty("tamperEnabled", false);
        device.addProperty("updatedAt", now());
        if (type.startsWith("alarm_contact") || type.startsWith("alarm_pir") || type.equals("alarm_shock_sensor")) {
            device.addProperty("chime", 0);
            device.addProperty("fullArmMode", "ALARM");
            device.addProperty("partArmMode", type.startsWith("alarm_pir") ? "OFF" : "ALARM");
            device.addProperty("finalExitEnabled", false);
            device.addProperty("followerEnabled", false);
            device.addProperty("silentAlarmEnabled", false);
            device.addProperty("unsetArmMode", false);
        }
        if (type.startsWith("alarm_pir")) {
            device.addProperty("sensitivity", "MID");
        } else if (type.equals("alarm_shock_sensor")) {
            device.addProperty("sensitivity", 5);
            device.addProperty("exitZone", false);
            device.addProperty("reedEnabled", false);
        } else if (type.startsWith("alarm_siren")) {
            device.addProperty("volume", "MID");
        } else if (type.equals("alarm_rf_button")) {
            device.addProperty("chime", 0);
            device.addProperty("panicAlarmEnabled", true);
            device.addProperty("silentAlarmEnabled", false);
            device.addProperty("timeForActivation", 0);
        } else if (type.equals("alarm_keyfob")) {
            device.addProperty("stickToAllAreas", false);
        } else if (type.equals("alarm_keypad")) {
            device.addProperty("proximityWakeupEnabled", false);
        }
        JsonObject status = new JsonObject();
        status.addProperty("firmwareVersion", "1.0.0");
        status.addProperty("connectionQuality", "GOOD");
        status.addProperty("temperature", 21);
        status.addProperty("fault", false);
        status.addProperty("lowBattery", false);
        status.addProperty("tamperOpen", false);
        status.addProperty("contactOpen", false);
        status.addProperty("online", true);
        status.addProperty("supervisionTimeout", false);
        device.add("status", status);
        return device;
    }

    // ---- a user's access to a hub (users/invitation, users/{userID}/resources/{alarmID}/roles) ----

    /**
     * POST users/invitation {identifier, name, resourceID, resourceType, role, accessType,
     * schedule...}: an owner gives a user (by ID, phone or e-mail; someone with no account yet is
     * invited) access to the hub with a role.
     */
    private Reply invite(Call call) {
        Store.Alarm alarm = ownedAlarm(call.requireStr("resourceID"), server.user(call));
        Store.User target = store.userOrInvited(call.requireStr("identifier"), call.str("name"));
        if (target == null) {
            throw ApiException.notFound("no such user");
        }
        JsonObject record = grant(alarm, target, call.requireStr("role"));
        JsonObject access = call.body().deepCopy();
        if (access.get("resourceOptions") instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> option : access.getAsJsonObject("resourceOptions").entrySet()) {
                access.add(option.getKey(), option.getValue());
            }
        }
        applyCredentials(alarm, record, access);
        return Reply.success();
    }

    /** POST users/{userID}/resources/{alarmID}/roles {resourceKind, resourceType, role}. */
    private Reply addRole(Call call) {
        Store.Alarm alarm = ownedAlarm(call.param("resourceID"), server.user(call));
        Store.User target = store.userOrInvited(call.param("userID"), null);
        if (target == null) {
            throw ApiException.notFound("no such user");
        }
        grant(alarm, target, call.requireStr("role"));
        return Reply.ok(accessView(alarm, target.id));
    }

    /** PUT users/{userID}/resources/{alarmID}/roles {role}: the user's role on the hub changes. */
    private Reply changeRole(Call call) {
        Store.Alarm alarm = ownedAlarm(call.param("resourceID"), server.user(call));
        JsonObject record = credentialsOf(alarm, call.param("userID"));
        if (record == null) {
            throw ApiException.notFound("the user has no access to the hub");
        }
        grant(alarm, store.users.get(call.param("userID")), call.requireStr("role"));
        return Reply.ok(accessView(alarm, call.param("userID")));
    }

    /**
     * DELETE users/{userID}/resources/{alarmID}/roles: the user's access to the hub goes (their
     * alarm credentials too); a guest with nothing else in the house leaves it.
     */
    private Reply removeRole(Call call) {
        Store.Alarm alarm = ownedAlarm(call.param("resourceID"), server.user(call));
        JsonObject record = credentialsOf(alarm, call.param("userID"));
        if (record == null) {
            throw ApiException.notFound("the user has no access to the hub");
        }
        alarm.credentials.remove(record.get("credentialID").getAsString());
        Store.House house = store.houses.get(alarm.houseId);
        String userId = call.param("userID");
        if (house != null && Store.GUEST.equals(house.users.get(userId))
                && store.locks.values().stream().noneMatch(lock -> house.id.equals(lock.houseId) && lock.users.containsKey(userId))) {
            house.users.remove(userId);
        }
        return Reply.success();
    }

    /**
     * PUT schedules/{alarmID}/users/{otherUserID} {schedule}: when a guest may use the hub; the
     * window systems' routes answer for a window system's ID.
     */
    private Reply guestSchedule(Call call) {
        if (store.waSystems.containsKey(call.param("resourceID"))) {
            return new WindowActuatorRoutes(server).guestSchedule(call);
        }
        Store.Alarm alarm = ownedAlarm(call.param("resourceID"), server.user(call));
        JsonObject record = credentialsOf(alarm, call.param("otherUserID"));
        if (record == null) {
            throw ApiException.notFound("the user has no access to the hub");
        }
        record.add("schedule", call.body().get("schedule") == null ? new JsonObject() : call.body().get("schedule").deepCopy());
        return Reply.success();
    }

    /** Gives the user the role on the hub: their credentials record (made if none) and a place in the house. */
    private JsonObject grant(Store.Alarm alarm, Store.User target, String role) {
        if (!List.of(Store.OWNER, Store.GUEST, "manager").contains(role)) {
            throw ApiException.badRequest("unknown role " + role);
        }
        Store.House house = store.houses.get(alarm.houseId);
        if (house != null && (Store.OWNER.equals(role) || !house.users.containsKey(target.id))) {
            house.users.put(target.id, Store.OWNER.equals(role) ? Store.OWNER : Store.GUEST);
        }
        JsonObject record = credentialsOf(alarm, target.id);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("credentialID", store.newId());
            record.addProperty("userID", target.id);
            record.addProperty("alarmID", alarm.id);
            record.add("credentials", new JsonArray());
            record.add("areaArm", new JsonArray());
            record.add("areaDisarm", new JsonArray());
            JsonObject rules = new JsonObject();
            rules.addProperty("accessType", "always");
            record.add("rules", rules);
            alarm.credentials.put(record.get("credentialID").getAsString(), record);
        }
        JsonArray roles = new JsonArray();
        roles.add(role);
        record.add("roles", roles);
        return record;
    }

    /** A user's access to the hub in the fields of the app's UserAccessResponse. */
    private JsonObject accessView(Store.Alarm alarm, String userId) {
        JsonObject view = new JsonObject();
        view.addProperty("userID", userId);
        view.addProperty("resourceSN", alarm.serial);
        view.addProperty("resourceID", alarm.id);
        view.addProperty("resourceType", HUB_TYPE);
        view.add("roles", credentialsOf(alarm, userId).get("roles").deepCopy());
        return view;
    }

    private Store.Alarm ownedAlarm(String alarmId, Store.User me) {
        Store.Alarm alarm = store.alarms.get(alarmId);
        if (alarm == null) {
            throw ApiException.notFound("no alarm " + alarmId);
        }
        Access.ownedHouse(store, alarm.houseId, me);
        return alarm;
    }

    // ---- lookups and rules ----------------------------------------------------------------------

    /** The hub of the path's alarm ID; 404 when none, 403 when the caller is not of its house. */
    private Store.Alarm alarm(Call call) {
        Store.User me = server.user(call);
        Store.Alarm alarm = store.alarms.get(call.param("alarmID"));
        if (alarm == null) {
            throw ApiException.notFound("no alarm " + call.param("alarmID"));
        }
        Access.house(store, alarm.houseId, me);
        return alarm;
    }

    private Store.Alarm ownedAlarm(Call call) {
        Store.Alarm alarm = alarm(call);
        Access.ownedHouse(store, alarm.houseId, server.user(call));
        return alarm;
    }

    private Store.Alarm findBySerial(String serial) {
        for (Store.Alarm alarm : store.alarms.values()) {
            if (alarm.serial.equals(serial)) {
                return alarm;
            }
        }
        return null;
    }

    private static JsonObject device(Store.Alarm alarm, String deviceId) {
        JsonObject device = alarm.devices.get(deviceId);
        if (device == null) {
            throw ApiException.notFound("no device " + deviceId);
        }
        return device;
    }

    private static Store.AlarmArea area(Store.Alarm alarm, String areaId) {
        Store.AlarmArea area = alarm.areas.get(areaId);
        if (area == null) {
            throw ApiException.notFound("no area " + areaId);
        }
        return area;
    }

    private Store.AlarmArea addArea(Store.Alarm alarm, String name) {
        String slot = null;
        for (int i = 1; i <= MAX_AREAS && slot == null; i++) {
            String candidate = "AREA_" + i;
            boolean used = false;
            for (Store.AlarmArea area : alarm.areas.values()) {
                used |= area.hubFirmwareAreaId.equals(candidate);
            }
            slot = used ? null : candidate;
        }
        Store.AlarmArea area = new Store.AlarmArea(store.newId(), slot, name);
        for (String delay : new String[]{"fullsetEntryDelay", "partsetEntryDelay", "fullsetExitDelay", "partsetExitDelay"}) {
            area.settings.addProperty(delay, DEFAULT_DELAY_SECONDS);
        }
        for (String sound : new String[]{"fullsetExitDelaySound", "partsetExitDelaySound", "fullsetEntryDelaySound",
                "partsetEntryDelaySound", "fullsetConfirmationSound", "partsetConfirmationSound", "unsetConfirmationSound"}) {
            area.settings.addProperty(sound, "MID");
        }
        alarm.areas.put(area.id, area);
        return area;
    }

    private static List<Store.AlarmArea> requestedAreas(Store.Alarm alarm, JsonObject body) {
        List<String> ids = stringList(body.get("areaIDs"));
        if (ids.isEmpty()) {
            throw ApiException.badRequest("areaIDs is required");
        }
        if (ids.contains("ALL_AREAS")) {
            return new ArrayList<>(alarm.areas.values());
        }
        List<Store.AlarmArea> areas = new ArrayList<>();
        for (String id : ids) {
            areas.add(area(alarm, id));
        }
        return areas;
    }

    /** An owner uses every area; anyone else the areas of their credentials (none listed: all). */
    private boolean mayUse(Store.Alarm alarm, Store.User user, String areaId, boolean arming) {
        Store.House house = store.houses.get(alarm.houseId);
        if (house != null && Store.OWNER.equals(house.users.get(user.id))) {
            return true;
        }
        JsonObject credentials = credentialsOf(alarm, user.id);
        if (credentials == null) {
            return false;
        }
        List<String> arm = stringList(credentials.get("areaArm"));
        List<String> disarm = stringList(credentials.get("areaDisarm"));
        if (arm.isEmpty() && disarm.isEmpty()) {
            return true;
        }
        return (arming ? arm : disarm).contains(areaId);
    }

    /** An arming whose exit delay has run out leaves the area armed. */
    private static void completeArming(Store.Alarm alarm, Store.AlarmArea area) {
        if (area.targetArmState != null && System.currentTimeMillis() >= area.exitTime) {
            area.armState = "FULL_ARM".equals(area.targetArmState) ? "ARM_STATE_ARMED" : "ARM_STATE_PART_ARM";
            area.targetArmState = null;
            area.exitTime = 0;
            alarm.lastArmedStateChange = now();
        }
    }

    private static void triggerAlarm(Store.Alarm alarm, String reason) {
        alarm.alarmReason = reason;
        for (Store.AlarmArea area : alarm.areas.values()) {
            area.inAlarm = true;
        }
    }

    static JsonObject credentialsOf(Store.Alarm alarm, String userId) {
        for (JsonObject record : alarm.credentials.values()) {
            if (record.get("userID").getAsString().equals(userId)) {
                return record;
            }
        }
        return null;
    }

    /** The record of the owner registering a hub: every area, always, no codes yet. */
    private void ownerCredentials(Store.Alarm alarm, String userId) {
        JsonObject record = new JsonObject();
        record.addProperty("credentialID", store.newId());
        record.addProperty("userID", userId);
        record.addProperty("alarmID", alarm.id);
        record.add("credentials", new JsonArray());
        record.add("areaArm", new JsonArray());
        record.add("areaDisarm", new JsonArray());
        JsonArray roles = new JsonArray();
        roles.add(Store.OWNER);
        record.add("roles", roles);
        JsonObject rules = new JsonObject();
        rules.addProperty("accessType", "always");
        record.add("rules", rules);
        alarm.credentials.put(record.get("credentialID").getAsString(), record);
    }

    /**
     * Someone added by name only to the hub with an alarm code (POST unverifiedusers {deviceID,
     * resourceOptions: {pin, areaArm, areaDisarm, access...}}): a credentials record with the code
     * and no role on the hub.
     */
    static void codeOnlyUser(Store store, Store.Alarm alarm, String userId, JsonObject options) {
        JsonObject record = new JsonObject();
        record.addProperty("credentialID", store.newId());
        record.addProperty("userID", userId);
        record.addProperty("alarmID", alarm.id);
        record.add("credentials", new JsonArray());
        record.add("areaArm", new JsonArray());
        record.add("areaDisarm", new JsonArray());
        record.add("roles", new JsonArray());
        JsonObject code = options.deepCopy();
        code.addProperty("type", "pincode");
        applyCredentials(alarm, record, code);
        alarm.credentials.put(record.get("credentialID").getAsString(), record);
    }

    private static void applyCredentials(Store.Alarm alarm, JsonObject record, JsonObject body) {
        if (body.has("credentials") && body.get("credentials").isJsonArray()) {
            for (JsonElement credential : body.getAsJsonArray("credentials")) {
                applyCredentials(alarm, record, credential.getAsJsonObject());
            }
        }
        String type = body.has("type") ? body.get("type").getAsString() : null;
        if ("pincode".equals(type) || "pin".equals(type)) {
            String pin = body.has("pin") ? body.get("pin").getAsString() : "";
            if (!pin.matches("\\d{4,8}")) {
                throw ApiException.badRequest("a code is 4 to 8 digits");
            }
            if (pinInUse(alarm, pin, record)) {
                throw ApiException.conflict("the code is in use on this alarm");
            }
            replaceCredential(record, "pincode", "pin", pin);
        } else if ("keyfob".equals(type)) {
            String keyFobId = body.has("keyfobID") ? body.get("keyfobID").getAsString()
                    : body.has("keyFobID") ? body.get("keyFobID").getAsString() : null;
            if (keyFobId == null || !alarm.devices.containsKey(keyFobId)) {
                throw ApiException.badRequest("keyfobID must name a key fob of the alarm");
            }
            replaceCredential(record, "keyfob", "keyFobID", keyFobId);
            alarm.devices.get(keyFobId).addProperty("userID", record.get("userID").getAsString());
        }
        for (String list : new String[]{"areaArm", "areaDisarm"}) {
            if (body.has(list)) {
                for (String areaId : stringList(body.get(list))) {
                    area(alarm, areaId);
                }
                record.add(list, body.get(list).deepCopy());
            }
        }
        JsonObject rules = record.has("rules") && record.get("rules").isJsonObject()
                ? record.getAsJsonObject("rules") : new JsonObject();
        boolean ruleChanged = false;
        for (String key : new String[]{"accessType", "accessTimes", "accessStartTime", "accessEndTime", "schedule", "accessRecurrence"}) {
            if (body.has(key)) {
                rules.add(key, body.get(key).deepCopy());
                ruleChanged = true;
            }
        }
        if (ruleChanged) {
            record.add("rules", rules);
        }
    }

    private static void replaceCredential(JsonObject record, String type, String key, String value) {
        JsonArray list = record.getAsJsonArray("credentials");
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (type.equals(it.next().getAsJsonObject().get("type").getAsString())) {
                it.remove();
            }
        }
        JsonObject credential = new JsonObject();
        credential.addProperty("type", type);
        credential.addProperty(key, value);
        list.add(credential);
    }

    private static boolean pinInUse(Store.Alarm alarm, String pin, JsonObject except) {
        for (JsonObject record : alarm.credentials.values()) {
            if (record == except) {
                continue;
            }
            for (JsonElement credential : record.getAsJsonArray("credentials")) {
                JsonObject c = credential.getAsJsonObject();
                if (c.has("pin") && pin.equals(c.get("pin").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject integration(Store.House house, String integrationId) {
        for (JsonObject integration : store.integrations.getOrDefault(house.id, new ArrayList<>())) {
            if (integration.get("_id").getAsString().equals(integrationId)) {
                return integration;
            }
        }
        throw ApiException.notFound("no integration " + integrationId);
    }

    private static JsonObject message(JsonObject device, String event, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("resourceID", device.get("_id").getAsString());
        message.addProperty("event", event);
        message.addProperty("resourceType", device.get("type").getAsString());
        message.addProperty("message", text);
        return message;
    }

    private static boolean inArea(JsonObject device, String areaId) {
        return stringList(device.get("areaIDs")).contains(areaId);
    }

    /** The Wi-Fi signal the hub reported from the network it joined; 0 off Wi-Fi. */
    private static int wifiSignalLevel(Store.Alarm alarm) {
        return alarm.settings.get("wifiEnabled").getAsBoolean() ? intSetting(alarm.network, "wifiSignalLevel") : 0;
    }

    private static int intSetting(JsonObject settings, String key) {
        return settings.has(key) ? settings.get(key).getAsInt() : 0;
    }

    static List<String> stringList(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    private static JsonArray toArray(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static void removeString(JsonArray array, String value) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(value)) {
                it.remove();
            }
        }
    }

    private static String defaultName(String type) {
        return type.replace("alarm_", "").replace('_', ' ');
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String now() {
        return java.time.Instant.now().toString();
    }

    // ---- what tests and the hub stand-in set up -------------------------------------------------

    /**
     * Makes the server know an alarm device by serial number, as the factory registers it: a hub
     * ("alarm") can then be registered in a house, any other type paired to a hub.
     */
    public static void knowDevice(StandInServer server, String serialNumber, String type) {
        synchronized (server.store) {
            server.store.alarmCatalogue.put(serialNumber, type);
        }
    }

    /**
     * Sets what a paired device reports of itself ("contactOpen", "tamperOpen", "lowBattery",
     * "online", ...), as the hub passes it on to the server.
     */
    public static void reportDeviceState(StandInServer server, String serialNumber, String key, boolean value) {
        synchronized (server.store) {
            for (Store.Alarm alarm : server.store.alarms.values()) {
                for (JsonObject device : alarm.devices.values()) {
                    if (serialNumber.equals(device.get("serialNumber").getAsString())) {
                        device.getAsJsonObject("status").addProperty(key, value);
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("no paired device " + serialNumber);
        }
    }

    /** Gives the hub of that serial number its ID (its Bluetooth id), which it keeps when registered. */
    public static void knowHub(StandInServer server, String serialNumber, String alarmId) {
        synchronized (server.store) {
            server.store.alarmHubIds.put(serialNumber, alarmId);
        }
    }

    /** Sets whether the hub of that serial number is connected to the server, registered or not. */
    public static void reportHubConnected(StandInServer server, String hubSerialNumber, boolean connected) {
        synchronized (server.store) {
            server.store.alarmHubsOnline.put(hubSerialNumber, connected);
            Store.Alarm alarm = new AlarmRoutes(server).findBySerial(hubSerialNumber);
            if (alarm != null) {
                alarm.connected = connected;
            }
        }
    }

    /**
     * The hub of that serial number joined a network, Wi-Fi of that SSID or, when it is null,
     * Ethernet, and so reaches the server; it reports what it has on that network (ipAddress,
     * subnetMask, gateway, dns, wifiSignalLevel).
     */
    public static void reportHubNetwork(StandInServer server, String hubSerialNumber, String wifiSsid, JsonObject network) {
        synchronized (server.store) {
            reportHubConnected(server, hubSerialNumber, true);
            Store.Alarm alarm = new AlarmRoutes(server).findBySerial(hubSerialNumber);
            if (alarm != null) {
                alarm.settings.addProperty("wifiEnabled", wifiSsid != null);
                alarm.settings.addProperty("wifiSsid", wifiSsid == null ? "" : wifiSsid);
                alarm.network = network.deepCopy();
            }
        }
    }

    /**
     * The hub of that serial number sounds the alarm for a reason ("ALARM", "PANIC", "FIRE", ...)
     * raised by one of its devices (its serial number), or by the hub itself when that is null.
     */
    public static void reportAlarm(StandInServer server, String hubSerialNumber, String reason, String deviceSerialNumber) {
        synchronized (server.store) {
            Store.Alarm alarm = new AlarmRoutes(server).findBySerial(hubSerialNumber);
            if (alarm == null) {
                throw new IllegalArgumentException("no registered hub " + hubSerialNumber);
            }
            triggerAlarm(alarm, reason);
            for (JsonObject device : alarm.devices.values()) {
                if (device.get("serialNumber").getAsString().equals(deviceSerialNumber)) {
                    device.addProperty("alarmReason", reason);
                }
            }
        }
    }

    /** Makes firmware updates wait for the hub (hub serial) and the devices of these serials. */
    public static void offerFirmwareUpdate(StandInServer server, String hubSerialNumber, String... deviceSerialNumbers) {
        synchronized (server.store) {
            Store.Alarm alarm = new AlarmRoutes(server).findBySerial(hubSerialNumber);
            if (alarm == null) {
                throw new IllegalArgumentException("no registered hub " + hubSerialNumber);
            }
            alarm.pendingFirmware.clear();
            alarm.pendingFirmware.add(alarm.id);
            for (String serial : deviceSerialNumbers) {
                for (JsonObject device : alarm.devices.values()) {
                    if (device.get("serialNumber").getAsString().equals(serial)) {
                        alarm.pendingFirmware.add(device.get("_id").getAsString());
                    }
                }
            }
        }
    }
}
