package standin.server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
        byte[] packet = new byte[18];
        packet[0] = 1; // SEC_MOBILE_TO_LOCK_KEY_EXCHANGE
        ByteBuffer.wrap(packet, 1, 8).order(ByteOrder.LITTLE_ENDIAN).putInt(rand1).putInt(rand2);
        packet[16] = checksum(packet);
        packet[17] = 0;
        crypt(Cipher.ENCRYPT_MODE, key, packet);
        JsonObject body = new JsonObject();
        body.addProperty("packet", HexFormat.of().formatHex(packet).toUpperCase());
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
        byte[] answer = HexFormat.of().parseHex(call.requireStr("LockResponse"));
        if (answer.length < 18) {
            throw ApiException.badRequest("short lock answer");
        }
        crypt(Cipher.DECRYPT_MODE, key, answer);
        if (answer[0] != 2 || checksum(answer) != answer[16]) { // SEC_LOCK_TO_MOBILE_KEY_EXCHANGE
            throw ApiException.badRequest("the lock did not answer the key exchange");
        }
        ByteBuffer theirs = ByteBuffer.wrap(answer, 1, 8).order(ByteOrder.LITTLE_ENDIAN);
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

    private static byte checksum(byte[] packet) {
        int sum = 0;
        for (int i = 0; i < 16; i++) sum += packet[i];
        return (byte) -sum;
    }

    private static void crypt(int mode, byte[] key, byte[] packet) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            byte[] out = cipher.doFinal(packet, 0, 16);
            System.arraycopy(out, 0, packet, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
