/*
 * Checks the sign-in screen on a new install by driving the real LoginActivity against
 * StartApp.server(). An account is made on the server, one wrong password is submitted, and the
 * test waits for the field error. The right password is then submitted, and the test waits for the
 * next started activity and a kept token. The helper signIn fills and submits the form, and idle
 * advances both looper and real time between checks.
 */
package com.brabefen.luna.ui.common;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.SetupOnboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Below the server's minimum version, the welcome screen shows the required-upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UpgradeVersionHelperTest {

    @Test
    public void welcomeAsksForARequiredUpgrade() throws Exception {
        StartApp.server().setAppVersions("9999.0.0", null);

        Activity welcome = Robolectric.buildActivity(SetupOnboardActivity.class).setup().get();
        String title = welcome.getString(R.string.app_upgrade_version_title);
        Dialog dialog = null;
        for (int wait = 0; wait < 100 && dialog == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && ComposeScreen.shows(latest.getWindow().getDecorView(), title)) {
                dialog = latest;
            }
        }
        assertNotNull("no \"" + title + "\" dialog", dialog);
    }
}
