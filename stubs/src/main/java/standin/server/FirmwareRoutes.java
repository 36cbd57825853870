package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: a lock's firmware over Bluetooth. The server holds firmware
 * images by chip (StandInServer.putLockFirmware). GET locks/{lockID}/firmware/?{chip}={version}
 * takes the version the lock reports for each chip (the lock's primary chip's becomes its current
 * firmware version) and answers {updateInfo: [{chip, version, githash}]} with the newest image of
 * each chip that is newer; GET locks/{lockID}/firmware/{chip}/{version} is that image. A lock's
 * built-in Wi-Fi module (StandInServer.makeWifiModule) reports its chips' versions and installs
 * the newest images on the remote OTA operation.
 */
final class FirmwareRoutes {

    private final StandInServer server;
    private final Store store;

    private FirmwareRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        FirmwareRoutes routes = new FirmwareRoutes(server);
        server.router().add("GET", "/locks/{lockID}/firmware", routes::updates);
        server.router().add("GET", "/locks/{lockID}/firmware/{chip}/{version}", routes::image);
        server.router().add("GET", "/remotedevices/{type}/locks/{lockID}/firmware", routes::moduleFirmware);
    }

    /**
     * GET remotedevices/{type}/locks/{lockID}/firmware, for a lock's built-in Wi-Fi module:
     * {updateInfo: [{chipName, version, status, nextVersion, supportedMethods}]}, each chip
     * "upgradable" to the newest image held for its name when that is newer, else "upToDate".
     */
    private Reply moduleFirmware(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject module = wifiModule(store, lock);
        if (module == null || !"azureDragonModule".equals(call.param("type"))) {
            throw ApiException.notFound("no " + call.param("type") + " on lock " + lock.id);
        }
        JsonArray chips = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> chip : module.getAsJsonObject("firmware").entrySet()) {
            String version = chip.getValue().getAsString();
            String newest = newest(store, chip.getKey(), version);
            JsonObject info = new JsonObject();
            info.addProperty("chipName", chip.getKey());
            info.addProperty("version", version);
            info.addProperty("status", newest == null ? "upToDate" : "upgradable");
            if (newest != null) {
                info.addProperty("nextVersion", newest);
            }
            JsonArray methods = new JsonArray();
            methods.add("wifi");
            info.add("supportedMethods", methods);
            chips.add(info);
        }
        JsonObject body = new JsonObject();
        body.add("updateInfo", chips);
        return Reply.ok(body);
    }

    /**
     * The remote OTA operation (remoteoperate/{lockID}/ota): the lock's Wi-Fi module installs the
     * newest image held for each of its chips; the primary chip's becomes the lock's firmware version.
     * Returns false when the lock has no such module.
     */
    static boolean remoteOta(Store store, Store.Lock lock) {
        JsonObject module = wifiModule(store, lock);
        if (module == null) {
            return false;
        }
        JsonObject firmware = module.getAsJsonObject("firmware");
        for (String chip : new java.util.ArrayList<>(firmware.keySet())) {
            String newest = newest(store, chip, firmware.get(chip).getAsString());
            if (newest != null) {
                firmware.addProperty(chip, newest);
                if ("LOCK_PRIMARY".equals(chip)) {
                    lock.firmwareVersion = newest;
                }
            }
        }
        lock.updated = System.currentTimeMillis();
        return true;
    }

    private static JsonObject wifiModule(Store store, Store.Lock lock) {
        return lock.serialNumber == null ? null : store.wifiModules.get(lock.serialNumber);
    }

    /** The newest image version held for the chip that is newer than the given one, or null. */
    private static String newest(Store store, String chip, String version) {
        String newest = null;
        for (String offered : store.lockFirmware.getOrDefault(chip, Map.of()).keySet()) {
            if (DeviceRoutes.compareVersions(offered, version) > 0
                    && (newest == null || DeviceRoutes.compareVersions(offered, newest) > 0)) {
                newest = offered;
            }
        }
        return newest;
    }

    private Reply updates(Call call) {
        Store.Lock lock = Access.lock(store, call.param("lockID"), server.user(call));
        JsonObject chipSets = lock.capabilities.has("chipSets") && lock.capabilities.get("chipSets").isJsonObject()
                ? lock.capabilities.getAsJsonObject("chipSets") : new JsonObject();
        String primary = chipSets.has("primary") ? chipSets.get("primary").getAsString() : null;
        JsonArray updates = new JsonArray();
        for (Map.Entry<String, List<String>> entry : call.query.entrySet()) {
            String chip = entry.getKey();
            String version = entry.getValue().isEmpty() ? "" : entry.getValue().get(0);
            if (chip.equals(primary)) {
                lock.firmwareVersion = version;
            }
            String newest = null;
            for (String offered : store.lockFirmware.getOrDefault(chip, Map.of()).keySet()) {
                if (DeviceRoutes.compareVersions(offered, version) > 0
                        && (newest == null || DeviceRoutes.compareVersions(offered, newest) > 0)) {
                    newest = offered;
                }
            }
            if (newest != null) {
                JsonObject update = new JsonObject();
                update.addProperty("chip", chip);
                update.addProperty("version", newest);
                update.addProperty("githash", Integer.toHexString(java.util.Arrays.hashCode(store.lockFirmware.get(chip).get(newest))));
                updates.add(update);
            }
        }
        JsonObject body = new JsonObject();
        body.add("updateInfo", updates);
        return Reply.ok(body);
    }

    private Reply image(Call call) {
        Access.lock(store, call.param("lockID"), server.user(call));
        byte[] image = store.lockFirmware.getOrDefault(call.param("chip"), Map.of()).get(call.param("version"));
        if (image == null) {
            throw ApiException.notFound("no firmware " + call.param("chip") + " " + call.param("version"));
        }
        return Reply.bytes(image);
    }
}
