package com.brabefen.luna.system.globalconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Global config: a config from the service is stored, and only a new API host counts as a change
 * (the change the service broadcasts and the app restarts on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalConfigManagerTest {

    @Test
    public void onlyNewApiHostIsAChange() {
        GlobalConfigManager manager = new GlobalConfigManager(RuntimeEnvironment.getApplication());
        assertNull(manager.getGlobalConfig());

        assertTrue(manager.saveGlobalConfig(new GlobalConfig("https://127.0.0.1:8443/")));
        assertFalse(manager.saveGlobalConfig(new GlobalConfig("https://127.0.0.1:8443/")));
        assertTrue(manager.saveGlobalConfig(new GlobalConfig("https://localhost:8443/")));
        assertEquals("https://localhost:8443/", manager.getGlobalConfig().getApi());
    }
}
