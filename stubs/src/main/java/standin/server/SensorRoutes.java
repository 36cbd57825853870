package standin.server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server: the online Bluetooth handshake of the devices that hold no
 * user key of their own before set-up (door-position sensors), which the server conducts with the
 * key the device was made with (StandInServer.makeBleDevice). PUT ble/initiatecomm/{serial}
 * {mRand1, mRand2} answers the key-exchange packet for the device, encrypted under that key
 * (AES-128-CBC, zero IV, bytes 0..15; checksum at 16, the key's slot 0 in clear at 17); PUT
 * ble/sessionkey/{serial} {deviceBleResponse} reads the device's randoms from its answer and
 * returns the session key (the phone's two randoms and the device's two, little-endian ints).
 */
final class SensorRoutes {

    private final StandInServer server;
    private final Store store;

    private SensorRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        SensorRoutes routes = new SensorRoutes(server);
        server.router().add("PUT", "/ble/initiatecomm/{serialNumber}", routes::initiate);
        server.router().add("PUT", "/ble/sessionkey/{serialNumber}", routes::sessionKey);
    }

    private byte[] factoryKey(String serial) {
        byte[] key = store.bleFactoryKeys.get(serial);
        if (key == null) {
            throw ApiException.notFound("no Bluetooth device " + serial);
        }
        return key;
    }

    private Reply initiate(Call call) {
        server.user(call);
        String serial = call.param("serialNumber");
        byte[] key = factoryKey(serial);
        int rand1 = call.body().get("mRand1").getAsInt();
        int rand2 = call.body().get("mRand2").getAsInt();
        store.bleHandshakes.put(serial, new int[]{rand1, rand2});
        JsonObject body = new JsonObject();
        body.addProperty("packet", keyExchangePacket(key, rand1, rand2));
        return Reply.ok(body);
    }

    private Reply sessionKey(Call call) {
        server.user(call);
        String serial = call.param("serialNumber");
        byte[] key = factoryKey(serial);
        int[] mine = store.bleHandshakes.remove(serial);
        if (mine == null) {
            throw ApiException.badRequest("no handshake begun with " + serial);
        }
        ByteBuffer theirs = deviceRands(key, call.requireStr("deviceBleResponse"));
        byte[] session = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(mine[0]).putInt(mine[1]).putInt(theirs.getInt()).putInt(theirs.getInt()).array();
        JsonObject body = new JsonObject();
        body.addProperty("sessionkey", HexFormat.of().formatHex(session).toUpperCase());
        return Reply.ok(body);
    }

    /** The phone's key-exchange packet for a device made with {@code key}, as hex. */
    static String keyExchangePacket(byte[] key, int rand1, int rand2) {
        byte[] packet = new byte[18];
        packet[0] = 1; // SEC_MOBILE_TO_LOCK_KEY_EXCHANGE
        ByteBuffer.wrap(packet, 1, 8).order(ByteOrder.LITTLE_ENDIAN).putInt(rand1).putInt(rand2);
        packet[16] = checksum(packet);
        packet[17] = 0;
        crypt(Cipher.ENCRYPT_MODE, key, packet);
        return HexFormat.of().formatHex(packet).toUpperCase();
    }

    /** The device's two randoms (little-endian ints) from its hex answer to the key exchange. */
    static ByteBuffer deviceRands(byte[] key, String hexAnswer) {
        byte[] answer = HexFormat.of().parseHex(hexAnswer);
        if (answer.length < 18) {
            throw ApiException.badRequest("short device answer");
        }
        crypt(Cipher.DECRYPT_MODE, key, answer);
        if (answer[0] != 2 || checksum(answer) != answer[16]) { // SEC_LOCK_TO_MOBILE_KEY_EXCHANGE
            throw ApiException.badRequest("the device did not answer the key exchange");
        }
        return ByteBuffer.wrap(answer, 1, 8).order(ByteOrder.LITTLE_ENDIAN);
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
