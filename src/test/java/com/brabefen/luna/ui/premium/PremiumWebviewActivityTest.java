/*
 * Turns the server's premium offer on before signing in, opens KeychainActivity, waits for the
 * drawer's Premium item to become visible, selects it and catches the started
 * PremiumWebviewActivity intent. The expected URL is rebuilt from the server's base url and the
 * management token the server returns.
 */
package com.brabefen.luna.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.CloudVideoRoutes;

/**
 * With the premium offer available on the server, the drawer's Premium item opens the
 * subscription-management page with the user's management token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class PremiumWebviewActivityTest {

    @Test
    public void drawerPremiumOpensTheManagementPage() throws Exception {
        CloudVideoRoutes.offerPremium(StartApp.server(), true);
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Activity keychain = Robolectric.buildActivity(KeychainActivity.class).setup().get();

        NavigationView drawer = keychain.findViewById(R.id.navigation_view);
        MenuItem item = drawer.getMenu().findItem(R.id.menu_item_premium);
        // Waits up to 30 s of wall clock, each round advancing the main looper 100 ms and sleeping
        // 50 ms, for the item to be shown.
        for (long end = System.currentTimeMillis() + 30_000; !item.isVisible() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("the drawer offers Premium", item.isVisible());
        // Runs the item's action as a drawer tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.menu_item_premium, 0);

        Intent opened = null;
        // Each pass takes one started intent off the queue; intents for other activities are
        // dropped, so only a PremiumWebviewActivity launch ends the wait.
        for (long end = System.currentTimeMillis() + 30_000; opened == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(PremiumWebviewActivity.class.getName())) {
                opened = next;
            }
        }
        assertNotNull("the Premium page is opened", opened);
        // Fetched after the launch, so the URL check relies on the server giving the same token on
        // this second request.
        String token = state.api("GET", "users/tokens/subscription-management", null).get("token").getAsString();
        assertEquals(StartApp.server().url() + "premium/devices/?manageToken=" + token,
                opened.getStringExtra("com.brabefen.luna.url"));
    }
}
