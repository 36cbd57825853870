package com.brabefen.ble2.proto;

import com.brabefen.util.Data;
import com.bradalia.ble2.exceptions.BluetoothException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class lets you specify the Serial Number, Lock ID, and handshake key specific to an
 * individual lock.  It will package this info in the format expected by the OTA code in the lock
 *
 */
public class OtaBluetoothFileInfo
{
    public static final Logger LOG = LoggerFactory.getLogger(OtaBluetoothFileInfo.class);

    protected String serialNumber;
    protected byte[] handshakeKey;
    protected String lockId;
    protected byte[] bytes;

    ////////////////////////////////////////
    // Constants
    ////////////////////////////////////////

    public static final int NUM_BYTES = 68;
    public static final int NUM_BYTES_LOCK_ID = 16;
    public static final int NUM_BYTES_HANDSHAKE_KEY = 16;

    /**
     * Layout, 68 bytes little-endian: 0-10 serial number padded with zeros, 11 its checksum, 12-15
     * unused, 16-31 lock id, 32 its checksum, 33-47 unused, 48-63 handshake key, 64-67 its word
     * checksum.
     */
    public static final int INDEX_SERIAL_NUMBER = 0;
    /**
     * 0 + 11 serial bytes + 1 checksum byte + 4 unused bytes = 16.
     */
    public static final int INDEX_LOCK_ID = INDEX_SERIAL_NUMBER + 11 + 1 + 4;
    public static final int INDEX_HANDSHAKE_KEY = 48;

    public static final int MIN_CHARS_SERIAL_NUMBER = 10;
    public static final int MAX_CHARS_SERIAL_NUMBER = 11;

    ////////////////////////////////////////
    // End Constants
    ////////////////////////////////////////


    public byte[] getBytes()
    {
        return bytes;
    }

    public byte[] getHandshakeKey()
    {
        return handshakeKey;
    }

    public String getLockId()
    {
        return lockId;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public OtaBluetoothFileInfo(String serialNumber, String lockId, byte[] handshakeKey)
    {
        // Serial must be 10 or 11 characters, lock id exactly 32 hex characters, handshake key
        // exactly 16 bytes; any violation throws IllegalArgumentException before anything is
        // stored.
        if(serialNumber == null)
            throw new IllegalArgumentException("serialNumber is null inside OtaBluetoothFileInfo");
        else if(serialNumber.length() < MIN_CHARS_SERIAL_NUMBER || serialNumber.length() > MAX_CHARS_SERIAL_NUMBER)
            throw new IllegalArgumentException(String.format("serialNumber %s is invalid inside OtaBluetoothFileInfo. " +
                    "Serial numbers must be between %d and %d characters", serialNumber, MIN_CHARS_SERIAL_NUMBER, MAX_CHARS_SERIAL_NUMBER));
        else if(lockId == null || lockId.length() != NUM_BYTES_LOCK_ID * 2)
            throw new IllegalArgumentException(String.format("lockId %s is invalid inside OtaBluetoothFileInfo. lockId must " +
                    "be %d hex characters", lockId, NUM_BYTES_LOCK_ID * 2));
        else if(handshakeKey == null || handshakeKey.length != NUM_BYTES_HANDSHAKE_KEY)
            throw new IllegalArgumentException(String.format("handshakeKey is invalid inside OtaBluetoothFileInfo. handshakeKey must " +
                    "be %d bytes", NUM_BYTES_HANDSHAKE_KEY));
        else
        {
            this.serialNumber = serialNumber;
            this.lockId = lockId;
            // The key array is kept by reference, so later changes to the caller's array show in
            // getHandshakeKey but not in the bytes built below.
            this.handshakeKey = handshakeKey;

            bytes = new byte[NUM_BYTES];
            // Positions are set through a Buffer cast so the call binds to Buffer.position(int),
            // present on every runtime, not the ByteBuffer override added in Java 9.
            ByteBuffer bb = ByteBuffer.wrap(bytes);
            // The word checksum at 64-67 is written low byte first; a reader must use the same
            // order.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) bb).position(0);

            //
            // Build up the serial number
            //
            byte[] serialNumberBytes = serialNumber.getBytes(StandardCharsets.UTF_8);
            // An ASCII serial of 10 or 11 characters gives 10 or 11 bytes, so the loop below
            // writes one or zero padding bytes and the checksum lands at index 11.
            bb.put(serialNumberBytes);
            //
            // Pad the serial number with zeros to 11 bytes
            //
            for(int x = serialNumberBytes.length; x < 11; ++x)
                bb.put((byte)0x00);

            //
            // Save the checksum of just the serial number
            //
            bb.put(computeByteChecksum(serialNumberBytes));

            //
            // Build up the lock id
            //
            ((Buffer) bb).position(INDEX_LOCK_ID);
            // 32 hex characters decode to the 16 bytes written at 16-31, which puts the lock id
            // checksum at 32.
            byte[] lockIdBytes = Data.hexToBytes(lockId);
            bb.put(lockIdBytes);

            //
            // Save the checksum of just the lock id
            //
            bb.put(computeByteChecksum(lockIdBytes));

            //
            // Build up the handshake key
            //
            ((Buffer) bb).position(INDEX_HANDSHAKE_KEY);
            bb.put(handshakeKey);

            //
            // Now, save the checksum of the handshake key
            //
            bb.putInt(computeWordChecksum(handshakeKey));

            // 48 + 16 key bytes + 4 checksum bytes must end exactly at 68; any other position
            // means the layout constants disagree.
            if(bb.position() != NUM_BYTES)
                throw new AssertionError(String.format("OtaBluetoothFileInfo constructed the byte array incorrectly.  " +
                        "bytes.position = %d, should be %d", bb.position(), NUM_BYTES));
        }
    }

    /**
     * Instantiate an OtaBluetoothFileInfo object from the byte array given in {@link #getBytes()}
     * @param fileInfoBytes The byte array we will use to create the {@link OtaBluetoothFileInfo} object.
     * @throws IllegalArgumentException if bytes is null
     * @throws IllegalArgumentException if bytes is of size other than {@link #NUM_BYTES}
     */
    public OtaBluetoothFileInfo(byte[] fileInfoBytes) throws BluetoothException
    {
        if(fileInfoBytes == null)
            throw new IllegalArgumentException("bytes array is null inside OtaBluetoothFileInfo constructor");
        else if(fileInfoBytes.length != NUM_BYTES)
            throw new IllegalArgumentException(String.format("bytes.size = %d is not allowed. OtaBluetoothFileInfo only " +
                    "knows how to parse byte arrays of size %d", fileInfoBytes.length, NUM_BYTES));
        else
        {
            // The caller's array is kept, not copied, and is what getBytes returns.
            bytes = fileInfoBytes;

            ByteBuffer bb = ByteBuffer.wrap(bytes);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) bb).position(INDEX_SERIAL_NUMBER);

            //
            // Get the serial number and its checksum, then validate
            //
            byte[] serialNumberBytes = new byte[MAX_CHARS_SERIAL_NUMBER];
            // All 11 bytes are read, so a 10-character serial comes back with a trailing NUL
            // character; the zero pad does not change the byte checksum.
            bb.get(serialNumberBytes);
            serialNumber = new String(serialNumberBytes, StandardCharsets.UTF_8);
            byte checksum = bb.get();
            if(isByteChecksumValid(serialNumberBytes, checksum) == false)
                throw new BluetoothException("Serial number checksum was 0x%s, should be 0x%s", Integer.toHexString(checksum),
                        Integer.toHexString(computeByteChecksum(serialNumberBytes)));

            //
            // Get the lock id and its checksum, then validate
            //
            ((Buffer) bb).position(INDEX_LOCK_ID);
            byte[] lockIdBytes = new byte[NUM_BYTES_LOCK_ID];
            bb.get(lockIdBytes);
            lockId = Data.bytesToHex(lockIdBytes);
            checksum = bb.get();
            if(isByteChecksumValid(lockIdBytes, checksum) == false)
                throw new BluetoothException("LockId checksum was 0x%s, should be 0x%s", Integer.toHexString(checksum),
                        Integer.toHexString(computeByteChecksum(lockIdBytes)));

            //
            // Get the handshake key and its checksum, then validate
            //
            ((Buffer) bb).position(INDEX_HANDSHAKE_KEY);
            // 68 - 48 - 4 = 16 bytes, equal to NUM_BYTES_HANDSHAKE_KEY.
            handshakeKey = new byte[NUM_BYTES - INDEX_HANDSHAKE_KEY - 4];
            bb.get(handshakeKey);
            int intChecksum = bb.getInt();
            if(isWordChecksumValid(handshakeKey, intChecksum) == false)
                throw new BluetoothException("Handshake key checksum was 0x%s, should be 0x%s", Integer.toHexString(intChecksum),
                        Integer.toHexString(computeWordChecksum(handshakeKey)));
        }
    }

    /**
     * Calculate a word checksum for the given byte array
     *
     * @param byteArray
     *            the bytes to compute the checksum of
     * @return the computed int checksum value
     */

    static public int computeWordChecksum(byte[] byteArray)
    {
        int sum = 0;
        ByteBuffer bb = ByteBuffer.wrap(byteArray);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Sums little-endian 32-bit words with silent int overflow. The length must be a multiple
        // of 4, or getInt reads past the end and throws IndexOutOfBoundsException.
        for (int x = 0; x < byteArray.length; x += 4)
            sum += bb.getInt(x);

        // To find the 2's complement, invert the bits and add 1.
        int negatedChecksum = (~sum + 1);

        // Recomputes through the validator so the two methods cannot drift apart unnoticed.
        if (!isWordChecksumValid(byteArray, negatedChecksum))
            throw new AssertionError(String.format("Checksum 0x%s was computed incorrectly on byte array 0x%s. This is " +
                    "a programmer error that needs to be fixed",
                    Integer.toHexString(negatedChecksum), Data.bytesToHex(byteArray)));

        return negatedChecksum;
    }

    /**
     * Compute a single-byte checksum of the values provided
     * @param arrayOfBytes The bytes whose checksum we will compute
     * @return A byte checksum for the given value of arrayOfBytes
     */
    static public byte computeByteChecksum(byte[] arrayOfBytes)
    {
        // Example: bytes 0x01, 0x02 sum to 3, giving checksum 0xFD; 3 + 0xFD = 0x100, whose low
        // byte is 0.
        int sum = 0;
        for (byte b : arrayOfBytes)
            sum = (sum + (b & 0xFF)) & 0xFF;   // Make sure we stay within the 0-255 range

        // To find the 2's complement, invert the bits and add 1.
        byte negatedChecksum = (byte) ((~sum + 1) & 0xFF);
        // Validate the checksum
        if (!isByteChecksumValid(arrayOfBytes, negatedChecksum))
            throw new AssertionError(String.format("Checksum 0x%s is was computed incorrectly on byte array 0x%s. " +
                    "This is a programmer error that needs to be fixed",
                    Integer.toHexString(negatedChecksum), Data.bytesToHex(arrayOfBytes)));

        return negatedChecksum;
    }

    /**
     * Validate a word checksum given an array of byte values
     *
     * @param byteArray
     *            A byte array whose bytes will total along with the checksum value
     * @param negatedCRC
     *            A 2's complement checksum value whose bytes and the byteArray will total
     * @return true if the byteArray + checksum produces a zero value
     */

    static public boolean isWordChecksumValid(byte[] byteArray, int negatedCRC)
    {
        int sum = 0;
        ByteBuffer bb = ByteBuffer.wrap(byteArray);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (int x = 0; x < byteArray.length; x += 4)
            sum += bb.getInt(x);
        // Valid means word sum plus checksum is exactly 0 modulo 2^32.
        return sum + negatedCRC == 0;
    }

    /**
     * Confirm that the checksum is correct for the given byte values
     * @param arrayOfBytes Byte values for which we need to compute a checksum
     * @param checkSumValue The checksum that should equate to the checksum value for the byte values
     * @return True if we have the correct checksum value
     */
    static public boolean isByteChecksumValid(byte[] arrayOfBytes, byte checkSumValue)
    {
        int sum = 0;
        for (byte b : arrayOfBytes)
            sum = (sum + (b & 0xFF)) & 0xFF;
        // checkSumValue is a signed byte, so 0xFD arrives as -3; sign extension keeps the low 8
        // bits, and 3 + -3 masks to 0 just as 3 + 0xFD does.
        return ((sum + checkSumValue) & 0xFF) == 0;
    }
}
