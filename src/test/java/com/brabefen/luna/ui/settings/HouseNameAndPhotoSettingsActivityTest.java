package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J25: the house settings tab lists the house's locks and opens the house's name setting, and a
 * new name saved there is the house's name on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class HouseNameAndPhotoSettingsActivityTest {

    @Test
    public void renamesTheHouse() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Activity house = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class,
                        HouseActivity.createIntentToSettings(RuntimeEnvironment.getApplication(), state.houseId)).setup().get(),
                a -> a.findViewById(R.id.settings_house_settings) != null && SignedInHouse.shows(
                        a.findViewById(R.id.settings_recycler), state.lockName));
        assertTrue("the device list shows the lock",
                SignedInHouse.shows(house.findViewById(R.id.settings_recycler), state.lockName));
        house.findViewById(R.id.settings_house_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HouseNameAndPhotoSettingsActivity settings =
                Robolectric.buildActivity(HouseNameAndPhotoSettingsActivity.class, opened).setup().get();
        SignedInHouse.follow(settings, a -> SignedInHouse.shows(a.getWindow().getDecorView(), state.houseName));

        String newName = "Cabin " + state.houseId.substring(0, 6);
        settings.findViewById(R.id.house_settings_name_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) settings.nameDialog.getCustomView().findViewById(R.id.entry_field)).setText(newName);
        settings.nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        settings.findViewById(R.id.house_settings_action_bar_right_button).performClick();
        for (int wait = 0; wait < 100 && !newName.equals(serverName(state)); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(newName, serverName(state));
    }

    private static String serverName(SignedInHouse state) throws Exception {
        return state.api("GET", "houses/" + state.houseId, null).get("HouseName").getAsString();
    }
}
