/*
 * Describes one outgoing command: its packet bytes, the channel to send on, the watcher that
 * decides when replies are complete, the callback for the outcome, and a response timeout. Every
 * constructor ends in the first one. The ByteBuffer forms convert with Data.extractBytes. The
 * forms without a watcher build a OneResponse that matches the command name or a given list of
 * names.
 */
package com.quabevan.ble2;

import androidx.annotation.NonNull;

import com.quabevan.util.Data;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class PendingCommand {
    /**
     * The default is 3000 ms. The 7000 ms and 15000 ms values are never applied here; a caller
     * must pass them to setTimeout.
     */
    public static final long DEFAULT_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(3);
    public static final long DEFAULT_UNITY_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(7);
    public static final long EXTENDED_UNITY_TIMEOUT_RESPONSE_MS = TimeUnit.SECONDS.toMillis(15);

    public final byte[] txPacket;
    public final BrabeFenBluetoothConnection.TransmitChannel txChannel;
    public final BrabeFenBluetoothConnection.ResponseCallback responseCallback;
    public final ResponseWatcher responseWatcher;
    public final String command;
    /**
     * Not final, so setTimeout can change it after construction.
     */
    public long timeoutMs = DEFAULT_TIMEOUT_RESPONSE_MS;

    public PendingCommand(String command, byte[] txPacket, BrabeFenBluetoothConnection.TransmitChannel txChannel, ResponseWatcher responseWatcher, BrabeFenBluetoothConnection.ResponseCallback responseCallback) {
        this.command = command;
        this.txPacket = txPacket;
        this.txChannel = txChannel;
        this.responseWatcher = responseWatcher;
        this.responseCallback = responseCallback;
    }

    public PendingCommand(String command, byte[] txPacket, BrabeFenBluetoothConnection.TransmitChannel txChannel, BrabeFenBluetoothConnection.ResponseCallback responseCallback) {
        this(command, txPacket, txChannel, new ResponseWatcher.OneResponse(command), responseCallback);
    }

    public PendingCommand(String command, ByteBuffer txBuffer, BrabeFenBluetoothConnection.TransmitChannel txChannel, ResponseWatcher responseWatcher, BrabeFenBluetoothConnection.ResponseCallback responseCallback) {
        this(command, Data.extractBytes(txBuffer), txChannel, responseWatcher, responseCallback);
    }

    public PendingCommand(String command, ByteBuffer txBuffer, BrabeFenBluetoothConnection.TransmitChannel txChannel, BrabeFenBluetoothConnection.ResponseCallback responseCallback) {
        this(command, Data.extractBytes(txBuffer), txChannel, new ResponseWatcher.OneResponse(command), responseCallback);
    }

    /**
     * The watcher matches the names in commands, not command. For example, command "X" with
     * commands {"A","B"} finishes on a Response to A or B. Passing no names gives a watcher that
     * never finishes.
     */
    public PendingCommand(String command, ByteBuffer txBuffer, BrabeFenBluetoothConnection.TransmitChannel txChannel, BrabeFenBluetoothConnection.ResponseCallback responseCallback, String ...commands) {
        this(command, Data.extractBytes(txBuffer), txChannel, new ResponseWatcher.OneResponse(commands), responseCallback);
    }

    public void setTimeout(long timeoutMs) {
         this.timeoutMs = timeoutMs;
    }

    @Override
    @NonNull
    public String toString() {
        // Prefers the command name, then the packet as hex, and falls back to "Unknown" when both
        // are null.
        if (command != null) {
            return command;
        }
        if (txPacket != null) {
            return Data.bytesToHex(txPacket);
        }
        return "Unknown";
    }

}
