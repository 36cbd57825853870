package com.brabefen.luna.system.proxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.settings.bridgeV2.BridgeSettingActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A settings deep link to a lock's bridge (host "settings", path "bridge", the lock's ID) opens
 * the settings of the bridge the server registered to that lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DeepLinkProxyActivityTest {

    @Test
    public void settingsLinkOpensTheLocksBridgeSettings() throws Exception {
        SignedInHouse state = new SignedInHouse();
        JsonObject register = new JsonObject();
        register.addProperty("mfgBridgeID", "BR" + state.lockId.substring(0, 8));
        register.addProperty("LockID", state.lockId);
        register.addProperty("deviceModel", "coronado");
        String bridgeId = state.api("POST", "bridges", register).get("bridgeID").getAsString();
        state.startApp();

        // The proxy takes the https scheme as well as the app's own one.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://settings/bridge?lockId=" + state.lockId))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkProxyActivity.class);
        Activity shown = SignedInHouse.follow(Robolectric.buildActivity(DeepLinkProxyActivity.class, link).setup().get(),
                a -> a instanceof BridgeSettingActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.lockName));
        assertEquals(BridgeSettingActivity.class, shown.getClass());
        assertEquals(bridgeId, shown.getIntent().getStringExtra(BridgeSettingActivity.EXTRA_BRIDGE_ID));
    }
}
