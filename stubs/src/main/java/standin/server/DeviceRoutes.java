package standin.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: the endpoints of a lock's add-on devices other than window
 * actuators. Door-position sensors: associating one with a lock (as the app's sensor setup does),
 * reading it, and changing its mode; the key the sensor is set up with for its lock (made on first
 * request and kept), the firmware version it reports (answered with the newest image the server
 * holds for sensors, if newer), that image, and removing it. A sensor belongs to a lock; the lock's users read
 * it, its owners change it.
 */
public final class DeviceRoutes {

    static final String[] MODES = {"disabled", "magnet", "tilt"};

    private final StandInServer server;
    private final Store store;
    /** Door-position sensors by ID. */
    private final Map<String, Sensor> sensors = new LinkedHashMap<>();

    private static final class Sensor {
        final String id;
        final String serialNumber;
        final String lockId;
        String location;
        String mode;
        String firmware = "1.0.0";
        int battery = 100;
        /** The handshake key the sensor is given for its lock (hex), made on first request, and its slot. */
        String offlineKey;
        final int offlineKeySlot = 1;
        final long updated = System.currentTimeMillis();

        Sensor(String id, String serialNumber, String lockId) {
            this.id = id;
            this.serialNumber = serialNumber;
            this.lockId = lockId;
        }
    }

    private DeviceRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        DeviceRoutes routes = new DeviceRoutes(server);
        Router router = server.router();
        router.add("POST", "/doorpositionsensors", routes::associateSensor);
        router.add("GET", "/doorpositionsensors/{dpsID}", routes::sensor);
        router.add("PUT", "/doorpositionsensors/{dpsID}/settings", routes::sensorSettings);
        router.add("GET", "/doorpositionsensors/{dpsID}/offlinekeysetup", routes::offlineKeySetup);
        router.add("DELETE", "/doorpositionsensors/{dpsID}", routes::removeSensor);
        router.add("GET", "/doorpositionsensors/{dpsID}/latest-firmware/{version}", routes::latestFirmware);
        router.add("GET", "/doorpositionsensors/{dpsID}/get-firmware/{version}", routes::firmwareImage);
    }

    /**
     * POST doorpositionsensors {lockID, serialNumber, houseID, location, settings: {mode}}: an owner
     * of the lock associates a sensor with it; a serial number is on one lock at a time.
     */
    private Reply associateSensor(Call call) {
        Store.User me = server.user(call);
        Store.Lock lock = Access.ownedLock(store, call.requireStr("lockID"), me);
        String serial = call.requireStr("serialNumber");
        for (Sensor sensor : sensors.values()) {
            if (sensor.serialNumber.equals(serial)) {
                throw ApiException.conflict("the sensor is associated with a lock already");
            }
        }
        Sensor sensor = new Sensor(store.newId(), serial, lock.id);
        sensor.location = call.str("location");
        JsonObject settings = call.body().has("settings") && call.body().get("settings").isJsonObject()
                ? call.body().getAsJsonObject("settings") : new JsonObject();
        sensor.mode = mode(settings.has("mode") ? settings.get("mode").getAsString() : "disabled");
        sensors.put(sensor.id, sensor);
        return Reply.ok(view(sensor));
    }

    /** GET doorpositionsensors/{dpsID}: the sensor, for the users of its lock. */
    private Reply sensor(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Access.lock(store, sensor.lockId, server.user(call));
        return Reply.ok(view(sensor));
    }

    /** PUT doorpositionsensors/{dpsID}/settings {mode}: an owner of the lock changes the mode. */
    private Reply sensorSettings(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Access.ownedLock(store, sensor.lockId, server.user(call));
        sensor.mode = mode(call.requireStr("mode"));
        return Reply.success();
    }

    /**
     * GET doorpositionsensors/{dpsID}/offlinekeysetup: for an owner of the lock, the lock's
     * Bluetooth address and the handshake key (with its slot) the sensor is to hold for it.
     */
    private Reply offlineKeySetup(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Store.Lock lock = Access.ownedLock(store, sensor.lockId, server.user(call));
        if (sensor.offlineKey == null) {
            byte[] key = new byte[16];
            store.random.nextBytes(key);
            sensor.offlineKey = java.util.HexFormat.of().formatHex(key).toUpperCase();
        }
        JsonObject handshakeKey = new JsonObject();
        handshakeKey.addProperty("slot", Integer.toString(sensor.offlineKeySlot));
        handshakeKey.addProperty("key", sensor.offlineKey);
        JsonObject body = new JsonObject();
        body.addProperty("lockBleMacAddress", lock.macAddress == null ? "" : lock.macAddress);
        body.add("handshakeKey", handshakeKey);
        return Reply.ok(body);
    }

    /** DELETE doorpositionsensors/{dpsID}: an owner of the lock removes the sensor. */
    private Reply removeSensor(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Access.ownedLock(store, sensor.lockId, server.user(call));
        sensors.remove(sensor.id);
        return Reply.success();
    }

    /**
     * GET doorpositionsensors/{dpsID}/latest-firmware/{version}: the sensor runs {version} (kept);
     * answers {updateInfo: {version}} with the newest image the server holds for sensors when it
     * is newer, else an empty version.
     */
    private Reply latestFirmware(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Access.lock(store, sensor.lockId, server.user(call));
        sensor.firmware = call.param("version");
        String newest = "";
        for (String version : store.doorSensorFirmware.keySet()) {
            if (compareVersions(version, sensor.firmware) > 0 && (newest.isEmpty() || compareVersions(version, newest) > 0)) {
                newest = version;
            }
        }
        JsonObject updateInfo = new JsonObject();
        updateInfo.addProperty("version", newest);
        JsonObject body = new JsonObject();
        body.add("updateInfo", updateInfo);
        return Reply.ok(body);
    }

    /** GET doorpositionsensors/{dpsID}/get-firmware/{version}: the image of that version, for the lock's users. */
    private Reply firmwareImage(Call call) {
        Sensor sensor = sensor(call.param("dpsID"));
        Access.lock(store, sensor.lockId, server.user(call));
        byte[] image = store.doorSensorFirmware.get(call.param("version"));
        if (image == null) {
            throw ApiException.notFound("no sensor firmware " + call.param("version"));
        }
        return Reply.bytes(image);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Sensor sensor(String id) {
        Sensor sensor = sensors.get(id);
        if (sensor == null) {
            throw ApiException.notFound("no door-position sensor " + id);
        }
        return sensor;
    }

    private static String mode(String mode) {
        for (String known : MODES) {
            if (known.equals(mode)) {
                return mode;
            }
        }
        throw ApiException.badRequest("unknown mode " + mode);
    }

    private JsonObject view(Sensor sensor) {
        Store.Lock lock = store.locks.get(sensor.lockId);
        JsonObject json = new JsonObject();
        json.addProperty("_id", sensor.id);
        json.addProperty("serialNumber", sensor.serialNumber);
        json.addProperty("lockID", sensor.lockId);
        json.addProperty("houseID", lock == null ? "" : lock.houseId);
        json.addProperty("location", sensor.location == null ? "" : sensor.location);
        JsonObject settings = new JsonObject();
        settings.addProperty("mode", sensor.mode);
        json.add("settings", settings);
        JsonObject battery = new JsonObject();
        battery.addProperty("updatedAt", java.time.Instant.ofEpochMilli(sensor.updated).toString());
        battery.addProperty("level", sensor.battery);
        battery.addProperty("state", sensor.battery >= 80 ? "full" : sensor.battery >= 20 ? "medium" : "low");
        battery.addProperty("icon", "");
        json.add("batteryInfo", battery);
        json.addProperty("currentFirmwareVersion", sensor.firmware);
        json.addProperty("batteryRaw", sensor.battery);
        return json;
    }
}
