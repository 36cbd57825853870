/*
 * Runs one Bluetooth keypad session by passing connection events and incoming characteristic
 * packets into native ASL state machines held in direct ByteBuffers, and by answering those
 * machines' requests through KeypadHALCallbacks. The constructor sets up the central machine with
 * the keypad's handshake key and then subscribes to Bluetooth manager events. Callers run
 * startAuthorization while the state is AK_STATE_INIT, and once it reaches AK_STATE_AUTHENTICATED
 * they run either startSetup or startFirmwareInstall, all on the main thread. Packets arriving in
 * onCharacteristicChanged are stepped through the central or OTA machine, whose callbacks write
 * characteristics, supply random numbers and run AES. After each step or callback, updateStates
 * copies the native states into state and otaState and posts any change to listeners, and a
 * manager state meaning the link is gone triggers teardown.
 */
package com.quabevan.ble2;

import androidx.annotation.Keep;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.util.Data;
import com.brabefen.util.Random;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.keypad.KeypadCentral;
import com.bradalia.ble2.proto.keypad.KeypadConstants;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AkOtaState;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AkParam;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AkState;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AslError;
import com.bradalia.ble2.proto.keypad.KeypadHAL;
import com.bradalia.ble2.proto.keypad.KeypadOTA;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_queue_hangup;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_set_keypad_handshake_key;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_set_lock_handshake_key;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_set_lock_uuid;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_set_params;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.ak_central_step;
import static com.bradalia.ble2.proto.keypad.KeypadCentral.asl_state_machine_init;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AkOtaState.AK_OTA_STATE_ABORT;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AkOtaState.AK_OTA_STATE_COMPLETED;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AkState.AK_STATE_AUTHENTICATED;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AkState.AK_STATE_ERROR;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AkState.AK_STATE_INIT;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AslError.ASL_SUCCESS;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AslEvent.ASL_EVENT_CONNECTION;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AslEvent.ASL_EVENT_INDICATE_SEC;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.AslEvent.ASL_EVENT_WRITE_SEC;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_ak_command_queue;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_ak_ota_state_machine;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_asl_crypto_state;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_asl_key;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_asl_state_machine;
import static com.bradalia.ble2.proto.keypad.KeypadConstants.sizeof_lock_uuid;
import static com.bradalia.ble2.proto.keypad.KeypadOTA.ak_ota_step;

/**
 * Establishes a Mercury keypad connection and allows you to configure it.
 */
public class KeypadConnection implements
        BrabeFenBluetoothManager.GenericBluetoothConnection,
        BrabeFenBluetoothManager.Listener {

    // GENERAL CONFIGURATION AND BOOK-KEEPING
    public static final Logger logger = LoggerFactory.getLogger(KeypadConnection.class);
    /**
     * Owns the direct buffers behind the native central state machine, its key, crypto state and
     * command queue. Every ak_central_* call in this class passes asl_state_machine from here, and
     * updateStates reads the current AkState back out of it.
     */
    public final KeypadCentral.StateMachineHolder centralStateMachine;
    /**
     * Must be non-null, with a non-null serial number and handshake key. Its handshake key seeds
     * the central machine and is compared with the replacement key in startSetup.
     */
    public final KeypadInfo keypadInfo;
    /**
     * Supplies the characteristic for each ServiceType. It is used both to route incoming packets
     * in onCharacteristicChanged and to choose the target of each HAL write.
     */
    public final ServiceUUID serviceUuid;


    // PUBLIC MEMBERS - USED FOR JAVA<->ASL INTEROP
    public KeypadHALCallbacks halCallbacks;
    /**
     * Null until startFirmwareInstall runs. updateStates reads an OTA state only once it exists,
     * and each new install replaces it with a fresh machine and firmware buffer.
     */
    public KeypadOTA.StateMachineHolder otaStateHolder;
    /**
     * Created by the first CBC encrypt callback and then reused for the rest of this object's
     * life. decryptCipher follows the same rule for decryption.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    /**
     * Denominator of the OTA progress fraction, set to the firmware length in
     * startFirmwareInstall. otaBytesSent grows by the size of each OTA data packet written and is
     * reset to 0 when an install starts.
     */
    public long otaTotalBytes;
    public long otaBytesSent;


    // DATA EXTERNALLY ACCESSIBLE VIA EXPOSED ACCESSORS
    public AkState state = AkState.AK_STATE_INIT;
    /**
     * In this class, state and otaState are assigned only in setState and setOtaState, so every
     * change made here reaches listeners together with its previous value.
     */
    public AkOtaState otaState = AkOtaState.AK_OTA_STATE_IDLE;


    // EVENTING
    public interface Listener {
        /**
         * Runs on the main thread after the change has already been stored, so by the time it runs
         * getState may have moved on again.
         */
        void onKeypadStateChanged(AkState oldState, AkState newState);
        /**
         * Receives bytes sent divided by total bytes, e.g. 0.25 after 256 of 1024 firmware bytes
         * have been written to the OTA data characteristic.
         */
        void onKeypadOtaProgress(float progress);
        void onKeypadOtaStateChanged(AkOtaState oldState, AkOtaState newState);
    }
    /**
     * Keeps insertion order and holds no duplicates, so a listener added twice is notified once.
     * It is guarded by this object's monitor in add/remove, in the setters and in the progress
     * loop.
     */
    public final Set<Listener> listeners = new LinkedHashSet<>();

    /**
     * Synchronized because the set is iterated under the same monitor when notifications are
     * posted, and changing a LinkedHashSet during iteration throws
     * ConcurrentModificationException.
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Checks keypadInfo, allocates the native buffers, initialises the central state machine, and
     * only then subscribes to the Bluetooth manager. An AslError from the initialisation throws
     * BluetoothMessagingException before the subscription happens, so no manager event reaches an
     * object whose machine failed to start.
     */
    public KeypadConnection(ServiceUUID serviceUuid, KeypadInfo keypadInfo )
            throws BluetoothMessagingException {
        this.serviceUuid = serviceUuid;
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

        logger.info("Initializing KeypadConnection");

        // Pre-allocate internal data structures that we'll use to hold variables across multiple byte level operations
        centralStateMachine = new KeypadCentral.StateMachineHolder();
        // Each buffer is direct and sized by the library's own sizeof_* helper, so its size
        // matches what the native code expects.
        centralStateMachine.asl_state_machine = ByteBuffer.allocateDirect(sizeof_asl_state_machine());
        centralStateMachine.asl_key = ByteBuffer.allocateDirect(sizeof_asl_key());
        // put copies the key starting at position 0. A key longer than sizeof_asl_key throws
        // BufferOverflowException here.
        centralStateMachine.asl_key.put(handshakeKey);
        centralStateMachine.asl_crypto_state = ByteBuffer.allocateDirect(sizeof_asl_crypto_state());
        centralStateMachine.ak_command_queue = ByteBuffer.allocateDirect(sizeof_ak_command_queue());

        // Initialize the underlying ASL <-> Mercury library.
        AslError error = asl_state_machine_init(centralStateMachine.asl_state_machine,
                centralStateMachine.asl_key, centralStateMachine.asl_crypto_state, centralStateMachine.ak_command_queue);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that asl_state_machine_init failed", error);
        }

        // Both calls return at once, because each value equals the field it is compared with.
        // Construction therefore notifies no listener, and the calls only apply the null check.
        setState(state);
        setOtaState(otaState);

        // Registered last. From here on, a manager state change can call teardown on this object.
        BrabeFenBluetoothManager.getInstance().addListener(this);
    }

    public KeypadInfo getKeypadInfo() {
        return keypadInfo;
    }

    /**
     * Runs under this object's monitor. Every state from Uninitialized through Connecting means
     * the keypad link is gone or being replaced, so the connection is torn down. The Connected_*
     * states are ignored here, and any state not listed is only logged.
     */
    @Override
    public synchronized void onBluetoothManagerStateChanged(BrabeFenBluetoothManager.State oldState, BrabeFenBluetoothManager.State newState) {
        switch (newState) {
            case Uninitialized:
            case BluetoothDisabled:
            case Idle_BluetoothEnabled:
            case Scanning_AllLocks:
            case Scanning_ForLockId:
            case Scanning_AllKeypads:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Disconnecting:
            case Scanning_LockInUse:
            case Connecting:
                // Connection is going away.  Clean everything up.
                teardown();
                break;

            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
                // Don't need to handle any of these state changes in the KeypadConnection class
                break;

            default:
                logger.warn("KeypadConnection doesn't know what to do in BrabeFenBluetoothManager.State = {}", newState);
                break;
        }
    }

    /**
     * Runs in this order: drop the link, stop listening to the manager, then publish the final
     * states. ak_hal_terminate_connection is called on halCallbacks, which startAuthorization
     * creates, so that call is skipped if authorization never started. teardown can run more than
     * once, and setState's equality check keeps listeners from being told the same state twice.
     */
    public final void teardown() {
        // Let the keypad state machine drop the connection
        if (halCallbacks != null) {
            // ak_hal_terminate_connection also pulls the native states and releases the native
            // callback pointers. Running it before setState(AK_STATE_ERROR) makes the forced error
            // state the last one published.
            halCallbacks.ak_hal_terminate_connection();
        }
        // Stops further manager events from reaching this object.
        BrabeFenBluetoothManager.getInstance().removeListener(this);

        // Change state information in a way that observers get notified
        setState(AK_STATE_ERROR);
        // A completed install stays COMPLETED. Any other OTA state, including an idle one that
        // never ran, is reported as ABORT.
        if (!getOtaState().equals(AK_OTA_STATE_COMPLETED)) {
            setOtaState(AK_OTA_STATE_ABORT);
        }
    }

    /**
     * Plain read without the monitor, returning the last value stored by setOtaState; getState
     * below does the same for setState.
     */
    public AkOtaState getOtaState() {
        return otaState;
    }

    public AkState getState() {
        return state;
    }

    /**
     * Takes the states from the native buffers instead of tracking them in Java, so the value is
     * correct whichever step or callback changed it. Any failure while reading is logged and
     * swallowed, and the last published states remain in place.
     */
    public final synchronized void updateStates() {
        try {
            // To ease any sort of synchronization issues between the two state machines, we pull the state variables every time
            setState(KeypadCentral.getAkState(centralStateMachine.asl_state_machine));
            // The OTA machine exists only after startFirmwareInstall, so before that otaState
            // keeps whatever was last set.
            if (otaStateHolder != null) {
                setOtaState(KeypadOTA.getAkOtaState(otaStateHolder.ak_ota_state_machine));
            }
        } catch (Exception ex) {
            logger.warn("Failed to update state machine states", ex);
        }
    }

    /**
     * Allowed only from AK_STATE_INIT and only on the main thread. It installs fresh HAL
     * callbacks, delivers ASL_EVENT_CONNECTION to the central machine and republishes the state.
     */
    public synchronized void startAuthorization() throws BluetoothMessagingException {
        // Checked before the thread check, so a wrong state is reported even when the call comes
        // from a background thread.
        if (getState() != AK_STATE_INIT) {
            throw new BluetoothMessagingException("Can't start Keypad authorization when connection state is %s", getState());
        }

        if (!ThreadUtil.isThisTheMainThread()) {
            // Throwing an exception here because it's a very easy mistake to accidentally call
            // this function from a background thread.  But if you do this, then the JNI callbacks
            // to `ak_hal_write_char`, etc. won't get triggered.  Requiring that this function get
            // called from the main thread means we should only run into these problems early
            // during development rather than random failures in the field
            throw new BluetoothMessagingException(
                    "startAuthorization was called from a background thread. " +
                    "In order for JNI callbacks to work correctly, it should needs to be called " +
                    "from the main thread.");
        }

        // Releases the previous callbacks' pointers before the replacement is created and
        // registered.
        if (halCallbacks != null) {
            logger.warn("Re-initializing HALCallback pointers");
            halCallbacks.cleanupCallbackPointers();
        }
        halCallbacks = new KeypadHALCallbacks();
        halCallbacks.initCallbackPointers();

        // A failed step is only logged, not thrown. The caller sees the outcome through the state
        // that updateStates pulls next.
        AslError error = ak_central_step(centralStateMachine.asl_state_machine,ASL_EVENT_CONNECTION, null);
        if (error != ASL_SUCCESS) {
            logger.error("AslError {} means that ak_central_step failed", error);
        }

        updateStates();
    }

    /**
     * After the null checks it requires AK_STATE_AUTHENTICATED and the main thread. The lock id,
     * lock key and new keypad key are set on the central machine in that order, followed by any
     * parameters. A hangup is then queued and the machine is stepped with ASL_EVENT_WRITE_SEC.
     * Every failing setter except a parameter throws before the step runs.
     */
    public synchronized void startSetup(String lockId, byte[] lockHandshakeKey, byte[] newKeypadHandshakeKey,
                                        Map<AkParam, Integer> config) throws IllegalArgumentException, BluetoothMessagingException {
        ByteBuffer lockUuidBytebufer;
        ByteBuffer keyBytebufer;

        logger.debug("Starting to setup the keypad to work with lock {}", lockId);

        if (lockId == null) {
            throw new IllegalArgumentException("LockId is null inside startSetup. You need to indicate which lock the keypad should talk to");
        }

        if (lockHandshakeKey == null) {
            throw new IllegalArgumentException("lockHandshakeKey is null inside startSetup. The keypad needs this handshakeKey to connect to the lock");
        }

        if (newKeypadHandshakeKey == null) {
            throw new IllegalArgumentException("newKeypadHandshakeKey is null inside startSetup. " +
                    "For security reasons, you must rotate the keypad handshake key as part of keypad setup. " +
                    "For testing purposes, it's possible to re-use the existing keypad handshake key.");
        }

        if (Arrays.equals(newKeypadHandshakeKey, keypadInfo.getHandshakeKey())) {
            logger.warn("The new keypad handshake key is the same as the existing keypad handshake key");
        }

        if (getState() != KeypadConstants.AkState.AK_STATE_AUTHENTICATED) {
            throw new BluetoothMessagingException("Can't start Keypad setup when connection state is %s", getState());
        }

        if (!ThreadUtil.isThisTheMainThread()) {
            // Throwing an exception here because it's a very easy mistake to accidentally call
            // this function from a background thread.  But if you do this, then the JNI callbacks
            // to `ak_hal_write_char`, etc. won't get triggered.  Requiring that this function get
            // called from the main thread means we should only run into these problems early
            // during development rather than random failures in the field
            throw new BluetoothMessagingException(
                    "startSetup was called from a background thread. " +
                            "In order for JNI callbacks to work correctly, it should needs to be called " +
                            "from the main thread.");
        }

        // Tell the Mercury state machine the name of the lock it's supposed to talk to
        lockUuidBytebufer = ByteBuffer.allocateDirect( sizeof_lock_uuid() );
        // lockId is hex text, so Data.hexToBytes turns e.g. a 32-character id into 16 bytes. More
        // bytes than sizeof_lock_uuid throws BufferOverflowException.
        lockUuidBytebufer.put(Data.hexToBytes(lockId));
        AslError error = ak_central_set_lock_uuid(centralStateMachine.asl_state_machine, lockUuidBytebufer);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_lock_uuid failed", error);
        }

        // Tell the Mercury state machine what handshake key it should use to talk to its assigned
        // lock
        keyBytebufer = ByteBuffer.allocateDirect( sizeof_asl_key() );
        // Each key gets its own buffer of sizeof_asl_key bytes, and a longer key throws
        // BufferOverflowException before the native call.
        keyBytebufer.put(lockHandshakeKey);
        error = ak_central_set_lock_handshake_key(centralStateMachine.asl_state_machine, keyBytebufer);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_lock_handshake_key failed", error);
        }

        // Set the handshake key that the keypad should use to talk to the app.
        keyBytebufer = ByteBuffer.allocateDirect( sizeof_asl_key() );
        // A fresh buffer is allocated because the lock key buffer's position already sits past the
        // copied key.
        keyBytebufer.put(newKeypadHandshakeKey);
        error = ak_central_set_keypad_handshake_key(centralStateMachine.asl_state_machine, keyBytebufer);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_set_keypad_handshake_key failed", error);
        }

        // Set any/all of the parameters that the Central commands uses to configure the Mercury
        if (config != null) {
            // Entries are applied in the map's iteration order. A null value is skipped with a
            // warning, and a native failure for one parameter is logged without stopping the other
            // parameters or the setup.
            Iterator it = config.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<AkParam, Integer> param = (Map.Entry<AkParam, Integer>) it.next();
                if (param.getValue() == null) {
                    logger.warn("Parameter value is null for {}. The parameter will not be updated on the keypad.", param.getKey());
                } else {
                    logger.debug("Setting parameter {} to be {}", param.getKey(), param.getValue());
                    // The Integer is unboxed here, and the null check above keeps this from
                    // throwing NullPointerException.
                    error = ak_central_set_params(centralStateMachine.asl_state_machine, param.getKey(), param.getValue());
                    if (error != ASL_SUCCESS) {
                        logger.error("AslError {} means that ak_central_set_params failed for parameter {}", error, param.getKey());
                    }
                }
            }
        }

        // Call ak_central_queue_hangup to do the deed...
        error = ak_central_queue_hangup(centralStateMachine.asl_state_machine);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_queue_hangup failed", error);
        }

        // Unlike the step in startAuthorization, a failing step here throws.
        error = ak_central_step(centralStateMachine.asl_state_machine, ASL_EVENT_WRITE_SEC, null);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_central_step failed", error);
        }

        updateStates();
    }

    /**
     * The firmware asset is the firmware that you want to install on your keypad.
     * The firmware asset will remain in memory for the duration of that OTA process.
     *
     * @param firmware The firmware binary that you want to install on the keypad
     * @throws BluetoothMessagingException if something is preventing us from installing the new firmware
     * @throws IllegalArgumentException if the firmware asset is empty
     * @throws IllegalStateException if you're not in AK_STATE_AUTHENTICATED
     */
    public synchronized void startFirmwareInstall(byte[] firmware) throws BluetoothMessagingException {
        AslError error;

        logger.info("Starting to install firmware (OTA) on keypad");
        if (!(firmware != null && firmware.length > 0)) {
            throw new IllegalArgumentException("Firmware asset is empty (null or length=0)");
        }

        if (getState() != AK_STATE_AUTHENTICATED) {
            throw new IllegalStateException(String.format("Can't start keypad firmware update in state %s.  " +
                    "The keypad state needs to be AK_STATE_AUTHENTICATED in order to start firmware install", getState()));
        }

        if (!ThreadUtil.isThisTheMainThread()) {
            throw new BluetoothMessagingException(
                    "startFirmwareInstall was called from a background thread." +
                            " In order for JNI callbacks to work correctly, it should needs to be called" +
                            " from the main thread.");
        }

        // Running a second install on the same connection is allowed. The old OTA holder is
        // dropped after this warning.
        if (otaStateHolder != null) {
            logger.warn("Keypad OTA state machine is not null inside startFirmwareInstall. It appears that you're re-running OTA on the same connection? Existing OTA state = {}", getOtaState());
        }

        // New OTA state machine and asset buffer that'll be used to initiate and track the progress of the firmware install
        otaStateHolder = new KeypadOTA.StateMachineHolder();
        otaStateHolder.ak_ota_state_machine = ByteBuffer.allocateDirect(sizeof_ak_ota_state_machine());
        // The firmware is copied into a direct buffer that the OTA holder keeps for the whole
        // install.
        otaStateHolder.asset = ByteBuffer.allocateDirect(firmware.length);
        otaStateHolder.asset.put(firmware);
        // The limit of a freshly allocated buffer equals its capacity, so otaTotalBytes is
        // firmware.length, e.g. 1024 for a 1 KB image. It is never 0 here, because empty firmware
        // was rejected above.
        otaTotalBytes = otaStateHolder.asset.limit();
        otaBytesSent = 0;

        // Initialize the OTA state machine
        error = KeypadOTA.ak_ota_init(otaStateHolder.ak_ota_state_machine, otaStateHolder.asset);
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_ota_init failed", error);
        }

        // Kick off OTA by performing the first step.
        error = ak_ota_step(otaStateHolder.ak_ota_state_machine, ASL_EVENT_CONNECTION, null);
        // Any failure of init or of this first step throws, leaving otaStateHolder set to the new
        // holder.
        if (error != ASL_SUCCESS) {
            throw new BluetoothMessagingException("AslError %s means that ak_ota_step failed", error);
        }
        // Publishes the OTA state produced by the first step. From now on, onCharacteristicChanged
        // drives the OTA machine with packets from the OTA characteristics.
        updateStates();
    }

    /**
     * Rejects null, ignores a repeat of the current state, and otherwise stores the new value
     * before posting one notification per listener to the main thread. Because the call returns
     * before the listeners run, two quick changes A→B→C arrive as (A,B) and (B,C).
     */
    public final synchronized void setState(AkState state) {
        if (state == null) {
            throw new IllegalArgumentException("The new AkState cannot be null");
        } else {
            if (this.state.equals(state)) {
                return;
            }

            // Make sure that Listeners get an accurate
            // old and new value inside their eventing callbacks
            final AkState prevState = this.state;
            logger.debug("Changing Connection state from {} to {}", prevState, state);
            this.state = state;
            // Iterated under this object's monitor. Each Runnable captures the listener and both
            // values, so later changes to state do not alter what it reports.
            for (final Listener listener : listeners) {
                ThreadUtil.runLaterOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onKeypadStateChanged(prevState, state);
                    }
                });
            }
        }
    }

    /**
     * Same rules as setState, applied to the OTA state: null throws, a repeat is dropped, and each
     * change is posted per listener with its previous value.
     */
    public final synchronized void setOtaState(AkOtaState otaState) {
        if (otaState == null) {
            throw new IllegalArgumentException("The new AkOtaState cannot be null");
        } else {
            if (this.otaState.equals(otaState)) {
                return;
            }

            // Make sure that Listeners get an accurate
            // old and new value inside their eventing callbacks
            final AkOtaState prevState = this.otaState;
            logger.debug("Changing OTA state from {} to {}", prevState, otaState);
            this.otaState = otaState;
            for (final Listener listener : listeners) {
                ThreadUtil.runLaterOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onKeypadOtaStateChanged(prevState, otaState);
                    }});
            }
        }
    }

    /**
     * Routes an incoming packet by the characteristic it arrived on. READ packets step the central
     * machine, OTA_COMM and OTA_DATA packets both step the OTA machine, and anything else is
     * dropped without updating states. Each packet is first copied into a new direct buffer sized
     * to the packet.
     */
    public synchronized void onCharacteristicChanged(ServiceUUID.ServicePair servicePair, byte[] bytes) {
        AslError error;

        // Allocate a ByteBuffer for the purposes of communicating it to the Mercury state machine
        ByteBuffer bb = ByteBuffer.allocateDirect(bytes.length);
        bb.put(bytes);

        //Sending the packet to the relevant Mercury state machine
        if (servicePair.equals(serviceUuid.getService(ServiceUUID.ServiceType.READ))) {
            logger.debug("onCharacteristicChanged - received packet {} from the keypad via the Read characteristic", Data.bytesToHex(bytes));
            error = ak_central_step(centralStateMachine.asl_state_machine, ASL_EVENT_INDICATE_SEC, bb);
            // A failed central step is only logged and changes no state directly, leaving that to
            // the updateStates pull at the end.
            switch (error) {
                case ASL_SUCCESS:
                    // Yay! Nothing to see here.
                    break;

                // Logged at info level and not treated as a failure.
                case ASL_ERR_NO_MESSAGES:
                    logger.info("There are no messages remaining in the Keypad State Machine queue");
                    break;

                default:
                    logger.error("AslError {} means that ak_central_step failed", error);
                    break;
            }

        } else if (servicePair.equals(serviceUuid.getService(ServiceUUID.ServiceType.OTA_COMM))) {
            logger.debug("onCharacteristicChanged - received packet {} from the keypad via the OTA Command characteristic", Data.bytesToHex(bytes));
            // Any result other than success sets ABORT directly. updateStates below then replaces
            // it with the native OTA state if that differs.
            error = ak_ota_step(otaStateHolder.ak_ota_state_machine, ASL_EVENT_INDICATE_SEC, bb);
            if (!error.equals(ASL_SUCCESS)) {
                logger.error("AslError {} means that ak_ota_step failed", error);
                setOtaState(AK_OTA_STATE_ABORT);
            }

        } else if (servicePair.equals(serviceUuid.getService(ServiceUUID.ServiceType.OTA_DATA))) {
            logger.debug("onCharacteristicChanged - received packet {} from the keypad via the OTA Data characteristic", Data.bytesToHex(bytes));
            error = ak_ota_step(otaStateHolder.ak_ota_state_machine, ASL_EVENT_INDICATE_SEC, bb);
            if (!error.equals(ASL_SUCCESS)) {
                logger.error("AslError {} means that ak_ota_step failed", error);
                setOtaState(AK_OTA_STATE_ABORT);
            }

        } else {
            logger.error("Unexpected characteristic {} when trying to process incoming packet {}. This packet will be ignored", servicePair, Data.bytesToHex(bytes));
            return;
        }

        // Republishes both states after every recognised packet.
        updateStates();
    }

    /**
     * Callbacks to handle requests to the mobile hardware from the Mercury ASL library
     * (ex. ak_hal_write_char, asl_hal_aes128_ecb_encrypt, etc.)
     */
    @Keep
    public class KeypadHALCallbacks extends KeypadHAL {
        /**
         * Private, so only this class creates the callbacks, which happens in startAuthorization.
         */
        private KeypadHALCallbacks() {
        }

        /**
         * Each callback begins with updateStates, so listeners see the native state as it stands
         * when the machine calls out. updateStates locks the outer KeypadConnection, and Java
         * monitors are reentrant, so a callback made on a thread that already holds that lock does
         * not block.
         */
        @Override
        public AslError ak_hal_write_char(ByteBuffer bb) {
            try {
                updateStates();
                // Write value to the BLE characteristic
                byte[] value = Data.extractBytes(bb);
                logger.debug("Sending packet {} to the keypad", Data.bytesToHex(value));
                // Packets from the central machine go to the WRITE characteristic. Any exception,
                // including one raised while extracting the bytes, becomes ASL_ERR_GENERIC for the
                // native caller instead of propagating.
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(serviceUuid.getService(ServiceUUID.ServiceType.WRITE), value);
            } catch (Exception ex) {
                logger.error("Could not perform ak_hal_write_char as requested by keypad state machine", ex);
                return AslError.ASL_ERR_GENERIC;
            }

            return AslError.ASL_SUCCESS;
        }

        @Override
        public AslError ak_hal_write_ota_command_char(ByteBuffer bb) {
            try {
                updateStates();
                // Write value to the BLE characteristic
                byte[] value = Data.extractBytes(bb);
                logger.debug("Sending OTA command packet {} to the keypad", Data.bytesToHex(value));
                // Same contract as ak_hal_write_char but aimed at OTA_COMM, and the warning omits
                // the exception.
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(serviceUuid.getService(ServiceUUID.ServiceType.OTA_COMM), value);
            } catch (Exception ex) {
                logger.warn("Could not perform ak_hal_write_ota_command_char as requested by keypad state machine");
                return AslError.ASL_ERR_GENERIC;
            }

            return AslError.ASL_SUCCESS;
        }

        @Override
        public AslError ak_hal_write_ota_data_char(ByteBuffer bb) {
            try {
                updateStates();
                // Write value to the BLE characteristic
                byte[] value = Data.extractBytes(bb);
                logger.debug("Sending OTA data packet {} to the keypad", Data.bytesToHex(value));
                BrabeFenBluetoothManager.getInstance().writeCharacteristic(serviceUuid.getService(ServiceUUID.ServiceType.OTA_DATA), value);

                // Calculate progress
                otaBytesSent = otaBytesSent + value.length;
                // Divides as doubles and then narrows to float, e.g. 256 sent of 1024 total gives
                // 0.25. The count rises only after writeCharacteristic returns without throwing,
                // so a failed write is not counted.
                final float progress = (float) ((double) otaBytesSent / otaTotalBytes);
                // Locks the outer object, as add/remove do, so the listener set cannot change
                // while a progress Runnable is posted for each listener.
                synchronized(KeypadConnection.this) {
                    for (final Listener listener : listeners) {
                        ThreadUtil.runLaterOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onKeypadOtaProgress(progress);
                            }});
                    }
                }
            } catch (Exception ex) {
                logger.error("Could not perform ak_hal_write_ota_data_char as requested by keypad state machine", ex);
                return AslError.ASL_ERR_GENERIC;
            }

            return AslError.ASL_SUCCESS;
        }

        @Override
        public int ak_hal_trng() {
            updateStates();
            // Returns a full 32-bit int from the shared secure random source, so the value may be
            // negative.
            return Random.secureRandom.nextInt();
        }

        /**
         * ECB takes no IV, so a new Cipher is built on each call from the key that the native code
         * passes in.
         */
        @Override
        public AslError asl_hal_aes128_ecb_encrypt(ByteBuffer key, ByteBuffer plaintext, ByteBuffer ciphertext) {
            logger.debug("asl_hal_aes128_ecb_encrypt with handshakeKey.hash = {}", BrabeFenEncryption.Companion.getLoggableHandshakeKey(Data.extractBytes(key)));
            updateStates();
            try {
                SecretKeySpec k = new SecretKeySpec(Data.extractBytes(key), "AES");
                // No padding is added or removed, so the output has the same length as whole
                // 16-byte input blocks.
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, k);
                byte[] encryptedData = BrabeFenEncryption.Companion.encrypt(cipher, Data.extractBytes(plaintext));
                ((Buffer) ciphertext).rewind();
                // rewind sets ciphertext's position to 0, so put overwrites the buffer from its
                // start instead of appending. The cast binds the call to Buffer.rewind, which
                // exists on every runtime.
                ciphertext.put(encryptedData);
            } catch (Exception ex) {
                logger.error("Failed to encrypt packet", ex);
                return AslError.ASL_ERR_GENERIC;
            }
            return AslError.ASL_SUCCESS;
        }

        /**
         * Mirror of the ECB encrypt callback: a fresh Cipher in DECRYPT_MODE on each call, with
         * input read from ciphertext and the result written from index 0 of plaintext.
         */
        @Override
        public AslError asl_hal_aes128_ecb_decrypt(ByteBuffer key, ByteBuffer ciphertext, ByteBuffer plaintext) {
            logger.debug("asl_hal_aes128_ecb_decrypt with handshakeKey = {}", BrabeFenEncryption.Companion.getLoggableHandshakeKey(Data.extractBytes(key)));
            updateStates();
            try {
                SecretKeySpec k = new SecretKeySpec(Data.extractBytes(key), "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, k);
                byte[] encryptedData = BrabeFenEncryption.Companion.decrypt(cipher, Data.extractBytes(ciphertext));
                ((Buffer) plaintext).rewind();
                plaintext.put(encryptedData);
            } catch (Exception ex) {
                logger.error("Failed to decrypt packet", ex);
                return AslError.ASL_ERR_GENERIC;
            }
            return AslError.ASL_SUCCESS;
        }

        /**
         * Informational callback that logs a setup milestone and republishes state. The other
         * three ak_hal_*_set/complete callbacks below behave the same way.
         */
        @Override
        public void ak_hal_keypad_handshake_key_set() {
            logger.info("ak_hal_keypad_handshake_key_set - The keypad handshake key has been updated on the Mercury keypad");
            updateStates();
        }

        @Override
        public void ak_hal_lock_handshake_key_set() {
            logger.info("ak_hal_lock_handshake_key_set - The lock handshake key has been updated on the Mercury keypad");
            updateStates();
        }

        @Override
        public void ak_hal_lock_uuid_set() {
            logger.info("ak_hal_lock_uuid_set - The lock UUID has been updated on the Mercury keypad");
            updateStates();
        }

        @Override
        public void ak_hal_configuration_complete() {
            logger.info("ak_hal_configuration_complete - The Mercury keypad has been configured successfully");
            updateStates();
        }

        /**
         * Called by the state machine and also by teardown. updateStates runs first, and then the
         * native callback pointers for this object are released.
         */
        @Override
        public void ak_hal_terminate_connection() {
            // The keypad is being forced to terminate its connection with the app.
            logger.info("ak_hal_terminate_connection - Keypad state machine wants to drop the current Bluetooth connection");
            updateStates();
            super.cleanupCallbackPointers();
        }

        /**
         * The decrypt cipher is created on the first call from the key and decrypt_iv parsed out
         * of cryptoBuf, then kept in decryptCipher and reused for every later call, so cryptoBuf
         * is read only on that first call. Input bytes come from the iv argument, and the output
         * is written into data from index 0.
         */
        @Override
        public AslError asl_hal_aes128_cbc_decrypt(ByteBuffer cryptoBuf, ByteBuffer iv, ByteBuffer data) {
            logger.debug("asl_hal_aes128_cbc_decrypt - Callback from the Mercury state machine");
            updateStates();
            try {
                if (decryptCipher == null) {
                    logger.debug("Initializing the CBC decrypt cipher");
                    KeypadCentral.AslCryptoState cryptoState = new KeypadCentral.AslCryptoState(cryptoBuf);

                    SecretKeySpec k = new SecretKeySpec(cryptoState.key, "AES");
                    IvParameterSpec ivSpec = new IvParameterSpec(cryptoState.decrypt_iv);

                    // NoPadding means the input must already be whole AES blocks. The cipher adds
                    // or strips nothing.
                    decryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                    decryptCipher.init(Cipher.DECRYPT_MODE, k, ivSpec);
                }

                byte[] encryptedData = Data.extractBytes(iv);
                byte[] decryptedData = BrabeFenEncryption.Companion.decrypt(decryptCipher, encryptedData);
                ((Buffer) data).rewind();
                data.put(decryptedData);
            } catch (Exception ex) {
                logger.error("Failed to decrypt packet", ex);
                return AslError.ASL_ERR_GENERIC;
            }
            return AslError.ASL_SUCCESS;
        }

        /**
         * Encrypt counterpart: the first call builds encryptCipher from the crypto state's key and
         * encrypt_iv, and later calls reuse it. Bytes read from the iv argument are encrypted and
         * written into data from its start.
         */
        @Override
        public AslError asl_hal_aes128_cbc_encrypt(ByteBuffer cryptoBuf, ByteBuffer iv, ByteBuffer data) {
            logger.debug("asl_hal_aes128_cbc_encrypt - Callback from the Mercury state machine");
            updateStates();
            try {
                if (encryptCipher == null) {
                    logger.debug("Initializing the CBC encrypt cipher");
                    KeypadCentral.AslCryptoState cryptoState = new KeypadCentral.AslCryptoState(cryptoBuf);

                    SecretKeySpec k = new SecretKeySpec(cryptoState.key, "AES");
                    IvParameterSpec ivSpec = new IvParameterSpec(cryptoState.encrypt_iv);

                    encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
                    encryptCipher.init(Cipher.ENCRYPT_MODE, k, ivSpec);
                }

                byte[] decryptedData = Data.extractBytes(iv);
                byte[] encryptedData = BrabeFenEncryption.Companion.encrypt(encryptCipher, decryptedData);
                ((Buffer) data).rewind();
                data.put(encryptedData);
            } catch (Exception ex) {
                logger.error("Failed to encrypt packet", ex);
                return AslError.ASL_ERR_GENERIC;
            }

            return AslError.ASL_SUCCESS;
        }

    }
}
