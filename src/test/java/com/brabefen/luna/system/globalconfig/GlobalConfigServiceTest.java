package com.brabefen.luna.system.globalconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brabefen.luna.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * At start the app asks the global-config host for its API host and stores it; a new host
 * restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class GlobalConfigServiceTest {

    @Test
    public void startStoresTheApiHostFromTheServerAndRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent command;
        // Drains the started services in order until one targets GlobalConfigService; other
        // services are skipped, and null means the queue ran out.
        do {
            command = shadowOf(app).getNextStartedService();
        } while (command != null && !GlobalConfigService.class.getName().equals(command.getComponent().getClassName()));
        assertNotNull("Luna.onCreate starts no GlobalConfigService", command);

        // startCommand with flags 0 and start ID 1 delivers the found intent to the newly created
        // service.
        Robolectric.buildService(GlobalConfigService.class, command).create().startCommand(0, 1);
        GlobalConfigManager stored = new GlobalConfigManager(app);
        for (int wait = 0; wait < 100 && stored.getGlobalConfig() == null; wait++) {
            Thread.sleep(100);
        }
        assertNotNull("no global config stored", stored.getGlobalConfig());
        assertEquals(StartApp.server().url(), stored.getGlobalConfig().getApi());

        int pid = android.os.Process.myPid();
        // The main looper is idled on each pass so that work posted to it can run; a killed
        // process in the shadow is how the restart shows.
        for (int wait = 0; wait < 50 && !ShadowProcess.wasKilled(pid); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the app did not restart on the new API host", ShadowProcess.wasKilled(pid));
    }
}
