/*
 * Turns lock operations into protocol command buffers, queues them on one
 * BrabeFenBluetoothConnection and, for the AndWait methods, blocks until a matching response
 * arrives or the wait throws. Most commands take the same steps: prepare a command buffer, fill it
 * through a protocol call whose result code goes through validateResult, wrap it in a
 * PendingCommand with an optional ResponseWatcher, timeout and callback, then enqueue it. The
 * agent registers itself as a connection listener when it is built. Incoming GetStatus packets
 * then update the cached lock and door state, and a switch to Disabled is reported, both forwarded
 * to registered Listener objects. recentLockState is also written by lock actions: a transitional
 * value when the command is queued, and a final value on a successful result.
 */
package com.quabevan.ble2;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.ble2.BrabeFenBluetoothConnection.TransmitChannel;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.ble2.proto.OtaStatusResponse;
import com.quabevan.ble2.proto.UnityParameterIndex;
import com.quabevan.model.credentials.Credential;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockProtocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Agent sends commands to a lock over bluetooth and keeps track of the most recent lock and
 * door state reported by the lock.
 */
@SuppressWarnings("WeakerAccess")
public class BrabeFenBluetoothAgent implements BrabeFenBluetoothConnection.Listener, BrabeFenBluetoothManager.GenericBluetoothConnection {
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothAgent.class);
    @NonNull public final LockInfo lockInfo;
    @NonNull public final LockInfo.LockType lockType;
    @NonNull public final BrabeFenBluetoothConnection connection;
    /**
     * Listeners are compared by identity, so two distinct listener objects that are equal are both
     * kept, while adding the same instance twice stores it once. The set is changed only in
     * synchronized methods, which also guard the loops that hand out notifications.
     */
    @NonNull public final Set<Listener> listeners = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Cached state, written by onReceivedPacket from GetStatus packets and by sendLockAction and
     * handleLockActionResult; null until one of these runs. The getters read it without
     * synchronization.
     */
    @Nullable public LockState recentLockState;
    @Nullable public DoorState recentDoorState;

    /**
     * sendWifiCredentials uses the seconds form for its latch wait and the millisecond form for
     * the command timeout, so the two must stay in step: 60 s and 60 * 1000 = 60,000 ms.
     */
    public static final long SIXTY_SEC_TIMEOUT_SEC = 60;
    public static final long SIXTY_SEC_TIMEOUT_MS = SIXTY_SEC_TIMEOUT_SEC * 1000;
    /**
     * 30,000 ms, applied only to the FactoryReset command in sendFactoryReset.
     */
    public static final long EXTENDED_FACTORY_RESET_TIME_OUT = TimeUnit.SECONDS.toMillis(30);
    /**
     * 60,000 ms, applied by sendSetCommitKeycodeTwoBytes in place of the PendingCommand default.
     */
    public static final long EXTENDED_FINGERPRINT_REGISTRATION_TIME_MS = TimeUnit.SECONDS.toMillis(60);


    /**
     * Registering with the connection is what routes state changes and incoming packets to this
     * agent; without it onReceivedPacket and onConnectionStateChanged would never run, and the
     * cached state would change only through lock actions.
     */
    public BrabeFenBluetoothAgent(@NonNull LockInfo lockInfo, @NonNull BrabeFenBluetoothConnection connection, @NonNull LockInfo.LockType lockType) {
        this.lockInfo = lockInfo;
        this.connection = connection;
        this.lockType = lockType;
        connection.addListener(this);
    }

    /**
     * Add a listener for disconnection and state changes.
     *
     * @param listener The new listener
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }


    public BrabeFenBluetoothConnection connection() {
        return connection;
    }

    @NonNull
    public LockInfo getLockInfo() {
        return lockInfo;
    }

    @Nullable
    public DoorState getRecentDoorState() {
        return recentDoorState;
    }

    /**
     * Returns the cached value without asking the lock; it can be a transitional value such as
     * Locking while a lock action is pending, or null before any state has arrived.
     */
    @Nullable
    public LockState getRecentLockState() {
        return recentLockState;
    }


    /**
     * True only while the connection reports exactly the Disabled state; every other state counts
     * as not disabled.
     */
    public boolean isDisabled() {
        return connection.getState() == BrabeFenBluetoothConnection.State.Disabled;
    }

    /**
     * Called from the deferred runnables queued in onConnectionStateChanged, passing this agent so
     * a listener shared by several agents can tell which one was disabled.
     */
    public final void notifyDisconnected(Listener listener) {
        listener.onDisconnected(this);
    }

    @Override
    public synchronized void onConnectionStateChanged(@NonNull BrabeFenBluetoothConnection.State oldState, @NonNull BrabeFenBluetoothConnection.State newState) {
        if (newState == BrabeFenBluetoothConnection.State.Disabled) {
            logger.info("BrabeFenBluetoothAgent for lock {} is now disabled.", lockInfo.getLockId());
            for (Listener listener : listeners) {
                ThreadUtil.runLaterOnMainThread(() -> notifyDisconnected(listener));
            }
        }
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public synchronized void onReceivedPacket(JSONObject packet) {
        // Only GetStatus packets with one of the three status values change the cached state.
        // Other commands and unknown statuses are ignored. A parse failure is logged, except for
        // packets without a header, such as OTA responses, which are dropped without logging. In
        // the DOOR_LOCK_STATE case both strings are read before either field is written, so a
        // missing doorState leaves the lock state unchanged too.
        try {
            // The command comes from header.command; a packet without a header or command throws
            // JSONException here and lands in the catch below.
            String magic = packet.getJSONObject("header").getString("command");
            if ("GetStatus".equals(magic)) {
                final JSONObject payload = packet.getJSONObject("payload");
                String status = payload.getString("status");
                switch (status) {
                    case "DOOR_LOCK_STATE":
                        String lockStateString = payload.getString("lockState");
                        String doorStateString = payload.getString("doorState");
                        recentLockState = LockState.fromString(lockStateString);
                        recentDoorState = DoorState.fromString(doorStateString);
                        logger.info("The DoorState and LockState has changed to {}|{}.  Informing Listeners.", recentDoorState, recentLockState);
                        // The local copies are needed because the lambdas may capture only
                        // effectively final values, and they fix the state reported by this
                        // packet: if a later packet overwrites the fields before the deferred
                        // runnable runs, this notification still carries the values it was built
                        // with.
                        final LockState lockState = recentLockState;
                        final DoorState doorState = recentDoorState;
                        for (Listener listener : listeners) {
                            ThreadUtil.runLaterOnMainThread(() -> notifyDoorAndLockStateChanged(listener, doorState, lockState));
                        }
                        break;
                    case "LOCK_STATE":
                        // LOCK_STATE and DOOR_STATE packets carry their single state in the value
                        // field, unlike DOOR_LOCK_STATE, which names both fields.
                        recentLockState = LockState.fromString(payload.getString("value"));
                        logger.info("The LockState has changed to {}.  Informing Listeners.", recentLockState);
                        final LockState newLockState = recentLockState;
                        for (Listener listener : listeners) {
                            ThreadUtil.runLaterOnMainThread(() -> notifyLockStateChanged(listener, newLockState));
                        }
                        break;
                    case "DOOR_STATE":
                        recentDoorState = DoorState.fromString(payload.getString("value"));
                        logger.info("The door state has changed to {}. Informing listeners", recentDoorState);
                        final DoorState newDoorState = recentDoorState;
                        for (Listener listener : listeners) {
                            ThreadUtil.runLaterOnMainThread(() -> notifyDoorStateChanged(listener, newDoorState));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // The catch covers every Exception, including any thrown by LockState.fromString or
            // DoorState.fromString, so a bad packet never propagates back to the connection that
            // delivered it.
            if (packet.has("header")) {
                logger.warn("Could not process received packet for lock {}", lockInfo.getLockId(), e);
            }
        }
    }

    /**
     * Static helpers that the deferred runnables call, so each notification needs only the
     * listener and the values captured when it was dispatched.
     */
    public static void notifyDoorAndLockStateChanged(Listener listener, DoorState doorState, LockState lockState) {
        listener.onDoorAndLockStateChanged(doorState, lockState);
    }

    public static void notifyLockStateChanged(Listener listener, LockState newLockState) {
        listener.onLockStateChanged(newLockState);
    }

    public static void notifyDoorStateChanged(Listener listener, DoorState newDoorState) {
        listener.onDoorStateChanged(newDoorState);
    }

    /**
     * Synchronized like addListener, so removal waits for a notification loop in progress to
     * finish; runnables already handed to ThreadUtil still hold the listener and can still reach
     * it.
     */
    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }


    /**
     * Disable HomeKit advertising when the lock is not paired with HomeKit.
     */
    public void disableHomeKitAdvertisingAndWait() throws BluetoothException, InterruptedException {
        // Reads the pairing state first and writes only when it is 0; any other value leaves
        // advertising as it is. Both steps block, and sendSetParameterAndWait throws if the lock
        // echoes a value other than the 0 that was sent.
        int value = sendGetParameterAndWait("HOMEKIT_PAIRING_STATE");
        if (value == 0) {
            sendSetParameterAndWait("HOMEKIT_ADVT_ENABLED", 0);
        }
    }

    /**
     * This will clear a single keycode
     *
     * @param keycode Keycode
     * @param slot    The slot of the code you want to clear.
     * @return The same packet you initiated here
     */
    @NonNull
    public PendingCommand sendClearKeyCode(String keycode, int slot, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // The 7-byte buffer matches the packed length produced by keycodeToBytes. An invalid
        // keycode throws IllegalArgumentException here, before any command buffer is prepared or
        // queued.
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        key.put(keycodeToBytes(keycode));
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdClearKeypadKey(cmd, key, slot));
        PendingCommand packet = new PendingCommand("KeyCode_Clear", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }


    /**
     * This will unlock the door using a previously submitted keycode.
     *
     * @param keycode Keycode
     * @return The same packet you initiated here
     */
    @NonNull
    public PendingCommand sendUnlockUsingKeyCode(@NonNull String keycode, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        key.put(keycodeToBytes(keycode));
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdUnlockKey(cmd, key));
        // This enqueueCommand overload builds and returns the PendingCommand itself, and passes
        // true where the other keypad commands pass false.
        return connection.enqueueCommand("KeyCode_Unlock", cmd, TransmitChannel.DATA_CHANNEL, true, callback);
    }

    /**
     * use this command to clear all keycodes
     *
     * @param callback
     * @return
     * @throws BluetoothException
     */
    public PendingCommand sendClearAllKeyCodes(BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdClearAllKeypadKeys(cmd));
        PendingCommand packet = new PendingCommand("KeyCode_ClearAll", cmd, TransmitChannel.DATA_CHANNEL, callback);
        // Module locks get the longer Unity response timeout; other lock types keep the
        // PendingCommand default.
        if (lockType.isModule()) {
            packet.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        }
        connection.enqueueCommand(packet, false);
        return packet;
    }

    public void sendFactoryReset(int timeout, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        // timeout is narrowed to a byte, so only its low 8 bits are sent: 300, for example, goes
        // out as 44.
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockFactoryReset(bb, (byte) timeout));
        // The watcher finishes on a plain acknowledgement, so the command completes without
        // waiting for a full response, while the 30-second timeout still bounds it. Nothing is
        // returned, so the callback is the only way to learn the outcome.
        ResponseWatcher watcher = new ResponseWatcher.OneResponse("FactoryReset");
        ((ResponseWatcher.OneResponse) watcher).setShouldFinishOnAcknowledge(true);
        PendingCommand command = new PendingCommand("FactoryReset", bb, TransmitChannel.DATA_CHANNEL, watcher, callback);
        command.setTimeout(EXTENDED_FACTORY_RESET_TIME_OUT);
        connection.enqueueCommand(command, false);
    }

    /**
     * Commit a keycode to a slot.
     *
     * @param keycode Keycode
     * @param slot    slot num
     * @return Pending command Object
     */
    @NonNull
    public PendingCommand sendSetCommitKeycode(String keycode, int slot, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        key.put(keycodeToBytes(keycode));
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdCommitKeypad(cmd, key, slot));

        PendingCommand packet = new PendingCommand("KeyCode_Commit", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * Maps the credential type string to the byte the two-byte slot commands take. The match is
     * exact and case-sensitive; any other string yields -1, which is 0xFF as an unsigned byte, and
     * callers pass it on without checking.
     */
    public final byte credentialTypeToByte(Credential.Type keyCodeType) {
        switch (keyCodeType.getTypeStr()) {
            case "pin":
                return 0x00;
            case "rf":
                return 0x01;
            case "finger":
                return 0x02;
            case "face":
                return 0x04;
            case "palm":
                return 0x06;
            default:
                return -1;
        }
    }

    /**
     * Commit a credential to a slot, waiting longer for the lock to answer.
     *
     * @param keycode Keycode
     * @param slot    slot num
     * @return Pending command Object
     */
    @NonNull
    public PendingCommand sendSetCommitKeycodeTwoBytes(@NonNull String keycode, int slot, Credential.Type keyCodeType, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Unlike sendSetCommitKeycode, the slot and the credential type byte go to the two-byte
        // protocol call. The 60-second timeout is set before enqueueing, so it applies from the
        // moment the command is queued.
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdCommitKeypadSlotTwobytes(cmd, key, slot, credentialTypeToByte(keyCodeType)));
        PendingCommand packet = new PendingCommand("KeyCode_Commit", cmd, TransmitChannel.DATA_CHANNEL, callback);
        packet.setTimeout(EXTENDED_FINGERPRINT_REGISTRATION_TIME_MS);
        connection.enqueueCommand(packet, false);
        return packet;
    }


    /**
     * This will set the keycode
     *
     * @param keycode Keycode
     * @return
     * @throws BluetoothException
     */
    @NonNull
    public PendingCommand sendSetKeycode(String keycode, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Sets a code without a slot; keycodeToBytes validates and packs it first, and nothing is
        // queued if it throws.
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        key.put(keycodeToBytes(keycode));
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetKeypadKey(cmd, key));
        PendingCommand packet = new PendingCommand("KeyCode_Set", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * This will set a credential of the given type at a specific slot.
     *
     * @param keycode Keycode
     * @param slot    The slot of the code you want to set.
     */
    @NonNull
    public PendingCommand sendSetKeypadKeySlotTwoBytes(@NonNull String keycode, int slot, Credential.Type keyCodeType, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // The credential type byte is worked out before the command buffer is prepared; an unknown
        // type gives -1 and is still handed to the protocol call.
        ByteBuffer key = ByteBuffer.allocateDirect(7);
        byte credentialTypeByte = credentialTypeToByte(keyCodeType);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetKeypadKeySlotTwobytes(cmd, key, slot, credentialTypeByte));
        PendingCommand packet = new PendingCommand("KeyCode_Set", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * Clear a keycode at a specific slot
     *
     * @param slot The slot of the code you want to clear.
     */
    @NonNull
    public PendingCommand sendSetKeycodeClearTwoBytes(int slot, Credential.Type keyCodeType, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Clears by slot and credential type alone, so no keycode is needed; the fresh 7-byte key
        // buffer is passed as given.
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdClearKeypadKeySlotTwoBytes(cmd, ByteBuffer.allocateDirect(7), slot, credentialTypeToByte(keyCodeType)));
        PendingCommand packet = new PendingCommand("KeyCode_Clear", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * @param slot      KeyCode index value
     * @param startTime startTime >0
     * @param endTime   End time > startTime
     */
    @NonNull
    public PendingCommand sendSetKeycodeScheduleTwoBytes(int slot, Credential.Type keyCodeType, byte accessFlag, int startTime, int endTime, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Equal start and end times pass this check; only an end strictly before the start is
        // rejected, and then nothing is queued.
        if (endTime < startTime) {
            throw new IllegalArgumentException("end time occurs before start time");
        }
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // accessFlag goes to the protocol call as given, alongside the slot, the credential type
        // byte and both times, all under the command name KeyCode_Access shared with
        // sendSetKeycodeSchedule.
        AugustLockProtocol.validateResult(AugustLockProtocol.augSetAccessScheduleSlotTwobytes(cmd, slot, credentialTypeToByte(keyCodeType), accessFlag, startTime, endTime));
        PendingCommand packet = new PendingCommand("KeyCode_Access", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * @param keycode   KeyCode
     * @param startTime startTime >0
     * @param endTime   End time > startTime
     */
    @NonNull
    public PendingCommand sendSetKeycodeSchedule(int keycode, int startTime, int endTime, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        if (endTime < startTime) {
            throw new IllegalArgumentException("end time occurs before start time");
        }
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // keycode is narrowed to a byte, so values above 255 keep only their low 8 bits: 260 is
        // sent as 4.
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetKeypadSchedule(cmd, (byte) keycode, startTime, endTime));
        PendingCommand packet = new PendingCommand("KeyCode_Access", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /*
     * Send a magnetometer command
     */
    @NonNull
    public final PendingCommand sendMagnetometerCommand(@Nullable DoorState doorState, @Nullable LockState lockState, boolean isManual, boolean shouldCommit, boolean shouldReset, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Three valid combinations remain: an update carrying states, commit alone, or reset
        // alone. Commit together with reset, or either one together with a state, throws before
        // anything is built or queued.
        if (shouldCommit && shouldReset) {
            throw new IllegalArgumentException("Error - cannot validate and reset at the same time");
        }
        if ((shouldCommit || shouldReset) && (doorState != null || lockState != null)) {
            throw new IllegalArgumentException("Error - cannot update magnetometer information while committing or resetting");
        }
        // isManual becomes 1 when true and 3 when false; the commit and reset flags become 1 or 0.
        byte rawIsManual = (byte) (isManual ? 1 : 3);
        byte rawShouldCommit = (byte) (shouldCommit ? 1 : 0);
        byte rawShouldReset = (byte) (shouldReset ? 1 : 0);

        logger.info("Sending MagCal command with info:\nDoor: {}\nLock: {}\nisManual: {}\nValidate: {}\nReset: {}", doorState, lockState, isManual, shouldCommit, shouldReset);

        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        // A null state is sent as 0, which is how the commit and reset helpers send no state.
        // Example: sendMagnetometerCalibrationComplete sends door 0, lock 0, isManual byte 3,
        // commit 1 and reset 0.
        byte result = AugustLockProtocol.augLockCmdCalibrateMag(bb, (doorState != null ? doorState.toMagCalByte() : (byte) 0), (lockState != null ? lockState.toMagCalByte() : (byte) 0), rawIsManual, rawShouldCommit, rawShouldReset);
        AugustLockProtocol.validateResult(result);
        PendingCommand pendingCommand = new PendingCommand("MagCal", bb, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    /**
     * Update the lockInfo calibration state with some data. Doesn't block.
     */
    @NonNull
    public PendingCommand sendMagnetometerCalibrationUpdate(@NonNull DoorState doorState, @NonNull LockState lockState, boolean isManual, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Update mode only: commit and reset are both false, so the non-null states pass the
        // checks in sendMagnetometerCommand.
        return sendMagnetometerCommand(doorState, lockState, isManual, false, false, callback);
    }

    /**
     * Mark calibration as complete. Doesn't block.
     */
    @NonNull
    public PendingCommand sendMagnetometerCalibrationComplete(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Passes no states and isManual false, the only combination allowed alongside commit.
        return sendMagnetometerCommand(null, null, false, true, false, callback);
    }

    /**
     * Discard existing calibration. Doesn't block.
     */
    @NonNull
    public PendingCommand sendMagnetometerCalibrationReset(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Passes no states and isManual false, as the reset rule in sendMagnetometerCommand
        // requires.
        return sendMagnetometerCommand(null, null, false, false, true, callback);
    }

    /**
     * Send a no-op command that expects no response. Doesn't block.
     */
    public void sendNoOp() throws BluetoothException {
        logger.info("Sending no op");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdNop(bb));

        ResponseWatcher responsePacketHandler = new ResponseWatcher.NoResponse();
        // A NoResponse watcher with a null callback, so nothing reports the outcome back to the
        // caller.
        connection.enqueueCommand("Nop", bb, TransmitChannel.DATA_CHANNEL, false, responsePacketHandler, null);
    }

    /**
     * Send a command to get the value of one of the various text based parameters.
     *
     * @param type Type of parameter
     */
    @NonNull
    public PendingCommand sendGetParameter(@NonNull String type, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Returns at once. No watcher is given here, unlike sendGetStatus, and the response is not
        // checked against type before it reaches the callback.
        logger.info("Getting parameter {}", type);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetParameter(cmd, type));
        PendingCommand packet = new PendingCommand("GetParameter", cmd, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * Send a command to get the value of one of the various text based parameters and wait for a response.
     *
     * @param type Type of parameter
     */
    public int sendGetParameterAndWait(@NonNull String type) throws BluetoothException, InterruptedException {
        logger.info("Getting parameter {}", type);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetParameter(cmd, type));
        // Blocks until a response arrives or enqueueCommandAndWait throws. Comparing the echoed
        // param against type keeps another parameter's answer from being taken as this one's
        // value.
        JSONObject respPayload = connection.enqueueCommandAndWait("GetParameter", cmd, TransmitChannel.DATA_CHANNEL, false );
        try {
            final String param = respPayload.getJSONObject("payload").getString("param");
            if (!type.equals(param)) {
                throw new BluetoothMessagingException("Got response for param = '%s' in response to command to get param '%s'", param, type);
            }
            // getInt throws JSONException when value is missing or not numeric, and that is
            // rethrown as a BluetoothMessagingException.
            return respPayload.getJSONObject("payload").getInt("value");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    /**
     * Get the auto-lock duration
     */
    @NonNull
    public PendingCommand sendGetAutoLockDuration(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Wraps the caller's callback so that handleAutoLockResponse adds the derived fields
        // before the caller sees the response.
        BrabeFenBluetoothConnection.ResponseCallback ourCallback = (json, exception) -> handleAutoLockResponse(callback, json, exception);
        return sendGetParameter("RELOCK_SEC", ourCallback);
    }

    public static void handleAutoLockResponse(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback, @Nullable JSONObject json, @Nullable BluetoothException exception) {
        // A non-null callback is called in every outcome: with the augmented json, with a parse
        // error, or with the exception passed in.
        if (json != null) {
            try {
                JSONObject payload = json.getJSONObject("payload");
                final int value = payload.getInt("value");
                // Only the low 16 bits hold the seconds. Example: 0x001E001E, which has 30 in both
                // halves, gives 30; 0 stays 0.
                int seconds = (value == 0 ? 0 : value & 0xFFFF);
                // instantEnabled is always reported as false; the upper 16 bits of value are not
                // read here.
                boolean instantLock = false;
                logger.info("Got AutoLock Settings: delay = {}, instantAutoLock = {}", seconds, instantLock);

                // The derived fields are added to the payload in place, so the callback sees them
                // next to the raw value.
                payload.put("secondsAfterUnlock", seconds);
                payload.put("instantEnabled", instantLock);
                //noinspection MissingPermission
                if (callback != null) {
                    callback.onResponse(json, exception);
                }
            } catch (JSONException e) {
                BluetoothMessagingException jsonEx = new BluetoothMessagingException("JSONException when parsing Auto-Lock response", e);
                //noinspection MissingPermission
                if (callback != null) {
                    callback.onResponse(null, jsonEx);
                }
            }
        } else {
            //noinspection MissingPermission
            if (callback != null) {
                callback.onResponse(null, exception);
            }
        }
    }

    /**
     * Set the duration of the auto lock in the lock.
     *
     * @param autoLockSeconds   Duration (in seconds).  Must be between 0 and 65535.  Specifying 0 means that the
     *                          auto lock is disabled.
     * @param shouldInstantLock When false, the upper 16 bits of the parameter repeat autoLockSeconds
     * @param callback
     */
    @NonNull
    public PendingCommand sendSetAutoLockDuration(int autoLockSeconds, boolean shouldInstantLock, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // The range check keeps the seconds within the low 16 bits of the packed value built
        // below.
        if ((autoLockSeconds < 0) || (autoLockSeconds > 65535)) {
            throw new IllegalArgumentException(String.format("Auto-Lock duration autoLockSeconds = %d is not allowed. Legal values are 0 (don't lock the door) to 65536 seconds", autoLockSeconds));
        }
        logger.info("Setting Auto-Lock durations to be: autoLockSeconds = {}, shouldInstantLock = {}", autoLockSeconds, shouldInstantLock);

        // Lower 16 bits: auto-lock seconds. Upper 16 bits: instant-lock timer.
        int autoLockTime = autoLockSeconds;
        // Example: 30 seconds without instant lock gives 30 | (30 << 16) = 0x001E001E = 1966110;
        // with instant lock the upper half is 0 and value is 30.
        int instantLockTimer = (shouldInstantLock ? 0 : autoLockSeconds);
        int value = autoLockTime | (instantLockTimer << 16);
        return sendSetParameter("RELOCK_SEC", value, callback);
    }

    /**
     * Write a the handshake key into the slot at index index.  Throws an exception
     * if the handshakeKey is invalid.
     *
     * @param handshakeKey The key in decrypted message format.
     * @param index        The index of the key.
     */
    public void sendWriteHandshakeKeyAndWait(byte[] handshakeKey, int index) throws BluetoothException, InterruptedException {
        // All three checks run before any command is built, so a bad key or index queues nothing.
        if (handshakeKey == null) {
            throw new IllegalArgumentException("handshakeKey cannot be null");
        }
        if (handshakeKey.length != 16) {
            throw new IllegalArgumentException(String.format("handshakeKey is only %d bytes. It should be %d bytes", handshakeKey.length, 16));
        }
        if (index < 0 || index > 511) {
            throw new IllegalArgumentException(String.format("Handshake key index %d is outside of the permissible range [0,%d]", index, 511));
        }
        // The key is logged through getLoggableHandshakeKey rather than as raw bytes.
        logger.info("Updating handshake key at index {} to be {}", index, BrabeFenEncryption.Companion.getLoggableHandshakeKey(handshakeKey));
        // Transmit the upper bytes
        ByteBuffer handshakeKeyBytes = ByteBuffer.allocateDirect(16);
        handshakeKeyBytes.put(handshakeKey);
        // One command buffer is prepared once and then passed to each of the three steps' protocol
        // calls before that step is queued.
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityWriteUpperHandshakeKeyBytes(cmd, handshakeKeyBytes));

        // Each step waits for any response and then checks its top-level command field. A response
        // naming another command throws at that step, so the later steps are never sent.
        JSONObject response = connection.enqueueCommandAndWait("SEC_WRITE_HK_UPPER_BYTES", cmd, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());
        String commandResp;
        try {
            commandResp = response.getString("command");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
        if (!commandResp.equals("SEC_RESPONSE_HK_UPPER_BYTES")) {
            throw new BluetoothMessagingException("Got response %s to command SEC_WRITE_HK_UPPER_BYTES", commandResp);
        }

        // Transmit the lower bytes
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityWriteLowerHandshakeKeyBytes(cmd, handshakeKeyBytes));
        response = connection.enqueueCommandAndWait("SEC_WRITE_HK_LOWER_BYTES", cmd, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());
        try {
            commandResp = response.getString("command");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
        if (!commandResp.equals("SEC_RESPONSE_HK_LOWER_BYTES")) {
            throw new BluetoothMessagingException("Got response %s to command SEC_WRITE_HK_LOWER_BYTES", commandResp);
        }

        // Send commit message
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityCommitHandshakeKey(cmd, handshakeKeyBytes, index));
        response = connection.enqueueCommandAndWait("SEC_COMMIT_HK_BYTES", cmd, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());
        try {
            commandResp = response.getString("command");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
        if (!commandResp.equals("SEC_RESPONSE_HK_COMMIT_BYTES")) {
            throw new BluetoothMessagingException("Got response %s to command SEC_COMMIT_HK_BYTES", commandResp);
        }
    }

    /**
     * Delete the handshake key at a particular index.  Throws an exception if the lock does not
     * confirm the deletion.
     *
     * @param index The index of the key.  It can't be 0, because without that key nobody might be
     *              able to connect to the lock.
     */
    public void sendDeleteHandshakeKeyAndWait(int index) throws BluetoothException, InterruptedException {
        // Prepare request, with bound checking:
        if (index == 0) {
            // Index 0 is rejected before the range check, so the indices accepted here run from 1
            // to 511.
            throw new IllegalArgumentException("Deleting handshake key at index 0 is not allowed. Without this key, there is a risk that nobody would be able to connect to the lock");
        }
        if (index < 0 || index > 511) {
            throw new IllegalArgumentException(String.format("Handshake key index %d is outside of the permissible range [0,%d]", index, 511));
        }
        logger.info("Deleting handshake key at index {}", index);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // Prepare the actual command, with the index argument:
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityDeleteHandshakeKey(cmd, index));
        // Enqueue command and wait until we get response:
        JSONObject response = connection.enqueueCommandAndWait("SEC_HK_BLANK_BYTES", cmd, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());
        final String commandResp;
        try {
            commandResp = response.getString("command");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
        if (!commandResp.equals("SEC_RESPONSE_HK_BLANK_BYTES")) {
            throw new BluetoothMessagingException("Got response %s to command SEC_HK_BLANK_BYTES", commandResp);
        }
    }

    /**
     * Operate the lock.
     *
     * @param lockAction What to do with the lock
     */
    public void sendLockAction(@NonNull LockAction lockAction, @Nullable LockActionResult.ResultCallback resultCallback) throws BluetoothException {
        // Each case picks the command name, a transitional recentLockState, the response names
        // accepted as success and the protocol call; UNLATCH accepts an Unlock response. Setting
        // recentLockState here does not notify listeners.
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        byte result;
        String okResps[];
        String command;
        switch (lockAction) {
            case UNLOCK:
                command = "Unlock";
                recentLockState = LockState.Unlocking;
                okResps = new String[]{"Unlock"};
                result = AugustLockProtocol.augLockCmdUnlock(bb);
                break;

            case LOCK:
                command = "Lock";
                recentLockState = LockState.Locking;
                okResps = new String[]{"Lock"};
                result = AugustLockProtocol.augLockCmdLock(bb);
                break;
            case UNLATCH:
                command = "Unlatch";
                recentLockState = LockState.Unlatching;
                okResps = new String[]{"Unlock"};
                result = AugustLockProtocol.augLockCmdUnlatch(bb);
                break;
            default:
                throw new IllegalArgumentException(String.format("LockAction %s is not recognized by sendLockAction", lockAction));
        }
        AugustLockProtocol.validateResult(result);

        // The listener's result goes through handleLockActionResult, which updates recentLockState
        // before the caller's callback runs.
        OperateLockResponseListener responseListener = new OperateLockResponseListener(this, lockAction, (resp, resultSt) -> handleLockActionResult(lockAction, resultCallback, resp, resultSt));
        PendingCommand pendingCommand = new PendingCommand(command, bb, TransmitChannel.DATA_CHANNEL, responseListener, okResps);
        // The timeout comes from the action itself through getLockOperationTimeoutMs, not from a
        // constant in this class.
        pendingCommand.setTimeout(lockAction.getLockOperationTimeoutMs());
        connection.enqueueCommand(pendingCommand, true);
    }

    /**
     * On SUCCESS_NO_ISSUES or SUCCESS_NEEDS_CALIBRATION the state moves to the final value for the
     * action reported back, lockActionReponse, not the one requested. On FAILED or any other
     * result string it stays at the transitional value set by sendLockAction. The caller's
     * callback runs in every case, after any update, and no listener is notified.
     */
    public final void handleLockActionResult(@NonNull LockAction lockAction, @Nullable LockActionResult.ResultCallback resultCallback, @NonNull LockAction lockActionReponse, @NonNull LockActionResult result) {
        switch (result.result) {
            case "FAILED":
                //Do nothing on a failed result
                break;
            case "SUCCESS_NO_ISSUES":
            case "SUCCESS_NEEDS_CALIBRATION":
                switch (lockActionReponse) {
                    case LOCK:
                        recentLockState = LockState.Locked;
                        break;
                    case UNLOCK:
                        recentLockState = LockState.Unlocked;
                        break;
                    case UNLATCH:
                        recentLockState = LockState.Unlatched;
                        break;
                    default:
                        logger.error("Unrecognized lockAction {} inside sendLockAction callback", lockAction);
                        break;
                }
                break;
            default:
                logger.error("Unrecognized lockAction.AuResult {} inside sendLockAction callback", result);
                break;
        }
        if (resultCallback != null) {
            resultCallback.onLockActionResult(lockActionReponse, result);
        }
    }


    /**
     * Get the current door state.
     */
    public void sendGetDoorState(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // The StatusResponse watcher is keyed to DOOR_STATE. Unlike sendGetLockState, the
        // PendingCommand is named DOOR_STATE rather than GetStatus, and module locks get the Unity
        // timeout.
        logger.info("Getting Status {}", "DOOR_STATE");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetStatus(bb, "DOOR_STATE"));

        String responseFor = "DOOR_STATE";
        ResponseWatcher responsePacketHandler = new ResponseWatcher.StatusResponse(responseFor);
        PendingCommand pendingCommand = new PendingCommand("DOOR_STATE", bb, TransmitChannel.DATA_CHANNEL, responsePacketHandler, callback);
        if (lockType.isModule()) {
            pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        }
        connection.enqueueCommand(pendingCommand, true);
    }

    /**
     * Get the current lock state.
     */
    public void sendGetLockState(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Lock-state queries keep the default timeout for every lock type, and the command is
        // named GetStatus.
        logger.info("Getting Status {}", "LOCK_STATE");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetStatus(bb, "LOCK_STATE"));

        String responseFor = "LOCK_STATE";
        ResponseWatcher responsePacketHandler = new ResponseWatcher.StatusResponse(responseFor);
        PendingCommand pendingCommand = new PendingCommand("GetStatus", bb, TransmitChannel.DATA_CHANNEL, responsePacketHandler, callback);
        connection.enqueueCommand(pendingCommand, true);
    }

    /**
     * Get the current door & lock state.
     */
    public void sendGetDoorAndLockState(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // The watcher is keyed to DOOR_LOCK_STATE, the status whose payload names both a lockState
        // and a doorState field.
        logger.info("Getting Status {}", "DOOR_LOCK_STATE");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetStatus(bb, "DOOR_LOCK_STATE"));

        String responseFor = "DOOR_LOCK_STATE";
        ResponseWatcher responsePacketHandler = new ResponseWatcher.StatusResponse(responseFor);
        PendingCommand pendingCommand = new PendingCommand("DOOR_LOCK_STATE", bb, TransmitChannel.DATA_CHANNEL, responsePacketHandler, callback);
        if (lockType.isModule()) {
            pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        }
        connection.enqueueCommand(pendingCommand, true);
    }

    /**
     * Get the cached log that has been stored by the lock.
     *
     * @return The response packet holding the log.
     * @throws BluetoothException   If something goes wrong with the bluetooth interaction
     * @throws InterruptedException
     */
    public JSONObject sendGetLogAndWait() throws BluetoothException, InterruptedException {
        // Waits for one GetLog response and returns the whole packet, header included, rather than
        // just its payload.
        ByteBuffer logBytes = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetLog(logBytes));
        String magic = "GetLog";
        ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse(magic);
        return connection.enqueueCommandAndWait("GetLog", logBytes, TransmitChannel.DATA_CHANNEL, false, oneResponse);
    }

    /**
     * Get the lock event and wait up to three seconds for its packets.
     */
    @Deprecated
    public JSONObject sendGetLockEventAndWait() throws BluetoothException, InterruptedException {
        LockEventPacketListener listener = new LockEventPacketListener();
        // The listener is registered before the command goes out and removed after a fixed 3000 ms
        // wait, or when the send or the wait throws. The command itself has no response watcher
        // or callback.
        connection.addListener(listener);
        JSONObject lockEvent;
        try {
            ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
            AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetLockEvent(bb));
            connection.enqueueCommand("GetLockEvent", bb, TransmitChannel.DATA_CHANNEL, false, null);
            lockEvent = listener.waitForResponses(3000L);
        } finally {
            connection.removeListener(listener);
        }
        // A result without LockEventPacket0 is rejected rather than returned, so callers only ever
        // receive data that includes the first packet.
        if (lockEvent.optJSONObject("LockEventPacket0") == null) {
            throw new BluetoothMessagingException("GetLockEvent did not return a LockEventPacket0.  This incomplete LockEvent data should not be uploaded");
        }
        return lockEvent;
    }


    /**
     * assetSize and assetChecksum are narrowed to int, keeping their low 32 bits: a checksum of
     * 4294967295 (0xFFFFFFFF) is sent as -1, with the same bits.
     */
    public JSONObject sendOtaCreateAssetAndWait(long assetSize, long assetChecksum) throws BluetoothException, InterruptedException {
        logger.info("Creating Ota Asset with size {}, checksum {}", assetSize, assetChecksum);
        ByteBuffer bytes = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockInitOTACreateAsset(bytes, (short) 1, (short) 10, (int) assetSize, (int) assetChecksum));
        // The watcher accepts either OTA_CreateAsset or OTA_Error, and the header command read
        // below tells them apart; an OTA_Error becomes an exception.
        ResponseWatcher watcher = new ResponseWatcher.OneResponse(new String[]{"OTA_CreateAsset", "OTA_Error"});
        JSONObject statusResp = connection.enqueueCommandAndWait("OTA_CreateAsset", bytes, TransmitChannel.DATA_CHANNEL, false, watcher);
        final String command;
        try {
            command = statusResp.getJSONObject("header").getString("command");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
        if (command.equals("OTA_Error")) {
            throw new BluetoothMessagingException("OTA Error in response to command OtaCreateAsset");
        }
        return statusResp;
    }

    public void sendOtaWriteSliver(int sliverToWrite, byte[] sliceBuffer) throws BluetoothException {
        logger.info("Sending OTA sliver {}", sliverToWrite);
        // The 12-byte buffer bounds the slice: a sliceBuffer longer than 12 bytes throws
        // BufferOverflowException before anything is queued, and a shorter one leaves the rest
        // zero. The sliver index is narrowed to a byte.
        ByteBuffer buffBytes = ByteBuffer.allocateDirect(12);
        buffBytes.put(sliceBuffer);
        ByteBuffer bytes = AugustLockProtocol.prepareCommandBuffer();

        AugustLockProtocol.validateResult(AugustLockProtocol.augLockOTAWriteSlice(bytes, (byte) sliverToWrite, buffBytes));
        //do not care response so set to null
        connection.enqueueCommand("OTA_WriteSlice", bytes, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.NoResponse(), null);
    }


    public JSONObject sendOtaSetCurrentAndWait(int nextSlice, int executeOption, byte[] clusterUuid) throws BluetoothException, InterruptedException {
        // clusterUuid is copied into an 8-byte buffer; more than 8 bytes throws
        // BufferOverflowException before any command is built.
        ByteBuffer bbOta = ByteBuffer.allocateDirect(8);
        bbOta.put(clusterUuid);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockInitOTASetAndModifyCurrent(cmd, (byte) nextSlice, executeOption, bbOta));

        // Only timeouts are retried, up to three attempts in all; any other BluetoothException or
        // an interruption leaves at once. The same command buffer is resent each time with a new
        // watcher. Example: two timeouts log 2 and then 1 remaining retries, and a third rethrows
        // the timeout.
        final int MAX_TRIES = 3;
        int tries = 0;
        while (tries < MAX_TRIES) {
            try {
                ResponseWatcher watcher = new ResponseWatcher.OneResponse("OTA_Error");
                return connection.enqueueCommandAndWait("OTA_SetCurrentCluster", cmd, TransmitChannel.DATA_CHANNEL, false, watcher);
            } catch (BluetoothTimeoutException e) {
                tries++;
                if (tries >= MAX_TRIES) {
                    throw e;
                }
                logger.warn("OtaSetCurrent timed out. We'll retry up to {} more times", MAX_TRIES - tries);
            }
        }
        throw new BluetoothMessagingException("Failed to get a valid response for OtaSetCurrent");
    }

    /**
     * Query the status of the OTA asset in the lock.
     */
    public OtaStatusResponse sendOtaGetStatusAndWait() throws BluetoothException, InterruptedException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockInitOTAQueryStatus(bb));
        final int MAX_TRIES = 3;
        int tries = 0;
        while (tries < MAX_TRIES) {
            // A new OtaStatusResponseListener is created from the connection for each attempt,
            // before the command is queued. The command itself has no watcher or callback, so the
            // listener's waitForResponses supplies the result. Retries follow the same
            // three-attempt, timeout-only rule as sendOtaSetCurrentAndWait.
            OtaStatusResponseListener listener = new OtaStatusResponseListener(connection);
            connection.enqueueCommand("OTA_QueryStatus", bb, TransmitChannel.DATA_CHANNEL, false, null);
            try {
                return listener.waitForResponses();
            } catch (BluetoothTimeoutException e) {
                tries++;
                if (tries >= MAX_TRIES) {
                    throw e;
                }
                logger.warn("GetOtaStatus timed out. We'll retry up to {} more times", MAX_TRIES - tries);
            }
        }
        throw new BluetoothMessagingException("Failed to get a valid response for OtaGetStatus");
    }


    /**
     * Send the OtaProgram command to execute in an async way.
     */
    public void sendOtaProgramNoResponse() throws BluetoothException {
        // Queued with a NoResponse watcher and a null callback and not awaited, so the caller
        // learns nothing about the outcome.
        logger.warn("Sending OTA Program command.  This should update the main CPU firmware");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockOTAProgram(bb));
        ResponseWatcher watcher = new ResponseWatcher.NoResponse();
        connection.enqueueCommand("OTA_Program", bb, TransmitChannel.DATA_CHANNEL, false, watcher, null);
    }

    /**
     * The command to send the OtaProgram does not get a response from the device on success.
     * Only an OTA_Error response means that programming failed.
     */
    public void sendOtaProgram() throws BluetoothException, InterruptedException {
        // The success test is inverted: the watcher accepts only OTA_Error, so any response that
        // completes the wait is treated as failure and thrown. A timeout or a lost connection
        // counts as success and the method returns normally, while other BluetoothException types
        // and InterruptedException still propagate.
        logger.warn("Sending OTA Program command.  This should update the ARM firmware");
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockOTAProgram(bb));
        try {
            ResponseWatcher watcher = new ResponseWatcher.OneResponse("OTA_Error");
            connection.enqueueCommandAndWait("OTA_Program", bb, TransmitChannel.DATA_CHANNEL, false, watcher);
            throw new BluetoothMessagingException("OTA Error in response to command OTA Program.  This means that programming failed, probably because the asset checksum of the " + "transmitted firmware doesn't match the expected checksum");
        } catch (BluetoothTimeoutException | BluetoothConnectionException allWeHaveToDoIsKeepTryingToConnectWithTheViperAnyway) {
            logger.info("There was no response to the OTA_Program command.  This means that the command was successful");
            return;
        }
    }

    /**
     * Waits on an OTA_Error watcher and returns whichever packet ends the wait; the byte argument
     * passed to the protocol call is 0.
     */
    public JSONObject sendOtaResetAssetAndWait() throws BluetoothException, InterruptedException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockInitOTAResetAssetStore(bb, (byte) 0));
        ResponseWatcher watcher = new ResponseWatcher.OneResponse("OTA_Error");
        return connection.enqueueCommandAndWait("OTA_ResetAssetStore", bb, TransmitChannel.DATA_CHANNEL, false, watcher);
    }

    /**
     * Reset the four slices of the cluster starting at startIndex
     */
    public void sendOtaResetClusterAndWait(int startIndex) throws BluetoothException, InterruptedException {
        // Resets four consecutive slices from startIndex: startIndex 8 resets slices 8, 9, 10 and
        // 11, each a blocking call with its own retry budget. A failure stops the loop, leaving
        // earlier slices reset and later ones untouched.
        final int sliceCount = 4;
        logger.info("Resetting cluster starting at {}", startIndex);
        for (int i = startIndex; i < startIndex + sliceCount; i++) {
            sendOtaResetSliceAndWait(i);
        }
    }

    public JSONObject sendOtaResetSliceAndWait(int sliceIndex) throws BluetoothException, InterruptedException {
        logger.info("Resetting OTA slice {}", sliceIndex);
        // Both slice helpers pass a fresh zero-filled 8-byte array and differ only in the execute
        // option: 3 here, 0 in sendOtaSelectClusterAndWait.
        return sendOtaSetCurrentAndWait(sliceIndex, 3, new byte[8]);
    }

    public JSONObject sendOtaSelectClusterAndWait(int sliceIndex) throws BluetoothException, InterruptedException {
        logger.info("Selecting OTA cluster at sliceIndex {}", sliceIndex);
        return sendOtaSetCurrentAndWait(sliceIndex, 0, new byte[8]);
    }

    /**
     * Set the time zone offset, DST and setup in the lock
     *
     * @param timeZoneOffsetHour
     * @param timeZoneOffsetMinutes
     * @param dstOffsetHours
     * @param dstBegin
     * @param dstEnd
     * @throws BluetoothException
     * @throws InterruptedException
     */
    public JSONObject sendSetTimeZoneOffsetAndWait(byte timeZoneOffsetHour, byte timeZoneOffsetMinutes, byte dstOffsetHours, long dstBegin, long dstEnd) throws BluetoothException, InterruptedException {
        logger.info("Setting Timezone Offsets {} {} {} {} {}", timeZoneOffsetHour, timeZoneOffsetMinutes, dstOffsetHours, dstBegin, dstEnd);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetTimeZone(cmd, timeZoneOffsetHour, timeZoneOffsetMinutes, dstOffsetHours, dstBegin, dstEnd));

        ResponseWatcher watcher = new ResponseWatcher.OneResponse("TimeZone_Info");
        // Waits for one TimeZone_Info response and returns only its payload; a response without
        // one becomes a BluetoothMessagingException.
        JSONObject resp = connection.enqueueCommandAndWait("TimeZone_Info", cmd, TransmitChannel.DATA_CHANNEL, false, watcher);
        try {
            final JSONObject payload = resp.getJSONObject("payload");
            return payload;
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    /**
     * Send wifi credentials to the lock and wait for the lock's response to the last packet.
     *
     * @param ssid     Network name
     * @param password Network password, or null for none
     * @return The response to the last packet
     */
    public JSONObject sendWifiCredentials(@NonNull String ssid, @Nullable String password) throws BluetoothException, InterruptedException {
        // A null password is treated as empty, which also selects the 0 security byte below
        // instead of 4.
        if (password == null) {
            password = "";
        }
        // getBytes uses the platform default charset. Each string buffer is one byte longer than
        // its text, and new direct buffers start zeroed, so the text is followed by a 0 byte.
        byte[] ssidBytes = ssid.getBytes();
        byte[] passwordBytes = password.getBytes();
        ByteBuffer params = ByteBuffer.allocateDirect(108);
        ByteBuffer ssidBuffer = ByteBuffer.allocateDirect(ssidBytes.length + 1);
        ByteBuffer passwordBuffer = ByteBuffer.allocateDirect(passwordBytes.length + 1);
        List<ByteBuffer> packets = new ArrayList<>();
        ssidBuffer.put(ssidBytes);
        passwordBuffer.put(passwordBytes);
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockWifiSetupParams(params, ssidBuffer, passwordBuffer, TextUtils.isEmpty(password) ? (byte) 0 : (byte) 4, (byte) 0, (byte) 0, (byte) 0));
        // The parameter block is copied out as 108 bytes, exactly what the nine 12-byte chunks
        // below consume.
        byte[] paramBytes = new byte[108];
        params.get(paramBytes);
        // The 108-byte parameter block goes out as nine 12-byte chunks with a counting-down index
        byte[] packetBytes = new byte[18];
        ByteBuffer chunk = ByteBuffer.allocateDirect(12);
        ByteBuffer packetBuffer = ByteBuffer.allocateDirect(18);
        int offset = 0;
        // i runs from 0 to 8 and the offset grows by 12, so chunk k holds bytes 12k to 12k+11 and
        // carries index 8-k: bytes 0-11 go with 8 and bytes 96-107 with 0. flip readies the chunk
        // for reading, and both buffers are cleared at the end of each pass so they can be reused.
        for (int i = 0; i <= 8; i++) {
            chunk.put(paramBytes, offset, 12);
            ((Buffer) chunk).flip();
            offset += 12;
            AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdWiFiSetup(packetBuffer, (byte) (8 - i), chunk));
            packetBuffer.get(packetBytes).array();
            // Each packet gets its own 18-byte heap buffer, so the shared packetBuffer can be
            // reused on the next pass without changing packets already collected.
            ByteBuffer packet = ByteBuffer.allocate(18);
            packet.put(packetBytes);
            packets.add(packet);
            ((Buffer) chunk).clear();
            ((Buffer) packetBuffer).clear();
        }
        // Every packet but the last one is only acknowledged
        for (int i = 0; i < packets.size() - 1; i++) {
            // This watcher finishes when the header magic is Acknowledge, so these commands
            // complete without a full response. Their callback only logs errors, and the method
            // does not wait for them before queueing the last packet.
            ResponseWatcher.OneResponse acknowledgeWatcher = new ResponseWatcher.OneResponse("WifiSetupParamSent") {
                @Override
                public void onPacketReceived(JSONObject object) throws JSONException {
                    if (object != null && "Acknowledge".equals(object.getJSONObject("header").getString("magic"))) {
                        finished = true;
                    }
                }
            };
            BrabeFenBluetoothConnection.ResponseCallback callback = (json, exception) -> logIntermediateResponseError(json, exception);
            PendingCommand command = new PendingCommand("WifiSetupParamSent", packets.get(i), TransmitChannel.DATA_CHANNEL, acknowledgeWatcher, callback);
            connection.enqueueCommand(command, false);
        }
        // The latch ties this thread to the last packet: it is released when the watcher sees a
        // Response packet or when the callback reports an exception.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<JSONObject> lastResponse = new AtomicReference<>();
        ResponseWatcher.OneResponse responseWatcher = new ResponseWatcher.OneResponse("WifiSetupParamSent") {
            @Override
            public void onPacketReceived(JSONObject object) throws JSONException {
                if (object != null && "Response".equals(object.getJSONObject("header").getString("magic"))) {
                    finished = true;
                    lastResponse.set(object);
                    latch.countDown();
                }
            }
        };
        BrabeFenBluetoothConnection.ResponseCallback callback = (json, exception) -> releaseOnError(latch, json, exception);
        PendingCommand command = new PendingCommand("WifiSetupParamSent", packets.get(packets.size() - 1), TransmitChannel.DATA_CHANNEL, responseWatcher, callback);
        command.setTimeout(SIXTY_SEC_TIMEOUT_MS);
        connection.enqueueCommand(command, false);
        // The boolean from await is not checked. Success is judged only by whether a response was
        // stored, so a timeout and an error both end in the BluetoothException below.
        latch.await(SIXTY_SEC_TIMEOUT_SEC, TimeUnit.SECONDS);
        if (lastResponse.get() == null) {
            throw new BluetoothException("Exception for last packet");
        }
        return lastResponse.get();
    }

    /**
     * Failures of the intermediate packets are only logged at debug level; the wait on the last
     * packet decides the outcome.
     */
    public static void logIntermediateResponseError(JSONObject json, BluetoothException exception) {
        if (exception != null) {
            logger.debug("Received Exception for response. No need to do anything we will reach timeout and handle accordingly.");
        }
    }

    /**
     * Counting down on error lets the waiting thread stop before the 60-second wait runs out;
     * lastResponse stays null, so the caller throws.
     */
    public static void releaseOnError(CountDownLatch latch, JSONObject json, BluetoothException exception) {
        if (exception != null) {
            latch.countDown();
        }
    }

    /**
     * Get some status info
     *
     * @param param Request
     * @return PendingCommand Object
     */
    @NonNull
    public PendingCommand sendGetStatus(String param, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Returns at once; the StatusResponse watcher is keyed to param and the command is named
        // GetStatus whatever param is.
        logger.info("Getting status {}", param);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetStatus(cmd, param));

        String responseFor = param;
        ResponseWatcher responsePacketHandler = new ResponseWatcher.StatusResponse(responseFor);
        PendingCommand pendingCommand = new PendingCommand("GetStatus", cmd, TransmitChannel.DATA_CHANNEL, responsePacketHandler, callback);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    /**
     * Get some status info and wait for a response.
     *
     * @param param Request
     */
    public Object sendGetStatusAndWait(String param) throws BluetoothException, InterruptedException {
        logger.info("Getting status {}", param);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdGetStatus(cmd, param));

        String responseFor = param;
        ResponseWatcher responsePacketHandler = new ResponseWatcher.StatusResponse(responseFor);
        // The echoed status is checked against param, and value is returned as whatever JSON type
        // the lock sent, so callers must cast it.
        JSONObject respPayload = connection.enqueueCommandAndWait("GetStatus", cmd, TransmitChannel.DATA_CHANNEL, false, responsePacketHandler);
        try {
            final String status = respPayload.getJSONObject("payload").getString("status");
            if (!param.equals(status)) {
                throw new BluetoothMessagingException("Got response for status = '%s' in response to command to get status '%s'", status, param);
            }
            return respPayload.getJSONObject("payload").get("value");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    /**
     * Set a parameter
     *
     * @param param Request
     * @return PendingCommand Object
     */
    @NonNull
    public PendingCommand sendSetParameter(String param, int value, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        // Returns at once without checking the echoed value, unlike sendSetParameterAndWait;
        // module locks get the Unity timeout.
        logger.info("Setting parameter {}", param);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetParameter(cmd, param, value));
        PendingCommand packet = new PendingCommand("SetParameter", cmd, TransmitChannel.DATA_CHANNEL, callback);
        if (lockType.isModule()) {
            packet.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        }
        connection.enqueueCommand(packet, false);
        return packet;
    }

    /**
     * Set a parameter and wait for a response.
     *
     * @param param Request
     */
    public void sendSetParameterAndWait(String param, int value) throws BluetoothException, InterruptedException {
        logger.info("Setting parameter {}", param);
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetParameter(cmd, param, value));
        // Success requires the lock to echo exactly the value sent. Example: setting RELOCK_SEC to
        // 0x001E001E and getting 0x1E back throws, with both values shown in hex.
        JSONObject respPayload = connection.enqueueCommandAndWait("SetParameter", cmd, TransmitChannel.DATA_CHANNEL, false );
        try {
            final int responseValue = respPayload.getJSONObject("payload").getInt("value");
            if (value != responseValue) {
                throw new BluetoothMessagingException("Tried to set parameter %s to be 0x%X, but response indicates value 0x%X", param, value, responseValue);
            }
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    @NonNull
    public PendingCommand sendZWaveCommand(int zWaveCommand, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        // zWaveCommand is narrowed to a byte, so only its low 8 bits are sent.
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdZWave(bb, (byte) zWaveCommand));
        PendingCommand pendingCommand = new PendingCommand("ZWaveCmd", bb, TransmitChannel.DATA_CHANNEL, callback);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    public JSONObject sendZWaveCommandAndWait(int zWaveCommand) throws BluetoothException, InterruptedException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdZWave(bb, (byte) zWaveCommand));
        // Returns only the payload; a response without one becomes a BluetoothMessagingException.
        JSONObject response = connection.enqueueCommandAndWait("ZWaveCmd", bb, TransmitChannel.DATA_CHANNEL, false);
        try {
            final JSONObject payload = response.getJSONObject("payload");
            return payload;
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    public boolean sendGetZWaveEnabledAndWait() throws BluetoothException, InterruptedException {
        final int zWaveEnabledValue = sendGetParameterAndWait("ZWAVE_ENABLED");
        // Only an exact value of 1 counts as enabled; 0 and any other value give false.
        return zWaveEnabledValue == 1;
    }

    @NonNull
    public PendingCommand sendGetZWaveEnabled(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        return sendGetParameter("ZWAVE_ENABLED", callback);
    }

    @NonNull
    public PendingCommand sendGetUnityParams(@Size(min = 1, max = 4) @NonNull Set<UnityParameterIndex> indices, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // One byte per requested parameter index
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(indices.size());
        for (UnityParameterIndex index : indices) {
            indexBuffer.put(index.getLockCommKey());
        }
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockGetUnityParameters(cmd, indexBuffer, (byte) indices.size()));
        PendingCommand pendingCommand = new PendingCommand("GetUnity", cmd, TransmitChannel.DATA_CHANNEL, callback);
        pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    @NonNull
    public PendingCommand sendSetUnityParams(@Size(min = 1, max = 4) @NonNull Map<UnityParameterIndex, Short> indexToValue, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // One byte per parameter index and one byte per value
        ByteBuffer indexBuffer = ByteBuffer.allocateDirect(indexToValue.size());
        ByteBuffer valueBuffer = ByteBuffer.allocateDirect(indexToValue.size());
        // Indices and values are written in the same pass, so position k in both buffers belongs
        // to the same entry. Each Short is narrowed to a byte, so 300 is sent as 44.
        for (final Map.Entry<UnityParameterIndex, Short> entry : indexToValue.entrySet()) {
            indexBuffer.put(entry.getKey().getLockCommKey());
            valueBuffer.put(entry.getValue().byteValue());
        }
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockSetUnityParameters(cmd, indexBuffer, valueBuffer, (byte) indexToValue.size()));
        PendingCommand pendingCommand = new PendingCommand("SetUnity", cmd, TransmitChannel.DATA_CHANNEL, callback);
        pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    @NonNull
    public JSONObject sendGetUnityHostLockInfoAndWait() throws BluetoothException, InterruptedException {
        logger.info("Getting status {}", "UnityHostLockInfo");
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockGetUnityHostLockInfo(cmd));
        ResponseWatcher responsePacketHandler = new ResponseWatcher.OneResponse("UnityHostLockInfo");
        JSONObject response = connection.enqueueCommandAndWait("UnityHostLockInfo", cmd, TransmitChannel.DATA_CHANNEL, false, responsePacketHandler);
        try {
            // Returns the nested unityHostInfo object; a response without payload or unityHostInfo
            // becomes a BluetoothMessagingException.
            return response.getJSONObject("payload").getJSONObject("unityHostInfo");
        } catch (JSONException e) {
            throw new BluetoothMessagingException(e);
        }
    }

    @NonNull
    public PendingCommand sendGetUnityHostLockInfo(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockGetUnityHostLockInfo(cmd));
        // Returns at once with no watcher given, so the raw response reaches the callback under
        // the Unity timeout.
        PendingCommand pendingCommand = new PendingCommand("UnityHostLockInfo", cmd, TransmitChannel.DATA_CHANNEL, callback);
        pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    @NonNull
    public PendingCommand sendGetUnityKeyCode(@IntRange(from = 1, to = 65535) int keyCode, @Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        logger.info("Getting status {}", "UnityGetKeyCode");
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        // @IntRange is only a lint hint; keyCode reaches the protocol call without a range check
        // here.
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockGetUnityKeyCode(cmd, keyCode));

        ResponseWatcher responsePacketHandler = new ResponseWatcher.OneResponse("UnityGetKeyCode");
        PendingCommand pendingCommand = new PendingCommand("UnityGetKeyCode", cmd, TransmitChannel.DATA_CHANNEL, responsePacketHandler, callback);
        pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        connection.enqueueCommand(pendingCommand, false);
        return pendingCommand;
    }

    public void sendSetClockAndWait(long unixTime) throws BluetoothException, InterruptedException {
        ByteBuffer cmd = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSetRTC(cmd, unixTime));
        // The watcher finishes on acknowledgement, so the call returns once SetRTC is acknowledged
        // or answered; the response packet is discarded.
        ResponseWatcher responsePacketHandler = new ResponseWatcher.OneResponse("SetRTC");
        ((ResponseWatcher.OneResponse) responsePacketHandler).setShouldFinishOnAcknowledge(true);
        connection.enqueueCommandAndWait("SetRTC", cmd, TransmitChannel.DATA_CHANNEL, false, responsePacketHandler);
    }

    public void sendUnityHostFactoryReset(@Nullable BrabeFenBluetoothConnection.ResponseCallback callback) throws BluetoothException {
        ByteBuffer bb = AugustLockProtocol.prepareCommandBuffer();
        AugustLockProtocol.validateResult(AugustLockProtocol.augLockUnityHostFactoryReset(bb));
        // Like sendFactoryReset, this finishes on acknowledgement, but with the Unity timeout
        // instead of 30 seconds.
        ResponseWatcher watcher = new ResponseWatcher.OneResponse("UnityHostFactoryReset");
        ((ResponseWatcher.OneResponse) watcher).setShouldFinishOnAcknowledge(true);
        PendingCommand command = new PendingCommand("UnityHostFactoryReset", bb, TransmitChannel.DATA_CHANNEL, watcher, callback);
        command.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
        connection.enqueueCommand(command, false);
    }

    public JSONObject sendJupiterOtaDataAndWait(@NonNull ByteBuffer packetBuffer) throws BluetoothException, InterruptedException {
        ResponseWatcher.AnyResponse anyResponse = new ResponseWatcher.AnyResponse();
        // The caller's buffer is sent as is on the Jupiter OTA data channel, and whatever response
        // arrives first ends the wait and is returned.
        return connection.enqueueCommandAndWait("jupiterOtaSendData", packetBuffer, TransmitChannel.JUPITER_OTA_DATA_CHANNEL, false, anyResponse);
    }

    @SuppressWarnings("WeakerAccess")
    public void sendJupiterOtaFinish() throws BluetoothException {
        ResponseWatcher.NoResponse noResponse = new ResponseWatcher.NoResponse();
        JovianOtaProtocol.Commands finish = JovianOtaProtocol.Commands.FINISH;
        // The payload is the single FINISH byte, the command name is the enum's toString, and no
        // response is awaited.
        ByteBuffer bb = ByteBuffer.wrap(new byte[]{finish.getByteValue()});
        connection.enqueueCommand(finish.toString(), bb, TransmitChannel.JUPITER_OTA_COMMAND_CHANNEL, false, noResponse, null);
    }

    /**
     * Same as sendJupiterOtaCommandAndWait(Commands command, ByteBuffer bbOtaCommand), with a payload
     * that holds only the command's byte value
     *
     * @param command OTA Command name
     * @return JSON Object
     * @throws BluetoothException a bluetooth exception
     * @throws InterruptedException Interupted exception
     * @throws IllegalArgumentException Illegal arguments exception
     */
    @SuppressWarnings("WeakerAccess")
    public JSONObject sendJupiterOtaCommandAndWait(@NonNull JovianOtaProtocol.Commands command) throws BluetoothException, InterruptedException, IllegalArgumentException {
        // @NonNull does not stop a null at run time, so the check is explicit and runs before
        // getByteValue would dereference the command.
        if (command == null) {
            throw new IllegalArgumentException("Command cannot be null");
        }

        return sendJupiterOtaCommandAndWait(command, ByteBuffer.wrap(new byte[]{command.getByteValue()}));
    }

    /**
     * Send a Jupiter OTA command on the OTA command channel and wait for any response.
     *
     * @param command Command to send
     * @param bbOtaCommand payload object
     * @return The response packet
     * @throws IllegalArgumentException  when command or payload is null
     * @throws BluetoothException when sending fails or no response arrives
     * @throws InterruptedException when the wait is interrupted
     */
    @NonNull
    public JSONObject sendJupiterOtaCommandAndWait(@NonNull JovianOtaProtocol.Commands command, @NonNull ByteBuffer bbOtaCommand) throws BluetoothException, InterruptedException {
        ResponseWatcher.AnyResponse anyResponse = new ResponseWatcher.AnyResponse();

        // Both checks throw IllegalArgumentException before anything is queued on the OTA command
        // channel.
        if (command == null) {
            throw new IllegalArgumentException("Command cannot be null");
        }
        if (bbOtaCommand == null) {
            throw new IllegalArgumentException("payload cannot be null");
        }

        return connection.enqueueCommandAndWait(command.toString() ,bbOtaCommand, TransmitChannel.JUPITER_OTA_COMMAND_CHANNEL, false, anyResponse);
    }

    /**
     * Pack a keycode of 4 to 8 digits into 7 bytes, two digits per byte with the first digit in
     * the high nibble. Unused nibbles are 0xF. For example "1234" becomes
     * [0x12, 0x34, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF].
     *
     * @param keycode a string of ASCII encoded digits
     * @return the packed keycode
     * @throws IllegalArgumentException if the keycode is invalid
     */
    public static byte[] keycodeToBytes(String keycode) {
        byte[] keycodeFlat;
        if (keycode == null) {
            throw new IllegalArgumentException("The keycode is null. This is not allowed");
        } else if (keycode.length() < 4 || keycode.length() > 8) {
            throw new IllegalArgumentException(String.format("The keycode '%s' has %d characters. It should have 4-6 characters.", keycode, keycode.length()));
        }
        try {
            keycodeFlat = new byte[7];
            // Starting from 0xFF means any nibble not written stays 0xF: "12345" ends as 0x12,
            // 0x34, 0x5F followed by four 0xFF bytes.
            Arrays.fill(keycodeFlat, (byte) 0xFF);
            for (int i = 0; i < keycode.length(); i++) {
                // Each character is parsed alone, so a non-digit throws NumberFormatException,
                // which the catch rethrows as IllegalArgumentException carrying the keycode.
                int digit = Integer.parseInt(keycode.substring(i, i + 1));
                int index = i / 2;
                if (i % 2 == 0) {
                    // Even positions fill the high nibble and keep the low one; odd positions keep
                    // the high nibble. With i = 4 and digit 5: (0xFF & 0x0F) | 0x50 = 0x5F.
                    keycodeFlat[index] = (byte) ((keycodeFlat[index] & 0x0F) | (digit << 4));
                } else {
                    keycodeFlat[index] = (byte) ((keycodeFlat[index] & 0xF0) | digit);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("Could not convert keycode '%s' to a byte array\n%s", keycode, e));
        }
        return keycodeFlat;
    }

    /**
     * This interface is used for objects who want to listen to the connection and state changes.
     */
    public interface Listener {
        /**
         * The agent has been disabled.
         *
         * @param agent the agent that's been disabled
         */
        void onDisconnected(BrabeFenBluetoothAgent agent);

        /**
         * The lock state has changed.
         *
         * @param newState The new Lock state
         */
        void onLockStateChanged(LockState newState);

        /**
         * The door state has changed.
         *
         * @param newState The new Door state
         */
        void onDoorStateChanged(DoorState newState);

        /**
         * The door and lock state have both been reported.
         *
         * @param doorState
         * @param lockState
         */
        void onDoorAndLockStateChanged(DoorState doorState, LockState lockState);
    }

    /**
     * Source-retention annotation types used only as holders of int constants. 128 and 129 do not
     * fit a signed byte, so casting them for the byte accessFlag of sendSetKeycodeScheduleTwoBytes
     * gives -128 and -127.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PinAccessTypes {
        int ALWAYS = 128;
        int TEMPORARY = 129;
    }

    /**
     * Int constants meant for sendZWaveCommand and sendZWaveCommandAndWait; each is below 256, so
     * the byte narrowing there keeps them intact.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZWaveCommand {
        int DISABLE = 0;
        int ENABLE = 1;
        int LEARN_MODE = 3;
        int HARD_RESET = 5;
        int ZWAVE_STATUS_QUERY = 9;
    }

}
