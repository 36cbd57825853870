package com.brabefen.ble2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/** The app's Bluetooth manager connects to a lock, hands over an authorized agent, and the agent unlocks it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrabeFenBluetoothManagerTest {

    private static final byte[] OFFLINE_KEY = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void unlockOverBluetooth() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInLock lock = lockInRange(app);
        BrabeFenBluetoothManager manager = managerKnowing(app, lock);

        AtomicReference<BrabeFenBluetoothAgent> agent = new AtomicReference<>();
        AtomicReference<BrabeFenBluetoothManager.GetConnectionError> error = new AtomicReference<>();
        getConnection(manager, lock, agent, error);
        awaitMainLooper(() -> agent.get() != null || error.get() != null);
        assertNull(error.get());

        AtomicReference<LockActionResult> result = new AtomicReference<>();
        agent.get().sendLockAction(LockAction.UNLOCK, (action, actionResult) -> result.set(actionResult));
        awaitMainLooper(() -> result.get() != null);

        assertNotNull(result.get());
        assertEquals(LockActionResult.ResultType.SUCCESS_NO_ISSUES, result.get().result);
        assertEquals("Unlocked", lock.lockState);
    }

    /**
     * After a session that ended in a normal disconnect, the adapter turns off while the next
     * getConnection is connecting: that request is answered with BluetoothManagerState.
     */
    @Test
    public void adapterOffWhileReconnectingAnswersGetConnection() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StandInLock lock = lockInRange(app);
        BrabeFenBluetoothManager manager = managerKnowing(app, lock);

        AtomicReference<BrabeFenBluetoothAgent> agent = new AtomicReference<>();
        AtomicReference<BrabeFenBluetoothManager.GetConnectionError> error = new AtomicReference<>();
        getConnection(manager, lock, agent, error);
        awaitMainLooper(() -> agent.get() != null || error.get() != null);
        assertNull(error.get());

        // The lock ends its session on the terminate command but keeps the link, so the manager
        // drops it after its 1000 ms check and completes the disconnect 500 ms later.
        manager.disconnect(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        awaitMainLooper(() -> manager.getState() == BrabeFenBluetoothManager.State.Idle_BluetoothEnabled);
        assertEquals(BrabeFenBluetoothManager.State.Idle_BluetoothEnabled, manager.getState());

        // The cached address makes getConnection connect at once; the connect itself waits on the
        // paused main looper, so the adapter turns off while the manager is Connecting.
        AtomicReference<BrabeFenBluetoothAgent> secondAgent = new AtomicReference<>();
        AtomicReference<BrabeFenBluetoothManager.GetConnectionError> secondError = new AtomicReference<>();
        getConnection(manager, lock, secondAgent, secondError);
        assertEquals(BrabeFenBluetoothManager.State.Connecting, manager.getState());
        manager.onAdapterStateChanged(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_OFF);
        awaitMainLooper(() -> secondAgent.get() != null || secondError.get() != null);

        assertEquals(BrabeFenBluetoothManager.GetConnectionError.BluetoothManagerState, secondError.get());
        assertNull(secondAgent.get());
    }

    /** The lock within range of the adapter, taking the offline key in slot 3. */
    private static StandInLock lockInRange(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        StandInLock lock = new StandInLock("0123456789ABCDEF0123456789ABCDEF", "00:11:22:33:44:55");
        lock.handshakeKeys.put(3, OFFLINE_KEY);
        StandInLockRadio.attach(app, lock);
        return lock;
    }

    /**
     * A manager built on this test's application, with the lock's address and key cached. The
     * singleton is cleared first: it would otherwise outlive the previous test's application.
     */
    private static BrabeFenBluetoothManager managerKnowing(Application app, StandInLock lock) {
        BrabeFenBluetoothManager.instance = null;
        BrabeFenBluetoothManager manager = BrabeFenBluetoothManager.createInstance(app);
        LockInfo info = new LockInfo(lock.lockId);
        info.setBluetoothAddress(lock.bluetoothAddress);
        info.setHandshakeKey(OFFLINE_KEY, 3);
        PeripheralInfoCache.getInstance().putPeripheralInfo(info);
        return manager;
    }

    private static void getConnection(BrabeFenBluetoothManager manager, StandInLock lock,
                                      AtomicReference<BrabeFenBluetoothAgent> agent,
                                      AtomicReference<BrabeFenBluetoothManager.GetConnectionError> error) {
        manager.getConnection(lock.lockId, new BrabeFenBluetoothManager.ConnectionOptions(
                BrabeFenBluetoothManager.GetConnectionOptions.LOCK, LockInfo.LockType.Europa,
                new BluetoothCapabilities(false, true, false, false, 1, false, "nordic", "", "", false)),
                new BrabeFenBluetoothManager.GetConnectionCallback() {
                    @Override
                    public void onGetConnectionFinished(BrabeFenBluetoothManager.GenericBluetoothConnection connection,
                                                        BrabeFenBluetoothManager.GetConnectionError connectionError) {
                        agent.set((BrabeFenBluetoothAgent) connection);
                        error.set(connectionError);
                    }

                    @Override
                    public String onGetConnectionId() {
                        return "BrabeFenBluetoothManagerTest";
                    }
                });
    }

    private static void awaitMainLooper(Supplier<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
