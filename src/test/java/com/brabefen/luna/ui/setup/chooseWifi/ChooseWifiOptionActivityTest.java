/*
 * Checks both Wi-Fi option screens for a second lock of a house whose first lock already has a
 * bridge on the server. The older screen is opened with the second lock's ID as an extra; the test
 * picks the existing bridge, then the row showing the bridge's serial, continues, and reads the
 * bridge ID from the result. The newer screen is then checked the same way, picking the
 * existing-bridge option and the row showing the bridge ID. textView and clickableAbove find a row
 * by its text and click the nearest ancestor with a click listener.
 */
package com.brabefen.luna.ui.setup.chooseWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.chooseWifi.version2.view.ChooseWifiOptionsActivityV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

/**
 * Connecting a second lock of the house to Wi-Fi, the owner chooses the multi-device bridge
 * the server has registered to their first lock; the screen returns that bridge. The newer options
 * screen offers the same bridge from the server's Wi-Fi options of the lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ChooseWifiOptionActivityTest {

    @Test
    public void ownerChoosesTheirExistingBridge() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The bridge serial is "BR" plus the first 8 characters of the first lock's ID; the older
        // screen shows it as the bridge's label.
        String serial = "BR" + state.lockId.substring(0, 8);
        JsonObject register = new JsonObject();
        register.addProperty("mfgBridgeID", serial);
        register.addProperty("LockID", state.lockId);
        register.addProperty("deviceModel", "coronado");
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        JsonObject second = new JsonObject();
        second.addProperty("LockID", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        second.addProperty("LockName", "Back Door");
        // The second lock is created in the same house, so the first lock's bridge is an option
        // for it.
        String secondLockId = state.api("POST", "locks/" + state.houseId, second).get("LockID").getAsString();
        state.startApp();

        Activity screen = Robolectric.buildActivity(ChooseWifiOptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseWifiOptionActivity.class)
                        .putExtra("com.brabefen.lock_extras_key", secondLockId)).setup().get();
        // Waits until the existing-bridge choice exists and is visible, since it appears only
        // after the screen has loaded.
        SignedInHouse.follow(screen, a -> a.findViewById(R.id.connect_to_exist_bridge) != null
                && a.findViewById(R.id.connect_to_exist_bridge).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.connect_to_exist_bridge).performClick();
        SignedInHouse.follow(screen, a -> SignedInHouse.shows(a.getWindow().getDecorView(), serial));
        // Rows are found by their text, and the click goes to the nearest ancestor with a
        // listener, because the text view itself usually has none.
        clickableAbove(textView(screen.getWindow().getDecorView(), serial)).performClick();
        // Continue stays disabled until a bridge is picked, so this wait also proves the pick
        // took.
        SignedInHouse.follow(screen, a -> a.findViewById(R.id.continue_button).isEnabled());
        screen.findViewById(R.id.continue_button).performClick();
        SignedInHouse.follow(screen, Activity::isFinishing);

        assertEquals(ChooseWifiOptionActivity.START_EXISTING_BRIDGE_SETUP, shadowOf(screen).getResultCode());
        assertEquals(bridgeId, shadowOf(screen).getResultIntent().getStringExtra(ChooseWifiOptionActivity.BRIDGE_ID));

        // The newer screen (the 400-series flow's built-in Wi-Fi step answers 2002) takes the
        // options from the server: a new bridge, or the house's bridge, which the owner picks.
        Activity options = Robolectric.buildActivity(ChooseWifiOptionsActivityV2.class,
                ChooseWifiOptionsActivityV2.Companion.createInstance(RuntimeEnvironment.getApplication(), secondLockId)).setup().get();
        String existing = options.getString(R.string.existing_bridge);
        SignedInHouse.follow(options, a -> SignedInHouse.shows(a.getWindow().getDecorView(), existing));
        // "Wi-Fi Bridge" is the new-bridge option, expected next to the existing one.
        assertTrue("a new bridge offered", SignedInHouse.shows(options.getWindow().getDecorView(), "Wi-Fi Bridge"));
        clickableAbove(textView(options.getWindow().getDecorView(), existing)).performClick();
        // This screen labels the bridge by its server ID, not by its serial.
        SignedInHouse.follow(options, a -> SignedInHouse.shows(a.getWindow().getDecorView(), bridgeId));
        clickableAbove(textView(options.getWindow().getDecorView(), bridgeId)).performClick();
        options.findViewById(R.id.continue_button).performClick();
        SignedInHouse.follow(options, Activity::isFinishing);
        assertEquals(ChooseWifiOptionsActivityV2.START_EXISTING_BRIDGE_SETUP, shadowOf(options).getResultCode());
        assertEquals(bridgeId, shadowOf(options).getResultIntent().getStringExtra(ChooseWifiOptionsActivityV2.BRIDGE_ID));
    }

    /**
     * Depth-first search in child order; returns the first text view whose text equals the given
     * text, or null if none does. contentEquals also matches styled text.
     */
    private static TextView textView(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks up the parents until one is not a View, which is where the window's root is reached. A
     * null view skips the loop, so the error message then ends in "null".
     */
    private static View clickableAbove(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        throw new AssertionError("nothing clickable above " + view);
    }
}
