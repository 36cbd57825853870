/*
 * Keeps one row of server-supplied feature flags and tuning values in the app settings database
 * and answers static queries against it. create turns a Gson JsonObject into a new model, fills
 * each column from its key or a fixed default, and hands it to an asynchronous save. Every
 * instance starts with the same primary key, so each save replaces the single stored row instead
 * of adding one. Each static accessor calls queryFromDB on every call, which selects that row or
 * falls back to a fresh instance. A value therefore only becomes visible after the queued write
 * has landed. The IntDef annotations name the allowed values for the integer mode and version
 * columns.
 */
package com.brabefen.luna.model.intermediary;

import com.brabefen.luna.database.AppSettingsDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.brabefen.luna.model.Lock;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.cache.SparseArrayBasedCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBFlow model caching is on with room for one entry, which matches the single row kept under
 * PRIMARY_KEY.
 */
@Table(database = AppSettingsDatabase.class, cachingEnabled = true, cacheSize = 1)
public class AppFeaturesModel extends BaseModel {
    private static final Logger LOG = LoggerFactory.getLogger(AppFeaturesModel.class);

    /**
     * Fixed key of the only row this class reads or writes: queryFromDB filters on it and every
     * new instance starts with it.
     */
    public static final int PRIMARY_KEY = 702757713;
    public static final ModelCache<AppFeaturesModel, SparseArray<AppFeaturesModel>> CACHE = new SparseArrayBasedCache<>(1);

    /**
     * Starts as PRIMARY_KEY on every instance, so saving a freshly built model overwrites the
     * stored row rather than inserting a second one.
     */
    @Column
    @PrimaryKey
    int feature = PRIMARY_KEY;

    @Column
    boolean fastBridgeHeliosEnabled;

    @Column
    boolean nsScanning;

    @Column
    String group;

    @Column
    boolean enforceOTA;
    
    @Column
    boolean autoUnlockWithRemoteOp;

    @Column
    boolean toggleBluetooth;

    @Column
    boolean displayAllPartners;

    @Column
    String mockHubId;

    @Column
    boolean inAppReview;

    @Column
    boolean pandoraSetupEnabled;

    @Column
    boolean pandoraShortTermSettingEnabled;

    @Column
    boolean pandoraSettingEnabled;

    @Column
    boolean pandoraOtaEnabled;

    /**
     * Sale text; isSaleEnabled treats both null and an empty string as no sale.
     */
    @Column
    String storesale;

    /**
     * create defaults this to 3, but a model returned by queryFromDB when no row exists holds 0.
     */
    @Column
    int vulcanReconnectAttempts;

    /**
     * Held in seconds; the create default of 35 reads back as 35000 from
     * getVulcanReconnectTimeoutMillis.
     */
    @Column
    int vulcanReconnectTimeout;

    @Column
    boolean isOrchestraEnabled;

    @Column
    boolean isDebugModeEnabled;

    @Column
    String debugWebViewUrl;

    @Column
    boolean isRemoteLockingUnlockingUsed;

    @Column
    boolean use3dots;

    @Column
    boolean supportDarkTheme;

    /**
     * Holds a LockSetupSyncMode value; the create default of 0 is SYNC_AFTER_FIRMWARE_UPDATE.
     */
    @Column
    int lockSetupSyncMode;

    @Column
    boolean integratedWifiSupport5GHz;

    /**
     * Holds a KeypadSettingVersion value; create defaults it to 1 (OLD), while the fallback model
     * with no stored row reads 0, which matches neither constant.
     */
    @Column
    int keypadSettingVersion;

    /**
     * Holds a LockCalibrationVersion value; it is 0 (OLD) both from the create default and in the
     * fallback model.
     */
    @Column
    int calibrationVersion;

    @Column
    boolean enableSettingEntryCodeFromLockSetup;

    @Column
    boolean enablePandoraFingerprint;

    @Column
    boolean enableCheckForBridgeIsOnline;

    @Column
    boolean enabledMarketingOptIn;

    @Column
    boolean enable400SeriesFingerprint;

    @Column
    boolean spike;

    @Column
    boolean enableInviteFingerprintOnly;

    @Column
    boolean universalDeviceSetup;

    /**
     * The annotation lets lint check assignments against OLD and V2; create defaults to 1 (OLD),
     * but the fallback model in queryFromDB reads 0.
     */
    @Column
    @DatabaseSyncVersion
    int databaseSyncVersion;

    @Column
    boolean enableCompleteCredential;

    @Column
    boolean enableRingtone;

    @Column
    boolean enableGatemanPrecaution;

    @Column
    boolean enableDeleteEmptyHouse;

    @Column
    boolean enablePalmScan;

    @Column
    boolean enableXMWiFiSetup;

    @Column
    boolean enableMultiFingerprint;

    @Column
    boolean enableVideoStreaming;

    @Column
    boolean enableLockSetupEntireFlow;

    @Column
    boolean enableAlarmSchedules;

    @Column
    boolean enableCameraSchedules;

    @Column
    boolean enablePermissionOrder;

    @Column
    boolean enableWiFiOTA;

    @Column
    boolean enableBridgeSetup;


    @Column
    boolean enableInAppMarketing;

    @Column
    boolean enableLockSubscription;

    @Column
    boolean enableNewEmailUpdate;

    @Column
    boolean enableNewCreatePassword;

    @Column
    boolean enableKeypadSetupFlow;

    /**
     * Source-retention IntDef, so it only guides lint and is absent at runtime; the values apply
     * to lockSetupSyncMode.
     */
    @IntDef({LockSetupSyncMode.SYNC_AFTER_FIRMWARE_UPDATE, LockSetupSyncMode.SYNC_BEFORE_FIRMWARE_UPDATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockSetupSyncMode {
        int SYNC_AFTER_FIRMWARE_UPDATE = 0;
        int SYNC_BEFORE_FIRMWARE_UPDATE = 1;
    }

    /**
     * Allowed values for databaseSyncVersion, checked by lint through the annotation on that
     * field.
     */
    @IntDef({DatabaseSyncVersion.OLD, DatabaseSyncVersion.V2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DatabaseSyncVersion {
        int OLD = 1;

        int V2 = 2;
    }

    /**
     * Builds the feature flags from the server response and stores them asynchronously.
     */
    public static void create(JsonObject object) {
        // A null response saves nothing, so the previously stored row and its values stay in
        // place.
        if (object == null) {
            return;
        }
        // A new instance, not the stored one, so any key missing from this response gets the
        // default given below rather than keeping the earlier stored value.
        AppFeaturesModel model = new AppFeaturesModel();
        // The two-argument getBoolean defaults to false, the same as the explicit false defaults
        // used below.
        model.fastBridgeHeliosEnabled = getBoolean(object, "fastbridge-helios");
        model.nsScanning = getBoolean(object, "nsScanning", false);
        model.group = getString(object, "group");
        model.storesale = getString(object, "storesale");
        model.vulcanReconnectAttempts = getInteger(object, "vulcanReconnectAttempts", 3);
        model.vulcanReconnectTimeout = getInteger(object, "vulcanReconnectTimeout", 35);
        model.isOrchestraEnabled = getBoolean(object, "orchestra", false);
        model.spike = getBoolean(object, "spike", false);
        model.isDebugModeEnabled = getBoolean(object, "debugmode", false);
        model.debugWebViewUrl = getString(object, "debugWebViewUrl");
        // Stored inverted: a missing disable-remote-aa key or false saves true, and true saves
        // false.
        model.isRemoteLockingUnlockingUsed = !getBoolean(object, "disable-remote-aa", false);
        model.use3dots = getBoolean(object, "use3dots", false);
        model.displayAllPartners = getBoolean(object, "displayAllPartners");
        model.supportDarkTheme = getBoolean(object, "supportDarkTheme");
        model.enforceOTA = getBoolean(object, "enforceOTA", false);
        model.toggleBluetooth = getBoolean(object, "toggleBluetooth", false);
        model.autoUnlockWithRemoteOp = getBoolean(object, "autoUnlockWithRemoteOp", false);
        model.lockSetupSyncMode = getInteger(object, "lockSetupSyncMode", 0);
        model.integratedWifiSupport5GHz = getBoolean(object, "integratedWifiSupport5GHz", false);
        model.keypadSettingVersion = getInteger(object, "keypadSettingVersion", 1);
        model.calibrationVersion = getInteger(object, "calibrationVersion", 0);
        model.mockHubId = getString(object, "mockHubId");
        model.pandoraSetupEnabled = getBoolean(object, "pandoraSetup", false);
        model.pandoraShortTermSettingEnabled = getBoolean(object, "pandoraShortTermSettingEnabled", false);
        model.pandoraSettingEnabled = getBoolean(object, "pandoraSettingEnabled", false);
        model.pandoraOtaEnabled = getBoolean(object, "pandoraOtaEnabled", false);
        model.enableSettingEntryCodeFromLockSetup = getBoolean(object, "enableSettingEntryCodeFromLockSetup", false);
        model.enablePandoraFingerprint = getBoolean(object, "enablePandoraFingerprint", false);
        model.enableCheckForBridgeIsOnline = getBoolean(object, "enableCheckForBridgeIsOnline", false);
        model.enabledMarketingOptIn = getBoolean(object, "enabledMarketingOptIn", false);
        model.enable400SeriesFingerprint = getBoolean(object, "enable400SeriesFingerprint", false);
        model.enableInviteFingerprintOnly = getBoolean(object, "enableInviteFingerprintOnly", false);
        model.inAppReview = getBoolean(object, "inAppReview", false);
        model.universalDeviceSetup = getBoolean(object, "universalDeviceSetup", false);
        model.databaseSyncVersion = getInteger(object, "databaseSyncVersion", 1);
        model.enableCompleteCredential = getBoolean(object, "enableCompleteCredential", false);
        model.enableRingtone = getBoolean(object, "enableRingtone", false);
        model.enableGatemanPrecaution = getBoolean(object, "enableGatemanPrecaution", false);
        model.enableDeleteEmptyHouse = getBoolean(object, "enableDeleteEmptyHouse", false);
        model.enablePalmScan = getBoolean(object, "enablePalmScan", false);
        model.enableXMWiFiSetup = getBoolean(object, "enableXMWiFiSetup", false);
        model.enableMultiFingerprint = getBoolean(object, "enableMultiFingerprint", false);
        model.enableVideoStreaming = getBoolean(object, "enableVideoStreaming", false);
        model.enableLockSetupEntireFlow = getBoolean(object, "enableLockSetupEntireFlow", false);
        model.enableAlarmSchedules = getBoolean(object, "enableAlarmSchedules", false);
        model.enableCameraSchedules = getBoolean(object, "enableCameraSchedules", false);
        model.enablePermissionOrder = getBoolean(object, "enablePermissionOrder", false);
        model.enableWiFiOTA = getBoolean(object, "enableWiFiOTA", false);
        model.enableBridgeSetup = getBoolean(object, "enableBridgeSetup", false);
        model.enableInAppMarketing = getBoolean(object, "enableInAppMarketing", false);
        model.enableLockSubscription = getBoolean(object, "enableLockSubscription", false);
        model.enableNewEmailUpdate = getBoolean(object, "enableNewEmailUpdate", false);
        model.enableNewCreatePassword = getBoolean(object, "enableNewCreatePassword", false);
        model.enableKeypadSetupFlow = getBoolean(object, "enableKeypadSetupFlow", false);
        LOG.debug("updating AppFeatures");
        // Goes through the overridden save, so the write is queued and the static getters may
        // still return the old row, or defaults, right after create returns.
        model.save();
    }

    public static int databaseSyncVersion() {
        return queryFromDB().databaseSyncVersion;
    }

    @Override
    public boolean save() {
        // Routes every save of this model through DBFlow's async wrapper, so the database write
        // happens in a transaction off the calling thread.
        return async().save();
    }

    public static boolean enableCheckForBridgeIsOnline() {
        return queryFromDB().enableCheckForBridgeIsOnline;
    }

    public static boolean enableCompleteCredential() {
        return queryFromDB().enableCompleteCredential;
    }

    public static int getLockSetupSyncMode() {
        return queryFromDB().lockSetupSyncMode;
    }

    public static boolean enableInAppMarketing() {
        return queryFromDB().enableInAppMarketing;
    }

    public static boolean enableXMWiFiSetup() {
        return queryFromDB().enableXMWiFiSetup;
    }

    public static boolean enableSettingEntryCodeFromLockSetup() {
        return queryFromDB().enableSettingEntryCodeFromLockSetup;
    }

    /**
     * Values for calibrationVersion, read through getLockCalibrationVersion; unlike the keypad and
     * database versions, OLD here is 0.
     */
    @IntDef({LockCalibrationVersion.OLD, LockCalibrationVersion.V2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockCalibrationVersion {
        int OLD = 0;
        int V2 = 1;
    }

    public static boolean isUniversalDeviceSetupEnabled() {
        return queryFromDB().universalDeviceSetup;
    }

    public static int getVulcanReconnectAttempts() {
        return queryFromDB().vulcanReconnectAttempts;
    }

    public static boolean isAutoUnlockWithRemoteOpEnabled() {
        return queryFromDB().autoUnlockWithRemoteOp;
    }

    public static int getVulcanReconnectTimeoutMillis() {
        // For example, 35 gives 35000; stored values above 2147483 seconds would overflow int.
        return queryFromDB().vulcanReconnectTimeout * 1000; // stored in seconds
    }

    public static boolean isNsScanning() {
        return queryFromDB().nsScanning;
    }

    public static boolean enforceOTA() {
        return queryFromDB().enforceOTA;
    }

    public static boolean readyForTrackingSpike() {
        return queryFromDB().spike;
    }

    public static boolean isDebugModeEnabled() {
        return queryFromDB().isDebugModeEnabled;
    }

    public static boolean toggleBluetooth() {
        return queryFromDB().toggleBluetooth;
    }

    public static String getDebugWebViewUrl() {
        return queryFromDB().debugWebViewUrl;
    }

    public static boolean isRemoteLockingUnlockingUsed() {
        return queryFromDB().isRemoteLockingUnlockingUsed;
    }

    public static boolean isDisplayAllPartnersEnabled() {
        return queryFromDB().displayAllPartners;
    }

    public static boolean useInAppReview() {
        return queryFromDB().inAppReview;
    }

    public static String getSaleText() {
        return queryFromDB().storesale;
    }

    public static boolean isPandoraSetupEnabled(){
        return queryFromDB().pandoraSetupEnabled;
    }

    public static boolean isPandoraShortTermSettingEnabled(){
        return queryFromDB().pandoraShortTermSettingEnabled;
    }

    public static boolean isPandoraSettingEnabled(){
        return queryFromDB().pandoraSettingEnabled;
    }

    public static boolean isPandoraOtaEnabled(){
        return queryFromDB().pandoraOtaEnabled;
    }

    public static boolean use3dots() {
        return queryFromDB().use3dots;
    }

    public static boolean isIntegratedWifiSupport5GHz() {
        return queryFromDB().integratedWifiSupport5GHz;
    }

    public static int getLockCalibrationVersion() {
        return queryFromDB().calibrationVersion;
    }

    public static String getMockHubId() {
        return queryFromDB().mockHubId;
    }

    public static boolean isEnable400SeriesFingerprint() {
        return queryFromDB().enable400SeriesFingerprint;
    }

    public static boolean isMarketingOptIn() {
        return queryFromDB().enabledMarketingOptIn;
    }

    public static boolean isEnableInviteFingerprintOnly() {
        return queryFromDB().enableInviteFingerprintOnly;
    }

    public static boolean isSaleEnabled() {
        // TextUtils.isEmpty is true for null and for "", so a missing storesale key and an empty
        // string both give false.
        return (!TextUtils.isEmpty(queryFromDB().storesale));
    }

    public static boolean isDayNightEnabled() {
        return queryFromDB().supportDarkTheme;
    }

    public static String getGroupName() {
        return queryFromDB().group;
    }

    public static boolean isOrchestraEnabled() {
        return queryFromDB().isOrchestraEnabled;
    }

    /**
     * Locks other than the first model always support the fast bridge; otherwise the server flag decides.
     */
    public static boolean isLockFastBridgeEnabled(Lock lock) {
        // Null capabilities do not count as the new platform, so the result then depends only on
        // fastBridgeHeliosEnabled. Because || short-circuits, the database is only queried when
        // capabilities are null or report the first model. The lock argument itself must be
        // non-null.
        boolean is_new_platform = lock.getCapabilities() != null && (lock.getCapabilities().isFirstAugustLock() == false);
        return  is_new_platform || queryFromDB().fastBridgeHeliosEnabled;
    }

    public static boolean isGatemanPrecaution() {
        return queryFromDB().enableGatemanPrecaution;
    }

    public static boolean isDeleteEmptyHouseEnabled() {
        return queryFromDB().enableDeleteEmptyHouse;
    }

    public static boolean isPalmScanEnabled() {
        return queryFromDB().enablePalmScan;
    }

    public static boolean isPandoraFingerprintEnabled() {
        return queryFromDB().enablePandoraFingerprint;
    }


    public static boolean isMultipleFingerprintEnabled() {
        return queryFromDB().enableMultiFingerprint;
    }

    public static boolean isRingtoneEnabled() {
        return queryFromDB().enableRingtone;
    }

    public static boolean isVideoStreamingEnabled() {
        return queryFromDB().enableVideoStreaming;
    }

    public static boolean isLockSetupEntireFlowEnabled() {
        return queryFromDB().enableLockSetupEntireFlow;
    }


    public static boolean isAlarmSchedulesEnabled() {
        return queryFromDB().enableAlarmSchedules;
    }

    public static boolean isCameraSchedulesEnabled() {
        return queryFromDB().enableCameraSchedules;
    }

    public static boolean isPermissionOrderEnabled() {
        return queryFromDB().enablePermissionOrder;
    }

    public static boolean isWiFiOTAEnabled() {
        return queryFromDB().enableWiFiOTA;
    }

    public static boolean isBridgeSetupEnabled() {
        return queryFromDB().enableBridgeSetup;
    }


    public static boolean isEnableNewEmailUpdate() {
        return queryFromDB().enableNewEmailUpdate;
    }

    public static boolean isEnableNewCreatePassword() {
        return queryFromDB().enableNewCreatePassword;
    }

    public static boolean isEnableKeypadSetupFlow() {
        return queryFromDB().enableKeypadSetupFlow;
    }

    public static boolean isEnableLockSubscription() {
        return queryFromDB().enableLockSubscription;
    }

    /**
     * Values for keypadSettingVersion; the create default of 1 matches OLD.
     */
    @IntDef({KeypadSettingVersion.OLD, KeypadSettingVersion.V2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeypadSettingVersion {
        int OLD = 1;
        int V2 = 2;
    }

    public static int keypadSettingVersion() {
        return queryFromDB().keypadSettingVersion;
    }

    /**
     * Returns the stored feature row, or a model with default values when none has been saved yet.
     */
    private static AppFeaturesModel queryFromDB() {
        // Matches only the fixed key, so at most the one row written by create is returned.
        AppFeaturesModel model = SQLite.select().from(AppFeaturesModel.class)
                .where(AppFeaturesModel_Table.feature.eq(Integer.valueOf(PRIMARY_KEY))).querySingle();
        // The fallback has Java defaults (false, 0, null) in every column, which differ in places
        // from create's defaults: vulcanReconnectAttempts is 0 instead of 3, and
        // isRemoteLockingUnlockingUsed is false instead of true.
        return model == null ? new AppFeaturesModel() : model;
    }

    private static boolean getBoolean(JsonObject object, String key) {
        return getBoolean(object, key, false);
    }

    /**
     * A JSON null arrives as a JsonNull element, not Java null, so it reaches getAsBoolean instead
     * of the default. Gson parses non-boolean primitives as text, so "true" gives true and 1 gives
     * false. Exceptions from other element types are not caught here and would end create before
     * save.
     */
    private static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        if (object != null) {
            JsonElement element = object.get(key);
            if (element != null) {
                return element.getAsBoolean();
            }
        }
        return defaultValue;
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, and it is
     * returned both for a missing key and for text that doesn't parse.
     */
    private static float getFloat(JsonObject object, String key) {
        String string = getString(object, key);
        if (string == null) {
            return Float.MIN_VALUE;
        }
        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            LOG.error("Error parsing key {} with value {}", key, string);
            return Float.MIN_VALUE;
        }
    }

    private static int getInteger(JsonObject object, String key, int defaultValue) {
        // has() is checked first, so a missing key returns defaultValue without reading any
        // element.
        if (object != null && object.has(key)) {
            JsonElement element = object.get(key);
            if (element != null) {
                try {
                    // Overwrites defaultValue only on success; a ClassCastException or
                    // IllegalStateException from Gson is logged and the default is kept. A
                    // fractional number is truncated, so 35.9 gives 35.
                    defaultValue = element.getAsInt();
                } catch (ClassCastException | IllegalStateException e) {
                    LOG.error(e.getLocalizedMessage());
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns the nested value only when it is a JSON object; a null object, a missing key or any
     * other type gives null.
     */
    private static JsonObject getJSON(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        return null;
    }

    private static String getString(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        if (element == null) {
            return null;
        }
        // Primitives come back as text, so the number 5 becomes "5"; a JSON null element is passed
        // to getAsString rather than mapped to Java null.
        return element.getAsString();
    }

    @Override
    @NonNull
    public String toString() {
        // Builds the text by plain concatenation, so null strings such as group or mockHubId print
        // as the word null.
        return "AppFeaturesModel{'feature=" + feature + "', fastBridgeHeliosEnabled='" + fastBridgeHeliosEnabled
                + "', nsScanning='" + nsScanning + "', group='" + group + "', vulcanReconnectAttempts='"
                + vulcanReconnectAttempts + "', vulcanReconnectTimeout='" + vulcanReconnectTimeout + "', storesale="
                + storesale + "', isOrchestraEnabled=" + isOrchestraEnabled + "', isDebugModeEnabled="
                + isDebugModeEnabled + "', debugWebViewUrl=" + debugWebViewUrl + "', remoteLockingUnlockingUsed="
                + isRemoteLockingUnlockingUsed + "', use3dots=" + use3dots + "', displayAllPartners="
                + displayAllPartners + "', supportDarkTheme=" + supportDarkTheme + "', enforceOTA=" + enforceOTA
                + "', toggleBluetooth=" + toggleBluetooth + "', lockSetupSyncMode=" + lockSetupSyncMode
                + "', integratedWifiSupport5GHz=" + integratedWifiSupport5GHz + "', keypadSettingVersion="
                + keypadSettingVersion + "', calibrationVersion=" + calibrationVersion + "', autoUnlockWithRemoteOp="
                + autoUnlockWithRemoteOp + "', pandoraShortTermSettingEnabled=" + pandoraShortTermSettingEnabled
                + "', pandoraSettingEnabled=" + pandoraSettingEnabled + "', mockHubId=" + mockHubId
                + "', enablePandoraFingerprint=" + enablePandoraFingerprint + "', enableCheckForBridgeIsOnline="
                + enableCheckForBridgeIsOnline + "', enabledMarketingOptIn=" + enabledMarketingOptIn
                + "', enable400SeriesFingerprint=" + enable400SeriesFingerprint + "', enableInviteFingerprintOnly="
                + enableInviteFingerprintOnly + "', inAppReview=" + inAppReview + "', universalDeviceSetup="
                + universalDeviceSetup + "', databaseSyncVersion=" + databaseSyncVersion
                + "', enableCompleteCredential=" + enableCompleteCredential + "', enableRingtone=" + enableRingtone
                + "', enableGatemanPrecaution=" + enableGatemanPrecaution + "', enableDeleteEmptyHouse="
                + enableDeleteEmptyHouse + "', enablePalmScan=" + enablePalmScan + "', enableXMWiFiSetup="
                + enableXMWiFiSetup + "', enableMultiFingerprint=" + enableMultiFingerprint + "', enableVideoStreaming="
                + enableVideoStreaming + "', enableLockSetupEntireFlow=" + enableLockSetupEntireFlow
                + "', enablePermissionOrder=" + enablePermissionOrder + "', enableWiFiOTA=" + enableWiFiOTA
                + "', enableBridgeSetup=" + enableBridgeSetup + "', enableInAppMarketing=" + enableInAppMarketing
                + "', enableLockSubscription=" + enableLockSubscription + "', enableNewEmailUpdate="
                + enableNewEmailUpdate + "', enableNewCreatePassword=" + enableNewCreatePassword
                + "', enableKeypadSetupFlow=" + enableKeypadSetupFlow + "'}";
    }
}
