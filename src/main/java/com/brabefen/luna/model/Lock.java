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

public class Lock extends AAEDevice implements
        BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {

    public interface Callback {

        void onSuccess();

        void onFail(Throwable throwable);

    }

    public static final String EXTRAS_KEY = "com.brabefen.lock_extras_key";
    public static final String EXTRAS_COMMAND_KEY = "com.brabefen.lock.extras_command_key";
    public static final String AUTO_OPEN_KEY = "auto_open_key";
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
    private String LockName;
    private String serialNumber;
    private String identifier;
    private String HouseID;
    private String HouseName;
    private UnityHostLockInfo unityHostInfo = null;
    private String sku;
    private String currentFirmwareVersion;
    private String macAddress;
    private String pubsubChannel;
    private Set<User.UserInfo> owners = new HashSet<>();
    private Set<User.UserInfo> guests = new HashSet<>();
    private Set<User.UserInfo> managed = new HashSet<>();
    private List<Invitation> invitations = new ArrayList<>();

    /**
     * Transient fields are skipped by Gson, so they hold only live connection and pending-change
     * state and are never restored from JSON.
     */
    private transient BrabeFenBluetoothAgent bleAgent;
    private transient LockAction pendingLockAction;
    private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
    private transient BehaviorProcessor<Lock> bluetoothUpdatesSubject;
    private BehaviorProcessor<Lock> lockUpdatesSubject;
    private Runnable bluetoothRetryRunnable = null;
    /**
     * Fixed for the life of this object and different for each Lock instance, including each one
     * parsed from JSON.
     */
    private final String connectUuid = UUID.randomUUID().toString();
    private boolean isBluetoothErrorOfflineKeyFailure;
    private long connectedTimeMills;

    // Auto Lock
    private Pair<Boolean, Integer> autoLockDurationSeconds;

    // Rules
    private transient Map<String, Rule> accessRules = new HashMap<>();

    // Keys
    private Keypad keypad;
    private Set<Key> loadedKeys = new HashSet<>();
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();

    // KeyPad
    private boolean audioEnabled;
    private Map<String, Long> parametersToSet = new HashMap<>();

    private Float battery = -1f;
    private String batteryInfoState = "UNKNOWN";
    private String batteryInfoIconUrl = "";

    private final transient AtomicInteger pendingCommandCounter = new AtomicInteger(0);
    private boolean hasUpdatedFromServer;

    private boolean zwaveEnabled;
    private boolean isHomekitEnabled;
    private String zwaveDSK;
    private String hostHardwareID;
    private boolean integrationMode;

    @Nullable
    private String remoteOperateSecret;

    private LockInfo.LockType type = LockInfo.LockType.Unknown;

    private LockCapabilities capabilities;

    private DateTimeZone timezone;


    private String moduleSerialNumber;
    private DataStreamChannel.Protocol pubsubProtocol = DataStreamChannel.Protocol.PUBNUB;

    @Nullable
    private String pubsubURL = null;
    private boolean isGalileoBundle = false;

    // Door ajar alarm timing
    public static final int DEFAULT_DOOR_AJAR_TIMING = 120;
    private int doorAjarTiming = 0;

    private boolean accessScheduleAllowed;

    private String moduleEnrollmentStatus;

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

    public static class BatteryWarningPopup {
        @SerializedName("state")
        private String state;
        @SerializedName("message")
        public String message;
        @SerializedName("title")
        public String title;


        /**
         * A missing state maps to NONE instead of null.
         */
        public BatteryState getState() {
            return state != null ? BatteryState.getState(state) : BatteryState.NONE;
        }

        /**
         * Message and title fall back to an empty string, so callers never get null.
         */
        public String getMessage() {
            return message == null ? "" : message;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    /**
     * Returns null until a Bluetooth agent has been attached to this lock.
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
     * Unmodifiable, so attempts to add or remove states throw.
     */
    Set<LockState> acceptableLockStates = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(LockState.Locked, LockState.Unlocked, LockState.Secure, LockState.ShabbatMode)
    ));

    /**
     * Lists entry-code holders that are neither existing users nor pending invitees. Only CREATED,
     * LOADED and DELETING credentials count. Entries are keyed by user ID, so a user with several
     * credentials appears once, and which of their credentials is kept follows HashSet iteration
     * order. Empty input gives an empty list.
     */
    private List<EntryCodeUser> getEntryCodeOnlyEntryCodeUsers(List<Credential> credentials) {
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
            // Unverified credentials are matched against an invite's best identifier, not its user
            // ID. An invite only hides a credential whose user ID equals that identifier.
            final Credential matchingUnverifiedCredential = unverifiedUsersCredInvites.get(invite.getBestIdentifier(false));
            if (matchingUnverifiedCredential != null) {
                usersByCredential.remove(matchingUnverifiedCredential.getUser().getUserId());
            }
        }

        final List<EntryCodeUser> result = new ArrayList<>(credentials.size());
        for (final Credential value : usersByCredential.values()) {
            result.add(value.getUser());
        }
        return result;
    }

    /**
     * Same filtering as getEntryCodeOnlyEntryCodeUsers, but each result is wrapped in a User. Both
     * methods must keep the same state and removal rules, or the two lists disagree.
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
     * Returns the start and end sent with an entry code. TEMPORARY gives absolute UTC epoch
     * seconds narrowed to int. RECURRING gives seconds since midnight in the lock's zone, so 08:30
     * becomes 30600. ALWAYS and any other type give (0, 0).
     */
    @NonNull
    public static Pair<Integer, Integer> computeEntryCodeTimes(
            EntryCodeSchedule schedule,
            DateTimeZone zone) {
        switch (schedule.getType()) {
            case TEMPORARY:
                return Pair.create(
                        (int)TimeUnit.MILLISECONDS.toSeconds(schedule.getStartTime().withZone(DateTimeZone.UTC).getMillis()),
                        (int)TimeUnit.MILLISECONDS.toSeconds(schedule.getEndTime().withZone(DateTimeZone.UTC).getMillis())
                );
            case RECURRING:
                // With no lock zone, the device default zone decides the seconds of day, so the
                // same schedule can map to different values on phones set to different zones.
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
     * Builds the access-type bit mask sent for an entry code. RECURRING sets bit n for a day whose
     * ordinal is n, so days with ordinals 0 and 2 give 1 | 4 = 5. A schedule type outside the
     * three cases leaves the mask at 0.
     */
    public static int computeEntryCodeAccessType(EntryCodeSchedule schedule) {
        int toSet = 0;
        switch (schedule.getType()) {
            case TEMPORARY:
                // 129 is 128 | 1. Like ALWAYS, it has bit 7 set, which RECURRING never sets while
                // day ordinals stay below 7.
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

    /**
     * Gson also creates instances through this no-arg constructor, so injection runs for parsed
     * locks as well as for new ones.
     */
    private Lock() {
        Injector.getAppEntryPoint().inject(this);
    }

    /**
     * False until the processor has been created, as well as when it has no subscribers.
     */
    private boolean hasBleSubscribers() {
        return bluetoothUpdatesSubject != null && bluetoothUpdatesSubject.hasSubscribers();
    }

    /**
     * Recreates the set when guests is null, so callers can add to it without a null check.
     */
    private Set<User.UserInfo> guestsSet() {
        if (guests == null) {
            guests = new HashSet<>();
        }
        return guests;
    }

    /**
     * Only these two result strings count as success. Every other value, including other SUCCESS_
     * variants, is treated as failure.
     */
    private boolean isSendLockActionSuccess(LockActionResult result) {
        return result.result.equals("SUCCESS_NO_ISSUES") ||
                result.result.equals("SUCCESS_NEEDS_CALIBRATION");
    }

    /**
     * Error 0 parses the message into a result. Error 1 is reported as an empty result, not a
     * failure. Every other code fails the Single with a short text.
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
     * Fails early when no agent exists. Success is emitted as soon as the send returns, with no
     * reply from the lock awaited.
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
     * The emitter completes only inside the agent's callback. A BluetoothException thrown while
     * sending fails it at once.
     */
    private void clearAllKeyCodesOnEmitter(final SingleEmitter emitter) throws Exception {
        try {
            bleAgent.sendClearAllKeyCodes((result, ex) -> onClearAllKeyCodesResult(emitter, result, ex));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * The JSON result is not inspected. A missing exception alone means success.
     */
    private static void onClearAllKeyCodesResult(SingleEmitter emitter, JSONObject result, BluetoothException ex) {
        if (ex != null) {
            emitter.onError(ex);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Tells the server only when the lock reported the clear as successful. Otherwise it completes
     * without a network call, so the server keeps its PIN list.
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

    private static Boolean logClearedAllPins() throws Exception {
        LOG.debug("Cleared all pins!");
        return true;
    }

    /**
     * Succeeds only when payload.error equals "COMM_SUCCESS". Any other value fails the callback.
     * A missing "payload" or "error" key throws JSONException, which is also passed to onFail.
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
     * Needs an open Bluetooth connection and fails with IllegalStateException otherwise. Any
     * exception from the wait call fails the emitter.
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
        if (!this.hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException(
                    "Need a bluetooth connection to check HomeKit Advertising"));
        } else {
            try {
                // If lock Homekit pairing status is 1 enable homekit advertising
                if (bleAgent.sendGetParameterAndWait("HOMEKIT_PAIRING_STATE") == 1) {
                    bleAgent.sendSetParameterAndWait("HOMEKIT_ADVT_ENABLED", 1);
                }
                // Success is emitted whether or not the pairing state was 1, so callers cannot
                // tell if advertising was actually turned on.
                emitter.onSuccess(true);
            } catch (Exception ex) {
                LOG.error("Error in Disabling Home Kit Advertising");
                emitter.onError(ex);
            }
        }
    }

    /**
     * Without an open connection this fails with IllegalStateException and nothing is sent. The
     * type value is passed to the agent unchanged, and the result arrives through
     * onFactoryResetResult.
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

    /**
     * The response body is ignored. Only the presence of an error decides the outcome.
     */
    private static void onFactoryResetResult(SingleEmitter emitter, JSONObject response, BluetoothException error) {
        if (error != null) {
            LOG.error("Error factory resetting Unity host lock over bluetooth", error);
            emitter.onError(error);
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Returns a new list with all of l1 followed by all of l2. Neither input is modified.
     */
    private static List concatCredentialLists(final List l1, final List l2) throws Exception {
        final List result = new ArrayList();
        result.addAll(l1);
        result.addAll(l2);
        return result;
    }

    /**
     * Appends to the passed-in list and returns that same list rather than a copy, so repeated
     * calls accumulate into it.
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

    private Single<Collection<Credential>> getFingerPrintOnlyCollection() {
        return this.getAllFingerprints().map(this::toFingerprintCollection);
    }

    private Single<Collection<Credential>> getRFIDOnlyCollection() {
        return this.getAllRFIDs().map(this::toRfidCollection);
    }

    private Single<Collection<Credential>> getAllCredentialsOnlyCollection() {
        return this.getAllCredentials().map(this::toAllCredentialCollection);
    }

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
     * Only PIN and INSIDE_DOOR_PIN have key codes. Any other type yields an empty collection
     * without querying anything.
     */
    private Single<Collection<Credential>> getKeyCodesForCredentialType(CredentialType keyCodeForType) {
        if (keyCodeForType != CredentialType.PIN && keyCodeForType != CredentialType.INSIDE_DOOR_PIN) {
            return Single.just(Collections.emptyList());
        } else {
            return this.getAllKeyCodesForCredentialType(keyCodeForType).map(this::toKeyCodeCollection);
        }
    }

}
