package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Stand-in for the app's API server: how its state is written out, in the shapes the app's models
 * read (field names of User(JsonElement) and User.UserInfo, BrabeFenAPIClient.HouseInfoResponse,
 * MyHouseData, LockMineDtoDetail, Lock(JsonObject), the SDK's GetLockResponseBody, HouseData,
 * HouseUserData and the v4 activity events, RemoteLockStatus).
 */
final class Views {

    private Views() {
    }

    static String time(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    /** The signed-in user's own record, as users/me gives it. */
    static JsonObject self(Store.User user, boolean withUnverifiedEmail) {
        JsonObject json = new JsonObject();
        json.addProperty("UserID", user.id);
        json.addProperty("FirstName", user.firstName);
        json.addProperty("LastName", user.lastName);
        json.addProperty("Email", user.email == null ? "" : user.email);
        json.addProperty("PhoneNo", user.phone == null ? "" : user.phone);
        json.addProperty("region", user.region);
        json.add("identifiers", identifiers(user));
        json.addProperty("hasPassword", user.hasPassword());
        json.addProperty("emailVerified", user.emailVerified);
        if (withUnverifiedEmail && user.unverifiedEmail != null) {
            json.addProperty("unverifiedEmail", user.unverifiedEmail);
        }
        if (!user.language.isEmpty() || !user.country.isEmpty()) {
            JsonObject locale = new JsonObject();
            locale.addProperty("language", user.language);
            locale.addProperty("country", user.country);
            json.add("locale", locale);
        }
        json.addProperty("optedInToOrchestra", user.optedInToOrchestra);
        if (user.imageUrl != null) {
            JsonObject url = new JsonObject();
            url.addProperty("secure_url", user.imageUrl);
            JsonObject image = new JsonObject();
            image.add("original", url);
            image.add("thumbnail", url.deepCopy());
            json.add("imageInfo", image);
        }
        json.add("tokens", new JsonArray());
        return json;
    }

    /** Another user as a house or lock member sees them; userType null leaves UserType out. */
    static JsonObject member(Store.User user, String userType) {
        JsonObject json = new JsonObject();
        json.addProperty("UserID", user.id);
        if (userType != null) {
            json.addProperty("UserType", userType);
        }
        json.addProperty("FirstName", user.firstName);
        json.addProperty("LastName", user.lastName);
        json.add("identifiers", identifiers(user));
        return json;
    }

    static JsonArray identifiers(Store.User user) {
        JsonArray array = new JsonArray();
        for (String identifier : Store.identifiers(user)) {
            array.add(identifier);
        }
        return array;
    }

    static JsonObject house(Store store, Store.House house, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("HouseID", house.id);
        json.addProperty("HouseName", house.name);
        json.addProperty("type", house.users.get(viewer.id));
        json.addProperty("isDefaultHousePhoto", true);
        JsonObject nest = ThirdPartyRoutes.nestEnabled(store, house.id);
        if (nest != null) {
            json.add("nestEnabled", nest);
        }
        JsonObject users = new JsonObject();
        for (String userId : house.users.keySet()) {
            Store.User member = store.users.get(userId);
            if (member != null) {
                users.add(userId, member(member, house.users.get(userId)));
            }
        }
        json.add("users", users);
        JsonObject locks = new JsonObject();
        for (Store.Lock lock : store.locks.values()) {
            if (house.id.equals(lock.houseId) && lock.users.containsKey(viewer.id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("LockID", lock.id);
                entry.addProperty("LockName", lock.name);
                entry.addProperty("UserType", lock.users.get(viewer.id));
                entry.addProperty("HouseID", house.id);
                if (lock.macAddress != null) {
                    entry.addProperty("macAddress", lock.macAddress);
                }
                locks.add(lock.id, entry);
            }
        }
        json.add("locks", locks);
        CameraRoutes.addToHouse(store, house, viewer, json);
        JsonObject waSystems = new JsonObject();
        for (Store.WaSystem system : store.waSystems.values()) {
            if (house.id.equals(system.houseId) && system.users.containsKey(viewer.id)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("systemID", system.id);
                entry.addProperty("hubName", system.hubName);
                entry.addProperty("houseID", house.id);
                entry.addProperty("serialNumber", system.hubSerial);
                entry.addProperty("houseName", house.name);
                JsonObject systemUsers = new JsonObject();
                for (String userId : system.users.keySet()) {
                    Store.User member = store.users.get(userId);
                    if (member != null) {
                        systemUsers.add(userId, member(member, system.users.get(userId)));
                    }
                }
                entry.add("users", systemUsers);
                waSystems.add(system.id, entry);
            }
        }
        json.add("waSystems", waSystems);
        for (Store.Alarm alarm : store.alarms.values()) {
            if (house.id.equals(alarm.houseId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("alarmID", alarm.id);
                entry.addProperty("userType", house.users.get(viewer.id));
                json.add("alarm", entry);
                break;
            }
        }
        return json;
    }

    /** One entry of users/houses/mine. */
    static JsonObject myHouse(Store.House house, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("HouseID", house.id);
        json.addProperty("HouseName", house.name);
        json.addProperty("type", house.users.get(viewer.id));
        return json;
    }

    /** One entry of users/locks/mine. */
    static JsonObject myLock(Store store, Store.Lock lock, Store.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("LockName", lock.name);
        json.addProperty("UserType", lock.users.get(viewer.id));
        if (lock.macAddress != null) {
            json.addProperty("macAddress", lock.macAddress);
        }
        Store.House house = store.houses.get(lock.houseId);
        json.addProperty("HouseID", lock.houseId);
        if (house != null) {
            json.addProperty("HouseName", house.name);
        }
        return json;
    }

    /** A lock as locks/{lockID} gives it to one of its users. */
    static JsonObject lock(Store store, Store.Lock lock) {
        JsonObject json = new JsonObject();
        json.addProperty("LockID", lock.id);
        json.addProperty("LockName", lock.name);
        if (lock.type != null) {
            json.addProperty("Type", lock.type);
        }
        json.addProperty("HouseID", lock.houseId);
        Store.House house = store.houses.get(lock.houseId);
        if (house != null) {
            json.addProperty("HouseName", house.name);
        }
        json.addProperty("Created", time(lock.created));
        json.addProperty("Updated", time(lock.updated));
        if (lock.serialNumber != null) {
            json.addProperty("SerialNumber", lock.serialNumber);
        }
        if (lock.skuNumber != null) {
            json.addProperty("skuNumber", lock.skuNumber);
        }
        if (lock.macAddress != null) {
            json.addProperty("macAddress", lock.macAddress);
        }
        if (lock.firmwareVersion != null) {
            json.addProperty("currentFirmwareVersion", lock.firmwareVersion);
        }
        if (lock.hostHardwareId != null) {
            json.addProperty("hostHardwareID", lock.hostHardwareId);
        }
        if (lock.timeZone != null) {
            json.addProperty("timeZone", lock.timeZone);
        }
        json.addProperty("remoteOperateSecret", lock.remoteOperateSecret);
        json.addProperty("pubsubChannel", DeviceChannels.channel(lock));
        json.addProperty("messagingProtocol", "mqtt");
        json.addProperty("messagingURL", store.messagingUrl);
        if (lock.keypad != null) {
            json.add("keypad", lock.keypad.deepCopy());
        }
        if (lock.module != null) {
            json.add("module", lock.module.deepCopy());
        }
        if (!lock.parametersToSet.isEmpty()) {
            JsonObject parameters = new JsonObject();
            lock.parametersToSet.forEach(parameters::addProperty);
            json.add("parametersToSet", parameters);
        }
        if (lock.matterFabrics != null) {
            JsonArray fabrics = new JsonArray();
            for (JsonObject fabric : lock.matterFabrics) {
                JsonObject entry = new JsonObject();
                entry.add("deviceLocalFabricID", fabric.get("deviceLocalFabricID"));
                entry.add("vendorID", fabric.get("vendorID"));
                fabrics.add(entry);
            }
            JsonObject matter = new JsonObject();
            matter.add("fabrics", fabrics);
            json.add("matter", matter);
        }
        JsonObject remoteDevice = BridgeRoutes.remoteDevice(store, lock.id);
        JsonObject wifiModule = lock.serialNumber == null ? null : store.wifiModules.get(lock.serialNumber);
        if (remoteDevice == null && wifiModule != null) {
            remoteDevice = new JsonObject();
            remoteDevice.add("id", wifiModule.get("id"));
            remoteDevice.addProperty("type", "azureDragonModule");
            remoteDevice.add("serialNumber", wifiModule.get("serialNumber"));
            remoteDevice.addProperty("currentStatus", "online");
        }
        if (remoteDevice != null) {
            json.add("remoteDevice", remoteDevice);
        }
        if (lock.p2pInfo != null) {
            json.add("p2pInfo", lock.p2pInfo.deepCopy());
        }
        JsonObject users = new JsonObject();
        for (String userId : lock.users.keySet()) {
            Store.User user = store.users.get(userId);
            if (user != null) {
                users.add(userId, member(user, lock.users.get(userId)));
            }
        }
        if (!lock.rules.isEmpty()) {
            JsonObject ruleHash = new JsonObject();
            lock.rules.forEach((ruleId, rule) -> {
                ruleHash.add(ruleId, rule.deepCopy());
                for (JsonElement userId : rule.getAsJsonArray("users")) {
                    JsonObject user = users.getAsJsonObject(userId.getAsString());
                    if (user != null) {
                        if (!user.has("rules")) {
                            user.add("rules", new JsonArray());
                        }
                        user.getAsJsonArray("rules").add(ruleId);
                    }
                }
            });
            json.add("ruleHash", ruleHash);
        }
        json.add("users", users);
        JsonObject status = new JsonObject();
        status.addProperty("status", lock.status);
        status.addProperty("dateTime", time(lock.statusTime));
        status.addProperty("isLockStatusChanged", lock.statusChanged);
        status.addProperty("valid", true);
        status.addProperty("doorState", lock.doorState);
        json.add("LockStatus", status);
        return json;
    }

    /** What add-lock answers: the app's and the SDK's LockInfoResponse. */
    static JsonObject lockInfo(Store.Lock lock) {
        JsonObject json = new JsonObject();
        json.addProperty("LockID", lock.id);
        json.addProperty("LockName", lock.name);
        if (lock.type != null) {
            json.addProperty("Type", lock.type);
        }
        json.addProperty("Created", time(lock.created));
        json.addProperty("Updated", time(lock.updated));
        json.addProperty("houseId", lock.houseId);
        return json;
    }

    /**
     * A lock's state as a remote operation or locks/{lockID}/status reports it, in the
     * kAugLockState_… / kAugDoorState_… words RemoteLockStatus reads; "info" carries the action and
     * says the remote link answered.
     */
    static JsonObject remoteStatus(Store.Lock lock, String action) {
        JsonObject json = new JsonObject();
        json.addProperty("status", motorState(lock.status));
        json.addProperty("doorState", doorState(lock.doorState));
        json.addProperty("remoteEvent", 1);
        JsonObject info = new JsonObject();
        info.addProperty("action", action);
        info.addProperty("status", "online");
        info.addProperty("startTime", time(System.currentTimeMillis()));
        json.add("info", info);
        return json;
    }

    /** A lock's state as its channel carries a change of it, with its bridge's readings. */
    static JsonObject lockState(Store store, Store.Lock lock) {
        JsonObject json = new JsonObject();
        json.addProperty("status", motorState(lock.status));
        json.addProperty("doorState", doorState(lock.doorState));
        JsonObject info = new JsonObject();
        info.addProperty("status", "online");
        json.add("info", info);
        BridgeRoutes.of(store).addReadings(lock, json);
        return json;
    }

    static String motorState(String status) {
        switch (status) {
            case "locked":
                return "kAugLockState_Locked";
            case "unlocked":
                return "kAugLockState_Unlocked";
            case "unlatched":
                return "kAugLockState_Unlatched";
            case "secure":
                return "kAugLockState_SecureMode";
            default:
                return "kAugLockState_UnknownStaticPosition";
        }
    }

    static String doorState(String doorState) {
        switch (doorState) {
            case "closed":
                return "kAugDoorState_Closed";
            case "open":
                return "kAugDoorState_Open";
            case "ajar":
                return "kAugDoorState_Ajar";
            default:
                return "kAugDoorState_Unknown";
        }
    }

    /** One activity-feed event (the SDK's StoryOrEventTypeAdapter keys). */
    static JsonObject activity(Store store, Store.Activity activity) {
        JsonObject json = new JsonObject();
        json.addProperty("id", activity.id);
        json.addProperty("timestamp", activity.timestamp);
        json.addProperty("action", activity.action);
        json.addProperty("deviceID", activity.deviceId);
        json.addProperty("deviceType", activity.deviceType);
        json.addProperty("title", activity.title);
        Store.User user = store.users.get(activity.userId);
        if (user != null) {
            JsonObject who = new JsonObject();
            who.addProperty("UserID", user.id);
            who.addProperty("FirstName", user.firstName);
            who.addProperty("LastName", user.lastName);
            json.add("user", who);
        }
        return json;
    }

    /** One entry of the house guest list (the SDK's HouseUserData keys). */
    static JsonObject guest(Store store, Store.House house, Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userID", user.id);
        json.addProperty("userName", user.fullName());
        json.add("credentialIconUrls", new JsonArray());
        json.add("rule", new JsonObject());
        java.util.List<String> identifiers = Store.identifiers(user);
        if (!identifiers.isEmpty()) {
            json.addProperty("identifier", identifiers.get(0));
        }
        int devices = 0;
        for (Store.Lock lock : store.locks.values()) {
            if (house.id.equals(lock.houseId) && lock.users.containsKey(user.id)) {
                devices++;
            }
        }
        json.addProperty("deviceCount", devices);
        return json;
    }
}
