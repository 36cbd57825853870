/*
 * Holds one lock's data as the app sees it and runs every Bluetooth exchange with that lock. A
 * Lock is built from server JSON, from a stored LockData row, from an id, or from bare
 * capabilities. It keeps users, invitations, rules, offline keys, parameters and capabilities.
 * Callers open a connection with openBLConnection, which registers this object with
 * BrabeFenBluetoothManager; onGetConnectionFinished then stores the agent, and nearly every
 * command checks hasOpenBLConnection before sending. Commands are wrapped as RxJava Single or
 * Completable sources whose emitters are completed from the agent's JSON callbacks. State changes
 * are pushed to two BehaviorProcessors through updateLockStateSubscribers.
 */
package com.brabefen.luna.model;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import biweekly.util.DayOfWeek;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockActionResult;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.Injector;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialKt;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.p2pinfo.P2PInfoResponse;
import com.brabefen.luna.model.remoteDevice.RemoteDevice;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.settings.matter.model.MatterLockInfo;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResultKt;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.google.gson.annotations.SerializedName;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.processors.BehaviorProcessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import biweekly.util.ListMultimap;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository;
import com.brabefen.luna.utils.AuResult;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import org.reactivestreams.Publisher;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.model.calibration.util.LockError;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;
import android.annotation.SuppressLint;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.luna.model.credential.CredentialException;
import androidx.annotation.RequiresPermission;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.model.capability.AutoCloseCapability;
import com.brabefen.luna.model.capability.AutoLockCapability;
import com.brabefen.util.Data;
import com.brabefen.util.ThreadUtil;
import com.google.gson.JsonObject;
import java.util.EnumMap;
import java.util.Iterator;
import com.brabefen.ble2.BluetoothCapabilities;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.capability.SupportedHostLockProtocol;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import java.util.Locale;
import org.unbescape.html.HtmlEscape;
import androidx.annotation.Size;
import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.constants.DeviceCode;
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity;
import com.brabefen.luna.model.capability.WifiSetupMode;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.remoteDevice.RemoteDeviceType;
import androidx.annotation.WorkerThread;
import com.brabefen.ble2.BrabeFenEncryption;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.model.capability.OperatesCapability;
import com.brabefen.luna.utils.LockFactoryResetUtil;
import io.reactivex.BackpressureStrategy;
import androidx.annotation.UiThread;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.database.ModelDatabase;
import com.brabefen.luna.model.intermediary.UserData;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import java.util.Date;
import androidx.annotation.IntRange;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData;
import com.brabefen.luna.model.intermediary.LockData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

/**
 * Besides being a device model, it is the manager's listener and connection callback, so it learns
 * of manager state changes and connection results. It is also the agent's listener, so door and
 * lock state changes arrive here. As a DataStreamChannel it exposes its pubsub channel, protocol
 * and URL.
 */
public class Lock extends AAEDevice implements
        BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {

    /**
     * Completion callback used by the master code commands. Each code path in this class calls one
     * of the two methods, with onFail receiving the Bluetooth, JSON or mismatch error.
     */
    public interface Callback {

        void onSuccess();

        void onFail(Throwable throwable);

    }

    public static final String EXTRAS_KEY = "com.brabefen.lock_extras_key";
    public static final String EXTRAS_COMMAND_KEY = "com.brabefen.lock.extras_command_key";
    public static final String AUTO_OPEN_KEY = "auto_open_key";
    /**
     * Filled by Injector in the private constructor, which every public constructor calls first.
     * These repositories are therefore set before any parsing code runs, including
     * setCapabilitiesFromTheDb at the end of the constructors.
     */
    @Inject
    LockRepository lockRepository;
    @Inject
    BridgeRepository bridgeRepository;
    @Inject
    CrashlyticsHelper crashlyticsHelper;
    @Inject
    CredentialRepository credentialRepository;
    @Inject
    KeypadCapabilitiesRepository keypadCapabilitiesRepository;
    @Inject
    LockCapabilitiesRepository lockCapabilitiesRepository;
    private final int SIZE_ONE = 1;
    /**
     * Display name. The JSON and LockData constructors and update() store it with HTML entities
     * unescaped.
     */
    private String LockName;
    private String serialNumber;
    private String identifier;
    private String HouseID;
    private String HouseName;
    /**
     * Host lock info. The JSON constructor always sets it, using zero ids and an empty serial when
     * hostLockInfo is absent. update() keeps the old value when the incoming one is null, and
     * updateHostLockInfo replaces it only after the server confirms.
     */
    private UnityHostLockInfo unityHostInfo = null;
    private String sku;
    private String currentFirmwareVersion;
    private String macAddress;
    private String pubsubChannel;
    /**
     * User entries are split by the server's UserType: owners hold superuser entries, guests hold
     * user and limited entries, and managed holds every other type. Gson or update() can leave
     * these sets null, so the accessors recreate them lazily.
     */
    private Set<User.UserInfo> owners = new HashSet<>();
    private Set<User.UserInfo> guests = new HashSet<>();
    private Set<User.UserInfo> managed = new HashSet<>();
    /**
     * Pending invitations. getInvitedOwnersAndGuests turns each one into a User, and the
     * credential filters use them to hide unverified users that are already invited.
     */
    private List<Invitation> invitations = new ArrayList<>();

    /**
     * Fields marked transient are skipped by Gson and rebuilt at run time. bleAgent is non-null
     * only while a connection from onGetConnectionFinished is live, and hasOpenBLConnection is
     * just a null check on it.
     */
    private transient BrabeFenBluetoothAgent bleAgent;
    /**
     * Set by sendLockActionRx before the command goes out, so getLockStatus can show LOCKING,
     * UNLOCKING and so on right away. It is cleared when the result arrives or when sending
     * throws.
     */
    private transient LockAction pendingLockAction;
    /**
     * Error from the last connection attempt. getLockStatus maps it to failure states. The
     * connection-once helpers turn it into an IllegalStateException and clear it so a later
     * attempt starts clean.
     */
    private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
    /**
     * Created on the first openBLConnection and seeded with this lock, so each new subscriber gets
     * the current lock at once. Whether anyone subscribes also decides whether retries and
     * reconnects happen (see hasBleSubscribers).
     */
    private transient BehaviorProcessor<Lock> bluetoothUpdatesSubject;
    /**
     * Lock-state stream created lazily by lockStateUpdates. Until then, updateLockStateSubscribers
     * skips it.
     */
    private BehaviorProcessor<Lock> lockUpdatesSubject;
    /**
     * Retry task scheduled after a failed connection. A non-null value is what
     * shouldCancelRetryRunnable tests, and cancelRetryRunnable cancels it and sets it back to
     * null.
     */
    private Runnable bluetoothRetryRunnable = null;
    /**
     * Random id generated once per Lock instance and returned from onGetConnectionId. Two Lock
     * objects for the same device therefore report different ids to the manager.
     */
    private final String connectUuid = UUID.randomUUID().toString();
    /**
     * Set only when authorization failed while a cached handshake key existed.
     * hadOfflineKeyFailure needs both this flag and the AuthorizationFailed error, and
     * clearBluetoothConnectionError resets both.
     */
    private boolean isBluetoothErrorOfflineKeyFailure;
    /**
     * Time of the last successful connection in ms. It is non-zero only until the first status
     * arrives or a disconnect happens; those events report the elapsed time or -1 and reset it to
     * 0.
     */
    private long connectedTimeMills;

    // Auto Lock
    private Pair<Boolean, Integer> autoLockDurationSeconds;

    // Rules
    private transient Map<String, Rule> accessRules = new HashMap<>();

    // Keys
    private Keypad keypad;
    /**
     * Offline keys from the created, loaded, deleted and deletedhk arrays of OfflineKeys.
     * checkAndSaveHandshakeKeySynced takes the handshake key from loadedKeys and treats it as
     * synced only when createdKeys and deletedKeys are both empty.
     */
    private Set<Key> loadedKeys = new HashSet<>();
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();

    // KeyPad
    private boolean audioEnabled;
    /**
     * Server-supplied parameter values, keyed by name, still waiting to be written to the lock.
     * Non-primitive JSON entries are skipped when filling it. setPinHighAndPinLowParams removes
     * its two PIN entries once they are written and acknowledged.
     */
    private Map<String, Long> parametersToSet = new HashMap<>();

    /**
     * -1 means unknown. getBattery puts -1 back if Gson or update() left the field null.
     */
    private Float battery = -1f;
    private String batteryInfoState = "UNKNOWN";
    private String batteryInfoIconUrl = "";

    /**
     * Count of upcoming settled lock states that should not be forwarded to the server. While it
     * is above zero, onLockStateChanged decrements it instead of notifying. It is set to 1 after
     * connecting, to 2 before a lock action, and to 0 on disconnect, on close or when a send
     * fails.
     */
    private final transient AtomicInteger pendingCommandCounter = new AtomicInteger(0);
    /**
     * While false, getLatestRulesForUser falls back to getRulesForUser and ignores the guest
     * entries' rule ids.
     */
    private boolean hasUpdatedFromServer;

    private boolean zwaveEnabled;
    private boolean isHomekitEnabled;
    private String zwaveDSK;
    private String hostHardwareID;
    private boolean integrationMode;

    @Nullable
    private String remoteOperateSecret;

    /**
     * Lock type from the JSON Type field or LockData. It feeds the connection options built in
     * openBLConnection and onBluetoothManagerStateChanged.
     */
    private LockInfo.LockType type = LockInfo.LockType.Unknown;

    private LockCapabilities capabilities;

    /**
     * Lock time zone. The JSON constructor falls back to the device default when timeZone is
     * absent. computeEntryCodeTimes also falls back to the default when handed null.
     */
    private DateTimeZone timezone;


    private String moduleSerialNumber;
    /**
     * Messaging protocol for the data stream. It keeps this default unless messagingProtocol is
     * present; update() copies the incoming value even when it is null.
     */
    private DataStreamChannel.Protocol pubsubProtocol = DataStreamChannel.Protocol.PUBNUB;

    @Nullable
    private String pubsubURL = null;
    private boolean isGalileoBundle = false;

    // Door ajar alarm timing
    public static final int DEFAULT_DOOR_AJAR_TIMING = 120;
    /**
     * Seconds taken from doorStateOpenTimeout. getDoorAjarTiming reports it only when the
     * door-sense capability is present and returns 0 otherwise.
     */
    private int doorAjarTiming = 0;

    private boolean accessScheduleAllowed;

    private String moduleEnrollmentStatus;

    /**
     * Associated dot ids from the dots array. update() keeps the current list when the new one is
     * null.
     */
    private List<String> associatedDots = new ArrayList<>();

    private DoorPositionSensor doorPositionSensor;

    private String hubId;

    private boolean isHubOnline;

    private String systemId;

    private ErrorBannerMessage errorBannerMessage;

    private RemoteDevice remoteDevice;

    private MatterLockInfo matterLockInfo;

    private P2PInfoResponse p2pInfoResponse;

    private List<MultiBatteryStatus> multiBatteryInfo;

    private BatteryWarningPopup batteryWarningPopup;

    /**
     * Gson-mapped popup data read from batteryWarningPopup. The getters replace missing values so
     * callers never see null: NONE for the state and empty strings for the text.
     */
    public static class BatteryWarningPopup {
        @SerializedName("state")
        private String state;
        @SerializedName("message")
        public String message;
        @SerializedName("title")
        public String title;


        public BatteryState getState() {
            // BatteryState.getState parses the raw string; a missing state yields NONE without
            // calling it.
            return state != null ? BatteryState.getState(state) : BatteryState.NONE;
        }

        public String getMessage() {
            return message == null ? "" : message;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    /**
     * Static accessor for a lock's agent, used where only a Lock reference is at hand, such as
     * resetWifiOnceConnected. It returns null when no connection is open.
     */
    public static BrabeFenBluetoothAgent getBleAgent(Lock lock){
        return lock.bleAgent;
    }

    private static final String VALUE_STATUS_ONLINE = "online";

    private static final String KEY_BATTERY_INFO = "batteryInfo";
    private static final String KEY_BATTERY_INFO_STATE = "state";
    private static final String KEY_BATTERY_INFO_ICON_URL = "icon";

    public static final String JSON_FIELD_ACCESS_SCHEDULE_ALLOWED = "accessSchedulesAllowed";
    private static final String KEY_MODULE_SERIAL_NUMBER = "moduleSerialNumber";

    private static final String KEY_MESSAGING_PROTOCOL = "messagingProtocol";
    private static final String KEY_MESSAGING_URL = "messagingURL";
    public static final String JSON_FIELD_BATTERY_WARNING_POPUP = "batteryWarningPopup";

    private static final String AUG_PARAM_KPD_PINL = "AUG_PARAM_KPD_PINL";
    private static final String AUG_PARAM_KPD_PINH = "AUG_PARAM_KPD_PINH";
    /**
     * 0 and 1 values for disabling and enabling the keypad unlock, one-touch lock, handing and
     * backlight parameters.
     */
    public final static int AUG_PARAM_ENABLE_SUCCESS = 1;
    public final static int AUG_PARAM_ENABLE_KEY_UNLOCK_DISABLE = 0;
    public final static int AUG_PARAM_ENABLE_KEY_UNLOCK_ENABLE = 1;
    public final static int AUG_PARAM_ENABLE_KEY_ONE_TOUCH_LOCK_DISABLE = 0;
    public final static int AUG_PARAM_ENABLE_KEY_ONE_TOUCH_LOCK_ENABLE = 1;
    public final static int AUG_PARAM_ENABLE_HANDING_LOCK_DISABLE = 0;
    public final static int AUG_PARAM_ENABLE_HANDING_LOCK_ENABLE = 1;
    public final static int AUG_PARAM_ENABLE_KEY_BACKLIGHT_DISABLE = 0;
    public final static int AUG_PARAM_ENABLE_KEY_BACKLIGHT_ENABLE = 1;

    private static final int ALLOWABLE_RTC_ERROR_SECS = 60;

    /**
     * Lock states that count as settled. Only these are reported to the server or consume
     * pendingCommandCounter in onLockStateChanged. Transitional states such as Locking or
     * Unlocking pass through without effect there.
     */
    Set<LockState> acceptableLockStates = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(LockState.Locked, LockState.Unlocked, LockState.Secure, LockState.ShabbatMode)
    ));

    /**
     * Returns the users who hold a code on this lock but are not otherwise listed. A user is
     * dropped when they are an owner, a guest or an invitee, or when they are an unverified user
     * whose id matches an invitation. One EntryCodeUser is returned per remaining user id.
     */
    private List<EntryCodeUser> getEntryCodeOnlyEntryCodeUsers(List<Credential> credentials) {
        // Duplicate credentials collapse through Credential equality. When two credentials share a
        // user id, the one visited later in HashSet order replaces the earlier one, so exactly one
        // entry per user remains.
        final Set<Credential> uniqueCredentials = new HashSet<>(credentials);
        final Map<String, Credential> usersByCredential = new HashMap<>(uniqueCredentials.size());
        final Map<String, Credential> unverifiedUsersCredInvites = new ArrayMap<>(uniqueCredentials.size());
        for (final Credential credential : uniqueCredentials) {
            // Only CREATED, LOADED and DELETING credentials count; any other state is skipped
            // here.
            if (credential.getState() == EntryCodeState.CREATED
                    || credential.getState() == EntryCodeState.LOADED
                    || credential.getState() == EntryCodeState.DELETING) {
                final EntryCodeUser entryCodeUser = credential.getUser();
                usersByCredential.put(entryCodeUser.getUserId(), credential);
                // Unverified users are also indexed by id so they can be matched against
                // invitations further down.
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedUsersCredInvites.put(entryCodeUser.getUserId(), credential);
                }
            }
        }

        // Remove verified users that have already been added
        for (final User user : getAllUsers()) {
            String userIdentifierOffline = user.getUserID();
            usersByCredential.remove(userIdentifierOffline);
        }

        // Remove unverified users that have a pending invite
        for (final User invite : getInvitedOwnersAndGuests()) {
            // Invitees are looked up by their best identifier, not by user id. This is how an
            // unverified credential user who is also a pending invitee gets removed.
            final Credential matchingUnverifiedCredential = unverifiedUsersCredInvites.get(invite.getBestIdentifier(false));
            if (matchingUnverifiedCredential != null) {
                usersByCredential.remove(matchingUnverifiedCredential.getUser().getUserId());
            }
        }

        // Example: credentials for A (an owner), B (unverified, with an id equal to an
        // invitation's identifier) and C (unknown) leave only C in the result. The capacity here
        // is just a sizing hint.
        final List<EntryCodeUser> result = new ArrayList<>(credentials.size());
        for (final Credential value : usersByCredential.values()) {
            result.add(value.getUser());
        }
        return result;
    }

    /**
     * Same filtering as getEntryCodeOnlyEntryCodeUsers, but each surviving credential's user is
     * wrapped in a new User instead of returned as an EntryCodeUser.
     */
    private List<User> getEntryCodeOnlyUsers(List<Credential> credentials) {
        final Set<Credential> uniqueCredentials = new HashSet<>(credentials);
        final Map<String, Credential> usersByCredential = new HashMap<>(uniqueCredentials.size());
        final Map<String, Credential> unverifiedUsersCredInvites = new ArrayMap<>(uniqueCredentials.size());
        for (final Credential credential : uniqueCredentials) {
            if (credential.getState() == EntryCodeState.CREATED
                    || credential.getState() == EntryCodeState.LOADED
                    || credential.getState() == EntryCodeState.DELETING) {
                final EntryCodeUser entryCodeUser = credential.getUser();
                usersByCredential.put(entryCodeUser.getUserId(), credential);
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedUsersCredInvites.put(entryCodeUser.getUserId(), credential);
                }
            }
        }

        // Remove verified users that have already been added
        for (final User user : getAllUsers()) {
            String userIdentifierOffline = user.getUserID();
            usersByCredential.remove(userIdentifierOffline);
        }

        // Remove unverified users that have a pending invite
        for (final User invite : getInvitedOwnersAndGuests()) {
            final Credential matchingUnverifiedCredential = unverifiedUsersCredInvites.get(invite.getBestIdentifier(false));
            if (matchingUnverifiedCredential != null) {
                usersByCredential.remove(matchingUnverifiedCredential.getUser().getUserId());
            }
        }

        final List<User> result = new ArrayList<>(credentials.size());
        for (final Credential value : usersByCredential.values()) {
            result.add(new User(value.getUser()));
        }
        return result;
    }

    /**
     * Converts a schedule into the (start, end) integers sent with code schedules. TEMPORARY gives
     * absolute Unix seconds, RECURRING gives seconds since midnight in the given zone, and ALWAYS
     * or any other type gives (0, 0). Example: a recurring 09:30–17:00 window yields (34200,
     * 61200).
     */
    @NonNull
    public static Pair<Integer, Integer> computeEntryCodeTimes(
            EntryCodeSchedule schedule,
            DateTimeZone zone) {
        switch (schedule.getType()) {
            case TEMPORARY:
                // Start and end are taken in UTC, converted from milliseconds to seconds, and
                // narrowed to int.
                return Pair.create(
                        (int)TimeUnit.MILLISECONDS.toSeconds(schedule.getStartTime().withZone(DateTimeZone.UTC).getMillis()),
                        (int)TimeUnit.MILLISECONDS.toSeconds(schedule.getEndTime().withZone(DateTimeZone.UTC).getMillis())
                );
            case RECURRING:
                // A null zone falls back to the device default, so recurring windows follow the
                // phone's zone when the lock's zone is unknown.
                if (zone == null) {
                    zone = DateTimeZone.getDefault();
                }
                return Pair.create(
                        schedule.getStartTime().withZone(zone).getSecondOfDay(),
                        schedule.getEndTime().withZone(zone).getSecondOfDay()
                );
            case ALWAYS:
            default:
                return Pair.create(0, 0);
        }
    }

    /**
     * Encodes the schedule type as the access value sent to the lock. TEMPORARY gives 129, ALWAYS
     * gives 128, and RECURRING gives a mask with bit n set for a day with ordinal n. Example: days
     * with ordinals 1 and 3 give 2 | 8 = 10. With seven days, a mask stays within 0–127. Any other
     * type returns 0.
     */
    public static int computeEntryCodeAccessType(EntryCodeSchedule schedule) {
        int toSet = 0;
        switch (schedule.getType()) {
            case TEMPORARY:
                toSet = 129;
                break;
            case RECURRING:
                // One bit per recurrence day
                for (DayOfWeek day : schedule.getRecurrenceDays()) {
                    toSet |= 1 << day.ordinal();
                }
                break;
            case ALWAYS:
                toSet = 128;
                break;
        }
        return toSet;
    }

    private Lock() {
        Injector.getAppEntryPoint().inject(this);
    }

    /**
     * True only while someone is subscribed to the Bluetooth updates. The retry runnable and the
     * reconnect after Bluetooth is re-enabled both require it, so retries stop once nobody
     * listens.
     */
    private boolean hasBleSubscribers() {
        return bluetoothUpdatesSubject != null && bluetoothUpdatesSubject.hasSubscribers();
    }

    /**
     * Lazily recreates the guest set when Gson or update() left it null.
     */
    private Set<User.UserInfo> guestsSet() {
        if (guests == null) {
            guests = new HashSet<>();
        }
        return guests;
    }

    /**
     * Treats SUCCESS_NO_ISSUES and SUCCESS_NEEDS_CALIBRATION as success. Only then does
     * onLockActionResult log the operation on the server.
     */
    private boolean isSendLockActionSuccess(LockActionResult result) {
        return result.result.equals("SUCCESS_NO_ISSUES") ||
                result.result.equals("SUCCESS_NEEDS_CALIBRATION");
    }

    /**
     * Interprets the error field of a scheduled-operation reply. 0 parses the payload into a
     * result, and 1 emits the empty result object. Every other value logs a warning and fails the
     * emitter with the message chosen by the switch below. Both reading and writing a scheduled
     * operation end here.
     */
    private void handleScheduledActionResponse(
            final int error,
            final JSONObject message,
            final SingleEmitter<ScheduledOperationBluetoothResult> emitter) {
        if (error == 0) {
            emitter.onSuccess(ScheduledOperationBluetoothResultKt.toScheduledOperationBluetooth(message));
        } else if (error == 1) {
            emitter.onSuccess(ScheduledOperationBluetoothResult.ScheduledOperationBluetoothEmpty.INSTANCE);
        } else {
            String errorMessage;
            switch (error) {
                case 1:
                    errorMessage = "Error ID out of range.";
                    break;
                case 2:
                    errorMessage = "Invalid operation type.";
                    break;
                case 3:
                    errorMessage = "Invalid recurring value.";
                    break;
                case 4:
                    errorMessage = "Invalid start time.";
                    break;
                case 5:
                    errorMessage = "Invalid end time.";
                    break;
                case 6:
                    errorMessage = "Fatal error.";
                    break;
                default:
                    errorMessage = "Unknown error.";
                    break;
            }

            LOG.warn("Scheduled Action Error (" + error + "): " + errorMessage);
            emitter.onError(new Exception(errorMessage));
        }
    }

    /**
     * Emits true as soon as sendClearIoConfig returns without throwing; no reply from the lock is
     * awaited. A missing agent fails with a Throwable asking for openBLConnection first.
     */
    private void clearIoConfigOnEmitter(int ioGroup,
                                        int ioConfig,
                                        final SingleEmitter emitter) throws Exception {
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendClearIoConfig(ioGroup, ioConfig);
            emitter.onSuccess(true);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Has no connection check of its own; clearPinCodesRx checks hasOpenBLConnection before
     * building the Single. The lock's reply goes to onClearAllKeyCodesResult, which emits true or
     * the Bluetooth error.
     */
    private void clearAllKeyCodesOnEmitter(final SingleEmitter emitter) throws Exception {
        try {
            bleAgent.sendClearAllKeyCodes((result, ex) -> onClearAllKeyCodesResult(emitter, result, ex));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    private static void onClearAllKeyCodesResult(SingleEmitter emitter, JSONObject result, BluetoothException ex) {
        if (ex != null) {
            emitter.onError(ex);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * The boolean argument is the force flag passed into clearPinCodesRx, not the lock's reply.
     * When it is true, the server is told through clearAllPins; otherwise this step completes at
     * once and the server keeps its record.
     */
    private CompletableSource informServerAfterPinsCleared(boolean result,
                                                           Object object) throws Exception {
        LOG.debug("PINs cleared from {}, informing server", BrabeFenUtils.idLogHash(getID()));
        if (result) {
            return BrabeFenAPIClient.clearAllPins(this);
        } else {
            return Completable.complete();
        }
    }

    /**
     * Supplies the final true value once the completable chain in clearPinCodesRx finishes.
     */
    private static Boolean logClearedAllPins() throws Exception {
        LOG.debug("Cleared all pins!");
        return true;
    }

    /**
     * Success requires payload.error to equal COMM_SUCCESS. Any other value becomes a messaging
     * failure, and a missing payload or error field becomes the JSONException.
     */
    private static void onCommitMasterCodeResult(final Lock.Callback callback,
                                                 final JSONObject response,
                                                 final BluetoothException ex) {
        if (ex != null) {
            LOG.error("Error sending CMD_KEYCODE_COMMIT", ex);
            callback.onFail(ex);
            return;
        }
        try {
            String message = response.getJSONObject("payload").getString("error");
            if (TextUtils.equals(message, "COMM_SUCCESS")) {
                callback.onSuccess();
            } else {
                callback.onFail(new BluetoothMessagingException("Error - unable to parse payload"));
            }
        } catch (JSONException e) {
            callback.onFail(e);
        }
    }

    /**
     * Blocking: disableHomeKitAdvertisingAndWait runs on whatever thread subscribes, and true is
     * emitted only after it returns. Exceptions from that call go to the emitter.
     */
    private void disableHomeKitAdvertisingOnEmitter(final SingleEmitter emitter)
            throws Exception {
        if (!this.hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException(
                    "Need a bluetooth connection to Disable  HomeKit Advertising"));
        } else {
            try {
                    bleAgent.disableHomeKitAdvertisingAndWait(null);
                    emitter.onSuccess(true);
            } catch (Exception ex) {
                LOG.error("Error in Disabling Home Kit Advertising");
                emitter.onError(ex);
            }
        }
    }

    // Turns HomeKit advertising on when the lock reports HomeKit pairing state 1.
    private void enableHomeKitAdvertisingOnEmitter(final SingleEmitter emitter)
            throws Exception {
        // The parameter read and the write both block the subscribing thread. When the pairing
        // state is anything other than 1, nothing is written and true is still emitted.
        if (!this.hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException(
                    "Need a bluetooth connection to check HomeKit Advertising"));
        } else {
            try {
                // If lock Homekit pairing status is 1 enable homekit advertising
                if (bleAgent.sendGetParameterAndWait("HOMEKIT_PAIRING_STATE") == 1) {
                    bleAgent.sendSetParameterAndWait("HOMEKIT_ADVT_ENABLED", 1);
                }
                emitter.onSuccess(true);
            } catch (Exception ex) {
                LOG.error("Error in Disabling Home Kit Advertising");
                emitter.onError(ex);
            }
        }
    }

    /**
     * Needs an open connection. The reset type is passed through unchanged. The reply goes to
     * onFactoryResetResult, which emits true on any reply that comes without an exception.
     */
    private void factoryResetOnEmitter(int type, final SingleEmitter emitter) throws Exception {
        if (this.hasOpenBLConnection()) {
            try {
                bleAgent.sendFactoryReset(type,
                        (result, error) -> onFactoryResetResult(emitter, result, error));
            } catch (Exception ex) {
                LOG.error("Error factory resetting lock over bluetooth", ex);
                emitter.onError(ex);
            }
        } else {
            emitter.onError(new IllegalStateException("Need a bluetooth connection to factory reset"));
        }
    }

    private static void onFactoryResetResult(SingleEmitter emitter, JSONObject response, BluetoothException error) {
        if (error != null) {
            LOG.error("Error factory resetting Unity host lock over bluetooth", error);
            emitter.onError(error);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Returns a new list with l1's items followed by l2's; neither input is changed.
     */
    private static List concatCredentialLists(final List l1, final List l2) throws Exception {
        final List result = new ArrayList();
        result.addAll(l1);
        result.addAll(l2);
        return result;
    }

    /**
     * Appends the user's credentials to the caller's list and returns that same list, so reusing a
     * list accumulates entries.
     */
    private static ArrayList addCredentialsForUser(final User user,
                                                   final ArrayList result,
                                                   final List allCredentials)
            throws Exception {
        for (Credential credential : (List<Credential>) allCredentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                result.add(credential);
            }
        }
        return result;
    }

    /**
     * FINGER credentials whose users are not owners, guests or matched invitees, as filtered by
     * lambdaGetFingerPrintOnlyCollection.
     */
    private Single<Collection<Credential>> getFingerPrintOnlyCollection() {
        return this.getAllFingerprints().map(this::lambdaGetFingerPrintOnlyCollection);
    }

    private Single<Collection<Credential>> getRFIDOnlyCollection() {
        return this.getAllRFIDs().map(this::lambdaGetRFIDOnlyCollection);
    }

    /**
     * All credentials of the lock, reduced to those whose users are not otherwise listed (see
     * lambdaGetAllCredentialsOnlyCollection).
     */
    private Single<Collection<Credential>> getAllCredentialsOnlyCollection() {
        return this.getAllCredentials().map(this::lambdaGetAllCredentialsOnlyCollection);
    }

    /**
     * These wrappers query CredentialRepository by this lock's identifier. Repository failures
     * reach the caller as an empty list (see getCredentialsByType).
     */
    private Single<List<Credential>> getAllEntryCodes() {
        return getCredentialsByType(identifier, CredentialType.PIN);
    }

    private Single<List<Credential>> getAllHandleCodes() {
        return getCredentialsByType(identifier, CredentialType.INSIDE_DOOR_PIN);
    }

    private Single<List<Credential>> getAllRFIDs() {
        return getCredentialsByType(identifier, CredentialType.RF);
    }

    /**
     * Only PIN and INSIDE_DOOR_PIN have key codes. Other types return an empty collection without
     * touching the repository.
     */
    private Single<Collection<Credential>> getKeyCodesForCredentialType(CredentialType keyCodeForType) {
        if (keyCodeForType != CredentialType.PIN && keyCodeForType != CredentialType.INSIDE_DOOR_PIN) {
            return Single.just(Collections.emptyList());
        } else {
            return this.getAllKeyCodesForCredentialType(keyCodeForType).map(this::lambdaGetKeyCodesForCredentialType);
        }
    }


    /**
     * Unwraps an AuResult. A Success yields its list and anything else an empty list, so
     * repository failures look like "no credentials" to subscribers.
     */
    private static List lambdaGetAllCredentials(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            return ((AuResult.Success<List<Credential>>) result).getValue();
        }
        return Collections.emptyList();
    }

    /**
     * Unlike the fingerprint and RFID filters, this one keeps every credential whose state is set
     * and not NONE. It then removes users already on the lock and unverified users matching an
     * invitation, leaving one credential per user id.
     */
    private Collection lambdaGetAllCredentialsOnlyCollection(List credentials) throws Exception {
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            if (credential.getState() != null && credential.getState() != EntryCodeState.NONE) {
                EntryCodeUser entryCodeUser = credential.getUser();
                resultCredentials.put(entryCodeUser.getUserId(), credential);
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedCredentials.put(entryCodeUser.getUserId(), credential);
                }
            }
        }

        for (User user : getAllUsers()) {
            resultCredentials.remove(user.getUserID());
        }

        for (User user : getInvitedOwnersAndGuests()) {
            Credential credential = unverifiedCredentials.get(user.getBestIdentifier(false));
            if (credential != null) {
                resultCredentials.remove(credential.getUser().getUserId());
            }
        }

        // The returned values() view is backed by the local map built in this method.
        return resultCredentials.values();
    }

    /**
     * One EntryCodeUser per credential, in the collection's iteration order.
     */
    private static List lambdaGetAllCredentialsOnlyUsers(Collection accessOnlyCredentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(accessOnlyCredentials.size());
        for (Credential credential : (Collection<Credential>) accessOnlyCredentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    /**
     * Builds a ListMultimap from a successful result's map, or an empty multimap when the query
     * failed.
     */
    private static ListMultimap lambdaGetAllEntryCodesRx(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            Map resultCodes = (Map) ((AuResult.Success) result).getValue();
            return new ListMultimap(resultCodes);
        }
        return new ListMultimap();
    }

    /**
     * Entry codes first, then handle codes, in a new list.
     */
    private static List lambdaGetAllKeyCodes(List codes, List accessCodes) throws Exception {
        List allCodes = new ArrayList<>();
        allCodes.addAll(codes);
        allCodes.addAll(accessCodes);

        return allCodes;
    }

    /**
     * Returns the first credential belonging to the user, or an empty Maybe. When a user has
     * several, list order decides which one is returned.
     */
    private static MaybeSource lambdaGetAssociatedEntryCode(User u, List accessCodes) throws Exception {
        for (Credential credential : (List<Credential>) accessCodes) {
            if (CredentialKt.isCredentialForUser(credential, u)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Any non-zero value counts as enabled and is cached in audioEnabled. A missing value throws,
     * and getAudioEnabled turns that into false.
     */
    private Boolean lambdaGetAudioEnabled(JSONObject object) throws Exception {
        audioEnabled = (object.getInt("value") != 0);
        return audioEnabled;
    }

    /**
     * A non-null reply is parsed even if an exception is also passed; the exception is reported
     * only when the reply is null. On success the parsed pair is cached before it is emitted, so
     * getAutoLockSetting returns it afterwards.
     */
    private void lambdaAutoLockDurationCallback(SingleEmitter emitter, JSONObject json, BluetoothException e) {
        if (json != null) {
            try {
                JSONObject payloadJson = json.getJSONObject("payload");
                int secondsAfterUnlock = payloadJson.getInt("secondsAfterUnlock");
                autoLockDurationSeconds = Pair.create(payloadJson.getBoolean("instantEnabled"),
                        secondsAfterUnlock);
                emitter.onSuccess(autoLockDurationSeconds);
            } catch (JSONException e1) {
                emitter.onError(e1);
            }
            return;
        }
        emitter.onError(e);
    }

    /**
     * Checks the connection at subscribe time. Anything thrown while sending, not only Bluetooth
     * errors, is delivered to the emitter.
     */
    private void lambdaGetAutoLockDurationRx(SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendGetAutoLockDuration((json, e1) -> lambdaAutoLockDurationCallback(emitter, json, e1));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Turns a recorded connection error into a stream error and clears it, so the next attempt
     * does not fail on a stale error. Without an error, the lock passes through unchanged.
     */
    private Publisher<Lock> lambdaGetBluetoothConnectionOnce(Lock l) throws Exception {
        if (getBluetoothConnectionError() != null) {
            String error = getBluetoothConnectionError().toString();
            LOG.warn("Failed to establish a bluetooth connection due to error. Throwing error {} for getBluetoothConnectionOnce", error);
            clearBluetoothConnectionError();
            return Flowable.error(new IllegalStateException(error));
        }
        return Flowable.just(l);
    }

    /**
     * Takes the first credential's schedule. An empty list, a null schedule or a failed result all
     * yield a default EntryCodeSchedule, so callers always receive a schedule.
     */
    private static EntryCodeSchedule lambdaGetCredentialScheduleByUser(AuResult result) throws Exception {
        if ((result instanceof AuResult.Success)) {
            List<Credential> schedules = ((AuResult.Success<List<Credential>>) result).getValue();
            if (schedules.size() > 0) {
                if (schedules.get(0).getSchedule() == null) {
                    return new EntryCodeSchedule();
                }
                return schedules.get(0).getSchedule();
            }
        }
        return new EntryCodeSchedule();
    }

    private static List lambdaGetCredentialsByType(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            return ((AuResult.Success<List<Credential>>) result).getValue();
        }
        return Collections.emptyList();
    }

    /**
     * Returns -1 when value is missing or not an int, so a failed read looks like angle -1 rather
     * than an error.
     */
    private static Integer lambdaGetCurrentAngleRx(JSONObject json) throws Exception {
        try {
            return json.getInt("value");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * First credential owned by the user, or empty. Used by getEntryCode for both PIN and handle
     * code lists.
     */
    private static MaybeSource lambdaGetEntryCode(User u, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, u)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Same first-match search, applied to the ASSOCIATED_PIN credentials.
     */
    private static MaybeSource lambdaGetExternalFingerPrintByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    private static void lambdaExternalModuleSerialSuccess(SingleEmitter emitter, String externalSerial) throws Exception {
        emitter.onSuccess(externalSerial);
    }

    private static void lambdaExternalModuleSerialError(SingleEmitter emitter, Throwable error) throws Exception {
        emitter.onError(error);
    }

    /**
     * Copies bleAgent into a local variable first. A disconnect that clears the field during the
     * call therefore cannot turn the checked reference null here. The agent's serial Single is
     * then forwarded to the emitter.
     */
    private void lambdaGetExternalModuleSerialNumber(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // The inner subscription is not linked to the emitter, so disposing the outer Single
            // does not cancel it.
            bleAgent.getCurrentModuleSerialNumber().subscribe(
                    (externalSerial) -> lambdaExternalModuleSerialSuccess(emitter, externalSerial),
                    (error) -> lambdaExternalModuleSerialError(emitter, error)
            );
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * First-match search over FACE credentials.
     */
    private static MaybeSource lambdaGetFaceByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * First-match search over FINGER credentials.
     */
    private static MaybeSource lambdaGetFingerPrintByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Appends every matching fingerprint to the caller's list and returns it; the list is created
     * in getFingerPrintListByUser.
     */
    private static List lambdaGetFingerPrintListByUser(User user, ArrayList list, List fingerprints) throws Exception {
        for (Credential credential : (List<Credential>) fingerprints) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                list.add(credential);
            }
        }
        return list;
    }

    /**
     * Returns FINGER credentials owned by people not otherwise listed on the lock, one per user
     * id. Which credential survives for a user with several depends on HashSet order.
     */
    private Collection lambdaGetFingerPrintOnlyCollection(List credentials) throws Exception {
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        // Keep only prints in the CREATED, LOADED or DELETING state
        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            if (credential.getState() == EntryCodeState.CREATED ||
                    credential.getState() == EntryCodeState.LOADED ||
                    credential.getState() == EntryCodeState.DELETING) {
                EntryCodeUser entryCodeUser = credential.getUser();
                resultCredentials.put(entryCodeUser.getUserId(), credential);
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedCredentials.put(entryCodeUser.getUserId(), credential);
                }
            }
        }
        // Filter out prints that match an existing user
        for (User user : getAllUsers()) {
            resultCredentials.remove(user.getUserID());
        }

        // Do the same for unverified users that match an existing user.
        for (User user : getInvitedOwnersAndGuests()) {
            Credential credential = unverifiedCredentials.get(user.getBestIdentifier(false));
            if (credential != null) {
                resultCredentials.remove(credential.getUser().getUserId());
            }
        }

        return resultCredentials.values();
    }

    /**
     * Wraps each credential's user in a new User, keeping one entry per credential.
     */
    private static List lambdaGetFingerPrintOnlyUsers(Collection fingerPrintOnlyCredentials) throws Exception {
        List<User> fingerPrintUsers = new ArrayList<>(fingerPrintOnlyCredentials.size());
        for (Credential credential : (Collection<Credential>) fingerPrintOnlyCredentials) {
            fingerPrintUsers.add(new User(credential.getUser()));
        }
        return fingerPrintUsers;
    }

    /**
     * Same as above but returns the raw EntryCodeUser objects.
     */
    private static List lambdaGetFingerprintOnlyEntryCodeUsers(Collection fingerprintCredentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(fingerprintCredentials.size());
        for (Credential credential : (Collection<Credential>) fingerprintCredentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    /**
     * Wraps each handle code's user in a new User.
     */
    private static List lambdaGetHandleCodeOnlyUsers(Collection handleCodeOnly) throws Exception {
        List<User> onlyHandleCodeUsers = new ArrayList<>(handleCodeOnly.size());

        for (Credential credential : (Collection<Credential>) handleCodeOnly) {
            onlyHandleCodeUsers.add(new User(credential.getUser()));
        }

        return onlyHandleCodeUsers;
    }

    /**
     * Unlike the other filters, this keeps every credential regardless of state. Only users
     * already on the lock and unverified users matching an invitation are removed.
     */
    private Collection lambdaGetKeyCodesForCredentialType(List credentials) throws Exception {
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            EntryCodeUser entryCodeUser = credential.getUser();
            resultCredentials.put(entryCodeUser.getUserId(), credential);
            if (entryCodeUser.isUnverifiedUser()) {
                unverifiedCredentials.put(entryCodeUser.getUserId(), credential);
            }
        }

        for (User user : getAllUsers()) {
            resultCredentials.remove(user.getUserID());
        }

        for (User user : getInvitedOwnersAndGuests()) {
            Credential credential = unverifiedCredentials.get(user.getBestIdentifier(false));
            if (credential != null) {
                resultCredentials.remove(credential.getUser().getUserId());
            }
        }

        return resultCredentials.values();
    }

    /**
     * Emits an EnrollmentUpdate that carries the module type, this lock's id, a null third field,
     * and whether moduleStatus equals MODULE_STATUS_JOINED. Any other status gives false rather
     * than an error.
     */
    private void lambdaModuleStateCallback(SingleEmitter emitter, JSONObject json, BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending ExtModuleStatus command - ", e);
            emitter.onError(e);
            return;
        }

        try {
            JSONObject payload = json.getJSONObject("payload");
            String command = payload.getString("moduleType");
            boolean status = payload.getString("moduleStatus").equals("MODULE_STATUS_JOINED");
            emitter.onSuccess(new ModuleEnrollmentRepository.EnrollmentUpdate(command, getID(), null, status));
        } catch (JSONException e1) {
            LOG.error("Error parsing ModuleType  - ", e1);
            emitter.onError(e1);
        }
    }

    /**
     * Uses a local copy of the agent for the null check and the send, so the field changing
     * meanwhile does not affect this call.
     */
    private void lambdaGetModuleAndModuleState(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            bleAgent.getCurrentModuleInfo((json, e1) -> lambdaModuleStateCallback(emitter, json, e1));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * One EntryCodeUser per key code credential.
     */
    private static List lambdaGetOnlyKeyCodeUsers(Collection credentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(credentials.size());
        for (Credential credential : (Collection<Credential>) credentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    /**
     * First-match search over PALM credentials.
     */
    private static MaybeSource lambdaGetPalmByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Appends every palm credential of the user to the caller's list.
     */
    private static List lambdaGetPalmListByUser(User user, ArrayList list, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                list.add(credential);
            }
        }
        return list;
    }

    /**
     * Emits the payload object of the reply. A missing payload becomes the JSONException.
     */
    private static void lambdaParameterOverBLECallback(SingleEmitter emitter, JSONObject json, BluetoothException e) {
        if (e != null) {
            emitter.onError(e);
            return;
        }
        try {
            JSONObject payloadJson = json.getJSONObject("payload");
            emitter.onSuccess(payloadJson);
        } catch (JSONException e1) {
            emitter.onError(e1);
        }
    }

    /**
     * Connection checked at subscribe time. getAudioEnabled and getShabbatModeEnabled read through
     * this method.
     */
    private void lambdaGetParameterOverBLE(String param, SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendGetParameter(param, (json, e) -> lambdaParameterOverBLECallback(emitter, json, e));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Wraps each PIN-only credential's user in a new User.
     */
    private static List lambdaGetPinOnlyUsers(Collection onlyPins) throws Exception {
        List<User> onlyPinUsers = new ArrayList<>(onlyPins.size());
        for (Credential credential : (Collection<Credential>) onlyPins) {
            onlyPinUsers.add(new User(credential.getUser()));
        }

        return onlyPinUsers;
    }

    /**
     * First-match search over RF credentials.
     */
    private static MaybeSource lambdaGetRFIDByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Keeps CREATED, LOADED and DELETING RF credentials whose users are not otherwise listed, one
     * per user id.
     */
    private Collection lambdaGetRFIDOnlyCollection(List credentials) throws Exception {
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            if (credential.getState() == EntryCodeState.CREATED ||
                    credential.getState() == EntryCodeState.LOADED ||
                    credential.getState() == EntryCodeState.DELETING) {

                EntryCodeUser entryCodeUser = credential.getUser();
                resultCredentials.put(entryCodeUser.getUserId(), credential);
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedCredentials.put(entryCodeUser.getUserId(), credential);
                }
            }
        }
        // Filter out codes that match an existing user
        for (User user : getAllUsers()) {
            resultCredentials.remove(user.getUserID());
        }

        // Do the same for unverified users that match an invited owner or guest.
        for (User user : getInvitedOwnersAndGuests()) {
            Credential credential = unverifiedCredentials.get(user.getBestIdentifier(false));
            if (credential != null) {
                resultCredentials.remove(credential.getUser().getUserId());
            }
        }
        return resultCredentials.values();
    }

    /**
     * One EntryCodeUser per RFID-only credential.
     */
    private static List lambdaGetRFIDOnlyEntryCodeUsers(Collection rfIdOnly) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(rfIdOnly.size());
        for (Credential credential : (Collection<Credential>) rfIdOnly) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    /**
     * Wraps each RFID-only credential's user in a new User.
     */
    private static List lambdaGetRfIDOnlyUsers(Collection rfIDCodeOnly) throws Exception {
        List<User> rfIDCodeUsers = new ArrayList<>(rfIDCodeOnly.size());
        for (Credential credential : (Collection<Credential>) rfIDCodeOnly) {
            rfIDCodeUsers.add(new User(credential.getUser()));
        }

        return rfIDCodeUsers;
    }

    /**
     * Only 1 counts as enabled. The value is read at the top level of the emitted object, which
     * getParameterOverBLE sets to the reply's payload.
     */
    private static Boolean lambdaGetShabbatModeEnabled(JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    /**
     * An error is reported only when no JSON came back; a reply that arrives together with an
     * error is still parsed. Parse failures become a BluetoothMessagingException naming the
     * requested params and the raw reply.
     */
    private static void lambdaUnitySettingsCallback(Set params, SingleEmitter emitter, JSONObject json, BluetoothException error) {
        if (error != null) {
            if (json == null) {
                LOG.error("Error sending GetUnity command: {}", params, error);
                emitter.onError(error);
                return;
            }
        }

        try {
            JSONObject payload = json.getJSONObject("payload");
            emitter.onSuccess(parseUnityJson(payload.getJSONObject("getUnityParams")));
        } catch (JSONException e) {
            emitter.onError(new BluetoothMessagingException("error while parsing JSON: %s - %s", params, json));
        }
    }

    /**
     * Connection checked at subscribe time. getUnitySettings has already validated the 1–4 size of
     * params.
     */
    private void lambdaGetUnitySettings(Set params, SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            this.bleAgent.sendGetUnityParams(params, (json, error) -> lambdaUnitySettingsCallback(params, emitter, json, error));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Caches the requested state once the server call succeeds, whatever Boolean the server
     * returns.
     */
    private void lambdaNotifyServerOfZWaveEnabled(boolean isEnrolled, Boolean success) throws Exception {
        this.zwaveEnabled = isEnrolled;
    }

    private static void lambdaOnDoorStateChangedSuccess() throws Exception {
        LOG.debug("Updated door state on the server");
    }

    private static void lambdaOnDoorStateChangedError(Throwable e) throws Exception {
        LOG.warn("Failed to update door state", e);
    }

    /**
     * Body of the retry runnable. It reopens the connection only while someone is still subscribed
     * to Bluetooth updates, so retries stop once nobody listens.
     */
    private void lambdaOnGetConnectionFinished() {
        if (hasBleSubscribers()) {
            LOG.debug("We want ro start retry runnable");
            // start the retry runnable
            openBLConnection(null).subscribe(BrabeFenAPIClient.getDefaultFlowableObserver());
        }
    }

    private static void lambdaOnLockStateChangedSuccess() throws Exception {
        LOG.debug("Updated lock state on the server");
    }

    private static void lambdaOnLockStateChangedError(Throwable e) throws Exception {
        LOG.warn("Failed to update lock state", e);
    }

    /**
     * Makes sure a LockInfo with this id and MAC is cached before connecting. It then bridges
     * bluetoothUpdatesSubject into the caller's emitter, registers for manager state changes, and
     * asks the manager for a connection with this object as callback. The result arrives in
     * onGetConnectionFinished.
     */
    private void lambdaOpenBLConnection(BrabeFenBluetoothManager.ConnectionOptions connectionOptions, FlowableEmitter emitter) throws Exception {
        if (PeripheralInfoCache.getInstance().getLockInfo(identifier) == null) {
            LockInfo lockInfo = createLockInfo();
            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);
        }

        try {
            // Disposing the returned Flowable disposes only this bridge subscription. Releasing
            // the connection needs closeBLConnection.
            emitter.setDisposable(bluetoothUpdatesSubject.subscribe(emitter::onNext));
        } catch (Exception e) {
            bluetoothUpdatesSubject.onError(e);
        }
        BrabeFenBluetoothManager.getInstance().addListener(this);
        LOG.info("Getting Bluetooth connection from openBLConnection Observable for lock {}", BrabeFenUtils.idLogHash(getID()));
        BrabeFenBluetoothManager.getInstance().getConnection(identifier, connectionOptions, this);
    }

    /**
     * Uses the no-response variant, so TRUE only means the command was handed to the agent without
     * an exception.
     */
    private void lambdaPutLockIntoEnrollmentMode(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.putLockIntoEnrollmentModeNoResponse();
            emitter.onSuccess(Boolean.TRUE);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Same as enrollment mode: TRUE means the no-response command was sent.
     */
    private void lambdaPutLockIntoUnenrollmentMode(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.putLockIntoUnenrollmentModeNoResponse();
            emitter.onSuccess(Boolean.TRUE);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Completes on any reply without an exception; the payload is not checked.
     */
    private static void lambdaRemoveKeyCode(CompletableEmitter emitter, JSONObject json, BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending KEYCODE_CLEAR with credentials", e);
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }

  /**
   * Sends the credential's PIN and slot with the given key code type. A BluetoothException thrown
   * while sending escapes to Completable.create, which delivers it as an error.
   */
  private void clearKeyCodeOnLock(Credential credential, byte keyCodeType, CompletableEmitter subscriber)
      throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendClearKeyCode(credential.getPin(), credential.getSlot(), keyCodeType,
        (args, ex) -> lambdaRemoveKeyCode(subscriber, args, ex));
  }

  /**
   * Runs after the server removed the user. Membership is checked against the rebuilt User sets,
   * and the matching UserInfo is removed from each backing set. The lock itself is returned so the
   * Single emits the updated lock. Removal depends on u.toUserInfo() being equal to the stored
   * entry.
   */
  private Lock removeUserFromLocalSets(User u, Boolean ignored) throws Exception {
    if (getOwners().contains(u)) {
      owners.remove(u.toUserInfo());
    }
    if (getGuests().contains(u)) {
      guests.remove(u.toUserInfo());
    }
    if (getManagedUsers().contains(u)) {
      managed.remove(u.toUserInfo());
    }
    return this;
  }

  /**
   * Stop condition for the wifi reset flow: either an authorized connection exists or the attempt
   * recorded an error.
   */
  private static boolean isWifiResetFinished(Lock lock) throws Exception {
    return lock.hasAuthorizedConnection() || (lock.getBluetoothConnectionError() != null);
  }

  /**
   * Same conversion as lambdaGetBluetoothConnectionOnce: a recorded error is cleared and becomes a
   * stream error; otherwise the lock passes through.
   */
  private Publisher<Lock> connectionOrErrorFlowable(Lock l) throws Exception {
    if (getBluetoothConnectionError() != null) {
      final String bluetoothError = getBluetoothConnectionError().toString();
      LOG.warn("Failed to establish a bluetooth connection due to error. Throwing error {} for getBluetoothConnectionOnce", bluetoothError);
      clearBluetoothConnectionError();
      return Flowable.error(new IllegalStateException(bluetoothError));
    } else {
      return Flowable.just(l);
    }
  }

  /**
   * Opens a connection as the current user and waits for the first emission that is authorized.
   * takeUntil ends the stream on success or error, switchMap turns a recorded error into a
   * failure, and the filter drops earlier unauthorized emissions. sendWifiReset then runs on an io
   * thread, and a null reply is treated as an error.
   */
  private void resetWifiOnceConnected(SingleEmitter subscriber) throws Exception {
    final Lock self = this;
    self.openBLConnection(User.currentUser())
            .takeUntil(Lock::isWifiResetFinished)
            .switchMap(l -> self.connectionOrErrorFlowable(l))
            .filter(Lock::hasAuthorizedConnection)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .subscribe(new SingleObserver<Lock>() {
              @Override
              public void onSubscribe(Disposable d) {
              }

              @Override
              public void onSuccess(Lock l) {
                try {
                  // sendWifiReset blocks; a non-null reply is the only success signal.
                  if (getBleAgent(self).sendWifiReset() != null) {
                    subscriber.onSuccess(true);
                  } else {
                    subscriber.onError(new BluetoothMessagingException("Error - no response to wifi reset"));
                  }
                } catch (Exception ex) {
                  subscriber.onError(ex);
                }
              }

              @Override
              public void onError(Throwable e) {
                subscriber.onError(e);
              }
            });
  }

  /**
   * Blocking call. An error field of 0 means success; any other code fails with that code in the
   * message. A missing error field throws JSONException, which Single.create delivers as an error.
   */
  private void calibrateHpsOnLock(int deltaTemp, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      JSONObject json = bleAgent.sendCalibrateHPSAndWait(deltaTemp);
      int error = json.getInt("error");
      if (error != 0) {
        subscriber.onError(new Throwable("Error calibrating HPS device. Error code=" + error));
      } else {
        subscriber.onSuccess(true);
      }

    } catch (BluetoothException | InterruptedException ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Runs whether step one succeeded or failed, and closes the connection with no delay.
   */
  private void onFactoryResetStepOneDone(Boolean ignored, Throwable err) throws Exception {
    closeBLConnection(0);
  }

  /**
   * Adds a Z-Wave hard reset only for locks with the Z-Wave capability; otherwise, including when
   * capabilities are null, it yields true.
   */
  private SingleSource factoryResetStepTwo(Boolean changedToWifi) throws Exception {
    final LockCapabilities lockCap = getCapabilities();
    if (lockCap != null && lockCap.getZwave()) {
      return sendSetZWaveHardReset();
    } else {
      return Single.just(true);
    }
  }

  /**
   * True when value is 0. Here value is read from the payload object that setParameterOverBLE
   * emits.
   */
  private static Boolean disconnectMatterOnBleResult(JSONObject resultJson) throws Exception {
    int error = resultJson.getInt("value");
    return (error == 0 ? true : false);
  }

  /**
   * Emits the reply's payload object or the error.
   */
  private static void getBleStatusResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      try {
        subscriber.onSuccess(args.getJSONObject("payload"));
      } catch (JSONException e) {
        subscriber.onError(e);
      }
    }
  }

  /**
   * Connection checked at subscribe time. The property name is passed through unchanged.
   */
  private void getBleStatusOnLock(String propertyName, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }

    try {
      bleAgent.sendGetStatus(propertyName, (args, ble_e) -> getBleStatusResponse(subscriber, args, ble_e));
    } catch (BluetoothException ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Only timeouts trigger a retry. Each retry reuses this handler, so requests repeat on every
   * timeout until one gets through or the connection is gone; sendGetDoorAndLockState sends
   * nothing without a connection.
   */
  private void retryGetDoorAndLockState(JSONObject args, BluetoothException ex) {
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("Retrying getDoorState+LockState");
      sendGetDoorAndLockState();
    }
  }

  /**
   * Same timeout-only retry loop, for the door state alone.
   */
  private void retryGetDoorState(JSONObject args, BluetoothException ex) {
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("We need to be able to display the door state. Retrying getDoorState");
      sendGetDoorState();
    }
  }

  /**
   * Parses the whole reply with DoorState.fromJson rather than reading a payload field here.
   */
  private static void doorStatusResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      subscriber.onSuccess(DoorState.fromJson(args));
    }
  }

  /**
   * No connection check here. sendGetDoorStatusRx checks before creating the Single, and anything
   * thrown, including from a null agent, is caught and emitted.
   */
  private void getDoorStatusOnLock(SingleEmitter subscriber) throws Exception {
    try {
      bleAgent.sendGetDoorState((args, ex) -> doorStatusResponse(subscriber, args, ex));
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Only value 1 counts as enabled; a missing payload or value becomes the JSONException.
   */
  private static void zWaveEnabledResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      LOG.error("Error getting ZWave status", ex);
      subscriber.onError(ex);
    } else {
      try {
        JSONObject payloadJson = args.getJSONObject("payload");
        subscriber.onSuccess((payloadJson.getInt("value") == 1 ? true : false));
      } catch (JSONException e) {
        subscriber.onError(e);
      }
    }
  }

  /**
   * Connection checked at subscribe time; send failures go to the subscriber.
   */
  private void getZWaveEnabledOnLock(SingleEmitter subscriber) throws Exception  {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      bleAgent.sendGetZWaveEnabled((args, ex) -> zWaveEnabledResponse(subscriber, args, ex));
    } catch (BluetoothException ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Blocking call with no try block. Exceptions thrown here, including a missing payload, reach
   * the subscriber through Single.create. sendGetLockLog subscribes on the io scheduler, so the
   * wait happens off the caller's thread.
   */
  private void getLockLogOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    JSONObject args = bleAgent.sendGetLogAndWait();
    subscriber.onSuccess(args.getJSONObject("payload"));
  }

  /**
   * Timeout-only retry loop for the lock state, as for the door state.
   */
  private void retryGetLockStatus(JSONObject args, BluetoothException ex) {
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("We need to be able to display the lock state. Retrying GetLockState");
      sendGetLockStatus();
    }
  }

  /**
   * Parses the whole reply with LockState.fromJson.
   */
  private static void lockStatusResponse(SingleEmitter subscriber, final JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      subscriber.onSuccess(LockState.fromJson(args));
    }
  }

  /**
   * No connection check. sendGetLockStatusRx checks before creating the Single, and any Throwable
   * is caught and emitted.
   */
  private void getLockStatusOnLock(SingleEmitter subscriber) throws Exception {
    try {
      bleAgent.sendGetLockState((args, ex) -> lockStatusResponse(subscriber, args, ex));
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Emits payload.value, the number of unread events.
   */
  private static void unreadLockEventsResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      try {
        subscriber.onSuccess(args.getJSONObject("payload").getInt("value"));
      } catch (JSONException e) {
        subscriber.onError(e);
      }
    }
  }

  /**
   * Connection checked at subscribe time. A send exception is not caught here and reaches the
   * subscriber through Single.create.
   */
  private void getUnreadLockEventsOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }

    bleAgent.sendGetStatus("LOCK_EVENTS_UNREAD", (args, ex) -> unreadLockEventsResponse(subscriber, args, ex));
  }

  /**
   * Reads payload.error and delegates to handleScheduledActionResponse, which picks between the
   * parsed result, the empty result and a failure.
   */
  private void scheduledActionResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      LOG.error("Error sending Get Schedule Action", ex);
      subscriber.onError(ex);
    } else {
      try {
        JSONObject payloadJson = args.getJSONObject("payload");
        int error = payloadJson.getInt("error");
        handleScheduledActionResponse(error, payloadJson, subscriber);
      } catch (JSONException ex1) {
        LOG.error("Error parsing GETScheduleOperation Response - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

  /**
   * Has no connection check; sendGetScheduledActionState checks before creating the Single. Both
   * catch branches deliver the exception.
   */
  private void getScheduledActionOnLock(SingleEmitter subscriber) throws Exception {
    try {
      bleAgent.sendGetScheduledOperation((args, ex1) -> scheduledActionResponse(subscriber, args, ex1));
    } catch (SecurityException ex) {
      subscriber.onError(ex);
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Parses payload.unityHostInfo into a UnityHostLockInfo; a missing object becomes the
   * JSONException.
   */
  private static void unityHostLockInfoResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      LOG.error("Error getting Unity host lock information");
      subscriber.onError(ex);
    } else {
      try {
        JSONObject unityHostInfoJson = args.getJSONObject("payload").getJSONObject("unityHostInfo");
        UnityHostLockInfo unityHostInfo = new UnityHostLockInfo(unityHostInfoJson);
        subscriber.onSuccess(unityHostInfo);
      } catch (JSONException ex1) {
        ex1.printStackTrace();
        subscriber.onError(ex1);
      }
    }
  }

  /**
   * Connection checked at subscribe time; the reply is parsed by unityHostLockInfoResponse.
   */
  private void getUnityHostLockInfoOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendGetUnityHostLockInfo((args, ex) -> unityHostLockInfoResponse(subscriber, args, ex));
  }

  /**
   * On COMM_SUCCESS, emits the pair of returned code and requested slot. For any other error
   * string, the slot reported in the payload is used in the log and the exception message.
   */
  private static void unityMasterKeyCodeResponse(
          SingleEmitter subscriber, int slot, JSONObject args, BluetoothException ble_e) {
    if (ble_e != null) {
      subscriber.onError(ble_e);
    } else {
      try {
        JSONObject payloadJson = args.getJSONObject("payload");
        final String code = payloadJson.getString("keyCode");
        final String error = payloadJson.getString("error");
        if (Objects.equals(error, "COMM_SUCCESS")) {
          subscriber.onSuccess(Pair.create(code, slot));
        } else {
          final int errSlot = payloadJson.getInt("slot");
          LOG.error("Error requesting code for slot {}: {}", errSlot, error);
          subscriber.onError(new BluetoothMessagingException("Error requesting code for slot " + errSlot));
        }
      } catch (JSONException ex) {
        subscriber.onError(ex);
      }
    }
  }

  /**
   * Requests the code stored in the given slot; the slot is carried through to the response
   * handler.
   */
  private void getUnityMasterKeyCodeOnLock(int slot, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendGetUnityKeyCode(slot, (args, ex) -> unityMasterKeyCodeResponse(subscriber, slot, args, ex));
  }

  /**
   * Clears the pending action, consumes one of the two counter steps set by sendLockActionOnLock,
   * emits the result at once and refreshes subscribers. On success the operation is then logged in
   * the background. A LOCK on a lock that supports secure mode also triggers a state query, whose
   * Secure answer is logged as a SECURE operation.
   */
  private void onLockActionResult(SingleEmitter subscriber, LockAction action,
                                  LockAction pendingAction, LockActionResult result) {
    LOG.debug("Got a response for {} command: {}", pendingAction, result);

    pendingLockAction = null;
    pendingCommandCounter.decrementAndGet();
    subscriber.onSuccess(result);
    updateLockStateSubscribers();

    if (isSendLockActionSuccess(result)) {
      // the local response has already been sent. We just need to make sure
      // the operation is logged - with a few retries on failure.
      final Lock self = this;
      // RetryWithDelay is configured with 5 and 10 seconds. The subscriber already has its result,
      // so logging failures only reach the log.
      BrabeFenAPIClient.logLockOperation(this, action)
          .retryWhen(new RetryWithDelay(5, 10L, TimeUnit.SECONDS))
          .subscribe((success) -> onLockOperationLogged(action, success),
              (err) -> onLockOperationLogFailed(action, err));

      LockCapabilities lockCap = getCapabilities();
      if ((lockCap != null) && (action == LockAction.LOCK) && lockCap.getSupportsSecureMode()) {
        try {
          // For locks supporting secure mode, the secure state isn't known until
          // we ask the lock what state it is in.
          BrabeFenBluetoothAgent agent = this.bleAgent;
          // A local copy of the agent is null-checked because the connection may have dropped
          // while the action was running.
          if (agent != null) {
            agent.sendGetLockState((args, err) -> self.onLockStateResponseForSecure(args, err));
          }
        } catch (BluetoothException e) {
          LOG.error("Error sending AUG_CMD_GetStatus", e);
        }
      }
    }
  }

  /**
   * The counter is set to 2 before sending. Trace: 2, then the result arrives and it becomes 1,
   * then the next settled state (such as Locked) makes it 0 without a server notification, and
   * later states are reported. A send failure resets the counter to 0 and clears
   * pendingLockAction.
   */
  private void sendLockActionOnLock(LockAction action, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No Bluetooth Connection Available"));
      return;
    }

    try {
      pendingCommandCounter.set(2);
      final Lock self = this;
      bleAgent.sendLockAction(action, (pendingAction, result)
              -> self.onLockActionResult(subscriber, action, pendingAction, result));
    } catch (Exception ex) {
      pendingLockAction = null;
      pendingCommandCounter.set(0);
      subscriber.onError(ex);
    }
  }

  /**
   * Logging outcome handlers; they only write to the log.
   */
  private void onLockOperationLogged(LockAction action, Boolean status) throws Exception {
    LOG.debug("Logged {} operation for {}", action, BrabeFenUtils.idLogHash(getID()));
  }

  private void onLockOperationLogFailed(LockAction action, Throwable ex) throws Exception {
    LOG.warn("Unable to log {} operation for {}", action, BrabeFenUtils.idLogHash(getID()));
  }

  private void onSecureOperationLogged(Boolean status) throws Exception {
    LOG.debug("Logged secure operation for {}", BrabeFenUtils.idLogHash(getID()));
  }

  private void onSecureOperationLogFailed(Throwable ex) throws Exception {
    LOG.warn("Unable to log secure operation for {}", BrabeFenUtils.idLogHash(getID()));
  }

  /**
   * Reads payload.value as a LockState. Only Secure leads to a SECURE log entry. A null reply or
   * missing field is caught, logged and otherwise ignored.
   */
  private void onLockStateResponseForSecure(JSONObject args, BluetoothException ex) {
    LOG.debug("Got a json response");
    try {
      String response = args.getJSONObject("payload").getString("value");
      LockState ls = LockState.fromString(response);
      if (ls == LockState.Secure) {
        BrabeFenAPIClient.logLockOperation(this, LockAction.SECURE)
            .retryWhen(new RetryWithDelay(5, 10L, TimeUnit.SECONDS))
            .subscribe((success) -> onSecureOperationLogged(success),
                (err) -> onSecureOperationLogFailed(err));
      }

    } catch (NullPointerException | JSONException e) {
      LOG.error("Error get sendGetLockState response", e);
    }
  }

  /**
   * COMM_SUCCESS emits true. MAG_READ and MAG_BAD_DATA map to their own LockError types so callers
   * can tell these cases apart. Any other string becomes a generic BluetoothException.
   */
  private static void magnetometerCalibrationCompleteResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        switch (error) {
          case "COMM_SUCCESS": {
            subscriber.onSuccess(true);
            break;
          }
          case "MAG_READ": {
            subscriber.onError(new LockError.MagReadException());
            break;
          }
          case "MAG_BAD_DATA": {
            subscriber.onError(new LockError.MagBadDataException());
            break;
          }
          default: {
            subscriber.onError(new BluetoothException("Error - bad magnetometer calibration data"));
            break;
          }
        }
      } catch (JSONException ex1) {
        LOG.error("Error parsing magCal reset - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

  /**
   * Connection checked at subscribe time; the reply is classified by
   * magnetometerCalibrationCompleteResponse.
   */
  private void magnetometerCalibrationCompleteOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      bleAgent.sendMagnetometerCalibrationComplete((args, e) -> magnetometerCalibrationCompleteResponse(subscriber, args, e));
    } catch (BluetoothException ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * COMM_SUCCESS emits true; any other error string fails with that string in the message.
   */
  private static void magnetometerCalibrationResetResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        if (error.equals("COMM_SUCCESS")) {
          subscriber.onSuccess(true);
        } else {
          subscriber.onError(new BluetoothException("Error - magnetometer calibration reset failed: " + error));
        }
      } catch (JSONException ex1) {
        LOG.error("Error parsing magCal reset - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

  /**
   * Connection checked at subscribe time.
   */
  private void magnetometerCalibrationResetOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      bleAgent.sendMagnetometerCalibrationReset((args, e) -> magnetometerCalibrationResetResponse(subscriber, args, e));
    } catch (BluetoothException ex) {
      subscriber.onError(ex);
    }
  }

  /**
   * Same COMM_SUCCESS check for the calibration update step.
   */
  private static void magnetometerCalibrationUpdateResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        if (error.equals("COMM_SUCCESS")) {
          subscriber.onSuccess(true);
        } else {
          subscriber.onError(new BluetoothException("Error - magnetometer calibration update failed: " + error));
        }
      } catch (JSONException ex1) {
        LOG.error("Error parsing magCal reset - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

  /**
   * Passes the observed door state, lock state and the isProbablyLocked flag to the lock in one
   * command.
   */
  private void magnetometerCalibrationUpdateOnLock(DoorState doorState, LockState lockState, boolean isProbablyLocked, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      bleAgent.sendMagnetometerCalibrationUpdate(doorState, lockState, isProbablyLocked, (args, e) -> magnetometerCalibrationUpdateResponse(subscriber, args, e));
    } catch (BluetoothException ex) {
      subscriber.onError(ex);
    }
  }

    /**
     * Emits whatever createWifiSetupCommandPackets400SeriesLock returns as the Single's value;
     * only a null agent or a BluetoothException is an error here.
     */
    private void emitNetworkCredentialTo400SeriesLock(String ssid, String password, @NonNull SingleEmitter emitter) throws Exception {
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            emitter.onSuccess(bleAgent.createWifiSetupCommandPackets400SeriesLock(ssid, password));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Blocking call, run when the deferred Single is subscribed. A null reply, or a payload error
     * other than COMM_SUCCESS, becomes an error carrying that error string. Success emits the
     * SSID.
     */
    @SuppressLint("CheckResult")
    private static SingleSource networkCredentialToLockSource(BrabeFenBluetoothAgent bleAgent, String ssid, String password) throws Exception {
        try {
            JSONObject resData = bleAgent.createWifiSetupCommandPackets(ssid, password);
            if (resData != null) {
                String error = resData.getJSONObject("payload").getString("error");
                if (!error.equals("COMM_SUCCESS")) {
                    return Single.error(new Exception(error));
                }
                return Single.just(ssid);
            } else
                return Single.error(new RuntimeException("Failed to create wifi setup command packet"));
        } catch (BluetoothException e) {
            return Single.error(e);
        } catch (InterruptedException e) {
            return Single.error(e);
        }
    }

    /**
     * Any reply without an exception counts as success; the payload is not inspected.
     */
    private static void onPinCodeResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject response, BluetoothException e) {
        if (e != null) {
            emitter.onError(e);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * No connection check here; sendPinCodeRx checks when called.
     */
    private void sendPinCodeRxCallback(String pinCode, @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        try {
            bleAgent.sendUnlockUsingKeyCode(pinCode, (data, e) -> onPinCodeResponse(emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Both kinds of timeout, a BluetoothTimeoutException or MECH_TIMEOUT/KEYCODE_TIMEOUT in the
     * payload, become CredentialException.Timeout. RFID_EXISTING_ID becomes DuplicateRFID, and any
     * other error string becomes Failed.
     */
    private static void onRegisterCredentialResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            LOG.error("Error when sending sendRegisterCredentialCommand - ", e);
            if (e instanceof BluetoothTimeoutException)
                emitter.onError(new CredentialException.Timeout("wait response time out "));
            else
                emitter.onError(e);
            return;
        }

        // 0 = success, 1 = mechanical timeout, 2 = keycode timeout, 3 = duplicate RFID, -1 = other failure
        int retValue = -1;
        try {
            JSONObject payload = data.getJSONObject("payload");
            String state = payload.getString("error");

            switch (state) {
                case "COMM_SUCCESS":
                    retValue = 0;
                    break;
                case "MECH_TIMEOUT":
                    retValue = 1;
                    break;
                case "KEYCODE_TIMEOUT":
                    retValue = 2;

                    break;
                case "RFID_EXISTING_ID":
                    retValue = 3;
                    break;
                default:
                    retValue = -1;
                    break;
            }


            // Codes 1 and 2 share the timeout branch, so callers cannot tell a mechanical timeout
            // from a keycode timeout.
            switch (retValue) {
                case 0:
                    emitter.onSuccess(true);
                    break;
                case 2:
                case 1:
                    emitter.onError(new CredentialException.Timeout("wait response time out "));
                    break;
                case 3:
                    emitter.onError(new CredentialException.DuplicateRFID("duplicate RFID error"));
                    break;
                default:
                    emitter.onError(new CredentialException.Failed("send ble command got error "));
            }

        } catch (JSONException e1) {
            LOG.error("Error parsing 'sendRegisterCredentialCommand' response data - ", e1);
            emitter.onError(e1);
        }
    }

    /**
     * A timeout thrown while sending is mapped to CredentialException.Timeout, the same as one
     * reported in the callback.
     */
    private void sendRegisterCredentialRx(int credentialType, int slot, int onetimeacess, String pin, @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            bleAgent.sendRegisterCredentialCommand(credentialType, slot, onetimeacess, pin, (data, e) -> onRegisterCredentialResponse(emitter, data, e));
        } catch (BluetoothException e) {
            if (e instanceof BluetoothTimeoutException)
                emitter.onError(new CredentialException.Timeout("wait response time out "));
            else
                emitter.onError(e);
        }
    }

    /**
     * Success is judged only by the payload echoing type, start and end; their values are not
     * compared with what was sent.
     */
    private static void onSendScheduleResponse(@NonNull SingleEmitter<Boolean> emitter,
                                               @Nullable JSONObject response,
                                               @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending schedule", e);
                emitter.onError(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (resData.has("type") && resData.has("start") && resData.has("end")) {
                emitter.onSuccess(true);
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", resData));
            }
        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    /**
     * Times and access type come from computeEntryCodeTimes and computeEntryCodeAccessType, using
     * the lock's zone. A null zone means the device zone is used for recurring windows.
     */
    private void sendScheduleRx(EntryCodeSchedule schedule,
                                int slot,
                                @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            Pair<Integer, Integer> entryCodeTimes = computeEntryCodeTimes(schedule, getLockTimezone());
            final int accessType = computeEntryCodeAccessType(schedule);
            int startTime = entryCodeTimes.first;
            int endTime = entryCodeTimes.second;
            bleAgent.sendCredentialSchedule(slot, accessType, startTime, endTime, (data, e) -> onSendScheduleResponse(emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * The lock echoes the key code, and the step succeeds only when the echo equals the
     * credential's PIN. Example: sending 1234 and receiving 1243 fails with both values in the
     * message.
     */
    private static void onSetKeyCodeResponse(@NonNull CompletableEmitter emitter,
                                             @NonNull Credential credential,
                                             @Nullable JSONObject response,
                                             @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending KEYCODE_SET", e);
                emitter.onError(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (TextUtils.equals(credential.getPin(), resData.getString("keyCode"))) {
                emitter.onComplete();
            } else {
                emitter.onError(new BluetoothMessagingException("Error - %s and %s don't match!",
                        resData.getString("keyCode"), credential.getPin()));
            }

        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    /**
     * First of the three steps chained by sendSetKeyCode. A send exception reaches the emitter
     * through Completable.create.
     */
    private void sendSetKeyCodeRx(Credential credential,
                                  byte slotId,
                                  @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        bleAgent.sendSetKeycode(credential.getPin(), slotId, (data, e) -> onSetKeyCodeResponse(emitter, credential, data, e));
    }

    private static void onKeyCodeAccessResponse(@NonNull CompletableEmitter emitter,
                                                @Nullable JSONObject response,
                                                @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending CMD_KEYCODE_ACCESS", e);
                emitter.onError(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (resData.has("type") && resData.has("start") && resData.has("end")) {
                emitter.onComplete();
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", resData));
            }
        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    /**
     * Second step: converts the credential's schedule the same way as sendScheduleRx and sends it
     * for the slot. It succeeds only when the reply echoes type, start and end.
     */
    private void sendKeyCodeScheduleRx(Credential credential,
                                       byte slotId,
                                       @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // Convert EntryCode schedule to KeyCode schedule
        EntryCodeSchedule schedule = credential.getSchedule();
        Pair<Integer, Integer> entryCodeTimes = computeEntryCodeTimes(schedule, getLockTimezone());
        final int accessType = computeEntryCodeAccessType(schedule);
        int startTime = entryCodeTimes.first;
        int endTime = entryCodeTimes.second;
        bleAgent.sendSetKeycodeSchedule(accessType, startTime, endTime, slotId, (data, e) -> onKeyCodeAccessResponse(emitter, data, e));
    }

    /**
     * COMM_SUCCESS completes the commit; any other error string fails with the payload in the
     * message.
     */
    private static void onKeyCodeCommitResponse(@NonNull CompletableEmitter emitter,
                                                @Nullable JSONObject response,
                                                @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending CMD_KEYCODE_COMMIT", e);
                emitter.onError(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (TextUtils.equals(resData.getString("error"), "COMM_SUCCESS")) {
                emitter.onComplete();
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", resData));
            }
        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    /**
     * Third step. Passes the PIN, the credential's own slot and the slotId argument, and succeeds
     * on COMM_SUCCESS.
     */
    private void sendKeyCodeCommitRx(Credential credential,
                                     byte slotId,
                                     @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        bleAgent.sendSetCommitKeycode(credential.getPin(), credential.getSlot(), slotId, (data, e) -> onKeyCodeCommitResponse(emitter, data, e));
    }

    /**
     * Status 0 is success; any other status fails with the code in the message.
     */
    private static void onSetMatterCommissioningResponse(@NonNull SingleEmitter<Boolean> emitter,
                                                         @Nullable JSONObject data,
                                                         @javax.annotation.Nullable BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending SetMatterCommissioning Action", e);
            emitter.onError(e);
            return;
        }

        try {
            JSONObject payload = data.getJSONObject("payload");
            int statusInt = payload.getInt("status");

            if (statusInt == 0) {
                emitter.onSuccess(true);
            } else {
                emitter.onError(new Throwable("Error on SetMatterCommissioning . Error code="+statusInt));
            }
        } catch (JSONException e1) {
            LOG.error("Error parsing sendSetMatterCommissioningMode Response - ", e1);
            emitter.onError(e1);
        }
    }

    /**
     * The connection error names the lock through idLogHash. Every Throwable from sending is
     * delivered to the emitter.
     */
    private void sendSetMatterCommissioningModeRx(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
            return;
        }
        try {
            bleAgent.sendSetMatterCommissioningMode((data, e) -> onSetMatterCommissioningResponse(emitter, data, e));
        } catch(SecurityException ex){
            emitter.onError(ex);
        }catch (Throwable ex) {
            emitter.onError(ex);
        }
    }

    /**
     * The emitted Throwable has no message; the underlying exception only goes to the log.
     */
    private void onScheduledActionResponse(SingleEmitter<ScheduledOperationBluetoothResult> emitter, @Nullable JSONObject response, BluetoothException e) {

        if (e != null) {
            emitter.onError(new Throwable());
            LOG.error("Error sending Get Schedule Action", e);
            return;
        }
        try {
            JSONObject payload = response.getJSONObject("payload");
            int statusInt = payload.getInt("error");
            handleScheduledActionResponse(statusInt, payload, emitter);
        } catch (JSONException e1) {
            LOG.error("Error parsing GETScheduleOperation Response - ", e1);
            emitter.onError(e1);
        }

    }

    /**
     * Sends the operation's index, type byte, recurrence byte and time bytes. The reply is judged
     * by handleScheduledActionResponse, the same as a read. sendSetScheduledActionState has
     * already checked the connection.
     */
    private void sendSetScheduledActionStateRx(ScheduledOperationBluetoothResult.ScheduledOperationBluetooth bluetoothData, SingleEmitter<ScheduledOperationBluetoothResult> emitter) throws Exception {
        try {
            bleAgent.sendSetScheduledOperation(bluetoothData.getIndex(), bluetoothData.getOperationType().toByte(), bluetoothData.getRecurrenceByte(), bluetoothData.getTimeByteArray(), (json, e) -> onScheduledActionResponse(emitter, json, e));
        } catch(SecurityException ex){
            emitter.onError(ex);
        }catch (Throwable ex) {
            emitter.onError(ex);
        }
    }

    /* Unity SET/GET related commands */
    @SuppressLint("CheckResult")
    private static void onSetUnitySettingsResponse(Map setParams,
                                                   @NonNull SingleEmitter emitter,
                                                   @Nullable JSONObject response,
                                                   @javax.annotation.Nullable BluetoothException e) {
        if (e != null && response == null) {
            LOG.error("Error sending SetUnity command: {}", setParams, e);
            emitter.onError(e);
            return;
        }

        try {
            setParams = parseUnityJson(response.getJSONObject("payload")
                    .getJSONObject("setUnityParams"));
            emitter.onSuccess(setParams);
        } catch (JSONException e1) {
            emitter.onError(new BluetoothMessagingException("error while parsing JSON: %s - %s",
                    setParams, response));
        }
    }

    /**
     * settings.toMap(setFlags) chooses which values are sent; sendSetUnitySettings has already
     * checked that 1–4 indices were given.
     */
    private void sendSetUnitySettingsRx(@NonNull UnitySettings settings,
                                        @Nullable Set setFlags,
                                        @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        final Map setParams = settings.toMap(setFlags);
        try {
            bleAgent.sendSetUnityParams(setParams, (data, e) -> onSetUnitySettingsResponse(setParams, emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits true on any reply without an exception.
     */
    private static void onUnityHostFactoryResetResponse(SingleEmitter<Boolean> emitter, @Nullable JSONObject response, BluetoothException e) {
        if (e != null) {
            LOG.error("Error factory resetting Unity host lock over bluetooth", e);
            emitter.onError(e);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Without a connection this fails with IllegalStateException rather than the generic Throwable
     * used elsewhere.
     */
    private void sendUnityHostFactoryResetRx(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException("Need a bluetooth connection to factory reset"));
            return;
        }
        try {

            bleAgent.sendUnityHostFactoryReset((data, e) -> onUnityHostFactoryResetResponse(emitter, data, e));
        } catch (BluetoothException e) {
            LOG.error("Error factory resetting host lock over bluetooth", e);
            emitter.onError(e);
        }

    }

    /**
     * Only COMM_SUCCESS emits true; any other string becomes CredentialException.Failed.
     */
    private static void onUnregisterCredentialResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            LOG.error("Error when sending send unregister CredentialCommand - ", e);
            emitter.onError(e);
            return;
        }
        try {
            JSONObject payload = data.getJSONObject("payload");
            String state = payload.getString("error");
            if (state.equals("COMM_SUCCESS")) {

                emitter.onSuccess(true);
            } else
                emitter.onError(new CredentialException.Failed("send ble command got error "));
        } catch (JSONException e1) {
            LOG.error("Error parsing 'UnregisterCredentialCommand' response data - ", e1);
            emitter.onError(e1);
        }
    }

    private void sendUnregisterCredentialRx(int credentialType, int slot, @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendUnregisterCredentialCommand(credentialType, slot, (data, e) -> onUnregisterCredentialResponse(emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Status 0 emits true, and any other status emits false rather than an error. A reply without
     * a payload fails.
     */
    @SuppressLint("MissingPermission")
    private static void onWiFiSetupModeResponse(@NonNull SingleEmitter<Boolean> emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending Wifi setup mode", e);
            emitter.onError(e);
        } else {
            //What response do we want here. Can we check for success and fail rather than success and pass it back but true (ie: 1 means true)
            LOG.debug("Send wifi setup mode response is " + data);
            if (data.has("payload")) {
                try {
                    JSONObject payload = data.getJSONObject("payload");
                    int statusInt = payload.getInt("status");
                    if (statusInt == 0) {
                        emitter.onSuccess(true);
                    } else
                        emitter.onSuccess(false);
                } catch (JSONException e1) {
                    emitter.onError(e1);
                }
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", data));
            }

        }

    }


    /**
     * Forwards the mode byte and the timeout in seconds unchanged.
     */
    private void sendWiFiSetupModeRx(byte setMode, int secondsTimeOut, @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException("Need a bluetooth connection to send wifi setup mode"));
            return;
        }
        try {
            bleAgent.sendWiFiSetupMode(setMode, secondsTimeOut, (data, e) -> onWiFiSetupModeResponse(emitter, data, e));

        } catch (BluetoothException e) {
            LOG.error("Error send wifi setup mode over bluetooth", e);
            emitter.onError(e);
        }

    }

    /**
     * result defaults to 0 when absent, and zero or negative values count as success. A positive
     * result becomes an error, except while an OTA update is reported in progress. A reply without
     * a payload fails with the command number in the message.
     */
    private static void onZWaveCommandResponse(@NonNull SingleEmitter emitter,
                                               int cmd,
                                               @Nullable JSONObject data,
                                               @javax.annotation.Nullable BluetoothException bErr) {
        if (bErr != null || data == null) {
            LOG.error("Error sending ZWave command", bErr);
            emitter.onError(bErr);
            return;
        }

        try {
            data = data.getJSONObject("payload");
        } catch (JSONException e) {
            emitter.onError(new BluetoothMessagingException("no payload in zwave cmd response %s - %s", cmd, data));
            return;
        }

        BluetoothMessagingException err = null;

        int result = data.optInt("result");
        if (result > 0)
            err = new BluetoothMessagingException("ZWave Command returned non-zero!");


        // A non-zero result is still reported as success while an OTA update is in progress
        ZWaveCommandResponse resp = new ZWaveCommandResponse(data);
        if (err != null && !resp.isOTAInProgress())
            emitter.onError(err);
        else
            emitter.onSuccess(resp);
    }

    /**
     * The command number is only stringified for the log. Replies are judged by
     * onZWaveCommandResponse.
     */
    private void sendZWaveCommandRx(int command, @NonNull SingleEmitter emitter) throws Exception {

        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            String commandName = Integer.toString(command);
            LOG.debug("Sending ZWave Command {}", commandName);
            bleAgent.sendZWaveCommand(command, (data, bErr) -> onZWaveCommandResponse(emitter, command, data, bErr));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Anything thrown while sending, not only BluetoothException, goes to the emitter.
     */
    private void sendAutoLockDurationRx(int autoLockSeconds, boolean enabled, @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendSetAutoLockDuration(autoLockSeconds, enabled, (data, e) -> onAutoLockDurationResponse(emitter, data, e));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits the pair cached by setAutoLockDurationRx, not values read from the reply.
     */
    private void onAutoLockDurationResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            emitter.onError(e);
        } else {
            //What response do we want here. Can we check for success and fail rather than success and pass it back but true (ie: 1 means true)
            emitter.onSuccess(autoLockDurationSeconds);

        }
    }

    /**
     * These mappers read value from the emitted payload, and only 1 counts as true. A missing
     * value throws and fails the Single.
     */
    @Nullable
    private static Boolean mapAudioEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    @Nullable
    private static Integer mapBleInactivityTimeout(@Nullable JSONObject response) throws Exception {
        return response.getInt("value");
    }

    /**
     * Fallback value, so setBleInactivityTimeout emits -1 instead of failing.
     */
    @Nullable
    private static Integer mapBleInactivityTimeoutError(@NonNull Throwable throwable) throws Exception {
        return -1;
    }

    @Nullable
    private static Boolean mapKeypadEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    @Nullable
    private static Boolean mapKeypadOneTouchLockEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    @Nullable
    private static Boolean mapKeypadBackLightEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    @Nullable
    private static Boolean mapHandingEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    /**
     * Success only when the payload echoes type, start and end; the values themselves are not
     * compared.
     */
    private static void onMasterCodeScheduleResponse(Callback callback, @Nullable JSONObject response, @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending CMD_KEYCODE_ACCESS", e);
                callback.onFail(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (resData.has("type") && resData.has("start") && resData.has("end")) {
                callback.onSuccess();
            } else {
                callback.onFail(new BluetoothMessagingException("Error - unable to parse payload"));
            }
        } catch (JSONException jsonException) {
            callback.onFail(jsonException);
        }
    }

    /**
     * The lock echoes the master code. Success needs the echo to equal the code sent; a mismatch
     * fails without including either value.
     */
    @SuppressLint("MissingPermission")
    private static void onMasterCodeResponse(Callback callback, String code, @Nullable JSONObject response, @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending KEYCODE_SET", e);
                callback.onFail(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            if (TextUtils.equals(code, resData.getString("keyCode"))) {
                callback.onSuccess();
            } else {
                callback.onFail(new BluetoothMessagingException("Error - the input and output of the master code don't match!"));
            }
        } catch (JSONException jsonException) {
            callback.onFail(jsonException);
        }
    }

    /**
     * Logs an IllegalStateException with the message, and records it through crashlyticsHelper
     * when asked.
     */
    private void logError(String errorMessage, boolean should_record_error) {
        IllegalStateException exception = new IllegalStateException(errorMessage);
        LOG.error(errorMessage, exception);
        if (should_record_error) {
            crashlyticsHelper.recordException(exception);
        }
    }

    // Lazily recreates the set if it is null.
    private Set<User.UserInfo> managedSet() {
        // Lazily recreates the managed set.
        if (managed == null) {
            managed = new HashSet<>();
        }
        return managed;
    }

    // Lazily recreates the set if it is null.
    private Set<User.UserInfo> ownersSet() {
        if (owners == null) {
            owners = new HashSet<>();
        }
        return owners;
    }

    /**
     * Loads capabilities for the identifier from the local repository, so it must run after
     * identifier is set. A null result is expected for a lock not stored yet. Without an injected
     * repository, the situation is logged and recorded.
     */
    private void setCapabilitiesFromTheDb() {
        if (lockCapabilitiesRepository != null) {
            capabilities = lockCapabilitiesRepository.getLocal().getDeviceCapabilities(identifier);
            if (capabilities == null) {
                LOG.debug("Lock Capability is null during Lock Creation, should be a fresh lock");
            }
        } else {
            logError(String.format("The lockCapabilitiesRepository is null. Are the capabilities also null? %s", capabilities == null), true);
        }
    }

    // Parses Unity parameters, skipping undefined keys and entries that report an error.
    private static Map<UnityParameterIndex, Short> parseUnityJson(JSONObject json) throws JSONException {
        Map<UnityParameterIndex, Short> parameters = new EnumMap<>(UnityParameterIndex.class);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            UnityParameterIndex index = UnityParameterIndex.fromString(key);
            if (index == null || index == UnityParameterIndex.UNDEFINED) {
                LOG.error("Error - got an undefined key ");
                continue;
            }
            JSONObject entry = json.getJSONObject(key);
            if (entry.getLong("error") > 0L) {
                LOG.error("Unity Key had error value!");
                continue;
            }
            // Values are narrowed to short, so for example 70000 would be stored as 4464.
            parameters.put(index, (short) entry.getInt("value"));
        }
        return parameters;
    }

    /**
     * Starts the connect-to-first-status timer; trackStatusReceived or trackIfStatusReceived stop
     * it.
     */
    private void trackConnected() {
        connectedTimeMills = System.currentTimeMillis();
    }

    /**
     * Called on disconnect. If no status arrived since connecting, it reports -1 and resets the
     * timer.
     */
    private void trackIfStatusReceived() {
        if (connectedTimeMills > 0L) {
            connectedTimeMills = 0L;
            FireAnalytics.connectedToFirstStatus(-1L);
        }
    }

    /**
     * The first status after connecting reports the elapsed milliseconds; for example, connected
     * at 1000 and status at 1850 reports 850. Later statuses find 0 and report nothing.
     */
    private void trackStatusReceived() {
        if (connectedTimeMills > 0L) {
            long elapsed = System.currentTimeMillis() - connectedTimeMills;
            connectedTimeMills = 0L;
            FireAnalytics.connectedToFirstStatus(elapsed);
        }
    }

    /**
     * Emits only when someone is subscribed. updateLockStateSubscribers calls this first.
     */
    private void updateBleSubscribers() {
        LOG.debug("Updating Bluetooth Subscribers. Subject={}", bluetoothUpdatesSubject);
        if (!hasBleSubscribers()) {
            return;
        }
        bluetoothUpdatesSubject.onNext(this);
    }

    /**
     * Only OWNER and GUEST are stored. Other roles leave the sets unchanged but still notify
     * subscribers.
     */
    public void addUser(User user, Role role) {
        switch (role) {
            case OWNER:
                ownersSet().add(user.toUserInfo());
                break;
            case GUEST:
                guestsSet().add(user.toUserInfo());
                break;
            default:
                break;
        }
        updateLockStateSubscribers();
    }

    private Throwable newBluetoothAgentNullException() {
        return new IllegalStateException(
                "Bluetooth Agent is null.  Are you sure you started the bluetooth connection?");
    }

    /**
     * Writes the handshake key into the cached LockInfo. The first loaded key in HashSet order is
     * used if its slot is a user slot; with no loaded keys, the key is cleared. Synced is true
     * only when no created or deleted keys remain. Any failure is logged, not thrown.
     */
    public void checkAndSaveHandshakeKeySynced() {
        try {
            LockInfo info = getLockInfo();
            if (info == null) {
                info = createLockInfo();
            }

            if (loadedKeys.iterator().hasNext()) {
                final Key key = loadedKeys.iterator().next();
                if (key.isUserKey()) {
                    info.setHandshakeKey(Data.hexToBytes(key.key), key.slot);
                } else {
                    LOG.debug("slot is {}, can't be updated for this lock info", key.slot);
                }
            } else {
                info.clearHandshakeKey();
            }

            info.setHandshakeKeySynced(createdKeys.isEmpty() && deletedKeys.isEmpty());
            PeripheralInfoCache.getInstance().putPeripheralInfo(info);
        } catch (Exception e) {
            LOG.error("Error saving handshake key", e);
        }
    }

    /**
     * Emits true once sendSetOutputConfig returns without throwing; no reply is awaited.
     */
    private void onSubscribeSetOutputConfig(int port, int type, int value, SingleEmitter<Boolean> emitter) throws Exception {
        BrabeFenBluetoothAgent agent = this.bleAgent;
        if (agent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            agent.sendSetOutputConfig(port, type, value);
            emitter.onSuccess(true);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Emits the reply's payload, which the boolean setters below read value from.
     */
    private static void onSetParameterResult(SingleEmitter<JSONObject> emitter, JSONObject response, BluetoothException error) {
        if (error != null) {
            emitter.onError(error);
            return;
        }
        try {
            emitter.onSuccess(response.getJSONObject("payload"));
        } catch (JSONException e) {
            emitter.onError(e);
        }
    }

    /**
     * Connection checked at subscribe time. All the setParameterOverBLE-based setters go through
     * here.
     */
    private void onSubscribeSetParameterOverBLE(String parameter, int value, SingleEmitter<JSONObject> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendSetParameter(parameter, value, (response, error) -> onSetParameterResult(emitter, response, error));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    // Writes the server-provided PINH/PINL parameters to the lock, then reports them as written.
    private void onSubscribeSetPinHighAndPinLowParams(CompletableEmitter emitter) throws Exception {
        // Both values must be present. PINH is written before PINL, each call blocking. The
        // entries are cleared and the lock saved only after both writes and the server call
        // succeed, so a failure leaves them for another attempt.
        try {
            Long pinHigh = parametersToSet.get("AUG_PARAM_KPD_PINH");
            Long pinLow = parametersToSet.get("AUG_PARAM_KPD_PINL");
            if (pinHigh != null && pinLow != null) {
                setParameterOverBLE("KPD_PINH", pinHigh.intValue()).blockingGet();
                setParameterOverBLE("KPD_PINL", pinLow.intValue()).blockingGet();
                BrabeFenAPIClient.putDidWriteLockParametersAndWait(getID(), parametersToSet);
                clearParameterToSet("AUG_PARAM_KPD_PINH");
                clearParameterToSet("AUG_PARAM_KPD_PINL");
                lockRepository.writeToDBAsync(this);
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("pinh or pinl params where not provided by server"));
            }
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Only value 1 counts as enabled.
     */
    private static Boolean parseShabbatModeEnabled(JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    /**
     * Builds {hostLockInfo: {productID, productTypeID}}; the serial and manufacturer of the info
     * are not sent.
     */
    private static JsonObject buildHostLockInfoJson(UnityHostLockInfo info) throws Exception {
        JsonObject metaJsonObject = new JsonObject();
        metaJsonObject.addProperty("productID", info.productID);
        metaJsonObject.addProperty("productTypeID", info.productTypeID);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("hostLockInfo", metaJsonObject);
        return jsonObject;
    }

    private SingleSource<Boolean> sendHostLockInfo(JsonObject jsonObject) throws Exception {
        return BrabeFenAPIClient.updateLockInfo(this, jsonObject);
    }

    /**
     * Stores the new info only when the server reported an update, and passes that flag on.
     */
    private Boolean applyHostLockInfoResult(UnityHostLockInfo unityHostInfo, Boolean updated) throws Exception {
        if (updated) {
            this.unityHostInfo = unityHostInfo;
        }
        return updated;
    }

    /**
     * New LockInfo keyed by identifier with the MAC address; nothing else is copied.
     */
    public LockInfo createLockInfo() {
        LockInfo info = new LockInfo(identifier);
        info.setBluetoothAddress(macAddress);
        return info;
    }

    @RequiresPermission(allOf = {"android.permission.BLUETOOTH_CONNECT"})
    public Single<Boolean> enableHomeKitAdvertising() throws BluetoothException, InterruptedException {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        // Nothing is sent until the Single is subscribed; the checks and the exchange run in
        // enableHomeKitAdvertisingOnEmitter.
        return Single.create(emitter -> self.enableHomeKitAdvertisingOnEmitter(emitter));
    }

    public Single<Boolean> disableHomeKitAdvertising() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.disableHomeKitAdvertisingOnEmitter(emitter));
    }

    /**
     * The reset mode is passed to the agent as-is and is not checked here.
     */
    public Single<Boolean> factoryReset(int resetMode) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.factoryResetOnEmitter(resetMode, emitter));
    }

    /**
     * The port and type are passed to sendClearIoConfig as its group and config values.
     */
    public Single<Boolean> clearIoConfig(int port, int type) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.clearIoConfigOnEmitter(port, type, emitter));
    }

    /**
     * Sends a Z Wave Command and gets a Z Wave response.
     *
     * @param cmd z-wave command integer to send to lock.
     * @return A SINGLE containing zWaveCmd response
     */
    private Single<ZWaveCommandResponse> sendZWaveCommand(int cmd) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.sendZWaveCommandRx(cmd, emitter));
    }

    /**
     * Gets an internal BLE status value of the lock.
     *
     * @param parameter key of the status to query.
     * @return Single with the status response
     */
    private Single<JSONObject> sendGetBLEStatus(String parameter) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.getBleStatusOnLock(parameter, emitter));
    }

    /**
     * Cancels the scheduled retry and forgets it, so shouldCancelRetryRunnable becomes false until
     * a new failure schedules one.
     */
    public synchronized void cancelRetryRunnable() {
        LOG.debug("We will close to lock of {} so cancel bluetoothRetryRunnable", identifier);
        ThreadUtil.cancel(bluetoothRetryRunnable);
        bluetoothRetryRunnable = null;
    }

    /**
     * Resets both error fields together, so hadOfflineKeyFailure also becomes false.
     */
    public void clearBluetoothConnectionError() {
        bluetoothConnectionError = null;
        isBluetoothErrorOfflineKeyFailure = false;
    }

    /**
     * Removes one pending parameter; a null map is tolerated.
     */
    public void clearParameterToSet(String parameter) {
        Map<String, Long> parametersToSet = this.parametersToSet;
        if (parametersToSet != null) {
            parametersToSet.remove(parameter);
        }
    }

    /**
     * Checks the connection when called, not when subscribed. The chain clears all codes on the
     * lock, clears them on the server too when force is true, and finally emits true. Any error
     * along the way ends the chain.
     */
    public Single<Boolean> clearPinCodesRx(boolean force) {
        if (!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "
                    + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.clearAllKeyCodesOnEmitter(emitter))
                .flatMapCompletable(result -> self.informServerAfterPinsCleared(force, result))
                .toSingle(() -> logClearedAllPins());
    }

    /**
     * Default close with a 1000 ms delay; it does nothing while auto-unlock is active, and the
     * overload repeats that check.
     */
    public void closeBLConnection() {
        if (AuAux.isAutoUnlockActive()) {
            return;
        }
        closeBLConnection(1000);
    }

    /**
     * Sends the master code and slot for commit. The reply is judged by onCommitMasterCodeResult.
     */
    public void commitMasterCode(String masterCode, int slot, Callback callback) {
        if (!hasOpenBLConnection()) {
            callback.onFail(new BluetoothException("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendSetCommitMasterCode(masterCode, slot, (response, error) -> onCommitMasterCodeResult(callback, response, error));
        } catch (BluetoothException e) {
            callback.onFail(e);
        }
    }

    /**
     * True only when TIMED is the single auto-close mode. Null capabilities or a null mode list
     * give false.
     */
    public boolean autoCloseIsTimedOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoClose() != null
                && capabilities.getAutoClose().size() == 1
                && capabilities.getAutoClose().contains(AutoCloseCapability.TIMED);
    }

    /**
     * True only when INSTANT is the single auto-close mode.
     */
    public boolean autoCloseIsInstantOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoClose() != null
                && capabilities.getAutoClose().size() == 1
                && capabilities.getAutoClose().contains(AutoCloseCapability.INSTANT);
    }

    /**
     * Unlike the auto-close checks, this one expects getAutoLock() to be non-null whenever
     * capabilities exist.
     */
    public boolean autoLockIsTimedOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoLock().size() == 1
                && capabilities.getAutoLock().contains(AutoLockCapability.TIMED);
    }

    /**
     * True only when INSTANT is the single auto-lock mode.
     */
    public boolean autoLockIsInstantOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoLock().size() == 1
                && capabilities.getAutoLock().contains(AutoLockCapability.INSTANT);
    }

    public boolean disableExternalOneTouchLock() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getDisableExternalOneTouchLock();
    }

    /**
     * Allowed only when the lock has no remote connection yet and does not use the XM WiFi setup
     * mode.
     */
    public boolean canSetupRemoteDevice() {
        return !hasRemoteConnect() && !isSupportsXMWiFiSetup();
    }

    @Nullable
    public Pair<Boolean, Integer> getAutoLockSetting() {
        return autoLockDurationSeconds;
    }

    /**
     * Reads the current auto-lock setting from the lock; lambdaAutoLockDurationCallback caches it.
     */
    public Single<Pair<Boolean, Integer>> getAutoLockDurationRx() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.lambdaGetAutoLockDurationRx(emitter));
    }

    /**
     * Read failures go to the default error handler and then become false, so this Single does not
     * fail.
     */
    public Single<Boolean> getAudioEnabled() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return getParameterOverBLE("AUDIO_ENABLED").map(response -> self.lambdaGetAudioEnabled(response))
                .doOnError(BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR).onErrorReturnItem(Boolean.FALSE);
    }

    public Single<List<Credential>> getAllPalms() {
        return getCredentialsByType(identifier, CredentialType.PALM);
    }

    public Single<List<Credential>> getAllFaces() {
        return getCredentialsByType(identifier, CredentialType.FACE);
    }

    public Single<List<Credential>> getAllFingerprints() {
        return getCredentialsByType(identifier, CredentialType.FINGER);
    }

    /**
     * An exception thrown while building the query gives an empty list. A failed repository result
     * also gives an empty list, through lambdaGetAllCredentials.
     */
    public Single<List<Credential>> getAllCredentials() {
        try {
            return credentialRepository.getAllCredentialsRx(identifier)
                    .map(result -> lambdaGetAllCredentials(result));
        } catch (Exception e) {
            LOG.error("get credentials by type error: {}", e.toString());
            return Single.just(Collections.emptyList());
        }
    }

    /**
     * Users holding any credential while not being owners, guests or matched invitees.
     */
    public Single<List<EntryCodeUser>> getAllCredentialsOnlyUsers() {
        return getAllCredentialsOnlyCollection().map(physicalCredentials -> lambdaGetAllCredentialsOnlyUsers(physicalCredentials));
    }

    /**
     * Zips both queries, so it emits once both have emitted; entry codes come first in the list.
     */
    public Single<List<Credential>> getAllKeyCodes() {
        return Single.zip(getAllEntryCodes(), getAllHandleCodes(),
                (entryCodes, handleCodes) -> lambdaGetAllKeyCodes(entryCodes, handleCodes));
    }

    /**
     * Only PIN and INSIDE_DOOR_PIN map to queries; other types yield an empty list.
     */
    public Single<List<Credential>> getAllKeyCodesForCredentialType(CredentialType type) {
        switch (type) {
            case PIN:
                return getAllEntryCodes();
            case INSIDE_DOOR_PIN:
                return getAllHandleCodes();
            default:
                return Single.just(Collections.emptyList());
        }
    }

    /**
     * Queries ASSOCIATED_PIN, the same type that getAllAssociatedEntryCodes uses.
     */
    public Single<List<Credential>> getAllExternalFingerprints() {
        return getCredentialsByType(identifier, CredentialType.ASSOCIATED_PIN);
    }

    public Single<List<Credential>> getAllAssociatedEntryCodes() {
        return getCredentialsByType(identifier, CredentialType.ASSOCIATED_PIN);
    }

    /**
     * Passes null for the user, so all PIN credentials of the lock are grouped by state.
     */
    public Single<ListMultimap<EntryCodeState, Credential>> getAllEntryCodesRx() {
        return credentialRepository.getCredentialsMapRx(identifier, null, CredentialType.PIN)
                .map(result -> lambdaGetAllEntryCodesRx(result));
    }

    /**
     * Concatenates RFID and fingerprint credentials and keeps the user's. The result list is
     * created once per call and filled when the Single runs.
     */
    public Single<ArrayList<Credential>> getAllCredentialExceptPinByUser(User user) {

        final ArrayList<Credential> credentialList = new ArrayList<>();
        return getAllRFIDs()
                .zipWith(getAllFingerprints(),
                        (credentials, credentials2) -> concatCredentialLists(credentials, credentials2))
                .map(credentials -> addCredentialsForUser(user, credentialList, credentials));
    }

    /**
     * Returns a new list built from the rule values.
     */
    public List<Rule> getAllRules() {
        return new ArrayList<>(accessRules.values());
    }

    /**
     * Union of owners, guests and invitees as rebuilt Users; duplicates collapse by User equality.
     * Each call queries the database through the three getters.
     */
    public Set<User> getAllUsers() {
        Set<User> users = new HashSet<>(getOwners());
        users.addAll(getGuests());
        users.addAll(getInvitedOwnersAndGuests());
        return users;
    }

    /**
     * A null field yields a new empty list that is not stored.
     */
    public List<String> getAssociatedDots() {
        List<String> associatedDots = this.associatedDots;
        return associatedDots == null ? new ArrayList<>() : associatedDots;
    }

    /**
     * Finds the associated entry code of the given user.
     *
     * @param associatedTo The user who has the associated entry code.
     * @return A Maybe with the user's associated entry code.
     */
    public Maybe<Credential> getAssociatedEntryCode(User associatedTo) {
        // First ASSOCIATED_PIN credential that belongs to the user, or empty.
        return getAllAssociatedEntryCodes().flatMapMaybe(list -> lambdaGetAssociatedEntryCode(associatedTo, list));
    }

    public String getBatteryInfoIconUrl() {
        return batteryInfoIconUrl;
    }

    /**
     * Puts -1 back when the field is null, so callers always get a number.
     */
    public float getBattery() {
        if (battery == null) {
            battery = -1f;
        }
        return battery;
    }

    public String getBatteryInfoState() {
        return batteryInfoState;
    }

    public BatteryWarningPopup getBatteryWarningPopup() {
        return batteryWarningPopup;
    }

    /**
     * Identity is the lock id. A lock without an id is not equal to any lock, itself included, and
     * hashCode gives it 0.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Lock &&
                identifier != null &&
                ((Lock) o).identifier != null &&
                identifier.equals(((Lock) o).identifier);
    }


    /**
     * Constructs {@link BluetoothCapabilities} from our instance of {@link LockCapabilities}
     *
     * @return the new {@link BluetoothCapabilities} instance, or null if there is no {@link LockCapabilities}
     */
    public BluetoothCapabilities getBluetoothCapabilities() {
        // Copies capability flags into the Bluetooth layer's type. The first flag is the negation
        // of getStandalone(), and the GNP flag comes from the supported protocols.
        if (capabilities != null && capabilities instanceof LockCapabilities) {
            return new BluetoothCapabilities(
                    !capabilities.getStandalone(),
                    capabilities.getDoorSense(),
                    capabilities.isFirstAugustLock(),
                    capabilities.getZwave(),
                    capabilities.getConcurrentBLE(),
                    capabilities.getSupportedProtocols().contains(SupportedHostLockProtocol.GNP),
                    capabilities.getChipPrimary(),
                    capabilities.getChipSecondary(),
                    capabilities.getChipTertiary(),
                    capabilities.getSupportsBluetoothMTUExchange()
            );
        }
        return null;
    }

    /**
     * @return {@link BrabeFenBluetoothManager.GetConnectionError} if returned during an {@link #openBLConnection}
     *         attempt
     */
    @Nullable
    public BrabeFenBluetoothManager.GetConnectionError getBluetoothConnectionError() {
        return bluetoothConnectionError;
    }

    /**
     * Returns this lock immediately when a connection is already open. Otherwise it clears the old
     * error and opens a connection; a recorded connection error fails the result. FlowableToSingle
     * receives hasOpenBLConnection as its predicate.
     */
    public Single<Lock> getBluetoothConnectionOnce(User user) {
        if (hasOpenBLConnection()) {
            return Single.just(this);
        }
        clearBluetoothConnectionError();
        return openBLConnection(user)
                .switchMap(lock -> lambdaGetBluetoothConnectionOnce(lock))
                .to(new FlowableToSingle<>(Lock::hasOpenBLConnection));
    }

    /**
     * Looked up from bridgeRepository by lock id on every call; nothing is cached here.
     */
    public Bridge getBridge() {
        return bridgeRepository.getBridgeByLockID(getID());
    }

    /**
     * Every call with null capabilities logs and records a non-fatal exception, so repeated calls
     * on such a lock produce one record each.
     */
    @Nullable
    public LockCapabilities getCapabilities() {
        if (capabilities == null) {
            logError(String.format(Locale.US, "Capabilities is null for this lock %s", BrabeFenUtils.idLogHash(getID())), true);
        }
        return capabilities;
    }

    @Override
    public String getChannel() {
        return pubsubChannel;
    }

    /**
     * Passes the field and an empty set to ObjectDefaults.firstNonNull.
     */
    public Set<Key> getCreatedKeys() {
        return (Set<Key>) ObjectDefaults.firstNonNull(createdKeys, Collections.emptySet());
    }

    /**
     * First credential belonging to the user, or null.
     */
    @Nullable
    public Credential getCredential(User user, List<Credential> credentials) {
        for (Credential credential : credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return credential;
            }
        }
        return null;
    }

    /**
     * All credentials of the user, in list order; the result is never null despite the annotation.
     */
    @Nullable
    public List<Credential> getCredentialList(User user, List<Credential> credentials) {
        List<Credential> entryCodes = new ArrayList<>();
        for (Credential entryCode : credentials) {
            if (CredentialKt.isCredentialForUser(entryCode, user)) {
                entryCodes.add(entryCode);
            }
        }
        return entryCodes;
    }

    /**
     * Passes null as the type, so the query runs by lock and user id only. The first credential's
     * schedule is used (see lambdaGetCredentialScheduleByUser).
     */
    public Single<EntryCodeSchedule> getCredentialScheduleByUser(User user) {
        try {
            return credentialRepository.getCredentialByTypeAndUserIdRx(this.identifier, user.getUserID(), null)
                    .map(credentialResult -> lambdaGetCredentialScheduleByUser(credentialResult));
        } catch (Exception e) {
            LOG.error("get credential schedule error: {}", e.toString());
        }
        return Single.just(new EntryCodeSchedule());
    }

    /**
     * A failure to build the query is logged with the type and yields an empty list.
     */
    public Single<List<Credential>> getCredentialsByType(String lockId, CredentialType credentialType) {
        try {
            return this.credentialRepository.getCredentialsByTypeRx(lockId, credentialType)
                    .map(credentialListResult -> lambdaGetCredentialsByType(credentialListResult));
        } catch (Exception e) {
            LOG.error("get credentials by type error: {},credentialType:{}", e.toString(), credentialType);
        }
        return Single.just(Collections.emptyList());
    }

    /**
     * Reads the CURRENT_ANGLE status. A missing value gives -1.
     */
    public Single<Integer> getCurrentAngleRx() {
        return sendGetBLEStatus("CURRENT_ANGLE").map(data -> lambdaGetCurrentAngleRx(data));
    }

    public Set<Key> getDeletedKeys() {
        return (Set<Key>) ObjectDefaults.firstNonNull(deletedKeys, Collections.emptySet());
    }

    @Override
    public AAEDeviceType getDeviceType() {
        return AAEDeviceType.LOCK;
    }

    /**
     * Reports the stored timing only when the door-sense capability is present; otherwise 0.
     */
    public int getDoorAjarTiming() {
        LockCapabilities capabilities = getCapabilities();
        if(capabilities != null && capabilities.getDoorSense())
            return doorAjarTiming;
        return 0;
    }

    @Nullable
    public DoorPositionSensor getDoorPositionSensor() {
        return doorPositionSensor;
    }

    /**
     * Reports the agent's latest door state only when connected and the door-sense capability is
     * present; otherwise, or when none was received, it returns UNKNOWN.
     */
    @NonNull
    public DoorState getDoorState() {
        DoorState defaultValue = DoorState.UNKNOWN;
        LockCapabilities capabilities = getCapabilities();

        if (bleAgent != null && capabilities != null && capabilities.getDoorSense()) {
            DoorState doorState = bleAgent.getRecentDoorState();
            if(doorState != null) {
                return doorState;
            }
        }

        return defaultValue;
    }

    /**
     * Picks the list by type through getAllKeyCodesForCredentialType and returns the user's first
     * code.
     */
    public Maybe<Credential> getEntryCode(User user, CredentialType credentialType) {
        return getAllKeyCodesForCredentialType(credentialType)
                .flatMapMaybe(keyCodeCollection -> lambdaGetEntryCode(user, keyCodeCollection));
    }

    /**
     * The method is used for retrieve credentials that are only belongs to the entrycode user and correspond to the passed in type.
     *
     * @param desiredCredentialType {@link CredentialType} that we want filter
     * @return a List of entrycodeuser
     */
    public List<EntryCodeUser> getEntryCodeOnlyEntryCodeUsersByType(CredentialType desiredCredentialType, List<Credential> credentials) {
        // Filters by type first, so the state checks and user removals of the shared filter apply
        // only within that type.
        List<Credential> desiredCredentials = new ArrayList<>();
        for (Credential credential : credentials) {
            if (credential.getType() == desiredCredentialType) {
                desiredCredentials.add(credential);
            }
        }
        return getEntryCodeOnlyEntryCodeUsers(desiredCredentials);
    }

    /**
     * Same type filter, returning wrapped Users.
     */
    public List<User> getEntryCodeOnlyUsersByType(CredentialType desiredCredentialType, List<Credential> credentials) {
        List<Credential> desiredCredentials = new ArrayList<>();
        for (Credential credential : credentials) {
            if (credential.getType() == desiredCredentialType) {
                desiredCredentials.add(credential);
            }
        }
        return getEntryCodeOnlyUsers(desiredCredentials);
    }

    public ErrorBannerMessage getErrorBannerMessage() {
        return errorBannerMessage;
    }

    public Maybe<Credential> getExternalFingerPrintByUser(User user) {
        return getAllExternalFingerprints()
                .flatMapMaybe(externalFingerprints -> lambdaGetExternalFingerPrintByUser(user, externalFingerprints));
    }

    /**
     * Retrieves the serial number of the external module.
     *
     * @return {@link String} representing the module serial number
     */
    public Single<String> getExternalModuleSerialNumber() {
        // The serial comes from the agent at subscribe time; no connection gives an error.
        return Single.create(this::lambdaGetExternalModuleSerialNumber);
    }

    public Maybe<Credential> getFaceByUser(User user) {
        return getAllFaces()
                .flatMapMaybe(face -> lambdaGetFaceByUser(user, face));
    }

    public Maybe<Credential> getFingerPrintByUser(User user) {
        return getAllFingerprints()
                .flatMapMaybe(fingerprints -> lambdaGetFingerPrintByUser(user, fingerprints));
    }

    /**
     * The list is created once per call and filled when the Single runs.
     */
    public Single<List<Credential>> getFingerPrintListByUser(User user) {
        ArrayList<Credential> fingerPrintList = new ArrayList<>();
        return getAllFingerprints().map(fingerprints -> lambdaGetFingerPrintListByUser(user, fingerPrintList, fingerprints));
    }

    public Single<List<User>> getFingerPrintOnlyUsers() {
        return getFingerPrintOnlyCollection().map(fingerprintsOnly -> lambdaGetFingerPrintOnlyUsers(fingerprintsOnly));
    }

    public Single<List<EntryCodeUser>> getFingerprintOnlyEntryCodeUsers() {
        return getFingerPrintOnlyCollection()
                .map(fingerPrintOnlyCollection -> lambdaGetFingerprintOnlyEntryCodeUsers(fingerPrintOnlyCollection));
    }


    public String getFirmwareVersion() {
        return currentFirmwareVersion == null ? "" : currentFirmwareVersion;
    }

    /**
     * Rebuilds the guests from the database on each call. A User found there gets the lock's rules
     * referenced by id, plus the email and phone from the lock entry when present. Unknown users
     * are built from their UserInfo. The returned set is new each time.
     */
    public Set<User> getGuests() {
        if(guests == null) {
            guests = new HashSet<>();
        }
        Set<User> guestList = new HashSet<>();
        Map<String, Rule> l_rules;

        for (User.UserInfo userInfo : guests) {
            User guest = User.getFromDB(userInfo.UserID);
            if(guest != null) {
                if (userInfo.rules != null && userInfo.rules.length > 0) {
                    l_rules = guest.getRules();
                    for (String key : userInfo.rules) {
                        // Rule ids not present in accessRules are skipped.
                        if (accessRules.get(key) != null) {
                            l_rules.put(key, accessRules.get(key));
                        }
                    }
                    guest.setRules(l_rules);
                }
                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    guest.setEmail(userInfo.getEmail());
                }
                if (!TextUtils.isEmpty(userInfo.getPhoneNo())) {
                    guest.setPhoneNumber(userInfo.getPhoneNo());
                }
                guestList.add(guest);
            }
            else {
                // Not in the DB: build the user from its info
                guestList.add(new User(userInfo));
            }
        }

        return guestList;
    }

    public Single<List<User>> getHandleCodeOnlyUsers() {
        return getKeyCodesForCredentialType(CredentialType.INSIDE_DOOR_PIN)
                .map(handleCodeCollection -> lambdaGetHandleCodeOnlyUsers(handleCodeCollection));
    }

    public String getHostHardwareID() {
        return hostHardwareID;
    }

    public String getHouseID() {
        return HouseID;
    }

    /**
     * Stored names may hold HTML entities, e.g. "A &amp; B" becomes "A & B". If unescaping throws,
     * the raw stored name is returned.
     */
    public String getHouseName() {
        String houseName = this.HouseName;
        try {
            houseName = HtmlEscape.unescapeHtml(houseName);
        } catch (Exception e) {
            LOG.error("Error getting house name for {}", BrabeFenUtils.idLogHash(getID()), e);
        }
        return houseName;
    }

    public String getHubId() { return hubId; }

    @Override
    public String getID() {
        return identifier;
    }

    /**
     * Matches by phone number only; the first match is returned.
     */
    @Nullable
    public Invitation getInvitation(User guest) {
        for (Invitation invitation : invitations) {
            if (invitation.getPhoneNumber().equals(guest.getPhoneNumber())) {
                return invitation;
            }
        }
        return null;
    }

    /**
     * Builds one User per invitation. A user found in the database gets the invitation's phone
     * number if it has none. Otherwise a new User is made from the invitation's phone, its name as
     * first name, and its single rule when Rule.getFromDB finds it.
     */
    public Set<User> getInvitedOwnersAndGuests() {
        if(invitations == null) {
            invitations = new ArrayList<>();
        }
        Set<User> invitedUsers = new HashSet<>();

        for (Invitation invitation : invitations) {
            User guest = User.getFromDB(invitation.getDatabaseIdentifier());
            if (guest == null) {
                guest = new User();
                guest.setPhoneNumber(invitation.getPhoneNumber());
                if(invitation.Name != null) {
                    guest.setFirstName(invitation.Name);
                    guest.setLastName("");
                }
                if(invitation.rule != null) {
                    Map<String, Rule> rule = new HashMap<>(1);
                    Rule foundRule = Rule.getFromDB(invitation.rule);
                    if (foundRule != null) {
                        LOG.debug("Rule found (id={}, rule={}", invitation.rule, foundRule);
                        rule.put(invitation.rule, foundRule);
                    }
                    else {
                        LOG.warn("Rule for id {} is null", invitation.rule);
                    }
                    guest.setRules(rule);
                }
            }
            else {
                if(guest.getPhoneNumber() == null) {
                    guest.setPhoneNumber(invitation.getPhoneNumber());
                }
            }

            invitedUsers.add(guest);
        }

        return invitedUsers;
    }

    public boolean getIsHomekitEnabled() {
        return isHomekitEnabled;
    }

    public Keypad getKeypad() { return keypad; }

    /**
     * Get list of rules assigned to a user by API
     * @param user to check for rules
     * @return Rules that belong to the user as a guest
     */
    public List<Rule> getLatestRulesForUser(User user) {
        // Server-backed path: gathers the rules whose ids appear in the user's guest entry, but
        // only when the user is a guest. Unknown rule ids are skipped and duplicates collapse.
        if (!hasUpdatedFromServer) {
            return getRulesForUser(user);
        }
        if( guests == null)
            return new ArrayList<>();
        // These may be null, so we exit early
        if (accessRules == null) return new ArrayList<>();
        Set<Rule> rulesForUser = new HashSet<>();
        for (User.UserInfo guest : guests) {
            // isGuest rebuilds the guest set from the database, and it runs once per guest entry.
            if(isGuest(user)) {
                if (user.getUserID().equals(guest.UserID) && guest.rules != null) {
                    for ( int i = 0 ; i < guest.rules.length ; i++){
                        if(accessRules.containsKey(guest.rules[i])) {
                            rulesForUser.add(accessRules.get(guest.rules[i]));
                        }
                    }
                }
            }
        }

        return new ArrayList<>(rulesForUser);
    }

    public Set<Key> getLoadedKeys() {
        return (Set<Key>) ObjectDefaults.firstNonNull(loadedKeys, Collections.emptySet());
    }

    /**
     * Live info from the agent when connected. Otherwise the cached info for this id, or null when
     * there is no id.
     */
    @Nullable
    public LockInfo getLockInfo() {
        if (hasOpenBLConnection()) {
            return bleAgent.getLockInfo();
        } else if (identifier != null) {
            // Check cache for previous lock status and data
            return PeripheralInfoCache.getInstance().getLockInfo(identifier);
        }
        return null;
    }

    /**
     * Converts a BluetoothPeripheral's current internal state into a visual representation
     * of the lock.
     *
     * @return A LockStatus representing the lock's current state
     */
    public LockStatus getLockStatus() {
        if (bleAgent != null) {
            LockState lockState = bleAgent.getRecentLockState();
            // A pending action takes priority over the reported state, so the transition shows
            // right after sendLockActionRx. An UNLOCK while the lock reports Passageing shows
            // PASSAGEING.
            if (pendingLockAction != null) {
                switch (pendingLockAction) {
                    case SECURE:
                        return LockStatus.SECUREING;
                    case LOCK:
                        return LockStatus.LOCKING;
                    case UNLOCK:
                        return lockState != null && lockState.equals(LockState.Passageing) ? LockStatus.PASSAGEING : LockStatus.UNLOCKING;
                    case UNLATCH:
                        return LockStatus.UNLATCHING;
                    default:
                        LOG.warn("Unrecognized lock action {} inside getLockStatus", pendingLockAction);
                        // break to check LockState
                        break;
                }
            }
            if (lockState != null) {
                switch (lockState) {
                    case Init:
                        // Init maps to calibration for standalone locks and to key exchange
                        // otherwise.
                        LockCapabilities capabilities = getCapabilities();
                        if (capabilities != null && capabilities.getStandalone()) {
                            return LockStatus.NEEDS_CALIBRATION;
                        }
                        return LockStatus.NEEDS_KEY_EXCHANGE;
                    case Calibrating:
                        return LockStatus.CONNECTED;
                    case Locked:
                        return LockStatus.LOCKED;
                    case Locking:
                        return LockStatus.LOCKING;
                    case Unlocked:
                        return LockStatus.UNLOCKED;
                    case Unlocking:
                        return LockStatus.UNLOCKING;
                    case Secureing:
                        return LockStatus.SECUREING;
                    case Secure:
                        return LockStatus.SECURE;
                    case Passageing:
                        return LockStatus.PASSAGEING;
                    case Unlatched:
                        return LockStatus.UNLATCHED;
                    case Unlatching:
                        return LockStatus.UNLATCHING;
                    case UnknownStaticPosition:
                        return LockStatus.AMBIGUOUS_POSITION;
                    case Unrecognized:
                        return LockStatus.UNKNOWN;
                    case IntegratedOtherSystem:
                        return LockStatus.INTEGRATED_OTHER_SYSTEM;
                    case NoMasterCode:
                        return LockStatus.NO_MASTER_CODE;
                    case NotHanded:
                        return LockStatus.NOT_HANDED;
                    case ShabbatMode:
                        return LockStatus.SHABBAT_MODE;
                    default:
                        LOG.warn("Unrecognized LockState {} inside Lock.getLockStatus", lockState);
                        return LockStatus.UNKNOWN;
                }
            }
            // There is an open BLE connection, but LockState has not been set
            // Return CONNECTED as a generic lock status
            return LockStatus.CONNECTED;
        }
        // If there is no open BLE connection, we need to check the Bluetooth Manger
        BrabeFenBluetoothManager.State bluetoothManagerState = BrabeFenBluetoothManager.getInstance().getState();
        // Without an agent, the status comes from the manager's state and, when idle, from the
        // last connection error.
        switch (bluetoothManagerState) {
            case BluetoothDisabled:
                return LockStatus.FAILED_BLUETOOTH_DISABLED;
            case Idle_BluetoothEnabled:
                // Error cases
                if (bluetoothConnectionError != null) {
                    LOG.debug("Lock {} has error {}", BrabeFenUtils.idLogHash(getID()), bluetoothConnectionError);
                    switch (bluetoothConnectionError) {
                        // Error Cases
                        case AndroidSdk:
                        case BluetoothGattService:
                            return LockStatus.FAILED_BLUETOOTH_ERROR;
                        case ConnectedToOtherPeripheral:
                            return LockStatus.LOCK_IN_USE;
                        case BluetoothManagerState:
                            // The manager state is read again here and can differ from the value
                            // switched on above.
                            BrabeFenBluetoothManager.State currentState = BrabeFenBluetoothManager.getInstance().getState();
                            switch (currentState) {
                                case BluetoothDisabled:
                                    return LockStatus.FAILED_BLUETOOTH_DISABLED;
                                case Scanning_LockInUse:
                                    return LockStatus.LOCK_IN_USE;
                                default:
                                    return LockStatus.FAILED_BLUETOOTH_ERROR;
                            }
                        case Canceled:
                            return LockStatus.CANCELED;
                        case AuthorizationFailed:
                            return LockStatus.FAILED_NOT_AUTHORIZED;
                        case OutOfRange:
                            return LockStatus.FAILED_BLUETOOTH_OUT_OF_RANGE;
                        default:
                            LOG.warn("Unrecognized GetConnectionError {} inside Lock.getLockStatus", bluetoothConnectionError);
                            return LockStatus.FAILED_GENERIC;
                    }
                }
                return LockStatus.IDLE_BLUETOOTH_ENABLE;
            case Uninitialized:
                return LockStatus.UNKNOWN;
            case Connecting:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Disconnecting:
                return LockStatus.CONNECTING;
            case Connected_Authorizing:
                return LockStatus.AUTHORIZING;
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorized:
                // Connected to this peripheral, but not BLEAgent
                return LockStatus.CONNECTED;
            case Scanning_LockInUse:
                return LockStatus.LOCK_IN_USE;
            default:
                LOG.warn("Unrecognized BluetoothManager.State {} inside Lock.getLockStatus", bluetoothManagerState);
                return LockStatus.FAILED_BLUETOOTH_ERROR;
        }
    }


    public DateTimeZone getLockTimezone() { return timezone; }

    public String getMacAddress() { return macAddress; }

    /**
     * Get all managed users of a lock
     */
    public Set<User> getManagedUsers() {
        // Same enrichment as getOwners: database users get the entry's email and phone, and
        // unknown ones are built from UserInfo.
        if(managed == null) {
            managed = new HashSet<>();
        }
        Set<User> managedUsers = new HashSet<>();
        for (User.UserInfo userInfo : managed) {
            User managedUser = User.getFromDB(userInfo.UserID);
            if (managedUser != null) {
                if (!TextUtils.isEmpty(userInfo.getEmail())) {
                    managedUser.setEmail(userInfo.getEmail());
                }
                if (!TextUtils.isEmpty(userInfo.getPhoneNo())) {
                    managedUser.setPhoneNumber(userInfo.getPhoneNo());
                }
                managedUsers.add(managedUser);
            }
            else {
                managedUsers.add(new User(userInfo));
            }
        }

        return managedUsers;
    }

    /**
     * Lazily stores an empty MatterLockInfo, so the result is never null.
     */
    public MatterLockInfo getMatterLockInfo() {
        if (matterLockInfo == null) {
            matterLockInfo = new MatterLockInfo(Collections.emptyList());
        }
        return matterLockInfo;
    }

    /**
     * Retrieves the module serial number together with the module state.
     *
     * @return {@link ModuleEnrollmentRepository.EnrollmentUpdate} holding the module data
     */
    public Single<ModuleEnrollmentRepository.EnrollmentUpdate> getModuleAndModuleState() {
        return Single.create(this::lambdaGetModuleAndModuleState);
    }

    /**
     * @return {@link ModuleEnrollmentStatus} parsed from the stored module enrollment status
     */
    @Nullable
    public ModuleEnrollmentStatus getModuleEnrollmentStatus() {
        // Parses the stored status string; the result may be null.
        return ModuleEnrollmentStatus.getState(moduleEnrollmentStatus);
    }

    /**
     * @return {@link String} representing the module serial number
     */
    @Nullable
    public String getModuleSerialNumber() {
        return moduleSerialNumber;
    }

  /**
   * Requires 1 to 4 parameters and rejects other sizes before anything is sent. The reply map is
   * wrapped in UnitySettings.
   */
  public Single<UnitySettings> getUnitySettings(@NonNull @Size(max = 4, min = 1) Set<UnityParameterIndex> params) {
    if (params.size() < 1 || params.size() > 4) {
      return Single.error(new IllegalArgumentException("Error - the array must contain [1,4] elements"));
    }
    LOG.debug("Requesting to load {} from the Unity module!", params);
    return Single.<Map>create(emitter -> lambdaGetUnitySettings(params, emitter))
            .map(UnitySettings::new);
  }

  public UnityHostLockInfo getUnityHostLockInfo() {
    return unityHostInfo;
  }

  /**
   * Wraps the stored host info, which may be null, in an Opt.
   */
  public Opt<UnityHostLockInfo> getUnityHostInfo() { return Opt.of(this.unityHostInfo); }

  /**
   * Lazily stores an empty list, so the result is never null.
   */
  public List<MultiBatteryStatus> getMultiBatteryInfo() {
    if (multiBatteryInfo == null) {
      multiBatteryInfo = new ArrayList<>();
    }

    return multiBatteryInfo;
  }

  @Override
  public String getName() {
    return LockName;
  }

  /**
   * Picks the rule with the earliest next access date and skips rules without one; null when none
   * qualify. Example: rules due at 10:00 and 09:00 give the 09:00 rule.
   */
  public Rule getNextRuleForUser(User user) {
    Rule next = null;
    for (Rule r : getLatestRulesForUser(user)) {
      if(r.getNextAccessDate() == null)
        continue;
      if(next == null || r.getNextAccessDate().isBefore(next.getNextAccessDate()))
        next = r;
    }
    return next;
  }

  /**
   * EntryCodeUsers whose PIN or handle codes are not shadowed by a listed user.
   */
  public Single<List<EntryCodeUser>> getOnlyKeyCodeUsers(CredentialType credentialType) {
    return getKeyCodesForCredentialType(credentialType).map(collection -> lambdaGetOnlyKeyCodeUsers(collection));
  }

  /**
   * Rebuilds owners on each call, preferring database users enriched with the entry's email and
   * phone.
   */
  public Set<User> getOwners() {
    if (owners == null) {
      owners = new HashSet<>();
    }
    HashSet<User> userSet = new HashSet<>();
    for (User.UserInfo o : owners) {
      User user = User.getFromDB(o.UserID);
      // return User injected with info if available
      if (user != null) {
        if (!TextUtils.isEmpty(o.getEmail())) {
          user.setEmail(o.getEmail());
        }
        if (!TextUtils.isEmpty(o.getPhoneNo())) {
          user.setPhoneNumber(o.getPhoneNo());
        }
        userSet.add(user);
      // not found in our database: build the User from the lock's UserInfo
      } else {
        userSet.add(new User(o));
      }
    }
    return userSet;
  }

  public P2PInfoResponse getP2PInfoResponse() {
    return p2pInfoResponse;
  }

  public Maybe<Credential> getPalmByUser(User user) {
    return getAllPalms().flatMapMaybe(palms -> lambdaGetPalmByUser(user, palms));
  }

  public Single<List<Credential>> getPalmListByUser(User user) {
    // The list is created once per call and filled when the Single runs.
    ArrayList userPalms = new ArrayList<>();
    return getAllPalms().map(palms -> lambdaGetPalmListByUser(user, userPalms, palms));
  }

  /**
   * Nothing is sent until subscription; the reply's payload object is emitted.
   */
  public Single<JSONObject> getParameterOverBLE(String parameterName) {
    return Single.create(emitter -> lambdaGetParameterOverBLE(parameterName, emitter));
  }

  /**
   * A null map yields a new empty map that is not stored, so writes to it do not reach the lock.
   */
  public Map<String, Long> getParametersToSet() {
    if (parametersToSet != null) {
      return parametersToSet;
    }
    return new HashMap<>();
  }

  /**
   * Null when capabilities are null; getCapabilities logs that case.
   */
  @Nullable
  public Integer getPinLength() {
    LockCapabilities capabilities = getCapabilities();
    if (capabilities == null) {
      return null;
    } else {
      return capabilities.getPinLength();
    }
  }

  @Nullable
  public Integer getPinLengthMin() {
    LockCapabilities capabilities = getCapabilities();
    if (capabilities == null) {
      return null;
    } else {
      return capabilities.getPinLengthMin();
    }
  }

  /**
   * PIN-only users, wrapped as User objects.
   */
  public Single<List<User>> getPinOnlyUsers() {
    return getKeyCodesForCredentialType(CredentialType.PIN)
            .map(collection -> lambdaGetPinOnlyUsers(collection));
  }

  /**
   * Reads the live or cached LockInfo, so it also works without a connection.
   */
  public boolean hasHandshakeKey() {
    LockInfo bluetoothLockInfo = getLockInfo();
    return (bluetoothLockInfo != null && bluetoothLockInfo.getHandshakeKey() != null);
  }

  public boolean isHandshakeKeySynced() {
    LockInfo bluetoothLockInfo = getLockInfo();
    return (bluetoothLockInfo != null && bluetoothLockInfo.isHandshakeKeySynced());
  }

  @Deprecated
  public boolean hasHub() {
    return !TextUtils.isEmpty(hubId);
  }

  @Override
  @NonNull
  public DataStreamChannel.Protocol getProtocol() {
    return pubsubProtocol;
  }

  @Override
  @Nullable
  public String getProtocolURL() {
    return pubsubURL;
  }

  public Maybe<Credential> getRFIDByUser(User user) {
    return getAllRFIDs().flatMapMaybe(rfids -> lambdaGetRFIDByUser(user, rfids));
  }

  public Single<List<EntryCodeUser>> getRFIDOnlyEntryCodeUsers() {
    return getRFIDOnlyCollection().map(collection -> lambdaGetRFIDOnlyEntryCodeUsers(collection));
  }

  public RemoteDevice getRemoteDevice() {
    return remoteDevice;
  }

  public Single<List<User>> getRfIDOnlyUsers() {
    return getRFIDOnlyCollection().map(collection -> lambdaGetRfIDOnlyUsers(collection));
  }

  /**
   * Returns the live key set of the rules map when it exists.
   */
  public Set<String> getRuleIDs() {
    if (accessRules == null) {
      return Collections.emptySet();
    }
    return accessRules.keySet();
  }

  /**
   * Intersects the user's own rules with this lock's rules by id, in accessRules order, and
   * returns the user's Rule objects. The result is empty when guests or accessRules is null.
   */
  public List<Rule> getRulesForUser(User user) {
    if (guests == null) {
      return new ArrayList<>();
    }
    if (accessRules == null) {
      return new ArrayList<>();
    }
    HashMap<String, Rule> userRulesById = new HashMap<>();
    for (Rule rule : user.getRules().values()) {
      if (rule.getIdentifier() != null) {
        userRulesById.put(rule.getIdentifier(), rule);
      }
    }
    ArrayList<Rule> rules = new ArrayList<>(userRulesById.size());
    for (Rule rule : accessRules.values()) {
      Rule userRule = userRulesById.get(rule.getIdentifier());
      if (userRule != null) {
        rules.add(userRule);
      }
    }
    return rules;
  }

  @Override
  public String getSerial() {
    return serialNumber;
  }

  public String getSku() {
    return sku;
  }

  public String getSystemId() {
    return systemId;
  }

  @Deprecated
  public LockInfo.LockType getType() {
    return type;
  }

  public String getZwaveDSK() {
    return zwaveDSK;
  }

  public boolean getZwaveEnabled() {
    return zwaveEnabled;
  }

  /**
   * True only when authorization failed while a cached handshake key was in use.
   */
  public boolean hadOfflineKeyFailure() {
    return bluetoothConnectionError == BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed
            && isBluetoothErrorOfflineKeyFailure;
  }

  /**
   * Each getBridge call queries the repository, so the bridge is looked up twice.
   */
  public boolean isIntegratedBridgeInUse() {
    return hasBridge() && getBridge().getModel() == Bridge.Model.LOCK;
  }

  public boolean hasIntegratedBridgeButOtherIsUsed() {
    return hasBridge() && getBridge().getModel() != Bridge.Model.LOCK;
  }

  /**
   * True for a bridge of model CORONADO or CANCRI.
   */
  public boolean isMultiDeviceBridgeInUse() {
    return ((hasBridge() && getBridge().getModel() == Bridge.Model.CORONADO)
            || (hasBridge() && getBridge().getModel() == Bridge.Model.CANCRI));
  }

  /**
   * Needs no keypad, no integrated keypad, and the current user as an owner; User.currentUser() is
   * expected to be non-null here.
   */
  public boolean isCompatibleLockForPandora(){
    return keypad == null && capabilities != null && !capabilities.getIntegratedKeypad() && User.currentUser().isOwnerForLock(this);
  }

  @Deprecated
  public boolean hasBridge() {
    return bridgeRepository.getBridgeByLockID(getID()) != null;
  }

  public boolean hasOwner(User u) {
    return this.getOwners().contains(u);
  }

  public boolean isGuest(User u) {
    return this.getGuests().contains(u);
  }

  /**
   * Door sense counts as disabled when the state is INIT or UNKNOWN, which getDoorState also
   * returns without a connection.
   */
  public boolean isDoorSenseDisabled() {
    // When this set to disabled, we get either UNKNOWN or INIT.
    DoorState state = getDoorState();
    return (state == null || state == DoorState.INIT || state == DoorState.UNKNOWN);
  }

  public boolean hasKeypad() {
    return keypad != null;
  }

  /**
   * A paired keypad or an integrated keypad capability counts. Null capabilities are logged and
   * treated as no integrated keypad.
   */
  public boolean hasKeypadAssociation() {
    boolean has400SeriesKeypad = false;
    if (capabilities == null) {
      LOG.error("Lock Capabilities is null, integrated keypad cannot be confirmed. (lock={})",
              BrabeFenUtils.idLogHash(getID()));
    } else {
      has400SeriesKeypad = capabilities.getIntegratedKeypad();
    }
    return hasKeypad() || has400SeriesKeypad;
  }

  public boolean hasRemoteDevice() {
    return remoteDevice != null;
  }

  public boolean hasDoorPositionSensor() {
    return doorPositionSensor != null;
  }

  /**
   * True only for a remote device of type AZURE_DRAGON_MODULE.
   */
  public boolean hasAzureDragonModule() {
    return hasRemoteDevice() && getRemoteDevice().getType() == RemoteDeviceType.AZURE_DRAGON_MODULE;
  }

  /**
   * A bridge, a hub or a remote device each count as a remote connection.
   */
  public boolean hasRemoteConnect() {
    return hasBridge() || hasHub() || hasRemoteDevice();
  }

  public boolean hasOpenBLConnection() {
    return this.bleAgent != null;
  }

  /**
   * Stricter than hasOpenBLConnection: the agent's connection must be in Authorized_ReadyToSend.
   */
  public boolean hasAuthorizedConnection() {
    return bleAgent != null && bleAgent.connection() != null && bleAgent.connection().getState() == ConnectionState.Authorized_ReadyToSend;
  }

  public boolean hasP2PInfoResponse() {
    return p2pInfoResponse != null;
  }

  /**
   * The local flag changes only after the server call succeeds.
   */
  public Single<Boolean> notifyServerOfZWaveEnabled(boolean zwaveEnabledVal) {
    return lockRepository.notifyServerOfZWaveEnabledForLock(this, zwaveEnabledVal)
            .doOnSuccess(res -> lambdaNotifyServerOfZWaveEnabled(zwaveEnabledVal, res));
  }

  @Override
  public int hashCode() {
    return this.identifier != null ? this.identifier.hashCode() : 0;
  }

  /**
   * Any supported module marks a 400-series lock; null capabilities give false.
   */
  public boolean is400SeriesLock() {
    return capabilities != null && !capabilities.getSupportedModules().isEmpty();
  }

  @Nullable
  public boolean isAccessScheduleAllowed() {
    return accessScheduleAllowed;
  }

  public boolean isGalileoBundle() {
    return isGalileoBundle;
  }

  public boolean isHubOnline() {
    return isHubOnline;
  }

  public boolean isIntegrationModeEnabled() {
    return integrationMode;
  }

  public boolean isNoEntryCodeSchedule() {
    LockCapabilities capabilities = getCapabilities();
    return capabilities != null && capabilities.getNoEntryCodeSchedule();
  }

  /**
   * Needs the feature flag, a current user who owns the lock, and the subscription capability.
   */
  public boolean isSupportLockSubscription() {
    LockCapabilities capabilities = getCapabilities();
    return AppFeaturesModel.isEnableLockSubscription() && User.currentUser() != null
            && User.currentUser().isOwnerForLock(this) && capabilities != null
            && capabilities.getSupportsSubscription();
  }

  public boolean isSupportsDualLock() {
    LockCapabilities capabilities = getCapabilities();
    return capabilities != null && capabilities.isSupportsDualLock();
  }

  public boolean isSupportsDualLockPrimary() {
    LockCapabilities capabilities = getCapabilities();
    return capabilities != null && capabilities.isSupportsDualLockPrimary();
  }

  public boolean isSupportsDualLockSecondary() {
    LockCapabilities capabilities = getCapabilities();
    return capabilities != null && capabilities.isSupportsDualLockSecondary();
  }

  /**
   * True when GNP is among the supported host lock protocols.
   */
  public boolean isSupportsGnp() {
    LockCapabilities capabilities = getCapabilities();
    return capabilities != null && capabilities.getSupportedProtocols().contains(SupportedHostLockProtocol.GNP);
  }

  public boolean isSupportsRemoteFirmwareUpdate() {
    return AppFeaturesModel.isWiFiOTAEnabled() && hasAzureDragonModule();
  }

  public boolean isSupportsVideoStream() {
    LockCapabilities capabilities = getCapabilities();
    return AppFeaturesModel.isVideoStreamingEnabled() && capabilities != null
            && capabilities.getSupportsVideoStreaming();
  }

  /**
   * Needs the feature flag and the XUNMEI wifi setup mode.
   */
  public boolean isSupportsXMWiFiSetup() {
    LockCapabilities capabilities = getCapabilities();
    return AppFeaturesModel.enableXMWiFiSetup() && capabilities != null && capabilities.getWifiSetupMode() != null
            && capabilities.getWifiSetupMode() == WifiSetupMode.XUNMEI;
  }

  /**
   * False unless the host hardware info exists and reports unlatch as enabled.
   */
  public boolean isUnlatchEnabled() {
    LockCapabilities capabilities = getCapabilities();
    if (capabilities != null && capabilities.getHostHardwareLockInfo() != null) {
      return capabilities.getHostHardwareLockInfo().getUnlatchEnabled();
    }
    return false;
  }

  /**
   * Requires keypad to be set; supportsPandoraExternalFingerprintCredential checks hasKeypad
   * first. A failed lookup is logged and returns false.
   */
  public boolean keypadSupportsFingerprintCredential() {
    AuResult<KeypadCapabilitiesEntity> keypadCapabilities = keypadCapabilitiesRepository.getKeypadCapabilities(keypad.getSerial());
    if (keypadCapabilities instanceof AuResult.Success) {
      return ((KeypadCapabilitiesEntity) ((AuResult.Success) keypadCapabilities).getValue())
              .getSupportsFingerprintCredential();
    }
    LOG.error("get keypad capabilities failed, the error info is ", keypadCapabilities);
    return false;
  }

  /**
   * True only when the keypad's OTA version is 2. A failed lookup, or any exception such as a null
   * version, gives false.
   */
  public boolean keypadSupportsOtaV2() {
    AuResult<KeypadCapabilitiesEntity> keypadCapabilities = keypadCapabilitiesRepository.getKeypadCapabilities(keypad.getSerial());
    if (keypadCapabilities instanceof AuResult.Failure) {
      LOG.error("get keypad capabilities failed, the error info is {}, {}", keypadCapabilities,
              ((AuResult.Failure) keypadCapabilities).getError());
      return false;
    }
    try {
      return ((KeypadCapabilitiesEntity) ((AuResult.Success) keypadCapabilities).getValue()).getOtaVersion()
              .intValue() == 2;
    } catch (Exception e) {
      LOG.error("get keypad capabilities failed, the error info is {}, {}", keypadCapabilities, e);
      return false;
    }
  }

  /**
   * A null user has no access. No rules means unrestricted access; otherwise any rule active now
   * grants it. Example: two rules, one active now, gives true.
   */
  public boolean hasAccess(User user) {
    if (user == null) return false;

    final List<Rule> rules = getLatestRulesForUser(user);
    if (rules.isEmpty()) return true;

    LOG.debug("User is restricted to lock access by rules");

    // Check active rules
    for(int i = 0, n = rules.size(); i < n; i++) {
      if(rules.get(i).hasAccessNow())
        return true;
    }

    return false;
  }

  /**
   * Reads SHABBAT_MODE_ENABLED; only 1 counts as enabled.
   */
  public Single<Boolean> getShabbatModeEnabled() {
    return getParameterOverBLE("SHABBAT_MODE_ENABLED")
        .map(j -> lambdaGetShabbatModeEnabled(j));
  }

  /**
   * Created on first use and seeded with this lock. throttleLast passes only the last update in
   * each one-second window, so a burst of changes arrives as one emission.
   */
  public Flowable<Lock> lockStateUpdates() {
    if (lockUpdatesSubject == null) {
      lockUpdatesSubject = BehaviorProcessor.create();
      lockUpdatesSubject.onNext(this);
    }
    return lockUpdatesSubject.throttleLast(1, TimeUnit.SECONDS);
  }

  @Override
  public void onBluetoothManagerStateChanged(BrabeFenBluetoothManager.State state, BrabeFenBluetoothManager.State state1) {
    LOG.debug("Bluetooth Manager State Changed from {} to {}", state, state1);
    updateLockStateSubscribers();

    BrabeFenBluetoothManager manager = BrabeFenBluetoothManager.getInstance();
    // We want to reconnect if bluetooth has been re-enabled.
    if (state == BrabeFenBluetoothManager.State.BluetoothDisabled || state == BrabeFenBluetoothManager.State.ProhibitingConnections || manager.getStateBeforeDisconnecting() == BrabeFenBluetoothManager.State.ProhibitingConnections) {

      if (state1 == BrabeFenBluetoothManager.State.Idle_BluetoothEnabled) {
        if (this.hasBleSubscribers()) {
          LOG.info("Reconnecting to the lock now that Bluetooth has been re-enabled");

          manager.getConnection(this.identifier,
                  new BrabeFenBluetoothManager.ConnectionOptions(BrabeFenBluetoothManager.GetConnectionOptions.LOCK, this.getType(), this.getBluetoothCapabilities()),
                  this);
        }
      }
    }
  }

  //region - BrabeFenBluetoothAgent Listener
  @Override
  public void onDisconnected(BrabeFenBluetoothAgent bleAgent) {
    // Ignores agents other than the current one, so a late disconnect of an old connection does
    // not clear a newer agent. The counter is reset so the next settled state is reported.
    LOG.debug("Bluetooth disconnected for {} Agent:{} Error:{}", BrabeFenUtils.idLogHash(this.getID()), bleAgent, bluetoothConnectionError);
    trackIfStatusReceived();

    if (this.bleAgent == bleAgent) {
      this.bleAgent.removeListener(this);
      this.bleAgent = null;
      pendingCommandCounter.set(0);
    }
    updateLockStateSubscribers();
  }

  @Nullable
  public Integer getPinLengthMax() {
    LockCapabilities capabilities = getCapabilities();
    if (capabilities == null) {
      return null;
    } else {
      return capabilities.getPinLengthMax();
    }
  }

  @Nullable
  public String getRemoteOperateSecret() {
    return remoteOperateSecret;
  }

  /**
   * Compares the serial's prefix against three device codes; the serial must be non-null.
   */
  public boolean isSandManLock() {
    return getSerial().startsWith(DeviceCode.SAND_MAN01.getValue()) || getSerial().startsWith(DeviceCode.SAND_MAN02.getValue()) || getSerial().startsWith(DeviceCode.SAND_MAN03.getValue());
  }

    @Override
    public void onDoorAndLockStateChanged(DoorState doorState, LockState lockState) {
        // Subscribers are notified here and again inside each delegated call. The lock state is
        // handled before the door state.
        trackStatusReceived();

        // notify subscribers of the new data
        updateLockStateSubscribers();

        LOG.debug("{} updated door+lock state to {}|{}", BrabeFenUtils.idLogHash(getID()), doorState, lockState);
        onLockStateChanged(lockState);
        onDoorStateChanged(doorState);
    }

    @Override
    public void onDoorStateChanged(DoorState doorState) {
        // INIT is not reported to the server; every other door state triggers a notification.
        trackStatusReceived();

        // notify subscribers of the new data
        updateLockStateSubscribers();

        LOG.debug("{} updated door state to {}", BrabeFenUtils.idLogHash(getID()), doorState);
        if(doorState!=DoorState.INIT) {
            BrabeFenAPIClient.notifyLockStateChanged(this).subscribe(
                    () -> lambdaOnDoorStateChangedSuccess(),
                    error -> lambdaOnDoorStateChangedError(error)
            );
        }
    }

    @Override
    public void onGetConnectionFinished(BrabeFenBluetoothManager.GenericBluetoothConnection bluetoothAgentProtocol, BrabeFenBluetoothManager.GetConnectionError error) {
        bleAgent = null;
        if(bluetoothAgentProtocol instanceof BrabeFenBluetoothAgent) {
            bleAgent = (BrabeFenBluetoothAgent) bluetoothAgentProtocol;
        }
        bluetoothConnectionError = error;
        LOG.debug("GetConnectionFinished. BleAgent:{}, Error:{}", bleAgent, error);
        LunaEvent postConnectionEvent = new LunaEvent("Bluetooth Connection");
        if (bleAgent != null) {
            trackConnected();

            bleAgent.addListener(this);

            // keep one command pending so the first lock state after connecting is not reported to the server
            pendingCommandCounter.set(1);

            LockCapabilities capabilities = getCapabilities();

            if (capabilities!=null && capabilities.getDoorSense()) {
                sendGetDoorAndLockState();
            }
            else {
                sendGetLockStatus();
            }
            postConnectionEvent.putCustomAttribute("Success","Yes");
        }
        else {
            // An earlier retry is cancelled before a new one is created, so the old one does not
            // run alongside it.
            if(shouldCancelRetryRunnable()){
                cancelRetryRunnable();
            }
            bluetoothRetryRunnable = () -> lambdaOnGetConnectionFinished();
            switch (error){
                case ConnectedToOtherPeripheral:
                    //We will have a chance to retry in 2 seconds
                    ThreadUtil.runLaterOnMainThread(bluetoothRetryRunnable,2_000L);
                    break;
                case BluetoothManagerState:
                    //Bluetooth is off, no point in retrying
                    LOG.debug("Bluetooth is disabled. Not Retrying");
                    break;
                case AuthorizationFailed:
                    // A failed authorization with a cached handshake key clears that key, saves
                    // the cache, and retries in the background after one second, so the next
                    // attempt does not reuse the rejected key.
                    LockInfo handshakeData = getLockInfo();
                    if(handshakeData!=null && handshakeData.getHandshakeKey() != null) {
                        isBluetoothErrorOfflineKeyFailure = true;
                        LOG.debug("Authorization failed, but the user was using an offline key. Removing the bad offline key and retrying.");
                        handshakeData.clearHandshakeKey();
                        LOG.debug("Removing key {}, which failed to authorize.", BrabeFenEncryption.getLoggableHandshakeKey(handshakeData.getHandshakeKey()));
                        PeripheralInfoCache pic = PeripheralInfoCache.getInstance();
                        pic.putPeripheralInfo(handshakeData);
                        ThreadUtil.runLaterInBackground(bluetoothRetryRunnable,1_000L);
                        LunaEvent offlineKeyBadEvent = new LunaEvent("Offline Key Fail")
                                .putCustomAttribute("App Version", "2025.1.0")
                                .putCustomAttribute("Key Slot",handshakeData.getHandshakeKeyIndex()+"");
                        offlineKeyBadEvent.logThis();
                        LOG.debug("Offline Key Event: {}", offlineKeyBadEvent);
                    }
                    else{
                        LOG.debug("Authorization failed with the server. User does not have access to {}", BrabeFenUtils.idLogHash(getID()));
                    }
                    break;
                // These errors schedule no retry. OutOfRange and the remaining errors fall to the
                // default case and schedule none either.
                case AndroidSdk:
                case BluetoothGattService:
                case Canceled:
                    LOG.error("Reached a bluetooth error: {}, killing retry loop.",error);
                    break;
                default:
                    break;
            }
            postConnectionEvent.putCustomAttribute("Success","No");
            postConnectionEvent.putCustomAttribute("Error", error.toString());
        }
        postConnectionEvent.logThis();
        LOG.debug("Answers Event Gathered: {}", postConnectionEvent);
        updateLockStateSubscribers();

    }

    @Override
    public String onGetConnectionId() {
        return connectUuid;
    }

    @Override
    public void onLockStateChanged(LockState lockState) {
        trackStatusReceived();

        // notify subscribers of the new data
        updateLockStateSubscribers();

        LOG.debug("{} updated lock state to {}", BrabeFenUtils.idLogHash(getID()), lockState);

        if(acceptableLockStates.contains(lockState)) {
            if(pendingCommandCounter.get()==0) {
                BrabeFenAPIClient.notifyLockStateChanged(this).subscribe(
                        () -> lambdaOnLockStateChangedSuccess(),
                        error -> lambdaOnLockStateChangedError(error)
                );
            }
            else {
                pendingCommandCounter.decrementAndGet();
            }
        }
    }

    /**
     * Creates and seeds the Bluetooth subject on the first call. The returned Flowable does
     * nothing until subscribed, and each subscription starts a new getConnection request. LATEST
     * keeps only the newest lock emission under backpressure.
     */
    public Flowable<Lock> openBLConnection(@Nullable User user, BrabeFenBluetoothManager.ConnectionOptions options) {

        LOG.debug("openBLConnection for lock {}", identifier);

        if (user == null) {
            user = User.currentUser();
        }

        if (bluetoothUpdatesSubject == null) {
            bluetoothUpdatesSubject = BehaviorProcessor.create();
            bluetoothUpdatesSubject.onNext(this);
        }
        return Flowable.create(emitter -> lambdaOpenBLConnection(options, emitter), BackpressureStrategy.LATEST);
    }

    /**
     * True only when the lock operates the door and nothing else.
     */
    public boolean operatesDoorOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getOperates().size() == 1 && capabilities.getOperates().contains(OperatesCapability.DOOR);
    }

    public Single<Boolean> putLockIntoEnrollmentMode() {
        // Nothing is sent until subscription; see lambdaPutLockIntoEnrollmentMode.
        return Single.create(emitter -> lambdaPutLockIntoEnrollmentMode(emitter));
    }

    public Single<Boolean> putLockIntoUnenrollmentMode() {
        return Single.create(emitter -> lambdaPutLockIntoUnenrollmentMode(emitter));
    }

    /**
     * Removes a key code from the lock.
     * @param technology the credential whose key code is removed
     * @param credentialIndex the credential's index on the lock
     */
    public Completable removeKeyCode(Credential technology, byte credentialIndex) {
        // The credential index is passed as the key code type byte.
        return Completable.create(emitter -> clearKeyCodeOnLock(technology, credentialIndex, emitter));
    }

    /**
     * After the server confirms, the user is removed from the local owner, guest and managed sets,
     * and the lock is emitted.
     */
    public Single<Lock> removeUserFromLock(User user) {
        return lockRepository.removeUserFromLock(user, this).map(onSuccess -> removeUserFromLocalSets(user, onSuccess));
    }

    /**
     * Capabilities must be non-null. True when calibration is flagged or door calibration is not
     * automatic.
     */
    public boolean requiresCalibration() {
        return capabilities.isCalibrationNeeded() || !capabilities.isDoorCalibrationAutomatic();
    }

    /**
     * Capabilities must be non-null; this mirrors the auto-handing capability.
     */
    public boolean requiresHanding() {
        return capabilities.getSupportsAutoHandingLock();
    }

    public Single<Boolean> resetWifi() {
        // Nothing happens until subscription, which starts the whole connect-then-reset flow.
        return Single.create(emitter -> resetWifiOnceConnected(emitter));
    }

    public Single<Boolean> sendBleFactoryReset(boolean isInHome, LockFactoryResetUtil.LockResetType resetType) {
        return LockFactoryResetUtil.Companion.factoryReset(this, isInHome, resetType);
    }

    /**
     * The argument is sent as the calibration's delta value.
     */
    public Single<Boolean> sendCalibrateHPSAndWait(int autoLockTimeSeconds) {
        return Single.create(emitter -> calibrateHpsOnLock(autoLockTimeSeconds, emitter));
    }

    /**
     * Soft reset, passing whether a connection is open as the in-home flag. The connection is
     * closed with no delay once the reset finishes or fails.
     */
    public Single<Boolean> sendCompleteFactoryResetToLockStepOne() {
        return sendBleFactoryReset(hasOpenBLConnection(), LockFactoryResetUtil.LockResetType.SOFT_RESET)
                .doOnEvent((aBoolean, throwable) -> onFactoryResetStepOneDone(aBoolean, throwable));
    }

    /**
     * Forces a PIN clear on the lock and the server, then a Z-Wave hard reset when supported. Any
     * error becomes false, and the value is then discarded, so this Completable completes even
     * when a step fails.
     */
    public Completable sendCompleteFactoryResetToLockStepTwo() {
        return clearPinCodesRx(true).flatMap(pinCodesCleared -> factoryResetStepTwo(pinCodesCleared))
                .onErrorReturnItem(false).ignoreElement();
    }

    public Single<Boolean> sendDisconnectMatterOnBle() {
        // Writes MATTER_ENABLED as 0 and reports whether the reply's value is 0.
        return setParameterOverBLE("MATTER_ENABLED", 0).map(response -> disconnectMatterOnBleResult(response));
    }

    public Single<ZWaveCommandResponse> sendGetCurrentZWaveState() {
        // Z-Wave command 9. Replies are judged by onZWaveCommandResponse.
        return sendZWaveCommand(9);
    }

    /**
     * Fire-and-forget: the reply only matters for the timeout retry, and nothing is sent without a
     * connection.
     */
    public void sendGetDoorAndLockState() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetDoorAndLockState((result, error) -> retryGetDoorAndLockState(result, error));
            } catch (BluetoothException e) {
                LOG.error("Error while obtaining lock+door state", e);
            }
        }
    }


    public void sendGetDoorState() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetDoorState((result, error) -> retryGetDoorState(result, error));
            } catch (BluetoothException e) {
                LOG.error("Error while obtaining door state", e);
            }
        }
    }

    /**
     * Checks the connection when called; the command is sent on subscribe.
     */
    public Single<DoorState> sendGetDoorStatusRx() {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        return Single.create(emitter -> getDoorStatusOnLock(emitter));
    }

    public Single<Boolean> sendGetIsZWaveEnabled() {
        return Single.create(emitter -> getZWaveEnabledOnLock(emitter));

    }

    /**
     * Subscribes on the io scheduler because getLockLogOnLock blocks.
     */
    public Single<JSONObject> sendGetLockLog() {
        return Single.<JSONObject>create(emitter -> getLockLogOnLock(emitter)).subscribeOn(Schedulers.io());
    }

    /**
     * Fire-and-forget lock state request, retried on timeout.
     */
    public void sendGetLockStatus() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetLockState((result, error) -> retryGetLockStatus(result, error));
            } catch (Exception e) {
                LOG.error("Error while obtaining Lock status", e);
            }
        }
    }

    /**
     * Checks the connection when called and emits the parsed LockState.
     */
    public Single<LockState> sendGetLockStatusRx() {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        return Single.create(emitter -> getLockStatusOnLock(emitter));
    }




    /**
     * Runs on the io scheduler and emits the unread event count.
     */
    public Single<Integer> sendGetNumUnreadLockEvents() {
        return Single.<Integer>create(emitter -> getUnreadLockEventsOnLock(emitter)).subscribeOn(Schedulers.io());
    }

    /**
     * Checks the connection when called; the reply is classified by handleScheduledActionResponse.
     */
    public Single<ScheduledOperationBluetoothResult> sendGetScheduledActionState() {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+ BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> getScheduledActionOnLock(emitter));
    }

    public Single<UnityHostLockInfo> sendGetUnityHostLockInfo() {
        return Single.create(emitter -> getUnityHostLockInfoOnLock(emitter));
    }


    public Single<Pair<String, Integer>> sendGetUnityMasterKeyCode() {
        // Uses the fixed slot 65518.
        return sendGetUnityMasterKeyCode(65518);
    }

    @SuppressLint("CheckResult")
    public Single<LockActionResult> sendLockActionRx(LockAction action) {
        pendingLockAction = action;
        updateLockStateSubscribers();
        return Single.create(emitter -> sendLockActionOnLock(action, emitter));
    }

    /**
     * Finishes magnetometer calibration; see magnetometerCalibrationCompleteResponse for the error
     * mapping.
     */
    public Single<Boolean> sendMagnetometerCalibrationComplete() {
        return Single.create(emitter -> magnetometerCalibrationCompleteOnLock(emitter));
    }


    public Single<Boolean> sendMagnetometerCalibrationReset() {
        return Single.create(emitter -> magnetometerCalibrationResetOnLock(emitter));
    }


    public Single<Boolean> sendMagnetometerCalibrationUpdate(@NonNull final DoorState doorState, @NonNull final LockState lockState, boolean restart) {
        return Single.create(emitter -> magnetometerCalibrationUpdateOnLock(doorState, lockState, restart, emitter));
    }



    /**
     * Sends the user's WiFi credentials to a 400-series lock.
     * @param ssid The given SSID
     * @param password The given password
     */
    public Single<String> sendNetworkCredentialTo400SeriesLock(String ssid, String password) {
        // The agent is checked at subscribe time.
        return Single.create(emitter -> emitNetworkCredentialTo400SeriesLock(ssid, password, emitter));
    }

    /**
     * Sends the user's WiFi credentials to the lock.
     * @param ssid The given SSID
     * @param password The given password
     */
    public Single<String> sendNetworkCredentialToLock(String ssid, String password) {
        // Captures the agent at call time. The deferred Single sends through that agent even if
        // the field changes later, and fails at once when there is none.
        BrabeFenBluetoothAgent bluetoothAgent = bleAgent;
        if(bluetoothAgent != null) {
            return Single.defer(() -> networkCredentialToLockSource(bluetoothAgent, ssid, password));
        }
        else {
            return Single.error(newBluetoothAgentNullException());
        }
    }

    /**
     * Logs instead of throwing when sending fails or no connection exists.
     */
    public void sendNop() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendNoOp();
            } catch (Exception e) {
                LOG.error("Error sending NOP to lock", e);
            }
        }
        else {
            LOG.error("Error - could not send NOP to lock - no active Bluetooth connection");
        }
    }


    /**
     * @param pinCode the pin code sent to the lock
     */
    public Single<Boolean> sendPinCodeRx(String pinCode) {
        // Checks the connection when called; any reply without an exception counts as success.
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> sendPinCodeRxCallback(pinCode, emitter));
    }

    /**
     * pinCodeIndex is forwarded as the onetimeacess argument of sendRegisterCredentialCommand.
     */
    public Single<Boolean> sendRegisterCredential(int credentialType, int credentialIndex, int pinCodeIndex, String pinCode) {
        return Single.create(emitter -> sendRegisterCredentialRx(credentialType, credentialIndex, pinCodeIndex, pinCode, emitter));

    }

    /**
     * Argument order changes here: the restrictions come first in sendScheduleRx.
     */
    public Single<Boolean> sendSchedule(int credentialIndex, EntryCodeSchedule restrictions) {
        return Single.create(emitter -> sendScheduleRx(restrictions, credentialIndex, emitter));
    }

    public Completable sendSetKeyCode(Credential credential, byte credentialIndex) {
        // Runs three commands in order: set the code, set its schedule, commit. Each starts only
        // after the previous one completes, and the first error ends the chain.
        return Completable.create(emitter -> sendSetKeyCodeRx(credential, credentialIndex, emitter))
                .andThen(Completable.create(emitter -> sendKeyCodeScheduleRx(credential, credentialIndex, emitter)))
                .andThen(Completable.create(emitter -> sendKeyCodeCommitRx(credential, credentialIndex, emitter)));
    }

    public Single<Boolean> sendSetMatterCommissioningMode() {
        return Single.create(emitter -> sendSetMatterCommissioningModeRx(emitter));
    }

    public Single<ScheduledOperationBluetoothResult> sendSetScheduledActionState(ScheduledOperationBluetoothResult.ScheduledOperationBluetooth operation) {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+ BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> sendSetScheduledActionStateRx(operation, emitter));
    }


    public Single<UnitySettings> sendSetUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> indices, UnitySettings settings) {
        // Requires 1 to 4 indices. The lock's reported values are wrapped in UnitySettings.
        if (indices.size() < 1 || indices.size() > 4) {
            return Single.error(new IllegalArgumentException("Error - the array must contain [1,4] elements"));
        }
        return Single.<Map>create(emitter -> sendSetUnitySettingsRx(settings, indices, emitter))
                .map(UnitySettings::new);
    }

    public Single<Boolean> sendSetZWaveEnabled(boolean enabled) {
        // Sends Z-Wave command 1 or 0; success is whatever ZWaveCommandResponse.isSuccessful
        // reports.
        return sendZWaveCommand(enabled ? 1 : 0).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendSetZWaveHardReset() {
        // Sends Z-Wave command 5.
        return sendZWaveCommand(5).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendSetZWaveLearnMode() {
        // Sends Z-Wave command 3.
        return sendZWaveCommand(3).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendUnityHostFactoryReset() {
        return Single.create(emitter -> sendUnityHostFactoryResetRx(emitter));
    }


    public Single<Boolean> sendUnregisterCredential(int credentialType, int credentialIndex) {
        return Single.create(emitter -> sendUnregisterCredentialRx(credentialType, credentialIndex, emitter));

    }

    /**
     * Puts the lock into WiFi setup mode.
     *
     * @param networkMode network mode code sent to the lock
     * @param time        Amount of time the network mode will be active for
     */
    public Single<Boolean> sendWiFiSetupMode(byte networkMode, int time) {
        return Single.create(emitter -> sendWiFiSetupModeRx(networkMode, time, emitter));

    }

    public Single<Boolean> setAudioEnabled(boolean audioEnabled) {
        // The cache changes before the lock confirms, so a failed write leaves it holding the
        // requested value.
        this.audioEnabled = audioEnabled;
        return setParameterOverBLE("AUDIO_ENABLED", audioEnabled ? 1 : 0).map(response -> mapAudioEnabled(response));
    }

    public Single<Pair<Boolean, Integer>> setAutoLockDurationRx(int autoLockDuration, boolean shouldEnable) {
        // Caches the requested pair and notifies before sending. The enabled flag sent to the lock
        // is true only when shouldEnable and the door-sense capability are both true.
        autoLockDurationSeconds = Pair.create(shouldEnable, autoLockDuration);
        updateLockStateSubscribers();
        LockCapabilities capabilities = getCapabilities();
        final boolean autoLockWithDoorSense = (capabilities != null) && capabilities.getDoorSense() && shouldEnable;
        return Single.create(emitter -> sendAutoLockDurationRx(autoLockDuration, autoLockWithDoorSense, emitter));
    }

    @WorkerThread
    public void sendSetTimeZoneOffsetAndWait(BrabeFenAPIClient.TimezoneOffsets timezoneOffsets) {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendSetTimeZoneOffsetAndWait(
                        timezoneOffsets.timeZoneOffsetInitial,
                        timezoneOffsets.timeZoneOffsetTransition1,
                        timezoneOffsets.timeZoneOffsetTransition2,
                        timezoneOffsets.transitionTime1,
                        timezoneOffsets.transitionTime2
                );
            } catch (BluetoothException | InterruptedException e) {
                LOG.error("Error set timezone over bluetooth", e);
            }
        }
        else {
            LOG.error("Need a bluetooth connection to set timezone");
        }
    }

    /**
     * Sets the agent directly without registering as its listener, unlike onGetConnectionFinished.
     */
    public void setBleAgent(BrabeFenBluetoothAgent bleAgent) {
        this.bleAgent = bleAgent;
    }

    public Single<Integer> setBleInactivityTimeout(int seconds) {
        // Emits the value echoed by the lock, or -1 on any failure.
        return setParameterOverBLE("BLE_INACTIVITY_TIMEOUT", seconds)
                .map(jsonResult -> mapBleInactivityTimeout(jsonResult))
                .onErrorReturn(err -> mapBleInactivityTimeoutError(err));
    }

    public void setBridge(Bridge bridge) {
        // Only pushes the current state to subscribers; bridge lookups go through
        // bridgeRepository.
        updateLockStateSubscribers();
    }

    public void setCapabilities(LockCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public void setDoorPositionSensor(DoorPositionSensor doorPositionSensor) {
        this.doorPositionSensor = doorPositionSensor;
    }

    public Single<Boolean> setHanding(boolean left) {
        // left sends 1, otherwise 0; the echoed value 1 maps to true.
        return setParameterOverBLE("UNITY_PARAM_HAND_LOCK", left ? 0x01 : 0x00)
                .map(jsonResult -> mapHandingEnabled(jsonResult));
    }

    public void setHostHardwareID(String hardwareID) {
        hostHardwareID = hardwareID;
    }

    @Override
    public void setID(String ID) {
        this.identifier = ID;
    }

    public void setIntegrationMode(boolean enabled) {
        integrationMode = enabled;
    }

    /**
     * A null keypad only deletes the stored capabilities for the serial, blocking until done, and
     * the keypad field keeps its value. A non-null keypad replaces the field.
     */
    public void setKeypad(Keypad keypad, String keypadSerialNumber) {
        if (keypad == null) {
            try {
                keypadCapabilitiesRepository.deleteKeypadCapabilitiesRx(keypadSerialNumber).blockingGet();
            } catch (Exception e) {
                LOG.error("delete keypad capabilities failed, the error info is ", e);
            }
        } else {
            this.keypad = keypad;
        }
    }

    public Single<Boolean> setKeypadBackLightEnabled(boolean enabled) {
        // Sends 1 or 0 for ENABLE_KEY_BACKLIGHT; the echoed value 1 maps to true.
        return setParameterOverBLE("ENABLE_KEY_BACKLIGHT", enabled ? 0x01 : 0x00)
                .map(jsonResult -> mapKeypadBackLightEnabled(jsonResult));
    }

    public Single<Boolean> setKeypadEnabled(boolean enabled) {
        // Sends 1 or 0 for ENABLE_KEY_UNLOCK.
        return setParameterOverBLE("ENABLE_KEY_UNLOCK", enabled ? 0x01 : 0x00)
                .map(jsonResult -> mapKeypadEnabled(jsonResult));
    }

    public Single<Boolean> setKeypadOneTouchLockEnabled(boolean enabled) {
        // Sends 1 or 0 for ENABLE_KEY_ONE_TOUCH.
        return setParameterOverBLE("ENABLE_KEY_ONE_TOUCH", enabled ? 0x01 : 0x00)
                .map(jsonResult -> mapKeypadOneTouchLockEnabled(jsonResult));
    }

    public void setMacAddress(String macAddress) {
        // Stored upper-cased, for example aa:bb becomes AA:BB; createLockInfo passes this value
        // on.
        this.macAddress = macAddress.toUpperCase();
        updateLockStateSubscribers();
    }

    /**
     * Sends the master code to the reserved slot; onMasterCodeResponse requires the lock to echo
     * the same code.
     */
    public void setMasterCode(String masterCode, int reservedSlot, Callback callback) {
        if (!hasOpenBLConnection()) {
            callback.onFail(new BluetoothException("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendSetMasterCode(masterCode, reservedSlot, (jsonResult, bluetoothException) -> onMasterCodeResponse(callback, masterCode, jsonResult, bluetoothException));
        } catch (BluetoothException e) {
            callback.onFail(e);
        }
    }

    public void setMasterCodeSchedule(int reservedSlot, Callback callback) {
        if (!hasOpenBLConnection()) {
            callback.onFail(new BluetoothException("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // A default EntryCodeSchedule decides the access type and times, through the same helpers
        // used for user codes.
        EntryCodeSchedule masterCodeSchedule = new EntryCodeSchedule();
        int accessType = computeEntryCodeAccessType(masterCodeSchedule);
        try {
            Pair<Integer, Integer> startAndEndTime = computeEntryCodeTimes(masterCodeSchedule, getLockTimezone());
            bleAgent.sendSetMasterCodeSchedule(reservedSlot, accessType, startAndEndTime.first, startAndEndTime.second, (jsonResult, bluetoothException) -> onMasterCodeScheduleResponse(callback, jsonResult, bluetoothException));
        } catch (BluetoothException e) {
            callback.onFail(e);
        }
    }

    public void setModuleSerialNumber(String moduleSerialNumber) {
        this.moduleSerialNumber = moduleSerialNumber;
    }

    @Override
    public void setName(String name) {
        this.LockName = name;
        updateLockStateSubscribers();
    }

    @WorkerThread
    public Single<Boolean> setOutputConfig(final int output, final int memsFunction, final int period) {
        // Emits true once the output config command is sent without an exception.
        return Single.create(emitter -> onSubscribeSetOutputConfig(output, memsFunction, period, emitter));
    }

    /**
     * Nothing is sent until subscription; the reply's payload object is emitted.
     */
    public Single<JSONObject> setParameterOverBLE(String parameter, int value) {
        return Single.create(emitter -> onSubscribeSetParameterOverBLE(parameter, value, emitter));
    }

    public Completable setPinHighAndPinLowParams() {
        // Wraps the PINH/PINL write sequence; see onSubscribeSetPinHighAndPinLowParams.
        return Completable.create(completableEmitter -> onSubscribeSetPinHighAndPinLowParams(completableEmitter));
    }

    @Override
    public void setSerial(String serialNumber) {
        this.serialNumber = serialNumber;
        updateLockStateSubscribers();
    }

    public Single<Boolean> setShabbatModeEnabled(boolean enabled) {
        // Sends 1 or 0 for SHABBAT_MODE_ENABLED.
        return setParameterOverBLE("SHABBAT_MODE_ENABLED", enabled ? 0x01 : 0x00)
                .map(jsonResult -> parseShabbatModeEnabled(jsonResult));
    }

    public boolean shouldCancelRetryRunnable() {
        return bluetoothRetryRunnable != null;
    }

    public boolean supportsAssociatedEntryCode() {
        // Needs the feature flag, the external fingerprint capability and a paired keypad.
        return AppFeaturesModel.isPandoraFingerprintEnabled() && supportsExternalFingerprintCredential() && keypad != null;
    }

    /**
     * An attached keypad is enough on its own; otherwise the integrated keypad capability decides.
     * The field is read directly, so nothing is logged when capabilities are null.
     */
    public boolean supportsEntryCodes() {
        if(keypad != null)
            return true;

        if(capabilities != null)
            return capabilities.getIntegratedKeypad();

        return false;
    }

    public boolean supportsExternalFingerprintCredential() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsExternalFingerprintCredential();
    }

    public boolean supportsFace() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsFaceCredential();
    }

    public boolean supportsFaceOnlyAccess() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsFaceOnlyAccess();
    }

    public boolean supportsFingerPrint() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsFingerprintCredential();
    }

    public boolean supportsFingerprintOnlyAccess() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsFingerprintOnlyAccess();
    }

    public boolean supportsInsideDoorPinCredentials() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsInsideDoorPinCredential();
    }

    public boolean supportsPalm() {
        LockCapabilities capabilities = getCapabilities();
        return AppFeaturesModel.isPalmScanEnabled() && capabilities != null && capabilities.getSupportsPalmCredential();
    }

    public boolean supportsPalmOnlyAccess() {
        LockCapabilities capabilities = getCapabilities();
        return AppFeaturesModel.isPalmScanEnabled() && capabilities != null && capabilities.getSupportsPalmOnlyAccess();
    }

    public boolean supportsPandoraExternalFingerprintCredential() {
        // Adds a check of the keypad's own fingerprint support; hasKeypad runs before that lookup.
        return AppFeaturesModel.isPandoraFingerprintEnabled() && supportsExternalFingerprintCredential() && hasKeypad() && keypadSupportsFingerprintCredential();
    }

    public boolean supportsRFID() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsRFIDCredential();
    }

    public boolean supportsRFIDOnlyAccess() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsRFIDOnlyAccess();
    }

    public boolean supportsRFIDWithCode() {
        LockCapabilities capabilities = getCapabilities();
        // Needs both an integrated keypad and RFID-with-code support.
        return capabilities != null && capabilities.getIntegratedKeypad() && capabilities.getSupportsRFIDWithCode();
    }

    public boolean supportsRTC() {
        // Equivalent to rtc || (400-series && bridge). Example: rtc false, with a module and a
        // bridge, gives true.
        if (capabilities == null) {
            return false;
        }
        return (is400SeriesLock() && hasBridge() && !capabilities.getRtc()) || (capabilities.getRtc());
    }

    public boolean supportsSchedulePerUser() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsSchedulePerUser();
    }

    public boolean supportsStatusDashboard() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getSupportsStatusDashboard();
    }

    @SuppressWarnings("Duplicates")
    @UiThread
    @WorkerThread
    public boolean syncLockNow() {
        if (bleAgent == null) {
            LOG.warn("Sync lock failed: not connected");
            return false;
        }
        return BackgroundSyncTask.runSyncNow(bleAgent);
    }

    @Override
    public String toString() {
        // Only the id in parentheses, for example (abc).
        String str = "(";
        str += this.identifier;
        str += ")";
        return str;
    }

    /**
     * Identity, user sets, name, MAC, house, rules, keys, parameters, serial, invitations,
     * channel, host info, dots, Matter info and battery list survive a null incoming value. The
     * protocol, keypad, capabilities and every remaining field take the incoming value, null
     * included.
     */
    public void update(Lock newLock){
        // copy the new lock's state; some fields keep their current value when the new one is null
        this.identifier = newLock.identifier != null ? newLock.identifier : this.identifier;
        this.owners = newLock.owners != null ? newLock.owners : this.owners;
        this.guests = newLock.guests != null ? newLock.guests : this.guests;
        this.managed = newLock.managed != null ? newLock.managed : this.managed;
        this.LockName = HtmlEscape.unescapeHtml(newLock.LockName != null ? newLock.LockName : this.LockName);
        this.macAddress = newLock.macAddress != null ? newLock.macAddress : this.macAddress;
        this.HouseID = newLock.HouseID != null ? newLock.HouseID : this.HouseID;
        this.HouseName = newLock.HouseName != null ? newLock.HouseName : this.HouseName;
        this.accessRules = newLock.accessRules != null ? newLock.accessRules : this.accessRules;
        this.loadedKeys = newLock.loadedKeys != null ? newLock.loadedKeys : this.loadedKeys;
        this.createdKeys = newLock.createdKeys != null ? newLock.createdKeys : this.createdKeys;
        this.deletedKeys = newLock.deletedKeys != null ? newLock.deletedKeys : this.deletedKeys;
        this.parametersToSet = newLock.parametersToSet != null ? newLock.parametersToSet : this.parametersToSet;
        this.serialNumber = newLock.serialNumber != null ? newLock.serialNumber : this.serialNumber;
        this.invitations = newLock.invitations != null ? newLock.invitations : this.invitations;
        this.pubsubChannel = newLock.pubsubChannel != null ? newLock.pubsubChannel : this.pubsubChannel;
        this.pubsubProtocol = newLock.pubsubProtocol;
        this.pubsubURL = newLock.pubsubURL;
        this.keypad = newLock.keypad;
        this.type = newLock.type;
        this.currentFirmwareVersion = newLock.currentFirmwareVersion;
        this.battery = newLock.battery;
        this.batteryInfoState = newLock.batteryInfoState;
        this.batteryInfoIconUrl = newLock.batteryInfoIconUrl;
        this.batteryWarningPopup = newLock.batteryWarningPopup;
        this.isGalileoBundle = newLock.isGalileoBundle;
        this.doorAjarTiming = newLock.doorAjarTiming;
        this.zwaveEnabled = newLock.zwaveEnabled;
        this.zwaveDSK = newLock.zwaveDSK;
        this.isHomekitEnabled = newLock.isHomekitEnabled;
        this.unityHostInfo = newLock.unityHostInfo != null ? newLock.unityHostInfo : this.unityHostInfo;
        this.hostHardwareID = newLock.hostHardwareID;
        this.integrationMode = newLock.integrationMode;
        this.remoteOperateSecret = newLock.remoteOperateSecret;
        this.moduleSerialNumber = newLock.moduleSerialNumber;
        this.capabilities = newLock.capabilities;
        this.accessScheduleAllowed = newLock.accessScheduleAllowed;
        this.moduleEnrollmentStatus = newLock.moduleEnrollmentStatus;
        this.associatedDots = newLock.associatedDots != null ? newLock.associatedDots : this.associatedDots;
        this.hubId = newLock.hubId;
        this.systemId = newLock.systemId;
        this.isHubOnline = newLock.isHubOnline;
        this.errorBannerMessage = newLock.errorBannerMessage;
        this.remoteDevice = newLock.remoteDevice;
        this.matterLockInfo = newLock.matterLockInfo != null ? newLock.matterLockInfo : this.matterLockInfo;
        this.p2pInfoResponse = newLock.p2pInfoResponse;
        this.multiBatteryInfo = newLock.multiBatteryInfo != null ? newLock.multiBatteryInfo : this.multiBatteryInfo;

        // update user information
        // Save the lock's users that are not in the database yet
        ArrayList<User.UserInfo> tempUsers = new ArrayList<>(managed.size() + guests.size() + owners.size());
        tempUsers.addAll(this.managed);
        tempUsers.addAll(this.guests);
        tempUsers.addAll(this.owners);

        List<UserData> usersToUpsert = new ArrayList<>(tempUsers.size());
        for (int i = 0; i < tempUsers.size(); i++) {
            UserData u = new UserData(tempUsers.get(i));

            // check first if exists
            User user = User.getFromDB(u.getUserID());
            // Users already in the database are not overwritten; only missing ones are inserted.
            if (user == null) {
                usersToUpsert.add(u);
            }
        }
        LOG.debug("Updating all lock users");
        LOG.debug("Updated users");
        FastStoreModelTransaction transaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(UserData.class))
                .addAll(usersToUpsert)
                .build();
        // Runs synchronously on the calling thread, so update() blocks until the users are saved.
        DatabaseSyncService.executeSync(FlowManager.getDatabase(ModelDatabase.class), transaction);
        LOG.debug("Finished updating all lock users");

        updateLockStateSubscribers();
    }

    @WorkerThread
    public void updateClock() {
        if (!hasOpenBLConnection()) {
            LOG.error("Need a bluetooth connection to update lock");
            return;
        }
        long rtcTime = 0;
        try {
            rtcTime = (int)bleAgent.sendGetStatusAndWait("RTC");
        } catch (BluetoothException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LOG.info("Clock on peripheral is {}", new Date(rtcTime*1000));
        // android time is in ms
        long currentTime = System.currentTimeMillis()/1000;

        long difference = rtcTime - currentTime;
        LOG.info("RTC clock on the peripheral is off by {} seconds relative to this phone", difference);
        if (Math.abs(difference) > 60) {
            try {
                bleAgent.sendSetClockAndWait(currentTime);
            } catch (BluetoothException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (bleAgent != null) {
                BrabeFenAPIClient.putDidUpdateLockTimeAndWait(bleAgent.getLockInfo().getLockId(), rtcTime, currentTime);
            }
        }
    }

    /**
     * Builds the request from the info, sends it, and stores the info locally only if the server
     * reports an update.
     */
    public Single<Boolean> updateHostLockInfo(final UnityHostLockInfo unityHostInfo) {
        return Single.fromCallable(() -> buildHostLockInfoJson(unityHostInfo))
                .<Boolean>flatMap(params -> sendHostLockInfo(params))
                .map(updated -> applyHostLockInfoResult(unityHostInfo, updated));
    }

    /**
     * Pushes this lock to Bluetooth subscribers first, then to lock-state subscribers; either
     * subject may not exist yet.
     */
    public void updateLockStateSubscribers() {
        LOG.debug("Updating subscribers for {}. Subject={}", serialNumber, lockUpdatesSubject);
        updateBleSubscribers();
        if (lockUpdatesSubject == null) {
            return;
        }
        lockUpdatesSubject.onNext(this);
    }

    public boolean warnBeforeLocking() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null && capabilities.getWarnBeforeLocking();
    }

    /**
     * Gets the user's PIN entry code.
     * @param user PIN lookup for
     * @return Maybe PIN
     */
    @Deprecated
    public Maybe<Credential> getEntryCode(User user) {
        return Lock.this.getEntryCode(user, CredentialType.PIN);
    }

    /**
     * Requests the code stored in the given slot.
     */
    public Single<Pair<String, Integer>> sendGetUnityMasterKeyCode(final int idx) {
        return Single.create(emitter -> getUnityMasterKeyCodeOnLock(idx, emitter));
    }

    /**
     * Does nothing while auto-unlock is active. With an open connection it releases it after the
     * delay and drops the agent; otherwise it releases any pending request and cancels a scheduled
     * retry. Either way it stops listening to the manager and resets the counter.
     */
    public void closeBLConnection(@IntRange(from = 0L, to = 60000L) int delayBeforeCloseMs) {
        if (AuAux.isAutoUnlockActive()) {
            return;
        }
        LOG.debug("closeBLConnection for lock {}", identifier);
        pendingCommandCounter.set(0);
        if (hasOpenBLConnection()) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(identifier, this, delayBeforeCloseMs);
            if (bleAgent != null) {
                bleAgent.removeListener(this);
                bleAgent = null;
            }
        } else {
            BrabeFenBluetoothManager.getInstance().releaseConnection(identifier, this);
            if (shouldCancelRetryRunnable()) cancelRetryRunnable();
        }

        BrabeFenBluetoothManager.getInstance().removeListener(this);
    }

    /**
     * Uses lock connection options built from the type and Bluetooth capabilities.
     */
    public Flowable<Lock> openBLConnection(@Nullable User user) {
        return openBLConnection(user, new BrabeFenBluetoothManager.ConnectionOptions(
                BrabeFenBluetoothManager.GetConnectionOptions.LOCK, getType(), getBluetoothCapabilities()));
    }

    /**
     * Parses a server lock object; absent keys leave the field defaults. Capabilities are loaded
     * from the database last, once identifier is known.
     */
    public Lock(JsonObject json) {
        this();

        if (json.has("LockName")) {
            // Names arrive HTML-escaped and are unescaped here, e.g. "A &amp; B" becomes "A & B".
            LockName = HtmlEscape.unescapeHtml(json.get("LockName").getAsString());
        }

        if (json.has("Type")) {
            // Unknown type values are kept as Unknown and logged, not rejected.
            type = LockInfo.LockType.valueOf(json.get("Type").getAsInt());
            if (type == LockInfo.LockType.Unknown) LOG.warn("Unknown Lock Type from JsonObject");
        }

        // Without LockID the lock has no identity: equals fails and capabilities cannot be looked
        // up.
        if (json.has("LockID")) {
            identifier = json.get("LockID").getAsString();
        } else {
            LOG.warn("Lock created without a lock ID. This will probably cause a problem.");
        }

        if (json.has("HouseID")) {
            HouseID = json.get("HouseID").getAsString();
        }

        if (json.has("HouseName")) {
            HouseName = HtmlEscape.unescapeHtml(json.get("HouseName").getAsString());
        }

        if (json.has("SerialNumber")) {
            serialNumber = json.get("SerialNumber").getAsString();
        }

        if (json.has("skuNumber")) {
            sku = json.get("skuNumber").getAsString();
        }

        if (json.has("macAddress")) {
            macAddress = json.get("macAddress").getAsString();
        }

        if (json.has("currentFirmwareVersion")) {
            currentFirmwareVersion = json.get("currentFirmwareVersion").getAsString();
        }

        if (json.has("keypad")) {
            JsonObject keypadJson = json.get("keypad").getAsJsonObject();
            keypad = new Keypad(keypadJson);
        }

        if (json.has("dps")) {
            JsonObject keypadJson = json.get("dps").getAsJsonObject();
            doorPositionSensor = DoorPositionSensor.Companion.fromJson(keypadJson);
        }

        if (json.has("battery")) {
            battery = json.get("battery").getAsFloat();
        }

        if (json.has("batteryInfo")) {
            JsonObject batteryInfoJson = json.get("batteryInfo").getAsJsonObject();
            if (batteryInfoJson.has("state")) {
                batteryInfoState = batteryInfoJson.get("state").getAsString();
            }
            if (batteryInfoJson.has("icon")) {
                batteryInfoIconUrl = batteryInfoJson.get("icon").getAsString();
            }
        }

        if (json.has("batteryWarningPopup")) {
            batteryWarningPopup = GsonSingleton.get()
                    .fromJson(json.get("batteryWarningPopup"),
                            BatteryWarningPopup.class);
        }

        // Each offline key array adds only JSON objects; other elements are skipped.
        if (json.has("OfflineKeys")) {
            JsonObject keysJson = json.get("OfflineKeys").getAsJsonObject();
            if (keysJson.has("created")) {
                JsonArray createdKeyArray = keysJson.get("created").getAsJsonArray();
                for (JsonElement jsonElement : createdKeyArray) {
                    if (jsonElement.isJsonObject())
                        createdKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            if (keysJson.has(KeyOperation.OFFLINE_KEY_ACTION_LOADED)) {
                JsonArray loadedKeyArray = keysJson.get(KeyOperation.OFFLINE_KEY_ACTION_LOADED).getAsJsonArray();
                for (JsonElement jsonElement : loadedKeyArray) {
                    if (jsonElement.isJsonObject())
                        loadedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            if (keysJson.has(KeyOperation.OFFLINE_KEY_ACTION_DELETED)) {
                JsonArray deletedKeyArray = keysJson.get(KeyOperation.OFFLINE_KEY_ACTION_DELETED).getAsJsonArray();
                for (JsonElement jsonElement : deletedKeyArray) {
                    if (jsonElement.isJsonObject())
                        deletedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
            // Keys deleted through HomeKit are tracked as deleted keys too
            if (keysJson.has("deletedhk")) {
                JsonArray deletedKeyArray = keysJson.get("deletedhk").getAsJsonArray();
                for (JsonElement jsonElement : deletedKeyArray) {
                    if (jsonElement.isJsonObject())
                        deletedKeys.add(new Key(jsonElement.getAsJsonObject()));
                }
            }
        }

        if (json.has("users")) {
            JsonObject usersJson = json.get("users").getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : usersJson.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    User.UserInfo userInfo = new User.UserInfo(entry.getValue().getAsJsonObject());
                    // The map key, not a field inside the entry, becomes the UserID. The switch
                    // then sorts the entry into owners, guests or managed.
                    userInfo.UserID = entry.getKey();
                    switch (userInfo.UserType) {
                        case "superuser":
                            owners.add(userInfo);
                            break;
                        case "user":
                        case "limited":
                            guests.add(userInfo);
                            break;
                        default:
                            managed.add(userInfo);
                            break;
                    }
                }
            }
        }

        if (json.has("waHub")) {
            JsonObject waHubJson = json.get("waHub").getAsJsonObject();
            if (waHubJson.has("hubID")) {
                hubId = waHubJson.get("hubID").getAsString();
            }
            if (waHubJson.has("systemID")) {
                systemId = waHubJson.get("systemID").getAsString();
            }

            // waHub must carry a status object, and isHubOnline is true only when its current
            // value is exactly online.
            JsonObject statusJson = waHubJson.get("status").getAsJsonObject();

            if (statusJson.has("current")) {
                isHubOnline = statusJson.get("current").getAsString().equals("online");
            }
        }

        if (json.has("pubsubChannel")) {
            pubsubChannel = json.get("pubsubChannel").getAsString();
        }

        if (json.has("messagingProtocol")) {
            pubsubProtocol = DataStreamChannel.Protocol
                    .fromString(json.get("messagingProtocol").getAsString());
        }

        if (json.has("messagingURL")) {
            pubsubURL = json.get("messagingURL").getAsString();
        }

        // The zone id is HTML-unescaped before lookup. Without timeZone the device default is
        // used.
        if (json.has("timeZone")) {
            timezone = DateTimeZone
                    .forID(HtmlEscape.unescapeHtml(json.get("timeZone").getAsString()));
        } else {
            timezone = DateTimeZone.getDefault();
        }

        // Rules are parsed with the lock zone, so timeZone must be read before ruleHash.
        if (json.has("ruleHash")) {
            JsonObject rules = json.get("ruleHash").getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : rules.entrySet()) {
                Rule r = Rule.parse(entry.getValue().getAsJsonObject(), timezone, entry.getKey());
                accessRules.put(entry.getKey(), r);
            }
        }

        if (json.has("parametersToSet")) {
            for (Map.Entry<String, JsonElement> entry : json.get("parametersToSet").getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    parametersToSet.put(entry.getKey(), entry.getValue().getAsLong());
                }
            }
        }

        if (json.has("invitations")) {
            JsonArray invitationJson = json.get("invitations").getAsJsonArray();
            Type type = new TypeToken<List<Invitation>>() {
            }.getType();
            invitations = GsonSingleton.get().fromJson(invitationJson, type);
        }

        // Missing boolean flags default to false; zwaveDSK defaults to unknown.
        isGalileoBundle = json.has("isGalileo") && json.get("isGalileo").getAsBoolean();

        if (json.has("doorStateOpenTimeout")) {
            doorAjarTiming = json.get("doorStateOpenTimeout").getAsInt();
        }
        zwaveEnabled = json.has("zWaveEnabled") && json.get("zWaveEnabled").getAsBoolean();
        isHomekitEnabled = json.has("homeKitEnabled") && json.get("homeKitEnabled").getAsBoolean();
        zwaveDSK = json.has("zWaveDSK") ? json.get("zWaveDSK").getAsString() : "unknown";

        // Missing host fields get defaults: unknown serial, zero ids and a fixed manufacturer.
        if (json.has("hostLockInfo")) {
            JsonObject hostLockInfoObject = json.getAsJsonObject("hostLockInfo");
            String serialNumber = hostLockInfoObject.has("serialNumber") ? hostLockInfoObject.get("serialNumber").getAsString() : "unknown";
            int productId = hostLockInfoObject.has("productID") ? hostLockInfoObject.get("productID").getAsInt() : 0;
            int productTypeId = hostLockInfoObject.has("productTypeID") ? hostLockInfoObject.get("productTypeID").getAsInt() : 0;
            String manufacturer = hostLockInfoObject.has("manufacturer") ? hostLockInfoObject.get("manufacturer").getAsString() : "yale";
            unityHostInfo = new UnityHostLockInfo(productTypeId, productId, serialNumber, manufacturer);
        } else {
            unityHostInfo = new UnityHostLockInfo(0, 0, "", null);
        }

        if (json.has("hostHardwareID")) {
            hostHardwareID = json.get("hostHardwareID").getAsString();
        }

        if (json.has("integrationModeEnabled")) {
            integrationMode = json.get("integrationModeEnabled").getAsBoolean();
        }

        if (json.has("remoteOperateSecret")) {
            remoteOperateSecret = json.get("remoteOperateSecret").getAsString();
        }

        if (json.has("moduleSerialNumber")) {
            moduleSerialNumber = json.get("moduleSerialNumber").getAsString();
        }

        if (json.has("accessSchedulesAllowed")) {
            accessScheduleAllowed = json.get("accessSchedulesAllowed").getAsBoolean();
        }

        if (json.has("module")) {
            JsonObject moduleObject = json.getAsJsonObject("module");
            if (moduleObject.has("status")) {
                moduleEnrollmentStatus = moduleObject.get("status").getAsString();
            }
        }

        if (json.has("dots")) {
            JsonArray associatedDotsJsonArray = json.getAsJsonArray("dots");
            for(JsonElement element : associatedDotsJsonArray) {
                associatedDots.add(element.getAsString());
            }
        }

        if (json.has("remoteDevice")) {
            remoteDevice = RemoteDevice.fromJson(json.get("remoteDevice").toString());
        }

        if (json.has("matter")) {
            matterLockInfo = MatterLockInfo.createFromJsonObject(json.get("matter").getAsJsonObject());
        }

        if (json.has("p2pInfo")) {
            p2pInfoResponse = P2PInfoResponse.fromJson(json.get("p2pInfo").toString());
        }

        if (json.has("batteryInfos")) {
            JsonArray batteryInfoJSONArray = json.getAsJsonArray("batteryInfos");
            Type listType = new TypeToken<List<MultiBatteryStatus>>() {}.getType();
            multiBatteryInfo = GsonSingleton.get().fromJson(batteryInfoJSONArray, listType);
        }

        // Runs last because it needs the identifier parsed above.
        setCapabilitiesFromTheDb();

        LOG.info("Created Lock with id {}", BrabeFenUtils.idLogHash(getID()));
    }

    /**
     * Rebuilds a lock from its stored row. Keypad, users, rules, invited users and the door sensor
     * are resolved through database lookups, and rows that cannot be found are skipped.
     */
    public Lock(LockData data) {
        this();

        LockName = HtmlEscape.unescapeHtml(data.getLockName());
        serialNumber = data.getSerialNumber();
        type = LockInfo.LockType.valueOf(data.getType());
        if (type == LockInfo.LockType.Unknown) LOG.warn("Unknown Lock Type {}, from LockData", data.getType());
        identifier = data.getLockID();
        HouseID = data.getHouseID();
        HouseName = data.getHouseName();
        sku = data.getSku();
        currentFirmwareVersion = data.getFirmwareVersion();
        if (data.getKeypadID() != null) {
            keypad = Keypad.getFromDB(data.getKeypadID());
        }

        macAddress = data.getMacAddress();
        pubsubChannel = data.getPubsubChannel();
        pubsubProtocol = DataStreamChannel.Protocol.fromString(data.getPubsubProtocol());
        pubsubURL = data.getPubsubURL();

        for (User owner : User.getFromDB(data.getOwnerIDs())) {
            owners.add(owner.toUserInfo());
        }

        for (User guest : User.getFromDB(data.getGuestIDs())) {
            guests.add(guest.toUserInfo());
        }

        // Rule ids with no stored rule are skipped.
        accessRules = new HashMap<>(data.getRuleIDs().size());
        for (String id : data.getRuleIDs()) {
            Rule r = Rule.getFromDB(id);
            if (r != null) {
                accessRules.put(id, r);
            }
        }

        // Separating invited owners and invited guests
        for (String invitedID : data.getInvitedOwnerIDs()) {
            User user = User.getFromDB(invitedID);
            if (user != null) {
                Invitation invitation = new Invitation();
                invitation.deviceID = identifier;
                invitation.Name = user.fullName();
                invitation.identifier = user.getBestIdentifier();
                invitation.type = UserAccessLevel.OWNER.getLevel();
                invitations.add(invitation);
            }
        }

        for (String invitedID : data.getInvitedGuestIDs()) {
            User user = User.getFromDB(invitedID);
            if (user != null) {
                Invitation invitation = new Invitation();
                invitation.deviceID = identifier;
                // The first rule found for the invited guest becomes the invitation's rule.
                // accessRules is filled above, which this lookup relies on.
                List<Rule> userRules = getRulesForUser(user);
                if (!userRules.isEmpty()) {
                    Rule userRule = userRules.get(0);
                    invitation.rule = userRule.getIdentifier();
                }
                invitation.Name = user.fullName();
                invitation.identifier = user.getBestIdentifier();
                invitation.type = UserAccessLevel.GUEST.getLevel();
                invitations.add(invitation);
            }
        }

        // Only primitive parameter values are kept, read as long.
        for (Map.Entry<String, JsonElement> entry : data.getParameters().entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                parametersToSet.put(entry.getKey(), entry.getValue().getAsLong());
            }
        }
        timezone = data.getTimezone();
        isGalileoBundle = data.isGalileoBundle();

        zwaveEnabled = data.isZwaveEnabled();
        isHomekitEnabled = data.isHomeKitEnabled();
        zwaveDSK = data.getZwaveDSK();
        unityHostInfo = data.getUnityHostLockInfo();
        hostHardwareID = data.getHostHardwareID();
        integrationMode = data.isIntegrationModeEnabled();
        remoteOperateSecret = data.getRemoteOperateSecret();
        moduleSerialNumber = data.getModuleSerialNumber();
        accessScheduleAllowed = data.isAccessScheduleAllowed();
        moduleEnrollmentStatus = data.getModuleEnrollmentStatus();
        if (data.getDoorPositionSensorID() != null) {
            DoorPositionSensorData sensorData = DoorPositionSensorData.fromDB(data.getDoorPositionSensorID());
            if (sensorData != null) {
                doorPositionSensor = DoorPositionSensor.Companion.fromData(sensorData);
            }
        }
        associatedDots = data.getAssociatedDots();
        hubId = data.getHubId();
        isHubOnline = data.isHubOnline();
        systemId = data.getSystemId();

        batteryInfoState = data.getBatteryInfoState();
        batteryInfoIconUrl = data.getBatteryInfoIconUrl();
        battery = data.getBattery();

        errorBannerMessage = data.getErrorBannerMessage();
        remoteDevice = data.getRemoteDevice();
        matterLockInfo = data.getMatterLockInfo();
        p2pInfoResponse = data.getP2pInfo();
        multiBatteryInfo = data.getMultiBatteryInfos();
        setCapabilitiesFromTheDb();
    }

    /**
     * Minimal lock for an id. The sets are reset and capabilities loaded from the database.
     */
    public Lock(String lockID) {
        this();
        identifier = lockID;
        owners = new HashSet<>();
        guests = new HashSet<>();
        setCapabilitiesFromTheDb();
    }

    /**
     * Skips the database lookup; identifier stays null.
     */
    public Lock(LockCapabilities capabilities) {
        this();
        this.capabilities = capabilities;
    }

    /**
     * Offline key entry: hex key text, owning user id and slot.
     */
    public static class Key {
        public String key;
        public String UserID;
        public int slot;

        /**
         * Inclusive bounds of user key slots checked by isUserKey.
         */
        private static int USER_KEY_MIN_SLOT = 1;
        private static int USER_KEY_MAX_SLOT = 253;

        public Key(String key) {
            this.key = key;
        }

        public static byte[] zeroKey() {
            return new byte[16];
        }

        // Decodes the 32-character hex key into 16 bytes
        public byte[] handshakeKey() {
            final String s = key;
            final int len = s.length();
            // Any length other than 32 throws AssertionError. Example: a first pair of "0A" gives
            // byte 10.
            if (len != 32) {
                throw new AssertionError("Key is not 16 bit!");
            }
            final byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }

        /**
         * Slots 1 through 253 inclusive. A Key built from JSON without a slot has slot 0 and is
         * not a user key.
         */
        public Boolean isUserKey() {
            return slot >= USER_KEY_MIN_SLOT && slot <= USER_KEY_MAX_SLOT;
        }

        /**
         * Fields missing from the JSON keep their defaults: null strings and slot 0.
         */
        public Key(JsonObject json) {
            if (json.has("UserID")) {
                UserID = json.get("UserID").getAsString();
            }
            if (json.has("key")) {
                key = json.get("key").getAsString();
            }
            if (json.has("slot")) {
                slot = json.get("slot").getAsInt();
            }
        }

    }

    /**
     * Source-only annotation used as a holder for the JSON key names of loaded and deleted offline
     * keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyOperation {
        String OFFLINE_KEY_ACTION_LOADED = "loaded";
        String OFFLINE_KEY_ACTION_DELETED = "deleted";
    }

    /**
     * Tables that map enum ordinals to case numbers 1, 2, 3 and so on. Each entry sits in its own
     * try block, so a constant missing at run time leaves that slot 0 instead of failing class
     * initialization.
     */
    private static final class SwitchMaps {
        static final int[] $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType = new int[EntryCodeSchedule.ScheduleType.values().length];
        static final int[] $SwitchMap$com$brabefen$luna$model$credential$CredentialType;
        static final int[] $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError;
        static final int[] $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State;
        static final int[] $SwitchMap$com$brabefen$ble2$proto$LockState;
        static final int[] $SwitchMap$com$brabefen$ble2$LockAction;
        static final int[] $SwitchMap$com$brabefen$luna$model$Role;

        static {
            try {
                $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.ALWAYS.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.TEMPORARY.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.RECURRING.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$luna$model$credential$CredentialType = new int[CredentialType.values().length];
            try {
                $SwitchMap$com$brabefen$luna$model$credential$CredentialType[CredentialType.PIN.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$luna$model$credential$CredentialType[CredentialType.INSIDE_DOOR_PIN.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError = new int[BrabeFenBluetoothManager.GetConnectionError.values().length];
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.BluetoothManagerState.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.ConnectedToOtherPeripheral.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.OutOfRange.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.AndroidSdk.ordinal()] = 4;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.BluetoothGattService.ordinal()] = 5;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed.ordinal()] = 6;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.Canceled.ordinal()] = 7;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State = new int[BrabeFenBluetoothManager.State.values().length];
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.BluetoothDisabled.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_LockInUse.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Idle_BluetoothEnabled.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Disconnecting.ordinal()] = 4;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_AllLocks.ordinal()] = 5;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_AllKeypads.ordinal()] = 6;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForKeypadSerial.ordinal()] = 7;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForLockId.ordinal()] = 8;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForBluetoothAddress.ordinal()] = 9;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connecting.ordinal()] = 10;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Discovering.ordinal()] = 11;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_StartingInitializationTask.ordinal()] = 12;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_ReadingDeviceInfo.ordinal()] = 13;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Subscribing.ordinal()] = 14;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Authorizing.ordinal()] = 15;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Authorized.ordinal()] = 16;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.ProhibitingConnections.ordinal()] = 17;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$ble2$proto$LockState = new int[LockState.values().length];
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Init.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Calibrating.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Locked.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Locking.ordinal()] = 4;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlocked.ordinal()] = 5;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlocking.ordinal()] = 6;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Secureing.ordinal()] = 7;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Secure.ordinal()] = 8;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Passageing.ordinal()] = 9;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlatched.ordinal()] = 10;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlatching.ordinal()] = 11;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.UnknownStaticPosition.ordinal()] = 12;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unrecognized.ordinal()] = 13;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.IntegratedOtherSystem.ordinal()] = 14;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.NoMasterCode.ordinal()] = 15;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.NotHanded.ordinal()] = 16;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.ShabbatMode.ordinal()] = 17;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$ble2$LockAction = new int[LockAction.values().length];
            try {
                $SwitchMap$com$brabefen$ble2$LockAction[LockAction.SECURE.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$LockAction[LockAction.LOCK.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$LockAction[LockAction.UNLOCK.ordinal()] = 3;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$ble2$LockAction[LockAction.UNLATCH.ordinal()] = 4;
            } catch (NoSuchFieldError unused) {
            }
            $SwitchMap$com$brabefen$luna$model$Role = new int[Role.values().length];
            try {
                $SwitchMap$com$brabefen$luna$model$Role[Role.OWNER.ordinal()] = 1;
            } catch (NoSuchFieldError unused) {
            }
            try {
                $SwitchMap$com$brabefen$luna$model$Role[Role.GUEST.ordinal()] = 2;
            } catch (NoSuchFieldError unused) {
            }
        }
    }
}
