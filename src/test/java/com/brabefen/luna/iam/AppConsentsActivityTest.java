package com.brabefen.luna.iam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.compose.ui.semantics.SemanticsProperties;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The marketing consents screen shows the news-and-offers consent the user has not given;
 * switching it on gives it on the server, beside the consents given before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AppConsentsActivityTest {

    @Test
    public void switchingNewsAndOffersOnGivesThatConsent() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The user gave the e-mail marketing consent before, and no other.
        JsonObject legal = new JsonObject();
        JsonArray given = new JsonArray();
        given.add("marketing");
        legal.add("optional", given);
        state.api("PUT", "users/me/legal", legal);

        Activity screen = Robolectric.buildActivity(AppConsentsActivity.class).setup().get();
        ComposeScreen.await(screen, screen.getString(R.string.news_and_offers_title));
        ComposeScreen.click(ComposeScreen.awaitLast(screen, node -> node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())));
        ComposeScreen.await(screen, screen.getString(R.string.saved_message));

        // Not given any more: only the tips-and-tricks consent.
        assertEquals("[\"app-targeted-tips-and-tricks\"]", state.api("GET", "users/me/legal", null).get("optional").toString());
    }
}
