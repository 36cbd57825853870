package com.brabefen.luna.dot.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.UniversalDeviceId;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.system.proxy.DeepLinkProxyActivity;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Dot settings of a lock list the NFC tag paired with it, and renaming it there renames it
 * on the server; the tag's link opens the house on that lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DotSettingsActivityTest {

    @Test
    public void renamesThePairedDotAndItsLinkOpensItsLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        // a lock of a model that takes Dots, as the server's catalogue knows it
        String serial = "DL" + System.nanoTime();
        JsonObject model = new JsonObject();
        JsonArray dots = new JsonArray();
        dots.add(UniversalDeviceId.DOT.getValue());
        model.add("supportedDots", dots);
        // The capabilities are keyed by serial, so they apply to the lock registered next with the
        // same serial; the nanoTime suffix gives each run its own serial.
        StartApp.server().putDeviceCapabilities(serial, model);
        JsonObject register = new JsonObject();
        register.addProperty("houseID", state.houseId);
        register.addProperty("serialNumber", serial);
        register.addProperty("LockName", "Porch Lock");
        // The lock ID comes from the server's reply; the Dot below and the final extra check both
        // depend on it.
        String lockId = state.api("POST", "locks", register).get("LockID").getAsString();
        // the tag the owner paired with the lock, as the app's dot set-up posts it
        JsonObject dot = new JsonObject();
        dot.addProperty("DotID", "D07A11CE");
        dot.addProperty("serialNumber", "DT1-000417");
        dot.addProperty("dotName", "Porch Dot");
        dot.addProperty("associatedDeviceType", "lock");
        dot.addProperty("associatedDeviceID", lockId);
        // Its associatedDeviceID is the lock ID from above, so this Dot is the one paired with
        // that lock.
        state.api("POST", "dots", dot);
        // Started only after both records exist on the server.
        state.startApp();

        Activity settings = Robolectric.buildActivity(DotSettingsActivity.class,
                DotSettingsActivity.Companion.createIntent(app, lockId, true)).setup().get();
        ComposeScreen.click(ComposeScreen.await(settings, "Porch Dot"));
        // awaitLast takes the last node that accepts text input, which here is the rename field.
        ComposeScreen.type(ComposeScreen.awaitLast(settings, node -> node.getConfig().contains(
                androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText())), "Garden Dot");
        ComposeScreen.click(ComposeScreen.await(settings, app.getString(R.string.all_save)));

        String name = null;
        // Polls up to 200 times, stepping the UI each time, until the server reports the new name;
        // if it never does, name keeps the last value read and the assertion below fails showing
        // it.
        for (int wait = 0; wait < 200 && !"Garden Dot".equals(name); wait++) {
            ComposeScreen.step();
            name = state.api("GET", "dots/D07A11CE", null).get("dotName").getAsString();
        }
        assertEquals("Garden Dot", name);

        // the phone reads the tag's link
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dotlink.example/dot?dotID=D07A11CE&sn=DT1-000417"))
                .setClass(app, DeepLinkProxyActivity.class);
        // follow starts from the proxy activity and returns the first activity the predicate
        // accepts, here a HouseActivity.
        Activity shown = SignedInHouse.follow(Robolectric.buildActivity(DeepLinkProxyActivity.class, link).setup().get(),
                a -> a instanceof HouseActivity);
        assertEquals(HouseActivity.class, shown.getClass());
        // The house screen must be opened on the Dot's lock, carried in the lock extra.
        assertEquals(lockId, shown.getIntent().getStringExtra(Lock.EXTRAS_KEY));
    }
}
