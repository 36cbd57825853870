package com.brabefen.ble2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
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

    @Test
    public void unlockOverBluetooth() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        byte[] offlineKey = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        StandInLock lock = new StandInLock("0123456789ABCDEF0123456789ABCDEF", "00:11:22:33:44:55");
        lock.handshakeKeys.put(3, offlineKey);
        StandInLockRadio.attach(app, lock);

        BrabeFenBluetoothManager manager = BrabeFenBluetoothManager.createInstance(app);
        LockInfo info = new LockInfo(lock.lockId);
        info.setBluetoothAddress(lock.bluetoothAddress);
        info.setHandshakeKey(offlineKey, 3);
        PeripheralInfoCache.getInstance().putPeripheralInfo(info);

        AtomicReference<BrabeFenBluetoothAgent> agent = new AtomicReference<>();
        AtomicReference<BrabeFenBluetoothManager.GetConnectionError> error = new AtomicReference<>();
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
                        return "unlockOverBluetooth";
                    }
                });
        awaitMainLooper(() -> agent.get() != null || error.get() != null);
        assertNull(error.get());

        AtomicReference<LockActionResult> result = new AtomicReference<>();
        agent.get().sendLockAction(LockAction.UNLOCK, (action, actionResult) -> result.set(actionResult));
        awaitMainLooper(() -> result.get() != null);

        assertNotNull(result.get());
        assertEquals(LockActionResult.ResultType.SUCCESS_NO_ISSUES, result.get().result);
        assertEquals("Unlocked", lock.lockState);
    }

    private static void awaitMainLooper(Supplier<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
