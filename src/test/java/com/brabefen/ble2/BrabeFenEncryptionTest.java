/*
 * Both ends start from the same 16-byte session key. The unlock is built with AugustLockProtocol
 * and encrypted by the phone, and the lock's answer to that ciphertext is a list of encrypted
 * packets. The phone decrypts the first two, and read turns each into JSON.
 */
package com.brabefen.ble2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brabefen.ble2.proto.LockState;
import com.bradalia.ble2.proto.AugustLockProtocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/** An unlock command built and encrypted by the app reaches the lock, and the lock's encrypted replies read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrabeFenEncryptionTest {

    @Test
    public void encryptedUnlockIsAnsweredAndTheNewStateReadBack() throws Exception {
        // The same bytes go to the phone's ciphers and the lock's session, so each side can read
        // the other's packets.
        byte[] sessionKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        BrabeFenEncryption phone = new BrabeFenEncryption();
        phone.initCiphers(sessionKey);
        StandInLock lock = new StandInLock("0123456789ABCDEF0123456789ABCDEF", "00:11:22:33:44:55");
        lock.startSession(sessionKey, 0);

        ByteBuffer unlock = AugustLockProtocol.prepareCommandBuffer();
        // augLockCmdUnlock fills the buffer and returns a status that validateResult checks before
        // anything is encrypted.
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdUnlock(unlock));
        List<byte[]> replies = lock.onDataWrite(phone.encryptDataPacket(unlock));

        // Two replies are expected in order: the unlock's own answer, then a state report; fewer
        // would throw IndexOutOfBoundsException.
        JSONObject reply = read(phone.decryptDataPacket(replies.get(0)));
        assertEquals("Unlock", reply.getJSONObject("header").getString("command"));
        assertEquals("COMM_SUCCESS", reply.getJSONObject("payload").getString("error"));
        assertEquals(LockState.Unlocked, LockState.fromJson(read(phone.decryptDataPacket(replies.get(1)))));
    }

    private static JSONObject read(byte[] packet) throws Exception {
        ByteBuffer in = ByteBuffer.allocateDirect(packet.length);
        in.put(packet);
        ByteBuffer out = ByteBuffer.allocateDirect(512);
        // The protocol parser writes the decrypted reply's text into out.
        AugustLockProtocol.validateResult(AugustLockProtocol.parseResponsePacket(in, out));
        byte[] text = new byte[512];
        out.get(text);
        // The JSON text is taken up to the first zero byte, so the unused rest of the 512 bytes is
        // ignored.
        int end = 0;
        while (text[end] != 0) end++;
        return new JSONObject(new String(text, 0, end, StandardCharsets.UTF_8));
    }
}
