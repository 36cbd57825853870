package com.brabefen.luna.ui.setup.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity;
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2FragmentArgs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.PartnerRoutes;

/**
 * The partner step of a device's set-up offers the partners of the server's catalogue that
 * the new lock supports, and its set-up button opens that partner's linking screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class PartnerIntegrationSetupStepActivityTest {

    @Test
    public void offersTheSupportedPartnerAndOpensItsLinking() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Two featured partners, so the step has a choice; only p-parcel is listed in the lock's
        // capabilities below, and the button must name that one.
        PartnerRoutes.addPartner(StartApp.server(), "p-parcel", "Parcel Box", "Deliveries into your garage", "featured");
        PartnerRoutes.addPartner(StartApp.server(), "p-voice", "Alpha Voice", "Lock by voice", "featured");
        // nanoTime makes the serial differ between runs, so the capabilities stored below sit
        // under a fresh key on the shared server.
        String serial = "P59" + System.nanoTime();
        JsonObject capabilities = new JsonObject();
        JsonArray supported = new JsonArray();
        supported.add("p-parcel");
        capabilities.add("supportedPartners", supported);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        // Replaces the first four characters of the house's existing lock ID with a new prefix of
        // the same length, so the new ID keeps the existing one's length and differs only in that
        // prefix.
        String lockId = "5A59" + state.lockId.substring(4);
        JsonObject add = new JsonObject();
        add.addProperty("LockID", lockId);
        add.addProperty("LockName", "Garage");
        add.addProperty("serialNumber", serial);
        // The serialNumber property ties the new lock to the capabilities stored under the same
        // serial.
        state.api("POST", "locks/" + state.houseId, add);
        state.startApp();
        Activity step = Robolectric.buildActivity(PartnerIntegrationSetupStepActivity.class,
                PartnerIntegrationSetupStepActivity.newIntent(RuntimeEnvironment.getApplication(), lockId, null)).setup().get();
        Button setUp = step.findViewById(R.id.primaryAction);
        String setUpText = step.getString(R.string.works_with_action_title_setup_fmt, "Parcel Box");
        // Up to 300 rounds, each moving the looper clock 100 ms and sleeping 50 ms for background
        // work, so at most 30 s of looper time and 15 s of real sleep; it stops as soon as the
        // button shows the formatted title.
        for (int i = 0; i < 300 && !setUpText.contentEquals(setUp.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(setUpText, setUp.getText().toString());
        assertEquals("Parcel Box", ((TextView) step.findViewById(R.id.partner_description)).getText().toString());
        assertEquals(View.VISIBLE, step.findViewById(R.id.secondaryAction).getVisibility());

        // The click's startActivity call is recorded by the shadow application rather than run, so
        // it is read back as the next started intent.
        setUp.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent linking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no partner screen opened", linking);
        assertEquals(WorksWithPartnerV2Activity.class.getName(), linking.getComponent().getClassName());
        BrabeFenAccessPartner partner = WorksWithPartnerV2FragmentArgs.fromBundle(linking.getExtras()).getPartner();
        assertEquals("p-parcel", partner.getId());

        // Delivers OK under the linking intent, as if the partner screen had returned; the step
        // must then finish and pass OK on.
        shadowOf(step).receiveResult(linking, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(step.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
    }
}
