package com.brabefen.luna.ui.settings.dualLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.settings.LockSettingsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * The owner pairs a lock of the house (primary) with a second lock of the house that can be a
 * secondary one and has a bridge, keeps "lock together" and "secure lock together" and turns
 * "unlock together" off; the server then holds a dual-lock group of the primary lock with the
 * second lock in it and the rules for locking and securing both ways, none for unlocking. De-linking
 * them from the lock's settings leaves the group the primary lock alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class RegisterDualLockActivityTest {

    @Test
    public void registeringPairsTheLocksWithTheChosenRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInHouse state = new SignedInHouse();
        String secondary = "5EC0" + state.lockId.substring(4);
        String primary = twoLocks(state, secondary);
        state.startApp();

        Activity screen = register(app, primary);
        await("the rules on the server", () -> !rules(state, primary).isEmpty());
        JsonObject group = state.api("GET", "groups?deviceId=" + primary + "&deviceType=lock&type=dualLocks", null)
                .getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals(primary, group.get("primaryDeviceId").getAsString());
        JsonObject second = group.getAsJsonArray("devices").get(1).getAsJsonObject();
        assertEquals(secondary, second.get("deviceId").getAsString());
        assertEquals(false, second.get("isPrimaryDevice").getAsBoolean());
        assertEquals(Set.of("lock " + primary + ">" + secondary, "lock " + secondary + ">" + primary,
                "secure " + primary + ">" + secondary, "secure " + secondary + ">" + primary), rules(state, primary));
        screen.finish();

        FragmentActivity settings = Robolectric.buildActivity(LockSettingsActivity.class, LockSettingsActivity.createIntent(app,
                Injector.getAppEntryPoint().lockRepository().lockFromDB(primary))).setup().get();
        click(settings, R.id.lock_settings_dual_lock);
        String tag = settings.getString(R.string.dual_lock_settings_linked_title);
        await("the linked locks' settings", () -> {
            Fragment shown = settings.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getView() != null && shown.getView().findViewById(R.id.dual_lock_setting_delinked_container).isEnabled();
        });
        settings.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.dual_lock_setting_delinked_container).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await("the group left with the primary lock alone", () -> devices(state, primary) == 1);
    }

    /**
     * Puts on the server a lock of the house that can be a secondary one (its ID given) and a
     * primary lock (a lock with a serial number, as the lock's settings screen needs), each with a
     * bridge; answers the primary lock's ID.
     */
    static String twoLocks(SignedInHouse state, String secondary) throws Exception {
        String serial = "S2" + System.nanoTime();
        JsonObject capabilities = new JsonObject();
        capabilities.addProperty("supportsDualLockSecondary", true);
        capabilities.addProperty("supportsSecureMode", true);
        StartApp.server().putDeviceCapabilities(serial, capabilities);
        JsonObject lock = new JsonObject();
        lock.addProperty("LockID", secondary);
        lock.addProperty("LockName", "Back Door");
        lock.addProperty("serialNumber", serial);
        state.api("POST", "locks/" + state.houseId, lock);
        // The primary lock: one with a serial number, as the lock's settings screen needs.
        JsonObject primaryCapabilities = new JsonObject();
        primaryCapabilities.addProperty("supportsDualLockPrimary", true);
        StartApp.server().putDeviceCapabilities("S1" + serial, primaryCapabilities);
        JsonObject primaryLock = new JsonObject();
        primaryLock.addProperty("LockName", "Side Door");
        primaryLock.addProperty("serialNumber", "S1" + serial);
        String primary = state.api("POST", "locks/" + state.houseId, primaryLock).get("LockID").getAsString();
        for (String lockId : new String[]{secondary, primary}) {
            JsonObject bridge = new JsonObject();
            bridge.addProperty("mfgBridgeID", "BR" + lockId.substring(0, 8));
            bridge.addProperty("LockID", lockId);
            bridge.addProperty("deviceModel", "coronado");
            state.api("POST", "bridges", bridge);
        }
        return primary;
    }

    /**
     * The pairing as the owner goes through it from the primary lock: the second lock chosen,
     * "lock together" and "secure lock together" kept and "unlock together" turned off.
     */
    static Activity register(Application app, String primary) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(RegisterDualLockActivity.class,
                RegisterDualLockActivity.createIntent(app, primary)).setup().get();
        click(screen, R.id.register_dual_lock_positive_button);
        await("the second lock offered", () -> {
            RecyclerView locks = screen.findViewById(R.id.choose_dual_lock_list);
            return locks != null && locks.isShown() && locks.getChildCount() == 1;
        });
        ((RecyclerView) screen.findViewById(R.id.choose_dual_lock_list)).getChildAt(0).performClick();
        await("the choice confirmed", () -> screen.findViewById(R.id.choose_dual_lock_positive_button).isEnabled());
        click(screen, R.id.choose_dual_lock_positive_button);
        await("the second lock's screen", () -> screen.findViewById(R.id.choose_dual_lock_list) == null);
        click(screen, R.id.register_dual_lock_positive_button);
        await("the settings of the two locks", () -> shown(screen, R.id.register_unlock_together_switch)
                && ((TextView) screen.findViewById(R.id.register_unlock_together_message)).getText().toString().contains("Back Door"));
        CompoundButton unlockTogether = screen.findViewById(R.id.register_unlock_together_switch);
        unlockTogether.setChecked(true); // as the screen's settings start: all on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        unlockTogether.setChecked(false);
        click(screen, R.id.register_dual_lock_setting_positive);

        return screen;
    }

    /** How many devices the primary lock's group has on the server. */
    private static int devices(SignedInHouse state, String primary) {
        try {
            return state.api("GET", "groups?deviceId=" + primary + "&deviceType=lock&type=dualLocks", null)
                    .getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("devices").size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The rules of the primary lock's group, as "event producer>consumer". */
    static Set<String> rules(SignedInHouse state, String primary) {
        Set<String> rules = new TreeSet<>();
        try {
            JsonArray groups = state.api("GET", "groups?deviceId=" + primary + "&deviceType=lock&type=dualLocks", null)
                    .getAsJsonArray("groups");
            if (groups.isEmpty()) return rules;
            String groupId = groups.get(0).getAsJsonObject().get("groupId").getAsString();
            for (JsonElement element : state.api("GET", "groups/" + groupId + "/rules", null).getAsJsonArray("rules")) {
                JsonObject rule = element.getAsJsonObject();
                rules.add(rule.get("producerEventType").getAsString() + " " + rule.get("producerId").getAsString()
                        + ">" + rule.get("consumerId").getAsString());
            }
        } catch (Exception e) {
            rules.clear();
        }
        return rules;
    }

    private static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown() && view.isEnabled();
    }

    private static void click(Activity screen, int id) throws InterruptedException {
        await(screen.getResources().getResourceEntryName(id), () -> shown(screen, id));
        screen.findViewById(id).performClick();
    }

    /**
     * Idles the main looper until the condition holds, failing after a minute; the looper's clock
     * moves on no faster than the wall clock.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() - start > 60_000) fail("not seen within a minute: " + what);
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 100)));
            last = now;
        }
    }
}
