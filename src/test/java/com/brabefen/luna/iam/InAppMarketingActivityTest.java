/*
 * Exercises the in-app marketing path end to end under Robolectric. The server flag and two
 * campaigns are seeded before the app starts. The test then watches the keychain screen's drawer
 * until its campaigns entry shows, and feeds the intent that entry starts into a fresh campaigns
 * activity. Tapping one campaign must start an activity on that campaign's link. The server must
 * then record a read time for it, which the test polls for.
 */
package com.brabefen.luna.iam;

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
import com.brabefen.luna.onboard.ComposeScreen;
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

import standin.server.MarketingRoutes;

/**
 * With in-app marketing switched on on the server, the drawer of the synced app offers the
 * campaigns; the campaigns screen lists the user's campaigns from the server, and tapping one opens
 * its link and marks it read on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, qualifiers = "w411dp-h2000dp")
public class InAppMarketingActivityTest {

    @Test
    public void drawerOpensCampaignsAndTappingOneOpensItsLinkAndMarksItRead() throws Exception {
        // Set before signing in and starting the app, so the flag is already on the server when
        // the app reads its features.
        StartApp.server().setAppFeature("enableInAppMarketing", true);
        SignedInHouse state = new SignedInHouse();
        // Only this campaign's ID is kept; it is the one tapped and checked for a read time, while
        // the second only has to be listed.
        String campaignId = MarketingRoutes.addCampaign(StartApp.server(), state.userId, "tips_and_tricks",
                "Auto-lock saves time", "Let the door lock itself behind you.", "https://example.com/tips/auto-lock");
        MarketingRoutes.addCampaign(StartApp.server(), state.userId, "info",
                "Guests at the door", "Send a guest an entry code.", "https://example.com/info/guests");
        state.startApp();
        Activity keychain = Robolectric.buildActivity(KeychainActivity.class).setup().get();

        NavigationView drawer = keychain.findViewById(R.id.navigation_view);
        MenuItem item = drawer.getMenu().findItem(R.id.menu_item_in_app_marketing);
        // Waits up to 30 s of wall time for the item to show, idling 100 ms of the main looper's
        // clock per turn so posted work runs, plus a short real sleep for background work.
        for (long end = System.currentTimeMillis() + 30_000; !item.isVisible() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("the drawer offers the campaigns", item.isVisible());
        // performIdentifierAction runs the item's handler as a tap would; idling the looper
        // afterwards lets the start request reach the shadow application.
        drawer.getMenu().performIdentifierAction(R.id.menu_item_in_app_marketing, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity removes the start it returns, so the later call finds the
        // campaign's link rather than this screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InAppMarketingActivity.class.getName(), opened.getComponent().getClassName());

        // The recorded intent is reused, so the campaigns screen gets whatever extras the drawer
        // put on it.
        Activity campaigns = Robolectric.buildActivity(InAppMarketingActivity.class, opened).setup().get();
        ComposeScreen.await(campaigns, "Guests at the door");
        ComposeScreen.click(ComposeScreen.await(campaigns, "Auto-lock saves time"));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the campaign's link is opened", link);
        assertEquals("https://example.com/tips/auto-lock", link.getDataString());
        // The read mark reaches the server asynchronously, so readAt is polled for up to 30 s,
        // stepping the UI, until it is non-null.
        for (long end = System.currentTimeMillis() + 30_000;
             MarketingRoutes.readAt(StartApp.server(), state.userId, campaignId) == null && System.currentTimeMillis() < end; ) {
            ComposeScreen.step();
        }
        assertNotNull("the campaign is read on the server", MarketingRoutes.readAt(StartApp.server(), state.userId, campaignId));
    }
}
