/*
 * Starts an alarm hub's installation guide from a bare host activity, takes the activity intent
 * that launch records, opens the web view screen with that intent and checks the address its web
 * view last loaded against the installation guide link.
 */
package com.brabefen.luna.alarms.AlarmCmsContent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.premium.PremiumWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The help for an alarm hub opens the hub's installation guide page in the app's web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AlarmCmsLauncherTest {

    @Test
    public void opensTheHubsInstallationGuide() throws Exception {
        // A plain Activity is enough as the launch context, because Robolectric records the
        // intents it starts instead of opening them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmCmsLauncher.Companion.launchCmsContent(host, "HUB12345678", CmsType.INSTALLATION_GUIDE, null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PremiumWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is handed to the web view activity as is, so whatever extras the
        // launcher put in it reach that screen.
        Activity page = Robolectric.buildActivity(PremiumWebviewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.premium_webview);
        assertEquals("the page the web view loads", AlarmCmsLinks.ALARM_HUB_INSTALLATION_GUIDE.getValue(), shadowOf(web).getLastLoadedUrl());
    }
}
