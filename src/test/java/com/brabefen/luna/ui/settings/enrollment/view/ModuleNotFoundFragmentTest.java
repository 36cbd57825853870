package com.brabefen.luna.ui.settings.enrollment.view;

import static com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivityTest.await;
import static com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivityTest.lockWithModule;
import static com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivityTest.moduleStatus;
import static com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivityTest.open;
import static com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivityTest.tap;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ble.StandInLock;

/**
 * The module enrolment's error path: the user says the module is installed, but the lock reports none; the flow
 * shows the Bluetooth error and enrolls nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class ModuleNotFoundFragmentTest {

    @Test
    public void aModuleTheLockDoesNotReportIsNotFound() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Type 0 goes into the lock's moduleType; lockWithModule still sets moduleStatus to 2 and
        // returns only once the first sync is over.
        StandInLock bolt = lockWithModule(state, 0); // no module
        ModuleEnrollmentActivity screen = open(bolt);
        tap(screen, R.id.my_module_is_installed_btn);
        // The expected text is read from resources, so the wait compares against exactly what the
        // screen would show.
        String error = RuntimeEnvironment.getApplication().getString(R.string.module_config_ble_error);
        await("the Bluetooth error", () -> {
            TextView desc = screen.findViewById(R.id.module_config_desc);
            // contentEquals compares the shown CharSequence, which need not be a String; isShown
            // rules out text set on a hidden view.
            return desc != null && desc.isShown() && error.contentEquals(desc.getText());
        });
        // A null moduleMode means no enrollment command reached the lock.
        assertNull(bolt.moduleMode);
        // moduleStatus gives null when the server's lock record has no "module" object.
        assertNull(moduleStatus(state, bolt));
    }
}
