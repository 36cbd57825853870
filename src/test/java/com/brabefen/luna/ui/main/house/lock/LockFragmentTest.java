package com.brabefen.luna.ui.main.house.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.HexFormat;

import standin.ble.StandInLock;
import standin.ble.StandInLockRadio;
import standin.server.ThirdPartyRoutes;

/**
 * On the lock's page, a tap on the lock circle unlocks the lock over Bluetooth (the stand-in
 * lock, opened with the offline key the server gives the user), and the app reports the new state
 * to the server; as the house's home-automation structure says everyone is away, the app
 * offers to set it home, and the user's yes sets it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LockFragmentTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    @Test
    public void tapUnlocksTheLockOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        onlineNetwork(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SignedInHouse state = new SignedInHouse();
        // A lock of the house whose Bluetooth address the server knows, as lock setup reports it.
        String lockId = "B0A7" + state.lockId.substring(4);
        JsonObject add = new JsonObject();
        add.addProperty("LockID", lockId);
        add.addProperty("LockName", "Garden Gate");
        add.addProperty("macAddress", ADDRESS);
        state.api("POST", "locks/" + state.houseId, add);
        JsonObject key = state.api("GET", "locks/" + lockId, null)
                .getAsJsonObject("OfflineKeys").getAsJsonArray("loaded").get(0).getAsJsonObject();
        StandInLock bolt = new StandInLock(lockId, ADDRESS);
        bolt.handshakeKeys.put(key.get("slot").getAsInt(), HexFormat.of().parseHex(key.get("key").getAsString()));
        StandInLockRadio.attach(app, bolt);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // The house has the user's home-automation structure, which says everyone is away.
        ThirdPartyRoutes.addNestStructure(StartApp.server(), state.userId, "structure-1", "Home", "away", "C", 20.5);
        state.api("PUT", "houses/" + state.houseId + "/neststructure/structure-1", new JsonObject());

        state.startApp();
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntent(app, state.houseId, lockId)).setup().get(),
                a -> SignedInHouse.shows(a.getWindow().getDecorView(), "Locked"));
        house.findViewById(R.id.lockman_lock_button_lottie).performClick();
        for (int wait = 0; wait < 100 && !"unlocked".equals(serverStatus(state, lockId)); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("Unlocked", bolt.lockState);
        assertEquals("unlocked", serverStatus(state, lockId));

        // Unlocking while the structure is away offers to set it home; yes sets it on the server.
        String offer = app.getString(R.string.query_to_set_nest_home);
        MaterialDialog dialog = null;
        for (int wait = 0; wait < 100 && (dialog = offering(offer)) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("setting the structure home is offered", dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String away = null;
        for (int wait = 0; wait < 100 && !"home".equals(away); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            away = state.api("GET", "houses/" + state.houseId + "/nestawaystatus", null).get("away").getAsString();
        }
        assertEquals("home", away);
    }

    /** The shown dialog that says the text, or null. */
    private static MaterialDialog offering(String text) {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MaterialDialog && ((MaterialDialog) shown).getContentView() != null
                    && text.contentEquals(((MaterialDialog) shown).getContentView().getText())) {
                return (MaterialDialog) shown;
            }
        }
        return null;
    }

    private static String serverStatus(SignedInHouse state, String lockId) throws Exception {
        return state.api("GET", "locks/" + lockId, null).getAsJsonObject("LockStatus").get("status").getAsString();
    }

    /** The phone is on a mobile network that reaches the internet (and carries MMS). */
    private static void onlineNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_MMS);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }
}
