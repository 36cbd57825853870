/*
 * Keeps the app's settings, counters and timestamps in one app-private SharedPreferences file,
 * reached only through static getters and setters. init must run first. It opens the file, builds
 * the global-config manager and copies the stored set of mandatory-firmware serials into memory,
 * and most other methods dereference these static fields. Device success counters and doorbell
 * call totals are read and incremented here, with the key chosen from the lock type or camera
 * type. Several date getters write a default value the first time they find nothing stored. Most
 * writes use apply, and a few use commit so the value is on disk before returning.
 */
package com.brabefen.luna.constants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.promt.promo.PromoKey;
import com.brabefen.luna.system.globalconfig.GlobalConfig;
import com.brabefen.luna.system.globalconfig.GlobalConfigManager;
import com.brabefen.luna.utils.BrabeFenUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Manager class for all of Luna's consistent SharedPreferences get/set operations */
public final class Prefs {
    /**
     * Days subtracted from now when an unset promo request date is first read, so the seeded date
     * lies 25 days in the past.
     */
    public static final int INITIAL_SHIFT_TO_THE_PAST = 25;
    public static final int VERIFICATION_CODE_LENGTH = 6;
    /**
     * Default for an unset session id, so the first increaseAppSessionId returns 10001; the
     * flow-id counter defaults to ten times this, 100000.
     */
    public static final int INITIAL_SESSION_ID = 10000;
    /**
     * Created in init; getGlobalConfig throws NullPointerException if called before init.
     */
    public static GlobalConfigManager globalConfigManager;
    public static final Logger logger = LoggerFactory.getLogger(Prefs.class);
    /**
     * In-memory copy of the stored serial set: loaded once in init, read by
     * isFirmwareUpdateMandatory and saved whole by setFirmwareUpdateMandatory.
     */
    public static Set<String> mandatoryFirmwareUpdates;

    /**
     * Null until init runs; tests can assign it directly.
     */
    @VisibleForTesting public static SharedPreferences prefs;

    /** Must be called before use. */
    public static void init(Context context) {
        // The null check makes repeat calls no-ops, so a later call with another Context keeps the
        // first file, manager and set.
        if (prefs == null) {
            // Taking the application context keeps the handle from depending on the lifetime of
            // the passed context.
            prefs = context.getApplicationContext().getSharedPreferences("com.bradalia.luna", Context.MODE_PRIVATE);
            globalConfigManager = new GlobalConfigManager(context);
            // Copied into a new HashSet because the set returned by getStringSet must not be
            // modified; this key spelling must match the one used when saving in
            // setFirmwareUpdateMandatory.
            mandatoryFirmwareUpdates = new HashSet<>(prefs.getStringSet("manadatoryFirmwareUpdateList", Collections.emptySet()));
        }
    }

    public static void setChooseLock(boolean yesNo) {
        prefs.edit().putBoolean("debug.chooseLock", yesNo).apply();
    }

    public static boolean getChooseLock() {
        return prefs.getBoolean("debug.chooseLock", false);
    }

    /**
     * Passes a null device, which gives the summed lock counter for LOCK and KEYPAD and the Eagle
     * counter for DOORBELL.
     */
    public static int getSuccessfulDeviceOperations(AAEDeviceType type) {
        return getSuccessfulDeviceOperations(type, null);
    }

    /**
     * Reads the success counter for a device type; every counter defaults to 0 when unset, and a
     * type with no case returns 0.
     */
    public static int getSuccessfulDeviceOperations(AAEDeviceType type, @Nullable AAEDevice device) {
        switch (type) {
            case BRIDGE:
                return prefs.getInt("venus.operation.success", 0);
            case KEYPAD:
            case LOCK:
                if (device != null) {
                    // The lock type picks one of four counters, and unlisted types share opCount,
                    // matching the mapping used when incrementing.
                    switch (device.getAsLock().getType()) {
                        case UnityGen1:
                            return prefs.getInt("opCount5", 0);
                        case Callisto:
                            return prefs.getInt("opCount4", 0);
                        case Europa:
                            return prefs.getInt("opCount3", 0);
                        default:
                            return prefs.getInt("opCount", 0);
                    }
                } else {
                    // With no device, the lock/keypad figure is a sum of these four counters. For
                    // example, 2 + 3 + 4 + 1 returns 10.
                    return prefs.getInt("opCount", 0) + prefs.getInt("opCount3", 0) + prefs.getInt("opCount4", 0)
                            + prefs.getInt("opCount5", 0);
                }
            // With a device, the camera type picks the counter through getCallSuccessKey; with
            // none, only the success4 counter is returned, not a sum of both.
            case DOORBELL:
                if (device != null) {
                    return prefs.getInt(getCallSuccessKey(device.getAsDoorbell().getCameraType()), 0);
                } else {
                    return prefs.getInt("mars.callCount.success4", 0);
                }
        }
        return 0;
    }

    /**
     * Maps the three Eagle camera types to the success4 key and every other camera type to
     * success3.
     */
    public static String getCallSuccessKey(Doorbell.CameraType cameraType) {
        switch (cameraType) {
            case EagleIndoor:
            case EagleOutdoor:
            case EagleDoorbell:
                return "mars.callCount.success4";
            default:
                return "mars.callCount.success3";
        }
    }

    /**
     * Same split as getCallSuccessKey, so each camera family keeps its success and total counters
     * side by side.
     */
    public static String getCallTotalKey(Doorbell.CameraType cameraType) {
        switch (cameraType) {
            case EagleIndoor:
            case EagleOutdoor:
            case EagleDoorbell:
                return "mars.callCount.total4";
            default:
                return "mars.callCount.total3";
        }
    }

    /**
     * Reads the current value through getSuccessfulDeviceOperations with the same device, so the
     * read and the write use the same key, then stores it plus one; BRIDGE shares one counter
     * whatever the device.
     */
    public static void incrementSuccessfulDeviceOperations(AAEDeviceType type, @Nullable AAEDevice device) {
        switch (type) {
            case BRIDGE:
                prefs.edit().putInt("venus.operation.success", getSuccessfulDeviceOperations(type, device) + 1).apply();
                break;
            case KEYPAD:
            case LOCK:
                // Only lock devices are counted; a LOCK or KEYPAD call with a null or non-lock
                // device changes nothing.
                if (device != null && device.isLock()) {
                    String key;
                    switch (device.getAsLock().getType()) {
                        case Europa:
                            key = "opCount3";
                            break;
                        case Callisto:
                            key = "opCount4";
                            break;
                        case UnityGen1:
                            key = "opCount5";
                            break;
                        default:
                            key = "opCount";
                            break;
                    }

                    // Example: a Callisto lock with opCount4 at 7 stores 8.
                    prefs.edit().putInt(key, getSuccessfulDeviceOperations(type, device) + 1).apply();

                    // Both dates are written only on the first counted lock operation and kept
                    // afterwards, since 0 is the unset value.
                    if (getLockInstallDate() == 0L) {
                        setLockInstallDate(System.currentTimeMillis());
                    }

                    if (getLockFirstSuccessfulOperationDate() == 0L) {
                        setLockFirstSuccessfulOperationDate(System.currentTimeMillis());
                    }
                }
                break;
            case DOORBELL:
                // Needs an actual doorbell device; otherwise no counter changes.
                if (device != null && device.isDoorbell()) {
                    prefs.edit()
                            .putInt(getCallSuccessKey(device.getAsDoorbell().getCameraType()),
                                    getSuccessfulDeviceOperations(type, device) + 1)
                            .apply();
                }
                break;
        }
    }

    /**
     * Returns the stored total, repairing it first. An unset total reads as -1 and is seeded from
     * the success counter. A total smaller than the success count is raised to match. Example:
     * total 5 and successful 7 stores and returns 7. A null or non-doorbell device returns 0.
     */
    public static int getTotalDoorbellCalls(@NonNull Doorbell device) {
        if (device != null && device.isDoorbell()) {
            int total = prefs.getInt(getCallTotalKey(device.getCameraType()), -1);
            if (total == -1) {
                total = getSuccessfulDeviceOperations(AAEDeviceType.DOORBELL, device);
                setTotalDoorbellCalls(device, total);
                return total;
            }

            // The -1 default means an unset success counter never exceeds an existing total.
            int successful = prefs.getInt(getCallSuccessKey(device.getCameraType()), -1);
            if (successful > total) {
                setTotalDoorbellCalls(device, successful);
                return successful;
            }
            return total;
        }
        return 0;
    }

    /**
     * Overwrites the total under the key chosen by camera type.
     */
    public static void setTotalDoorbellCalls(Doorbell device, int number) {
        prefs.edit().putInt(getCallTotalKey(device.getCameraType()), number).apply();
    }

    /**
     * Goes through getTotalDoorbellCalls so a missing or lagging total is repaired before adding
     * one. Example: no total and 3 successes seeds 3, then stores 4.
     */
    public static void incrementTotalDoorbellCalls(Doorbell doorbell) {
        if (doorbell != null && doorbell.isDoorbell()) {
            setTotalDoorbellCalls(doorbell, getTotalDoorbellCalls(doorbell) + 1);
        }
    }

    /**
     * Each default-favorite flag below starts false, and its setter can only store true.
     */
    public static boolean getLockWasDefaultFavorite() {
        return prefs.getBoolean("com.brabefen.luna.ui.common.dashboard.lock", false);
    }

    public static void setLockWasDefaultFavorite() {
        prefs.edit().putBoolean("com.brabefen.luna.ui.common.dashboard.lock", true).apply();
    }

    public static boolean getCameraWasDefaultFavorite() {
        return prefs.getBoolean("com.brabefen.luna.ui.common.dashboard.camera", false);
    }

    public static void setCameraWasDefaultFavorite() {
        prefs.edit().putBoolean("com.brabefen.luna.ui.common.dashboard.camera", true).apply();
    }

    public static boolean getAlarmHubWasDefaultFavorite() {
        return prefs.getBoolean("com.brabefen.luna.ui.common.dashboard.device", false);
    }

    public static void setAlarmHubWasDefaultFavorite() {
        prefs.edit().putBoolean("com.brabefen.luna.ui.common.dashboard.device", true).apply();
    }

    public static boolean getAlarmDeviceWasDefaultFavorite() {
        return prefs.getBoolean("com.brabefen.luna.ui.common.dashboard.hub", false);
    }

    public static void setAlarmDeviceWasDefaultFavorite() {
        prefs.edit().putBoolean("com.brabefen.luna.ui.common.dashboard.hub", true).apply();
    }

    public static boolean getSecurityAreaWasDefaultFavorite() {
        return prefs.getBoolean("com.brabefen.luna.ui.common.dashboard.area", false);
    }

    public static void setSecurityAreaWasDefaultFavorite() {
        prefs.edit().putBoolean("com.brabefen.luna.ui.common.dashboard.area", true).apply();
    }

    public static boolean isLockCapabilitiesSynced() {
        return prefs.getBoolean("lockCapsSynced", false);
    }

    /** @param synced defaults to `false` */
    public static void setLockCapabilitiesSynced(boolean synced) {
        prefs.edit().putBoolean("lockCapsSynced", synced).apply();
    }

    /** @return a stable UUID, generated and stored on first use. */
    public static String getInstallID() {
        String id = prefs.getString("installID", null);
        if (id == null) {
            setInstallID(UUID.randomUUID().toString());
        }
        return prefs.getString("installID", null);
    }

    @SuppressLint("ApplySharedPref")
    public static void setInstallID(String id) {
        // commit writes synchronously on the calling thread; the lint warning about it is
        // suppressed.
        prefs.edit().putString("installID", id).commit();
    }

    @Nullable
    public static String getEngId() {
        return prefs.getString("debug.engId", null);
    }

    public static void setEngId(String engId) {
        prefs.edit().putString("debug.engId", engId).apply();
    }

    /**
     * The debug toggles that follow default to false and save with apply unless they use commit.
     */
    public static boolean getRemoteLogStaging() {
        return prefs.getBoolean("debug.remotelogging", false);
    }

    public static void setRemoteLogStaging(boolean onOff) {
        prefs.edit().putBoolean("debug.remotelogging", onOff).apply();
    }

    public static void setDisableFirmwareUpdates(boolean enable) {
        prefs.edit().putBoolean("debug.disableFirmwareUpdates", enable).apply();
    }

    public static boolean getDisableFirmwareUpdates() {
        return prefs.getBoolean("debug.disableFirmwareUpdates", false);
    }

    public static boolean getShowToast() {
        return prefs.getBoolean("debug.showToast", false);
    }

    public static void setShowToast(boolean showToast) {
        prefs.edit().putBoolean("debug.showToast", showToast).apply();
    }

    public static boolean getForceOffline() {
        return prefs.getBoolean("debug.forceOffline", false);
    }

    public static void setForceOffline(boolean forceOffline) {
        prefs.edit().putBoolean("debug.forceOffline", forceOffline).apply();
    }

    public static boolean getDebugNativeAuthenticationDisabled() {
        return prefs.getBoolean("debug.nativeAuthenticationDisabled", false);
    }

    public static void setDebugNativeAuthenticationDisabled(boolean disabled) {
        // Saved with commit, so the flag is on disk before the method returns.
        prefs.edit().putBoolean("debug.nativeAuthenticationDisabled", disabled).commit();
    }

    public static boolean getLogServerResponses() {
        return prefs.getBoolean("debug.logServerResponses", false);
    }

    public static void setLogServerResponses(boolean logServerResponses) {
        prefs.edit().putBoolean("debug.logServerResponses", logServerResponses).apply();
    }

    public static boolean getZhugeLiveDebug() {
        return prefs.getBoolean("debug.zhugeLiveDebug", false);
    }

    public static void setZhugeLiveDebug(boolean zhugeLiveDebug) {
        prefs.edit().putBoolean("debug.zhugeLiveDebug", zhugeLiveDebug).apply();
    }

    @Nullable
    public static GlobalConfig getGlobalConfig() {
        // Delegates to the manager created in init; the result may be null.
        return globalConfigManager.getGlobalConfig();
    }

    @SuppressLint("ApplySharedPref")
    public static void setIsGlobalConfigDisabled(boolean disabled) {
        // Saved with commit, so the flag is on disk before the method returns.
        prefs.edit().putBoolean("debug.globalConfigDisabled", disabled).commit();
    }

    public static boolean getIsGlobalConfigDisabled() {
        return prefs.getBoolean("debug.globalConfigDisabled", false);
    }

    /**
     * Returns the override stored by setApiRoot if there is one, otherwise the production root
     * passed in.
     */
    public static String getApiRoot(String prodRoot) {
        return prefs.getString("debug.apiRoot", prodRoot);
    }

    public static void setApiRoot(String apiRoot) {
        prefs.edit().putString("debug.apiRoot", apiRoot).apply();
    }

    public static boolean getAutoUnlockDeveloperMode() {
        return prefs.getBoolean("auto.unlock.developer.mode", false);
    }

    public static void setAutoUnlockDeveloperMode(boolean enabled) {
        prefs.edit().putBoolean("auto.unlock.developer.mode", enabled).apply();
    }

    public static void setInterruptionAutoUnlockPromptTimestamp(long timestamp) {
        prefs.edit().putLong("interruption.auto.unlock.prompt.timestamp", timestamp).apply();
    }

    public static long getInterruptionAutoUnlockPromptTimestamp() {
        return prefs.getLong("interruption.auto.unlock.prompt.timestamp", 0L);
    }

    /**
     * The tooltip flags default to true, so a tip shows until a setter stores false; the Boolean
     * setters throw NullPointerException on a null argument when it is unboxed.
     */
    public static boolean getShowDetectionTooltip() {
        return prefs.getBoolean("camera.detection.setting.show.tooltip", true);
    }

    public static void setShowDetectionTooltip(Boolean show) {
        prefs.edit().putBoolean("camera.detection.setting.show.tooltip", show).apply();
    }

    public static boolean getCameraDisplayModeGrid() {
        return prefs.getBoolean("camera.display.mode.setting.grid", false);
    }

    public static void setCameraDisplayMode(Boolean modeGrid) {
        prefs.edit().putBoolean("camera.display.mode.setting.grid", modeGrid).apply();
    }

    public static boolean getShowPrivacyTooltip() {
        return prefs.getBoolean("camera.privacy.setting.show.tooltip", true);
    }

    public static void setShowPrivacyTooltip(Boolean show) {
        prefs.edit().putBoolean("camera.privacy.setting.show.tooltip", show).apply();
    }

    /**
     * Reads false until setShouldShowAvrUpsell stores true.
     */
    public static boolean shouldShowAvrUpsell() {
        return prefs.getBoolean("doorbell.avr.shown", false);
    }

    public static void setShouldShowAvrUpsell(boolean show) {
        prefs.edit().putBoolean("doorbell.avr.shown", show).apply();
    }

    @Nullable
    public static String getMessageToken() {
        return prefs.getString("refreshedToken", null);
    }

    public static void setMessageToken(String token) {
        prefs.edit().putString("refreshedToken", token).apply();
    }

    /**
     * Epoch milliseconds; 0 means unset, which incrementSuccessfulDeviceOperations checks before
     * writing this once.
     */
    public static void setLockInstallDate(long installDate) {
        prefs.edit().putLong("installDate", installDate).apply();
    }

    public static long getLockInstallDate() {
        return prefs.getLong("installDate", 0L);
    }

    public static void setLockFirstSuccessfulOperationDate(long operationDate) {
        prefs.edit().putLong("lock.firstSuccessfulOperationDate", operationDate).apply();
    }

    public static long getLockFirstSuccessfulOperationDate() {
        return prefs.getLong("lock.firstSuccessfulOperationDate", 0L);
    }

    /**
     * Stamps the promo's own key and the shared promo.request key with the same current time, so
     * the no-argument getter reflects the latest request of any promo.
     */
    public static void setLastPromoRequestDate(PromoKey key) {
        long now = System.currentTimeMillis();
        prefs.edit().putLong(key.key, now).putLong("promo.request", now).apply();
    }

    public static DateTime getLastPromoRequestDate(PromoKey key) {
        // An unset promo is seeded with now minus 25 days, and the shared key is overwritten with
        // that same date even if it was already set.
        if (prefs.getLong(key.key, 0L) == 0L) {
            long date = DateTime.now().minusDays(INITIAL_SHIFT_TO_THE_PAST).getMillis();
            prefs.edit().putLong(key.key, date).putLong("promo.request", date).apply();
        }
        return new DateTime(prefs.getLong(key.key, 0L));
    }

    /** On first read, the stored date is initialized to a point in the past. */
    public static DateTime getLastPromoRequestDate() {
        // Seeds only the shared key; for example, the first call returns a date 25 days before
        // now.
        if (prefs.getLong("promo.request", 0L) == 0L) {
            long date = DateTime.now().minusDays(INITIAL_SHIFT_TO_THE_PAST).getMillis();
            prefs.edit().putLong("promo.request", date).apply();
        }
        return new DateTime(prefs.getLong("promo.request", 0L));
    }

    /**
     * Stores an arbitrary time under the promo's key, which getLastPromoRequestDate(key) then
     * returns; the shared key is left alone.
     */
    public static void doNotShowPromo(PromoKey key, long time) {
        prefs.edit().putLong(key.key, time).apply();
    }

    public static DateTime getLastRatingRequestDate() {
        // Unlike the promo dates, an unset rating date is seeded with the current time, not a past
        // one.
        if (prefs.getLong("amazon.request", 0L) == 0L) {
            long now = DateTime.now().getMillis();
            prefs.edit().putLong("amazon.request", now).apply();
        }
        return new DateTime(prefs.getLong("amazon.request", 0L));
    }

    /**
     * Returns the stored milliseconds so the caller holds the same value that was saved.
     */
    public static long setLastRatingRequestDate() {
        long now = System.currentTimeMillis();
        prefs.edit().putLong("amazon.request", now).apply();
        return now;
    }

    public static void setLastInAppReviewRequestDate() {
        prefs.edit().putLong("google.play.review.request", System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 until setLastInAppReviewRequestDate has run.
     */
    public static long getLastInAppReviewRequestDate() {
        return prefs.getLong("google.play.review.request", 0L);
    }

    public static boolean shouldAskForLunaFeedback() {
        return prefs.getBoolean("luna.askForFeedback", true);
    }

    public static void setAskForLunaFeedback(boolean askForLunaFeedback) {
        prefs.edit().putBoolean("luna.askForFeedback", askForLunaFeedback).apply();
    }

    /**
     * Each per-type feedback flag defaults to true; a type with no case returns false.
     */
    public static boolean shouldAskForDeviceFeedback(AAEDeviceType type) {
        switch (type) {
            case LOCK:
                return prefs.getBoolean("askForFeedback", true);
            case KEYPAD:
                return prefs.getBoolean("mercury.askForFeedback", true);
            case BRIDGE:
                return prefs.getBoolean("venus.askForFeedback", true);
            case DOORBELL:
                return prefs.getBoolean("mars.askForFeedback", true);
        }
        return false;
    }

    /**
     * A type with no case writes nothing.
     */
    public static void setAskForDeviceFeedback(AAEDeviceType type, boolean toggle) {
        switch (type) {
            case LOCK:
                prefs.edit().putBoolean("askForFeedback", toggle).apply();
                break;
            case KEYPAD:
                prefs.edit().putBoolean("mercury.askForFeedback", toggle).apply();
                break;
            case BRIDGE:
                prefs.edit().putBoolean("venus.askForFeedback", toggle).apply();
                break;
            case DOORBELL:
                prefs.edit().putBoolean("mars.askForFeedback", toggle).apply();
                break;
        }
    }

    public static void setUpgradeTargetVersion(String upgradeTargetVersion) {
        prefs.edit().putString("upgrade.target.version", upgradeTargetVersion).apply();
    }

    @Nullable
    public static String getUpgradeTargetVersion() {
        return prefs.getString("upgrade.target.version", null);
    }

    public static void setUpgradeIgnoreOrLaterTime(long upgradeIgnoreOrLaterTime) {
        prefs.edit().putLong("upgrade.later.time", upgradeIgnoreOrLaterTime).apply();
    }

    public static long getUpgradeIgnoreOrLaterTime() {
        return prefs.getLong("upgrade.later.time", 0L);
    }

    public static boolean getMigrateLocalDatabase() {
        // Defaults to true, so migration is requested until false is stored.
        return prefs.getBoolean("migrate.local.database", true);
    }

    public static void setMigrateLocalDatabase(boolean shouldMigrate) {
        prefs.edit().putBoolean("migrate.local.database", shouldMigrate).apply();
    }

    public static int increaseAppSessionId() {
        // Reads through getAppSessionId, so an unset id starts from 10000 and the first result is
        // 10001.
        int sessionId = getAppSessionId() + 1;
        prefs.edit().putInt("session.id", sessionId).apply();
        return sessionId;
    }

    public static int getAppSessionId() {
        return prefs.getInt("session.id", INITIAL_SESSION_ID);
    }

    /**
     * The key is the prefix joined to the lock id, so each lock has its own snooze; -1 means none
     * stored, and the setters are annotated to take at least 1.
     */
    public static long getBatteryAlertSnoozeForLock(@NonNull Lock lock) {
        return prefs.getLong("lowBatteryAlertSnooze".concat(lock.getID()), -1L);
    }

    public static long getBatteryExtremelyLowAlertSnoozeForLock(@NonNull Lock lock) {
        return prefs.getLong("extremelyLowBatteryAlertSnooze".concat(lock.getID()), -1L);
    }

    public static void setBatteryAlertSnoozedForLock(@NonNull Lock lock, @IntRange(from = 1) long snoozeTime) {
        prefs.edit().putLong("lowBatteryAlertSnooze".concat(lock.getID()), snoozeTime).apply();
    }

    public static void setBatteryExtremelyLowAlertSnoozedForLock(@NonNull Lock lock, @IntRange(from = 1) long snoozeTime) {
        prefs.edit().putLong("extremelyLowBatteryAlertSnooze".concat(lock.getID()), snoozeTime).apply();
    }

    public static void setCheckUserRegion(boolean checkUserRegion) {
        prefs.edit().putBoolean("check.user.region", checkUserRegion).apply();
    }

    public static boolean isCheckUserRegion() {
        // Defaults to true until false is stored.
        return prefs.getBoolean("check.user.region", true);
    }

    /**
     * Keypads and door position sensors share the dialog_update_ prefix, so a keypad and a sensor
     * with the same id read and write one flag.
     */
    public static void setShownUpdateDialogFor(Keypad keypad, boolean shownDialog) {
        prefs.edit().putBoolean("dialog_update_" + keypad.getID(), shownDialog).apply();
    }

    public static boolean getShownUpdateDialogFor(Keypad keypad) {
        return prefs.getBoolean("dialog_update_" + keypad.getID(), false);
    }

    public static void setShownUpdateDialogFor(DoorPositionSensor keypad, boolean shownDialog) {
        prefs.edit().putBoolean("dialog_update_" + keypad.getID(), shownDialog).apply();
    }

    public static boolean getShownUpdateDialogFor(DoorPositionSensor keypad) {
        return prefs.getBoolean("dialog_update_" + keypad.getID(), false);
    }

    public static int increaseFlowIdLockEventTracking() {
        // Starts from the 100000 default, so the first call returns 100001.
        int flowId = getFlowIdLockEventTracking() + 1;
        prefs.edit().putInt("flow.id.lock.event.tracking", flowId).apply();
        return flowId;
    }

    public static int getFlowIdLockEventTracking() {
        return prefs.getInt("flow.id.lock.event.tracking", INITIAL_SESSION_ID * 10);
    }

    public static boolean isFirmwareUpdateMandatory(String lockSerial) {
        // Checks only the in-memory set built in init, not the file.
        return mandatoryFirmwareUpdates.contains(lockSerial);
    }

    public static void setFirmwareUpdateMandatory(String lockSerial, boolean isEntrySet) {
        // add and remove return true only when the set changes, so nothing is logged or saved for
        // adding a serial already present or removing one that is absent.
        boolean wasInSet = isEntrySet ? mandatoryFirmwareUpdates.add(lockSerial) : mandatoryFirmwareUpdates.remove(lockSerial);
        if (wasInSet) {
            // The serial is logged as a hash through idLogHash.
            logger.debug("Saving change to mandatory firmware update entry for {} {}", BrabeFenUtils.idLogHash(lockSerial), isEntrySet);
            // The whole set is saved under the same key that init loads.
            prefs.edit().putStringSet("manadatoryFirmwareUpdateList", mandatoryFirmwareUpdates).apply();
        }
    }

    /**
     * Returns null before any set and after clearCameraBeingOnboarded removes the key.
     */
    public static @Nullable String getCameraBeingOnboarded() {
        return prefs.getString("camera.onboarding.for.cleanup", null);
    }

    public static void setCameraBeingOnboarded(@NotNull String cameraId) {
        logger.debug("Storing onboarding camera for potential cleanup: {}", cameraId);
        prefs.edit().putString("camera.onboarding.for.cleanup", cameraId).apply();
    }

    public static void clearCameraBeingOnboarded() {
        prefs.edit().remove("camera.onboarding.for.cleanup").apply();
    }

    /**
     * Returns null before any set and after clearCameraHouseBeingOnboarded removes the key.
     */
    public static @Nullable String getCameraHouseBeingOnboarded() {
        return prefs.getString("camera.house.onboarding.for.cleanup", null);
    }

    public static void setCameraHouseBeingOnboarded(@NonNull String houseId) {
        logger.debug("Storing onboarding camera-house for potential cleanup: {}", houseId);
        prefs.edit().putString("camera.house.onboarding.for.cleanup", houseId).apply();
    }

    public static void clearCameraHouseBeingOnboarded() {
        prefs.edit().remove("camera.house.onboarding.for.cleanup").apply();
    }

    /**
     * Defaults to true, so the tip shows until false is stored.
     */
    public static boolean showCameraReorderingTipsContent() {
        return prefs.getBoolean("camera.content.reordering.tips", true);
    }

    public static void setShowCameraReorderingTipsContent(boolean prefsStatus) {
        prefs.edit().putBoolean("camera.content.reordering.tips", prefsStatus).apply();
    }

    /**
     * Its key differs from the content tip's key, so each screen keeps a separate flag.
     */
    public static boolean showCameraReorderingTipsDashboard() {
        return prefs.getBoolean("camera.dashboard.reodering.tips", true);
    }

    public static void setShowCameraReorderingTipsDashboard(boolean prefsStatus) {
        prefs.edit().putBoolean("camera.dashboard.reodering.tips", prefsStatus).apply();
    }

    public static void logout() {
    }
}
