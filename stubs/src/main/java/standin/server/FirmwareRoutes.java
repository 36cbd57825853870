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
 * each chip that is newer; GET locks/{lockID}/firmware/{chip}/{version} is that image.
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
