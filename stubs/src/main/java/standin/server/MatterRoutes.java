package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: a lock's Matter commissioning (GET
 * devices/{serialNumber}/matter-commissioning) and the Matter fabrics it is in (GET
 * devices/{serialNumber}/matter/fabrics), for the lock's users. The lock's manual pairing
 * code, which its maker gives each Matter lock, is made on first request (11 digits) and kept by
 * serial number; the Matter app that commissions the lock is outside the app: the lock reports
 * the fabrics it joins and leaves (StandInServer.addMatterFabric, leaveMatterFabrics).
 */
final class MatterRoutes {

    private final StandInServer server;
    /** Each lock's manual pairing code by serial number. */
    private final Map<String, String> pairingCodes = new HashMap<>();

    private MatterRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        MatterRoutes routes = new MatterRoutes(server);
        server.router().add("GET", "/devices/{serialNumber}/matter-commissioning", routes::commissioning);
        server.router().add("GET", "/devices/{serialNumber}/matter/fabrics", routes::fabrics);
    }

    /** GET devices/{serialNumber}/matter-commissioning: {manualPairingCode, matterLogo}. */
    private Reply commissioning(Call call) {
        String serial = call.param("serialNumber");
        usersLock(call, serial);
        JsonObject body = new JsonObject();
        body.addProperty("manualPairingCode", pairingCodes.computeIfAbsent(serial,
                s -> String.format("%011d", (server.store.random.nextLong() & Long.MAX_VALUE) % 100_000_000_000L)));
        body.addProperty("matterLogo", "");
        return Reply.ok(body);
    }

    /** GET devices/{serialNumber}/matter/fabrics: [{deviceLocalFabricID, vendorID, vendorName}]. */
    private Reply fabrics(Call call) {
        Store.Lock lock = usersLock(call, call.param("serialNumber"));
        JsonArray fabrics = new JsonArray();
        if (lock.matterFabrics != null) {
            lock.matterFabrics.forEach(fabric -> fabrics.add(fabric.deepCopy()));
        }
        return Reply.ok(fabrics);
    }

    /** The lock with the serial number, if the caller is one of its users or its house's. */
    private Store.Lock usersLock(Call call, String serial) {
        Store.User me = server.user(call);
        Store.Lock lock = server.store.lockBySerial(serial);
        Store.House house = lock == null || lock.houseId == null ? null : server.store.houses.get(lock.houseId);
        if (lock == null || !(lock.users.containsKey(me.id) || house != null && house.users.containsKey(me.id))) {
            throw ApiException.notFound("no lock " + serial);
        }
        return lock;
    }
}
