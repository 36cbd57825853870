package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.setup.NewDeviceSetupActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.UUID;

import standin.server.SetupRoutes;

/**
 * A user setting up a lock that someone else owns sends a remote factory reset request, which
 * waits for the owner; once the owner approves, the screen the request's notification opens takes
 * the user on to set the lock up, and the lock is off the owner's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RemoteFactoryResetActivityTest {

    @Test
    public void resetRequestWaitsForTheOwnerThenLeadsToSetUp() throws Exception {
        SignedInHouse owner = new SignedInHouse();
        String serial = "L1" + UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
        JsonObject lock = new JsonObject();
        lock.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        lock.addProperty("LockName", "Gate");
        lock.addProperty("serialNumber", serial);
        String lockId = owner.api("POST", "locks/" + owner.houseId, lock).get("LockID").getAsString();
        SignedInHouse requester = new SignedInHouse();
        requester.startApp();
        ShadowChoreographer.setPaused(true); // the loading screens' spinners animate without end

        Intent intent = RemoteFactoryResetActivity.createIntent(RuntimeEnvironment.getApplication(), serial, new ArrayList<>());
        Activity screen = Robolectric.buildActivity(RemoteFactoryResetActivity.class, intent).setup().get();
        click(screen, R.id.continue_and_verify);
        click(screen, R.id.continue_button);
        SignedInHouse.follow(screen, a -> SignedInHouse.shows(a.getWindow().getDecorView(), "Your reset request was sent to the owner."));
        assertTrue(SignedInHouse.shows(screen.getWindow().getDecorView(), "Your reset request was sent to the owner."));

        SetupRoutes.answerResetRequest(StartApp.server(), owner.userId, serial, true);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing the request's screens started counts
        }
        Activity notified = Robolectric.buildActivity(RFRNotificationActivity.class,
                RFRNotificationActivity.createIntent(screen)).setup().get();
        for (int i = 0; i < 200 && !notified.isFinishing(); i++) {
            ComposeScreen.step();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDeviceSetupActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertNull("the lock stays on the owner's account", owner.api("GET", "users/locks/mine", null).get(lockId));
    }

    /** Waits (about 20 s at most) for the button to show, enabled, then clicks it. */
    private static void click(Activity screen, int id) throws Exception {
        for (int i = 0; i < 200 && !(screen.findViewById(id) != null && screen.findViewById(id).isShown()
                && screen.findViewById(id).isEnabled()); i++) {
            ComposeScreen.step();
        }
        assertTrue("no button " + screen.getResources().getResourceEntryName(id), screen.findViewById(id).performClick());
    }
}
