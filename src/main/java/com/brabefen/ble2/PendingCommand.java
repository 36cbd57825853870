/*
 * Bundles what is needed to send one command and match its reply: the command name, its raw bytes,
 * the transmit channel, a ResponseWatcher, a callback, a response timeout and a keep-connection
 * flag. Constructors taking a ByteBuffer convert it with Data.extractBytes. Constructors without a
 * watcher use a OneResponse watcher built from the command name. Every constructor ends in the
 * full one, which sets the 12 s default timeout and keep-connection false. Callers change these
 * afterwards through the setters.
 */
package com.brabefen.ble2;

import androidx.annotation.Nullable;

import com.brabefen.ble2.connection.ResponseCallback;
import com.brabefen.ble2.connection.TransmitChannel;
import com.brabefen.util.Data;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * This class encapsulates all information about a pending command that is pending waiting for a response
 */
public class PendingCommand {
    /**
     * Values are in milliseconds, for example 7 s becomes 7000. Only DEFAULT_TIMEOUT_RESPONSE_MS
     * is applied in this class. The others are available to pass to setTimeout.
     */
    public static final long DEFAULT_UNITY_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(7);
    public static final long EXTENDED_UNITY_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(15);
    public static final long JUPITER_COMMAND_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(40);
    public static final long KALAHARI_COMMAND_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(20);
    public static final long DEFAULT_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(12);

    public static final boolean DEFAULT_KEEP_CONNECTION = false;

    @Nullable
    public String command;
    @Nullable
    public byte [] txPacket;
    public TransmitChannel txChannel;
    public ResponseWatcher responseWatcher;
    public long timeoutMs;
    public boolean shouldKeepConnection;
    public ResponseCallback responseCallback;

    public PendingCommand(String command, ByteBuffer txPacket, TransmitChannel txChannel, ResponseWatcher responseWatcher, ResponseCallback responseCallback) {
        this(command, Data.extractBytes(txPacket), txChannel, responseWatcher, responseCallback);
    }

    public PendingCommand(String command, byte [] txPacket, TransmitChannel txChannel, ResponseCallback responseCallback) {
        this(command, txPacket, txChannel, new ResponseWatcher.OneResponse(command), responseCallback);
    }

    /**
     * Every other constructor delegates here, so the timeout and keep-connection defaults are
     * applied in one place.
     */
    public PendingCommand(String command, byte [] txPacket, TransmitChannel txChannel, ResponseWatcher responseWatcher, ResponseCallback responseCallback) {
        this.command = command;
        this.txPacket = txPacket;
        this.txChannel = txChannel;
        this.responseWatcher = responseWatcher;
        this.responseCallback = responseCallback;
        this.timeoutMs = DEFAULT_TIMEOUT_RESPONSE_MS;
        this.shouldKeepConnection = DEFAULT_KEEP_CONNECTION;
    }

    public PendingCommand(String command, ByteBuffer txPacket, TransmitChannel txChannel, ResponseCallback responseCallback) {
        this(command, Data.extractBytes(txPacket), txChannel, responseCallback);
    }

    public void setKeepConnection(boolean keepConnection) {
        shouldKeepConnection = keepConnection;
    }

    /**
     * Replaces the default set at construction, for example
     * setTimeout(JUPITER_COMMAND_TIMEOUT_RESPONSE_MS) gives 40000.
     */
    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public String toString() {
        // Prefers the command name, then the hex form of the packet, then "Unknown" when both are
        // null.
        if (command != null) {
            return command;
        } else if (txPacket != null) {
            return Data.bytesToHex(txPacket);
        } else {
            return "Unknown";
        }
    }
}
