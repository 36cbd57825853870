package standin.server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;

/**
 * Stand-in for the app's API server: the online Bluetooth handshake with a lock, which the server
 * conducts with the key the lock was made with (StandInServer.makeBleDevice, by lock id, held by
 * the lock in slot 0). PUT locks/initiatecomm/{lockID} {mRand1, mRand2} answers the key-exchange
 * packet for the lock, encrypted under that key (AES-128-CBC, zero IV, bytes 0..15; checksum at
 * 16, slot 0 in clear at 17); PUT locks/getlockrands/{lockID} {LockResponse} reads the lock's
 * randoms from its answer and returns them {lRand1, lRand2, slot}. PUT
 * locks/timeadjustment/{lockID}/{old}/{new} records the clock the app set on the lock.
 */
final class LockHandshakeRoutes {

    private final StandInServer server;
    private final Store store;

    private LockHandshakeRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        LockHandshakeRoutes routes = new LockHandshakeRoutes(server);
        server.router().add("PUT", "/locks/initiatecomm/{lockID}", routes::initiate);
        server.router().add("PUT", "/locks/getlockrands/{lockID}", routes::lockRands);
        server.router().add("PUT", "/locks/timeadjustment/{lockID}/{oldTimestamp}/{newTimestamp}", routes::timeAdjusted);
    }

    private byte[] factoryKey(String lockId) {
        synchronized (store) {
            byte[] key = store.bleFactoryKeys.get(lockId.toUpperCase());
            if (key == null) {
                throw ApiException.notFound("no lock " + lockId);
            }
            return key;
        }
    }

    private Reply initiate(Call call) {
        server.user(call);
        String lockId = call.param("lockID").toUpperCase();
        byte[] key = factoryKey(lockId);
        int rand1 = call.body().get("mRand1").getAsInt();
        int rand2 = call.body().get("mRand2").getAsInt();
        synchronized (store) {
            store.bleHandshakes.put(lockId, new int[]{rand1, rand2});
        }
        JsonObject body = new JsonObject();
        body.addProperty("packet", SensorRoutes.keyExchangePacket(key, rand1, rand2));
        return Reply.ok(body);
    }

    private Reply lockRands(Call call) {
        server.user(call);
        String lockId = call.param("lockID").toUpperCase();
        byte[] key = factoryKey(lockId);
        synchronized (store) {
            if (store.bleHandshakes.remove(lockId) == null) {
                throw ApiException.badRequest("no handshake begun with " + lockId);
            }
        }
        ByteBuffer theirs = SensorRoutes.deviceRands(key, call.requireStr("LockResponse"));
        JsonObject body = new JsonObject();
        body.addProperty("lRand1", theirs.getInt());
        body.addProperty("lRand2", theirs.getInt());
        body.addProperty("slot", 0);
        return Reply.ok(body);
    }

    private Reply timeAdjusted(Call call) {
        Store.User me = server.user(call);
        synchronized (store) {
            Store.Lock lock = Access.lock(store, call.param("lockID"), me);
            lock.clockSetTo = Long.parseLong(call.param("newTimestamp"));
            lock.updated = System.currentTimeMillis();
        }
        return Reply.success();
    }
}
