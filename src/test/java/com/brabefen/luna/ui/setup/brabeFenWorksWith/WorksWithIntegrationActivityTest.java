/*
 * Checks that the rental partner's set-up screen starts a view intent for that partner's sign-in
 * page when its connect button is clicked. The test first registers the partner on the server. It
 * then reads the partner back through the API client and the partners list wrapper, builds the
 * activity with that partner, and polls the application for the intent the click starts.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.PartnersListWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.PartnerRoutes;

/**
 * The rental partner's set-up, opened as the onboarding's set-up flow opens it for a user
 * with no token of that partner, sends the user to the partner's sign-in address from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WorksWithIntegrationActivityTest {

    @Test
    public void connectOpensThePartnersSignIn() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The rental partner, by the ID and name the app knows it by.
        String rentals = "6423a242f7a0511a02ed3f45";
        // The partner has to be on the server before the list is fetched below, or
        // getAirbnbPartner has nothing to return and the next assertion fails.
        PartnerRoutes.addPartner(StartApp.server(), rentals, PartnersListWrapper.AIRBNB_NAME, "Codes for your guests", "rentals");
        state.startApp();
        // The partner as the set-up flow finds it in the server's list.
        BrabeFenAccessPartner partner = new PartnersListWrapper(BrabeFenAPIClient.getBrabeFenAccessPartners().blockingGet())
                .getAirbnbPartner();
        assertNotNull(partner);

        Activity screen = Robolectric.buildActivity(WorksWithIntegrationActivity.class,
                WorksWithIntegrationActivity.createIntent(RuntimeEnvironment.getApplication(), partner, true)).setup().get();
        // Gives main-looper tasks posted during setup 200 ms of clock time before the button is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView connect = screen.findViewById(R.id.workswith_integration_connect_connect_button);
        // The label is the connect string formatted with the partner's name, so a wrong or missing
        // partner shows here first.
        assertEquals(screen.getString(R.string.workswith_integration_connect, partner.getName()), connect.getText().toString());
        connect.performClick();

        // The intent may only follow a background request. Each round advances the main looper 100
        // ms, and sleeps 50 ms of real time only when no view intent was found. At most 300 rounds
        // run, so about 30 s of looper time. Started intents with other actions are taken off the
        // queue and skipped.
        Intent signIn = null;
        for (int i = 0; i < 300 && signIn == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                signIn = next;
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull("no sign-in opened", signIn);
        String url = signIn.getDataString();
        // Only the prefix is checked: the server's oauth route for this partner with a state
        // parameter, whose value may vary.
        assertTrue(url, url.startsWith(StartApp.server().url() + "partners/" + rentals + "/oauth?state="));
    }
}
