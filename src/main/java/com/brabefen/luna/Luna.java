/*
 * Brings the app up in stages when the process starts. It configures the databases, runs a pending
 * config migration, then climbs an init ladder (BASE, then BACKGROUND_OPERATION) from onCreate;
 * FULL is reached only when some caller asks initToLevel for it. Each stage first runs the stage
 * below it, all under one shared lock, and records its progress in its own AtomicBoolean. Two
 * process-lifecycle observers track app sessions, reload the app features, and switch the alarm
 * listeners and the data stream between foreground and background. It also installs the global
 * RxJava error policy and supplies the WorkManager configuration.
 */
package com.brabefen.luna;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenEncryption;
import com.brabefen.ble2.BrabeFenEncryptionV2;
import com.brabefen.luna.alarms.AlarmStatusTracker;
import com.brabefen.luna.ble2.AlarmOnlineHandshakeCallback;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.ble2.OnlineHandshakeCallbacks;
import com.brabefen.luna.brandproxy.GoogleServiceCheckDelegate;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.database.AppSettingsDatabase;
import com.brabefen.luna.database.DatabaseSyncProxy;
import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.database.LocationDatabase;
import com.brabefen.luna.database.ModelDatabase;
import com.brabefen.luna.database.RemoteLogDatabase;
import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.model.FcmTokenInfo;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.AppFeaturesModel_Table;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter;
import com.brabefen.luna.performance.PerformanceHelper;
import com.brabefen.luna.performance.TraceHelper;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.ActivityBackStackTracker;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.PrivacyConsentInitiatorDelegate;
import com.brabefen.luna.system.globalconfig.GlobalConfigService;
import com.brabefen.luna.system.notifications.TokenRegistrationWorker;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.APIKeyUtilKt;
import com.brabefen.luna.utils.CustomUncaughtExceptionHandler;
import com.brabefen.luna.utils.NotificationHelper;
import com.brabefen.luna.utils.RootedDeviceHelper;
import com.brabefen.util.ThreadUtil;
import com.quabevan.BrabeFen;
import com.google.gson.JsonObject;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.uber.autodispose.AutoDisposePlugins;
import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.android.AutoDisposeAndroidPlugins;

import dagger.hilt.android.HiltAndroidApp;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.RxActivityResult;

/*
 * Application class; performs the startup initialization of the libraries and app code.
 */
@HiltAndroidApp
public class Luna extends LunaBaseApplication implements Configuration.Provider {
    public static final Logger logger = LoggerFactory.getLogger(Luna.class);

    /**
     * The single monitor for initCommonBase, initBackgroundWakeup, initFullUi and
     * getCurrentInitLevel. Java monitors are reentrant, so initFullUi can hold it while calling
     * initBackgroundWakeup, which in turn calls initCommonBase.
     */
    public static final Object initLock = new Object();
    /**
     * Each flag has three states: null means the level never started, false means it started but
     * has not finished, and true means it finished. The init methods return early on any non-null
     * value, so a level that threw partway stays false and is never retried.
     */
    public AtomicBoolean fullInitDone;
    public AtomicBoolean backgroundInitDone;
    public AtomicBoolean commonInitDone;

    /**
     * Assigned only in initFullUi. The alarm observer that calls it on resume and pause is
     * registered after this assignment.
     */
    public AlarmStatusTracker alarmStatusTracker;
    public NotificationHelper notificationHelper;


    /**
     * Starts at construction time and is overwritten on every process-level onStart by
     * AppSessionObserver.
     */
    public long appStartTimestamp = System.currentTimeMillis();
    public JsonObject appFeatures = new JsonObject();
    /**
     * Starts at 0, so the first onStart in a process measures its gap from 0 and not from a real
     * stop.
     */
    public Long lastStopTimestamp = 0l;
    /**
     * Compared in AppSessionObserver.onStart against the seconds between the last stop and the new
     * start.
     */
    public final Long sessionTimeoutSeconds = 1800L; // 30mins

    // Hilt classes
    @Inject
    public HiltWorkerFactory workerFactory;
    /**
     * Like the other injected fields, this is filled by Hilt during super.onCreate(), so it must
     * not be read before that call.
     */
    @Inject
    public RemoteConfigDelegate remoteConfig;
    @Inject
    public GoogleServiceCheckDelegate googleServiceCheckDelegate;
    @Inject
    public CrashlyticsHelper crashlyticsHelper;
    @Inject
    public PerformanceHelper performanceHelper;
    @Inject
    public RootedDeviceHelper rootedDeviceHelper;
    @Inject
    public PrivacyPolicyConsentHelper privacyPolicyConsentHelper;
    @Inject
    public PrivacyConsentInitiatorDelegate privacyConsentInitiatorDelegate;

    /**
     * Set in onCreate after the phoenix-process check. It stays null before onCreate and inside a
     * phoenix process.
     */
    public static Luna instance;

    public static Luna getApp() {
        return instance;
    }

    /*
    * SCHEMA MIGRATION
    *
    * Runs before the init sequence when migrationPending is set: keeps the access token
    * and current user ID, recreates the LunaConfig table and clears the stored app features.
    */
    public boolean migrationPending = false;
    /**
     * Reads the token and user ID before deleteTable and writes them back after it, so a logged-in
     * user survives the table recreation. The flag is cleared on both success and failure, so the
     * migration is tried at most once per process. It has to run after FlowManager.init and before
     * initCommonBase, which reads the same token and user ID.
     */
    public final void migrateLunaConfig() {
        try {
            if (migrationPending) {
                LunaConfig cfg = LunaConfig.getConfig();
                String accessToken = cfg.getAccessToken();
                String currentUser = cfg.getCurrentUserID();

                cfg.deleteTable();

                // empty cache
                AppFeaturesModel.CACHE.clear();

                // Deletes only the row whose feature column equals AppFeaturesModel.PRIMARY_KEY.
                // Other rows are left alone.
                SQLite.delete(AppFeaturesModel.class)
                        .where(AppFeaturesModel_Table.feature.eq(AppFeaturesModel.PRIMARY_KEY))
                        .execute();

                cfg.setAccessToken(accessToken);
                cfg.setCurrentUserID(currentUser);

                migrationPending = false;
            }
        } catch (Exception e) {
            logger.error("Error migrating LunaConfig", e);
            migrationPending = false;
        }
    }

    /*
    * Lifecycle observer that records the start/stop timestamps, loads the app features
    * on start and starts a new app session once the session timeout has passed.
    */
    public static class AppSessionObserver implements DefaultLifecycleObserver {
        private final Luna luna;
        public AppSessionObserver(final Luna luna) {
            this.luna = luna;
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            // Takes the start time before the comparison below, so the gap is measured up to this
            // start.
            luna.appStartTimestamp = System.currentTimeMillis();
            luna.loadAppFeatures();
            // Example: a stop at 10:00:00 and a start at 10:40:00 give 2400 s, which is more than
            // 1800, so a new session id is issued. A start at 10:20:00 gives 1200 s and keeps the
            // same session. A gap of exactly 1800 s does not exceed the limit.
            if(BrabeFenUtilsKt.getDurationInSecond(luna.lastStopTimestamp,luna.appStartTimestamp) > luna.sessionTimeoutSeconds){
                Prefs.increaseAppSessionId();
            }
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            // Only records the time. The session decision waits for the next onStart.
            luna.lastStopTimestamp = System.currentTimeMillis();
        }
    }

    // Updates the user locale on start, toggles the alarm listeners with resume/pause and brings
    // the real-time data stream to the foreground and background with start/stop.
    public static class AlarmLifecycleObserver implements DefaultLifecycleObserver {
        private final Luna luna;
        public AlarmLifecycleObserver(final Luna luna) {
            this.luna = luna;
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            luna.updateUserLocale();
            Injector.getAppEntryPoint().rxDataStreamMediator().onForeground();
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            // The alarm-triggered listeners are active only between resume and pause of the
            // process lifecycle.
            luna.alarmStatusTracker.setupAlarmTriggeredListeners();
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            luna.alarmStatusTracker.cancelAlarmTriggeredListeners();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            Injector.getAppEntryPoint().rxDataStreamMediator().onBackground();
        }
    }

    /**
     * Empty hook called in onCreate after Prefs.init and before the databases are configured.
     */
    public final void onPreInit() {
    }

    public long getAppStartTimestamp() {
        return appStartTimestamp;
    }

    /**
     * Runs when the Maybe completes empty, which is the case when User.currentUser returns null.
     * No fetch happens then.
     */
    public static void logSkippedAppFeaturesLoad() throws Exception {
        logger.debug("Skip load app features, user is null");
    }

    @SuppressLint("CheckResult")
    public final void loadAppFeatures() {
        // The current user is read on an io thread. A null user completes the chain empty;
        // otherwise the features are fetched and stored on an io thread. The returned Disposable
        // is dropped, so a running load cannot be cancelled.
        Maybe.fromCallable(User::currentUser)
                .subscribeOn(Schedulers.io())
                .flatMap(user -> fetchAppFeatures(user))
                .observeOn(Schedulers.io())
                .subscribe(
                        app -> storeAppFeatures(app),
                        error -> logAppFeaturesLoadError(error),
                        () -> logSkippedAppFeaturesLoad()
                );
    }

    /**
     * Turns the single-valued API call into a Maybe so it fits the flatMap in loadAppFeatures.
     */
    public static MaybeSource<JsonObject> fetchAppFeatures(Object  user) throws Exception {
        return BrabeFenAPIClient.getAppFeatures("2025.1.0").toMaybe();
    }

    public static void logAppFeaturesLoadError(Throwable error) throws Exception {
        if(error instanceof SQLiteException){

        }
        logger.error("Failed to load app features", error);
    }

    /**
     * Persists first and only then replaces the in-memory object. If create throws, appFeatures
     * keeps its old value, and RxJava passes the exception from the success callback to the global
     * error handler.
     */
    public final void storeAppFeatures(JsonObject app) throws Exception {
        AppFeaturesModel.create(app);
        appFeatures = app;
        logger.info("load app features successfully");
    }


    // Make sure we are tracking the session and trigger loading at the right time.
    public final void registerSessionObserver() {
        // Lifecycle addObserver has to run on the main thread, which is why the schedule methods
        // below post this call there.
        AppSessionObserver observer = new AppSessionObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    public final void scheduleSessionObserverRegistration() {
        // Lets initBackgroundWakeup run on any thread and still register the observer on the main
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect(this::registerSessionObserver);
    }

    public final void registerAlarmObserver() {
        AlarmLifecycleObserver observer = new AlarmLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);
    }

    public final void scheduleAlarmObserverRegistration() {
        // Posted to the main thread for the same reason as the session observer, so initFullUi's
        // caller thread does not matter.
        AndroidSchedulers.mainThread().scheduleDirect(this::registerAlarmObserver);
    }

    /**
     * Register our push notification token
     */
    public final void registerFcmToken() {
        logger.debug("Initializing Google Cloud Messaging");
        // Registration is submitted only when the device passes the services check; otherwise the
        // result is only logged.
        if (googleServiceCheckDelegate.checkPlayServices(this)) {
            logger.debug("Device is able to receive messages, starting registration.");
            // Registration runs as a background work request built with a null token and the START
            // debug marker, not inline.
            WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(
                    new FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.START)
            ));
        } else {
            logger.debug("Device is not able to receive push notifications");
        }
    }

    public JsonObject getAppFeatures() { return appFeatures; }

    public NotificationHelper getHelper() {
        return notificationHelper;
    }

    /**
     * Runs the common init, then registers the push token, syncs the database when logged in,
     * registers the session observer and sets up Bluetooth and the handshake callbacks.
     */
    public final void initBackgroundWakeup() {
        // Holding initLock across initCommonBase makes sure the base level is complete, or was
        // already claimed, before any background step runs.
        synchronized (initLock) {
            // make sure the common init is finished before the non-common
            initCommonBase();

            logger.debug("starting background wakeup init");

            // Returns both when the level is finished and when it was started but never finished.
            // Only the finished case logs a warning.
            if (backgroundInitDone != null) {
                if (backgroundInitDone.get()) {
                    logger.warn("Attempting to backgroundWakeupInit Luna twice. This is a programmer error");
                }
                return;
            }
            // Claimed before any work is done, so a reentrant or repeated call returns at the
            // check above.
            backgroundInitDone = new AtomicBoolean(false);

            boolean bluetoothInBackground;
            registerFcmToken();

            // Syncs only when both an access token and a current user ID are present.
            if (BrabeFenUtils.chooseAccessToken() != null && LunaConfig.getConfig().getCurrentUserID() != null) {
                // only sync if logged in
                syncDatabaseIfStale();
            }
            // Starts from the stored feature flag; remote config can override it. Example: stored
            // false and remote "enabled" give true; stored true and remote "disabled" give false;
            // "none" or any other string keeps the stored value.
            bluetoothInBackground = AppFeaturesModel.isNsScanning();
            String nsScanOpt = remoteConfig.nsScanning();
            switch (nsScanOpt) {
                case "enabled":
                    bluetoothInBackground = true;
                    break;
                case "disabled":
                    bluetoothInBackground = false;
                    break;
                case "none":
                default:
                    // Leave it as is.
            }

            // Registering the session observer after this point means loadAppFeatures on start
            // runs only once the background level has been claimed.
            scheduleSessionObserverRegistration();

            // The Bluetooth manager is created with the resolved background flag, and the sync
            // task listens for its state changes.
            BrabeFenBluetoothManager.createInstance(this, bluetoothInBackground).addListener(BackgroundSyncTask.getBluetoothStateListener());
            // The encryption layer gets its handshake selector and HTTP hooks only after the
            // Bluetooth manager exists.
            BrabeFenEncryption.setHandshakeSelector(OnlineHandshakeCallbacks.getInstance());
            BrabeFenEncryption.setHttpInterface(OnlineHandshakeCallbacks.getInstance());
            BrabeFenEncryptionV2.setHttpInterfaceV2(AlarmOnlineHandshakeCallback.INSTANCE);

            // Reaching this line marks the level as done. An exception earlier leaves the flag
            // false for good.
            backgroundInitDone.set(true);
        }
    }

    /**
     * Initializes the API client and the SDK, restores the current user from the database
     * and starts the rooted device check.
     */
    public final void initCommonBase() {
        synchronized (initLock) {

            logger.debug("starting common/base init");

            if (commonInitDone != null) {
                if (commonInitDone.get()) {
                    logger.warn("Attempting to CommonInit Luna twice. This is a programmer error");
                }

                return;
            }
            // Claimed up front so a second caller, including the nested calls from the higher
            // levels, returns immediately.
            commonInitDone = new AtomicBoolean(false);

            // The API client is set up before the SDK init below, which reads the API root and
            // key.
            BrabeFenAPIClient.init(BrabeFenUtils.getBrabeFenAPI());
            // The SDK gets the app context, the API root, a key derived from that root, the long
            // hex literal as it stands, the eng id, false, the saved access token and null.
            BrabeFen.INSTANCE.init(this,
                    "yale",
                    BrabeFenAPIRestAdapter.getApiRoot(),
                    APIKeyUtilKt.getApiKey(this, BrabeFenAPIRestAdapter.getApiRoot()),
                    "30820122300d06092a864886f70d01010105000382010f003082010a0282010100d8e603ade04abfb1858150713f46a1bb54f727b0ebfc60a4e8f97d693fa3a7f8ff6db059679ed5a2d636deb1819e7e9554b76a99fa9777e643493db4e82aec1d94d0cfbc5f7d48a65470524fabe4f675144ff04508ace41551c388f08044b82468e8efe67aa3c4aaec7337d26500e7687685b4de052463835e9926195ac50605b3f8989fc5f6b0c5671373d0db47cad69770b9eb229eaf082c6857be424c9ab612b0ddb8a2831dcc7c87c194af5cd954e746e46175d73ff82c28c9ad3af7f6f90d8b9748e54335e4d94392d1a05068b8474a9f11ad868807b62fa02959169c8721441bd9d8bb775da24571c4094e1f2069e8cdd099b5a6106d30fe144c05e8c50203010001",
                    BrabeFenAPIRestAdapter.getEngId(),
                    false,
                    LunaConfig.getConfig().getAccessToken(),
                    null);

            // user setup
            User model = User.getFromDB(LunaConfig.getConfig().getCurrentUserID());
            // No current user is set when the stored ID finds no row, so later User.currentUser
            // calls return null and the feature load is skipped.
            if (model != null) {
                User.setCurrentUser(model);
                logger.debug("Set current user as: {}", BrabeFenUtils.idLogHash(model.getUserID()));
            } else {
                logger.debug("Loaded user from database is null");
            }

            // Base init counts as done before the rooted-device check even starts, because that
            // check runs asynchronously and does not block the ladder.
            commonInitDone.set(true);

            // The subscription has no error consumer, so a failure in the check reaches the global
            // RxJava error handler.
            rootedDeviceHelper.checkRootedDeviceRx(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * Wraps the existing default uncaught exception handler in a CustomUncaughtExceptionHandler.
     */
    public final void installCrashHandler() {
        // The handler is wrapped only when a default exists; otherwise the default handler is left
        // unchanged.
        Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (originalHandler != null) {
            Thread.UncaughtExceptionHandler theHandler = new CustomUncaughtExceptionHandler(getApplicationContext(), originalHandler);
            Thread.setDefaultUncaughtExceptionHandler(theHandler);
        }
    }

    /**
     * Runs the background init, then sets up the alarm status tracker and its lifecycle observer.
     */
    public final void initFullUi() {
        // The trace covers the nested lower-level inits as well as this level's own work.
        TraceHelper trace = performanceHelper.newTrace("Luna::initToLevel:Full");

        trace.start();
        // Calls initBackgroundWakeup inside the lock, so all three levels run in order under one
        // hold of initLock.
        synchronized (initLock) { // make sure the background init is finished before the non-common
            initBackgroundWakeup();

            logger.debug("starting full UI init");
            if (fullInitDone != null) {
                if (fullInitDone.get()) {
                    logger.warn("Attempting to fullInit Luna twice. This is a programmer error");
                }
                return;
            }
            fullInitDone = new AtomicBoolean(false);

            // The tracker has to exist before the observer that uses it is registered on the next
            // line.
            this.alarmStatusTracker = Injector.getAppEntryPoint().alarmStatusTracker();

            scheduleAlarmObserverRegistration();

            fullInitDone.set(true);
        }
        trace.stop();
    }

    public final void syncDatabaseIfStale() {
        LunaConfig config = LunaConfig.getConfig();
        AbstractInstant lastSyncTime = config.getLastDatabaseSyncTime();
        // Example: last sync at 09:00 yesterday, now 08:00 today. That is after now minus one day,
        // so no sync runs. A sync still runs when lock capabilities were never synced.
        boolean recentlySynced = lastSyncTime != null && lastSyncTime.isAfter(DateTime.now().minusDays(1));
        // A null last-sync time is never recent, so a device that has never synced runs a full
        // sync of all tables.
        if (recentlySynced && config.hasSyncedLockCapabilities()) {
            logger.debug("Database was recently synced. Not syncing automatically.");
        } else {
            // The sync always covers DatabaseSyncService.allTables(); there is no partial sync for
            // stale data.
            DatabaseSyncProxy.performSync(this, DatabaseSyncService.allTables());
        }
    }

    public final void updateUserLocale() {
        // Does nothing when no user is logged in.
        User currentUser = User.currentUser();
        if (currentUser != null) {
            currentUser.updateLocale();
        }
    }

    /**
     * Called on every change of the consent value. Each true value runs the consent-dependent init
     * again with the app instance.
     */
    private void onPrivacyConsentChanged(Boolean privacyConsent) {
        if (privacyConsent) {
            logger.debug("The privacy agreement has been confirmed");
            privacyConsentInitiatorDelegate.initWithPrivacyConsent(getApp());
        } else {
            logger.debug("Privacy agreement not yet confirmed");
        }
    }

    // log errors from subscriptions that outlive their scope instead of crashing
    public static void logOutsideScopeError(OutsideScopeException error) throws Exception {
        logger.error("Uncaught Error: ", error);
    }

    /**
     * Ignores the default scheduler passed in and returns an asynchronous main-looper scheduler,
     * whose messages are not held back by synchronization barriers.
     */
    public static Scheduler createMainThreadScheduler(Callable callable) throws Exception {
        return AndroidSchedulers.from(Looper.getMainLooper(), true);
    }

    /**
     * Every error is recorded and logged in its original form, before unwrapping. The cause of an
     * UndeliverableException is then classified. Example: an UndeliverableException wrapping an
     * IOException is recorded as the wrapper, logged, and then ignored. A wrapper with a null
     * cause matches no branch and is ignored.
     */
    private void handleRxError(Throwable mostlyError) throws Exception {

        crashlyticsHelper.recordException(mostlyError);

        logger.error("Uncaught error: ", mostlyError);
        Throwable error = mostlyError instanceof UndeliverableException ? mostlyError.getCause() : mostlyError;

        if (error instanceof IOException) {
            logger.error("HEY YOU SHOULD ADD NETWORK ERROR HANDLING!\n\nHEY YOU SHOULD ADD NETWORK ERROR HANDLING!", error);
            return;
        } else if (error instanceof InterruptedException) {
            return;
        } else if (error instanceof NullPointerException || error instanceof IllegalArgumentException) {
            // NullPointerException and IllegalArgumentException are handed to the current thread's
            // uncaught-exception handler, the same route a thrown crash would take.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            return;
        } else if (error instanceof SQLiteException) {
            // SQLite errors are ignored
            return;
        } else if (error instanceof IllegalStateException) {
            // IllegalStateException takes the same uncaught-handler route as the branch above.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            return;
        } else {
            // any other error is ignored
            return;
        }
    }

    /**
     * The values rise by one in ladder order, because initToLevel compares them numerically.
     */
    public @interface InitLevel {
        int NONE = -1;   // nothing yet
        int BASE = 0;    // common base init
        int BACKGROUND_OPERATION = 1; // do network and scan role init
        int FULL = 2; // full UI init
    }

    @InitLevel
    public int getCurrentInitLevel() {
        // Only finished levels count. Example: base done and background claimed but still false
        // gives BASE.
        synchronized (initLock) {
            if ( fullInitDone != null && fullInitDone.get()) return InitLevel.FULL;
            if (backgroundInitDone != null && backgroundInitDone.get()) return InitLevel.BACKGROUND_OPERATION;
            if (commonInitDone != null && commonInitDone.get()) return InitLevel.BASE;
            return InitLevel.NONE;
        }
    }

    /**
     * Runs initialization to the specified rung on the ladder -- where the ladder
     * is listed NONE ->BASE-> BACKGROUND_OPERATION -> FULL
     * Requests for a level at or below the current one are ignored.
     *
     * @param requestedLevel - The level of the guarantee to do init'ing of the app to.
     */
    public void initToLevel(final @InitLevel int requestedLevel) {
        // The lock is released after reading the level, so two callers can both pass the check.
        // The per-level flags make the later call a no-op.
        final int currentLevel = getCurrentInitLevel();

        // ignore if requesting lesser or equal than what is current level.
        if (requestedLevel <= currentLevel) {
            logger.debug("requested init level {}; we're at {} -- ignoring", requestedLevel, currentLevel);
            return;
        }

        // large initLevel means more core services
        switch (requestedLevel) {
            // A NONE request never reaches this point, because the current level is always at
            // least NONE and the check above returns first.
            case InitLevel.NONE:
                logger.debug("Request to init luna to level {}", "NONE");
                break;

            case InitLevel.BASE:
                logger.debug("Request to init luna to level {}", "BASE");
                initCommonBase();
                break;

            case InitLevel.BACKGROUND_OPERATION:
                logger.debug("Request to init luna to level {}", "BACKGROUND_OPERATION");
                initBackgroundWakeup();
                break;
            case InitLevel.FULL:
                logger.debug("Request to init luna to level {}", "FULL");
                // The FULL level is handed to ThreadUtil.runNowOnMainThread rather than called
                // directly like the lower levels.
                ThreadUtil.runNowOnMainThread(this::initFullUi);
                break;
        }
    }

    /**
     * Basic app lifecycle, framework code setup and initialization rituals
     * happen here.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The restart helper process only relaunches the app, so it skips all init and never sets
        // instance.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return;
        }

        // Registered before instance is set and before any init stage runs.
        RxActivityResult.register(this);

        instance = this;
        Log.d("Luna", "Hello World, I am Luna");

        // The crash-handler wrapper is installed only when the device runs exactly API level 33.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            installCrashHandler();
        }

        // Settings
        Prefs.init(this);

        onPreInit();

        // All four databases are configured with direct model notifications. This must come before
        // migrateLunaConfig and initCommonBase, which read LunaConfig and User from the database.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(
                        DatabaseConfig.builder(ModelDatabase.class)
                                .modelNotifier(DirectModelNotifier.get())
                                .build()
                )
                .addDatabaseConfig(
                        DatabaseConfig.builder(AppSettingsDatabase.class)
                                .modelNotifier(DirectModelNotifier.get())
                                .build()
                )
                .addDatabaseConfig(
                        DatabaseConfig.builder(LocationDatabase.class)
                                .modelNotifier(DirectModelNotifier.get())
                                .build()
                )
                .addDatabaseConfig(
                        DatabaseConfig.builder(RemoteLogDatabase.class)
                                .modelNotifier(DirectModelNotifier.get())
                                .build()
                )
                .build());

        // Runs before the base level so that the token and user ID it restores are what
        // initCommonBase reads.
        migrateLunaConfig();

        // launch the initialization of the app to the common base
        initToLevel(InitLevel.BASE);

        // Crash reporting is switched on only after the base level has run.
        crashlyticsHelper.setEnable(true);

        // AutoDispose uses ThreadUtil's own main-thread test, and subscriptions that outlive their
        // scope are logged instead of thrown.
        AutoDisposeAndroidPlugins.setOnCheckMainThread(com.brabefen.util.ThreadUtil::isThisTheMainThread);
        AutoDisposePlugins.setOutsideScopeHandler(Luna::logOutsideScopeError);
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(Luna::createMainThreadScheduler);

        // From here on, RxJava errors that have no other destination go through handleRxError.
        RxJavaPlugins.setErrorHandler(this::handleRxError);
        // Initialized before the background level, whose stale-sync check calls DateTime.now().
        JodaTimeAndroid.init(this);

        // Created before the background level so getHelper returns a helper once background work
        // starts.
        notificationHelper = new NotificationHelper(this);

        // Cancels any queued unique work named databaseSyncTask before the background level
        // decides on its own sync.
        WorkManager.getInstance(this).cancelUniqueWork("databaseSyncTask");

        // Background init runs from onCreate for every non-phoenix process start, not only when
        // the UI is shown.
        initToLevel(InitLevel.BACKGROUND_OPERATION);


        // Starting a service while the app is in the background can throw IllegalStateException on
        // newer Android versions. That is caught here, logged, and startup continues.
        try {
            startService(GlobalConfigService.newUpdateGlobalConfigCommandIntent(this,
                    APIKeyUtilKt.getApiKey(this, BrabeFenAPIRestAdapter.getApiRoot()),
                    LunaConfig.getConfig().getAccessToken()));
        } catch (RuntimeException e) {
            logger.warn("Probably tried to start the service in the background.  Just ignore and proceed.", e);
        }

        // Back-stack tracking starts only after both init levels.
        ActivityBackStackTracker.install(this);

        // The consent-free init always runs first. LiveData's observeForever delivers any value
        // already set right away, so consent given in an earlier run triggers
        // initWithPrivacyConsent at registration. The observer is never removed.
        privacyConsentInitiatorDelegate.initWithoutPrivacyConsent(getApp());
        privacyPolicyConsentHelper.getPrivacyPolicyConsent()
                .observeForever(this::onPrivacyConsentChanged);
    }

    @Override
    public void onTrimMemory(int level) {
        String levelStr;
        // Only turns the level into a name for the log. The literal 15 is logged as
        // RUNNING_CRITICAL, any level not listed is logged as "Unknown", and every level is logged
        // as a warning, UI_HIDDEN included.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                levelStr = "RUNNING_MODERATE";
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                levelStr = "RUNNING_LOW";
                break;
            case 15:
                levelStr = "RUNNING_CRITICAL";
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                levelStr = "UI_HIDDEN";
                break;
            case TRIM_MEMORY_BACKGROUND:
                levelStr = "BACKGROUND";
                break;
            case TRIM_MEMORY_MODERATE:
                levelStr = "MODERATE";
                break;
            case TRIM_MEMORY_COMPLETE:
                levelStr = "COMPLETE";
                break;
            default:
                levelStr = "Unknown";
        }
        logger.warn("onTrimMemory({}-{}) - The Android phone is running low on memory.", levelStr, level);
        // The level is passed on to the platform unchanged after logging.
        super.onTrimMemory(level);
    }

    /**
     * Builds the WorkManager configuration using the Hilt worker factory.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        logger.debug("getWorkManagerConfiguration");
        // Uses the Hilt-injected factory so workers get their dependencies injected, and sets
        // WorkManager's logging to DEBUG.
        return (new Configuration.Builder())
                .setMinimumLoggingLevel(Log.DEBUG)
                .setWorkerFactory(workerFactory)
                .build();
    }
}
