package standin.ble;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for a Bluetooth keypad: the keypad's side of its secure layer, and what it keeps
 * (the lock it is set up with and that lock's handshake key, its own handshake key, its
 * parameters and registered fingerprints, its firmware version). Its radio is
 * {@link StandInKeypadRadio}.
 * <p>
 * Packets are 16 bytes. The phone opens with HELLO (0x01, its random C, AES-128-ECB with the
 * keypad's handshake key); the keypad answers HELLO_RESPONSE (0x02, its random K, C[0..3]).
 * The session key is ECB(handshake key, C || K); the phone's packets are AES-128-CBC from IV
 * C || K, the keypad's from IV K || C, each a continuing chain for the session. Commands:
 * SET_PARAM 0x10 [1] parameter [2..5] value [6..13] fingerprint; lock id 0x20/0x21, lock
 * handshake key 0x22/0x23, keypad handshake key 0x24/0x25 (bytes 0..7 / 8..15 in [1..8]);
 * HANGUP 0x30. Replies: [0] 0x80 | command, [1] status 0, and for SET_PARAM [2] parameter,
 * [3..4] slot, [5..15] data (a fingerprint's key code one digit a nibble, or the firmware
 * version text).
 * <p>
 * Firmware comes on the OTA service, on a link with an open session: START (0x01, [1..4] the
 * image's size, [5..8] its CRC-32, little-endian) answered 0x81 [1] status; data packets ([0..1]
 * sequence number, then up to 18 bytes at offset sequence * 18) each acknowledged with their
 * sequence number; VERIFY (0x02) answered 0x82 [1] 0 when size and CRC-32 match, and the keypad
 * then runs the image: its first three bytes are the version (major, minor, patch).
 */
public class StandInKeypad {

    /** Parameter numbers on the wire (the keypad's parameter table). */
    public static final int FACTORY_RESET = 2;
    public static final int FINGERPRINT_REGISTER = 5;
    public static final int FINGERPRINT_REMOVE = 6;
    public static final int GET_FW_VERSION = 7;

    public final String serialNumber;
    public final String bluetoothAddress;
    public volatile String firmwareVersion = "1.90.0";
    /** The key the phone must open a session with (the manufacturing key, then the one set up). */
    public volatile byte[] handshakeKey;
    /** The lock's id (upper-case hex) the keypad was set up with, or null. */
    public volatile String lockId;
    public volatile byte[] lockHandshakeKey;
    /** Set by the HANGUP that ends a set-up which gave the keypad a lock. */
    public volatile boolean configured;
    public final Map<Integer, Integer> parameters = new ConcurrentHashMap<>();
    /** Registered fingerprints: slot to key code. */
    public final Map<Integer, String> fingerprints = new ConcurrentHashMap<>();
    /** Sessions the phone opened with the keypad's handshake key. */
    public volatile int sessions;

    private final SecureRandom random = new SecureRandom();
    private byte[] incoming;
    private int incomingCrc;
    private int received;
    private int nextSequence;
    private final byte[] pendingLock = new byte[16];
    private final byte[] pendingLockKey = new byte[16];
    private final byte[] pendingKeypadKey = new byte[16];
    private Cipher fromPhone;
    private Cipher toPhone;

    public StandInKeypad(String serialNumber, String bluetoothAddress, byte[] handshakeKey) {
        this.serialNumber = serialNumber;
        this.bluetoothAddress = bluetoothAddress;
        this.handshakeKey = handshakeKey.clone();
    }

    /** The link dropped: the next packet must open a new session. */
    public synchronized void endSession() {
        fromPhone = null;
        toPhone = null;
    }

    /** A packet the phone wrote on the secure write characteristic; the keypad's answers. */
    public synchronized List<byte[]> onSecureWrite(byte[] packet) {
        List<byte[]> replies = new ArrayList<>();
        if (packet.length < 16) {
            return replies;
        }
        try {
            if (fromPhone == null) {
                byte[] hello = ecb(Cipher.DECRYPT_MODE, handshakeKey, Arrays.copyOf(packet, 16));
                if (hello[0] != 0x01) {
                    return replies;
                }
                byte[] c = Arrays.copyOfRange(hello, 1, 9);
                byte[] k = new byte[8];
                random.nextBytes(k);
                byte[] answer = new byte[16];
                answer[0] = 0x02;
                System.arraycopy(k, 0, answer, 1, 8);
                System.arraycopy(c, 0, answer, 9, 4);
                replies.add(ecb(Cipher.ENCRYPT_MODE, handshakeKey, answer));
                byte[] ck = concat(c, k);
                SecretKeySpec session = new SecretKeySpec(ecb(Cipher.ENCRYPT_MODE, handshakeKey, ck), "AES");
                fromPhone = Cipher.getInstance("AES/CBC/NoPadding");
                fromPhone.init(Cipher.DECRYPT_MODE, session, new IvParameterSpec(ck));
                toPhone = Cipher.getInstance("AES/CBC/NoPadding");
                toPhone.init(Cipher.ENCRYPT_MODE, session, new IvParameterSpec(concat(k, c)));
                sessions++;
                return replies;
            }
            byte[] command = fromPhone.update(Arrays.copyOf(packet, 16));
            byte[] reply = new byte[16];
            reply[0] = (byte) (0x80 | command[0]);
            switch (command[0]) {
                case 0x10:
                    setParameter(command, reply);
                    break;
                case 0x20: case 0x21:
                    System.arraycopy(command, 1, pendingLock, 8 * (command[0] - 0x20), 8);
                    if (command[0] == 0x21) lockId = HexFormat.of().withUpperCase().formatHex(pendingLock);
                    break;
                case 0x22: case 0x23:
                    System.arraycopy(command, 1, pendingLockKey, 8 * (command[0] - 0x22), 8);
                    if (command[0] == 0x23) lockHandshakeKey = pendingLockKey.clone();
                    break;
                case 0x24: case 0x25:
                    System.arraycopy(command, 1, pendingKeypadKey, 8 * (command[0] - 0x24), 8);
                    // Takes effect from the next session.
                    if (command[0] == 0x25) handshakeKey = pendingKeypadKey.clone();
                    break;
                case 0x30:
                    configured = lockId != null && lockHandshakeKey != null;
                    break;
                default:
                    reply[1] = 1;
                    break;
            }
            replies.add(toPhone.update(reply));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    /** A packet the phone wrote on the OTA command characteristic; the keypad's answer, or null. */
    public synchronized byte[] onOtaCommand(byte[] packet) {
        if (fromPhone == null || packet.length < 1) {
            return null;
        }
        byte[] reply = new byte[2];
        reply[0] = (byte) (0x80 | packet[0]);
        if (packet[0] == 0x01 && packet.length >= 9) {
            int size = littleEndian(packet, 1);
            incoming = size > 0 && size <= 1 << 20 ? new byte[size] : null;
            incomingCrc = littleEndian(packet, 5);
            received = 0;
            nextSequence = 0;
            reply[1] = (byte) (incoming == null ? 1 : 0);
        } else if (packet[0] == 0x02 && incoming != null) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(incoming);
            boolean whole = received == incoming.length && (int) crc.getValue() == incomingCrc;
            if (whole) {
                firmwareVersion = (incoming[0] & 0xFF) + "." + (incoming[1] & 0xFF) + "." + (incoming[2] & 0xFF);
            }
            reply[1] = (byte) (whole ? 0 : 1);
            incoming = null;
        } else {
            reply[1] = 1;
        }
        return reply;
    }

    /** A packet on the OTA data characteristic: its acknowledgement, or null if out of order. */
    public synchronized byte[] onOtaData(byte[] packet) {
        int sequence = packet.length < 2 ? -1 : (packet[0] & 0xFF) | (packet[1] & 0xFF) << 8;
        int offset = sequence * 18;
        if (fromPhone == null || incoming == null || sequence != nextSequence || packet.length > 20
                || offset + packet.length - 2 > incoming.length) {
            return null;
        }
        System.arraycopy(packet, 2, incoming, offset, packet.length - 2);
        received = offset + packet.length - 2;
        nextSequence++;
        return new byte[]{packet[0], packet[1]};
    }

    private static int littleEndian(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8 | (bytes[at + 2] & 0xFF) << 16 | (bytes[at + 3] & 0xFF) << 24;
    }

    private void setParameter(byte[] command, byte[] reply) {
        int param = command[1] & 0xFF;
        int value = (command[2] & 0xFF) | (command[3] & 0xFF) << 8 | (command[4] & 0xFF) << 16 | (command[5] & 0xFF) << 24;
        reply[2] = (byte) param;
        switch (param) {
            case GET_FW_VERSION: {
                byte[] text = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(text, 0, reply, 5, Math.min(text.length, 11));
                break;
            }
            case FINGERPRINT_REGISTER: {
                // The keypad enrols the finger in the slot asked for and gives it a key code.
                String code = String.format("%06d", random.nextInt(1_000_000));
                fingerprints.put(value, code);
                reply[3] = (byte) value;
                reply[4] = (byte) (value >> 8);
                Arrays.fill(reply, 5, 16, (byte) 0xFF);
                for (int i = 0; i < code.length(); i++) {
                    int digit = code.charAt(i) - '0';
                    int at = 5 + i / 2;
                    reply[at] = (byte) (i % 2 == 0 ? (digit << 4) | 0xF : (reply[at] & 0xF0) | digit);
                }
                break;
            }
            case FINGERPRINT_REMOVE:
                fingerprints.remove(value);
                reply[3] = (byte) value;
                reply[4] = (byte) (value >> 8);
                break;
            case FACTORY_RESET:
                lockId = null;
                lockHandshakeKey = null;
                configured = false;
                parameters.clear();
                fingerprints.clear();
                break;
            default:
                parameters.put(param, value);
                break;
        }
    }

    private static byte[] ecb(int mode, byte[] key, byte[] block) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(block);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
