/*
 * Drives one end-to-end scenario: an online network, granted Bluetooth and location permissions, a
 * second lock added to the signed-in house on the server, and a StandInLock radio that reports
 * Integrated_Other_System and holds the handshake key the server issued. The test opens the lock's
 * HouseActivity, waits for the integration-mode dialog and accepts it, then polls the server until
 * integrationModeEnabled is true. It then follows the app back to KeychainActivity, syncs, and
 * reopens the lock expecting LockIntegrationModeFragment. The private helpers read the app's
 * database, search fragment trees, match the latest dialog by title and set network capabilities.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.HexFormat;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;

/**
 * A lock that reports over Bluetooth that another system runs it makes the lock's page offer
 * integration mode; accepting it puts the lock in integration mode on the server, and the lock
 * then opens on its integration-mode page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockIntegrationModeTest {

    /**
     * The same Bluetooth address goes into both the server's lock record and the radio's lock.
     */
    private static final String ADDRESS = "00:11:22:33:44:77";

    @Test
    public void integratedLockIsPutInIntegrationMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the active network as reaching the internet before the app starts.
        onlineNetwork(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignedInHouse state = new SignedInHouse();
        // Keeps the length and tail of the house's existing lock id but replaces its first four
        // characters with a fixed prefix, giving a second lock id for the same house.
        String lockId = "B0A7" + state.lockId.substring(4);
        JsonObject add = new JsonObject();
        add.addProperty("LockID", lockId);
        add.addProperty("LockName", "Side Door");
        add.addProperty("macAddress", ADDRESS);
        state.api("POST", "locks/" + state.houseId, add);
        // Takes the first entry of OfflineKeys.loaded; its slot and hex key are handed to the
        // radio lock as the handshake key for that slot.
        JsonObject key = state.api("GET", "locks/" + lockId, null)
                .getAsJsonObject("OfflineKeys").getAsJsonArray("loaded").get(0).getAsJsonObject();
        StandInLock bolt = new StandInLock(lockId, ADDRESS);
        bolt.handshakeKeys.put(key.get("slot").getAsInt(), HexFormat.of().parseHex(key.get("key").getAsString()));
        bolt.lockState = "Integrated_Other_System";
        StandInLockRadio.attach(app, bolt);
        // Broadcasts Bluetooth going from STATE_TURNING_ON to STATE_ON, after the lock radio is
        // attached, so receivers of that broadcast see Bluetooth available.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        state.startApp();
        String detected = app.getString(R.string.integration_mode_module_detected_title);
        // Follows the app until the integration-mode dialog is the latest shown; follow returns an
        // activity, so the dialog is looked up again below.
        Activity lockPage = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntent(app, state.houseId, lockId)).setup().get(),
                a -> offered(detected) != null);
        MaterialDialog offer = offered(detected);
        assertTrue("the lock's page offers integration mode", offer != null);
        offer.getActionButton(DialogAction.POSITIVE).performClick();

        boolean integrated = false;
        // At most 300 rounds, each advancing the main looper 100 ms and sleeping 50 ms, so about
        // 15 s of wall clock; the loop stops at the first true.
        for (int wait = 0; wait < 300 && !integrated; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            integrated = state.api("GET", "locks/" + lockId, null).get("integrationModeEnabled").getAsBoolean();
        }
        assertTrue("the server's lock is in integration mode", integrated);

        // The app goes back to the house list; the user pulls it down to refresh, then opens the lock.
        Activity keychain = SignedInHouse.follow(lockPage, a -> a instanceof KeychainActivity);
        ((KeychainActivity) keychain).requestDatabaseSync();
        // Waits until the sync has stored the lock with integration mode in the app's database
        // before the lock is reopened.
        SignedInHouse.follow(keychain, a -> integratedInApp(lockId));
        Activity reopened = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntent(app, state.houseId, lockId)).setup().get(),
                a -> integrationPage(((FragmentActivity) a).getSupportFragmentManager()));
        assertTrue("the lock opens on its integration-mode page (in the app's database: " + integratedInApp(lockId) + ")",
                integrationPage(((FragmentActivity) reopened).getSupportFragmentManager()));
    }

    /**
     * A lock not yet in the database counts as not integrated.
     */
    private static boolean integratedInApp(String lockId) {
        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(lockId);
        return lock != null && lock.isIntegrationModeEnabled();
    }

    /** Whether a LockIntegrationModeFragment is among the fragments, at any depth. */
    private static boolean integrationPage(FragmentManager manager) {
        // Depth-first over the fragments; child managers are read only for added fragments, while
        // a LockIntegrationModeFragment matches whether or not it is added.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof LockIntegrationModeFragment
                    || (fragment.isAdded() && integrationPage(fragment.getChildFragmentManager()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the latest dialog is checked, so a matching dialog under a newer one is missed; null
     * unless it is a showing MaterialDialog whose title text equals the given one.
     */
    private static MaterialDialog offered(String title) {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof MaterialDialog && latest.isShowing()
                && ((MaterialDialog) latest).getTitleView().getText().toString().equals(title)) {
            return (MaterialDialog) latest;
        }
        return null;
    }

    /** The phone is on a mobile network that reaches the internet. */
    private static void onlineNetwork(Context context) {
        // Gives the active network cellular transport and the INTERNET capability through
        // Robolectric's shadows.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
