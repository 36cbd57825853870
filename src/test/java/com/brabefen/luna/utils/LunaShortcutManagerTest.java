/*
 * Checks that the signed-in owner's lock turns up as a dynamic launcher shortcut labelled with the
 * lock name, and that the shortcut's intent opens a HouseActivity showing that lock. The app is
 * started, then ShortcutManager's dynamic shortcuts are polled while the main looper's clock
 * advances. The matching shortcut's intent builds the activity. SignedInHouse.follow receives that
 * activity with a predicate that accepts a HouseActivity showing the lock name.
 */
package com.brabefen.luna.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** After the first sync the launcher offers the owner's lock as a shortcut, and it opens that lock's house. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LunaShortcutManagerTest {

    @Test
    public void ownedLockGetsALauncherShortcutThatOpensIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        state.startApp();
        ShortcutManager launcher = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        ShortcutInfo lockShortcut = null;
        // At most 200 passes, each advancing the looper 100 ms and sleeping 50 ms: up to 20 s of
        // looper time and 10 s of wall time.
        for (int wait = 0; wait < 200 && lockShortcut == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            for (ShortcutInfo shortcut : launcher.getDynamicShortcuts()) {
                // getShortLabel returns a CharSequence, so contentEquals compares its characters
                // whatever its concrete type. If several shortcuts match, the last one wins.
                if (state.lockName.contentEquals(shortcut.getShortLabel())) {
                    lockShortcut = shortcut;
                }
            }
        }
        // The message lists every dynamic shortcut, so a failure shows what the launcher did get.
        assertNotNull("a shortcut labelled " + state.lockName + " among " + launcher.getDynamicShortcuts(), lockShortcut);

        Activity opened = SignedInHouse.follow(Robolectric.buildActivity(HouseActivity.class, lockShortcut.getIntent()).setup().get(),
                a -> a instanceof HouseActivity && SignedInHouse.shows(a.getWindow().getDecorView(), state.lockName));
        assertTrue("the shortcut's screen " + opened + " shows " + state.lockName,
                SignedInHouse.shows(opened.getWindow().getDecorView(), state.lockName));
    }
}
