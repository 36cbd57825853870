package com.brabefen.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods for dealing with binary data
 */
public class Data
{
	/**
	 * Shared by all static methods; failures in copyStreams are logged here rather than thrown.
	 */
	public static final Logger logger = LoggerFactory.getLogger(Data.class);
	protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Null input gives null and an empty array gives "", so callers can tell them apart.
	 */
	public static String bytesToHex(byte[] bytes)
	{
		if (bytes == null) {
			return null;
		}
		else if (bytes.length == 0) {
			return "";
		}
		else {
			return bytesToHex(bytes, 0, bytes.length);
		}
	}

	/**
	 * Copies data from one {@link InputStream} to another {@link OutputStream}
	 *
	 * @param in the source {@link InputStream}
	 * @param out the destination {@link OutputStream}
	 * @return {@code true} if the copy was successful, {@code false} otherwise
	 */
	public static boolean copyStreams(InputStream in, OutputStream out)
	{
		// Each pass copies at most 4096 bytes; neither stream is closed here, so the caller still
		// owns both.
		byte[] buffer = new byte[4096];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

			return true;
		}
		catch (Throwable e) {
			logger.error("Error copying streams", e);
			return false;
		}
	}

	public static byte[] extractBytes(byte[] bytes, int startingIndex, int length)
	{
		byte[] result = new byte[length];
		System.arraycopy(bytes, startingIndex, result, 0, length);

		return result;
	}

	/**
	 * Expects an even-length string of hex digits, either case. With an odd length, charAt(i + 1)
	 * throws on the last pair.
	 */
	public static byte[] hexToBytes(String s)
	{
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public static String bytesToHex(byte[] bytes, int startingIndex, int endingIndex)
	{
		byte[] hexChars = new byte[(endingIndex - startingIndex) * 2];
		for ( int j = startingIndex; j < endingIndex; j++ ) {
			// The mask undoes sign extension: byte 0xAB is -85, and -85 >>> 4 would index far past
			// the table. Masked, 171 gives 'A' and 'B'.
			int v = bytes[j] & 0xFF;
			hexChars[(j - startingIndex) * 2] = (byte)hexArray[v >>> 4];
			hexChars[(j - startingIndex) * 2 + 1] = (byte)hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Rewinding makes the copy cover position 0 up to the limit, whatever the position was. The
	 * buffer's position ends at its limit.
	 */
	public static byte[] extractBytes(ByteBuffer buffer)
	{
		((Buffer) buffer).rewind();
		byte[] result = new byte[buffer.remaining()];
		buffer.get(result);
		return result;
	}
}
