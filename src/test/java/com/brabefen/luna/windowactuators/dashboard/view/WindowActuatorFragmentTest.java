package com.brabefen.luna.windowactuators.dashboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.FragmentActivity;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.windowactuators.WindowSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.WindowActuatorRoutes;

/**
 * The window dashboard lists the system's windows, and opening one moves it on the server;
 * the window's new status, as its hub reports it on the system's channel, reaches its panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class WindowActuatorFragmentTest {

    @Test
    public void listsMyWindowAndOpensIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        WindowSystem windows = new WindowSystem(state, "Kitchen Window");

        // the app's own start (first sync) makes the signed-in user current, as on a device
        state.startApp();
        Activity house = Robolectric.buildActivity(HouseActivity.class,
                HouseActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
        ((FragmentActivity) house).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, WindowActuatorFragment.newInstance(windows.systemId, state.houseId))
                .commitNow();

        SemanticsNode window = ComposeScreen.await(house, "Kitchen Window");
        // From here frames only as the main looper's clock runs: the window's animation runs without end.
        ShadowChoreographer.setPaused(true);
        ComposeScreen.click(window);
        clickButtonOf(ComposeScreen.await(house, "Fully open"));
        for (int i = 0; i < 100 && !"open".equals(WindowActuatorRoutes.actuatorState(StartApp.server(), windows.actuatorSerial)); i++) {
            ComposeScreen.step();
        }
        assertEquals("open", WindowActuatorRoutes.actuatorState(StartApp.server(), windows.actuatorSerial));
        // Within the app's 45 s wait for the report, after which it would ask the server instead.
        for (int i = 0; i < 100 && ComposeScreen.find(house, ": Fully open") == null; i++) {
            ComposeScreen.step();
        }
        assertNotNull(ComposeScreen.find(house, ": Fully open"));
    }

    /** Clicks the round button a label is under: the nearest clickable node above it in its column. */
    private static void clickButtonOf(SemanticsNode label) throws InterruptedException {
        Rect at = label.getBoundsInRoot();
        float middle = (at.getLeft() + at.getRight()) / 2;
        SemanticsNode best = null;
        for (SemanticsNode node : label.getParent().getChildren()) {
            Rect bounds = node.getBoundsInRoot();
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && bounds.getLeft() <= middle && middle <= bounds.getRight()
                    && bounds.getBottom() <= at.getTop() + 1
                    && (best == null || bounds.getBottom() > best.getBoundsInRoot().getBottom())) {
                best = node;
            }
        }
        ComposeScreen.click(best);
    }
}
