/*
 * Builds the app's dynamic launcher shortcuts from the houses stored in the local database. init
 * is the entry point and keeps only houses the current user owns. It then clears all shortcuts,
 * publishes per-lock and per-doorbell shortcuts for a single house, or publishes one shortcut per
 * house. The create helpers turn houses, owned locks and doorbells into intents, and every intent
 * passes through markAsShortcut, which tags it with a fixed extra.
 */
package com.brabefen.luna.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.brabefen.luna.Injector;
import com.brabefen.luna.R;
import com.brabefen.luna.cameras.livestream.CameraLiveStreamActivity;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.ui.main.house.HouseActivity;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LunaShortcutManager {

    /**
     * Used as both the key and the value of the extra that markAsShortcut adds.
     */
    public static final String LAUNCHER_SELF_FIVE = "com.brabefen.luna.shortcuts:helloworld!";

    public final static Logger logger = LoggerFactory.getLogger(LunaShortcutManager.class);

    /**
     * For each doorbell, returns a three-intent back stack. The keychain screen starts as a new
     * cleared task, the house's doorbell view sits above it, and the live stream is on top. A
     * house without doorbells yields an immutable empty map.
     */
    public static Map<Doorbell, Intent[]> createDoorbellShortcuts(Context context, House house) {
        ArrayList<Doorbell> doorbells = house.houseDoorbells();
        if (doorbells.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Doorbell, Intent[]> shortcutMap = new HashMap<>(doorbells.size());
        for (int x = 0, len = doorbells.size(); x < len; x++) {
            Doorbell doorbell = doorbells.get(x);
            // The live-stream intent is stamped with the current time when the shortcut is built,
            // not when it is tapped.
            final Intent[] intents = new Intent[]{
                    markAsShortcut(new Intent(context, KeychainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)),
                    markAsShortcut(HouseActivity.createIntentToDoorbell(context, house.getHouseID())),
                    markAsShortcut(CameraLiveStreamActivity.Companion.createIntent(context, doorbell.getID(), doorbell.getHouseID(), System.currentTimeMillis()))
            };

            shortcutMap.put(doorbell, intents);
        }
        return shortcutMap;
    }

    /**
     * Sorts the caller's list in place with the standard comparator, then reverses it, and keeps
     * at most maxNumberOfShortcuts houses. For example, five houses with a limit of four lose the
     * one the comparator sorts first. The result is published as the dynamic shortcuts and also
     * returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static ArrayList<ShortcutInfo> createHouseShortcuts(Context context, List<House> houses, int maxNumberOfShortcuts) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // Lists of zero or one house are left untouched, including the singleton list that init
        // passes.
        if (houses.size() > 1) {
            Collections.sort(houses, House.STANDARD_HOUSE_COMPARATOR);
            Collections.reverse(houses);
        }
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>(maxNumberOfShortcuts);
        for (int x = 0, len = houses.size(); x < len && x < maxNumberOfShortcuts; x++) {
            final House house = houses.get(x);
            logger.debug("Added shortcut for {}", BrabeFenUtils.idLogHash(house.getHouseID()));
            // Shortcut IDs are "house" plus the house ID, so republishing a house reuses its ID.
            shortcuts.add(new ShortcutInfo.Builder(context, "house" + house.getHouseID())
                    .setIntent(markAsShortcut(HouseActivity.createIntent(context, house.getHouseID())))
                    .setShortLabel("Open " + house.getName())
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_appshortcut_house))
                    .build());
        }
        manager.setDynamicShortcuts(shortcuts);
        return shortcuts;
    }

    /**
     * Keeps only the locks the current user owns and maps each one to an intent that opens the
     * house screen at that lock, passing false as the last argument. Returns an immutable empty
     * map when no lock is owned.
     */
    public static Map<Lock, Intent> createLockShortcuts(Context context, House house) {
        ArrayList<Lock> locks = house.houseLocks();
        ArrayList<Lock> ownedLocks = new ArrayList<>();
        User user = User.currentUser();
        for (int x = 0, len = locks.size(); x < len; x++) {
            final Lock lock = locks.get(x);
            if (lock.hasOwner(user)) {
                ownedLocks.add(lock);
            }
        }
        if (ownedLocks.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<Lock, Intent> shortcutMap = new HashMap<>(ownedLocks.size());
        for (int x = 0, len = ownedLocks.size(); x < len; x++) {
            Lock lock = ownedLocks.get(x);
            shortcutMap.put(lock, markAsShortcut(HouseActivity.createIntent(context, house.getHouseID(), lock.getID(), false)));
        }
        return shortcutMap;
    }

    /**
     * Mutates and returns the same intent, forcing the VIEW action and adding the fixed extra, so
     * calls can be chained inline.
     */
    public static Intent markAsShortcut(final Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(LAUNCHER_SELF_FIVE, LAUNCHER_SELF_FIVE);
        return intent;
    }

    /**
     * The application context is used for the system service and for every intent built here, not
     * the caller's context.
     */
    public static void init(Context context) {
        final Context applicationContext = context.getApplicationContext();
        ShortcutManager manager = applicationContext.getSystemService(ShortcutManager.class);
        List<House> houses = Injector.getAppEntryPoint().houseRepository().housesFromDB();
        if (houses == null || houses.isEmpty()) {
            manager.removeAllDynamicShortcuts();
        } else {
            final User user = User.currentUser();
            final ArrayList<House> rightfulHouses = new ArrayList<>(houses.size());
            for (int x = 0, len = houses.size(); x < len; x++) {
                House house = houses.get(x);
                // Only houses the user is the calculated owner of count; if none remain, all
                // shortcuts are removed, just as when the database holds no houses.
                if (house.isCalculatedOwner(user)) {
                    rightfulHouses.add(house);
                }
            }
            final int numberOfHouses = rightfulHouses.size();
            int maxNumberOfShortcuts = manager.getMaxShortcutCountPerActivity();
            logger.debug("Maximum shortcuts allowed is {}", maxNumberOfShortcuts);
            logger.debug("Number of houses: {}", numberOfHouses);
            if (numberOfHouses == 0) {
                manager.removeAllDynamicShortcuts();
            } else if (numberOfHouses == 1) {
                final House defaultHouse = rightfulHouses.get(0);
                ArrayList<ShortcutInfo> shortcuts;
                Map<Lock, Intent> locks = createLockShortcuts(applicationContext, defaultHouse);
                // The size check counts every owned lock and doorbell, including unnamed ones the
                // loops below skip. With a limit of four, two locks plus one doorbell (three) get
                // per-device shortcuts, while three locks plus two doorbells (five) fall back to
                // one house shortcut.
                Map<Doorbell, Intent[]> doorbells = createDoorbellShortcuts(applicationContext, defaultHouse);
                //The number of camera shortcuts and lock shortcuts must not exceed maxNumberOfShortcuts
                if (locks.size() + doorbells.size() <= maxNumberOfShortcuts) {
                    shortcuts = new ArrayList<>(maxNumberOfShortcuts);
                    for (Map.Entry<Lock, Intent> entry : locks.entrySet()) {
                        Lock lock = entry.getKey();
                        // An unnamed lock gets no shortcut, because its name is the label.
                        if (TextUtils.isEmpty(lock.getName())) {
                            continue;
                        }
                        logger.debug("Added shortcut for lock {}", BrabeFenUtils.idLogHash(lock.getID()));
                        // The ID appends the lock's string form rather than its ID. Locks get rank
                        // 2 and doorbells rank 1.
                        shortcuts.add(new ShortcutInfo.Builder(applicationContext, "lock" + lock)
                                .setIntent(entry.getValue())
                                .setShortLabel(lock.getName())
                                .setRank(2)
                                .setIcon(Icon.createWithResource(applicationContext, R.drawable.ic_appshortcut_lock))
                                .build());
                    }
                    for (Map.Entry<Doorbell, Intent[]> entry : doorbells.entrySet()) {
                        Doorbell doorbell = entry.getKey();
                        if (TextUtils.isEmpty(doorbell.getName())) {
                            continue;
                        }
                        logger.debug("Added shortcut for camera {}", BrabeFenUtils.idLogHash(doorbell.getID()));
                        // Each doorbell shortcut carries the whole three-intent stack, so tapping
                        // it rebuilds the keychain and house screens beneath the stream.
                        shortcuts.add(new ShortcutInfo.Builder(applicationContext, "call" + doorbell)
                                .setIntents(entry.getValue())
                                .setShortLabel(doorbell.getName())
                                .setRank(1)
                                .setLongLabel("Watch Live Video - " + doorbell.getName())
                                .setIcon(Icon.createWithResource(applicationContext, R.drawable.ic_appshortcut_doorbell))
                                .build());
                    }
                } else {
                    // When there are too many devices, the sole house gets one shortcut;
                    // createHouseShortcuts publishes it, and the next line publishes it again.
                    shortcuts = createHouseShortcuts(applicationContext, Collections.singletonList(defaultHouse), maxNumberOfShortcuts);
                }
                manager.setDynamicShortcuts(shortcuts);
            } else {
                // Several owned houses get house shortcuts only, never lock or doorbell ones.
                manager.setDynamicShortcuts(createHouseShortcuts(applicationContext, rightfulHouses, maxNumberOfShortcuts));
            }
        }
    }

}
