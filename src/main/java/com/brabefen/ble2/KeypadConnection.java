package com.brabefen.ble2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.RequiresPermission;

import com.brabefen.util.Data;
import com.brabefen.util.Random;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.keypad.KeypadCentral;
import com.bradalia.ble2.proto.keypad.KeypadConstants;
import com.bradalia.ble2.proto.keypad.KeypadHAL;
import com.bradalia.ble2.proto.keypad.KeypadOTA;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the native keypad session and OTA state machines. Incoming GATT packets go to them, their
 * HAL requests become GATT writes and AES operations, and their state changes are mirrored into
 * Java fields and sent to listeners.
 */
public class KeypadConnection implements BrabeFenBluetoothManager.GenericBluetoothConnection,
        BrabeFenBluetoothManager.Listener {
    public static final Logger LOG = LoggerFactory.getLogger(KeypadConnection.class);

    protected final BluetoothGattCharacteristic writeCharacteristic;
    protected final BluetoothGattCharacteristic readCharacteristic;
    protected final BluetoothGattCharacteristic otaCommmandCharacteristic;
    protected final BluetoothGattCharacteristic otaDataCharacteristic;
    // The main state machine variable for the keypad setup and session daemon
    public final KeypadCentral.StateMachineHolder centralStateMachine;
    /**
     * Insertion order sets the notification order; adding a listener twice has no effect.
     */
    public final Set<Listener> listeners = new LinkedHashSet<>();
    public final KeypadInfo keypadInfo;
    /**
     * Null until startAuthorization; replaced on each new authorization.
     */
    public KeypadHALCallbacks halCallbacks;
    /**
     * Null until startFirmwareInstall; syncStates skips the OTA state while it is null.
     */
    public KeypadOTA.StateMachineHolder otaStateHolder;
    public KeypadConstants.AkState state = KeypadConstants.AkState.AK_STATE_INIT;
    public KeypadPendingCommand pendingCommand;
    public KeypadConstants.AkOtaState otaState = KeypadConstants.AkOtaState.AK_OTA_STATE_IDLE;
    /**
     * Progress counters for onKeypadOtaProgress; both are reset when an install starts.
     */
    public long otaTotalBytes;
    public long otaBytesSent;
    /**
     * Created lazily on the first CBC callback and kept for the lifetime of the connection.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    // Set from getFirmwareUpdateTask; when equal to abortMode, disconnect() does not force the OTA state to abort
    public int mode = 1;
    public final int abortMode = 2;
    /**
     * Size of the buffer the native parse writes its response into.
     */
    public final int packetSize = 512;
    /**
     * Terminator for the response text in parseResponse.
     */
    public final char nullChar = '\0';

    /**
     * Creates a new KeypadConnection instance
     *
     * @param akService        The Keypad Bluetooth GATT Service.
     * @param keypadOtaService The Keypad OTA Bluetooth GATT Service
     * @param keypadInfo       A KeypadInfo that provides the serial number and handshake key of the keypad.
     * @throws IllegalArgumentException    - if a service or the KeypadInfo (or one of its required fields) is missing
     * @throws BluetoothMessagingException - if the initialization didn't complete successfully.
     * @see KeypadConstants.Uuids for the GATT characteristics
     */
    public KeypadConnection(
            BluetoothGattService akService,
            BluetoothGattService keypadOtaService,
            KeypadInfo keypadInfo
    ) throws BluetoothMessagingException {
        // Both services must be present and yield four characteristics. The serial number is
        // needed by getFirmwareUpdateTask, and the handshake key seeds the state machine.
        if (akService == null) {
            throw new IllegalArgumentException("keypadService is null inside KeypadConnection constructor");
        }
        if (keypadOtaService == null) {
            throw new IllegalArgumentException("keypadService is null inside KeypadConnection constructor");
        }
        if (keypadInfo == null) {
            throw new IllegalArgumentException("keypadInfo is null inside KeypadConnection constructor");
        }
        this.keypadInfo = keypadInfo;
        if (keypadInfo.getSerialNumber() == null) {
            throw new IllegalArgumentException("keypadInfo.serialNumber is null inside KeypadConnection constructor");
        }
        byte[] handshakeKey = keypadInfo.getHandshakeKey();
        if (handshakeKey == null) {
            throw new IllegalArgumentException("keypadInfo.handshakeKey is null inside KeypadConnection constructor");
        }
        LOG.info("Initializing KeypadConnection");
        writeCharacteristic = akService.getCharacteristic(KeypadConstants.Uuids.secureWriteCharacteristic);
        readCharacteristic = akService.getCharacteristic(KeypadConstants.Uuids.secureReadCharacteristic);
        otaCommmandCharacteristic = keypadOtaService.getCharacteristic(KeypadConstants.Uuids.otaCommandCharacteristic);
        otaDataCharacteristic = keypadOtaService.getCharacteristic(KeypadConstants.Uuids.otaDataCharacteristic);
        // All four lookups run before any check, so the first missing characteristic determines
        // the exception message.
        if (writeCharacteristic == null) {
            throw new BluetoothMessagingException("Example Bluetooth Service is missing the Write characteristic");
        }
        if (readCharacteristic == null) {
            throw new BluetoothMessagingException("Example Bluetooth Service is missing the Read characteristic");
        }
        if (otaCommmandCharacteristic == null) {
            throw new BluetoothMessagingException("Example Bluetooth Service is missing the OTA Command characteristic");
        }
        if (otaDataCharacteristic == null) {
            throw new BluetoothMessagingException("Example Bluetooth Service is missing the OTA Data characteristic");
        }
        // Create Central state machine struct and initialize it
        centralStateMachine = new KeypadCentral.StateMachineHolder();
        // The buffers are direct because the native state machine works on them. Their sizes come
        // from the native struct sizes.
        centralStateMachine.asl_state_machine = ByteBuffer.allocateDirect(KeypadConstants.sizeof_asl_state_machine());
        centralStateMachine.asl_key = ByteBuffer.allocateDirect(KeypadConstants.sizeof_asl_key());
        // A handshake key longer than sizeof_asl_key() makes put() throw BufferOverflowException,
        // and the constructor fails.
        centralStateMachine.asl_key.put(handshakeKey);
        centralStateMachine.asl_crypto_state = ByteBuffer.allocateDirect(KeypadConstants.sizeof_asl_crypto_state());
        centralStateMachine.ak_command_queue = ByteBuffer.allocateDirect(KeypadConstants.sizeof_ak_command_queue());
        // All four buffers must be allocated before init, since init receives them together.
        KeypadConstants.AslError error = KeypadCentral.asl_state_machine_init(centralStateMachine.asl_state_machine, centralStateMachine.asl_key, centralStateMachine.asl_crypto_state, centralStateMachine.ak_command_queue);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that asl_state_machine_init failed", error);
        }
        // Both calls pass the current value, so they return early and notify nobody; the listener
        // set is still empty here anyway.
        setState(state);
        setOtaState(otaState);
        // From here on, manager state changes can trigger disconnect(), which removes this
        // registration again.
        BrabeFenBluetoothManager.getInstance().addListener(this);
    }

    /**
     * When you want to upgrade your keypad (i,e, firmware update), you should add a listener to the
     * connection, and then call this method to get your KeypadFirmwareUpdateTask.
     *
     * @param firmwareAsset       A binary firmware asset file.
     * @param macAddress          Passed on to the KeypadFirmwareUpdateTask.
     * @param forceFirmwareUpdate Stored as the connection's mode.
     * @param mtuEnabled          Passed on to the KeypadFirmwareUpdateTask.
     * @param callback            Passed on to the KeypadFirmwareUpdateTask.
     * @param errorHandler        Passed on to the KeypadFirmwareUpdateTask.
     * @see KeypadFirmwareUpdateTask
     */
    public KeypadFirmwareUpdateTask getFirmwareUpdateTask(File firmwareAsset, String macAddress, int forceFirmwareUpdate, boolean mtuEnabled, BrabeFenBluetoothManager.GetConnectionCallback callback, FirmwareUpdateErrorHandler errorHandler) {
        // Only existence is checked here; the file's contents are not read.
        if (firmwareAsset == null || !firmwareAsset.exists()) {
            throw new IllegalArgumentException("Firmware asset is empty (null or length=0)");
        }
        mode = forceFirmwareUpdate;
        return new KeypadFirmwareUpdateTask(keypadInfo.getSerialNumber(), firmwareAsset, macAddress, mtuEnabled, callback, errorHandler);
    }

    /**
     * Add an Connection Listener to the list of listeners which receive callbacks
     *
     * @param listener a keypad connection Listener
     * @see Listener
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the keypad information
     *
     * @return the KeypadInfo object passed into the constructor
     * @see KeypadInfo
     */
    public KeypadInfo getKeypadInfo() {
        return keypadInfo;
    }

    /**
     * Returns the current state of the central keypad state machine
     *
     * @return the current central side state machine state
     * @see KeypadConstants.AkState
     */
    public KeypadConstants.AkState getState() {
        return state;
    }

    /**
     * Returns the current state of the keypad OTA state machine
     *
     * @return Returns the keypad OTA connection's current state
     * @see KeypadConstants.AkOtaState
     */
    public KeypadConstants.AkOtaState getOtaState() {
        return otaState;
    }

    /**
     * Disables the keypad connection. Called when the Bluetooth manager is no longer connected.
     */
    public final void disconnect() {
        LOG.debug("Disable keypad connection");
        // halCallbacks is only assigned in startAuthorization, so this call is skipped if
        // authorization never started. It syncs states from the native side and releases
        // the callback pointers.
        if (halCallbacks != null) {
            halCallbacks.ak_hal_terminate_connection();
        }
        BrabeFenBluetoothManager.getInstance().removeListener(this);
        // This is set after the native sync inside ak_hal_terminate_connection, so ERROR replaces
        // whatever state the native machine reported.
        setState(KeypadConstants.AkState.AK_STATE_ERROR);
        // Force OTA state to be AK_OTA_STATE_ABORT
        if (!getOtaState().equals(KeypadConstants.AkOtaState.AK_OTA_STATE_COMPLETED) && mode != abortMode) {
            setOtaState(KeypadConstants.AkOtaState.AK_OTA_STATE_ABORT);
        }
    }

    // region Internal state management

    // Picks up the latest states of the native state machines and notifies listeners of changes.
    public final synchronized void syncStates() {
        try {
            // Only a value that differs triggers listener notification. Native values that are
            // unchanged produce no events.
            setState(KeypadCentral.getAkState(centralStateMachine.asl_state_machine));
            if (otaStateHolder != null) {
                setOtaState(KeypadOTA.getAkOtaState(otaStateHolder.ak_ota_state_machine));
            }
        } catch (Exception e) {
            LOG.warn("Failed to update state machine states", e);
        }
    }

    public final JSONObject parseResponse(ByteBuffer packet) throws JSONException, BluetoothMessagingException {
        ByteBuffer response = ByteBuffer.allocateDirect(packetSize);
        KeypadConstants.AslError error = KeypadCentral.ak_state_command_parse_packet(centralStateMachine.asl_state_machine, packet, response);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError {} means that ak_state_command_parse_packet failed", error);
        }
        // The native parse fills the 512-byte direct buffer. Its position is still 0, so all 512
        // bytes are copied whatever length was written.
        byte[] fwResponseBytes = new byte[packetSize];
        response.get(fwResponseBytes);
        int nullTerminate;
        // The text ends at the first NUL byte, or runs to all 512 bytes if there is none. For
        // example, a 7-byte {"a":1} followed by zeros gives 7 bytes. If the first byte is NUL, the
        // string is empty and new JSONObject throws JSONException.
        for(nullTerminate = 0; nullTerminate < packetSize; nullTerminate++)
        {
            if(fwResponseBytes[nullTerminate] == nullChar) break; // Null character in the payload.
        }
        byte[] trimmedBytes = Arrays.copyOfRange(fwResponseBytes, 0, nullTerminate);
        String parseResponse = new String(trimmedBytes, StandardCharsets.UTF_8);
        return new JSONObject(parseResponse);
    }

    public final synchronized void setOtaState(KeypadConstants.AkOtaState newOtaState) {
        if (newOtaState == null) {
            throw new IllegalArgumentException("The new AkOtaState cannot be null");
        }
        // If the state is the same, then there's nothing to do here.
        if (otaState.equals(newOtaState)) {
            return;
        }
        KeypadConstants.AkOtaState oldOtaState = otaState;
        LOG.debug("Changing OTA state from {} to {}", oldOtaState, newOtaState);
        // If the states are different, update the state and notify the listeners.
        this.otaState = newOtaState;
        // Old and new values are captured per notification, so each posted event reports its own
        // transition even if the state changes again before it runs.
        for (Listener listener : listeners) {
            ThreadUtil.runLaterOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onKeypadOtaStateChanged(oldOtaState, newOtaState);
                }
            });
        }
    }

    public final synchronized void setState(KeypadConstants.AkState newState) {
        if (newState == null) {
            throw new IllegalArgumentException("The new AkState cannot be null");
        }
        // If the state is the same, then there's nothing to do here.
        if (state.equals(newState)) {
            return;
        }
        // If the states are different, update the state and notify the listeners.
        KeypadConstants.AkState oldState = state;
        LOG.debug("Changing Connection state from {} to {}", oldState, newState);
        this.state = newState;
        // Iteration happens under this object's lock, shared with addListener and removeListener.
        // Listeners run later on the main thread, outside that lock.
        for (Listener listener : listeners) {
            ThreadUtil.runLaterOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onKeypadStateChanged(oldState, newState);
                }
            });
        }
    }

    @Override
    public synchronized void onBluetoothManagerStateChanged(BrabeFenBluetoothManager.State oldState, BrabeFenBluetoothManager.State newState) {
        // Connected states keep the connection. Every listed non-connected state disables it, and
        // later transitions then no longer reach it because disconnect() unregisters it.
        switch (newState) {
            // Don't need to do anything special here right now.
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
                break;
            // These states mean we're no longer connected, so disable this connection.
            // It stops listening to the Bluetooth manager and cannot be used again.
            case Uninitialized:
            case BluetoothDisabled:
            case Idle_BluetoothEnabled:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Connecting:
            case Disconnecting:
                disconnect();
                break;
            // Log a warning if we hit default state.
            default:
                LOG.warn("KeypadConnection doesn't know what to do in BrabeFenBluetoothManager.State = {}", newState);
        }
    }

    // endregion
    // region State machine callback implementations

    /**
     * When a characteristic is changed/received notification, send the packet to the underlying
     * keypad state machine.
     *
     * @param characteristic A GATT characteristic that was just changed/received notification.
     * @param packet         The raw packet that came in from the keypad
     */
    @SuppressWarnings("ThrowableNotThrown")
    public synchronized void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] packet) {
        KeypadConstants.AslError error;
        ByteBuffer packetByteBuffer = ByteBuffer.allocateDirect(packet.length);
        packetByteBuffer.put(packet);
        // There are three distinct characteristic change calls that can occur to the keypad. read, command, and data.
        if (characteristic.equals(readCharacteristic)) {
            LOG.debug("onCharacteristicChanged - received packet {} from the keypad via the " +
                    "Read characteristic", Data.bytesToHex(packet));
            error = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_INDICATE_SEC, packetByteBuffer);
            switch (error) {
                case ASL_SUCCESS:
                    //Success case
                    break;
                // When a command is pending, its callback gets a null response and a
                // KeypadUnexpectedPacketException, since a null error alone would look like
                // success.
                case ASL_ERR_UNEXPECTED_PACKET:
                    if (pendingCommand!=null) {
                        //Trigger callbacks with null response & unexpected error, when null error same success so handled separately
                        KeypadPendingCommand command = pendingCommand;
                        pendingCommand = null;
                        command.getResponseCallback().onResponse(null, new KeypadUnexpectedPacketException("Unexpected Packet"));
                        LOG.error("AslError {} means that ak_central_step failed", error);
                    } else {
                        LOG.debug("There have unexpected packet from device");
                        LOG.error("AslError {} means that ak_central_step failed", error);
                    }
                    break;
                // This code is treated as "response complete". The callback gets exactly one
                // non-null argument: either the parsed JSON or the parse exception.
                case ASL_ERR_NO_MESSAGES:

                    JSONObject response = null;
                    Exception parseError = null;
                    try {
                        // The incoming packet itself is handed to the native parse, not a buffer
                        // that was read back.
                        response = parseResponse(packetByteBuffer);
                    } catch (Exception e) {
                        parseError = e;
                        LOG.error("Fail to parse the response packet {}", parseError.getMessage());
                    }
                    // pendingCommand is cleared before its callback runs, so it receives only this
                    // response and may start another command from the callback.
                    if (pendingCommand != null) {
                        KeypadPendingCommand command = pendingCommand;
                        pendingCommand = null;
                        command.getResponseCallback().onResponse(response, parseError);
                    } else {
                        LOG.debug("There no need to parse the response packet for now");
                    }
                    LOG.info("There are no messages remaining in the Keypad State Machine queue");
                    break;
                default:
                    LOG.error("AslError {} means that ak_central_step failed", error);
                    break;
            }
        } else if (characteristic.equals(otaCommmandCharacteristic)) {
            LOG.debug("onCharacteristicChanged - received packet {} from the keypad via the " +
                    "OTA Command characteristic", Data.bytesToHex(packet));
            // This requires otaStateHolder, which is only set by startFirmwareInstall. Any step
            // error forces the OTA state to ABORT.
            error = KeypadOTA.ak_ota_step(otaStateHolder.ak_ota_state_machine, KeypadConstants.AslEvent.ASL_EVENT_INDICATE_SEC, packetByteBuffer);
            if (!error.equals(KeypadConstants.AslError.ASL_SUCCESS)) {
                LOG.error("AslError {} means that ak_ota_step failed", error);
                setOtaState(KeypadConstants.AkOtaState.AK_OTA_STATE_ABORT);
            }
        } else if (characteristic.equals(otaDataCharacteristic)) {
            LOG.debug("onCharacteristicChanged - received packet {} from the keypad via the " +
                    "OTA Data characteristic", Data.bytesToHex(packet));
            error = KeypadOTA.ak_ota_step(otaStateHolder.ak_ota_state_machine, KeypadConstants.AslEvent.ASL_EVENT_INDICATE_SEC, packetByteBuffer);
            if (!error.equals(KeypadConstants.AslError.ASL_SUCCESS)) {
                LOG.error("AslError {} means that ak_ota_step failed", error);
                setOtaState(KeypadConstants.AkOtaState.AK_OTA_STATE_ABORT);
            }
        } else {
            // An unknown characteristic returns early, so syncStates is skipped and no listener is
            // notified.
            LOG.error("Unexpected characteristic {} when trying to process incoming packet {}. This packet will be ignored", characteristic.getUuid(), Data.bytesToHex(packet));
            return;
        }
        // Update the states so that Java can do whatever needs to be done in response to the new state (i.e., do another encrypt or write)
        syncStates();
    }

    /**
     * Sets a keypad parameter and sends it to the keypad, for example after a call to
     * {@link KeypadConnection#startSetup(String, byte[], byte[], java.util.Map)} has completed.
     *
     * @param pendingCommand - the command whose parameter is changed; its response callback receives the keypad's response
     * @param value          - the new value to set
     * @throws BluetoothMessagingException if the call did not complete successfully
     */
    public synchronized void processParameters(KeypadPendingCommand pendingCommand, int value) throws BluetoothMessagingException {
        KeypadConstants.AslError error;
        // The command is stored before any native call so the response arriving in
        // onCharacteristicChanged reaches its callback. If a later call throws, the field still
        // holds this command.
        this.pendingCommand = pendingCommand;
        // The parameter is staged before the step; a staging failure throws before the state
        // machine is stepped.
        error = KeypadCentral.ak_central_set_params(centralStateMachine.asl_state_machine, pendingCommand.getAkParam(), value);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            LOG.error("AslError {} means that ak_central_set_params failed for parameter {}", error, pendingCommand.getAkParam());
            throw new BluetoothMessagingException("AslError {} means that ak_central_set_params failed", error);
        }
        error = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_WRITE_SEC, null);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError {} means that ak_central_step failed", error);
        }
        // Update the states so that Java can do whatever needs to be done in response to the new state (i.e., do another encrypt or write)
        syncStates();
    }

    /**
     * Remove a listener. This method will not fail if the listeners don't contain the listener.
     *
     * @param listener an existing listener that was previously added through the addListener() method
     * @see Listener
     */

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * This method allows to associate the Pandora Fingerprint Parameters within the Keypad
     *
     * @param pendingCommand - Command to be processed
     * @param value          - first fingerprint value passed to the state machine
     * @param fingerprint    - second fingerprint value passed to the state machine
     * @throws BluetoothMessagingException if the call did not complete successfully
     */
    public synchronized void setPandoraFingerprintParams(KeypadPendingCommand pendingCommand, int value, long fingerprint) throws BluetoothMessagingException {
        KeypadConstants.AslError error;
        // Same sequence as processParameters, except the value and fingerprint are staged
        // together.
        this.pendingCommand = pendingCommand;
        error = KeypadCentral.ak_central_set_fingerprint(centralStateMachine.asl_state_machine, pendingCommand.getAkParam(), value, fingerprint);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            LOG.error("AslError {} means that ak_central_set_fingerprint failed for parameter {}", error, pendingCommand.getAkParam());
            throw new BluetoothMessagingException("AslError {} means that ak_central_set_fingerprint failed", error);
        }
        error = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_WRITE_SEC, null);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError {} means that ak_central_step failed", error);
        }
        syncStates();
    }

    /**
     * After initiating the keypad's GATT connection, call this method to start the authorization
     * handshake. Listeners are notified as the connection state changes.
     *
     * @throws BluetoothMessagingException - Indicates that you can't start authorization right now
     */
    public synchronized void startAuthorization() throws BluetoothMessagingException {
        // Authorization may only start from AK_STATE_INIT. After disconnect() the state is ERROR,
        // so starting again is refused.
        if (getState() != KeypadConstants.AkState.AK_STATE_INIT) {
            throw new BluetoothMessagingException("Can't start Keypad authorization when connection state is %s", getState());
        }
        // The check is enforced at runtime; the message gives JNI callbacks as the reason for the
        // main-thread rule.
        if (!ThreadUtil.isThisTheMainThread()) {
            throw new BluetoothMessagingException("startAuthorization was called from a background thread. In order for JNI callbacks to work correctly, it should needs to be called from the main thread.");
        }
        // Old callback pointers are released before new ones are registered, so only one set stays
        // registered with the native side.
        if (halCallbacks != null) {
            LOG.warn("Re-initializing HALCallback pointers");
            halCallbacks.cleanupCallbackPointers();
        }
        // Callbacks must be registered before the first step, because the step can call back into
        // ak_hal_write_char.
        halCallbacks = new KeypadHALCallbacks();
        halCallbacks.initCallbackPointers();
        KeypadConstants.AslError error = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_CONNECTION, null);
        // Unlike the other entry points, a failed step here is only logged. syncStates still runs
        // and reports whatever state the native side holds.
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            LOG.error("AslError {} means that ak_central_step failed", error);
        }
        syncStates();
    }

    /**
     * Starts installing new firmware (OTA) on the keypad.
     *
     * @param firmwareBits a byte buffer representing the new binary firmware that the keypad
     *                     should install.
     * @throws IllegalArgumentException    You did not pass a valid array of bytes
     * @throws IllegalStateException       The KeypadConnection is not in a ready state and so OTA
     *                                     cannot be started.
     * @throws BluetoothMessagingException - a generic failure occurred on starting keypad firmware
     *                                     install
     */
    public synchronized void startFirmwareInstall(byte[] firmwareBits) throws BluetoothMessagingException {
        KeypadConstants.AslError err;
        LOG.info("Starting to install firmware (OTA) on keypad");
        if (firmwareBits == null || firmwareBits.length == 0) {
            throw new IllegalArgumentException("Firmware asset is empty (null or length=0)");
        }
        // The OTA may only start on an authenticated session.
        if (getState() != KeypadConstants.AkState.AK_STATE_AUTHENTICATED) {
            throw new IllegalStateException(String.format("Can't start keypad firmware update in state %s.  The keypad state needs to be AK_STATE_AUTHENTICATED in order to start firmware install", getState()));
        }
        if (!ThreadUtil.isThisTheMainThread()) {
            throw new BluetoothMessagingException("startFirmwareInstall was called from a background thread. In order for JNI callbacks to work correctly, it should needs to be called from the main thread.");
        }
        if (otaStateHolder != null) {
            LOG.warn("Keypad OTA state machine is not null inside startFirmwareInstall. It appears that you're re-running OTA on the same connection? Existing OTA state = {}", getOtaState());
        }
        // A re-run replaces the previous holder and its buffers; the old OTA machine is dropped.
        otaStateHolder = new KeypadOTA.StateMachineHolder();
        otaStateHolder.ak_ota_state_machine = ByteBuffer.allocateDirect(KeypadConstants.sizeof_ak_ota_state_machine());
        // The firmware is copied into a direct buffer of exactly its length, which ak_ota_init
        // then receives.
        otaStateHolder.asset = ByteBuffer.allocateDirect(firmwareBits.length);
        otaStateHolder.asset.put(firmwareBits);
        // Progress counters restart per install. otaTotalBytes is at least 1 because empty
        // firmware was rejected above.
        otaTotalBytes = firmwareBits.length;
        otaBytesSent = 0;
        // Init must come before the CONNECTION step. If either fails, an exception is thrown, but
        // otaStateHolder stays assigned.
        err = KeypadOTA.ak_ota_init(otaStateHolder.ak_ota_state_machine, otaStateHolder.asset);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_ota_init failed", err);
        }
        err = KeypadOTA.ak_ota_step(otaStateHolder.ak_ota_state_machine, KeypadConstants.AslEvent.ASL_EVENT_CONNECTION, null);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_ota_step failed", err);
        }
        syncStates();
    }

    /**
     * Once the GATT connection to the keypad has been initiated and the connection has entered
     * the {@link KeypadConstants.AkState#AK_STATE_AUTHENTICATED} state, you can use this method to
     * set the keypad up to work with a lock.
     *
     * @param lockId                the UUID of the lock (cannot be null)
     * @param lockHandshakeKey      the handshakeKey of the lock (cannot be null)
     * @param newKeypadHandshakeKey the new handshakeKey you're going to use for the keypad (cannot
     *                              be null)
     * @param keypadParamsUpdate    a map of the keypad params that need to be updated (can be null)
     * @throws IllegalArgumentException    One of the input parameters is null
     * @throws BluetoothMessagingException - a failure occurred during execution of the setup
     *                                     method, and so is not complete
     */
    @MainThread
    public synchronized void startSetup(
            String lockId,
            byte[] lockHandshakeKey,
            byte[] newKeypadHandshakeKey,
            Map<KeypadConstants.AkParam, Integer> keypadParamsUpdate
    ) throws IllegalArgumentException, BluetoothMessagingException {
        KeypadConstants.AslError err;
        LOG.debug("Starting to setup the keypad to work with lock {}", lockId);
        if (lockId == null) {
            throw new IllegalArgumentException("LockId is null inside startSetup. You need to " +
                    "indicate which lock the keypad should talk to");
        }

        if (lockHandshakeKey == null) {
            throw new IllegalArgumentException("lockHandshakeKey is null inside startSetup. " +
                    "The keypad needs this handshakeKey to connect to the lock");
        }

        if (newKeypadHandshakeKey == null) {
            throw new IllegalArgumentException("newKeypadHandshakeKey is null inside " +
                    "startSetup. For security reasons, you must rotate the keypad handshake key as part of " +
                    "keypad setup. For testing purposes, it's possible to re-use the existing keypad handshake " +
                    "key.");
        }
        // Reusing the current key is allowed and only logged.
        if (Arrays.equals(newKeypadHandshakeKey, keypadInfo.getHandshakeKey())) {
            LOG.warn("The new keypad handshake key is the same as the existing keypad handshake " +
                    "key");
        }
        // Setup needs an authenticated session; the null checks above run before this one.
        if (getState() != KeypadConstants.AkState.AK_STATE_AUTHENTICATED) {
            throw new BluetoothMessagingException("Can't start Keypad setup when connection state is %s", getState());
        }
        if (!ThreadUtil.isThisTheMainThread()) {
            throw new BluetoothMessagingException("startSetup was called from a background thread. In order for JNI callbacks to work correctly, it should needs to be called from the main thread.");
        }
        // lockId is decoded as hex into a buffer of sizeof_lock_uuid() bytes; a longer result
        // throws BufferOverflowException.
        ByteBuffer lockUuidBuffer = ByteBuffer.allocateDirect(KeypadConstants.sizeof_lock_uuid());
        lockUuidBuffer.put(Data.hexToBytes(lockId));
        err = KeypadCentral.ak_central_set_lock_uuid(centralStateMachine.asl_state_machine, lockUuidBuffer);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_lock_uuid failed", err);
        }
        // The lock key uses the same buffer size as the keypad handshake key; a longer key throws
        // BufferOverflowException.
        ByteBuffer lockHandshakeKeyBuffer = ByteBuffer.allocateDirect(KeypadConstants.sizeof_asl_key());
        lockHandshakeKeyBuffer.put(lockHandshakeKey);
        err = KeypadCentral.ak_central_set_lock_handshake_key(centralStateMachine.asl_state_machine, lockHandshakeKeyBuffer);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_lock_handshake_key failed", err);
        }
        ByteBuffer keypadHandshakeKeyBuffer = ByteBuffer.allocateDirect(KeypadConstants.sizeof_asl_key());
        keypadHandshakeKeyBuffer.put(newKeypadHandshakeKey);
        err = KeypadCentral.ak_central_set_keypad_handshake_key(centralStateMachine.asl_state_machine, keypadHandshakeKeyBuffer);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_keypad_handshake_key failed", err);
        }
        // A null map skips parameter updates. Null values are skipped with a warning, and
        // per-parameter failures are only logged, so setup continues.
        if (keypadParamsUpdate != null) {
            for (Map.Entry<KeypadConstants.AkParam, Integer> entry : keypadParamsUpdate.entrySet()) {
                if (entry.getValue() == null) {
                    LOG.warn("Parameter value is null for {}. The parameter will not be updated on the keypad.", entry.getKey());
                } else {
                    LOG.debug("Setting parameter {} to be {}", entry.getKey(), entry.getValue());
                    err = KeypadCentral.ak_central_set_params(centralStateMachine.asl_state_machine, entry.getKey(), entry.getValue().intValue());
                    if (err != KeypadConstants.AslError.ASL_SUCCESS) {
                        LOG.error("AslError {} means that ak_central_set_params failed for parameter {}", err, entry.getKey());
                    }
                }
            }
        }

        // The hangup is queued after the lock UUID, both keys and the parameters are staged.
        // Everything is then sent with a single WRITE_SEC step.
        err = KeypadCentral.ak_central_queue_hangup(centralStateMachine.asl_state_machine);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_queue_hangup failed", err);
        }
        err = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_WRITE_SEC, null);
        if (err != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_step failed", err);
        }
        syncStates();
    }

    /**
     * This method allows to remove the Pandora Fingerprint Parameters within the Keypad
     *
     * @param pendingCommand - Command to be processed
     * @param value          - value passed to the state machine for the command's parameter
     * @throws BluetoothMessagingException if the call did not complete successfully
     */
    public synchronized void unregisterPandoraFingerprintParams(KeypadPendingCommand pendingCommand, int value) throws BluetoothMessagingException {
        KeypadConstants.AslError error;
        // Same staging and step sequence as processParameters.
        this.pendingCommand = pendingCommand;
        error = KeypadCentral.ak_central_set_params(centralStateMachine.asl_state_machine, pendingCommand.getAkParam(), value);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            LOG.error("AslError {} means that ak_central_set_params failed for parameter {}", error, pendingCommand.getAkParam());
            throw new BluetoothMessagingException("AslError {} means that ak_central_set_params failed", error);
        }
        error = KeypadCentral.ak_central_step(centralStateMachine.asl_state_machine, KeypadConstants.AslEvent.ASL_EVENT_WRITE_SEC, null);
        if (error != KeypadConstants.AslError.ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError {} means that ak_central_step failed", error);
        }
        syncStates();
    }

    // endregion
    // region Listeners

    public interface Listener {
        /**
         * All callbacks are posted to the main thread and run later, never on the thread that
         * changed the state. Progress is reported as a fraction from 0 to 1.
         */
        void onKeypadOtaProgress(float progress);

        void onKeypadOtaStateChanged(KeypadConstants.AkOtaState oldOtaState, KeypadConstants.AkOtaState newOtaState);

        void onKeypadStateChanged(KeypadConstants.AkState oldState, KeypadConstants.AkState newState);
    }

    /**
     * HAL callbacks invoked by the native keypad state machines.
     */
    @Keep
    public class KeypadHALCallbacks extends KeypadHAL {

        /**
         * Only the outer class creates instances; each one writes to this connection's
         * characteristics and uses its ciphers.
         */
        private KeypadHALCallbacks() {}

        @Override
        @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
        public KeypadConstants.AslError ak_hal_write_char(ByteBuffer pck) {
            // Every HAL callback syncs first so the Java state matches the native machine before
            // acting. The lock is the outer instance's, which is reentrant when the callback runs
            // inside one of its synchronized methods.
            syncStates();
            try {
                byte[] msg = Data.extractBytes(pck);
                LOG.debug("Sending packet {} to the keypad", Data.bytesToHex(msg));
                // Exceptions are turned into ASL_ERR_GENERIC and returned to the native machine
                // instead of being thrown across that boundary.
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(writeCharacteristic, msg);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Could not perform ak_hal_write_char as requested by keypad state machine", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
        public KeypadConstants.AslError ak_hal_write_ota_command_char(ByteBuffer pck) {
            syncStates();
            try {
                byte[] msg = Data.extractBytes(pck);
                LOG.debug("Sending OTA command packet {} to the keypad", Data.bytesToHex(msg));
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(otaCommmandCharacteristic, msg);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.warn("Could not perform ak_hal_write_ota_command_char as requested by keypad state machine");
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        @RequiresPermission(allOf = "android.permission.BLUETOOTH_CONNECT")
        public KeypadConstants.AslError ak_hal_write_ota_data_char(ByteBuffer pck) {
            syncStates();
            try {
                byte[] data = Data.extractBytes(pck);
                LOG.debug("Sending OTA data packet {} to the keypad", Data.bytesToHex(data));
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(otaDataCharacteristic, data);
                // Bytes are counted only after writeCharacteristic returns without throwing.
                otaBytesSent += data.length;
                // A fraction from 0 to 1, not a percentage: 2048 of 8192 bytes gives 0.25.
                final float percentage = (float) ((double) otaBytesSent / (double) otaTotalBytes);
                // This uses the same lock as addListener and removeListener, so the set cannot
                // change during iteration.
                synchronized (KeypadConnection.this) {
                    for (final Listener listener : listeners) {
                        ThreadUtil.runLaterOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onKeypadOtaProgress(percentage);
                            }
                        });
                    }
                }
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Could not perform ak_hal_write_ota_data_char as requested by keypad state machine", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        public void ak_hal_configuration_complete() {
            LOG.info("ak_hal_configuration_complete - The Mercury keypad has been configured successfully");
            syncStates();
        }

        @Override
        public void ak_hal_keypad_handshake_key_set() {
            LOG.info("ak_hal_keypad_handshake_key_set - The keypad handshake key has been updated on the Mercury keypad");
            syncStates();
        }

        @Override
        public void ak_hal_lock_handshake_key_set() {
            LOG.info("ak_hal_lock_handshake_key_set - The lock handshake key has been updated on the Mercury keypad");
            syncStates();
        }

        @Override
        public void ak_hal_lock_uuid_set() {
            LOG.info("ak_hal_lock_uuid_set - The lock UUID has been updated on the Mercury keypad");
            syncStates();
        }

        @Override
        public void ak_hal_terminate_connection() {
            LOG.info("ak_hal_terminate_connection - Keypad state machine wants to drop the current Bluetooth connection");
            syncStates();
            // Cleanup HALCallbacks.
            super.cleanupCallbackPointers();
        }

        @Override
        public int ak_hal_trng() {
            syncStates();
            // Returns the full int range, including negative values.
            return Random.secureRandom.nextInt();
        }

        @Override
        public KeypadConstants.AslError asl_hal_aes128_cbc_decrypt(ByteBuffer key, ByteBuffer encrypted, ByteBuffer decrypted) {
            LOG.debug("asl_hal_aes128_cbc_decrypt - Callback from the Mercury state machine");
            syncStates();
            try {
                // The key and IV are read from the crypto state only on the first call; later
                // calls reuse this cipher, so changes to the crypto state are not picked up while
                // decryptCipher is non-null.
                if (decryptCipher == null) {
                    LOG.debug("Initializing the CBC decrypt cipher");
                    // The key buffer is read as the whole crypto state: it supplies both the AES
                    // key and the direction-specific IV.
                    KeypadCentral.AslCryptoState cryptoState = new KeypadCentral.AslCryptoState(key);
                    SecretKeySpec secret = new SecretKeySpec(cryptoState.key, "AES");
                    IvParameterSpec iv = new IvParameterSpec(cryptoState.decrypt_iv);
                    // With NoPadding nothing is added or removed here, so the data must already be
                    // whole 16-byte AES blocks.
                    decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                    decryptCipher.init(Cipher.DECRYPT_MODE, secret, iv);
                }
                byte[] encryptedBytes = Data.extractBytes(encrypted);
                byte[] decryptedBytes = BrabeFenEncryption.decrypt(decryptCipher, encryptedBytes);
                ((Buffer) decrypted).rewind();
                decrypted.put(decryptedBytes);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Failed to decrypt packet", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        public KeypadConstants.AslError asl_hal_aes128_cbc_encrypt(ByteBuffer key, ByteBuffer decrypted, ByteBuffer encrypted) {
            LOG.debug("asl_hal_aes128_cbc_encrypt - Callback from the Mercury state machine");
            syncStates();
            try {
                // Same one-time setup as decryption, but with encrypt_iv. This cipher is kept
                // separate from decryptCipher, so each direction keeps its own IV.
                if (encryptCipher == null) {
                    LOG.debug("Initializing the CBC encrypt cipher");
                    KeypadCentral.AslCryptoState cryptoState = new KeypadCentral.AslCryptoState(key);
                    SecretKeySpec secret = new SecretKeySpec(cryptoState.key, "AES");
                    IvParameterSpec iv = new IvParameterSpec(cryptoState.encrypt_iv);
                    encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                    encryptCipher.init(Cipher.ENCRYPT_MODE, secret, iv);
                }
                byte[] decryptedBytes = Data.extractBytes(decrypted);
                byte[] encryptedBytes = BrabeFenEncryption.encrypt(encryptCipher, decryptedBytes);
                ((Buffer) encrypted).rewind();
                encrypted.put(encryptedBytes);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Failed to encrypt packet", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        public KeypadConstants.AslError asl_hal_aes128_ecb_decrypt(ByteBuffer dataKey, ByteBuffer encrypted, ByteBuffer decrypted) {
            LOG.debug("asl_hal_aes128_ecb_decrypt with handshakeKey = {}", BrabeFenEncryption.getLoggableHandshakeKey(Data.extractBytes(dataKey)));
            syncStates();
            try {
                byte[] keyBytes = Data.extractBytes(dataKey);
                // ECB needs no IV and the key arrives with each call, so a fresh cipher is built
                // every time and nothing is cached.
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                byte[] encryptedData = Data.extractBytes(encrypted);
                byte[] decryptedData = BrabeFenEncryption.decrypt(cipher, encryptedData);
                ((Buffer) decrypted).rewind();
                decrypted.put(decryptedData);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Failed to decrypt packet", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

        @Override
        public KeypadConstants.AslError asl_hal_aes128_ecb_encrypt(ByteBuffer dataKey, ByteBuffer decrypted, ByteBuffer encrypted) {
            LOG.debug("asl_hal_aes128_ecb_encrypt with handshakeKey.hash = {}", BrabeFenEncryption.getLoggableHandshakeKey(Data.extractBytes(dataKey)));
            syncStates();
            try {
                byte[] keyBytes = Data.extractBytes(dataKey);
                SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                byte[] decryptedData = Data.extractBytes(decrypted);
                byte[] encryptedData = BrabeFenEncryption.encrypt(cipher, decryptedData);
                ((Buffer) encrypted).rewind();
                encrypted.put(encryptedData);
                return KeypadConstants.AslError.ASL_SUCCESS;
            } catch (Exception e) {
                LOG.error("Failed to encrypt packet", e);
                return KeypadConstants.AslError.ASL_ERR_GENERIC;
            }
        }

    }


    // endregion

}
