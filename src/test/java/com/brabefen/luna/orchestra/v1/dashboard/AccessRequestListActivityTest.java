/*
 * Builds a signed-in house through server API calls, adds a keypad lock behind a bridge, opts the
 * user in and seeds an access request, then drives the list and detail screens. Tapping the
 * request must start the detail activity; its approve button must move the request from pending to
 * granted, tied to that lock with one credential. The detail activity is built from the recorded
 * intent, since Robolectric records started activities instead of launching them.
 */
package com.brabefen.luna.orchestra.v1.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.orchestra.v1.request.AccessRequestDetailActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.OrchestraRoutes;

/**
 * An opted-in owner sees a service provider's request for access, opens it and approves it
 * for their lock (remote-connected through a bridge, with a keypad of its own): the server grants the
 * provider a credential for that lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AccessRequestListActivityTest {

    @Test
    public void approvingARequestGrantsTheProviderAccessToMyLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        // A lock with an integrated keypad, remote-connected through a bridge.
        String serial = "KL" + state.lockId.substring(0, 10);
        JsonObject keypadLock = new JsonObject();
        keypadLock.addProperty("integratedKeypad", true);
        // Registered under the serial before the lock is created with it.
        StartApp.server().putDeviceCapabilities(serial, keypadLock);
        JsonObject lock = new JsonObject();
        lock.addProperty("serialNumber", serial);
        lock.addProperty("LockName", "Back Door");
        // The new lock's id, used to link the bridge and later expected as the request's lockID.
        String lockId = state.api("POST", "locks/" + state.houseId, lock).get("LockID").getAsString();
        JsonObject bridge = new JsonObject();
        bridge.addProperty("mfgBridgeID", "BR" + serial);
        bridge.addProperty("LockID", lockId);
        bridge.addProperty("deviceModel", "coronado");
        state.api("POST", "bridges", bridge);
        // The opt-in is posted with no body.
        state.api("POST", "users/" + state.userId + "/orchestra-accesses", null);
        String accessId = OrchestraRoutes.addAccessRequest(StartApp.server(), state.userId,
                "Parcel Courier", "Leaves a parcel inside the door", 2, 1);
        // Started only after all server state is in place.
        state.startApp();

        Activity list = Robolectric.buildActivity(AccessRequestListActivity.class,
                AccessRequestListActivity.Companion.newIntent(app)).setup().get();
        ComposeScreen.click(ComposeScreen.await(list, "Parcel Courier"));
        // Pops the intent the click recorded; null means the tap started nothing.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the request's details are opened", opened);
        assertEquals(AccessRequestDetailActivity.class.getName(), opened.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(AccessRequestDetailActivity.class, opened).setup().get();
        ComposeScreen.click(ComposeScreen.await(details,
                details.getString(R.string.orchestra_access_request_approve_request_button_text)));
        // Approval reaches the server asynchronously, so the loop polls its status for up to 200
        // steps, stopping once it leaves "pending".
        for (int i = 0; i < 200 && "pending".equals(status(accessId)); i++) {
            ComposeScreen.step();
        }
        JsonObject request = OrchestraRoutes.accessRequest(StartApp.server(), accessId);
        assertEquals("granted", request.get("status").getAsString());
        assertEquals(lockId, request.get("lockID").getAsString());
        // Exactly one credential granted for the request.
        assertEquals(1, request.getAsJsonArray("credentials").size());
    }

    /**
     * Reads the server's current record on each call, so the loop sees changes as they happen.
     */
    private static String status(String accessId) throws Exception {
        return OrchestraRoutes.accessRequest(StartApp.server(), accessId).get("status").getAsString();
    }
}
