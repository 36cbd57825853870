/*
 * Manages one Bluetooth Low Energy link at a time to a lock, keypad, alarm hub or door position
 * sensor, as a state machine kept in the state field and guarded by the instance lock. A
 * getConnection request either connects straight to a cached address or scans for the peripheral
 * first. It then runs connectGatt and service discovery, followed by a per-type initialization
 * task in the background that reads device info, subscribes to notifications and authorizes. GATT
 * callbacks arrive on a stack thread and are handled under the lock or re-posted to the main
 * thread, while every BluetoothGatt call goes through a blocking BLE executor that returns results
 * through atomics and latches. Callers reference-count the link with GetConnectionCallback
 * objects, releasing the last one schedules a delayed disconnect, and a request for another
 * peripheral is queued until that disconnect completes. createInstance must run before
 * getInstance, and listeners hear every state change on the main thread.
 */
package com.brabefen.ble2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.GetConnectionException;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.util.Data;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockCommConstants.ServiceUuids;
import com.bradalia.ble2.proto.BluetoothUUIDs;
import com.bradalia.ble2.proto.keypad.KeypadConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends BluetoothGattCallback so that the same object passed to connectGatt receives every GATT
 * event for the link it opened. The shared fields below are public, and most changes to them
 * happen inside methods or blocks synchronized on this instance.
 */
public class BrabeFenBluetoothManager extends BluetoothGattCallback {

    /**
     * Size of the ATT header. setMTUAndWait adds it to the requested payload size and subtracts it
     * from the negotiated MTU, so a payload of 20 requests an MTU of 23.
     */
    public static final int ATT_MTU_SIZE = 3;
    /**
     * Disconnect status checked in handleConnectionStateChange. Together with GATT_ERROR, it is
     * one of only two statuses during Connecting that trigger a reconnect instead of an immediate
     * AndroidSdk failure.
     */
    public static final int GATT_CONN_FAIL_ESTABLISH = 62;
    /**
     * Generic stack error status. It is named in gattStatusName and treated as retryable while
     * connecting.
     */
    public static final int GATT_ERROR = 133;
    public static final int SHORT_SN_0 = 0;
    public static final int SHORT_SN_2 = 2;

    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothManager.class);
    /**
     * Process-wide singleton, set once by createInstance under the class lock. getInstance reads
     * it without locking and throws while it is still null.
     */
    public static BrabeFenBluetoothManager instance;

    // Delays before each reconnect attempt after a GATT_ERROR / GATT_CONN_FAIL_ESTABLISH
    public static final int[] reconnectDelaysMs = {0, 0, 500};

    /**
     * Callbacks of every outstanding getConnection for currentPeripheralId. Its size is the
     * reference count: releaseConnection lowers it, and getConnection and scanForDevices check it
     * before tearing down a link.
     */
    public final ConnectionKeeper connectionCallbacks = new ConnectionKeeper();

    /**
     * Application-scoped context, used for connectGatt and for registering the adapter-state
     * receiver.
     */
    public final Context applicationContext;
    /**
     * Current state, read and written under the instance lock and changed only through setState so
     * that listeners are told. It starts as Uninitialized, and the constructor moves it to
     * BluetoothDisabled or to the idle state.
     */
    public State state = State.Uninitialized;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice bluetoothDevice;
    /**
     * State recorded when a teardown begins. handleDisconnected uses it to pick the error to
     * report and to decide whether pending getConnection callbacks must fail, because by then
     * state itself is usually Disconnecting.
     */
    public State stateBeforeDisconnecting;
    /**
     * Upper-cased id of the peripheral that the current scan, attempt or link belongs to. It
     * becomes null after a request finishes or the session is cleaned up.
     */
    public String currentPeripheralId;
    /**
     * Options of the scan most recently started by startScan. processScanResult,
     * processScanTimeout and handleScanFailed branch on its concrete subclass.
     */
    public ScanOptions scanOptions;
    /**
     * Error to report when the current request fails. It is set by disconnect, finishGetConnection
     * and the failure paths; handleDisconnected derives one from stateBeforeDisconnecting only
     * while it is still null.
     */
    public GetConnectionError connectionError;
    /**
     * Results collected by an all-devices scan, replaced by a new HashSet at each startScan.
     * Duplicate results collapse according to the result type's equals.
     */
    public Set<BrabeFenScanResult> scanResults;
    /**
     * State-change listeners in insertion order. setState posts one main-thread call per listener
     * for each change.
     */
    public final Set<Listener> listeners = new LinkedHashSet<Listener>();
    /**
     * Handle returned by connectGatt, or null when no link object is open. It is volatile because
     * it is written on the BLE executor and read from GATT callbacks, background tasks and the
     * main thread.
     */
    public volatile BluetoothGatt gatt;
    /**
     * Pending delayed rescan after a not-connectable result. While it is set, processScanResult
     * treats further results for the address scan as stale.
     */
    public Runnable scanLaterRunnable;
    /**
     * Delayed main-thread task that runs connectGatt once the requested delay has passed.
     * disconnect, reconnectWithAddress and handleDisconnected cancel it.
     */
    public Runnable connectRunnable;
    /**
     * Delayed task that fails the attempt with OutOfRange if STATE_CONNECTED has not arrived in
     * time. It is cancelled when the link comes up.
     */
    public Runnable connectTimeoutRunnable;
    /**
     * Background task started after discovery. It is cancelled through ThreadUtil to interrupt it,
     * and set to null when it fails so that late reads are ignored.
     */
    public Runnable initializationTask;
    /**
     * Delayed completeDisconnect scheduled by dropConnection. It is cancelled if
     * handleDisconnected runs first.
     */
    public Runnable disconnectRunnable;
    /**
     * Fallback scheduled after a disconnect command is sent. It drops the link if the peripheral
     * is still connected after 1000ms.
     */
    public Runnable disconnectCommandFailedRunnable;
    /**
     * Delayed disconnect scheduled when the last reference is released. A new getConnection for
     * the same peripheral cancels it, which keeps the link.
     */
    public Runnable disconnectTimeoutRunnable;
    /**
     * Connection object for locks, alarm hubs and door position sensors, created at the end of
     * subscribeToServices. Notifications and write results for those types are forwarded to it.
     */
    public BrabeFenBluetoothConnection bluetoothConnection;
    /**
     * Agent handed to callers once a lock, alarm hub or sensor is authorized. handleDisconnected
     * and each new connectToAddress clear it.
     */
    public BrabeFenBluetoothAgent bluetoothAgent;
    /**
     * Agent built after keypad authorization. It is returned for KEYPAD_OTA_V2 requests and
     * matched by serial number in getWeakConnection.
     */
    public KeypadBluetoothAgent keypadBluetoothAgent;

    /**
     * Peripheral queued to connect after the current disconnect completes. Only one can be queued,
     * and further requests for the same id join nextConnectionCallbacks.
     */
    public String nextPeripheralId;

    /**
     * Options used when the queued nextPeripheralId is finally requested.
     */
    public ConnectionOptions nextConnectionOptions;
    /**
     * Options of the current request. Their type picks the scan, the initialization task, and how
     * notifications, writes and disconnects are routed.
     */
    public ConnectionOptions connectionOptions;
    /**
     * Keypad secure-channel connection created while subscribing. It drives keypad authorization
     * and receives notifications for keypad requests that are not KEYPAD_OTA_V2.
     */
    public KeypadConnection keypadConnection;
    /**
     * Keypad OTA connection. It receives notifications and write results when the current options
     * are KEYPAD_OTA_V2.
     */
    public KeypadOtaConnection keypadOtaConnection;
    /**
     * Callbacks waiting for nextPeripheralId. They are replayed through getConnection once the
     * disconnect reaches the idle state.
     */
    public final ConnectionKeeper nextConnectionCallbacks = new ConnectionKeeper();
    /**
     * Listener that starts the queued connection, kept so that it can be removed if the queue is
     * cancelled or fails.
     */
    public Listener nextConnectListener;
    /**
     * Listener that starts a scan after a disconnect. It becomes null once it runs or is
     * cancelled, and only one may be pending.
     */
    public Listener nextScanListener;
    /**
     * Token returned by prohibitConnections. endProhibition must be given this same object.
     */
    public Object prohibitionHandle;
    /**
     * One-shot latch that the initialization thread waits on while the firmware version is read.
     * onCharacteristicRead counts it down.
     */
    public CountDownLatch firmwareVersionLatch;
    /**
     * Number of back-to-back invalid firmware strings seen by readFirmwareVersion. It allows up to
     * three cache refreshes and is then reset to zero.
     */
    public int invalidFirmwareCount;
    /**
     * One-shot latch for the serial number read, counted down by onCharacteristicRead.
     */
    public CountDownLatch serialNumberLatch;
    /**
     * Last MTU reported by onMtuChanged. It is atomic because that callback runs on a stack thread
     * while setMTUAndWait reads it.
     */
    public final AtomicInteger negotiatedMtu = new AtomicInteger();
    /**
     * Latch of the MTU request in flight. While it is non-null, setMTUAndWait returns the last
     * negotiated size instead of issuing another request.
     */
    public CountDownLatch mtuLatch;
    /**
     * Latch for the descriptor write of the subscription in progress, counted down by
     * onDescriptorWrite.
     */
    public CountDownLatch subscribeLatch;
    /**
     * Result of the last descriptor write, set in onDescriptorWrite. It is reset to false before
     * each subscription, so a timeout reads as a failure.
     */
    public boolean subscribed;
    /**
     * Index into reconnectDelaysMs of the next retry. It is reset to zero on STATE_CONNECTED, in
     * handleDisconnected and in finishGetConnection.
     */
    public int reconnectCount = 0;
    /**
     * Shared scanner that performs every scan and reports results, failures and timeouts through
     * OnScanResult.
     */
    public final BrabeFenBleScanner bleScanner;

    /**
     * States of the connection machine. The initialization tasks enter the Connected_* states in
     * declaration order through transitionFromAny, and a step fails if the expected previous step
     * is no longer current.
     */
    public enum State {
        /**
         * Value before the constructor checks the adapter. disconnect and prohibitConnections
         * treat it like idle.
         */
        Uninitialized,

        /**
         * The Bluetooth adapter is off or missing
         */
        BluetoothDisabled,

        /**
         * Bluetooth is enabled and no scan or connection is in progress
         */
        Idle_BluetoothEnabled,

        /**
         * Scanning for all locks (scanForDevices)
         */
        Scanning_AllLocks,

        /**
         * Scanning for all keypads (scanForDevices)
         */
        Scanning_AllKeypads,

        /**
         * Scanning for a lock, alarm hub or door position sensor whose Bluetooth address is not cached
         */
        Scanning_ForLockId,

        /**
         * Scanning for a keypad whose Bluetooth address is not cached
         */
        Scanning_ForKeypadSerial,

        /**
         * Scanning for a specific Bluetooth address
         */
        Scanning_ForBluetoothAddress,

        /**
         * The desired peripheral was found but is not connectable. Another scan starts after a short delay.
         */
        Scanning_LockInUse,

        /**
         * BluetoothGatt.connectGatt has been requested and we're waiting for the connection
         */
        Connecting,

        /**
         * Connected; BluetoothGatt.discoverServices has been called and we're waiting for onServicesDiscovered
         */
        Connected_Discovering,

        /**
         * Discovery finished and the initialization task is about to run in the background
         */
        Connected_StartingInitializationTask,

        /**
         * The initialization task is reading the Device Information Service
         */
        Connected_ReadingDeviceInfo,

        /**
         * The initialization task is subscribing to the peripheral's characteristics
         */
        Connected_Subscribing,

        /**
         * The initialization task is running the security handshake / authorization
         */
        Connected_Authorizing,

        /**
         * The connection is authorized and usable
         */
        Connected_Authorized,

        /**
         * The connection is being torn down
         */
        Disconnecting,

        /**
         * Used in conjunction with prohibitConnections. All Bluetooth operations are blocked until endProhibition
         * is called.
         */
        ProhibitingConnections
    }

    /**
     * Reason passed to GetConnectionCallback when a request fails.
     */
    public enum GetConnectionError {
        /**
         * The manager could not serve the request: Bluetooth disabled, connections prohibited, an
         * all-devices scan running, or the adapter turning off during the request.
         */
        BluetoothManagerState,
        /**
         * There's already a connection to a different peripheral
         */
        ConnectedToOtherPeripheral,
        /**
         * The request named a peripheral type that this class has no path for.
         */
        LogicError,
        /**
         * Could not find or connect to the peripheral
         */
        OutOfRange,
        /**
         * Service discovery failed or the expected services / characteristics were missing
         */
        BluetoothGattService,
        /**
         * The security handshake / authorization did not complete
         */
        AuthorizationFailed,
        /**
         * General Android Bluetooth Sdk error
         */
        AndroidSdk,
        /**
         * The client canceled the GetConnection before it could complete
         */
        Canceled,
    }

    /**
     * Kind of request. Each constant pairs a connect-attempt timeout in milliseconds with the
     * peripheral type that selects the scan and the initialization task.
     */
    public enum GetConnectionOptions {
        /**
         * Every kind allows 20 seconds. connectToAddress adds this value to the initial connect
         * delay when scheduling the timeout.
         */
        LOCK(20 * 1000, PeripheralInfo.PeripheralType.Lock),
        KEYPAD(20 * 1000, PeripheralInfo.PeripheralType.Keypad),
        /**
         * Has the same peripheral type as KEYPAD. The two are told apart only by comparing
         * ConnectionOptions against the shared constants.
         */
        KEYPAD_OTA_V2(20 * 1000, PeripheralInfo.PeripheralType.Keypad),
        ALARM_HUB(20 * 1000, PeripheralInfo.PeripheralType.AlarmHub),
        DOOR_POSITION_SENSOR(20 * 1000, PeripheralInfo.PeripheralType.DoorPositionSensor),
        ;

        private final int connectAttemptMs;
        private final PeripheralInfo.PeripheralType peripheralType;

        GetConnectionOptions(int connectAttemptMs, PeripheralInfo.PeripheralType peripheralType) {
            this.connectAttemptMs = connectAttemptMs;
            this.peripheralType = peripheralType;
        }
    }

    /**
     * Per-request settings: the request kind and, for locks, the lock type and capabilities that
     * LockInitializationTask passes to the agent.
     */
    public static class ConnectionOptions {
        /**
         * Shared instances. ConnectionOptions does not override equals, so the equals checks in
         * getGenericConnection, onCharacteristicWrite and handleCharacteristicChanged compare
         * identity, and keypad routing applies only to these exact objects.
         */
        public static final ConnectionOptions KEYPAD = new ConnectionOptions(GetConnectionOptions.KEYPAD);
        public static final ConnectionOptions KEYPAD_OTA_V2 = new ConnectionOptions(GetConnectionOptions.KEYPAD_OTA_V2);

        public final GetConnectionOptions type;
        /**
         * Lock type and capabilities. They are null for keypad options, and only
         * LockInitializationTask reads them.
         */
        public final LockInfo.LockType lockType;
        public final BluetoothCapabilities capabilities;

        /**
         * Options without lock type or capabilities, as used for keypads, alarm hubs and sensors.
         */
        public ConnectionOptions(GetConnectionOptions type) {
            this(type, null, null);
        }

        public ConnectionOptions(GetConnectionOptions type, LockInfo.LockType lockType, BluetoothCapabilities capabilities) {
            this.type = type;
            this.lockType = lockType;
            this.capabilities = capabilities;
        }
    }

    /**
     * Resolves the adapter and sets the first state from it, then registers the adapter-state
     * receiver and loads the peripheral cache. The scanner is created even without an adapter, so
     * the object exists but stays in BluetoothDisabled.
     */
    public BrabeFenBluetoothManager(Context context, boolean useLollipopScanner) {
        if (context == null) {
            throw new IllegalArgumentException("Can't initialize BrabeFenBluetoothManager because application is null.");
        }

        applicationContext = context.getApplicationContext();
        bluetoothManager = (BluetoothManager) applicationContext.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // bluetoothAdapter is null if the phone has no Bluetooth chip (or the chip is malfunctioning)
        if (bluetoothAdapter == null) {
            logger.error("BluetoothAdapter is null. This phone does not have a Bluetooth chip (or the existing chip is malfunctioning). BrabeFenBluetoothManager has been created, but will be unable to operate");
            // Moving from Uninitialized is a real change, so setState runs its listener loop,
            // which is still empty at this point.
            setState(State.BluetoothDisabled);
        } else {
            logger.info("Creating BrabeFenBluetoothManager with BluetoothAdapter.state = {}", adapterStateName(bluetoothAdapter.getState()));
            // resetToIdleState chooses Idle_BluetoothEnabled or BluetoothDisabled from the
            // adapter's current power state.
            resetToIdleState();
        }

        // Scanner shared for the process; useLollipopScanner is passed through to its factory.
        bleScanner = BrabeFenBleScanner.getInstance(applicationContext, useLollipopScanner);
        IntentFilter intentBluetoothFilter = new IntentFilter();
        // Only ACTION_STATE_CHANGED is acted on by the receiver. ACTION_UUID broadcasts match this
        // filter but are dropped by the receiver's first check.
        intentBluetoothFilter.addAction(BluetoothDevice.ACTION_UUID);
        intentBluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        applicationContext.registerReceiver(bluetoothReceiver, intentBluetoothFilter);

        // Creates and loads the cache of peripheral info and Bluetooth addresses that
        // getConnection consults before deciding whether to scan.
        PeripheralInfoCache.createInstance(applicationContext).load();
    }

    /**
     * Creates the singleton with useLollipopScanner set to true.
     */
    public static BrabeFenBluetoothManager createInstance(Context context) {
        return createInstance(context, true);
    }

    /**
     * Builds the singleton on the first call, under the class lock, so that concurrent first calls
     * create only one. Later calls log a warning and return the existing instance, ignoring their
     * arguments.
     */
    public static BrabeFenBluetoothManager createInstance(Context context, boolean useLollipopScanner) {
        synchronized (BrabeFenBluetoothManager.class) {
            if (instance == null) {
                instance = new BrabeFenBluetoothManager(context.getApplicationContext(), useLollipopScanner);
            } else {
                logger.warn("Duplicate call to BrabeFenBluetoothManager.createInstance().  You only need to call this function once.  Afterwards, use getInstance()");
            }
            return instance;
        }
    }

    /**
     * Returns a boxed Boolean. It throws through getInstance if the singleton does not exist yet.
     */
    public static Boolean isBleDisabled() {
        return getInstance().state == State.BluetoothDisabled;
    }

    /**
     * Get instance of BrabeFenBluetoothManager.  createInstance must have already been
     * called.
     */
    public static BrabeFenBluetoothManager getInstance() {
        // Reads the static field once into a local, so the null check and the return see the same
        // value.
        BrabeFenBluetoothManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("Can't getInstance for BrabeFenBluetoothManager because singleton has not yet been created.You need to call createInstance first");
        }
        return manager;
    }

    /**
     * Cancels any classic device discovery in progress, then opens a GATT link over the LE
     * transport on the 1M PHY. Events for the link go to the given callback.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public static BluetoothGatt connectGatt(Context context, BluetoothAdapter adapter, BluetoothDevice device,
            BluetoothGattCallback callback, boolean autoConnect) {
        adapter.cancelDiscovery();
        return device.connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
    }

    /**
     * Names both the BluetoothProfile connection constants and the BluetoothAdapter power
     * constants for logging. Java rejects duplicate case labels, so the two constant sets cannot
     * overlap here. Values not listed print as decimal, so 99 becomes "99".
     */
    public static String adapterStateName(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";

            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";

            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";

            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";

            case BluetoothAdapter.STATE_OFF:
                return "STATE_OFF";

            case BluetoothAdapter.STATE_TURNING_ON:
                return "STATE_TURNING_ON";

            case BluetoothAdapter.STATE_ON:
                return "STATE_ON";

            case BluetoothAdapter.STATE_TURNING_OFF:
                return "STATE_TURNING_OFF";

            default:
                return Integer.toString(state);
        }
    }

    /**
     * Turns a GATT status into a readable name for logs. Codes that two names share get one
     * combined label, and unknown codes print as hex, so 0x3F becomes "0x3f".
     */
    public static String gattStatusName(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS:
                return "GATT_SUCCESS";

            case 0x01:
                return "GATT_INVALID_HANDLE";

            case BluetoothGatt.GATT_READ_NOT_PERMITTED:
                return "GATT_READ_NOT_PERMITTED";

            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
                return "GATT_WRITE_NOT_PERMITTED";

            // GATT_INVALID_PDU and GATT_CONN_NO_RESOURCES share 0x04
            case 0x04:
                return "GATT_INVALID_PDU/GATT_CONN_NO_RESOURCES(0x04)";

            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
                return "GATT_INSUFFICIENT_AUTHENTICATION";

            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED:
                return "GATT_REQUEST_NOT_SUPPORTED";

            case BluetoothGatt.GATT_INVALID_OFFSET:
                return "GATT_INVALID_OFFSET";

            // GATT_CONN_TIMEOUT and GATT_INSUF_AUTHORIZATION share 0x08
            case 0x08:
                return "GATT_CONN_TIMEOUT/GATT_INSUF_AUTHORIZATION(0x08)";

            case 0x09:
                return "GATT_PREPARE_Q_FULL";

            case 0x0A:
                return "GATT_NOT_FOUND";

            case 0x0B:
                return "GATT_NOT_LONG";

            case 0x0C:
                return "GATT_INSUF_KEY_SIZE";

            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH:
                return "GATT_INVALID_ATTRIBUTE_LENGTH";

            case 0x0E:
                return "GATT_ERR_UNLIKELY";

            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
                return "GATT_INSUFFICIENT_ENCRYPTION";

            case 0x10:
                return "GATT_UNSUPPORT_GRP_TYPE";

            case 0x11:
                return "GATT_INSUF_RESOURCE";

            case 0x13:
                return "GATT_CONN_TERMINATE_PEER_USER";

            case 0x16:
                return "GATT_CONN_TERMINATE_LOCAL_HOST";

            case 0x22:
                return "GATT_CONN_LMP_TIMEOUT";

            case GATT_CONN_FAIL_ESTABLISH:
                return "GATT_CONN_FAIL_ESTABLISH";

            case 0x80:
                return "GATT_NO_RESOURCES";

            case 0x81:
                return "GATT_INTERNAL_ERROR";

            case 0x82:
                return "GATT_WRONG_STATE";

            case 0x83:
                return "GATT_DB_FULL";

            case 0x84:
                return "GATT_BUSY";

            case GATT_ERROR:
                return "GATT_ERROR";

            case 0x86:
                return "GATT_CMD_STARTED";

            case 0x87:
                return "GATT_ILLEGAL_PARAMETER";

            case 0x88:
                return "GATT_PENDING";

            case 0x89:
                return "GATT_AUTH_FAIL";

            case 0x8A:
                return "GATT_MORE";

            case 0x8B:
                return "GATT_INVALID_CFG";

            case 0x8C:
                return "GATT_SERVICE_STARTED";

            case 0x8D:
                return "GATT_ENCRYPED_NO_MITM";

            case 0x8E:
                return "GATT_NOT_ENCRYPTED";

            case BluetoothGatt.GATT_CONNECTION_CONGESTED:
                return "GATT_CONNECTION_CONGESTED";

            case 0x0100:
                return "GATT_CONN_CANCEL";

            case BluetoothGatt.GATT_FAILURE:
                return "GATT_FAILURE";

            default:
                return "0x" + Integer.toHexString(status);
        }
    }

    /**
     * Names the four BluetoothProfile connection states for connection-state logs; any other value
     * prints as decimal.
     */
    public static String connectionStateName(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                return "STATE_CONNECTED";

            case BluetoothProfile.STATE_CONNECTING:
                return "STATE_CONNECTING";

            case BluetoothProfile.STATE_DISCONNECTED:
                return "STATE_DISCONNECTED";

            case BluetoothProfile.STATE_DISCONNECTING:
                return "STATE_DISCONNECTING";

            default:
                return Integer.toString(state);
        }
    }

    /**
     * Body of connectTimeoutRunnable, run on the main thread. It acts only while still Connecting:
     * it cancels a connectGatt that has not run yet, closes any half-open handle, returns to idle
     * and fails every waiting callback with OutOfRange. In any other state the runnable is stale
     * and only logs.
     */
    private void handleConnectTimeout() {
        synchronized (this) {
            switch (state) {
                case Connecting:
                    logger.info("Timeout after {}ms while attempting to connect.  Usually means that the peripheral is out of range or in use by another phone", 20000);
                    ThreadUtil.cancel(connectRunnable);

                    // Fail the GetConnection attempt and close the failed GATT connection
                    closeGattAsync();

                    // Each of the four known peripheral types takes the same path.
                    switch (connectionOptions.type.peripheralType) {
                        case Lock:
                        case AlarmHub:
                        case Keypad:
                        case DoorPositionSensor:
                            // Resetting before failing means that a callback which calls
                            // getConnection again finds Idle_BluetoothEnabled.
                            resetToIdleState();
                            failCurrentGetConnection(GetConnectionError.OutOfRange);
                            break;
                        default:
                            logger.warn("Unrecognized getConnectionOptions {} inside connectTimeout", connectionOptions);
                            break;
                    }
                    break;

                default:
                    logger.warn("ConnectTimeout runnable was executed in state {}. This has no effect. It appears that the runnable was not cancelled correctly", getState());
                    break;
            }
        }
    }

    /**
     * Runs on the BLE executor through closeGattAsync. It disconnects, then closes, and always
     * nulls the field in finally, so a throwing close still leaves gatt empty and later calls
     * return at the first check.
     */
    private void closeGatt() {
        if (gatt == null) {
            return;
        }
        try {
            gatt.disconnect();
            gatt.close();
        } catch (Throwable t) {
            logger.warn("BluetoothGatt.close threw an exception. This happens sometimes when the app is shutting down.", t);
        } finally {
            gatt = null;
        }
    }

    /**
     * Runs on the BLE executor, so connectGatt and the assignment to gatt happen on the same
     * thread as every other GATT call.
     */
    private void connectGattNow(boolean autoConnect) {
        gatt = connectGattInternal(applicationContext, autoConnect);
    }

    /**
     * Body of connectRunnable. It proceeds only while still Connecting, because disconnect or the
     * timeout may have moved the state on during the delay. A leftover handle from an earlier
     * attempt is closed first, and connectGatt runs only after that close has finished on the BLE
     * executor.
     */
    private void connectAfterDelay(boolean autoConnect, long connectDelayMs, String bluetoothAddress) {
        synchronized (this) {
            switch (getState()) {
                case Connecting:
                    logger.debug("Calling BluetoothGatt.connectGatt (on main UI thread) with autoConnect = {} after delay {}ms", autoConnect, connectDelayMs);

                    // Close any GATT object that is still open before connecting again
                    if (gatt != null) {
                        BluetoothDevice existingDevice = gatt.getDevice();
                        if (existingDevice != null) {
                            logger.debug("While connecting to {}, GATT object exists with mac {} and current internal state {}", bluetoothAddress, existingDevice.getAddress(), getState());
                        } else {
                            logger.debug("While connecting to {}, GATT object exists without BluetoothDevice", bluetoothAddress);
                        }
                        closeGattAsync();
                    }
                    ThreadUtil.runNowOnBleExecutorBlocking(() -> connectGattNow(autoConnect), "connectGatt");
                    break;

                default:
                    logger.debug("Connect runnable was executed in state {}.  This has no effect.  This could occur if the connection attempt was cancelled immediately after it was requested", getState());
                    break;
            }
        }
    }

    /**
     * Finishes a disconnect some time after the BluetoothGatt connection was dropped.
     */
    private void completeDisconnect() {
        // Still being in Disconnecting 500ms after dropConnection means no connection-state
        // callback has completed the teardown, so handleDisconnected is called directly.
        synchronized (this) {
            switch (getState()) {
                case Disconnecting:
                    logger.info("It's been {}ms since we tried to disconnect using BluetoothGatt. Now completing the disconnect", 500);
                    handleDisconnected();
                    break;

                default:
                    logger.warn("Unexpected state {} inside disconnectingRunnable. This call will be ignored", getState());
                    break;
            }
        }
    }

    /**
     * Body of disconnectCommandFailedRunnable, run 1000ms after a disconnect command. The id
     * captured when the command was sent is compared with currentPeripheralId, so a late runnable
     * from an earlier session cannot drop a newer link. On a match the link is dropped from this
     * side.
     */
    private void onDisconnectCommandFailed(final String httpGetConnectionId) {
        synchronized (this) {
            switch (getState()) {
                case Disconnecting:
                    if (httpGetConnectionId.equals(currentPeripheralId)) {
                        logger.warn("{}ms have elapsed since we sent the disconnect command to the peripheral and it has not yet dropped the connection.", 1000);
                        dropConnection();
                    } else {
                        logger.warn("disconnectCommandFailedRunnable was watching the disconnect from lockId {}, but we're currently in state {} for lockId {}. Ignoring this call. This probably means that the the disconnectCommandFailedRunnable was not canceled correctly", httpGetConnectionId, getState(), currentPeripheralId);
                    }
                    break;

                default:
                    logger.warn("disconnectCommandFailedRunnable executed in state {}. This call will be ignored. This probably means that the the disconnectCommandFailedRunnable was not canceled correctly", getState());
                    break;
            }
        }
    }

    private void discoverServicesInternal(AtomicBoolean isDiscoveryStarted) {
        // Results in a call to onServicesDiscovered
        isDiscoveryStarted.set(gatt.discoverServices());
    }

    /**
     * Looks up an already discovered service on the BLE executor; the result is null when
     * discovery did not find it.
     */
    private void getServiceInternal(AtomicReference<BluetoothGattService> bleService, UUID service) {
        bleService.set(gatt.getService(service));
    }

    /**
     * Body of scanLaterRunnable, run 500ms after a not-connectable result. The field is cleared
     * first so processScanResult stops treating results as stale. The same address is scanned for
     * again only if the state is still Scanning_LockInUse.
     */
    private void scanAfterDelay(final ScanOptions.ConnectToBluetoothAddress scanOptions) {
        synchronized (this) {
            scanLaterRunnable = null;

            switch (getState()) {
                case Scanning_LockInUse:
                    logger.info("Starting scan after short delay");
                    startScan(scanOptions);
                    break;

                default:
                    logger.warn("ScanLaterRunnable was executed in state {}. This has no effect. It appears that the runnable was not cancelled correctly", getState());
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, posted from onCharacteristicChanged with the value captured at
     * delivery time.
     */
    private void dispatchCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        handleCharacteristicChanged(gatt, characteristic, value);
    }

    private void dispatchConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        handleConnectionStateChange(gatt, status, newState);
    }

    /**
     * Stores only whether the read was queued. The value itself arrives later through
     * onCharacteristicRead.
     */
    private void readCharacteristicInternal(AtomicBoolean isReadStarted, BluetoothGattCharacteristic characteristic) {
        // Results in a call to onCharacteristicRead
        isReadStarted.set(gatt.readCharacteristic(characteristic));
    }

    /**
     * Runs on the BLE executor. It throws when there is no handle; otherwise a missing method, a
     * failed invocation and a false return are all caught and reported as false.
     */
    private void refreshGattCacheInternal(AtomicBoolean isCacheCleared) {
        if (gatt == null) {
            throw new IllegalStateException(String.format("Can't refresh Android Bluetooth cache when we're in state %s with bluetoothGate = null", getState()));
        }

        logger.warn("Forcing a refresh of the BluetoothGatt cache of characteristics");
        try {
            // BluetoothGatt.refresh is a hidden method, so it is called using reflection
            Method refresh = gatt.getClass().getMethod("refresh");
            boolean successful = (Boolean) refresh.invoke(gatt);
            if (successful) {
                logger.info("The BluetoothGatt cache has been refreshed.");
                isCacheCleared.set(true);
            } else {
                // Thrown into the catch below, so a false result is logged the same way as a
                // reflection failure.
                throw new BluetoothException("BluetoothGatt.refresh() returned false");
            }
        } catch (Exception e) {
            logger.error("Could not invoke method BluetoothGatt.refresh() using reflection.  We are unable to force a refresh of Android's Bluetooth cache.", e);
            isCacheCleared.set(false);
        }
    }

    /**
     * Enables local delivery of notifications on the handle. The peripheral still has to be told
     * through its configuration descriptor, which subscribeToCharacteristic writes next.
     */
    private void setCharacteristicNotificationInternal(AtomicBoolean isCharacteristicNotificationEnabled, BluetoothGattCharacteristic characteristic, boolean enabled) {
        isCharacteristicNotificationEnabled.set(gatt.setCharacteristicNotification(characteristic, enabled));
    }

    /**
     * Only starts the MTU exchange; the agreed size arrives in onMtuChanged.
     */
    private void requestMtuInternal(AtomicBoolean isMtuRequestStarted, int desiredMtuSize) {
        isMtuRequestStarted.set(gatt.requestMtu(desiredMtuSize));
    }

    /**
     * Runs on the BLE executor and retries while the stack refuses to queue the write.
     */
    private void writeCharacteristicWithRetry(BluetoothGattCharacteristic characteristic, AtomicBoolean isTransmissionStarted) {
        // Try up to 3 times, waiting 150ms between attempts
        boolean isTransmitInitiated;
        int maxWriteAttempts = 3;
        // With maxWriteAttempts at 3, each refusal sleeps 150ms, and the pre-decrement gives 3 to
        // 2, 2 to 1, then 1 to 0, which stops the loop. The worst case is therefore three attempts
        // and 450ms of sleep. An interrupt ends the loop early and reports the last attempt's
        // result.
        do {
            isTransmitInitiated = gatt.writeCharacteristic(characteristic);
            if (!isTransmitInitiated) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    logger.error("writeCharacteristic was interrupted", e);
                    break;
                }
            }
        } while (!isTransmitInitiated && --maxWriteAttempts > 0);
        isTransmissionStarted.set(isTransmitInitiated);
    }

    private void writeDescriptorInternal(AtomicBoolean isDescriptorWritten, BluetoothGattDescriptor clientConfigurationDescriptor) {
        // Results in a call to onDescriptorWrite
        isDescriptorWritten.set(gatt.writeDescriptor(clientConfigurationDescriptor));
    }

    /**
     * Wraps the callback so it can be posted to the main thread. The set is passed through as
     * given, so null tells the client that the scan failed.
     */
    public final Runnable createScanFinishedRunnable(final ScanFinishedCallback scanCallback, final SortedSet<BrabeFenScanResult> scanResults) {
        return new Runnable() {
            @Override
            public void run() {
                scanCallback.onScanFinished(scanResults);
            }
        };
    }

    /**
     * Called when the scanner reports an error, when no scanner is available, or from
     * handleDisconnected after a scan. It returns to idle first, then reports by scan kind: an
     * all-devices scan gets a null result set, and a targeted scan fails the pending
     * getConnection.
     */
    public final synchronized void handleScanFailed() {
        logger.warn("Scan failed with option {}", scanOptions);
        resetToIdleState();

        if (scanOptions instanceof ScanOptions.AllDevices) {
            ScanOptions.AllDevices allDevices = (ScanOptions.AllDevices) scanOptions;
            ThreadUtil.runNowOnMainThread(createScanFinishedRunnable(allDevices.callback, null));
        } else if (scanOptions instanceof ScanOptions.ConnectToBluetoothAddress ||
                scanOptions instanceof ScanOptions.ConnectToLockId ||
                scanOptions instanceof ScanOptions.ConnectToKeypadSerial ||
                scanOptions instanceof ScanOptions.ConnectToAlarmHubId ||
                scanOptions instanceof ScanOptions.ConnectToDoorPositionSensorSerial) {

            // The state here is the one resetToIdleState just set, so it reflects the adapter: off
            // gives BluetoothManagerState and on gives AndroidSdk. A prohibition, which
            // resetToIdleState leaves in place, lands in the default branch.
            switch (state) {
                case BluetoothDisabled:
                    failCurrentGetConnection(GetConnectionError.BluetoothManagerState);
                    break;

                case Idle_BluetoothEnabled:
                    failCurrentGetConnection(GetConnectionError.AndroidSdk);
                    break;

                default:
                    logger.warn("Unexpected state {} inside onScanFailed", state);
                    failCurrentGetConnection(GetConnectionError.BluetoothManagerState);
                    break;
            }
        } else {
            logger.error("Unrecognized scanOptions {} inside onScanFailed", scanOptions);
        }
    }

    /**
     * Describes what a scan is for. The manager and the scanner branch on the concrete subclass,
     * and scanForDevices accepts only AllDevices subclasses.
     */
    public static class ScanOptions {

        /**
         * Scans that collect every result and hand them to the callback when the timeout fires.
         * The constructor rejects a null callback, so the finish paths can call it
         * unconditionally.
         */
        public static class AllDevices extends ScanOptions {
            public ScanFinishedCallback callback;

            public AllDevices(ScanFinishedCallback callback) {
                if (callback == null) {
                    throw new IllegalArgumentException("scanFinishedCallback is null");
                } else {
                    this.callback = callback;
                }
            }
        }

        public static class AllLocks extends AllDevices {

            public AllLocks(ScanFinishedCallback callback) {
                super(callback);
            }

            @Override
            public String toString() {
                return "AllLocks";
            }
        }

        public static class AllKeypads extends AllDevices {

            public AllKeypads(ScanFinishedCallback callback) {
                super(callback);
            }

            @Override
            public String toString() {
                return "AllKeypads";
            }
        }

        /**
         * Scan for a lock by id. processScanResult matches it against the advertised lock id with
         * case-sensitive equals.
         */
        public static class ConnectToLockId extends ScanOptions {
            public String lockId;

            public ConnectToLockId(String lockId) {
                this.lockId = lockId;
            }

            @Override
            public String toString() {
                return String.format("ConnectToLockId-%s", lockId);
            }
        }

        /**
         * Scan for a keypad. processScanResult matches it against the advertised keypad serial
         * number with equals.
         */
        public static class ConnectToKeypadSerial extends ScanOptions {

            public String serialNumber;

            public ConnectToKeypadSerial(String keypadSerial) {
                this.serialNumber = keypadSerial;
            }

            @Override
            public String toString() {
                return String.format("ConnectToKeypadSerial-%s", serialNumber);
            }
        }

        /**
         * Scan for an alarm hub. It is matched against the advertised lock id, the same field that
         * locks use.
         */
        public static class ConnectToAlarmHubId extends ScanOptions {
            public String lockId;

            public ConnectToAlarmHubId(String lockId) {
                this.lockId = lockId;
            }

            @Override
            public String toString() {
                return String.format("ConnectToAlarmHubSerial-%s", lockId);
            }
        }

        /**
         * Scan for a door position sensor. It matches the advertised serial exactly or in the
         * shortened form that processScanResult accepts.
         */
        public static class ConnectToDoorPositionSensorSerial extends ScanOptions {

            public String serialNumber;

            public ConnectToDoorPositionSensorSerial(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            @Override
            public String toString() {
                return String.format("ConnectToDoorPositionSensorSerial-%s", serialNumber);
            }
        }

        /**
         * Rescan for a known address after a not-connectable result. processScanResult compares
         * the address with the upper-cased address of each result, so it must be upper case to
         * match.
         */
        public static class ConnectToBluetoothAddress extends ScanOptions {
            public String bluetoothAddress;

            @Override
            public String toString() {
                return String.format("ConnectToBluetoothAddress-%s", bluetoothAddress);
            }
        }
    }

    public interface ScanFinishedCallback {

        /**
         * Called on the UI thread when the scan has finished
         *
         * @param scanResults The set of all the scan results, or null if the scan failed
         */
        void onScanFinished(SortedSet<BrabeFenScanResult> scanResults);
    }

    /**
     * Marker type for what a successful getConnection returns: an agent for locks, alarm hubs,
     * sensors and keypad OTA, or the keypad connection itself for plain keypad requests.
     */
    public interface GenericBluetoothConnection {

    }

    /**
     * The same callback object must later be passed to releaseConnection, and each registered
     * object counts as one reference to the link.
     */
    public interface GetConnectionCallback {

        /**
         * Called on the UI thread with the result of getConnection
         *
         * @param augustConnection The connection if successful, otherwise null
         * @param connectionError  The connection error if not successful, otherwise null
         */
        void onGetConnectionFinished(GenericBluetoothConnection augustConnection, GetConnectionError connectionError);

        /**
         * A unique identifier for this callback
         */
        String onGetConnectionId();
    }

    /**
     * Receives every state change, posted to the main thread by setState. By the time it runs, the
     * manager may already be in a later state.
     */
    public interface Listener {
        void onBluetoothManagerStateChanged(State previousState, State newState);
    }

    /**
     * Forwards Bluetooth adapter state changes to onAdapterStateChanged
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        // Runs on the main thread, because registerReceiver without a handler delivers broadcasts
        // there.
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // ACTION_UUID broadcasts from the same filter return here.
            if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) return;

            final int previousState = intent.getExtras().getInt(BluetoothAdapter.EXTRA_PREVIOUS_STATE);
            final int presentState = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
            onAdapterStateChanged(previousState, presentState);
        }
    };

    /**
     * If the adapter turns off (or is turning off), tear down any connection
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void onAdapterStateChanged(int previousState, int newState) {
        logger.info("BluetoothAdapter state changed from {} to {}", adapterStateName(previousState), adapterStateName(newState));
        // STATE_ON sets Idle_BluetoothEnabled directly, whatever the current state. Turning off
        // from idle only marks Bluetooth as disabled, while turning off during any active session
        // tears it down.
        switch (newState) {
            case BluetoothAdapter.STATE_ON:
                setState(State.Idle_BluetoothEnabled);
                break;

            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
                switch (state) {
                    // Nothing to do
                    case BluetoothDisabled:
                    case ProhibitingConnections:
                        break;
                    case Idle_BluetoothEnabled:
                        setState(State.BluetoothDisabled);
                        break;
                    default:
                        // Set before handleDisconnected so that it reports this reason instead of
                        // deriving one from the interrupted state.
                        connectionError = GetConnectionError.BluetoothManagerState;
                        handleDisconnected();
                        break;
                }
                return;

            // Intermediate adapter state; the STATE_ON broadcast that follows does the work.
            case BluetoothAdapter.STATE_TURNING_ON:
                return;

            default:
                logger.warn("Unhandled BluetoothAdapater state {} inside onBluetoothAdapterStateChanged", adapterStateName(newState));
                return;
        }
    }

    /**
     * Arrives on a stack thread and is re-posted to the main thread, where
     * handleConnectionStateChange takes the lock.
     */
    @Override
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
        ThreadUtil.runNowOnMainThread(() -> dispatchConnectionStateChange(gatt, status, newState));
    }

    /**
     * Runs on the stack thread under the lock, and proceeds only in Connected_Discovering. On
     * success it picks the initialization task by peripheral type and starts it in the background;
     * alarm hubs and door position sensors share one task. On failure it disconnects with
     * BluetoothGattService.
     */
    @Override
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        synchronized (this) {
            switch (state) {
                case Idle_BluetoothEnabled:
                case BluetoothDisabled:
                case Disconnecting:
                    logger.warn("onServicesDiscovered called in state {}.  This call will be ignored.", state);
                    return;

                case Connected_Discovering:
                    break;

                default:
                    logger.error("Unhandled state {} inside onServicesDiscovered", state);
                    return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                logger.debug("BluetoothGatt.status = GATT_SUCCESS means that Discovery was successful");
                logger.info("Kicking off background task to initialize the connection.");

                setState(State.Connected_StartingInitializationTask);
                switch (connectionOptions.type.peripheralType) {
                    case Lock:
                        initializationTask = new LockInitializationTask(connectionOptions.lockType, connectionOptions.capabilities);
                        break;
                    case AlarmHub:
                    case DoorPositionSensor:
                        initializationTask = new AlarmHubAndDoorPositionSensorInitializationTask();
                        break;
                    case Keypad:
                        initializationTask = new KeypadInitializationTask();
                        break;
                    default:
                        logger.error("Unrecognized peripheralType {} inside onServicesDiscovered", connectionOptions.type.peripheralType);
                        failCurrentGetConnection(GetConnectionError.LogicError);
                        return;
                }
                // The initialization task blocks while waiting for Bluetooth callbacks, so it runs in the background
                ThreadUtil.runNowInBackground(initializationTask);
            } else {
                logger.debug("BluetoothGatt.status = {} means that Discovery failed.  Disconnecting", gattStatusName(status));
                // From Connected_Discovering, disconnect drops the link, and handleDisconnected
                // later reports the error recorded here.
                disconnect(GetConnectionError.BluetoothGattService);
            }
        }
    }

    /**
     * Runs on a stack thread and forwards the write status, on the main thread, to the connection
     * that issued the write. The connection field is copied into a local first, so a cleanup that
     * nulls the field does not affect the posted runnable.
     */
    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            logger.error("BluetoothGatt status {} means that write failed for characteristic {}", gattStatusName(status), characteristic.getUuid());
        } else {
            logger.trace("Wrote characteristic {} successfully", characteristic.getUuid());
        }

        switch (connectionOptions.type.peripheralType) {
            case Keypad:
                // KEYPAD_OTA_V2 write results go to the OTA connection. Other keypad options fall
                // through to the branch that reports to bluetoothConnection.
                if (connectionOptions.equals(ConnectionOptions.KEYPAD_OTA_V2)) {
                    final KeypadOtaConnection otaConnection = keypadOtaConnection;
                    if (otaConnection != null) {
                        ThreadUtil.runNowOnMainThread(() -> otaConnection.onCharacteristicWrite(characteristic, status));
                    } else {
                        logger.warn("Got onCharacteristicWrite for characteristic {} while in state {} (augustConnection = null). This event will be ignored", characteristic.getUuid(), getState());
                    }
                    break;
                }
                // Other keypad connections are handled below
            case Lock:
            case AlarmHub:
            case DoorPositionSensor:
                final BrabeFenBluetoothConnection connection = bluetoothConnection;
                if (connection != null) {
                    ThreadUtil.runNowOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            connection.onCharacteristicWrite(characteristic, status);
                        }
                    });
                } else {
                    logger.warn("Got onCharacteristicWrite for characteristic {} while in state {} (augustConnection = null). This event will be ignored", characteristic.getUuid(), getState());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unblocks the initialization task, which is waiting for the firmware version or serial number.
     */
    @Override
    public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        logger.debug("onCharacteristicRead - {} with value 0x{}", characteristic.getUuid(), Data.bytesToHex(characteristic.getValue()));
        // Reads are handled only in Connected_ReadingDeviceInfo with a task alive. The value is
        // not stored here, because the task reads the characteristic's cached value after its
        // latch opens. The latch is also counted down on an error status, so the waiting task is
        // released at once instead of at its 4000ms timeout.
        switch (state) {
            case Connected_ReadingDeviceInfo:
                // initializationTask is nulled when a task fails, so a read that completes after
                // that is dropped.
                if (initializationTask == null) {
                    logger.warn("Got onCharacteristicRead when there is no InitializationTask in progress. Perhaps this was a very slow response after a timeout?");
                    return;
                }

                if (characteristic.getUuid().equals(BluetoothUUIDs.FIRMWARE_VERSION_CHARACTERISTIC)) {
                    switch (status) {
                        case BluetoothGatt.GATT_SUCCESS:
                            logger.info("Unblock the initializationTask, which was reading the Bluetooth firmware version. No need to save the characteristic value - it's cached value should be readable inside the InitializationTask", gattStatusName(status));
                            break;

                        default:
                            logger.error("BluetoothGatt status {} means that read failed for Bluetooth firmware version.", gattStatusName(status));
                            break;
                    }
                    ThreadUtil.runNowInBackground(firmwareVersionLatch::countDown);
                } else if (characteristic.getUuid().equals(BluetoothUUIDs.SERIAL_NUMBER_CHARACTERISTIC)) {
                    switch (status) {
                        case BluetoothGatt.GATT_SUCCESS:
                            logger.info("Unblock the initializationTask, which was reading the serial number. No need to save the characteristic value - it's cached value should be readable inside the InitializationTask", gattStatusName(status));
                            break;

                        default:
                            logger.error("BluetoothGatt status {} means that read failed for serial number characteristic.", gattStatusName(status));
                            break;

                    }
                    ThreadUtil.runNowInBackground(serialNumberLatch::countDown);
                } else {
                    logger.warn("onCharacteristicRead called while in state {}, but UUID {} doesn't match expected value", state, characteristic.getUuid());
                }
                break;

            default:
                logger.warn("onCharacteristicRead called while in state {}.  This call will be ignored", state);
                break;
        }
    }

    /**
     * The value is read on the stack thread at delivery time, rather than inside the posted
     * runnable, which would read whatever the characteristic holds when the main thread gets to
     * it.
     */
    @Override
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final byte[] value = characteristic.getValue();
        ThreadUtil.runNowOnMainThread(() -> dispatchCharacteristicChanged(gatt, characteristic, value));
    }

    /**
     * Runs on the main thread without taking the lock and routes the bytes by peripheral type.
     * Keypads go to the OTA connection for KEYPAD_OTA_V2 and to the keypad connection otherwise; a
     * null target is logged and the event dropped.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        logger.trace("onCharacteristicChanged - main thread");
        switch (connectionOptions.type.peripheralType) {
            case Lock:
            case AlarmHub:
            case DoorPositionSensor:
                if (bluetoothConnection != null) {
                    bluetoothConnection.onCharacteristicChanged(characteristic, value);
                } else {
                    logger.warn("Got onCharacteristicChanged for characteristic {} while in state {} (augustConnection = null). This event will be ignored", characteristic.getUuid(), getState());
                }
                break;
            case Keypad:
                if (connectionOptions.equals(ConnectionOptions.KEYPAD_OTA_V2)) {
                    if (keypadOtaConnection != null) {
                        keypadOtaConnection.onCharacteristicChanged(characteristic, value);
                    } else {
                        logger.warn("Got onCharacteristicChanged for characteristic {} while in state {} (augustConnection = null). This event will be ignored", characteristic.getUuid(), getState());
                    }
                } else {
                    if (keypadConnection != null) {
                        keypadConnection.onCharacteristicChanged(characteristic, value);
                    } else {
                        logger.warn("Got onCharacteristicChanged for characteristic {} while in state {} (keypadConnection = null). This event will be ignored", characteristic.getUuid(), getState());
                    }
                }
                break;
            default:
                logger.warn("Unrecognized peripheralType {} inside onCharacteristicChanged", connectionOptions.type.peripheralType);
                break;
        }
    }

    /**
     * Runs on a stack thread. During Connected_Subscribing it records the outcome in subscribed
     * before opening subscribeLatch, so the waiting subscribeToCharacteristic reads the result
     * after its await returns. Writes in any other state are ignored.
     */
    @Override
    public synchronized void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        switch (state) {
            case Connected_Subscribing:
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    logger.error("BluetoothGatt status {} means that write failed for Descriptor {}.  We probably won't be able to get notifications", gattStatusName(status), descriptor);
                    subscribed = false;
                } else {
                    logger.debug("Wrote descriptor successfully");
                    subscribed = true;
                }
                ThreadUtil.runNowInBackground(subscribeLatch::countDown);
                break;

            default:
                logger.warn("onDescriptorWrite called while in state {}.  This call will be ignored", state);
                break;
        }
    }

    /**
     * Stores the reported size whatever the status, then opens and clears the pending latch.
     * Reading mtuLatch once into a local keeps the null check and the countdown on the same latch
     * even if setMTUAndWait clears the field in between.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        negotiatedMtu.set(mtu);
        logger.debug("We negotiated an MTU size of {}", mtu);
        CountDownLatch latch = mtuLatch;
        if (latch != null) {
            latch.countDown();
            mtuLatch = null;
        }
    }

    /**
     * Starts a direct attempt to a known address; it is used by getConnection, after a targeted
     * scan finds its peripheral, and by reconnectWithAddress. It enters Connecting, drops the
     * lock-style objects of any earlier session and resolves the device. It then schedules
     * connectGatt after connectTimeoutMs, which is really a start delay, and the timeout after
     * connectAttemptMs plus that delay, so a lock with delay 500 times out at 20500ms.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void connectToAddress(String bluetoothAddressOfLock, boolean autoConnect, long connectTimeoutMs) {
        logger.info("Connecting to Bluetooth device address = {} with delay = {}ms", bluetoothAddressOfLock, connectTimeoutMs);
        setState(State.Connecting);

        bluetoothConnection = null;
        bluetoothAgent = null;

        try {
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothAddressOfLock);
        } catch (IllegalArgumentException e) {
            // getRemoteDevice rejects a malformed address with IllegalArgumentException. The bad
            // address is erased from the cache, and the request falls back to a scan by id, which
            // moves the state from Connecting to a scanning state.
            logger.error("Bluetooth address '{}' is invalid. Removing it from our cache. We'll try to connect using peripheralId {} instead.", bluetoothAddressOfLock, currentPeripheralId);
            PeripheralInfo info = PeripheralInfoCache.getInstance().getPeripheralInfo(currentPeripheralId);
            info.setBluetoothAddress(null);
            PeripheralInfoCache.getInstance().putPeripheralInfo(info);
            connectToPeripheral(connectionOptions.type.peripheralType, currentPeripheralId);
            return;
        }

        connectRunnable = () -> connectAfterDelay(autoConnect, connectTimeoutMs, bluetoothAddressOfLock);
        ThreadUtil.runLaterOnMainThread(connectRunnable, connectTimeoutMs);

        // The connection attempt fails if it hasn't completed within connectAttemptMs after the delay
        connectTimeoutRunnable = () -> handleConnectTimeout();
        ThreadUtil.runLaterOnMainThread(connectTimeoutRunnable, connectionOptions.type.connectAttemptMs + connectTimeoutMs);
    }

    /**
     * Retries a failed connect with the delay for the current attempt: reconnectCount 0, 1 and 2
     * give 0, 0 and 500ms, and the post-increment advances the count. reconnect checks the count
     * against the array length before calling this. The old handle and both pending runnables are
     * dropped before connectToAddress schedules new ones, with autoConnect off.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void reconnectWithAddress(@NonNull String bluetoothAddressOfLock) {
        int reconnectDelayMs = reconnectDelaysMs[reconnectCount++];
        logger.info("Reconnecting for the {} times", reconnectCount);
        closeGattAsync();
        ThreadUtil.cancel(connectRunnable);
        ThreadUtil.cancel(connectTimeoutRunnable);

        logger.info("Found cached Bluetooth address {} for peripheralId {}", bluetoothAddressOfLock, currentPeripheralId);
        connectToAddress(bluetoothAddressOfLock, false, reconnectDelayMs);
    }

    /**
     * Always passes this manager as the callback, so every GATT event for the link lands in the
     * overrides above.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final BluetoothGatt connectGattInternal(Context context, boolean autoConnect) {
        return connectGatt(context, bluetoothAdapter, bluetoothDevice, this, autoConnect);
    }

    /**
     * Runs the reflective refresh on the BLE executor and blocks until it finishes. The result is
     * false when the hidden method is missing, throws, or reports failure.
     */
    public final synchronized boolean refreshGattCache() {
        final AtomicBoolean isCacheCleared = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> refreshGattCacheInternal(isCacheCleared), "refreshAndroidBluetoothCache");
        return isCacheCleared.get();
    }

    /**
     * Handles an exception thrown by an initialization task, based on the state it was thrown in
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void handleInitializationException(Exception ex) {
        // The state at the moment of failure names the step that failed, and the switch below maps
        // that step to a cleanup.
        State stateInsideInitializationTask = getState();

        // Interruption is the expected outcome when disconnect cancels the task or when
        // readFirmwareVersion restarts discovery, so it is logged as a warning.
        if (ex instanceof InterruptedException) {
            logger.warn("InitializationTask was interrupted. This typically occurs when canceling a getConnection attempt or if we had to stop initialization and re-run discovery");
        } else {
            logger.error("Failed to initialize/secure BrabeFenBluetoothConnection.  state = {}", stateInsideInitializationTask, ex);
        }

        // Idle and disabled states mean the teardown already happened, and Connected_Discovering
        // means readFirmwareVersion restarted discovery on purpose, so nothing more is done for
        // those. Earlier steps keep any error that disconnect recorded, otherwise set one, and
        // drop the link. Authorization failures go through disconnect, which drops the link
        // because initializationTask has just been nulled.
        switch (stateInsideInitializationTask) {
            case BluetoothDisabled:
            case Idle_BluetoothEnabled:
                break;

            case Connected_Discovering:
                // Discovery is being re-run (e.g. after a bad firmware version)
                break;

            case Connected_StartingInitializationTask:
                dropConnection();
                break;

            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
                if (connectionError == null) {
                    connectionError = GetConnectionError.BluetoothGattService;
                }
                dropConnection();
                break;

            case Connected_Authorizing:
                if (connectionError == null) {
                    // During authorization, a BluetoothConnectionException is treated as a link
                    // failure and reported as OutOfRange; any other exception is reported as
                    // AuthorizationFailed.
                    if (ex instanceof BluetoothConnectionException) {
                        connectionError = GetConnectionError.OutOfRange;
                    } else {
                        connectionError = GetConnectionError.AuthorizationFailed;
                    }
                }
                disconnect(connectionError);
                break;

            default:
                logger.warn("Unhandled state {} inside InitializationTask exception handler", stateInsideInitializationTask);
                disconnect(connectionError);
                break;
        }
    }

    /**
     * Reads the firmware version from the Device Information Service. If the value is not a valid version, the
     * Bluetooth cache is refreshed and service discovery is re-run (at most 3 times in a row).
     *
     * @param deviceInformationService The Device Information Service of the connected peripheral
     * @return The firmware version, or "unknown" if it could not be read
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final String readFirmwareVersion(BluetoothGattService deviceInformationService) throws BluetoothConnectionException, InterruptedException {
        logger.debug("Reading the firmware version from the Device Information Service");
        BluetoothGattCharacteristic firmwareVersionCharacteristic = deviceInformationService.getCharacteristic(BluetoothUUIDs.FIRMWARE_VERSION_CHARACTERISTIC);

        String firmwareVersion = null;
        if (firmwareVersionCharacteristic == null) {
            logger.warn("Could not find the Firmware Version Characteristic on the peripheral");
        } else {
            // A new latch is created for each read, before the read is issued, so
            // onCharacteristicRead never counts down an old latch for this request.
            firmwareVersionLatch = new CountDownLatch(1);

            // A refused read fails the task at once. A read that never completes is bounded only
            // by the 4000ms await below, after which whatever value the characteristic holds is
            // used.
            if (!readCharacteristic(firmwareVersionCharacteristic)) {
                throw new BluetoothConnectionException(String.format("Can't readCharacteristic while in state %s", state));
            }
            // Counted down in onCharacteristicRead
            firmwareVersionLatch.await(4000, TimeUnit.MILLISECONDS);

            if (firmwareVersionCharacteristic.getValue() != null) {
                // getStringValue(0) decodes the whole value from offset 0. trim then drops leading
                // and trailing whitespace and control characters, including trailing NUL bytes.
                firmwareVersion = firmwareVersionCharacteristic.getStringValue(0).trim();
            }
        }

        if (firmwareVersion == null) {
            logger.warn("Could not determine the firmware version for peripheral {}", currentPeripheralId);
            firmwareVersion = "unknown";
        } else {
            // Semantic-version pattern: three dot-separated numbers without leading zeros, then an
            // optional hyphenated pre-release part and an optional plus-prefixed build part. For
            // example 1.2.3 and 2.0.0-rc.1 match, while 01.2.3 and 1.2 do not.
            final String firmwareRegex = "(0|[1-9][0-9]*)[.](0|[1-9][0-9]*)[.](0|[1-9][0-9]*)(?:-([0-9A-Za-z-]+(?:[.][0-9A-Za-z-]+)*))?(?:\\+([0-9A-Za-z-]+(?:[.][0-9A-Za-z-]+)*))?";
            if (!firmwareVersion.matches(firmwareRegex)) {
                logger.warn("The firmware version number '{}' appears to be invalid", firmwareVersion);
                // The post-increment compares the old count, so counts 0, 1 and 2 try a refresh,
                // and the fourth invalid version in a row resets the count and is returned as is.
                // After a successful refresh, discovery restarts and the task stops by throwing
                // InterruptedException; handleInitializationException then sees
                // Connected_Discovering and does nothing, and the next onServicesDiscovered starts
                // a fresh task. If the refresh fails, the invalid string is returned.
                if (invalidFirmwareCount++ < 3) {
                    if (refreshGattCache()) {
                        logger.warn("Since the Bluetooth cache has been cleared, we need to re-run service discovery");
                        discoverServices();
                        throw new InterruptedException("Stopping the InitializationTask because the Bluetooth firmware version was bad");
                    }
                } else {
                    invalidFirmwareCount = 0;
                }
            }
        }

        return firmwareVersion;
    }

    /**
     * Reads the serial number from the Device Information Service. Non-alphanumeric characters are removed.
     *
     * @param deviceInformationService The Device Information Service of the connected peripheral
     * @return The serial number, or "unknown" if it could not be read
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final String readSerialNumber(BluetoothGattService deviceInformationService) throws BluetoothConnectionException, InterruptedException {
        logger.debug("Reading the device serial number from the Device Information Service");
        BluetoothGattCharacteristic serialNumberCharacteristic = deviceInformationService.getCharacteristic(BluetoothUUIDs.SERIAL_NUMBER_CHARACTERISTIC);

        String serialNumber = null;
        if (serialNumberCharacteristic == null) {
            logger.warn("Could not find the Serial Number Characteristic on the peripheral");
        } else {
            // Created before the read is issued, so the completion callback always finds this
            // latch.
            serialNumberLatch = new CountDownLatch(1);

            readCharacteristic(serialNumberCharacteristic);
            // Counted down in onCharacteristicRead
            serialNumberLatch.await(4000, TimeUnit.MILLISECONDS);

            final byte[] bytesReceived = serialNumberCharacteristic.getValue();
            // An empty value counts as missing, so the result becomes "unknown".
            if (bytesReceived != null && bytesReceived.length > 0) {
                serialNumber = serialNumberCharacteristic.getStringValue(0);
            }
        }

        if (serialNumber == null) {
            logger.warn("Could not determine the serial number for peripheral {}", currentPeripheralId);
            serialNumber = "unknown";
        } else {
            // Keeps only ASCII letters and digits, so "AB-12 3" becomes "AB123". The cleaned value
            // replaces the original only when something was removed.
            String scrubbedSerialNumber = serialNumber.replaceAll("[^a-zA-Z0-9]", "");
            if (scrubbedSerialNumber.length() != serialNumber.length()) {
                logger.debug("Serial number '{}' was scrubbed to '{}'", serialNumber, scrubbedSerialNumber);
                serialNumber = scrubbedSerialNumber;
            }
        }

        return serialNumber;
    }

    /**
     * Reads device info, subscribes to the lock's characteristics and runs the security handshake.
     * Runs in the background.
     */
    public class LockInitializationTask implements Runnable {

        /**
         * Taken from the request's ConnectionOptions and passed unchanged to the agent once the
         * lock is authorized.
         */
        public final LockInfo.LockType lockType;
        public final BluetoothCapabilities capabilities;

        public LockInitializationTask(LockInfo.LockType lockType, BluetoothCapabilities capabilities) {
            this.lockType = lockType;
            this.capabilities = capabilities;
        }

        /**
         * Runs on a background thread and blocks on GATT round trips. Each step first moves the
         * state with transitionFromAny, which throws if a disconnect or rediscovery changed the
         * state in the meantime, so a cancelled attempt stops at its next step. Any exception,
         * including interruption by a cancel, clears initializationTask and goes to
         * handleInitializationException.
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        @Override
        public void run() {
            try {
                logger.debug("The LockInitializationTask is running");
                State nextState;

                nextState = State.Connected_ReadingDeviceInfo;
                transitionFromAny(nextState, State.Connected_StartingInitializationTask);

                BluetoothGattService deviceInformationService = getServiceBlocking(BluetoothUUIDs.DEVICE_INFORMATION_SERVICE);
                if (deviceInformationService == null) {
                    // Caught by outer catch statement
                    logger.debug("Information service is unexpectedly missing.");
                    throw new BluetoothException("Could not find the Device Information Service on the peripheral");
                }
                String firmwareVersion = readFirmwareVersion(deviceInformationService);

                // The cached info object is updated in place and written back to the cache only
                // after authorization succeeds.
                LockInfo lockInfo = PeripheralInfoCache.getInstance().getLockInfo(currentPeripheralId);
                lockInfo.setBluetoothFirmwareVersion(firmwareVersion);
                lockInfo.setSerialNumber(readSerialNumber(deviceInformationService));

                final State subscribingState = State.Connected_Subscribing;
                transitionFromAny(subscribingState, nextState);
                subscribeToServices();
                final State authenticatingState = State.Connected_Authorizing;
                transitionFromAny(authenticatingState, subscribingState);
                // Blocks until the handshake over the connection built by subscribeToServices
                // completes or throws.
                bluetoothConnection.encryption.securityHandshake(bluetoothConnection, currentPeripheralId);

                // The state may have changed while the handshake was running
                synchronized (BrabeFenBluetoothManager.this) {
                    switch (getState()) {
                        case Connected_Authorizing:
                            logger.info("[Bluetooth.connect] {} connected...", currentPeripheralId);
                            setState(State.Connected_Authorized);
                            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);

                            bluetoothAgent = new BrabeFenBluetoothAgent(lockInfo, bluetoothConnection, lockType, capabilities);

                            // Every waiting callback gets the same agent, posted with
                            // runLaterOnMainThread so it runs after this lock is released. The
                            // list is read at this moment; callers that arrive later are answered
                            // by getConnection itself, which sees Connected_Authorized.
                            for (final GetConnectionCallback callback : connectionCallbacks.getConnection()) {
                                final BrabeFenBluetoothAgent agent = bluetoothAgent;
                                ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(agent, null));
                            }
                            break;

                        default:
                            // Any other state means the session was torn down or restarted during
                            // the handshake. It is turned into an exception and handled by the
                            // catch below.
                            throw new BluetoothConnectionException("Bluetooth state is %s after the Yale Security Handshake", getState());
                    }
                }
            } catch (Exception e) {
                initializationTask = null;
                handleInitializationException(e);
            }
        }

        /**
         * Finds the newest supported lock service, subscribes to its characteristics and creates the
         * BrabeFenBluetoothConnection.
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        public final void subscribeToServices() throws BluetoothException, BluetoothConnectionException, InterruptedException {
            logger.debug("Subscribing to the characteristics of the Yale Bluetooth Service");

            BluetoothGattService lockSecurityService;
            ServiceUuids serviceUuids;
            {
                // All four service versions are looked up, and the newest one present wins,
                // checking V4 first. The V1 lookup doubles as the fallback value, so a peripheral
                // exposing V1 and V3 uses V3.
                lockSecurityService = getServiceBlocking(ServiceUuids.V1_SUMMER_2014.service);
                BluetoothGattService v2FallService = getServiceBlocking(ServiceUuids.V2_FALL_2014.service);
                BluetoothGattService v3SummerService = getServiceBlocking(ServiceUuids.V3_SUMMER_2017.service);
                BluetoothGattService v4SpringService = getServiceBlocking(ServiceUuids.V4_SPRING_2023.service);

                if (v4SpringService != null) {
                    logger.debug("This peripheral uses the V4 ASSA ABLOY Bluetooth Service (Spring 2023)");
                    lockSecurityService = v4SpringService;
                    serviceUuids = ServiceUuids.V4_SPRING_2023;
                } else if (v3SummerService != null) {
                    logger.debug("This peripheral uses the V3 Yale Bluetooth Service (Summer 2017)");
                    lockSecurityService = v3SummerService;
                    serviceUuids = ServiceUuids.V3_SUMMER_2017;
                } else if (v2FallService != null) {
                    logger.debug("This peripheral uses the V2 Yale Bluetooth Service (Fall 2014)");
                    lockSecurityService = v2FallService;
                    serviceUuids = ServiceUuids.V2_FALL_2014;
                } else if (lockSecurityService != null) {
                    logger.debug("This peripheral uses the V1 Yale Bluetooth Service (Summer 2014)");
                    serviceUuids = ServiceUuids.V1_SUMMER_2014;
                } else {
                    throw new BluetoothMessagingException("Discovery failed, or the Yale Service was missing from the connected Bluetooth device");
                }
            }

            BluetoothGattCharacteristic readCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.readCharacteristic);
            BluetoothGattCharacteristic securityReadCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.securityReadCharacteristic);
            // The two notification characteristics are required. A missing one fails the task in
            // Connected_Subscribing, which handleInitializationException reports as
            // BluetoothGattService unless another error was already recorded.
            if (securityReadCharacteristic == null || readCharacteristic == null) {
                throw new BluetoothMessagingException("Unexpectedly missing characteristic.");
            }

            // Android's GATT client runs one request at a time, so subscriptions are made one
            // after another, each waiting for its own descriptor write.
            subscribeToCharacteristic(readCharacteristic);
            subscribeToCharacteristic(securityReadCharacteristic);

            // The OTA characteristics are optional
            BluetoothGattCharacteristic characteristic = lockSecurityService.getCharacteristic(JovianOtaProtocol.Uuids.otaCommandCharacteristic);
            if (characteristic != null) {
                subscribeToCharacteristic(characteristic);
                // OTA writes are sent without response, so they complete locally without an
                // acknowledgement from the peripheral.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            characteristic = lockSecurityService.getCharacteristic(JovianOtaProtocol.Uuids.otaDataCharacteristic);
            if (characteristic != null) {
                subscribeToCharacteristic(characteristic);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            BluetoothGattCharacteristic writeCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.writeCharacteristic);
            BluetoothGattCharacteristic securityWriteCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.securityWriteCharacteristic);
            // Command writes go without response, while security writes use the default
            // acknowledged write.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            securityWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

            // Created last, so bluetoothConnection stays null until every required subscription
            // has succeeded.
            bluetoothConnection = new BrabeFenBluetoothConnection(lockSecurityService, serviceUuids);
        }
    }

    /**
     * Same device-info and subscription sequence for keypads, but authorization is driven by the
     * keypad connection's own state machine. The task registers as that connection's listener and
     * waits on a latch that its state changes open.
     */
    public class KeypadInitializationTask implements Runnable, KeypadConnection.Listener {

        /**
         * Upper bound, in seconds, on the wait for keypad authorization.
         */
        public final int timeoutSeconds = 20;
        /**
         * One-shot latch, so each task instance can wait for authorization only once;
         * onServicesDiscovered creates a new task for each discovery.
         */
        public final CountDownLatch authorizationLatch = new CountDownLatch(1);

        /**
         * Runs in the background. Only the firmware version is read from device info; the task
         * then subscribes, starts authorization on the main thread, and waits up to 20 seconds.
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        @Override
        public void run() {
            try {
                logger.debug("The KeypadInitializationTask is running");
                State nextState;

                nextState = State.Connected_ReadingDeviceInfo;
                transitionFromAny(nextState, State.Connected_StartingInitializationTask);

                BluetoothGattService deviceInformationService = getServiceBlocking(BluetoothUUIDs.DEVICE_INFORMATION_SERVICE);
                if (deviceInformationService == null) {
                    // Caught by outer catch statement
                    throw new BluetoothException("Could not find the Device Information Service on the peripheral");
                }

                String firmwareVersion = readFirmwareVersion(deviceInformationService);

                KeypadInfo keypadInfo = PeripheralInfoCache.getInstance().getKeypadInfo(currentPeripheralId);
                keypadInfo.setFirmwareVersion(firmwareVersion);

                final State subscribingState = State.Connected_Subscribing;
                transitionFromAny(subscribingState, nextState);
                subscribeToKeypadServices(keypadInfo);
                // Registered before authorization starts, so no state change triggered by
                // startAuthorization is missed.
                keypadConnection.addListener(this);

                final State authorizingState = State.Connected_Authorizing;
                transitionFromAny(authorizingState, subscribingState);
                // startAuthorization is posted to the main thread. A messaging failure opens the
                // latch at once, and the state check after the wait then reports the failure.
                ThreadUtil.runNowOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            keypadConnection.startAuthorization();
                        } catch (BluetoothMessagingException e) {
                            logger.error("Failed to start keypad authorization", e);
                            authorizationLatch.countDown();
                        }
                    }
                });

                // Counted down in onKeypadStateChanged
                authorizationLatch.await(timeoutSeconds, TimeUnit.SECONDS);
                // Success is judged by the keypad connection's state after the wait rather than by
                // the latch, so a timeout and an error both end in the exception below.
                keypadConnection.removeListener(this);

                if (keypadConnection.getState() != KeypadConstants.AkState.AK_STATE_AUTHENTICATED) {
                    throw new BluetoothMessagingException("AkState %s after authorization means that authorization failed", keypadConnection.getState());
                }

                synchronized (BrabeFenBluetoothManager.this) {
                    switch (getState()) {
                        case Connected_Authorizing:

                            logger.info("[Bluetooth.connect] {} connected...", currentPeripheralId);
                            setState(State.Connected_Authorized);
                            PeripheralInfoCache.getInstance().putPeripheralInfo(keypadInfo);

                            // The agent wraps keypadOtaConnection and is returned for
                            // KEYPAD_OTA_V2 requests, while plain keypad callbacks get
                            // keypadConnection itself.
                            keypadBluetoothAgent = new KeypadBluetoothAgent(keypadInfo, keypadOtaConnection);

                            for (final GetConnectionCallback callback : connectionCallbacks.getConnection()) {
                                final KeypadConnection agent = keypadConnection;
                                ThreadUtil.runLaterOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onGetConnectionFinished(agent, null);
                                    }
                                });
                            }
                            break;

                        default:
                            throw new BluetoothConnectionException("Bluetooth state is %s after authorization", getState());
                    }
                }
            } catch (Exception e) {
                initializationTask = null;
                handleInitializationException(e);
            }
        }

        /**
         * Subscribes to the keypad's secure and OTA characteristics and creates the keypad connections.
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        public final void subscribeToKeypadServices(KeypadInfo keypadInfo) throws BluetoothException, BluetoothConnectionException, InterruptedException {
            logger.debug("Subscribing to the characteristics of the Yale Keypad Service");

            // Keypads require both the secure service and the OTA service; missing either one
            // fails the task during Connected_Subscribing.
            BluetoothGattService lockSecurityService = getServiceBlocking(KeypadConstants.Uuids.secureService);

            if (lockSecurityService == null) {
                throw new BluetoothMessagingException("The Yale Keypad Service was missing from the connected Bluetooth device. This could occur if discovery failed");
            }

            BluetoothGattCharacteristic securityReadCharacteristic = lockSecurityService.getCharacteristic(KeypadConstants.Uuids.secureReadCharacteristic);

            subscribeToCharacteristic(securityReadCharacteristic);

            // Secure writes go without response. The OTA command and data writes below use default
            // writes, so their results come back through onCharacteristicWrite.
            lockSecurityService.getCharacteristic(KeypadConstants.Uuids.secureWriteCharacteristic).setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            BluetoothGattService otaGattService = getServiceBlocking(KeypadConstants.Uuids.otaService);
            if (otaGattService == null) {
                throw new BluetoothMessagingException("The Yale Keypad OTA Service was missing from the connected Bluetooth device This could occur if discovery failed");
            }

            BluetoothGattCharacteristic otaCommandCharacteristic = otaGattService.getCharacteristic(KeypadConstants.Uuids.otaCommandCharacteristic);
            BluetoothGattCharacteristic otaDataCharacteristic = otaGattService.getCharacteristic(KeypadConstants.Uuids.otaDataCharacteristic);
            lockSecurityService.getCharacteristic(KeypadConstants.Uuids.otaAppInfoCharacteristic);

            otaCommandCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            otaDataCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            subscribeToCharacteristic(otaCommandCharacteristic);
            subscribeToCharacteristic(otaDataCharacteristic);

            // Both connections share the same two services. They are assigned last, so they stay
            // null until every subscription has succeeded.
            keypadConnection = new KeypadConnection(lockSecurityService, otaGattService, keypadInfo);
            keypadOtaConnection = new KeypadOtaConnection(lockSecurityService, otaGattService);
        }

        @Override
        public void onKeypadOtaStateChanged(KeypadConstants.AkOtaState previousState, KeypadConstants.AkOtaState newState) {
        }

        @Override
        public void onKeypadOtaProgress(float progress) {
        }

        /**
         * Opens the latch on success, and also on the error and init states so the wait ends
         * early. run decides success by reading the state again.
         */
        @Override
        public void onKeypadStateChanged(KeypadConstants.AkState previousState, KeypadConstants.AkState newState) {
            switch (newState) {
                case AK_STATE_AUTHENTICATED:
                    authorizationLatch.countDown();
                    break;

                case AK_STATE_ERROR:
                case AK_STATE_INIT:
                    authorizationLatch.countDown();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Initialization for alarm hubs and door position sensors. It uses the same service selection
     * and subscriptions as locks, but a different handshake keyed by the serial number read from
     * device info, and builds an agent without lock type or capabilities.
     */
    public class AlarmHubAndDoorPositionSensorInitializationTask implements Runnable {

        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        @Override
        public void run() {
            try {
                logger.debug("The AlarmHubAndDoorPositionSensorInitializationTask is running");
                State nextState;

                nextState = State.Connected_ReadingDeviceInfo;
                transitionFromAny(nextState, State.Connected_StartingInitializationTask);

                BluetoothGattService deviceInformationService = getServiceBlocking(BluetoothUUIDs.DEVICE_INFORMATION_SERVICE);
                if (deviceInformationService == null) {
                    // Caught by outer catch statement
                    logger.debug("Information service is unexpectedly missing.");
                    throw new BluetoothException("Could not find the Device Information Service on the peripheral");
                }
                String firmwareVersion = readFirmwareVersion(deviceInformationService);

                LockInfo lockInfo;

                logger.info("inside AlarmHubAndDoorPositionSensorInitializationTask, getConnectionOptions.peripheralType: {}", connectionOptions.type.peripheralType);

                // Picks the cached info record for the peripheral type; the firmware version is
                // written onto that cached object directly.
                switch (connectionOptions.type.peripheralType) {
                    case AlarmHub:
                        lockInfo = PeripheralInfoCache.getInstance().getAlarmHubInfo(currentPeripheralId);
                        PeripheralInfoCache.getInstance().getAlarmHubInfo(currentPeripheralId).setFirmwareVersion(firmwareVersion);
                        break;
                    case DoorPositionSensor:
                        lockInfo = PeripheralInfoCache.getInstance().getDoorPositionSensorInfo(currentPeripheralId);
                        PeripheralInfoCache.getInstance().getDoorPositionSensorInfo(currentPeripheralId).setFirmwareVersion(firmwareVersion);
                        break;
                    default:
                        logger.warn("Unrecognized peripheralType inside AlarmHubAndDoorPositionSensorInitializationTask");
                        return;
                }

                String serialNumber = readSerialNumber(deviceInformationService);
                lockInfo.setSerialNumber(serialNumber);

                final State subscribingState = State.Connected_Subscribing;
                transitionFromAny(subscribingState, nextState);
                subscribeToServices();
                final State authenticatingState = State.Connected_Authorizing;
                transitionFromAny(authenticatingState, subscribingState);
                // The serial number just read, cleaned to letters and digits or set to "unknown",
                // is the handshake input, so the read must stay before this call.
                bluetoothConnection.encryption.handshakeOnlineV2(bluetoothConnection, serialNumber);

                // The state may have changed while the handshake was running
                synchronized (BrabeFenBluetoothManager.this) {
                    switch (getState()) {
                        case Connected_Authorizing:
                            logger.info("[Bluetooth.connect] {} connected...", currentPeripheralId);
                            setState(State.Connected_Authorized);
                            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);

                            // Built without lock type or capabilities, unlike the lock agent.
                            bluetoothAgent = new BrabeFenBluetoothAgent(lockInfo, bluetoothConnection);

                            for (final GetConnectionCallback callback : connectionCallbacks.getConnection()) {
                                final BrabeFenBluetoothAgent agent = bluetoothAgent;
                                ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(agent, null));
                            }
                            break;

                        default:
                            throw new BluetoothConnectionException("Bluetooth state is %s after the Yale Security Handshake", getState());
                    }
                }
            } catch (Exception e) {
                initializationTask = null;
                handleInitializationException(e);
            }
        }

        /**
         * Finds the newest supported service, subscribes to its characteristics and creates the
         * BrabeFenBluetoothConnection.
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
        public final void subscribeToServices() throws BluetoothException, BluetoothConnectionException, InterruptedException {
            logger.debug("Subscribing to the characteristics of the Yale Bluetooth Service");

            BluetoothGattService lockSecurityService;
            ServiceUuids serviceUuids;
            {
                // Same newest-first selection across the four service versions as the lock task
                // uses.
                lockSecurityService = getServiceBlocking(ServiceUuids.V1_SUMMER_2014.service);
                BluetoothGattService v2FallService = getServiceBlocking(ServiceUuids.V2_FALL_2014.service);
                BluetoothGattService v3SummerService = getServiceBlocking(ServiceUuids.V3_SUMMER_2017.service);
                BluetoothGattService v4SpringService = getServiceBlocking(ServiceUuids.V4_SPRING_2023.service);

                if (v4SpringService != null) {
                    logger.debug("This peripheral uses the V4 ASSA ABLOY Bluetooth Service (Spring 2023)");
                    lockSecurityService = v4SpringService;
                    serviceUuids = ServiceUuids.V4_SPRING_2023;
                } else if (v3SummerService != null) {
                    logger.debug("This peripheral uses the V3 Yale Bluetooth Service (Summer 2017)");
                    lockSecurityService = v3SummerService;
                    serviceUuids = ServiceUuids.V3_SUMMER_2017;
                } else if (v2FallService != null) {
                    logger.debug("This peripheral uses the V2 Yale Bluetooth Service (Fall 2014)");
                    lockSecurityService = v2FallService;
                    serviceUuids = ServiceUuids.V2_FALL_2014;
                } else if (lockSecurityService != null) {
                    logger.debug("This peripheral uses the V1 Yale Bluetooth Service (Summer 2014)");
                    serviceUuids = ServiceUuids.V1_SUMMER_2014;
                } else {
                    throw new BluetoothMessagingException("Discovery failed, or the Yale Service was missing from the connected Bluetooth device");
                }
            }

            BluetoothGattCharacteristic readCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.readCharacteristic);
            BluetoothGattCharacteristic securityReadCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.securityReadCharacteristic);
            if (securityReadCharacteristic == null || readCharacteristic == null) {
                throw new BluetoothMessagingException("Unexpectedly missing characteristic.");
            }

            subscribeToCharacteristic(readCharacteristic);
            subscribeToCharacteristic(securityReadCharacteristic);

            // The OTA characteristics are optional
            BluetoothGattCharacteristic characteristic = lockSecurityService.getCharacteristic(JovianOtaProtocol.Uuids.otaCommandCharacteristic);
            if (characteristic != null) {
                subscribeToCharacteristic(characteristic);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            characteristic = lockSecurityService.getCharacteristic(JovianOtaProtocol.Uuids.otaDataCharacteristic);
            if (characteristic != null) {
                subscribeToCharacteristic(characteristic);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            }

            BluetoothGattCharacteristic writeCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.writeCharacteristic);
            BluetoothGattCharacteristic securityWriteCharacteristic = lockSecurityService.getCharacteristic(serviceUuids.securityWriteCharacteristic);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            securityWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

            // Created last, after the required subscriptions have succeeded.
            bluetoothConnection = new BrabeFenBluetoothConnection(lockSecurityService, serviceUuids);
        }
    }

    /**
     * Calls getConnection synchronously and blocks until it is finished. An instance can be used only once.
     */
    public static class SyncGetConnectionCallback implements GetConnectionCallback {
        /**
         * Random id per instance, returned as this callback's identifier.
         */
        public String requestId = UUID.randomUUID().toString();
        public GenericBluetoothConnection connection;
        public GetConnectionError error;
        /**
         * Created fresh on each getConnectionBlocking call and opened by onGetConnectionFinished.
         */
        public CountDownLatch latch;

        /**
         * Start up an asynchronous getConnection call and block until it is finished
         */
        @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
        public GenericBluetoothConnection getConnectionBlocking(String peripheralId, ConnectionOptions connectionOptions) throws GetConnectionException {
            // Must not be called on the main thread, because the result is posted there and
            // awaiting it would block the very thread that has to deliver it. On failure and on
            // interruption the reference is released before throwing, so the manager stops
            // counting this callback.
            try {
                latch = new CountDownLatch(1);
                getInstance().getConnection(peripheralId, connectionOptions, this);
                latch.await();
                // A null connection means that the result carried an error instead.
                if (connection != null) {
                    return connection;
                } else {
                    getInstance().releaseConnection(peripheralId, this);
                    throw new GetConnectionException(error);
                }
            } catch (InterruptedException earlyReturn) {
                getInstance().releaseConnection(peripheralId, this);
                throw new GetConnectionException(GetConnectionError.Canceled);
            }
        }

        /**
         * Runs on the main thread. The fields are written before the countdown, which makes them
         * visible to the thread returning from await.
         */
        @Override
        public void onGetConnectionFinished(GenericBluetoothConnection connection, GetConnectionError error) {
            this.connection = connection;
            this.error = error;
            latch.countDown();
        }

        @Override
        public String onGetConnectionId() {
            return requestId;
        }
    }

    /**
     * Requests a connection to the peripheral. The callback is called on the main thread. Every successful
     * request must be released with releaseConnection.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized void getConnection(String peripheralId, ConnectionOptions connectionOptions, GetConnectionCallback getConnectionCallback) {
        if (getConnectionCallback == null) {
            throw new IllegalArgumentException("getConnection requires that getConnectionCallback != null");
        }
        if (peripheralId == null) {
            throw new IllegalArgumentException("getConnection requires a peripheralId.  If you don't know what lock you're looking for, then use scanForDevices instead");
        }

        // Ids are upper-cased so that comparisons with currentPeripheralId and nextPeripheralId
        // ignore case; for example "ab12" and "AB12" share one connection.
        final String httpGetConnectionId = peripheralId.toUpperCase();
        logger.info("[Bluetooth.connect] {} connecting...", httpGetConnectionId);
        switch (state) {
            case BluetoothDisabled:
                logger.warn("[Bluetooth.connect] Bluetooth is Disabled.");
                // Immediate refusals are posted rather than called inline, so the callback runs
                // after this method returns.
                ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.BluetoothManagerState));
                break;

            case ProhibitingConnections:
                logger.warn("[Bluetooth.connect] prohibitConnections is currently blocking all Bluetooth activity.");
                ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.BluetoothManagerState));
                break;

            // Idle starts a fresh request: earlier callbacks and errors are discarded, the options
            // become current, and the cached address decides between a direct connect and a scan.
            case Idle_BluetoothEnabled:
                connectionCallbacks.clear();
                connectionError = null;
                this.connectionOptions = connectionOptions;

                connectionCallbacks.add(getConnectionCallback);
                currentPeripheralId = httpGetConnectionId;
                String bluetoothAddressOfLock = null;
                PeripheralInfo info = PeripheralInfoCache.getInstance().getPeripheralInfo(httpGetConnectionId);
                if (info != null) {
                    bluetoothAddressOfLock = info.getBluetoothAddress();
                }

                // An empty address or the text "null" counts as unknown, like a missing one, and
                // triggers a scan by id.
                if (bluetoothAddressOfLock == null || bluetoothAddressOfLock.isEmpty() || bluetoothAddressOfLock.equalsIgnoreCase("null")) {
                    logger.warn("[Bluetooth.connect] This phone does not know the Bluetooth address for {}.  We'll need to scan for it.", httpGetConnectionId);
                    connectToPeripheral(connectionOptions.type.peripheralType, httpGetConnectionId);
                    return;
                }
                logger.info("Found cached Bluetooth address {} for peripheralId {}", bluetoothAddressOfLock, httpGetConnectionId);
                // Connects with autoConnect off; the 0 is the delay before connectGatt.
                connectToAddress(bluetoothAddressOfLock, false, 0);
                break;

            // A request for the peripheral already in progress or connected joins the existing
            // callbacks and cancels any pending delayed disconnect. When already authorized, it is
            // answered at once with the matching connection object.
            case Connecting:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
                if (httpGetConnectionId.equals(currentPeripheralId)) {
                    connectionCallbacks.add(getConnectionCallback);
                    logger.info("[Bluetooth.connect] {} called while we're already in state {} for {}. Adding callback to list (There are now {} references to this connection)", httpGetConnectionId, state, currentPeripheralId, connectionCallbacks.size());
                    ThreadUtil.cancel(disconnectTimeoutRunnable);
                    if (state.equals(State.Connected_Authorized)) {
                        // Switching options only for keypads lets a plain keypad caller and a
                        // KEYPAD_OTA_V2 caller share one link, with later events routed by the
                        // newest options.
                        if (connectionOptions.type.peripheralType == PeripheralInfo.PeripheralType.Keypad)
                            this.connectionOptions = connectionOptions;

                        final GenericBluetoothConnection connection = getGenericConnection(connectionOptions);
                        logger.debug("[Bluetooth.connect] connection: {}", connection);
                        ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(connection, null));
                    }
                } else if (connectionCallbacks.size() > 0) {
                    ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.ConnectedToOtherPeripheral));
                    logger.error("[Bluetooth.connect] {} called while we're already in state {} for {} with {} references. Can't break the existing connection.  Maybe you forgot to call releaseConnection?", httpGetConnectionId, state, currentPeripheralId, connectionCallbacks.size());
                } else if (nextPeripheralId == null) {
                    logger.warn("[Bluetooth.connect] {}, but we're in state {} for {} with {} references. Disconnecting from old peripheral and connecting to new one",
                            httpGetConnectionId, state, currentPeripheralId, connectionCallbacks.size());
                    ThreadUtil.cancel(disconnectTimeoutRunnable);

                    logger.info("[Bluetooth.connect] We'll try to connect to {} once the disconnect is complete", httpGetConnectionId);
                    // The listener is added before disconnect so that it sees the change into
                    // Disconnecting and the later change back to idle.
                    addListenerToConnectAfterDisconnect(httpGetConnectionId, connectionOptions, getConnectionCallback);
                    disconnect(GetConnectionError.Canceled);
                } else {
                    logger.warn("[Bluetooth.connect] It's unclear how we ended up in this state, but it's not supported");
                    ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.ConnectedToOtherPeripheral));
                }
                break;

            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                logger.warn("[Bluetooth.connect] scanForDevices is already in progress. Wait for the previous scan to finish or call cancelScan");
                ThreadUtil.runLaterOnMainThread(() -> getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.BluetoothManagerState));
                break;

            // During a disconnect the request is queued. A second request joins the queue only if
            // it is for the same peripheral, because only one queued target is supported.
            case Disconnecting:
                logger.info("[Bluetooth.connect] {} while disconnect is in progress for {}.", httpGetConnectionId, currentPeripheralId);
                if (nextPeripheralId == null) {
                    logger.info("[Bluetooth.connect] will try to connect {} once the disconnect is complete", httpGetConnectionId);
                    addListenerToConnectAfterDisconnect(httpGetConnectionId, connectionOptions, getConnectionCallback);
                } else {
                    logger.info("[Bluetooth.connect] connect to {} once the disconnect is complete", nextPeripheralId);

                    if (httpGetConnectionId.equals(nextPeripheralId)) {
                        logger.info("[Bluetooth.connect] is for the same nextPeripheralId. Adding it to the list of callbacks");
                        nextConnectionCallbacks.add(getConnectionCallback);
                    } else {
                        logger.error(String.format("[Bluetooth.connect] Can't getConnection to %1$s because we're already disconnecting from %2$s and scheduled to getConnection to %3$s. " +
                                "In order to getConnection to %1$s, you first need to cancel the getConnection to %3$s", httpGetConnectionId, currentPeripheralId, nextPeripheralId));

                        ThreadUtil.runLaterOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.ConnectedToOtherPeripheral);
                            }
                        });
                    }
                }
                break;

            default:
                logger.error("[Bluetooth.connect] Unhandled state: {}", state);
                ThreadUtil.runLaterOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getConnectionCallback.onGetConnectionFinished(null, GetConnectionError.BluetoothManagerState);
                    }
                });
                break;
        }
    }

    /**
     * Maps the options to the object callers receive: the OTA agent for KEYPAD_OTA_V2, the keypad
     * connection for KEYPAD, and the lock-style agent otherwise.
     */
    public final GenericBluetoothConnection getGenericConnection(ConnectionOptions connectionOptions) {
        if (connectionOptions.equals(ConnectionOptions.KEYPAD_OTA_V2)) {
            logger.debug("getGenericConnection: keypad OTA v2 - keypadBluetoothAgent");
            return keypadBluetoothAgent;
        }
        if (connectionOptions.equals(ConnectionOptions.KEYPAD)) {
            logger.debug("getGenericConnection: keypad - keypadConnection");
            return keypadConnection;
        }
        return bluetoothAgent;
    }

    /**
     * Synchronized so that background tasks and GATT callbacks read the latest value.
     */
    public synchronized State getState() {
        return state;
    }

    public State getStateBeforeDisconnecting() {
        return stateBeforeDisconnecting;
    }

    /**
     * Returns the current agent if a connection is already authorized, otherwise null
     */
    public synchronized BrabeFenBluetoothAgent getWeakConnection() {
        switch (state) {
            case Connected_Authorized:
                return bluetoothAgent;

            default:
                return null;
        }
    }

    /**
     * Returns the current agent only if already connected to the given lockId
     */
    public synchronized BrabeFenBluetoothAgent getWeakConnection(String peripheralId) {
        // Matches by the lock id stored on the agent's info, ignoring case.
        BrabeFenBluetoothAgent existingConnection = getWeakConnection();
        if (existingConnection == null) {
            return null;
        }

        String existingLockId = existingConnection.getLockInfo().getLockId();
        if (!peripheralId.equalsIgnoreCase(existingLockId)) {
            logger.debug("GetWeakConnection for lockId '{}' failed because we're connected to lockId '{}'", peripheralId, existingLockId);
            return null;
        }

        return existingConnection;
    }

    /**
     * Returns the current connection only if already connected to the given peripheralId with the given options
     */
    public synchronized GenericBluetoothConnection getWeakConnection(String httpGetConnectionId, GetConnectionOptions getConnectionOptions) {
        logger.debug("getWeakConnection: {}, options: {}", httpGetConnectionId, getConnectionOptions);
        // LOCK delegates to the lock-id check. KEYPAD_OTA_V2 compares with the OTA agent's cached
        // serial number without looking at the state. Any other option, including plain KEYPAD,
        // returns null.
        if (getConnectionOptions.equals(GetConnectionOptions.LOCK)) {
            return getWeakConnection(httpGetConnectionId);
        } else if (getConnectionOptions.equals(GetConnectionOptions.KEYPAD_OTA_V2)) {
            if (keypadBluetoothAgent == null) {
                return null;
            }
            String existingKeypadSerialNumber = keypadBluetoothAgent.getKeypadInfo().getSerialNumber();
            if (!httpGetConnectionId.equalsIgnoreCase(existingKeypadSerialNumber)) {
                logger.debug("getWeakConnection for serial number '{}' failed because we're connected to keypad '{}'", httpGetConnectionId, existingKeypadSerialNumber);
                return null;
            }
            logger.debug("getWeakConnection return keypadBluetoothAgent");
            return keypadBluetoothAgent;
        } else {
            logger.debug("getWeakConnection for '{}' failed because unknown GetConnectionOptions `{}`", httpGetConnectionId, getConnectionOptions);
            return null;
        }
    }

    /**
     * Releases a connection; the peripheral is disconnected 10 seconds after the last reference is released
     */
    public synchronized void releaseConnection(String bluetoothAddressOfLock, GetConnectionCallback getConnectionCallback) {
        // Uses a default delay of 10000ms before the actual disconnect.
        releaseConnection(bluetoothAddressOfLock, getConnectionCallback, 10000);
    }

    /**
     * Releases a connection; the peripheral is disconnected disconnectTimeoutMs after the last reference is released
     */
    public synchronized void releaseConnection(String httpGetConnectionId, GetConnectionCallback connectionCallback, @IntRange(from = 0, to = 60000) final int disconnectTimeoutMs) {
        if (httpGetConnectionId == null) {
            throw new IllegalArgumentException("releaseConnection requires that peripheralId != null");
        }
        if (connectionCallback == null) {
            throw new IllegalArgumentException("releaseConnection requires that getConnectionCallback != null. Perhaps you forgot to save your GetConnectionCallback?");
        }

        // Upper-cased like in getConnection, so the same id in any case matches.
        final String httpGetConnectionIdUpper = httpGetConnectionId.toUpperCase();
        logger.info("[Bluetooth.disconnect] {} disconnecting...", httpGetConnectionIdUpper);
        switch (state) {
            // While disconnecting, only a queued request can be released. Removing its last
            // callback cancels the queued connection and removes its listener.
            case Disconnecting:
                if (httpGetConnectionIdUpper.equals(nextPeripheralId)) {
                    if (!nextConnectionCallbacks.remove(connectionCallback)) {
                        logger.warn("[Bluetooth.disconnect] releaseConnection for {} called with a GetConnectionCallback is not currently registered. This is probably a sign that you're calling releaseConnection multiple times, which is unnecessary.", httpGetConnectionIdUpper);
                        return;
                    }
                    if (nextConnectionCallbacks.size() == 0) {
                        logger.info("[Bluetooth.disconnect] This was the last reference to this connection. We no longer need to connect to {} when the disconnect from {} finishes.", nextPeripheralId, currentPeripheralId);
                        nextPeripheralId = null;
                        nextConnectionOptions = null;
                        removeListener(nextConnectListener);
                        nextConnectListener = null;
                    }
                    break;
                }
                logger.warn("[Bluetooth.disconnect] {} called when there is no connection in progress for this peripheral This is probably a sign that you're calling releaseConnection multiple times, which is unnecessary.", httpGetConnectionIdUpper);
                break;

            // Active or pending sessions are reference counted. A callback that is not registered
            // is ignored, and releasing the last one schedules a disconnect after
            // disconnectTimeoutMs unless getConnection adds a reference first.
            case Connecting:
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
                if (!httpGetConnectionIdUpper.equals(currentPeripheralId)) {
                    logger.warn("[Bluetooth.disconnect] {} called while we're in state {} for {}. This call will be ignored because it's not the right peripheralId", httpGetConnectionIdUpper, state, currentPeripheralId);
                    return;
                }

                if (!connectionCallbacks.remove(connectionCallback)) {
                    logger.warn("[Bluetooth.disconnect] releaseConnection called with a GetConnectionCallback is not currently registered. This is probably a sign that you're calling releaseConnection multiple times, which is unnecessary.");
                    return;
                }

                if (connectionCallbacks.size() == 0) {
                    logger.info("[Bluetooth.disconnect] This was the last reference to this connection. Disconnect will occur in {}ms if getConnection is not called before then.", disconnectTimeoutMs);

                    logger.info("[Bluetooth.disconnect] create disconnectTimeout, current value is {}", disconnectTimeoutRunnable);
                    // The new runnable is assigned inside the log call's argument list, so it
                    // already exists when the next statement posts it.
                    logger.info("runLaterOnMainThread  disconnectTimeout({}) with {} delay",
                            disconnectTimeoutRunnable = new Runnable() {
                                @Override
                                @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
                                public void run() {
                                    // Runs on the main thread and checks the reference count again
                                    // under the lock, because a getConnection between scheduling
                                    // and running adds a reference.
                                    synchronized (BrabeFenBluetoothManager.this) {
                                        logger.info("inside disconnectTimeout, the object is {} an delay was {}", this, disconnectTimeoutMs);
                                        disconnectTimeoutRunnable = null;

                                        logger.info("inside disconnectTimeout, connectionCallbacks size is " +
                                                connectionCallbacks.size());
                                        if (connectionCallbacks.isEmpty()) {
                                            logger.info("It's been {} ms since the last connection was released. Disconnecting the BluetoothDevice", disconnectTimeoutMs);
                                            logger.info("inside disconnectTimeout, state is {}", state);
                                            disconnect(GetConnectionError.Canceled);
                                        } else {
                                            logger.debug("Connection reference count = {} inside disconnectTimeout.  No need to disconnect anymore", connectionCallbacks.size());
                                        }
                                    }
                                }
                            }, disconnectTimeoutMs);
                    ThreadUtil.runLaterOnMainThread(disconnectTimeoutRunnable, disconnectTimeoutMs);
                }
                break;

            default:
                logger.warn("[Bluetooth.disconnect] {} state {}. This call is ignored", httpGetConnectionIdUpper, state);
                break;
        }
    }

    /**
     * Queues one peripheral to connect after the current disconnect, replacing any earlier queue
     * and its callbacks. The listener watches posted state changes: leaving Disconnecting for idle
     * replays getConnection for each queued callback, and leaving it for any other state fails
     * them. Reaching a disabled, prohibited or all-devices scan state from elsewhere also fails
     * them.
     */
    public final void addListenerToConnectAfterDisconnect(final String httpGetConnectionId, ConnectionOptions connectionOptions, GetConnectionCallback getConnectionCallback) {
        if (nextPeripheralId != null) {
            logger.warn("Changing nextPeripheralId from {} to {}. There's probably a logic error in getConnection.", nextPeripheralId, httpGetConnectionId);
        }

        this.nextPeripheralId = httpGetConnectionId;
        this.nextConnectionOptions = connectionOptions;
        nextConnectionCallbacks.clear();
        nextConnectionCallbacks.add(getConnectionCallback);

        // Connect to the next peripheral once the current disconnect completes
        addListener(nextConnectListener = new Listener() {
            @Override
            @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
            public void onBluetoothManagerStateChanged(State previousState, final State newState) {
                synchronized (BrabeFenBluetoothManager.this) {
                    switch (previousState) {
                        case Disconnecting:
                            removeListener(this);

                            switch (newState) {
                                case Idle_BluetoothEnabled:
                                    // Only a target that is still queued is connected; releasing
                                    // or failing the queue clears nextPeripheralId, which turns
                                    // this branch into a no-op.
                                    if (httpGetConnectionId.equals(nextPeripheralId)) {
                                        logger.info("Disconnect is complete. Now attempting to connect to peripheral {}. There are {} callbacks; we'll call getConnection for each of them", nextPeripheralId, nextConnectionCallbacks.size());
                                        // Each replayed getConnection runs in the idle state, so
                                        // the first one sets up the request and the rest join it
                                        // as references.
                                        for (GetConnectionCallback callback : nextConnectionCallbacks.getConnection()) {
                                            getConnection(nextPeripheralId, nextConnectionOptions, callback);
                                        }
                                        nextPeripheralId = null;
                                        nextConnectionOptions = null;
                                        nextConnectListener = null;
                                        nextConnectionCallbacks.clear();
                                    } else {
                                        logger.warn("There's no longer a need to connect to peripheral {} because nextPeripheralId = {} with {} references", httpGetConnectionId, nextPeripheralId, nextConnectionCallbacks.size());
                                    }
                                    break;

                                default:
                                    logger.warn("Unexpected state change from {} to {} inside addListenerToConnectAfterDisconnect when switching from one peripheral to another. getConnection has failed", previousState, newState);
                                    // Leaving Disconnecting for anything but idle fails the queued
                                    // callbacks through the nextPeripheralId branch of
                                    // finishGetConnection.
                                    finishGetConnection(httpGetConnectionId, GetConnectionError.ConnectedToOtherPeripheral);
                                    break;
                            }
                            break;

                        // Changes that do not start from Disconnecting are ignored, unless they
                        // reach a state from which the queued connection can no longer proceed.
                        default:
                            switch (newState) {
                                case Uninitialized:
                                case BluetoothDisabled:
                                case ProhibitingConnections:
                                case Scanning_AllLocks:
                                case Scanning_AllKeypads:
                                    logger.warn("Unexpected state change from {} to {} inside addListenerToConnectAfterDisconnect when switching from one peripheral to another. getConnection has failed", previousState, newState);
                                    removeListener(this);
                                    finishGetConnection(httpGetConnectionId, GetConnectionError.ConnectedToOtherPeripheral);
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends a disconnect command to the peripheral and drops the connection if it hasn't disconnected within 1 second
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void disconnectBySendingCommand() {
        // The origin state is captured only on entry, so repeated calls while already
        // Disconnecting keep the state the teardown started from.
        final State nextState = State.Disconnecting;
        if (state != nextState) {
            stateBeforeDisconnecting = state;
        }

        setState(nextState);
        logger.debug("Sending disconnect command to peripheral '{}'", currentPeripheralId);

        try {
            // Only locks and door position sensors are sent a disconnect command; alarm hubs,
            // which disconnect also routes here, and other types fall back to dropping the link.
            switch (connectionOptions.type.peripheralType) {
                case Lock:
                case DoorPositionSensor:
                    logger.info("disconnectBySendingCommand, sendDisconnect");
                    bluetoothConnection.sendDisconnect();

                    final String httpGetConnectionId = currentPeripheralId;
                    // The fallback timer captures the current id, so onDisconnectCommandFailed can
                    // tell whether the session changed in the meantime.
                    ThreadUtil.runLaterOnMainThread(disconnectCommandFailedRunnable = () -> onDisconnectCommandFailed(httpGetConnectionId), 1000);
                    break;
                default:
                    logger.warn("Unrecognized peripheralType {} inside disconnectBySendingCommand. Falling back to dropping the connection", connectionOptions.type.peripheralType);
                    dropConnection();
                    return;
            }
        } catch (Exception e) {
            logger.warn("Failed to send disconnect command.  Falling back to BluetoothGatt.disconnect()", e);
            ThreadUtil.cancel(disconnectCommandFailedRunnable);
            dropConnection();
        }
    }

    /**
     * Closes the BluetoothGatt connection and completes the disconnect after 500ms
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void dropConnection() {
        // Enters Disconnecting and closes the handle on the BLE executor. completeDisconnect
        // finishes the cleanup 500ms later if no connection-state callback has done so first.
        final State nextState = State.Disconnecting;
        if (this.state != nextState) {
            stateBeforeDisconnecting = state;
        }
        setState(nextState);
        logger.info("Dropping the connection to lockId '{}'", currentPeripheralId);
        closeGattAsync();

        ThreadUtil.runLaterOnMainThread(disconnectRunnable = () -> completeDisconnect(), 500);
    }

    /**
     * Blocks until closeGatt has run on the BLE executor. The null check skips the executor hop
     * when nothing is open.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final void closeGattAsync() {
        if (gatt == null) {
            return;
        }
        ThreadUtil.runNowOnBleExecutorBlocking(() -> closeGatt(), "close");
    }

    /**
     * Remove references to this listener when you're done with it
     */
    synchronized public void addListener(Listener listener) {
        // Adding the same listener twice has no effect, because the set keeps one copy.
        listeners.add(listener);
    }

    synchronized public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts an all-devices scan once the current disconnect reaches idle, or reports a null
     * result if the teardown ends anywhere else. The cast relies on scanForDevices having already
     * checked that the options are an AllDevices. cancelScan nulls nextScanListener, which the
     * listener checks first, so a cancelled scan removes itself on the next change without
     * starting.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final void addListenerToScanAfterDisconnect(final ScanOptions options) {
        if (nextScanListener != null) {
            logger.warn("nextScanListener should be null at start of addListenerToScanAfterDisconnect. This will likely result in one or both of the scans failing");
        }

        final ScanFinishedCallback finishedCallback = ((ScanOptions.AllDevices) options).callback;
        addListener(nextScanListener = new Listener() {
            @Override
            @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
            public void onBluetoothManagerStateChanged(State previousState, State newState) {
                synchronized (BrabeFenBluetoothManager.this) {
                    if (nextScanListener == null) {
                        logger.warn("nextScanListener = null, which means that the scan was cancelled before we could start it");
                        removeListener(this);
                        return;
                    }

                    switch (previousState) {
                        case Disconnecting:
                            removeListener(this);
                            nextScanListener = null;

                            switch (newState) {
                                case Idle_BluetoothEnabled:
                                    scanForDevices(options);
                                    break;

                                default:
                                    logger.warn("Unexpected state change from {} to {} inside addListenerToScanAfterDisconnect. The scan has failed", previousState, newState);
                                    // Listeners already run on the main thread, so the callback is
                                    // called directly.
                                    finishedCallback.onScanFinished(null);
                                    break;
                            }
                            break;

                        default:
                            switch (newState) {
                                case Uninitialized:
                                case BluetoothDisabled:
                                case ProhibitingConnections:
                                case Scanning_AllLocks:
                                case Scanning_AllKeypads:
                                    logger.warn("Unexpected state change from {} to {} inside addListenerToScanAfterDisconnect. The scan has failed", previousState, newState);
                                    removeListener(this);
                                    nextScanListener = null;
                                    finishedCallback.onScanFinished(null);
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Starts a scanner-specific scan on the given UUID string and reports through the caller's
     * callback, bypassing startScan and scanOptions. A disabled scanner only resets to idle
     * without notifying the callback. A running scan is cancelled first, and any state other than
     * idle reports error -1.
     */
    @UiThread
    public synchronized void scanForAuLock(String standardGuidUuid, OnScanResult callback) {
        if (!bleScanner.isScannerEnabled()) {
            resetToIdleState();
            return;
        }

        if (bleScanner.isScanning()) {
            cancelScanInternal();
        }

        if (state != State.Idle_BluetoothEnabled) {
            callback.onScanFailed(-1);
            return;
        }
        setState(State.Scanning_ForBluetoothAddress);
        bleScanner.startAuScan(standardGuidUuid, callback);
    }

    public void stopScanAu(OnScanResult callback) {
    }

    /**
     * Scans for all locks or all keypads. The ScanFinishedCallback in scanOptions receives the results.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    synchronized public void scanForDevices(ScanOptions scanOptions) {
        // Only AllLocks and AllKeypads are accepted in the end; other AllDevices subclasses pass
        // this first check but are rejected in the idle branch.
        if (scanOptions == null) {
            throw new IllegalArgumentException("scanForDevices requires that scanOptions != null");
        } else if (!(scanOptions instanceof ScanOptions.AllDevices)) {
            throw new IllegalArgumentException(String.format("scanOptions of type %s are not allowed", scanOptions.getClass()));
        }

        final ScanOptions.AllDevices allDevices = (ScanOptions.AllDevices) scanOptions;
        final ScanFinishedCallback finishedCallback = allDevices.callback;

        logger.info("scanForDevices:state is {}", state);
        switch (state) {
            case BluetoothDisabled:
                logger.error("Can't scan because Bluetooth is Disabled.");
                ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                break;

            case ProhibitingConnections:
                logger.error("Can't scan because prohibitConnections is currently blocking all Bluetooth connections.");
                ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                break;

            case Connecting:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
                // An unreferenced link or pending attempt is torn down and the scan queued behind
                // it, while a referenced one refuses the scan with a null result.
                if (connectionCallbacks.size() > 0) {
                    logger.error("Can't scan because Bluetooth is in state {} for peripheralId {} with {} references. You need to call releaseConnection() first.",
                            state, currentPeripheralId, connectionCallbacks.size());
                    ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                } else {
                    logger.info("We want to scanForDevices, but Bluetooth is in state {} for peripheralId {} with {} references. We'll disconnect and then start the scan",
                            state, currentPeripheralId, connectionCallbacks.size());
                    // Cancelled because disconnect is about to run now.
                    ThreadUtil.cancel(disconnectTimeoutRunnable);

                    addListenerToScanAfterDisconnect(scanOptions);
                    disconnect(GetConnectionError.Canceled);
                }
                break;

            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                logger.error("Can't scan because Bluetooth is already in state {}. You need to call cancelScan() first. Or just wait for the previous scan to finish", state);
                ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                break;

            // Only one scan can wait on a disconnect.
            case Disconnecting:
                if (nextScanListener == null) {
                    logger.info("We want to scanForDevices, but Bluetooth is in state {} for peripheralId {}. We'll start the scan once the disconnect is complete", state, currentPeripheralId);
                    addListenerToScanAfterDisconnect(scanOptions);
                } else {
                    logger.error("Can't start another scan because there's already a scan scheduled to start after we finish Disconnecting from peripheralId {}. ", currentPeripheralId);
                    ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                }
                break;

            case Idle_BluetoothEnabled:
                // The state is set before startScan, which throws unless a scanning state is
                // already in place.
                if (scanOptions instanceof ScanOptions.AllLocks) {
                    setState(State.Scanning_AllLocks);
                    startScan(scanOptions);
                } else if (scanOptions instanceof ScanOptions.AllKeypads) {
                    setState(State.Scanning_AllKeypads);
                    startScan(scanOptions);
                } else {
                    throw new IllegalArgumentException(String.format("scanOptions of type %s are not allowed", scanOptions.getClass()));
                }
                break;

            default:
                logger.error("Unhandled state {} inside scanForDevices", state);
                ThreadUtil.runLaterOnMainThread(createScanFinishedRunnable(finishedCallback, null));
                break;
        }
    }

    /**
     * Stops the scanner and any delayed rescan, then returns scanning states to idle without
     * calling any scan or connection callback. A scan queued behind a disconnect is dropped
     * instead.
     */
    synchronized public void cancelScan() {
        cancelScanInternal();

        switch (state) {
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
                resetToIdleState();
                break;

            case Disconnecting:
                // A scan may be scheduled to start after the disconnect
                if (nextScanListener != null) {
                    logger.info("cancelScan called before we even started scanning. The nextScanListener will be removed");
                    removeListener(nextScanListener);
                    nextScanListener = null;
                    return;
                }
                logger.warn("cancelScan called when BrabeFenBluetoothManager is in state {} and no scan is pending. This call is ignored", state);
                break;

            default:
                logger.warn("cancelScan called when BrabeFenBluetoothManager is in state {}.  This call is ignored", state);
                break;
        }
    }

    /**
     * Leaves the state unchanged; callers set it. Clearing scanLaterRunnable matters because
     * processScanResult drops results while a rescan is pending.
     */
    @SuppressLint("NewApi")
    public final synchronized void cancelScanInternal() {
        bleScanner.cancelScanUnchecked();
        ThreadUtil.cancel(scanLaterRunnable);
        scanLaterRunnable = null;
    }

    /**
     * The caller must have set a scanning state first. The method records the options, starts a
     * new result set and gives the scanner a callback that takes the lock before handling each
     * result or failure; processScanTimeout is synchronized itself.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void startScan(ScanOptions scanOptions) {
        switch (state) {
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                break;

            default:
                throw new IllegalStateException(String.format("scanUnchecked can't be called in state = %s", state));
        }

        logger.info("Starting scan with options {}", scanOptions);
        this.scanOptions = scanOptions;
        scanResults = new HashSet<>();

        logger.info("Android SDK version = {}.  Scanning with BluetoothLeScanner", Build.VERSION.SDK_INT);
        // Without a scanner, handleScanFailed reports the failure at once.
        if (!bleScanner.isScannerEnabled()) {
            logger.warn("scan failed to get BluetoothLeScanner");
            handleScanFailed();
            return;
        }

        OnScanResult onScanResult = new OnScanResult() {
            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BrabeFenBluetoothManager.this) {
                    logger.warn("Scan failed with errorCode = {}", BrabeFenBleScanner.describeScanError(errorCode));
                    handleScanFailed();
                }
            }

            @Override
            @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
            public void onScanResult(BrabeFenScanResult res) {
                synchronized (BrabeFenBluetoothManager.this) {
                    processScanResult(res);
                }
            }

            @Override
            public void onScanTimeout() {
                processScanTimeout();
            }
        };

        bleScanner.startScan(scanOptions, onScanResult);
    }

    /**
     * Runs under the lock for each advertisement while a scanning state holds. All-devices scans
     * collect results. Targeted scans compare the advertised id or serial with the target and, on
     * a match, store the upper-cased address in the cache, stop scanning and connect. Results that
     * arrive after the state has left scanning are dropped.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void processScanResult(BrabeFenScanResult scanResult) {
        logger.debug(scanResult.toString());
        switch (state) {
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                if (scanOptions instanceof ScanOptions.AllDevices) {
                    scanResults.add(scanResult);

                } else if (scanOptions instanceof ScanOptions.ConnectToLockId) {
                    ScanOptions.ConnectToLockId connectToLockId = (ScanOptions.ConnectToLockId) scanOptions;
                    // equals is case-sensitive and the target comes upper-cased from
                    // getConnection, so the advertised id must match exactly, including case.
                    if (!connectToLockId.lockId.equals(scanResult.getLockId())) {
                        return;
                    }

                    String foundStandardBluetoothAddress = scanResult.device.getAddress().toUpperCase();
                    logger.info("Scanning found the desired lockId {} at address {}", connectToLockId.lockId, foundStandardBluetoothAddress);
                    LockInfo lockInfo = PeripheralInfoCache.getInstance().getLockInfo(connectToLockId.lockId);
                    // A missing cache entry is replaced by a new record, so the found address is
                    // still saved.
                    if (lockInfo == null) lockInfo = new LockInfo(connectToLockId.lockId);
                    lockInfo.setBluetoothAddress(foundStandardBluetoothAddress);
                    PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);
                    // Scanning stops before connectToAddress moves the state to Connecting, so the
                    // scan and the connect attempt do not overlap.
                    cancelScanInternal();
                    connectToAddress(scanResult.device.getAddress().toUpperCase(), false, 0);

                } else if (scanOptions instanceof ScanOptions.ConnectToAlarmHubId) {
                    ScanOptions.ConnectToAlarmHubId connectToAlarmHubId = (ScanOptions.ConnectToAlarmHubId) scanOptions;
                    if (!connectToAlarmHubId.lockId.equals(scanResult.getLockId())) {
                        return;
                    }

                    String foundStandardBluetoothAddress = scanResult.device.getAddress().toUpperCase();
                    logger.info("Scanning found the desired alarmHubId {} at address {}", connectToAlarmHubId.lockId, foundStandardBluetoothAddress);
                    LockInfo alarmHubInfo = PeripheralInfoCache.getInstance().getAlarmHubInfo(connectToAlarmHubId.lockId);
                    if (alarmHubInfo == null) alarmHubInfo = new AlarmHubInfo(connectToAlarmHubId.lockId);
                    alarmHubInfo.setBluetoothAddress(foundStandardBluetoothAddress);
                    PeripheralInfoCache.getInstance().putPeripheralInfo(alarmHubInfo);
                    cancelScanInternal();

                    connectToAddress(scanResult.device.getAddress().toUpperCase(), false, 0);

                } else if (scanOptions instanceof ScanOptions.ConnectToKeypadSerial) {
                    ScanOptions.ConnectToKeypadSerial connectToKeypadSerial = (ScanOptions.ConnectToKeypadSerial) scanOptions;
                    if (!connectToKeypadSerial.serialNumber.equals(scanResult.getKeypadSerialNumber())) {
                        return;
                    }

                    String foundStandardBluetoothAddress = scanResult.device.getAddress().toUpperCase();
                    logger.info("Scanning found the desired keypad {} at address {}", connectToKeypadSerial.serialNumber, foundStandardBluetoothAddress);
                    KeypadInfo keypadInfo = PeripheralInfoCache.getInstance().getKeypadInfo(connectToKeypadSerial.serialNumber);
                    if (keypadInfo == null) keypadInfo = new KeypadInfo(connectToKeypadSerial.serialNumber);
                    keypadInfo.setBluetoothAddress(foundStandardBluetoothAddress);
                    PeripheralInfoCache.getInstance().putPeripheralInfo(keypadInfo);
                    cancelScanInternal();

                    connectToAddress(scanResult.device.getAddress().toUpperCase(), false, 0);
                } else if (scanOptions instanceof ScanOptions.ConnectToDoorPositionSensorSerial) {
                    ScanOptions.ConnectToDoorPositionSensorSerial connectToSerial = (ScanOptions.ConnectToDoorPositionSensorSerial) scanOptions;
                    String connectToSerialNumber = connectToSerial.serialNumber;
                    String serialNumber = scanResult.getSerialNumber();
                    // Matches on equal strings, or on a shorter advertised serial whose first two
                    // characters start the target and whose remainder ends it. For target
                    // "AB0001234" and advertised "AB1234", "AB" is a prefix and "1234" a suffix,
                    // so it matches. A null advertised serial hits the NullPointerException catch
                    // and is skipped.
                    try {
                        // The advertised serial number may be a shortened form of the full serial number
                        if (TextUtils.equals(connectToSerialNumber, serialNumber) ||
                                (connectToSerialNumber.length() > serialNumber.length() && connectToSerialNumber.startsWith(serialNumber.substring(0, 2)) && connectToSerialNumber.endsWith(serialNumber.substring(2)))) {
                            String foundStandardBluetoothAddress = scanResult.device.getAddress().toUpperCase();
                            logger.info("Scanning found the desired doorPositionSensorSerial {} at address {}", connectToSerialNumber, foundStandardBluetoothAddress);
                            LockInfo doorPositionSensorInfo = PeripheralInfoCache.getInstance().getDoorPositionSensorInfo(connectToSerialNumber);
                            if (doorPositionSensorInfo == null) {
                                logger.info("doorPositionSensorInfo == null");
                                doorPositionSensorInfo = new DoorPositionSensorInfo(connectToSerialNumber);
                            }
                            doorPositionSensorInfo.setBluetoothAddress(foundStandardBluetoothAddress);
                            PeripheralInfoCache.getInstance().putPeripheralInfo(doorPositionSensorInfo);
                            cancelScanInternal();

                            connectToAddress(scanResult.device.getAddress().toUpperCase(), false, 0);
                        }
                    } catch (NullPointerException ignore) {
                    }
                } else if (scanOptions instanceof ScanOptions.ConnectToBluetoothAddress) {
                    ScanOptions.ConnectToBluetoothAddress connectToStandardBluetoothAddress = (ScanOptions.ConnectToBluetoothAddress) scanOptions;

                    // A pending rescan means this scan was already stopped after finding the
                    // address, so results still arriving from it are ignored.
                    if (scanLaterRunnable != null) {
                        logger.debug("Since we already have a scanLaterRunnable, it appears that this was just a late scan result. Ignoring it");
                        return;
                    }

                    String foundStandardBluetoothAddress = scanResult.device.getAddress().toUpperCase();
                    if (connectToStandardBluetoothAddress.bluetoothAddress.equals(foundStandardBluetoothAddress)) {
                        logger.info("Scanning found the desired bluetooth address {}", connectToStandardBluetoothAddress.bluetoothAddress);
                        cancelScanInternal();
                        // A non-connectable advertisement from the target waits 500ms in
                        // Scanning_LockInUse and then scans again. A connectable one is checked
                        // against the expected id before connecting.
                        if (!scanResult.isConnectable()) {
                            logger.info("The scan record shows that Bluetooth address {} is not connectable (in use by another phone). Waiting a little and then starting another scan.", foundStandardBluetoothAddress);

                            setState(State.Scanning_LockInUse);
                            scanLaterRunnable = () -> scanAfterDelay(connectToStandardBluetoothAddress);
                            ThreadUtil.runLaterOnMainThread(scanLaterRunnable, 500);
                        } else {
                            String actualLockId = scanResult.getLockId();
                            if (currentPeripheralId.equals(actualLockId)) {
                                logger.info("Peripheral with lockId = {} address = {} is now connectable.", actualLockId, foundStandardBluetoothAddress);
                                connectToAddress(scanResult.device.getAddress().toUpperCase(), false, 0);
                            } else {
                                logger.error("The scan shows that Bluetooth address {} corresponds to lockId = {}, but currentPeripheralId = {}. This means that PeripheralInfoCache was incorrect" +
                                        " when kicking off the scan", connectToStandardBluetoothAddress.bluetoothAddress, actualLockId, currentPeripheralId);
                                // The address belongs to another peripheral, so the cache entry
                                // for this id is removed and the request fails with OutOfRange.
                                PeripheralInfoCache.getInstance().removePeripheralId(currentPeripheralId);
                                resetToIdleState();
                                failCurrentGetConnection(GetConnectionError.OutOfRange);
                            }
                        }
                    }
                } else {
                    logger.warn("Unrecognized scanOptions {} inside onScanFoundAugustDevice", scanOptions);
                }
                break;

            default:
                logger.debug("onScanFoundAugustDevice called in state {}. This typically occurs when we have a bunch of scan results queued up to be processed or if Android fails to honor our request to cancel the scan. The scan result will be ignored", state);
                break;
        }
    }

    /**
     * Runs when the scanner's timeout fires, and ends the scan from scanning states or from
     * BluetoothDisabled. All-devices scans get a sorted copy of the results; targeted scans fail
     * with OutOfRange.
     */
    public final synchronized void processScanTimeout() {
        switch (getState()) {
            case BluetoothDisabled:
                failCurrentGetConnection(GetConnectionError.BluetoothManagerState);
                break;

            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                logger.info("Finished Bluetooth scan after timeout = {}ms", 10000);
                break;

            default:
                logger.warn("Ignoring Bluetooth scan timeout because state = {}", getState());
                return;
        }

        resetToIdleState();

        if (scanOptions instanceof ScanOptions.AllDevices) {
            ScanOptions.AllDevices allScans = (ScanOptions.AllDevices) scanOptions;
            // Hand a copy of the results to the client
            TreeSet<BrabeFenScanResult> scanResultsCopy = new TreeSet<>(scanResults);
            // The TreeSet orders results by their natural ordering, as the SortedSet parameter of
            // ScanFinishedCallback requires.
            ThreadUtil.runNowOnMainThread(createScanFinishedRunnable(allScans.callback, scanResultsCopy));
        } else if (scanOptions instanceof ScanOptions.ConnectToLockId) {
            ScanOptions.ConnectToLockId connectToLockId = (ScanOptions.ConnectToLockId) scanOptions;
            logger.info("Could not find lockId {} when scanning.  It may be out of range, or it might be in use.", connectToLockId.lockId);
            failCurrentGetConnection(GetConnectionError.OutOfRange);
        } else if (scanOptions instanceof ScanOptions.ConnectToAlarmHubId) {
            ScanOptions.ConnectToAlarmHubId connectToAlarmHubId = (ScanOptions.ConnectToAlarmHubId) scanOptions;
            logger.info("Could not find alarmHubId {} when scanning.  It may be out of range, or it might be in use.", connectToAlarmHubId.lockId);
            failCurrentGetConnection(GetConnectionError.OutOfRange);
        } else if (scanOptions instanceof ScanOptions.ConnectToBluetoothAddress) {
            ScanOptions.ConnectToBluetoothAddress connectToStandardBluetoothAddress = (ScanOptions.ConnectToBluetoothAddress) scanOptions;
            logger.info("Could not find bluetoothAddress {} when scanning. LockId {} is out of range", connectToStandardBluetoothAddress.bluetoothAddress, currentPeripheralId);
            failCurrentGetConnection(GetConnectionError.OutOfRange);
        } else if (scanOptions instanceof ScanOptions.ConnectToKeypadSerial) {
            ScanOptions.ConnectToKeypadSerial connectToKeypadSerial = (ScanOptions.ConnectToKeypadSerial) scanOptions;
            logger.info("Could not find keypad with serial {} when scanning. Keypad is out of range", connectToKeypadSerial.serialNumber);
            failCurrentGetConnection(GetConnectionError.OutOfRange);
        } else if (scanOptions instanceof ScanOptions.ConnectToDoorPositionSensorSerial) {
            ScanOptions.ConnectToDoorPositionSensorSerial connectToDoorPositionSensorSerial = (ScanOptions.ConnectToDoorPositionSensorSerial) scanOptions;
            logger.info("Could not find doorPositionSensorSerial {} when scanning.  It may be out of range, or it might be in use.", connectToDoorPositionSensorSerial.serialNumber);
            failCurrentGetConnection(GetConnectionError.OutOfRange);

        } else {
            logger.warn("Unrecognized scanOptions {} inside onScanTimeout", scanOptions);
        }
    }

    /**
     * Fails whatever request belongs to currentPeripheralId; finishGetConnection does nothing once
     * that id is null.
     */
    public final synchronized void failCurrentGetConnection(GetConnectionError connectionError) {
        finishGetConnection(currentPeripheralId, connectionError);
    }

    /**
     * Fails the pending getConnection requests for the given peripheral and notifies their callbacks
     *
     * @param httpGetConnectionId The peripheral whose requests are finished
     * @param connectionError     The error to report; if null, the last recorded error is reported
     */
    public final synchronized void finishGetConnection(String httpGetConnectionId, GetConnectionError connectionError) {
        // Resets the retry counter, so the next request starts again from the first reconnect
        // delay.
        reconnectCount = 0;
        if (connectionError != null) {
            this.connectionError = connectionError;
        }
        // Captured in a final local for the posted runnables, so later changes to connectionError
        // do not alter what these callbacks receive.
        final GetConnectionError errorToReport = this.connectionError;

        ConnectionKeeper listeners = null;
        // The id picks which list fails: the current request's callbacks or the queued next
        // request's. A queued request also loses its listener.
        if (httpGetConnectionId != null && httpGetConnectionId.equals(currentPeripheralId)) {
            currentPeripheralId = null;
            logger.info("onGetConnectionFailed, assign connectionCallbacks to something else which also might be cleared");
            listeners = connectionCallbacks;
        } else if (httpGetConnectionId != null && httpGetConnectionId.equals(nextPeripheralId)) {
            nextPeripheralId = null;
            nextConnectionOptions = null;
            removeListener(nextConnectListener);
            nextConnectListener = null;
            listeners = nextConnectionCallbacks;
        } else {
            logger.warn("GetConnection finished with error {} for peripheral {}. But we have no callbacks for this lockId.", connectionError, httpGetConnectionId);
            return;
        }

        currentPeripheralId = null;
        logger.warn("GetConnection finished with error {} for peripheral {}.  The {} GetConnectionCallbacks will be called", errorToReport, httpGetConnectionId, listeners.size());
        // The callbacks are copied and the keeper cleared before posting, so a callback that calls
        // getConnection again starts from an empty list.
        final List<GetConnectionCallback> callbacks = new ArrayList<>(listeners.getConnection());
        listeners.clear();
        for (final GetConnectionCallback callback : callbacks) {
            ThreadUtil.runNowOnMainThread(new Runnable() {
                @Override
                public void run() {
                    logger.debug("Calling back {}.onGetConnectionFinished(null, {})", callback, errorToReport);
                    callback.onGetConnectionFinished(null, errorToReport);
                }
            });
        }
    }

    /**
     * Blocks all Bluetooth operations until endProhibition is called with the returned handle.
     *
     * @return The handle to pass to endProhibition, or null if connections are already prohibited
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized Object prohibitConnections() {
        logger.warn("prohibitConnections - This will prevent any Bluetooth operations until endProhibition is called");
        // Stops whatever is in progress, then enters ProhibitingConnections. Connection attempts
        // and the early connected states are cancelled, scans are cancelled, and authorizing or
        // authorized links also have their task cancelled and report BluetoothManagerState. A
        // second call while already prohibited returns null.
        switch (state) {
            case BluetoothDisabled:
            case Disconnecting:
            case Idle_BluetoothEnabled:
            case Uninitialized:
                break;

            case ProhibitingConnections:
                logger.warn("Can't prohibitConnections because we're already in state {}", state);
                return null;

            case Connecting:
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
                disconnect(GetConnectionError.Canceled);
                break;

            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                cancelScan();
                break;

            case Connected_Authorizing:
            case Connected_Authorized:
                if (initializationTask != null) {
                    ThreadUtil.cancel(initializationTask);
                }
                disconnect(GetConnectionError.BluetoothManagerState);
                break;

            default:
                logger.error("Unhandled state %s inside prohibitConnections", state);
                return null;
        }
        setState(State.ProhibitingConnections);
        // A new Object each time, compared with equals in endProhibition, so only the holder of
        // this token can end the prohibition.
        return prohibitionHandle = new Object();
    }

    /**
     * Leaves ProhibitingConnections for idle or disabled, depending on the adapter; a mismatched
     * handle throws, and calls in any other state are ignored.
     */
    public synchronized void endProhibition(Object prohibitConnectionsHandle) {
        switch (state) {
            case ProhibitingConnections:
                if (!prohibitionHandle.equals(prohibitConnectionsHandle)) {
                    throw new IllegalArgumentException("endProhibition called with the wrong prohibitConnectionsHandle.  You need to use the same handle that was returned by prohibitConnections()");
                }
                logger.info("endProhibition - Resuming normal Bluetooth operation");
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    setState(State.Idle_BluetoothEnabled);
                } else {
                    setState(State.BluetoothDisabled);
                }
                break;

            default:
                logger.warn("endProhibition called when in state {}.  This call will be ignored", state);
                break;
        }
    }

    /**
     * Closes the connection or cancels the connection attempt / scan in progress.
     * This function could be called from a background thread or the main thread.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized void disconnect(GetConnectionError reason) {
        logger.info("inside disconnect, state is {}", state);
        // Idle-like states and a teardown already under way return early, so a repeated call keeps
        // the first reason.
        switch (state) {
            case BluetoothDisabled:
            case ProhibitingConnections:
            case Disconnecting:
            case Idle_BluetoothEnabled:
            case Uninitialized:
                logger.warn("Disconnect called while BrabeFenBluetoothManager is already in state {}. This duplicate call will be ignored", state);
                return;

            default:
                break;
        }

        // Recorded before the teardown so handleDisconnected reports this reason; null lets
        // handleDisconnected derive one from the interrupted state.
        connectionError = reason;
        logger.info("Disconnect called while in state {} with reason = {}", state, reason);

        logger.info("inside disconnect, cancel disconnectTimeout fror object: {}", disconnectTimeoutRunnable);
        // A delayed release-disconnect is not needed once a disconnect has started.
        ThreadUtil.cancel(disconnectTimeoutRunnable);
        disconnectTimeoutRunnable = null;

        switch (state) {
            case Connecting:
                logger.debug("The connection attempt to lockId '{}' will be cancelled", currentPeripheralId);
                ThreadUtil.cancel(connectRunnable);
                ThreadUtil.cancel(connectTimeoutRunnable);
                dropConnection();
                break;

            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
                // Targeted scans have no link, so stopping the scan and returning to idle is
                // enough.
                cancelScan();
                break;

            case Connected_Discovering:
                dropConnection();
                break;

            case Connected_StartingInitializationTask:
                dropConnection();

                logger.debug("The initializationTask for lockId '{}' will be cancelled before it starts", currentPeripheralId);
                // Cancelled after dropConnection has moved the state to Disconnecting, so a task
                // that starts anyway fails at its first transitionFromAny.
                ThreadUtil.cancel(initializationTask);
                break;

            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
                // A running task is interrupted instead, and its failure path in
                // handleInitializationException performs the drop while keeping the reason
                // recorded above.
                if (initializationTask != null) {
                    // The interrupted initialization task handles the disconnect
                    logger.debug("The initializationTask for lockId '{}' will be interrupted", currentPeripheralId);
                    ThreadUtil.cancel(initializationTask);
                    break;
                }
                dropConnection();
                break;

            case Connected_Authorized:
                logger.info("inside disconnect, getConnectionOptions.peripheralType: {}", connectionOptions.type.peripheralType);
                // Locks, alarm hubs and sensors are asked to disconnect by command; keypads are
                // dropped from this side.
                switch (connectionOptions.type.peripheralType) {
                    case Lock:
                    case AlarmHub:
                    case DoorPositionSensor:
                        disconnectBySendingCommand();
                        break;
                    case Keypad:
                        dropConnection();
                        break;
                    default:
                        logger.warn("Unrecognized peripheralType {} inside onCharacteristicChanged", connectionOptions.type.peripheralType);
                        dropConnection();
                        break;
                }
                break;

            default:
                logger.error("Unhandled state {} inside disconnect", state);
                break;
        }
    }

    /**
     * Sets the state to Idle_BluetoothEnabled or BluetoothDisabled depending on the adapter, unless connections
     * are prohibited.
     */
    @VisibleForTesting
    synchronized public void resetToIdleState() {
        // A prohibition is left only through endProhibition, so the failure and timeout paths that
        // call this keep it in place.
        if (state == State.ProhibitingConnections) {
            return;
        }

        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            setState(State.Idle_BluetoothEnabled);
        } else {
            setState(State.BluetoothDisabled);
        }
    }

    /**
     * The single place where the state changes. Equal states are ignored, so listeners hear only
     * real transitions. Each call is posted to the main thread with the old and new values
     * captured, so listeners added or removed afterwards do not affect calls already posted.
     */
    public final synchronized void setState(State newState) {
        if (state.equals(newState)) {
            return;
        }

        final State previousState = state;

        logger.info("[Bluetooth.state] {} from {} to {}",
                currentPeripheralId,
                previousState,
                newState);
        state = newState;

        for (final Listener listener : listeners) {
            ThreadUtil.runLaterOnMainThread(() -> listener.onBluetoothManagerStateChanged(previousState, newState));
        }
    }

    /**
     * Moves to newState if the current state is one of allowedStates, otherwise throws
     */
    public final synchronized void transitionFromAny(State newState, State... allowedStates) throws BluetoothException {
        // Guards each initialization step: the move happens only from the expected previous step,
        // so a disconnect or rediscovery in between becomes an exception in the task. For example,
        // moving to Connected_Subscribing while in Disconnecting throws.
        for (State allowedState : allowedStates) {
            if (state.equals(allowedState)) {
                setState(newState);
                return;
            }
        }
        throw new BluetoothException("Can't enter state %s when in state %s", newState, state);
    }

    /**
     * Allowed only in states with an initialized, closing or prohibited link; any other state
     * throws. Returns whether the read was queued, not the value, which arrives in
     * onCharacteristicRead.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized boolean readCharacteristic(BluetoothGattCharacteristic characteristic) throws BluetoothConnectionException {
        switch (state) {
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
            case Connected_Authorized:
            case Disconnecting:
            case ProhibitingConnections:
                break;

            default:
                throw new BluetoothConnectionException(String.format("Can't readCharacteristic while in state %s", state));
        }

        final AtomicBoolean isReadStarted = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> readCharacteristicInternal(isReadStarted, characteristic), "writeCharacteristic");
        return isReadStarted.get();
    }

    /**
     * A local switch only; the peripheral is told separately through the descriptor write.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final boolean setCharacteristicNotificationEnabled(BluetoothGattCharacteristic characteristic, boolean enabled) {
        final AtomicBoolean isCharacteristicNotificationEnabled = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> setCharacteristicNotificationInternal(isCharacteristicNotificationEnabled, characteristic, enabled), "setCharacteristicNotification");
        return isCharacteristicNotificationEnabled.get();
    }

    /**
     * Enables notifications or indications for the characteristic and waits for the descriptor write to complete
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final void subscribeToCharacteristic(BluetoothGattCharacteristic characteristic) throws BluetoothConnectionException, InterruptedException {
        // The characteristic's properties must include notify or indicate, otherwise subscribing
        // throws.
        final int characteristicProperties = characteristic.getProperties();
        boolean isIndicateSupported = (characteristicProperties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        boolean isNotifySupported = (characteristicProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        logger.debug("subscribeToCharacteristic:" + characteristic + ",isIndicateSupported:" + isIndicateSupported + ", isNotifySupported:" + isNotifySupported);
        if (!isIndicateSupported && !isNotifySupported) {
            throw new BluetoothConnectionException("Characteristic %s with properties %s does not support Indication or Notification", characteristic.getUuid(), Integer.toHexString(characteristicProperties));
        }

        if (!setCharacteristicNotificationEnabled(characteristic, true)) {
            throw new BluetoothConnectionException("Failed to subscribe to notifications for characteristic %s", characteristic.getUuid());
        }

        // Reset before the write, so a timeout without onDescriptorWrite leaves it false and fails
        // the check below.
        subscribed = false;
        subscribeLatch = new CountDownLatch(1);

        // Client Characteristic Configuration descriptor
        final BluetoothGattDescriptor clientConfigDescriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (clientConfigDescriptor == null) {
            throw new BluetoothConnectionException("Could not find client configuration descriptor %s for characteristic %s",
                    "00002902-0000-1000-8000-00805f9b34fb",
                    characteristic.getUuid());
        }

        final int characteristicOrDescriptorPermissions = clientConfigDescriptor.getPermissions();
        if ((clientConfigDescriptor.getPermissions() & BluetoothGattDescriptor.PERMISSION_WRITE) == 0) {
            logger.debug("Characteristic {} Descriptor {} with permissions 0x{} does not support writing. But we can usually write to it anyway.", characteristic.getUuid(), clientConfigDescriptor.getUuid(), Integer.toHexString(characteristicOrDescriptorPermissions));
        }

        // Notifications are preferred when supported, otherwise indications
        logger.debug("Writing descriptor to enable indications");
        if (!clientConfigDescriptor.setValue(isNotifySupported ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
            throw new BluetoothConnectionException("Failed to setValue of descriptor for characteristic %s", characteristic.getUuid());
        }

        if (!writeDescriptor(clientConfigDescriptor)) {
            throw new BluetoothConnectionException("Failed to write descriptor for characteristic %s", characteristic.getUuid());
        }

        // Counted down in onDescriptorWrite
        subscribeLatch.await(4000, TimeUnit.MILLISECONDS);
        // subscribed becomes true only in onDescriptorWrite, so a 4000ms timeout fails here as
        // well as an error status.
        if (!subscribed) {
            throw new BluetoothConnectionException("Failed to write descriptor for characteristic %s", characteristic.getUuid());
        }
    }

    /**
     * Starts the targeted scan for a peripheral whose address is not cached. Alarm hubs and door
     * position sensors reuse Scanning_ForLockId and differ only in their scan options. The state
     * must be set first, because startScan throws unless a scanning state is in place.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void connectToPeripheral(PeripheralInfo.PeripheralType type, String peripheralId) {
        switch (type) {
            case Lock:
                setState(State.Scanning_ForLockId);
                startScan(new ScanOptions.ConnectToLockId(peripheralId));
                break;
            case AlarmHub:
                setState(State.Scanning_ForLockId);
                startScan(new ScanOptions.ConnectToAlarmHubId(peripheralId));
                break;
            case Keypad:
                setState(State.Scanning_ForKeypadSerial);
                startScan(new ScanOptions.ConnectToKeypadSerial(peripheralId));
                break;
            case DoorPositionSensor:
                setState(State.Scanning_ForLockId);
                startScan(new ScanOptions.ConnectToDoorPositionSensorSerial(peripheralId));
                break;
            default:
                logger.error("Unrecognized peripheralType {} inside connectToPeripheral", type);
                failCurrentGetConnection(GetConnectionError.LogicError);
                break;
        }
    }

    /**
     * Enters Connected_Discovering before starting discovery, so onServicesDiscovered, which acts
     * only in that state, accepts the result. It is called when the link comes up and again by
     * readFirmwareVersion after a cache refresh.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void discoverServices() {
        logger.info("Discovering Bluetooth services and characteristics");

        setState(State.Connected_Discovering);
        final AtomicBoolean isDiscoveryStarted = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> discoverServicesInternal(isDiscoveryStarted), "discoverServices");
        if (!isDiscoveryStarted.get()) {
            logger.error("Failed to start BluetoothGatt.discoverServices");
            // A refused start tears the link down, with BluetoothGattService as the reported
            // reason.
            disconnect(GetConnectionError.BluetoothGattService);
        }
    }

    /**
     * Returns null when the service is not among those discovered.
     */
    public final BluetoothGattService getServiceBlocking(UUID service) {
        final AtomicReference<BluetoothGattService> bleService = new AtomicReference<>();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> getServiceInternal(bleService, service), "getService");
        return bleService.get();
    }

    /**
     * Requests an MTU that allows payloads of the given size and waits up to 5 seconds for the result.
     *
     * @return The negotiated payload size (MTU minus the ATT header)
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized int setMTUAndWait(@IntRange(from = 20, to = 514) int mtuSize) throws InterruptedException, IllegalStateException {
        // The ATT header is added to the payload size, so asking for 244 bytes requests an MTU of
        // 247.
        final int requestedMtu = mtuSize + ATT_MTU_SIZE;
        // A request already in flight is not duplicated; the last negotiated value minus the
        // header is returned instead.
        if (mtuLatch != null) {
            return negotiatedMtu.get() - ATT_MTU_SIZE;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        mtuLatch = latch;
        logger.debug("Requesting an MTU size of {}", mtuSize);
        final AtomicBoolean isMtuRequestStarted = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> requestMtuInternal(isMtuRequestStarted, requestedMtu), "refreshAndroidBluetoothCache");
        boolean requestStarted = isMtuRequestStarted.get();
        // Cleared on failure, so the next call can try again.
        if (!requestStarted) {
            mtuLatch = null;
            throw new IllegalStateException("mtu negotiation failed");
        }
        logger.debug("Requesting an MTU size of {} with response {}, {}", mtuSize, requestStarted, this);
        // Counted down in onMtuChanged
        boolean negotiated = latch.await(5, TimeUnit.SECONDS);
        // Cleared whether or not the wait timed out; onMtuChanged also clears it when it fires.
        mtuLatch = null;
        if (!negotiated) {
            throw new IllegalStateException("mtu negotiation failed");
        }
        int mtu = negotiatedMtu.get();
        // On Android 14 and later the result is capped at the requested MTU, so a request of 247
        // answered with 517 gives 247 and the method returns 244.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            logger.debug("For Android 14, using a minimum of the Android requested value {} and the remote provided value {}", requestedMtu, mtu);
            mtu = Math.min(mtu, requestedMtu);
            logger.debug("The final negotiated value is {}", mtu);
        }
        return mtu - ATT_MTU_SIZE;
    }

    /**
     * Writes the data to the characteristic
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public synchronized void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) throws BluetoothConnectionException {
        // Writes are allowed only once authorization has begun, or while the link is closing or
        // prohibited.
        switch (state) {
            case Connected_Authorizing:
            case Connected_Authorized:
            case Disconnecting:
            case ProhibitingConnections:
                break;

            default:
                throw new BluetoothConnectionException("Can't writeCharacteristic while in state %s", state);
        }

        // The value is placed on the characteristic object before the write is queued.
        if (!characteristic.setValue(data)) {
            throw new BluetoothConnectionException("Failed to set value for characteristic to be %s", Data.bytesToHex(data));
        }

        final AtomicBoolean isTransmissionStarted = new AtomicBoolean();
        // Blocks through the retries of writeCharacteristicWithRetry. Only queuing is confirmed
        // here; the result arrives in onCharacteristicWrite.
        ThreadUtil.runNowOnBleExecutorBlocking(() -> writeCharacteristicWithRetry(characteristic, isTransmissionStarted), "writeCharacteristic");
        if (!isTransmissionStarted.get()) {
            throw new BluetoothConnectionException("Failed to start transmit for characteristic %s", characteristic.getUuid());
        }
    }

    /**
     * Writes the descriptor to the peripheral
     *
     * @param clientConfigDescriptor The Client Configuration Descriptor
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final boolean writeDescriptor(BluetoothGattDescriptor clientConfigDescriptor) {
        // Returns only whether the write was queued; the outcome arrives in onDescriptorWrite.
        final AtomicBoolean isDescriptionWritten = new AtomicBoolean();
        ThreadUtil.runNowOnBleExecutorBlocking(() -> writeDescriptorInternal(isDescriptionWritten, clientConfigDescriptor), "writeDescriptor");
        return isDescriptionWritten.get();
    }

    /**
     * Retries a connect that failed with GATT_ERROR or GATT_CONN_FAIL_ESTABLISH while Connecting.
     * With three delays, counts 0 to 2 retry and a count of 3 gives up; it also gives up when
     * there is no current id or cached address. Giving up records AndroidSdk and cleans up through
     * failWithAndroidSdkError.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final void reconnect() {
        if (reconnectCount >= reconnectDelaysMs.length) {
            logger.info("Reconnect more than {} times, should not reconnect", reconnectDelaysMs.length);
            failWithAndroidSdkError();
            return;
        }

        if (!TextUtils.isEmpty(currentPeripheralId)) {
            PeripheralInfo peripheralInfo = PeripheralInfoCache.getInstance().getPeripheralInfo(currentPeripheralId);
            String bluetoothAddressOfLock = peripheralInfo != null ? peripheralInfo.getBluetoothAddress() : null;

            if (bluetoothAddressOfLock == null || bluetoothAddressOfLock.isEmpty() || bluetoothAddressOfLock.equalsIgnoreCase("null")) {
                failWithAndroidSdkError();
                return;
            }

            reconnectWithAddress(bluetoothAddressOfLock);
        } else {
            logger.info("currentPeripheralId is null, should not reconnect");
            failWithAndroidSdkError();
        }
    }

    /**
     * Records the current state as the teardown origin, so handleDisconnected fails the pending
     * request with AndroidSdk.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final void failWithAndroidSdkError() {
        connectionError = GetConnectionError.AndroidSdk;
        stateBeforeDisconnecting = state;
        handleDisconnected();
    }

    /**
     * Runs on the main thread under the lock. STATE_CONNECTED during Connecting cancels the
     * timeout and starts discovery; the same event in other active states is ignored.
     * STATE_DISCONNECTED retries or fails a connect attempt, finishes a teardown already in
     * progress, and otherwise records the current state as the origin before cleanup.
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void handleConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
        gatt.getDevice().getAddress().toUpperCase();
        logger.info("[Bluetooth.gatt] {} from {} to {}", currentPeripheralId, gattStatusName(status), connectionStateName(newState));

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A successful link clears the retry count, so a later failure starts again from the
            // first delay.
            reconnectCount = 0;
        }

        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                switch (getState()) {
                    case Connecting:
                        ThreadUtil.cancel(connectTimeoutRunnable);

                        // Cleared so that a later drop records its own origin.
                        stateBeforeDisconnecting = null;
                        discoverServices();
                        break;

                    case Scanning_ForLockId:
                    case Scanning_ForKeypadSerial:
                    case Scanning_ForBluetoothAddress:
                    case Scanning_LockInUse:
                    case Connected_Discovering:
                    case Connected_StartingInitializationTask:
                    case Connected_ReadingDeviceInfo:
                    case Connected_Subscribing:
                    case Connected_Authorizing:
                    case Connected_Authorized:
                    case Scanning_AllLocks:
                    case Scanning_AllKeypads:
                    case Idle_BluetoothEnabled:
                        logger.warn("Got BluetoothGatt.STATE_CONNECTED callback when in state {}. Assuming that this is a spurious announcement from Android.  Ignoring it.", state);
                        break;

                    default:
                        logger.warn("Got BluetoothGatt.STATE_CONNECTED callback when in state {}.  Something is wrong with state machine.  Disconnecting", state);
                        disconnect(null);
                        break;
                }
                break;

            case BluetoothProfile.STATE_DISCONNECTED:
                switch (getState()) {
                    case BluetoothDisabled:
                    case Idle_BluetoothEnabled:
                        break;

                    case Connecting:
                        logger.warn("Connection attempt failed with status {} before it could timeout.  This could be a sign that the device is at the edge of Bluetooth range, or that the Android Bluetooth stack is overloaded. Either way, the best approach is to wait a little for the situation to clear up", gattStatusName(status));
                        // Only these two statuses are retried; a status of 0x08, for example,
                        // fails the attempt at once with AndroidSdk.
                        if (status == GATT_ERROR || status == GATT_CONN_FAIL_ESTABLISH) {
                            reconnect();
                        } else {
                            failWithAndroidSdkError();
                        }
                        break;

                    case Disconnecting:
                        handleDisconnected();
                        break;

                    default:
                        stateBeforeDisconnecting = state;
                        handleDisconnected();
                        break;
                }
                break;

            default:
                logger.warn("Unhandled BluetoothGatt state {} inside onConnectionStateChange", connectionStateName(newState));
                break;
        }
    }

    /**
     * Cleans up after the connection dropped and fails any pending getConnection requests
     */
    @RequiresPermission(allOf = { Manifest.permission.BLUETOOTH_CONNECT })
    public final synchronized void handleDisconnected() {
        logger.debug("onDisconnected - cleaning up member variables with state={}, stateBeforeDisconnecting={}", state, stateBeforeDisconnecting);
        reconnectCount = 0;
        // First cancels the timers or task that belong to the state being left, so none of them
        // fires into the cleaned-up session.
        switch (state) {
            case Connecting:
                ThreadUtil.cancel(connectRunnable);
                ThreadUtil.cancel(connectTimeoutRunnable);
                break;

            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                ThreadUtil.cancel(scanLaterRunnable);
                scanLaterRunnable = null;
                break;

            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
                ThreadUtil.cancel(initializationTask);
                break;

            case Connected_Authorized:
                ThreadUtil.cancel(disconnectTimeoutRunnable);
                break;

            case Disconnecting:
                ThreadUtil.cancel(disconnectCommandFailedRunnable);
                ThreadUtil.cancel(disconnectRunnable);
                break;

            default:
                break;
        }

        // The handle is closed and the session objects cleared before deciding what to report, so
        // callbacks find no live link.
        closeGattAsync();

        bluetoothDevice = null;
        bluetoothConnection = null;
        bluetoothAgent = null;
        keypadConnection = null;
        keypadOtaConnection = null;

        // When the state is Disconnecting and an origin was recorded on entry, that origin is
        // kept. Otherwise the current state becomes the origin, which is Disconnecting itself if
        // none was recorded.
        if (stateBeforeDisconnecting == null || state != State.Disconnecting) {
            stateBeforeDisconnecting = state;
        }

        // A reason already set by disconnect, the adapter receiver or finishGetConnection wins.
        // Otherwise the interrupted step chooses it; for example, a drop during
        // Connected_Subscribing reports BluetoothGattService.
        if (connectionError == null) {
            // Derive the error from the state we were in when the connection dropped
            switch (stateBeforeDisconnecting) {
                case Connecting:
                case Scanning_ForLockId:
                case Scanning_ForKeypadSerial:
                case Scanning_ForBluetoothAddress:
                case Scanning_LockInUse:
                case Connected_StartingInitializationTask:
                    connectionError = GetConnectionError.OutOfRange;
                    break;

                case Connected_Discovering:
                case Connected_ReadingDeviceInfo:
                case Connected_Subscribing:
                    connectionError = GetConnectionError.BluetoothGattService;
                    break;

                case Connected_Authorizing:
                    connectionError = GetConnectionError.AuthorizationFailed;
                    break;

                default:
                    connectionError = GetConnectionError.OutOfRange;
                    break;
            }
        }

        // The origin decides the follow-up. A getConnection still in progress is failed with the
        // reason, an established or released link just returns to idle and forgets its callbacks,
        // and a scan is reported through handleScanFailed.
        switch (stateBeforeDisconnecting) {
            // Under a prohibition the callbacks are dropped without being called, and the state
            // stays prohibited.
            case ProhibitingConnections:
                currentPeripheralId = null;
                connectionCallbacks.clear();
                break;

            case Connecting:
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
                logger.info("State {} is part of the getConnection process.  getConnection has failed", stateBeforeDisconnecting);
                resetToIdleState();
                // failCurrentGetConnection clears currentPeripheralId and the callback list, so
                // the fall-through below only repeats the idle reset and the clearing.
                failCurrentGetConnection(connectionError);
                // fall through
            case Connected_Authorized:
                resetToIdleState();
                currentPeripheralId = null;
                connectionCallbacks.clear();
                break;

            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                // handleScanFailed resets to idle first and then reports by scan kind.
                handleScanFailed();
                break;

            // A teardown whose origin was never recorded returns to idle without failing
            // callbacks.
            case Disconnecting:
                resetToIdleState();
                currentPeripheralId = null;
                connectionCallbacks.clear();
                break;

            default:
                logger.warn("Unexpected stateBeforeDisconnecting {} inside onDisconnected", stateBeforeDisconnecting);
                resetToIdleState();
                currentPeripheralId = null;
                logger.info("onDisconnected, default but it is {}, connectionCallbacks size is {}", stateBeforeDisconnecting, connectionCallbacks.size());
                connectionCallbacks.clear();
                break;
        }
    }
}
