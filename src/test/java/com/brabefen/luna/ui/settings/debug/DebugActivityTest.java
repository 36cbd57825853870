/*
 * Checks the debug screen with a signed-out app, then the start screen it changes, then a
 * signed-in start. The test opens the debug screen, waits for its V2 switch, turns it off and lets
 * the main looper settle; it then checks that the landing page leads to
 * BrabeFenSetupOnboardingActivity. Only after that does SignedInHouse sign a user in with the
 * debugmode feature on, so the second start reaches the keychain with its drawer.
 */
package com.brabefen.luna.ui.settings.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.SetupOnboardActivity;
import com.brabefen.luna.ui.firstRun.onboarding.BrabeFenSetupOnboardingActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.startup.LandingPage;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The debug menu's switches show their words, and turning the V2 account set-up off makes the
 * app's start open the legacy onboarding; in debug mode the drawer's environment item shows the API root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DebugActivityTest {

    @Test
    public void debugMenuSwitchesV2OffAndDrawerShowsTheApiRoot() throws Exception {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        CompoundButton v2Off = debug.findViewById(R.id.disable_account_setup_v2);
        // Each pass advances the looper's clock 100 ms and sleeps 50 ms of wall time, so the wait
        // gives up after about 10 s of looper time.
        for (int wait = 0; wait < 100 && v2Off.getVisibility() != View.VISIBLE; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The switch must be visible and unchecked before the click below; only then does the
        // click turn V2 off.
        assertTrue("the V2 switch is shown with the stored flag (off)", v2Off.getVisibility() == View.VISIBLE && !v2Off.isChecked());
        assertEquals(debug.getString(R.string.debug_menu_disable_account_setup_v2), v2Off.getText().toString());
        assertEquals(debug.getString(R.string.debug_menu_forced_upgrade_check),
                ((CompoundButton) debug.findViewById(R.id.debug_enable_upgrade_version)).getText().toString());

        v2Off.performClick();
        // Gives the switch's change 500 ms of looper time to run before the landing page reads the
        // setting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The follow stops at either onboarding screen, so a wrong branch fails the assertion
        // below with the screen's name rather than waiting out the follow.
        Activity start = SignedInHouse.follow(Robolectric.buildActivity(LandingPage.class).setup().get(),
                a -> a instanceof BrabeFenSetupOnboardingActivity || a instanceof SetupOnboardActivity);
        assertTrue("the start opened " + start, start instanceof BrabeFenSetupOnboardingActivity);

        // Signed in, in debug mode, the drawer's environment item shows the API root.
        StartApp.server().setAppFeature("debugmode", true);
        SignedInHouse house = new SignedInHouse();
        // The follow waits for the house name as well, which shows that the signed-in data has
        // arrived.
        Activity keychain = SignedInHouse.follow(Robolectric.buildActivity(LandingPage.class).setup().get(),
                a -> a instanceof KeychainActivity && SignedInHouse.shows(a.getWindow().getDecorView(), house.houseName));
        MenuItem environment = ((NavigationView) keychain.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.menu_item_environment);
        assertTrue("the drawer shows the environment in debug mode", environment.isVisible());
        assertTrue(environment.getTitle() + "", environment.getTitle().toString().endsWith("\n" + StartApp.server().url()));
    }
}
