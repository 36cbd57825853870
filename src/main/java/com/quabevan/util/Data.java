/*
 * Static byte helpers: upper-case hex encoding and decoding, copying byte ranges or a ByteBuffer
 * into new arrays, and stream copying that logs failures and returns false instead of throwing.
 */
package com.quabevan.util;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Data {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static final Logger logger = LoggerFactory.getLogger(Data.class);

    /**
     * Null gives null and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            return bytesToHex(bytes, 0, bytes.length);
        }
    }

    public static boolean copyStreams(InputStream in, OutputStream out) {
        // Reads 4096-byte chunks until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[4096];
        int byteCount;
        try {
            while ((byteCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteCount);
            }
            return true;
        } catch (Throwable tr) {
            logger.error("Error copying streams", tr);
            return false;
        }
    }

    public static byte[] extractBytes(byte[] buffer, int start, int length) {
        byte[] bb = new byte[length];
        System.arraycopy(buffer, start, bb, 0, length);
        return bb;
    }

    public static byte[] extractBytes(ByteBuffer buffer) {
        ((Buffer) buffer).rewind();
        byte[] bb = new byte[buffer.remaining()];
        buffer.get(bb);
        return bb;
    }

    /**
     * Expects an even-length hex string; each pair becomes one byte, high digit first, so "1F"
     * gives 1*16+15 = 31.
     */
    public static byte[] hexToBytes(String hexData) {
        int hexLength = hexData.length();
        byte[] result = new byte[hexLength / 2];
        for (int i = 0; i < hexLength; i += 2) {
            int firstDigit = Character.digit(hexData.charAt(i), 16);
            int lastDigit = Character.digit(hexData.charAt(i + 1), 16);
            result[i / 2] = (byte) ((firstDigit << 4) + lastDigit);
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes, int start, int limit) {
        byte[] result = new byte[(limit - start) * 2];
        for (int i = start; i < limit; i++) {
            byte b = bytes[i];
            int index = 2 * (i - start);
            // Masking with 0xFF keeps negative bytes from sign-extending: byte 0xAB gives index 10
            // ('A') here and low nibble 11 ('B') below.
            result[index] = (byte) hexArray[(b & 0xFF) >>> 4];
            result[index + 1] = (byte) hexArray[b & 0x0F];
        }
        return new String(result);
    }

}
