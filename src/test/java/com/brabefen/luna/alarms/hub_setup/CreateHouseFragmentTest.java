/*
 * Opens the hub set-up activity, sends its nav host straight to the create-house screen and lays
 * the window out by hand so that the screen's first effects can run. It then types the signed-in
 * house's own name to get the taken-name message, and a new name to save. Success is checked by
 * polling the server's houses/mine endpoint over HTTP, sending the API key and the signed-in
 * token, until the reply holds "Beach Cabin".
 */
package com.brabefen.luna.alarms.hub_setup;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.navigation.fragment.NavHostFragment;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.NewHubSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hub set-up's create-house screen flags a name the user's houses already have, and a
 * house named there is made on the server for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class CreateHouseFragmentTest {

    @Test
    public void flagsATakenNameAndSavedNameMakesANewHouse() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Activity activity = Robolectric.buildActivity(NewHubSetupActivity.class,
                NewHubSetupActivity.createIntent(RuntimeEnvironment.getApplication(), "HUB0001", true)).setup().get();
        NavHostFragment host = (NavHostFragment) ((NewHubSetupActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.hub_setup_fragment);
        // Navigating by destination ID skips the set-up screens that lead to this one.
        host.getNavController().navigate(R.id.create_house);
        // As a device lays the new screen out before its first effects run (the screen asks for
        // focus on its name field, which the scaffold composes at measure time).
        host.getChildFragmentManager().executePendingTransactions();
        layOut(activity);

        // The name field is the last node that offers the set-text action.
        ComposeScreen.type(ComposeScreen.awaitLast(activity,
                n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), state.houseName);
        // state.houseName belongs to a house the user already has, so the taken-name message must
        // appear.
        ComposeScreen.await(activity, activity.getString(R.string.universal_house_name_exists));
        ComposeScreen.type(ComposeScreen.awaitLast(activity,
                n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "Beach Cabin");
        ComposeScreen.click(ComposeScreen.await(activity, activity.getString(R.string.save)));

        boolean made = false;
        // Polls up to 300 times; the quotes make the check match the JSON string "Beach Cabin"
        // exactly, not a longer name such as "Beach Cabin 2".
        for (int wait = 0; wait < 300 && !made; wait++) {
            ComposeScreen.step();
            made = houses(state).contains("\"Beach Cabin\"");
        }
        assertTrue("houses on the server: " + houses(state), made);
    }

    /**
     * Measures the decor view at exactly 1080 by 1920 pixels and lays it out at that size.
     */
    private static void layOut(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String houses(SignedInHouse state) throws Exception {
        // A plain GET; getInputStream throws an IOException for an error status, which fails the
        // test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(StartApp.server().url() + "users/houses/mine").openConnection();
        c.setRequestProperty("x-api-key", StartApp.API_KEY);
        c.setRequestProperty("x-access-token", state.token);
        try (java.io.InputStream in = c.getInputStream()) {
            // The whole reply is read as UTF-8 text, and the stream is closed by
            // try-with-resources.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
