/*
 * Keeps one Bluetooth link at a time and moves it through State, with every change going through
 * setState. getConnection, under the manager's lock, records the peripheral and its first
 * callback. It then either connects to the cached address or scans for the id first. When the link
 * comes up, initialize runs on a background thread to build a keypad connection or hand-shake a
 * lock, and finishGetConnection answers every waiting callback. releaseConnection, disconnect and
 * prohibitConnections take the link down, and deliver routes incoming packets to whichever
 * connection object is current. createInstance must run before getInstance.
 */
package com.quabevan.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.ble.BrabeFenBleScanner;
import com.quabevan.ble.BrabeFenBleScannerBase;
import com.quabevan.ble.BrabeFenScanResult;
import com.quabevan.ble.OnScanResult;
import com.quabevan.ble2.callbacks.DataCallback;
import com.quabevan.ble2.exceptions.GetConnectionException;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.proto.BluetoothUUIDs;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's Bluetooth link: one peripheral at a time. getConnection finds the peripheral (by its
 * cached address, else by scanning), connects through the GATT manager, runs the security
 * handshake for a lock, and hands every caller the same agent (or keypad connection) until each
 * has released it. Packets the peripheral notifies go to the current connection; its writes go
 * out through {@link #writeCharacteristic}.
 */
public class BrabeFenBluetoothManager implements DataCallback {
    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothManager.class);

    /**
     * Bytes of ATT header per packet, added to a requested MTU and taken off the result.
     */
    public static final int ATT_MTU_SIZE = 3;

    /**
     * Set once by createInstance under the class lock; getInstance reads it without locking and
     * throws until it has been set.
     */
    private static BrabeFenBluetoothManager instance;

    /**
     * getConnection only starts new work in Idle_BluetoothEnabled. In the per-peripheral scanning,
     * connecting and connected states, a caller for the same peripheral joins and one for another
     * peripheral is refused.
     */
    public enum State {
        Uninitialized,
        BluetoothDisabled,
        Idle_BluetoothEnabled,
        Scanning,
        Scanning_AllLocks,
        Scanning_AllKeypads,
        Scanning_ForLockId,
        Scanning_ForKeypadSerial,
        Scanning_ForBluetoothAddress,
        Scanning_LockInUse,
        Connecting,
        Connected_StartingInitializationTask,
        Connected_ReadingDeviceInfo,
        Connected_Subscribing,
        Connected_Authorizing,
        Connected_Unencrypted,
        Connected_Encrypted,
        Connected_Authorized,
        ShortCircuited,
        ProhibitingConnections,
        Disconnecting,
        DisconnectingDueToDiscoveringError,
        DisconnectingDueToInitializeTransceiverError,
        DisconnectingDueToInsufficientTXPower,
        /**
         * The link is gone: connections fail what they still wait for.
         */
        Disabled
    }

    /**
     * In the code here, AndroidSdk comes from a failed scan or a bad address, and OutOfRange from
     * a scan timeout, a failed connect or an expired synchronous wait. AuthorizationFailed comes
     * from any exception while initializing, and Canceled from a disconnect during a scan.
     */
    public enum GetConnectionError {
        BluetoothManagerState,
        ConnectedToOtherPeripheral,
        OutOfRange,
        BluetoothGattService,
        AuthorizationFailed,
        AndroidSdk,
        Canceled,
    }

    public enum GetConnectionOptions {
        LOCK(20 * 1000, PeripheralInfo.PeripheralType.Lock),
        KEYPAD(20 * 1000, PeripheralInfo.PeripheralType.Keypad);

        /**
         * Used as the GATT connect timeout and, doubled, as the SyncGetConnectionCallback wait, so
         * 20 000 ms gives a 40 000 ms wait.
         */
        public final int connectAttemptMs;
        public final PeripheralInfo.PeripheralType peripheralType;

        GetConnectionOptions(int connectAttemptMs, PeripheralInfo.PeripheralType peripheralType) {
            this.connectAttemptMs = connectAttemptMs;
            this.peripheralType = peripheralType;
        }
    }

    public static class ConnectionOptions {
        public final GetConnectionOptions type;
        /**
         * Passed to the agent built for a lock; the one-argument constructor leaves it Unknown.
         */
        public final LockInfo.LockType lockType;

        public ConnectionOptions(GetConnectionOptions type) {
            this(type, LockInfo.LockType.Unknown);
        }

        public ConnectionOptions(GetConnectionOptions type, LockInfo.LockType lockType) {
            this.type = type;
            this.lockType = lockType;
        }
    }

    /**
     * What getConnection hands over: a BrabeFenBluetoothAgent for a lock, a KeypadConnection for a
     * keypad.
     */
    public interface GenericBluetoothConnection {
    }

    public interface GetConnectionCallback {
        /**
         * Called on the main thread with the connection, or with the reason there is none.
         */
        void onGetConnectionFinished(@Nullable GenericBluetoothConnection connection, @Nullable GetConnectionError error);
    }

    public interface Listener {
        void onBluetoothManagerStateChanged(State oldState, State newState);
    }

    /**
     * Waits on the calling (background) thread for getConnection to finish.
     */
    public static class SyncGetConnectionCallback implements GetConnectionCallback {
        /**
         * A one-shot latch, so an instance serves one awaitConnection; a later call finds the
         * latch already open and returns at once with the earlier outcome.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private GenericBluetoothConnection connection;
        private GetConnectionError error;

        public GenericBluetoothConnection awaitConnection(String peripheralId, ConnectionOptions options)
                throws GetConnectionException, InterruptedException {
            getInstance().getConnection(peripheralId, options, this);
            // On expiry the callback is released, so the manager drops it and disconnects if it
            // was the last holder of this peripheral's link.
            if (!latch.await(options.type.connectAttemptMs * 2L, TimeUnit.MILLISECONDS)) {
                getInstance().releaseConnection(peripheralId, this);
                throw new GetConnectionException(GetConnectionError.OutOfRange);
            }
            // An error from the manager wins over any connection, and a null connection with no
            // error is returned as is.
            if (error != null) {
                throw new GetConnectionException(error);
            }
            return connection;
        }

        @Override
        public void onGetConnectionFinished(@Nullable GenericBluetoothConnection connection, @Nullable GetConnectionError error) {
            this.connection = connection;
            this.error = error;
            latch.countDown();
        }
    }

    public final Context applicationContext;
    public final BluetoothAdapter bluetoothAdapter;
    public final BrabeFenBleManagerImpl bleManager;
    public final BrabeFenBleScanner bleScanner;
    /**
     * Holds the callbacks that wait for or hold the current link; releaseConnection disconnects
     * once it is empty, and getConnection clears it when starting from idle.
     */
    public final ConnectionKeeper connectionCallbacks = new ConnectionKeeper();
    /**
     * Insertion-ordered, so listeners hear of changes in the order they were added.
     */
    public final Set<Listener> listeners = new LinkedHashSet<>();
    public State state = State.Uninitialized;
    /**
     * Stored upper-cased by getConnection; later lookups compare against it with equals or
     * equalsIgnoreCase.
     */
    public String currentPeripheralId;
    public ConnectionOptions connectionOptions;
    /**
     * The object that receives the lock's packets through deliver; bluetoothAgent, built on it
     * after the handshake, is what callers get.
     */
    public BrabeFenBluetoothConnection bluetoothConnection;
    public BrabeFenBluetoothAgent bluetoothAgent;
    public KeypadConnection keypadConnection;
    /**
     * An identity token: only the exact object returned by prohibitConnections ends the
     * prohibition.
     */
    public Object prohibitionHandle;
    /**
     * The active scan's callback, kept so that disconnect and cancelScan can stop it.
     */
    public OnScanResult scanCallback;
    /**
     * Carries the MTU from the callback thread to the thread blocked in setMTUAndWait.
     */
    private final AtomicInteger negotiatedMtu = new AtomicInteger();

    public BrabeFenBluetoothManager(Context context) {
        applicationContext = context.getApplicationContext();
        // Without a Bluetooth system service the adapter stays null and the manager starts in
        // BluetoothDisabled.
        BluetoothManager manager = (BluetoothManager) applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        bleManager = new BrabeFenBleManagerImpl(applicationContext);
        // Registers this manager for notified packets, which arrive in the onRead/onOta methods
        // and go on to deliver.
        bleManager.setDataCallback(this);
        bleScanner = BrabeFenBleScannerBase.getInstance(applicationContext, true);
        PeripheralInfoCache.createInstance();
        setState(bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? State.Idle_BluetoothEnabled : State.BluetoothDisabled);
    }

    public static BrabeFenBluetoothManager createInstance(Context context) {
        // Locking on the class makes concurrent first calls build one manager; the context of any
        // later call is ignored.
        synchronized (BrabeFenBluetoothManager.class) {
            if (instance == null) {
                instance = new BrabeFenBluetoothManager(context);
            }
            return instance;
        }
    }

    public static BrabeFenBluetoothManager getInstance() {
        BrabeFenBluetoothManager manager = instance;
        if (manager == null) {
            throw new IllegalStateException("BrabeFenBluetoothManager has not been created. Call createInstance first");
        }
        return manager;
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized State getState() {
        return state;
    }

    /**
     * Listeners hear of every change on the main thread, with the states of that change.
     */
    public final synchronized void setState(State newState) {
        // Setting the current state again is a no-op, so listeners never hear of a change from a
        // state to itself.
        if (state == newState) {
            return;
        }
        State oldState = state;
        logger.info("BrabeFenBluetoothManager state {} -> {}", oldState, newState);
        state = newState;
        // The listeners are copied at the time of the change, so one added afterwards misses it
        // and one removed afterwards still hears of it.
        for (Listener listener : listeners.toArray(new Listener[0])) {
            ThreadUtil.runLaterOnMainThread(() -> listener.onBluetoothManagerStateChanged(oldState, newState));
        }
    }

    public synchronized void getConnection(String peripheralId, ConnectionOptions options, GetConnectionCallback callback) {
        if (peripheralId == null || callback == null || options == null) {
            throw new IllegalArgumentException("getConnection needs a peripheralId, options and a callback");
        }
        // Upper-casing makes "ab12cd" and "AB12CD" the same peripheral, so both callers share one
        // link.
        String id = peripheralId.toUpperCase();
        switch (state) {
            case Idle_BluetoothEnabled:
                // Drops callbacks left from an earlier link before this request's callback becomes
                // the first holder.
                connectionCallbacks.clear();
                connectionCallbacks.add(callback);
                currentPeripheralId = id;
                connectionOptions = options;
                PeripheralInfo info = PeripheralInfoCache.getInstance().getPeripheralInfo(id);
                String address = info == null ? null : info.getBluetoothAddress();
                // A missing address, an empty one or the literal text "null" all mean the address
                // is unknown, so the peripheral is scanned for instead.
                if (address == null || address.isEmpty() || address.equalsIgnoreCase("null")) {
                    scanFor(id, options);
                } else {
                    connect(address);
                }
                break;
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Connecting:
            case Connected_Unencrypted:
            case Connected_Authorizing:
            case Connected_Encrypted:
            case Connected_Authorized:
                if (id.equals(currentPeripheralId)) {
                    connectionCallbacks.add(callback);
                    // Only a finished link is answered here; a caller that joins during scanning,
                    // connecting or authorizing is answered later by finishGetConnection. Keypads
                    // finish in Connected_Authorized and locks in Connected_Encrypted.
                    if (state == State.Connected_Encrypted || state == State.Connected_Authorized) {
                        GenericBluetoothConnection connection = currentConnection();
                        ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(connection, null));
                    }
                } else {
                    ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(null, GetConnectionError.ConnectedToOtherPeripheral));
                }
                break;
            default:
                // Reached in every other state, including idle with Bluetooth off, all-device
                // scans, a prohibition and the disconnect states; the current link is left
                // untouched.
                ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(null, GetConnectionError.BluetoothManagerState));
        }
    }

    private GenericBluetoothConnection currentConnection() {
        // Returns null if the matching object has not been built yet.
        return connectionOptions != null && connectionOptions.type == GetConnectionOptions.KEYPAD ? keypadConnection : bluetoothAgent;
    }

    /**
     * Called only from getConnection, which already holds the manager's lock.
     */
    private void scanFor(String id, ConnectionOptions options) {
        boolean keypad = options.type == GetConnectionOptions.KEYPAD;
        setState(keypad ? State.Scanning_ForKeypadSerial : State.Scanning_ForLockId);
        ScanOptions scanOptions = keypad ? new ScanOptions.ConnectToKeypadSerial(id) : new ScanOptions.ConnectToLockId(id);
        scanCallback = new OnScanResult() {
            @Override
            public void onScanFailed(int errorCode) {
                finishGetConnection(GetConnectionError.AndroidSdk);
            }

            @Override
            public void onScanResult(BrabeFenScanResult result) {
                String found = keypad ? result.getKeypadSerialNumber() : result.getLockId();
                if (id.equalsIgnoreCase(found)) {
                    bleScanner.stopScan(this);
                    synchronized (BrabeFenBluetoothManager.this) {
                        PeripheralInfo info = PeripheralInfoCache.getInstance().getPeripheralInfo(id);
                        if (info != null) {
                            // Caching the address lets the next getConnection for this id connect
                            // directly without scanning. This happens only when the cache already
                            // holds info for the id.
                            info.setBluetoothAddress(result.device.getAddress());
                            PeripheralInfoCache.getInstance().putPeripheralInfo(info);
                        }
                        connect(result.device.getAddress());
                    }
                }
            }

            @Override
            public void onScanTimeout() {
                // finishGetConnection turns this into OutOfRange for every waiting caller and
                // returns the manager to idle from the scanning state.
                finishGetConnection(GetConnectionError.OutOfRange);
            }
        };
        bleScanner.startScan(scanOptions.toUuids(), scanCallback);
    }

    private synchronized void connect(String address) {
        setState(State.Connecting);
        BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            logger.error("Bluetooth address {} is invalid", address);
            finishGetConnection(GetConnectionError.AndroidSdk);
            return;
        }
        ScanOptions uuids = new ScanOptions.ConnectToBluetoothAddress(address);
        // The UUID set depends on the requested kind, so a lock is connected with the lock
        // services and a keypad with the keypad services.
        bleManager.setUUIDs(connectionOptions.type == GetConnectionOptions.KEYPAD ? uuids.KEYPADS : uuids.LOCKS);
        bleManager.connect(device)
                .useAutoConnect(false)
                .timeout(connectionOptions.type.connectAttemptMs)
                .done(connected -> ThreadUtil.runNowInBackground(this::initialize))
                .fail((failed, status) -> finishGetConnection(GetConnectionError.OutOfRange))
                .enqueue();
    }

    /**
     * Runs in the background once the link and its services are up: reads the firmware version,
     * then authorizes a lock with the security handshake, or sets up a keypad connection.
     */
    private void initialize() {
        String peripheralId;
        synchronized (this) {
            // If a disconnect moved the state on while connecting, this late completion is ignored
            // instead of reviving the link.
            if (state != State.Connecting) return;
            peripheralId = currentPeripheralId;
            setState(State.Connected_Unencrypted);
        }
        try {
            ServiceUUID services = bleManager.getServices();
            // A keypad has no handshake, so it goes straight to Connected_Authorized and its
            // callers are answered.
            if (connectionOptions.type == GetConnectionOptions.KEYPAD) {
                KeypadInfo keypadInfo = PeripheralInfoCache.getInstance().getKeypadInfo(peripheralId);
                synchronized (this) {
                    keypadConnection = new KeypadConnection(services, keypadInfo);
                    setState(State.Connected_Authorized);
                    finishGetConnection(null);
                }
                return;
            }
            LockInfo lockInfo = PeripheralInfoCache.getInstance().getLockInfo(peripheralId);
            // A lock seen for the first time gets fresh cached info so that its firmware version
            // and agent have somewhere to live.
            if (lockInfo == null) {
                lockInfo = new LockInfo(peripheralId);
                PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);
            }
            readFirmwareVersion(lockInfo);
            BrabeFenBluetoothConnection connection = new BrabeFenBluetoothConnection(services);
            synchronized (this) {
                // The connection is published before the handshake so that packets arriving during
                // it reach it through deliver. deliver needs the manager lock, which is not held
                // while hand-shaking.
                bluetoothConnection = connection;
                setState(State.Connected_Authorizing);
            }
            connection.encryption.securityHandshake(connection, peripheralId);
            synchronized (this) {
                // A disconnect during the handshake leaves Connected_Authorizing, and then no
                // agent is built and no caller is answered.
                if (state != State.Connected_Authorizing) return;
                bluetoothAgent = new BrabeFenBluetoothAgent(lockInfo, connection, connectionOptions.lockType);
                setState(State.Connected_Encrypted);
                finishGetConnection(null);
            }
        } catch (Exception e) {
            logger.error("Failed to set up the connection to {}", peripheralId, e);
            finishGetConnection(GetConnectionError.AuthorizationFailed);
            disconnect();
        }
    }

    private void readFirmwareVersion(LockInfo lockInfo) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        try {
            bleManager.read(new ServiceUUID.ServicePair(BluetoothUUIDs.DEVICE_INFORMATION_SERVICE,
                            BluetoothUUIDs.FIRMWARE_VERSION_CHARACTERISTIC, ServiceUUID.ServiceType.READ),
                    version -> {
                        lockInfo.setBluetoothFirmwareVersion(version);
                        latch.countDown();
                    });
        } catch (RuntimeException e) {
            logger.warn("The Device Information Service is missing; the Bluetooth firmware version stays unknown");
            return;
        }
        // The await result is not checked, so after 5 seconds without an answer initialization
        // goes on and the version stays unset.
        latch.await(5, TimeUnit.SECONDS);
    }

    /**
     * Answers every caller waiting for the current connection: with it when [error] is null.
     */
    private synchronized void finishGetConnection(@Nullable GetConnectionError error) {
        // The connection is captured once so that every waiting caller receives the same object.
        GenericBluetoothConnection connection = error == null ? currentConnection() : null;
        for (GetConnectionCallback callback : connectionCallbacks.getConnection()) {
            ThreadUtil.runLaterOnMainThread(() -> callback.onGetConnectionFinished(connection, error));
        }
        // On success the callbacks stay registered, since they now hold the link; on failure they
        // are cleared. The state is reset only from scanning or connecting, and a connected link
        // is left for disconnect.
        if (error != null) {
            connectionCallbacks.clear();
            if (state == State.Scanning_ForLockId || state == State.Scanning_ForKeypadSerial || state == State.Connecting) {
                setState(State.Idle_BluetoothEnabled);
            }
        }
    }

    /**
     * The caller no longer needs the connection; the link goes down when nobody does.
     */
    public synchronized void releaseConnection(String peripheralId, GetConnectionCallback callback) {
        if (callback != null) {
            connectionCallbacks.remove(callback);
        }
        // A null callback only checks whether the link is still held; the peripheral id is
        // compared without regard to case.
        if (connectionCallbacks.isEmpty() && peripheralId != null && peripheralId.equalsIgnoreCase(currentPeripheralId)) {
            disconnect();
        }
    }

    public synchronized void disconnect() {
        // These states have no link to drop; prohibitConnections relies on this by calling
        // disconnect before entering ProhibitingConnections.
        if (state == State.Idle_BluetoothEnabled || state == State.BluetoothDisabled || state == State.ProhibitingConnections) {
            return;
        }
        if (scanCallback != null) {
            if (state == State.Scanning_ForLockId || state == State.Scanning_ForKeypadSerial) {
                // Callers waiting on a scan for their peripheral are answered with Canceled before
                // the scan stops.
                finishGetConnection(GetConnectionError.Canceled);
            }
            bleScanner.stopScan(scanCallback);
            scanCallback = null;
        }
        setState(State.Disconnecting);
        // The disconnect is queued, not awaited; listeners see Disconnecting, Disabled and
        // Idle_BluetoothEnabled in turn.
        bleManager.disconnect().enqueue();
        setState(State.Disabled);
        // With these cleared, deliver logs and drops any packet that still arrives, and
        // getWeakConnection returns null.
        bluetoothAgent = null;
        bluetoothConnection = null;
        keypadConnection = null;
        currentPeripheralId = null;
        setState(State.Idle_BluetoothEnabled);
    }

    /**
     * The agent of the lock we are connected to, without taking a reference; null otherwise.
     */
    @Nullable
    public synchronized BrabeFenBluetoothAgent getWeakConnection(String lockId) {
        // No callback is registered, so the caller owes no releaseConnection, and the agent can
        // stop working once another caller's release disconnects.
        if (lockId != null && lockId.equalsIgnoreCase(currentPeripheralId)) {
            return bluetoothAgent;
        }
        return null;
    }

    /**
     * Drops any connection and blocks new ones (e.g. while a lock restarts into new firmware);
     * null if another prohibition is in force.
     */
    @Nullable
    public synchronized Object prohibitConnections() {
        // Only one prohibition at a time; a second request gets null and leaves the first in
        // force.
        if (prohibitionHandle != null) {
            return null;
        }
        disconnect();
        prohibitionHandle = new Object();
        setState(State.ProhibitingConnections);
        return prohibitionHandle;
    }

    public synchronized void endProhibition(Object handle) {
        // A null handle or any object other than the one handed out is ignored, and the block
        // stays.
        if (handle != null && handle == prohibitionHandle) {
            prohibitionHandle = null;
            setState(State.Idle_BluetoothEnabled);
        }
    }

    /**
     * Asks for a larger MTU and waits for the answer; returns the payload size it allows.
     */
    public int setMTUAndWait(int mtuSize) {
        CountDownLatch latch = new CountDownLatch(1);
        // For 182 the request is 185; if the peripheral grants 185 the result is 182, and if it
        // grants 23 the result is 20.
        bleManager.setMtu(mtuSize + ATT_MTU_SIZE, mtu -> {
            negotiatedMtu.set(mtu);
            latch.countDown();
        });
        try {
            // Blocks the calling thread for up to 5 seconds and throws IllegalStateException on
            // expiry; an interrupt also throws, after the thread's interrupt flag is restored.
            if (!latch.await(5, TimeUnit.SECONDS)) {
                throw new IllegalStateException("mtu negotiation failed");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("mtu negotiation interrupted");
        }
        return negotiatedMtu.get() - ATT_MTU_SIZE;
    }

    public void writeCharacteristic(@Nullable ServiceUUID.ServicePair servicePair, byte[] value) throws BluetoothConnectionException {
        // Writes are accepted from the first connected state, during the handshake and while
        // Disconnecting; any other state throws.
        switch (getState()) {
            case Connected_Unencrypted:
            case Connected_Authorizing:
            case Connected_Encrypted:
            case Connected_Authorized:
            case Disconnecting:
                break;
            default:
                throw new BluetoothConnectionException("Can't writeCharacteristic while in state %s", getState());
        }
        if (servicePair == null) {
            throw new BluetoothConnectionException("The peripheral has no characteristic for this write");
        }
        bleManager.write(servicePair, value, () -> logger.debug("Wrote {} bytes to {}", value.length, servicePair.getCharacteristic()));
    }

    /**
     * Scans for every peripheral of the options' kind and answers the options' callback with what
     * was found when the scan ends.
     */
    public synchronized void scanForDevices(ScanOptions.AllDevices scanOptions) {
        // Outside idle the caller is answered at once with null results and no scan starts.
        if (state != State.Idle_BluetoothEnabled) {
            ThreadUtil.runLaterOnMainThread(() -> scanOptions.scanFinishedCallback.onScanFinished(null));
            return;
        }
        setState(scanOptions instanceof ScanOptions.AllLocks ? State.Scanning_AllLocks : State.Scanning_AllKeypads);
        // The strongest signal comes first, so an RSSI of -40 sorts before -70; equal RSSI is
        // ordered by Bluetooth address.
        SortedSet<BrabeFenScanResult> found = new TreeSet<>((a, b) -> Integer.compare(b.rssi, a.rssi) != 0
                ? Integer.compare(b.rssi, a.rssi) : a.device.getAddress().compareTo(b.device.getAddress()));
        scanCallback = new OnScanResult() {
            @Override
            public void onScanFailed(int errorCode) {
                endScan(null);
            }

            @Override
            public void onScanResult(BrabeFenScanResult result) {
                synchronized (found) {
                    // The comparator orders by RSSI, so a repeat result for a device already held
                    // would be kept as a second entry; only a device's first result is added.
                    if (found.stream().noneMatch(result::equals)) {
                        found.add(result);
                    }
                }
            }

            @Override
            public void onScanTimeout() {
                endScan(found);
            }

            // A failed scan reports null, while a timeout reports the set, which is empty if
            // nothing was found.
            private void endScan(@Nullable SortedSet<BrabeFenScanResult> results) {
                synchronized (BrabeFenBluetoothManager.this) {
                    scanCallback = null;
                    setState(State.Idle_BluetoothEnabled);
                }
                ThreadUtil.runLaterOnMainThread(() -> scanOptions.scanFinishedCallback.onScanFinished(results));
            }
        };
        bleScanner.startScan(scanOptions.toUuids(), scanCallback);
    }

    /**
     * Stops any active scan, but the state returns to idle only from an all-device scan, and no
     * scan-finished callback is called here.
     */
    public synchronized void cancelScan() {
        if (scanCallback != null) {
            bleScanner.stopScan(scanCallback);
            scanCallback = null;
        }
        switch (state) {
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
                setState(State.Idle_BluetoothEnabled);
                break;
            default:
                break;
        }
    }

    // Packets from the peripheral

    @Override
    public void onReadDate(@NonNull ServiceUUID.ServicePair servicePair, @Nullable byte[] data) {
        // Every kind of notified packet takes the same route, so which connection handles it
        // depends only on which object is current.
        deliver(servicePair, data);
    }

    @Override
    public void onSecurityReadDate(@NonNull ServiceUUID.ServicePair servicePair, @Nullable byte[] data) {
        deliver(servicePair, data);
    }

    @Override
    public void onOtaComm(@NonNull ServiceUUID.ServicePair servicePair, @Nullable byte[] data) {
        deliver(servicePair, data);
    }

    @Override
    public void onOtaData(@NonNull ServiceUUID.ServicePair servicePair, @Nullable byte[] data) {
        deliver(servicePair, data);
    }

    private void deliver(ServiceUUID.ServicePair servicePair, @Nullable byte[] data) {
        // A notification without data is dropped.
        if (data == null) return;
        BrabeFenBluetoothConnection connection;
        KeypadConnection keypad;
        // Both fields are read under the lock and the handlers are called outside it, so a handler
        // never runs while holding the manager's lock.
        synchronized (this) {
            connection = bluetoothConnection;
            keypad = keypadConnection;
        }
        // The copy gives the receiver its own bytes, independent of the array passed in.
        byte[] packet = Arrays.copyOf(data, data.length);
        // A keypad connection takes the packet ahead of a lock connection when both are set.
        if (keypad != null) {
            keypad.onCharacteristicChanged(servicePair, packet);
        } else if (connection != null) {
            connection.onCharacteristicChanged(servicePair, packet);
        } else {
            logger.warn("Packet on {} with no connection to take it", servicePair.getCharacteristic());
        }
    }

}
