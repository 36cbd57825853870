package com.brabefen.luna.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.lock.BluetoothSettingsLock;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.function.BooleanSupplier;

import standin.ble.StandInLock;

/**
 * On a lock with no master code, the master-code screen offers an empty code; the code the
 * user enters and saves is set and committed in the lock's master slot over Bluetooth, which
 * ends the lock's "master code not set" state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class MasterCodeSettingActivityTest {

    @Test
    public void savingAMasterCodeCommitsItOnTheLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("masterPinSlot", 65518);
        capabilities.addProperty("pinLengthMin", 4);
        capabilities.addProperty("pinLengthMax", 8);
        StandInLock bolt = BluetoothSettingsLock.onTheAir(state, app, capabilities);
        bolt.masterCodeSlot = 65518;
        bolt.lockState = "Master code not set";

        Activity screen = Robolectric.buildActivity(MasterCodeSettingActivity.class,
                MasterCodeSettingActivity.createIntent(app, bolt.lockId)).setup().get();
        View save = screen.findViewById(R.id.manage_master_code_save);
        EditText code = screen.findViewById(R.id.master_code_editText);
        await(() -> save.getVisibility() == View.VISIBLE);
        assertEquals("", code.getText().toString());

        // The first tap brings up the keyboard, which covers the lower half of the window.
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View content = ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0);
        keyboardCovers(content, content.getRootView().getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();

        code.setText("246813");
        save.performClick();
        await(screen::isFinishing);
        assertTrue("the screen closes once the lock took the code", screen.isFinishing());
        assertEquals("246813", bolt.keyCodes.get(65518));
        assertEquals("Locked", bolt.lockState);
    }

    /** The soft keyboard comes up over the given height: the visible display shrinks by it. */
    private static void keyboardCovers(View view, int height) {
        Display display = ShadowDisplay.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        shadowOf(display).setHeight(size.y - height);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int wait = 0; wait < 200 && !condition.getAsBoolean(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
