package com.brabefen.luna.ui.settings.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brabefen.luna.EncryptedDataType;
import com.brabefen.luna.GetEncryptDataUtil;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The debug screen's log button zips the app's logs, asks the server where to upload them
 * (logs/upload/url) and puts the archive there; the server keeps it for the user, and the screen
 * says the logs were uploaded. A class of its own: DebugActivityTest's start needs a signed-out
 * app, and the app's session (LunaConfig, its database) outlives a test method in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DebugActivityLogUploadTest {

    @Test
    public void logButtonUploadsTheZippedLogsWhereTheServerSaid() throws Exception {
        // This installation's key for the zipped logs, which the app reads from its settings.
        RuntimeEnvironment.getApplication().getSharedPreferences(GetEncryptDataUtil.PREFERENCES_NAME, 0).edit()
                .putString(GetEncryptDataUtil.PREFERENCE_PREFIX + EncryptedDataType.LOG_KEY.getValue(), "test-log-key").commit();
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();
        debug.findViewById(R.id.button_email_logs).performClick();
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() == toasts; i++) {
            ComposeScreen.step();
        }
        assertEquals("Logs uploaded", ShadowToast.getTextOfLatestToast());

        List<byte[]> uploaded = StartApp.server().uploadedLogs(state.userId);
        assertEquals(1, uploaded.size());
        File[] zips = debug.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("acme-logs-") && name.endsWith(".zip"));
        assertEquals(1, zips.length);
        assertArrayEquals("the server keeps the archive the app made", Files.readAllBytes(zips[0].toPath()), uploaded.get(0));
    }
}
