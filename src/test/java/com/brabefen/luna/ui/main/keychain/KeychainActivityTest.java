package com.brabefen.luna.ui.main.keychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.startup.LandingPage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.ThirdPartyRoutes;

/**
 * A signed-in start shows the user's houses (with the temperature of a house's linked
 * thermostat), and a house's card opens that house.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class KeychainActivityTest {

    @Test
    public void signedInStartListsMyHouseAndOpensIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The house has the owner's home-automation structure, whose thermostat reads 20.5 °C.
        ThirdPartyRoutes.addNestStructure(StartApp.server(), state.userId, "structure-1", "Home", "home", "C", 20.5);
        state.api("PUT", "houses/" + state.houseId + "/neststructure/structure-1", new JsonObject());

        Activity screen = SignedInHouse.follow(Robolectric.buildActivity(LandingPage.class).setup().get(),
                a -> a instanceof KeychainActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName)
                        && SignedInHouse.shows(a.getWindow().getDecorView(), "20.5\u00B0"));
        assertTrue("house list shows " + state.houseName + " on " + screen,
                screen instanceof KeychainActivity && SignedInHouse.shows(screen.getWindow().getDecorView(), state.houseName));
        // The card shows the temperature the server gives for the house (houses/{houseID}/temperature).
        assertTrue("the house's card shows its temperature", SignedInHouse.shows(screen.getWindow().getDecorView(), "20.5\u00B0"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities the start opened before the house list
        }
        RecyclerView houses = screen.findViewById(R.id.keychain_recycleview);
        houses.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HouseActivity.class.getName(), opened.getComponent().getClassName());
    }
}
