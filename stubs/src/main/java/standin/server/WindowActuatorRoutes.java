package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's API server: the window-actuator endpoints (wasystems/..., the window
 * products' resources, the hub's Wi-Fi key, the setup check of a serial number, a house's custom
 * locations). A hub is registered to a
 * house with the token it got when it joined a Wi-Fi network, which makes a window system; the hub
 * in search mode hears actuators and remotes in pairing mode, and joins them a moment after the
 * app asks it to associate them; windows are opened and closed one by one or by group; devices are
 * renamed, moved, reset; groups,
 * remote group links, linked locks, users (and when guests may use the system), notification
 * switches and firmware updates are kept per system.
 *
 * <p>What the maker's factory and the devices themselves would tell the server, a test tells it
 * through the static methods: {@link #addDevice}, {@link #hubJoined} (which the hub stand-in
 * reports when it gets Wi-Fi credentials), {@link #setPairing}, {@link #setOnline},
 * {@link #setLatestFirmware}.
 */
public final class WindowActuatorRoutes {

    static final String ONLINE = "online";
    static final String OFFLINE = "offline";
    static final List<String> OPERATIONS = List.of("open", "close", "half", "vent");

    /** The maker's window products: universal device ID to device type and public name. */
    static final Map<String, String[]> PRODUCTS = Map.of(
            "Uf5FysHWD_WAH_1", new String[]{Store.WA_HUB, "Window Hub"},
            "OxnQ9iNi1_WA_1_49168", new String[]{Store.WA_ACTUATOR, "Window Actuator"},
            "iDLgTaHKt_WAR_1", new String[]{Store.WA_REMOTE, "Window Remote"});

    /** The hub's setup steps (tag, title, button), in the order the app's hub guide reads them. */
    static final List<String[]> HUB_STEPS = List.of(
            new String[]{"deviceFound", "Hub found", "Continue"},
            new String[]{"removeBattery", "Plug in the hub", "Continue"},
            new String[]{"pressHub", "Press the hub's button", "Continue"},
            new String[]{"scan", "Look for the hub", "Scan"});

    private final StandInServer server;
    private final Store store;

    WindowActuatorRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        WindowActuatorRoutes routes = new WindowActuatorRoutes(server);
        Router router = server.router();
        router.add("GET", "/devices/{serialNumber}/wifikey", routes::wifiKey);
        router.add("GET", "/devices/{serialNumber}/setup", routes::setup);
        router.add("GET", "/appdevices/resources", routes::resources);
        router.add("POST", "/wasystems/houses/{houseID}", routes::registerHub);
        router.add("GET", "/users/wasystems/mine", routes::mine);
        router.add("GET", "/wasystems/{systemID}", routes::system);
        router.add("GET", "/wasystems/{systemID}/devices", routes::devices);
        router.add("GET", "/wasystems/{systemID}/accessories", routes::accessories);
        router.add("PUT", "/wasystems/{systemID}/operation", routes::operate);
        router.add("GET", "/wasystems/{systemID}/devices/{deviceID}/settings", routes::settings);
        router.add("PUT", "/wasystems/{systemID}/devices/{deviceID}/settings", routes::updateSettings);
        router.add("GET", "/wasystems/{systemID}/devices/{deviceID}/notifications", routes::notifications);
        router.add("POST", "/wasystems/{systemID}/devices/{deviceID}/notifications", routes::enableNotifications);
        router.add("DELETE", "/wasystems/{systemID}/devices/{deviceID}/notifications", routes::disableNotifications);
        router.add("GET", "/wasystems/{systemID}/devices/{serialNumber}/provisionKey", routes::provisionKey);
        router.add("GET", "/wasystems/{systemID}/firmware", routes::firmware);
        router.add("POST", "/wasystems/{systemID}/firmware", routes::upgradeFirmware);
        router.add("GET", "/wasystems/{systemID}/firmware/upgrade/details/latest", routes::latestUpgrade);
        router.add("POST", "/wasystems/{systemID}/groups", routes::createGroup);
        router.add("GET", "/wasystems/{systemID}/groups", routes::groups);
        router.add("GET", "/wasystems/{systemID}/groups/{groupID}", routes::group);
        router.add("PUT", "/wasystems/{systemID}/groups/{groupID}", routes::updateGroup);
        router.add("DELETE", "/wasystems/{systemID}/groups/{groupID}", routes::deleteGroup);
        router.add("POST", "/wasystems/{systemID}/remotes/{remoteID}/remotegroups/{remoteGroupID}/groups/{groupID}",
                routes::linkGroup);
        router.add("DELETE", "/wasystems/{systemID}/remotes/{remoteID}/remotegroups/{remoteGroupID}", routes::unlinkGroup);
        router.add("POST", "/wasystems/{systemID}/locks/{lockID}", routes::connectLock);
        router.add("DELETE", "/wasystems/{systemID}/locks/{lockID}", routes::disconnectLock);
        router.add("POST", "/wasystems/{systemID}/users/{identifier}", routes::inviteUser);
        router.add("DELETE", "/wasystems/{systemID}/users/{identifier}", routes::removeUser);
        router.add("PUT", "/userroles/{resourceID}/{otherUserID}/{type}", routes::changeUserRole);
        router.add("GET", "/houselocations/{houseID}/locations", routes::locations);
        router.add("POST", "/houselocations/{houseID}/locations", routes::createLocation);
    }

    // ---- what the factory and the devices tell the server (called by tests) --------------------

    /**
     * Makes a device known by its serial number, as the factory would: type "wa_hub",
     * "wa_actuator" or "wa_remote". A hub gets its Wi-Fi key and IV (32 hex characters each).
     */
    public static void addDevice(StandInServer server, String type, String serialNumber) {
        synchronized (server.store) {
            Store.WaDevice device = new Store.WaDevice(type, serialNumber);
            if (Store.WA_HUB.equals(type)) {
                device.key = server.store.newHex(32);
                device.ratchet = server.store.newHex(32);
            }
            server.store.waCatalogue.put(serialNumber, device);
        }
    }

    /** The hub's Wi-Fi key (hex), which the hub stand-in decrypts the credentials with. */
    public static String wifiKey(StandInServer server, String serialNumber) {
        synchronized (server.store) {
            return catalogued(server.store, serialNumber).key;
        }
    }

    /** What a hub reports when it has joined a Wi-Fi network: the token it answered the app with. */
    public static void hubJoined(StandInServer server, String serialNumber, String deviceToken, String network) {
        synchronized (server.store) {
            Store.WaDevice hub = catalogued(server.store, serialNumber);
            hub.deviceToken = deviceToken;
            hub.network = network;
            if (hub.systemId != null) {
                Store.WaSystem system = server.store.waSystems.get(hub.systemId);
                if (system != null) {
                    system.hubOnline = true;
                }
            }
        }
    }

    /** Puts an actuator or remote in (or out of) pairing mode, where a searching hub hears it. */
    public static void setPairing(StandInServer server, String serialNumber, boolean pairing) {
        synchronized (server.store) {
            catalogued(server.store, serialNumber).pairing = pairing;
        }
    }

    /** A hub, actuator or remote going on- or offline. */
    public static void setOnline(StandInServer server, String serialNumber, boolean online) {
        synchronized (server.store) {
            Store.WaDevice device = catalogued(server.store, serialNumber);
            Store.WaSystem system = device.systemId == null ? null : server.store.waSystems.get(device.systemId);
            if (system == null) {
                return;
            }
            if (Store.WA_HUB.equals(device.type)) {
                system.hubOnline = online;
            } else {
                Store.WaMember member = memberBySerial(system, serialNumber);
                if (member != null) {
                    member.online = online;
                }
            }
        }
    }

    /** The firmware the maker offers for a device; a registered device below it can be updated. */
    public static void setLatestFirmware(StandInServer server, String serialNumber, String version) {
        synchronized (server.store) {
            catalogued(server.store, serialNumber).latestFirmware = version;
        }
    }

    /** The state an actuator reports, e.g. "open" or "obstructed". */
    public static String actuatorState(StandInServer server, String serialNumber) {
        synchronized (server.store) {
            Store.WaDevice device = catalogued(server.store, serialNumber);
            Store.WaSystem system = device.systemId == null ? null : server.store.waSystems.get(device.systemId);
            Store.WaMember member = system == null ? null : memberBySerial(system, serialNumber);
            return member == null ? null : member.currentState;
        }
    }

    private static Store.WaDevice catalogued(Store store, String serialNumber) {
        Store.WaDevice device = store.waCatalogue.get(serialNumber);
        if (device == null) {
            throw new IllegalArgumentException("unknown serial number " + serialNumber);
        }
        return device;
    }

    private static Store.WaMember memberBySerial(Store.WaSystem system, String serialNumber) {
        for (Store.WaMember member : system.actuators.values()) {
            if (member.serialNumber.equals(serialNumber)) {
                return member;
            }
        }
        for (Store.WaMember member : system.remotes.values()) {
            if (member.serialNumber.equals(serialNumber)) {
                return member;
            }
        }
        return null;
    }

    // ---- setup of a hub ---------------------------------------------------------------------

    /** GET devices/{serialNumber}/wifikey: {alg, key, ratchet} of a hub, for its Wi-Fi credentials. */
    private Reply wifiKey(Call call) {
        server.user(call);
        Store.WaDevice device = store.waCatalogue.get(call.param("serialNumber"));
        if (device == null && store.cameraCatalogue.containsKey(call.param("serialNumber"))) {
            return CameraRoutes.wifiKey(store, call.param("serialNumber")); // the same path serves cameras
        }
        if (device == null || !Store.WA_HUB.equals(device.type)) {
            throw ApiException.notFound("no hub with this serial number");
        }
        JsonObject body = new JsonObject();
        body.addProperty("alg", "aes");
        body.addProperty("key", device.key);
        body.addProperty("ratchet", device.ratchet);
        return Reply.ok(body);
    }

    /** GET devices/{serialNumber}/setup: {exists} tells whether the device is registered already. */
    private Reply setup(Call call) {
        server.user(call);
        Store.WaDevice device = store.waCatalogue.get(call.param("serialNumber"));
        if (device == null && store.alarmCatalogue.containsKey(call.param("serialNumber"))) {
            return new AlarmRoutes(server).deviceSetup(call); // the same path serves alarm devices
        }
        if (device == null) {
            throw ApiException.notFound("unknown serial number");
        }
        JsonObject body = new JsonObject();
        body.addProperty("exists", device.systemId != null);
        return Reply.ok(body);
    }

    /**
     * GET appdevices/resources?udID=…|serialNumber=…[&withRegistrationSteps=…]: the resources of a
     * window product, named by its universal device ID or by a catalogued device's serial number
     * (a lock's and a bridge's by serial number are answered by their routes).
     */
    private Reply resources(Call call) {
        server.user(call);
        String udId = call.query("udID");
        String serial = call.query("serialNumber");
        if (udId == null && serial != null && store.waCatalogue.containsKey(serial)) {
            String type = store.waCatalogue.get(serial).type;
            for (Map.Entry<String, String[]> product : PRODUCTS.entrySet()) {
                if (product.getValue()[0].equals(type)) {
                    udId = product.getKey();
                }
            }
        }
        String[] product = udId == null ? null : PRODUCTS.get(udId);
        if (product == null && udId == null && serial != null && SetupRoutes.lockResources(store, serial) != null) {
            return SetupRoutes.lockResources(store, serial); // a lock's (SetupRoutes)
        }
        if (product == null && udId == null && serial != null && BridgeRoutes.resources(store, serial) != null) {
            return BridgeRoutes.resources(store, serial); // a registered bridge's (BridgeRoutes)
        }
        if (product == null) {
            throw ApiException.notFound("no resources for this device");
        }
        JsonObject body = new JsonObject();
        body.addProperty("udID", udId);
        body.addProperty("publicName", product[1]);
        body.addProperty("projectName", product[1]);
        body.addProperty("backgroundImage", "");
        body.add("mainImageUrls", new JsonObject());
        if ("true".equals(call.query("withRegistrationSteps"))) {
            JsonArray steps = new JsonArray();
            for (String[] step : Store.WA_HUB.equals(product[0]) ? HUB_STEPS : List.<String[]>of()) {
                JsonObject media = new JsonObject();
                media.addProperty("backgroundImage", "");
                media.addProperty("buttonIcon", "");
                JsonObject contents = new JsonObject();
                contents.addProperty("title", step[1]);
                contents.addProperty("primaryButtonText", step[2]);
                JsonObject item = new JsonObject();
                item.addProperty("stepTag", step[0]);
                item.add("mediaUrls", media);
                item.add("contents", contents);
                steps.add(item);
            }
            body.add("registrationSteps", steps);
        }
        return Reply.ok(body);
    }

    /**
     * POST wasystems/houses/{houseID} {serialNumber, locationID, deviceToken}: an owner of the house
     * registers a hub that has joined a Wi-Fi network (its token proves it); the new system has the
     * house's owners as its owners.
     */
    private Reply registerHub(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        Store.WaDevice hub = store.waCatalogue.get(call.requireStr("serialNumber"));
        if (hub == null || !Store.WA_HUB.equals(hub.type)) {
            throw ApiException.notFound("no hub with this serial number");
        }
        if (hub.systemId != null) {
            throw ApiException.conflict("the hub is registered already");
        }
        if (hub.deviceToken == null) {
            throw new ApiException(412, "the hub has not joined a network");
        }
        if (!hub.deviceToken.equals(call.str("deviceToken"))) {
            throw new ApiException(428, "the device token is not the hub's");
        }
        Store.WaSystem system = new Store.WaSystem(store.newId(), house.id, store.newId(), hub.serialNumber);
        system.locationId = call.str("locationID");
        system.pubsubChannel = store.newId();
        system.ratchet = hub.ratchet;
        system.provisionKey = hub.key;
        for (Map.Entry<String, String> member : house.users.entrySet()) {
            if (Store.OWNER.equals(member.getValue())) {
                system.users.put(member.getKey(), Store.OWNER);
            }
        }
        system.users.put(me.id, Store.OWNER);
        hub.systemId = system.id;
        store.waSystems.put(system.id, system);
        JsonObject body = new JsonObject();
        body.addProperty("systemID", system.id);
        body.addProperty("hubID", system.hubId);
        body.addProperty("pubsubChannel", system.pubsubChannel);
        body.addProperty("ratchet", system.ratchet);
        body.addProperty("provisionKey", system.provisionKey);
        return Reply.ok(body);
    }

    /** GET wasystems/{systemID}/devices/{serialNumber}/provisionKey: the hub's key again. */
    private Reply provisionKey(Call call) {
        Store.WaSystem system = ownedSystem(call);
        if (!system.hubSerial.equals(call.param("serialNumber"))) {
            throw ApiException.notFound("the hub of this system has another serial number");
        }
        JsonObject body = new JsonObject();
        body.addProperty("pubsubChannel", system.pubsubChannel);
        body.addProperty("ratchet", system.ratchet);
        body.addProperty("provisionKey", system.provisionKey);
        return Reply.ok(body);
    }

    // ---- systems and their devices --------------------------------------------------------------

    /** GET users/wasystems/mine: the systems the caller is a user of. */
    private Reply mine(Call call) {
        Store.User me = server.user(call);
        JsonArray systems = new JsonArray();
        for (Store.WaSystem system : store.waSystems.values()) {
            String type = system.users.get(me.id);
            if (type == null) {
                continue;
            }
            Store.House house = store.houses.get(system.houseId);
            JsonObject item = new JsonObject();
            item.addProperty("systemID", system.id);
            item.addProperty("userType", type);
            item.addProperty("hubStatus", system.hubOnline ? ONLINE : OFFLINE);
            item.addProperty("houseID", system.houseId);
            item.addProperty("houseName", house == null ? "" : house.name);
            item.addProperty("hubID", system.hubId);
            item.addProperty("hubSerialNumber", system.hubSerial);
            item.addProperty("hubName", system.hubName);
            item.addProperty("hubZigbeeMacAddress", "");
            item.addProperty("hubWifiStaMacAddress", "");
            item.addProperty("hubWifiApMacAddress", "");
            systems.add(item);
        }
        return Reply.ok(systems);
    }

    /** GET wasystems/{systemID}: the system with its users. */
    private Reply system(Call call) {
        Store.WaSystem system = usedSystem(call);
        Store.House house = store.houses.get(system.houseId);
        JsonObject body = new JsonObject();
        body.addProperty("systemID", system.id);
        body.addProperty("hubName", system.hubName);
        body.addProperty("houseID", system.houseId);
        body.addProperty("serialNumber", system.hubSerial);
        body.addProperty("houseName", house == null ? "" : house.name);
        body.add("location", location(system.houseId, system.locationId));
        JsonObject users = new JsonObject();
        for (Map.Entry<String, String> entry : system.users.entrySet()) {
            Store.User user = store.users.get(entry.getKey());
            JsonObject info = new JsonObject();
            info.addProperty("FirstName", user == null ? "" : user.firstName);
            info.addProperty("LastName", user == null ? "" : user.lastName);
            info.addProperty("UserType", entry.getValue());
            info.addProperty("Email", user == null ? null : user.email);
            info.addProperty("PhoneNo", user == null ? null : user.phone);
            info.add("rules", new JsonArray());
            users.add(entry.getKey(), info);
        }
        body.add("users", users);
        body.add("invitations", new JsonArray());
        body.add("ruleHash", new JsonObject());
        body.addProperty("timeZone", system.timeZone);
        body.addProperty("pubsubChannel", system.pubsubChannel);
        body.addProperty("messagingProtocol", "mqtt");
        body.addProperty("messagingURL", store.messagingUrl);
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("type", system.hubType);
        JsonObject protocol = new JsonObject();
        protocol.addProperty("ble", true);
        capabilities.add("capabilities", protocol);
        body.add("hubCapabilities", capabilities);
        return Reply.ok(body);
    }

    /** GET wasystems/{systemID}/devices[?deviceType=wa_hub|wa_actuator|wa_remote]. */
    private Reply devices(Call call) {
        Store.WaSystem system = usedSystem(call);
        String type = call.query("deviceType");
        JsonObject body = new JsonObject();
        JsonArray hubs = new JsonArray();
        JsonArray actuators = new JsonArray();
        JsonArray remotes = new JsonArray();
        JsonArray locks = new JsonArray();
        if (type == null || Store.WA_HUB.equals(type)) {
            hubs.add(hubView(system));
        }
        if (type == null || Store.WA_ACTUATOR.equals(type)) {
            for (Store.WaMember actuator : system.actuators.values()) {
                actuators.add(actuatorView(system, actuator));
            }
        }
        if (type == null || Store.WA_REMOTE.equals(type)) {
            for (Store.WaMember remote : system.remotes.values()) {
                remotes.add(remoteView(system, remote));
            }
        }
        if (type == null) {
            for (String lockId : system.locks) {
                Store.Lock lock = store.locks.get(lockId);
                if (lock == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("_id", lock.id);
                item.addProperty("LockID", lock.id);
                item.addProperty("LockName", lock.name);
                item.addProperty("serialNumber", lock.serialNumber);
                locks.add(item);
            }
        }
        body.add("hubs", hubs);
        body.add("actuators", actuators);
        body.add("remotes", remotes);
        body.add("locks", locks);
        return Reply.ok(body);
    }

    /** GET wasystems/{systemID}/accessories: the devices the hub heard in search mode. */
    private Reply accessories(Call call) {
        Store.WaSystem system = ownedSystem(call);
        JsonArray actuators = new JsonArray();
        JsonArray remotes = new JsonArray();
        for (String serial : system.found) {
            Store.WaDevice device = store.waCatalogue.get(serial);
            JsonObject item = new JsonObject();
            if (Store.WA_ACTUATOR.equals(device.type)) {
                item.addProperty("actuatorID", foundId(serial));
                item.addProperty("serialNumber", serial);
                actuators.add(item);
            } else {
                item.addProperty("remoteID", foundId(serial));
                item.addProperty("serialNumber", serial);
                remotes.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("actuators", actuators);
        body.add("remotes", remotes);
        return Reply.ok(body);
    }

    /** A device keeps one ID from the time a hub hears it. */
    private static String foundId(String serialNumber) {
        return "wa-" + serialNumber;
    }

    /**
     * PUT wasystems/{systemID}/operation {targetType, targets, actionType, actionPayload}: search
     * (payload present: stop searching), associate, reset, open/close/half/vent and the group forms.
     */
    private Reply operate(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("systemID"), me);
        String targetType = call.requireStr("targetType");
        String action = call.requireStr("actionType");
        List<String> targets = strings(call.array("targets"));
        JsonElement payload = call.body().get("actionPayload");
        boolean owner = Store.OWNER.equals(system.users.get(me.id));
        switch (targetType) {
            case Store.WA_HUB:
                if (!owner) {
                    throw ApiException.forbidden("only an owner changes the hub");
                }
                requireHubOnline(system);
                return hubAction(system, action, payload);
            case Store.WA_ACTUATOR:
            case Store.WA_REMOTE:
                requireHubOnline(system);
                return deviceAction(system, targetType, action, targets, owner);
            case "wa_group":
                requireHubOnline(system);
                for (String groupId : targets) {
                    Store.WaGroup group = group(system, groupId);
                    String state = groupAction(action);
                    for (String actuatorId : group.members) {
                        Store.WaMember actuator = system.actuators.get(actuatorId);
                        if (actuator != null && actuator.online) {
                            actuator.currentState = state;
                        }
                    }
                }
                return Reply.success();
            default:
                throw ApiException.badRequest("unknown targetType " + targetType);
        }
    }

    private Reply hubAction(Store.WaSystem system, String action, JsonElement payload) {
        switch (action) {
            case "search":
                system.found.clear();
                if (payload == null || payload.isJsonNull()) {
                    for (Store.WaDevice device : store.waCatalogue.values()) {
                        if (device.pairing && device.systemId == null && !Store.WA_HUB.equals(device.type)) {
                            system.found.add(device.serialNumber);
                        }
                    }
                }
                return Reply.success();
            case "associate":
                if (payload == null || !payload.isJsonObject()) {
                    throw ApiException.badRequest("associate needs a payload");
                }
                JsonArray devices = payload.getAsJsonObject().getAsJsonArray("devices");
                if (devices == null) {
                    throw ApiException.badRequest("associate needs devices");
                }
                for (JsonElement element : devices) {
                    String serial = element.getAsJsonObject().get("serialNumber").getAsString();
                    if (!system.found.contains(serial)) {
                        throw ApiException.notFound("the hub has not heard " + serial);
                    }
                }
                for (JsonElement element : devices) {
                    system.found.remove(element.getAsJsonObject().get("serialNumber").getAsString());
                }
                // The hub joins the devices a moment after the command, as a hub pairs them; the app
                // polls the system's devices until they are listed.
                server.channels.later(() -> {
                    synchronized (store) {
                        associate(system, devices);
                    }
                });
                return Reply.success();
            case "reset":
                for (Store.WaMember member : system.actuators.values()) {
                    release(member.serialNumber);
                }
                for (Store.WaMember member : system.remotes.values()) {
                    release(member.serialNumber);
                }
                release(system.hubSerial);
                store.waCatalogue.get(system.hubSerial).deviceToken = null;
                store.waSystems.remove(system.id);
                return Reply.success();
            default:
                throw ApiException.badRequest("the hub does not " + action);
        }
    }

    /** Joins the heard devices to the system (the hub's association). */
    private void associate(Store.WaSystem system, JsonArray devices) {
        for (JsonElement element : devices) {
            JsonObject item = element.getAsJsonObject();
            String serial = item.get("serialNumber").getAsString();
            Store.WaDevice device = store.waCatalogue.get(serial);
            boolean actuator = Store.WA_ACTUATOR.equals(device.type);
            Map<String, Store.WaMember> members = actuator ? system.actuators : system.remotes;
            String name = stringOrNull(item.get("deviceName"));
            if (name == null || name.isEmpty()) {
                name = (actuator ? "Window " : "Remote ") + (members.size() + 1);
            }
            Store.WaMember member = new Store.WaMember(foundId(serial), serial, name);
            member.locationId = stringOrNull(item.get("locationID"));
            if (!actuator) {
                for (int slot = 1; slot <= 4; slot++) {
                    member.remoteGroups.put(member.id + "-" + slot, null);
                }
            }
            members.put(member.id, member);
            device.systemId = system.id;
            device.pairing = false;
        }
    }

    private Reply deviceAction(Store.WaSystem system, String type, String action, List<String> targets, boolean owner) {
        Map<String, Store.WaMember> members = Store.WA_ACTUATOR.equals(type) ? system.actuators : system.remotes;
        for (String id : targets) {
            if (!members.containsKey(id)) {
                throw ApiException.notFound("no device " + id + " in this system");
            }
        }
        if ("reset".equals(action)) {
            if (!owner) {
                throw ApiException.forbidden("only an owner resets a device");
            }
            for (String id : targets) {
                Store.WaMember member = members.remove(id);
                release(member.serialNumber);
                for (Store.WaGroup group : system.groups.values()) {
                    group.members.remove(id);
                }
                system.notifications.remove(id);
            }
            return Reply.success();
        }
        if (!Store.WA_ACTUATOR.equals(type) || !OPERATIONS.contains(action)) {
            throw ApiException.badRequest("a " + type + " does not " + action);
        }
        for (String id : targets) {
            Store.WaMember actuator = members.get(id);
            if (!actuator.online) {
                throw ApiException.conflict("the actuator is offline");
            }
            actuator.currentState = action;
            server.channels.report(system.pubsubChannel, DeviceChannels.actuatorStatusChanged(id, actuator));
        }
        return Reply.success();
    }

    private static String groupAction(String action) {
        switch (action) {
            case "groupOpen":
                return "open";
            case "groupClose":
                return "close";
            case "groupHalf":
                return "half";
            case "groupVent":
                return "vent";
            default:
                throw ApiException.badRequest("a group does not " + action);
        }
    }

    private void release(String serialNumber) {
        Store.WaDevice device = store.waCatalogue.get(serialNumber);
        if (device != null) {
            device.systemId = null;
        }
    }

    private static void requireHubOnline(Store.WaSystem system) {
        if (!system.hubOnline) {
            throw ApiException.conflict("the hub is offline");
        }
    }

    // ---- settings ------------------------------------------------------------------------------

    /** GET wasystems/{systemID}/devices/{deviceID}/settings?deviceType=…. */
    private Reply settings(Call call) {
        Store.WaSystem system = usedSystem(call);
        String deviceId = call.param("deviceID");
        String type = call.query("deviceType");
        JsonObject body = new JsonObject();
        body.addProperty("systemID", system.id);
        body.add("groups", new JsonArray());
        if (Store.WA_HUB.equals(type) || "wa_system".equals(type)) {
            if (!system.hubId.equals(deviceId) && !system.id.equals(deviceId)) {
                throw ApiException.notFound("no hub " + deviceId);
            }
            Store.WaDevice hub = store.waCatalogue.get(system.hubSerial);
            body.addProperty("hubID", system.hubId);
            body.addProperty("hubName", system.hubName);
            body.addProperty("serialNumber", system.hubSerial);
            body.add("location", location(system.houseId, system.locationId));
            body.add("status", status(system.hubOnline));
            body.add("currentFirmware", firmware(hub));
            JsonObject wifi = new JsonObject();
            wifi.addProperty("network", hub.network);
            wifi.addProperty("strength", system.hubOnline ? -50 : -100);
            body.add("wifiInfo", wifi);
            JsonObject capabilities = new JsonObject();
            capabilities.addProperty("type", system.hubType);
            JsonObject protocol = new JsonObject();
            protocol.addProperty("ble", true);
            capabilities.add("capabilities", protocol);
            body.add("hubCapabilities", capabilities);
            return Reply.ok(body);
        }
        if (Store.WA_ACTUATOR.equals(type)) {
            Store.WaMember actuator = system.actuators.get(deviceId);
            if (actuator == null) {
                throw ApiException.notFound("no actuator " + deviceId);
            }
            body.addProperty("actuatorID", actuator.id);
            body.addProperty("actuatorName", actuator.name);
            body.addProperty("serialNumber", actuator.serialNumber);
            body.add("location", location(system.houseId, actuator.locationId));
            body.add("status", status(system.hubOnline && actuator.online));
            body.add("currentFirmware", firmware(store.waCatalogue.get(actuator.serialNumber)));
            body.addProperty("currentState", actuator.currentState);
            JsonArray operations = new JsonArray();
            OPERATIONS.forEach(operations::add);
            body.add("operations", operations);
            return Reply.ok(body);
        }
        if (Store.WA_REMOTE.equals(type)) {
            Store.WaMember remote = system.remotes.get(deviceId);
            if (remote == null) {
                throw ApiException.notFound("no remote " + deviceId);
            }
            body.addProperty("remoteID", remote.id);
            body.addProperty("remoteName", remote.name);
            body.addProperty("serialNumber", remote.serialNumber);
            body.add("location", location(system.houseId, remote.locationId));
            body.add("status", status(system.hubOnline && remote.online));
            body.add("currentFirmware", firmware(store.waCatalogue.get(remote.serialNumber)));
            JsonObject battery = new JsonObject();
            battery.addProperty("level", 100);
            battery.addProperty("state", 0);
            body.add("batteryInfo", battery);
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, String> slot : remote.remoteGroups.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("remoteGroupID", slot.getKey());
                Store.WaGroup linked = slot.getValue() == null ? null : system.groups.get(slot.getValue());
                if (linked == null) {
                    item.add("linkedGroup", JsonNull.INSTANCE);
                } else {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupID", linked.id);
                    group.addProperty("groupName", linked.name);
                    item.add("linkedGroup", group);
                }
                groups.add(item);
            }
            body.add("groups", groups);
            return Reply.ok(body);
        }
        throw ApiException.badRequest("unknown deviceType " + type);
    }

    /** PUT wasystems/{systemID}/devices/{deviceID}/settings?deviceType=… {hubName|actuatorName|remoteName, locationID}. */
    private Reply updateSettings(Call call) {
        Store.WaSystem system = ownedSystem(call);
        String deviceId = call.param("deviceID");
        String type = call.query("deviceType");
        String location = call.str("locationID");
        if (Store.WA_HUB.equals(type)) {
            if (!system.hubId.equals(deviceId)) {
                throw ApiException.notFound("no hub " + deviceId);
            }
            String name = call.str("hubName");
            if (name != null) {
                system.hubName = requireName(system, name, system.hubId);
            }
            if (location != null) {
                system.locationId = location;
            }
            return Reply.success();
        }
        Map<String, Store.WaMember> members = Store.WA_ACTUATOR.equals(type) ? system.actuators
                : Store.WA_REMOTE.equals(type) ? system.remotes : null;
        if (members == null) {
            throw ApiException.badRequest("unknown deviceType " + type);
        }
        Store.WaMember member = members.get(deviceId);
        if (member == null) {
            throw ApiException.notFound("no device " + deviceId);
        }
        String name = call.str(Store.WA_ACTUATOR.equals(type) ? "actuatorName" : "remoteName");
        if (name != null) {
            member.name = requireName(system, name, member.id);
        }
        if (location != null) {
            member.locationId = location;
        }
        return Reply.success();
    }

    /** Names are 1 to 40 characters and not used by another device of the system. */
    private static String requireName(Store.WaSystem system, String name, String ownId) {
        String trimmed = name.trim();
        if (trimmed.isEmpty() || trimmed.length() > 40) {
            throw ApiException.badRequest("a name has 1 to 40 characters");
        }
        List<Store.WaMember> all = new ArrayList<>(system.actuators.values());
        all.addAll(system.remotes.values());
        for (Store.WaMember other : all) {
            if (!other.id.equals(ownId) && other.name.equalsIgnoreCase(trimmed)) {
                throw ApiException.conflict("Duplicate device name");
            }
        }
        return trimmed;
    }

    // ---- notifications -------------------------------------------------------------------------

    /** GET …/notifications?deviceType=…: one entry per event switched on for the caller. */
    private Reply notifications(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("systemID"), me);
        String deviceId = call.param("deviceID");
        JsonArray list = new JsonArray();
        for (String event : system.notifications.getOrDefault(deviceId, Set.of())) {
            JsonObject item = new JsonObject();
            item.addProperty("_id", deviceId + ":" + event);
            item.addProperty("userID", me.id);
            item.addProperty("deviceID", deviceId);
            item.addProperty("category", call.query("deviceType"));
            item.addProperty("event", event);
            item.addProperty("channel", "push");
            String now = Instant.now().toString();
            item.addProperty("createdAt", now);
            item.addProperty("updatedAt", now);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** POST …/notifications?deviceType=…&events=…: switches the events on. */
    private Reply enableNotifications(Call call) {
        Store.WaSystem system = usedSystem(call);
        system.notifications.computeIfAbsent(call.param("deviceID"), id -> new LinkedHashSet<>())
                .addAll(events(call));
        return Reply.success();
    }

    /** DELETE …/notifications?deviceType=…&events=…: switches the events off. */
    private Reply disableNotifications(Call call) {
        Store.WaSystem system = usedSystem(call);
        Set<String> events = system.notifications.get(call.param("deviceID"));
        if (events != null) {
            events.removeAll(events(call));
        }
        return Reply.success();
    }

    private static List<String> events(Call call) {
        List<String> values = call.query.get("events");
        List<String> events = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                for (String event : value.split(",")) {
                    if (!event.isEmpty()) {
                        events.add(event);
                    }
                }
            }
        }
        if (events.isEmpty()) {
            throw ApiException.badRequest("events are needed");
        }
        return events;
    }

    // ---- firmware ------------------------------------------------------------------------------

    /** GET wasystems/{systemID}/firmware: devices with a newer firmware, the others, and whether an update runs. */
    private Reply firmware(Call call) {
        Store.WaSystem system = usedSystem(call);
        JsonArray available = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (Device device : devicesOf(system)) {
            Store.WaDevice catalogued = store.waCatalogue.get(device.serial);
            JsonObject item = new JsonObject();
            item.addProperty("deviceType", device.type);
            item.addProperty("deviceID", device.id);
            item.addProperty("deviceName", device.name);
            JsonObject detail = new JsonObject();
            if (!catalogued.firmware.equals(catalogued.latestFirmware)) {
                JsonArray components = new JsonArray();
                JsonObject component = new JsonObject();
                component.addProperty("chipName", "main");
                component.addProperty("chipVersion", catalogued.latestFirmware);
                components.add(component);
                detail.add("upgradeComponents", components);
                item.add("detail", detail);
                available.add(item);
            } else {
                detail.addProperty("reason", "latest");
                item.add("detail", detail);
                unavailable.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("upgrading", false);
        body.add("available", available);
        body.add("unavailable", unavailable);
        return Reply.ok(body);
    }

    /**
     * POST wasystems/{systemID}/firmware: an owner updates every device with a newer firmware; a
     * device that is offline keeps its firmware, and its chip fails.
     */
    private Reply upgradeFirmware(Call call) {
        Store.WaSystem system = ownedSystem(call);
        system.otaHistoryId = store.newId();
        system.otaDevices.clear();
        for (Device device : devicesOf(system)) {
            Store.WaDevice catalogued = store.waCatalogue.get(device.serial);
            if (!catalogued.firmware.equals(catalogued.latestFirmware)) {
                system.otaDevices.add(device.serial);
                if (device.online) {
                    catalogued.firmware = catalogued.latestFirmware;
                }
            }
        }
        system.otaStatus = "success";
        return Reply.success();
    }

    /** GET …/firmware/upgrade/details/latest: the latest update and each device's chip. */
    private Reply latestUpgrade(Call call) {
        Store.WaSystem system = usedSystem(call);
        if (system.otaHistoryId == null) {
            throw ApiException.notFound("no firmware update yet");
        }
        JsonArray devices = new JsonArray();
        String now = Instant.now().toString();
        for (Device device : devicesOf(system)) {
            if (!system.otaDevices.contains(device.serial)) {
                continue;
            }
            Store.WaDevice catalogued = store.waCatalogue.get(device.serial);
            JsonObject item = new JsonObject();
            item.addProperty("deviceType", device.type);
            item.addProperty("deviceID", device.id);
            item.addProperty("deviceName", device.name);
            item.addProperty("multiple", 1);
            JsonArray chips = new JsonArray();
            JsonObject chip = new JsonObject();
            chip.addProperty("chipName", "main");
            chip.addProperty("status", catalogued.firmware.equals(catalogued.latestFirmware) ? "success" : "failed");
            chip.addProperty("updatedAt", now);
            chips.add(chip);
            item.add("chips", chips);
            devices.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("historyID", system.otaHistoryId);
        body.addProperty("confirmedAt", now);
        body.addProperty("status", system.otaStatus);
        body.add("devicesOTAStatus", devices);
        return Reply.ok(body);
    }

    private static final class Device {
        final String type;
        final String id;
        final String serial;
        final String name;
        final boolean online;

        Device(String type, String id, String serial, String name, boolean online) {
            this.type = type;
            this.id = id;
            this.serial = serial;
            this.name = name;
            this.online = online;
        }
    }

    private static List<Device> devicesOf(Store.WaSystem system) {
        List<Device> devices = new ArrayList<>();
        devices.add(new Device(Store.WA_HUB, system.hubId, system.hubSerial, system.hubName, system.hubOnline));
        for (Store.WaMember actuator : system.actuators.values()) {
            devices.add(new Device(Store.WA_ACTUATOR, actuator.id, actuator.serialNumber, actuator.name,
                    system.hubOnline && actuator.online));
        }
        for (Store.WaMember remote : system.remotes.values()) {
            devices.add(new Device(Store.WA_REMOTE, remote.id, remote.serialNumber, remote.name,
                    system.hubOnline && remote.online));
        }
        return devices;
    }

    // ---- groups --------------------------------------------------------------------------------

    /** POST wasystems/{systemID}/groups {groupName, members}: an owner makes a group of actuators. */
    private Reply createGroup(Call call) {
        Store.WaSystem system = ownedSystem(call);
        Store.WaGroup group = new Store.WaGroup(store.newId(), groupName(system, call.str("groupName"), null));
        group.members.addAll(groupMembers(system, call));
        system.groups.put(group.id, group);
        return Reply.success();
    }

    /** GET wasystems/{systemID}/groups?groupType=…: {groups: [...]}. */
    private Reply groups(Call call) {
        Store.WaSystem system = usedSystem(call);
        JsonArray groups = new JsonArray();
        for (Store.WaGroup group : system.groups.values()) {
            groups.add(groupView(system, group));
        }
        JsonObject body = new JsonObject();
        body.add("groups", groups);
        return Reply.ok(body);
    }

    private Reply group(Call call) {
        Store.WaSystem system = usedSystem(call);
        return Reply.ok(groupView(system, group(system, call.param("groupID"))));
    }

    /** PUT wasystems/{systemID}/groups/{groupID} {groupName, members}: either may be left out. */
    private Reply updateGroup(Call call) {
        Store.WaSystem system = ownedSystem(call);
        Store.WaGroup group = group(system, call.param("groupID"));
        String name = call.str("groupName");
        if (name != null) {
            group.name = groupName(system, name, group.id);
        }
        if (call.array("members") != null) {
            List<String> members = groupMembers(system, call);
            group.members.clear();
            group.members.addAll(members);
        }
        return Reply.success();
    }

    /** DELETE wasystems/{systemID}/groups/{groupID}: remotes linked to it lose the link. */
    private Reply deleteGroup(Call call) {
        Store.WaSystem system = ownedSystem(call);
        Store.WaGroup group = group(system, call.param("groupID"));
        system.groups.remove(group.id);
        for (Store.WaMember remote : system.remotes.values()) {
            remote.remoteGroups.replaceAll((slot, linked) -> group.id.equals(linked) ? null : linked);
        }
        return Reply.success();
    }

    private static String groupName(Store.WaSystem system, String name, String ownId) {
        if (name == null || name.trim().isEmpty() || name.trim().length() > 40) {
            throw ApiException.badRequest("a group name has 1 to 40 characters");
        }
        for (Store.WaGroup other : system.groups.values()) {
            if (!other.id.equals(ownId) && other.name.equalsIgnoreCase(name.trim())) {
                throw ApiException.conflict("a group has this name already");
            }
        }
        return name.trim();
    }

    private static List<String> groupMembers(Store.WaSystem system, Call call) {
        List<String> members = strings(call.array("members"));
        if (members.isEmpty()) {
            throw ApiException.badRequest("a group has at least one actuator");
        }
        for (String id : members) {
            if (!system.actuators.containsKey(id)) {
                throw ApiException.notFound("no actuator " + id);
            }
        }
        return members;
    }

    private static Store.WaGroup group(Store.WaSystem system, String groupId) {
        Store.WaGroup group = system.groups.get(groupId);
        if (group == null) {
            throw ApiException.notFound("no group " + groupId);
        }
        return group;
    }

    /** POST …/remotes/{remoteID}/remotegroups/{remoteGroupID}/groups/{groupID}: a remote's slot drives the group. */
    private Reply linkGroup(Call call) {
        Store.WaSystem system = ownedSystem(call);
        Store.WaMember remote = remoteSlot(system, call);
        remote.remoteGroups.put(call.param("remoteGroupID"), group(system, call.param("groupID")).id);
        return Reply.success();
    }

    private Reply unlinkGroup(Call call) {
        Store.WaSystem system = ownedSystem(call);
        Store.WaMember remote = remoteSlot(system, call);
        remote.remoteGroups.put(call.param("remoteGroupID"), null);
        return Reply.success();
    }

    private static Store.WaMember remoteSlot(Store.WaSystem system, Call call) {
        Store.WaMember remote = system.remotes.get(call.param("remoteID"));
        if (remote == null) {
            throw ApiException.notFound("no remote " + call.param("remoteID"));
        }
        if (!remote.remoteGroups.containsKey(call.param("remoteGroupID"))) {
            throw ApiException.notFound("the remote has no group slot " + call.param("remoteGroupID"));
        }
        return remote;
    }

    // ---- locks and users -----------------------------------------------------------------------

    /** POST wasystems/{systemID}/locks/{lockID}: an owner links a lock of the same house. */
    private Reply connectLock(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("systemID"), me);
        requireOwner(system, me);
        Store.Lock lock = Access.ownedLock(store, call.param("lockID"), me);
        if (!system.houseId.equals(lock.houseId)) {
            throw ApiException.conflict("the lock is in another house");
        }
        system.locks.add(lock.id);
        return Reply.success();
    }

    private Reply disconnectLock(Call call) {
        Store.WaSystem system = ownedSystem(call);
        if (!system.locks.remove(call.param("lockID"))) {
            throw ApiException.notFound("the lock is not linked to this system");
        }
        return Reply.success();
    }

    /** POST wasystems/{systemID}/users/{userID} {name, type, schedule}: an owner gives a user access. */
    private Reply inviteUser(Call call) {
        Store.WaSystem system = ownedSystem(call);
        String userId = call.param("identifier");
        if (!store.users.containsKey(userId)) {
            throw ApiException.notFound("no user " + userId);
        }
        String type = call.str("type");
        system.users.put(userId, Store.OWNER.equals(type) ? Store.OWNER : Store.GUEST);
        return Reply.success();
    }

    /** DELETE wasystems/{systemID}/users/{userID}: the system keeps at least one owner. */
    private Reply removeUser(Call call) {
        Store.WaSystem system = ownedSystem(call);
        String userId = call.param("identifier");
        String type = system.users.get(userId);
        if (type == null) {
            throw ApiException.notFound("the user has no access");
        }
        if (Store.OWNER.equals(type) && Access.owners(system.users) == 1) {
            throw ApiException.conflict("a system keeps at least one owner");
        }
        system.users.remove(userId);
        system.schedules.remove(userId);
        return Reply.success();
    }

    /**
     * PUT schedules/{systemID}/users/{otherUserID} {schedule: {accessType, accessStartTime,
     * accessEndTime, accessSchedule}}: an owner sets when a user of the window system may use it
     * (the path is shared with the alarm hubs, whose routes pass a window system's here).
     */
    Reply guestSchedule(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("resourceID"), me);
        requireOwner(system, me);
        String userId = call.param("otherUserID");
        if (!system.users.containsKey(userId)) {
            throw ApiException.notFound("the user has no access");
        }
        JsonElement schedule = call.body().get("schedule");
        if (!(schedule instanceof JsonObject) || !((JsonObject) schedule).has("accessType")) {
            throw ApiException.badRequest("a schedule with an accessType is required");
        }
        system.schedules.put(userId, schedule.getAsJsonObject().deepCopy());
        return Reply.success();
    }

    /**
     * PUT userroles/{systemID}/{otherUserID}/{superuser|user|manager}: an owner changes a user's
     * role on the window system (a manager is a guest here); the system keeps at least one owner.
     */
    private Reply changeUserRole(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("resourceID"), me);
        requireOwner(system, me);
        String userId = call.param("otherUserID");
        String type = system.users.get(userId);
        if (type == null) {
            throw ApiException.notFound("the user has no access");
        }
        String role = call.param("type");
        if (!List.of(Store.OWNER, Store.GUEST, "manager").contains(role)) {
            throw ApiException.badRequest("unknown role " + role);
        }
        String next = Store.OWNER.equals(role) ? Store.OWNER : Store.GUEST;
        if (Store.OWNER.equals(type) && !Store.OWNER.equals(next) && Access.owners(system.users) == 1) {
            throw ApiException.conflict("a system keeps at least one owner");
        }
        system.users.put(userId, next);
        return Reply.success();
    }

    // ---- a house's custom locations ------------------------------------------------------------

    /** GET houselocations/{houseID}/locations: [{locationID, locationName}]. */
    private Reply locations(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.house(store, call.param("houseID"), me);
        JsonArray list = new JsonArray();
        for (Store.WaLocation location : store.houseLocations.getOrDefault(house.id, List.of())) {
            list.add(locationView(location));
        }
        return Reply.ok(list);
    }

    /** POST houselocations/{houseID}/locations {locationName}: names are unique in a house. */
    private Reply createLocation(Call call) {
        Store.User me = server.user(call);
        Store.House house = Access.ownedHouse(store, call.param("houseID"), me);
        String name = call.requireStr("locationName").trim();
        if (name.isEmpty() || name.length() > 40) {
            throw ApiException.badRequest("a location name has 1 to 40 characters");
        }
        List<Store.WaLocation> list = store.houseLocations.computeIfAbsent(house.id, id -> new ArrayList<>());
        for (Store.WaLocation location : list) {
            if (location.name.equalsIgnoreCase(name)) {
                throw ApiException.conflict("the house has this location already");
            }
        }
        Store.WaLocation location = new Store.WaLocation(store.newId(), name);
        list.add(location);
        return Reply.ok(locationView(location));
    }

    // ---- views and access ----------------------------------------------------------------------

    private JsonElement location(String houseId, String locationId) {
        if (locationId == null) {
            return JsonNull.INSTANCE;
        }
        for (Store.WaLocation location : store.houseLocations.getOrDefault(houseId, List.of())) {
            if (location.id.equals(locationId)) {
                return locationView(location);
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("locationID", locationId);
        unknown.add("locationName", JsonNull.INSTANCE);
        return unknown;
    }

    private static JsonObject locationView(Store.WaLocation location) {
        JsonObject item = new JsonObject();
        item.addProperty("locationID", location.id);
        item.addProperty("locationName", location.name);
        return item;
    }

    private static JsonObject status(boolean online) {
        JsonObject status = new JsonObject();
        status.addProperty("current", online ? ONLINE : OFFLINE);
        return status;
    }

    private static JsonObject firmware(Store.WaDevice device) {
        JsonObject firmware = new JsonObject();
        firmware.addProperty("device", device.firmware);
        firmware.addProperty("isLatest", device.firmware.equals(device.latestFirmware));
        return firmware;
    }

    private JsonObject hubView(Store.WaSystem system) {
        JsonObject hub = new JsonObject();
        hub.addProperty("hubID", system.hubId);
        hub.addProperty("serialNumber", system.hubSerial);
        hub.addProperty("hubName", system.hubName);
        hub.add("location", location(system.houseId, system.locationId));
        hub.add("status", status(system.hubOnline));
        return hub;
    }

    private JsonObject actuatorView(Store.WaSystem system, Store.WaMember actuator) {
        JsonObject item = new JsonObject();
        item.addProperty("actuatorID", actuator.id);
        item.addProperty("serialNumber", actuator.serialNumber);
        item.addProperty("actuatorName", actuator.name);
        item.add("location", location(system.houseId, actuator.locationId));
        item.addProperty("currentState", actuator.currentState);
        item.add("status", status(system.hubOnline && actuator.online));
        return item;
    }

    private JsonObject remoteView(Store.WaSystem system, Store.WaMember remote) {
        JsonObject item = new JsonObject();
        item.addProperty("remoteID", remote.id);
        item.addProperty("serialNumber", remote.serialNumber);
        item.addProperty("remoteName", remote.name);
        item.add("location", location(system.houseId, remote.locationId));
        item.add("status", status(system.hubOnline && remote.online));
        return item;
    }

    /**
     * A group's state is its actuators' state when they agree, else "mixed"; it is online while
     * the hub and one of its actuators are.
     */
    private JsonObject groupView(Store.WaSystem system, Store.WaGroup group) {
        JsonObject item = new JsonObject();
        item.addProperty("groupID", group.id);
        item.addProperty("groupName", group.name);
        item.addProperty("deviceCount", Integer.toString(group.members.size()));
        String state = null;
        boolean online = false;
        JsonArray members = new JsonArray();
        for (String id : group.members) {
            Store.WaMember actuator = system.actuators.get(id);
            if (actuator == null) {
                continue;
            }
            members.add(actuatorView(system, actuator));
            online |= actuator.online;
            state = state == null || state.equals(actuator.currentState) ? actuator.currentState : "mixed";
        }
        item.addProperty("actuatorStatus", state == null ? "unknown" : state);
        item.addProperty("connectionStatus", system.hubOnline && online ? ONLINE : OFFLINE);
        item.add("members", members);
        JsonArray operations = new JsonArray();
        OPERATIONS.forEach(operations::add);
        item.add("operations", operations);
        item.addProperty("createdAt", Instant.ofEpochMilli(group.created).toString());
        return item;
    }

    private Store.WaSystem system(String systemId, Store.User me) {
        Store.WaSystem system = store.waSystems.get(systemId);
        if (system == null) {
            throw ApiException.notFound("no window system " + systemId);
        }
        if (!system.users.containsKey(me.id)) {
            throw ApiException.forbidden("no access to this window system");
        }
        return system;
    }

    private Store.WaSystem usedSystem(Call call) {
        return system(call.param("systemID"), server.user(call));
    }

    private Store.WaSystem ownedSystem(Call call) {
        Store.User me = server.user(call);
        Store.WaSystem system = system(call.param("systemID"), me);
        requireOwner(system, me);
        return system;
    }

    private static void requireOwner(Store.WaSystem system, Store.User me) {
        if (!Store.OWNER.equals(system.users.get(me.id))) {
            throw ApiException.forbidden("only an owner of the window system may do this");
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private static String stringOrNull(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
