/*
 * Opens the app settings screen, clicks its preload video switch once, and checks two things: the
 * stored config flag flips, and the flavor text under the switch reads the string for the new
 * state.
 */
package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app settings switch for live video on a ring is saved and explained. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class AppSettingsActivityTest {

    @Test
    public void preloadVideoSwitchIsSaved() {
        Luna.getApp().initToLevel(2); // as the landing page does before it opens a screen
        // The flag is read before the screen opens, so the expectations below hold whichever value
        // it starts from.
        boolean before = LunaConfig.getConfig().isVideoInNotificationEnabled();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class,
                AppSettingsActivity.Companion.createIntent(Luna.getApp())).setup().get();

        settings.findViewById(R.id.appsettings_preload_video_switch).performClick();

        assertEquals(!before, LunaConfig.getConfig().isVideoInNotificationEnabled());
        // If the flag started false, the click turns it on and the text must read
        // live_video_on_doorbell_ringing. If it started true, the text must read
        // live_video_until_user_answer.
        assertEquals(settings.getString(before ? R.string.live_video_until_user_answer : R.string.live_video_on_doorbell_ringing),
                ((TextView) settings.findViewById(R.id.appsettings_preload_video_flavor)).getText().toString());
    }
}
