package com.brabefen.luna.model;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BluetoothCapabilities;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.SupportedHostLockProtocol;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialKt;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository;
import com.brabefen.luna.ui.settings.matter.model.MatterLockInfo;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.FlowableToSingle;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unbescape.html.HtmlEscape;

/**
 * Manages the current locks information from server and local
 */
public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener, BrabeFenBluetoothManager.GetConnectionCallback, BrabeFenBluetoothAgent.Listener, DataStreamChannel {

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    private String identifier;
    private String macAddress;
    private int doorAjarTiming = 0;
    private String HouseID, HouseName;
    private String hubId;
    private String hostHardwareID;

    @Inject
    CredentialRepository credentialRepository;
    @Inject
    BridgeRepository bridgeRepository;

    private String pubsubChannel;
    private DateTimeZone timezone;
    private String moduleSerialNumber;
    private String moduleEnrollmentStatus;
    private ErrorBannerMessage errorBannerMessage;
    private LockCapabilities capabilities;
    private Keypad keypad;

    private Set<User.UserInfo> guests = new HashSet<>();
    private Set<User.UserInfo> managed = new HashSet<>();
    private List<Invitation> invitations = new ArrayList<>();
    private boolean hasUpdatedFromServer;

    private transient BrabeFenBluetoothAgent bleAgent;

    private Set<Key> loadedKeys = new HashSet<>();
    private transient Map<String, Rule> accessRules = new HashMap<>();
    private transient LockAction pendingLockAction;
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();
    private String currentFirmwareVersion;
    private DoorPositionSensor doorPositionSensor;

    private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
    private boolean isHomekitEnabled;
    private MatterLockInfo matterLockInfo;


    /**
     * Constructs {@link BluetoothCapabilities} from our instance of {@link LockCapabilities}
     *
     * @return the new {@link BluetoothCapabilities} instance, or null if there is no {@link LockCapabilities}
     */
    public BluetoothCapabilities getBluetoothCapabilities() {
        // The first flag is the inverse of standalone. The protocol flag is true only when GNP is
        // among the supported host protocols. Returns null when there are no capabilities.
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
     * Returns at once when a connection is already open. Otherwise the old error is cleared first,
     * so a stale failure is not shown while the new attempt runs. The result then comes from the
     * connection update stream, with hasOpenBLConnection as the condition.
     */
    public Single<Lock> getBluetoothConnectionOnce(User user) {
        if (hasOpenBLConnection()) {
            return Single.just(this);
        }
        clearBluetoothConnectionError();
        return openBLConnection(user)
                .switchMap(lock -> connectionUpdates(lock))
                .to(new FlowableToSingle<>(Lock::hasOpenBLConnection));
    }

    public Bridge getBridge() {
        return bridgeRepository.getBridgeByLockID(getID());
    }

    @Nullable
    public LockCapabilities getCapabilities() {
        // Null capabilities are logged as an error but still returned. Callers must handle null,
        // and the capability-based getters below then fall back to their defaults.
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
     * Never returns null. A null field yields the immutable empty set, so callers must not add to
     * the result. A non-null field is returned as the live set, not a copy.
     */
    public Set<Key> getCreatedKeys() {
        return (Set<Key>) Nullables.firstNonNull(createdKeys, Collections.emptySet());
    }

    /**
     * Returns the first credential for the user in list order, or null when none matches.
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

    public Single<EntryCodeSchedule> getCredentialScheduleByUser(User user) {
        // The catch only covers exceptions thrown while the Single is being built. Errors emitted
        // later by the Single reach the subscriber, not this fallback.
        try {
            return credentialRepository.getCredentialByTypeAndUserIdRx(this.identifier, user.getUserID(), null)
                    .map(credentialResult -> toEntryCodeSchedule(credentialResult));
        } catch (Exception e) {
            LOG.error("get credential schedule error: {}", e.toString());
        }
        // Fallback when building the request throws: an empty schedule.
        return Single.just(new EntryCodeSchedule());
    }

    /**
     * Queries the lock id passed in, not this lock's identifier.
     */
    public Single<List<Credential>> getCredentialsByType(String lockId, CredentialType credentialType) {
        try {
            return this.credentialRepository.getCredentialsByTypeRx(lockId, credentialType)
                    .map(credentialListResult -> toCredentialList(credentialListResult));
        } catch (Exception e) {
            LOG.error("get credentials by type error: {},credentialType:{}", e.toString(), credentialType);
        }
        // Fallback when building the request throws: an empty list.
        return Single.just(Collections.emptyList());
    }

    public Single<Integer> getCurrentAngleRx() {
        return sendGetBLEStatus("CURRENT_ANGLE").map(data -> toCurrentAngle(data));
    }

    public Set<Key> getDeletedKeys() {
        return (Set<Key>) Nullables.firstNonNull(deletedKeys, Collections.emptySet());
    }

    @Override
    public AAEDeviceType getDeviceType() {
        return AAEDeviceType.LOCK;
    }

    /**
     * The stored timing counts only when the lock has door sense. Otherwise 0, even if a value was
     * stored.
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

    public Maybe<Credential> getEntryCode(User user, CredentialType credentialType) {
        return getAllKeyCodesForCredentialType(credentialType)
                .flatMapMaybe(keyCodeCollection -> findEntryCodeForUser(user, keyCodeCollection));
    }

    /**
     * The method is used for retrieve credentials that are only belongs to the entrycode user and correspond to the passed in type.
     *
     * @param desiredCredentialType {@link CredentialType} that we want filter
     * @return a List of entrycodeuser
     */
    public List<EntryCodeUser> getEntryCodeOnlyEntryCodeUsersByType(CredentialType desiredCredentialType, List<Credential> credentials) {
        List<Credential> desiredCredentials = new ArrayList<>();
        for (Credential credential : credentials) {
            if (credential.getType() == desiredCredentialType) {
                desiredCredentials.add(credential);
            }
        }
        return getEntryCodeOnlyEntryCodeUsers(desiredCredentials);
    }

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
                .flatMapMaybe(externalFingerprints -> findExternalFingerPrintForUser(user, externalFingerprints));
    }

    /**
     * Retrieves the serial number of the external module.
     *
     * @return {@link String} representing the module serial number
     */
    public Single<String> getExternalModuleSerialNumber() {
        return Single.create(this::emitExternalModuleSerialNumber);
    }

    public Maybe<Credential> getFaceByUser(User user) {
        return getAllFaces()
                .flatMapMaybe(face -> findFaceForUser(user, face));
    }

    public Maybe<Credential> getFingerPrintByUser(User user) {
        return getAllFingerprints()
                .flatMapMaybe(fingerprints -> findFingerPrintForUser(user, fingerprints));
    }

    public Single<List<Credential>> getFingerPrintListByUser(User user) {
        // The list is created once per call and filled when the fingerprints arrive.
        ArrayList<Credential> fingerPrintList = new ArrayList<>();
        return getAllFingerprints().map(fingerprints -> collectFingerPrintsForUser(user, fingerPrintList, fingerprints));
    }

    public Single<List<User>> getFingerPrintOnlyUsers() {
        return getFingerPrintOnlyCollection().map(fingerprintsOnly -> toFingerPrintOnlyUsers(fingerprintsOnly));
    }

    public Single<List<EntryCodeUser>> getFingerprintOnlyEntryCodeUsers() {
        return getFingerPrintOnlyCollection()
                .map(fingerPrintOnlyCollection -> toFingerprintOnlyEntryCodeUsers(fingerPrintOnlyCollection));
    }


    /**
     * Empty string rather than null when no firmware version is known.
     */
    public String getFirmwareVersion() {
        return currentFirmwareVersion == null ? "" : currentFirmwareVersion;
    }

    /**
     * A null guest set is replaced with an empty one, so later calls and getLatestRulesForUser see
     * a set.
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
                // Rules named by the guest info are merged into the rules the stored user already
                // has. Ids missing from accessRules are skipped.
                if (userInfo.rules != null && userInfo.rules.length > 0) {
                    l_rules = guest.getRules();
                    for (String key : userInfo.rules) {
                        if (accessRules.get(key) != null) {
                            l_rules.put(key, accessRules.get(key));
                        }
                    }
                    guest.setRules(l_rules);
                }
                // Email and phone from the lock's guest info override the stored user's values
                // only when non-empty.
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
                .map(handleCodeCollection -> toHandleCodeOnlyUsers(handleCodeCollection));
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

    @Nullable
    public Invitation getInvitation(User guest) {
        // Matches on phone number only and returns the first match. Null when no invitation
        // matches.
        for (Invitation invitation : invitations) {
            if (invitation.getPhoneNumber().equals(guest.getPhoneNumber())) {
                return invitation;
            }
        }
        return null;
    }

    /**
     * Builds one user per invitation. Stored users are reused; unknown ones are built from the
     * invitation data.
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
                // The invitation name goes into the first name, and the last name is set to empty.
                if(invitation.Name != null) {
                    guest.setFirstName(invitation.Name);
                    guest.setLastName("");
                }
                // A rule id that cannot be found is logged, and the user still gets a rule map,
                // left empty.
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
                // A stored user keeps its own phone number. The invitation's number only fills a
                // missing one.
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
        // Before the first server update, the rules come from getRulesForUser. After it, they come
        // from this lock's guest list and access rules.
        if (!hasUpdatedFromServer) {
            return getRulesForUser(user);
        }
        if( guests == null)
            return new ArrayList<>();
        // These may be null, so we exit early
        if (accessRules == null) return new ArrayList<>();
        // A set removes rules listed twice. The returned list has no defined order.
        Set<Rule> rulesForUser = new HashSet<>();
        for (User.UserInfo guest : guests) {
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
        return (Set<Key>) Nullables.firstNonNull(loadedKeys, Collections.emptySet());
    }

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
        // A live agent means a connection exists, so its state wins over the Bluetooth manager. A
        // pending action wins over the last reported lock state, so the UI shows the transition
        // (for example LOCKING) until the action clears.
        if (bleAgent != null) {
            LockState lockState = bleAgent.getRecentLockState();
            if (pendingLockAction != null) {
                switch (pendingLockAction) {
                    case SECURE:
                        return LockStatus.SECUREING;
                    case LOCK:
                        return LockStatus.LOCKING;
                    case UNLOCK:
                        // An unlock sent while the lock already reports Passageing is shown as
                        // PASSAGEING, not UNLOCKING.
                        return lockState != null && lockState.equals(LockState.Passageing) ? LockStatus.PASSAGEING : LockStatus.UNLOCKING;
                    case UNLATCH:
                        return LockStatus.UNLATCHING;
                    // Any other pending action is logged, then the recent lock state decides
                    // instead.
                    default:
                        LOG.warn("Unrecognized lock action {} inside getLockStatus", pendingLockAction);
                        // break to check LockState
                        break;
                }
            }
            if (lockState != null) {
                switch (lockState) {
                    // Init maps to calibration for standalone locks. It maps to key exchange
                    // otherwise, including when capabilities are null.
                    case Init:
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
        // Without an agent, the status comes only from the shared manager state and the error from
        // the last connection attempt.
        switch (bluetoothManagerState) {
            case BtPoweredOff:
                return LockStatus.FAILED_BLUETOOTH_DISABLED;
            case ConnectedToOtherPeripheral:
                return LockStatus.LOCK_IN_USE;
            // Idle alone means nothing is happening. The stored connection error, if any, explains
            // why the last attempt ended. It is cleared only in getBluetoothConnectionOnce before
            // a new attempt.
            case Idle:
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
                            // The manager state is read again here, so this reflects the state at
                            // the moment of the call.
                            BrabeFenBluetoothManager.State currentState = BrabeFenBluetoothManager.getInstance().getState();
                            switch (currentState) {
                                case BtPoweredOff:
                                    return LockStatus.FAILED_BLUETOOTH_DISABLED;
                                case ConnectedToOtherPeripheral:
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
                // Idle with no stored error: Bluetooth is on and no attempt has failed.
                return LockStatus.IDLE_BLUETOOTH_ENABLE;
            case Unknown:
                return LockStatus.UNKNOWN;
            case MalformedKey:
            case MissingKey:
            case FailedKeyExchange:
                return LockStatus.FAILED_BLUETOOTH_ERROR;
            case Connecting:
            case TryConnect:
            case Scanning:
            case Disconnecting:
            case Reconnecting:
            case Recovering:
            case WaitingForBtDevice:
                return LockStatus.CONNECTING;
            case Authorizing:
                return LockStatus.AUTHORIZING;
            case Connected:
                // Connected to this peripheral, but not BLEAgent
                return LockStatus.CONNECTED;
            case LockInUse:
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
        // Like getGuests but without rules: the stored user is updated with non-empty email or
        // phone, and unknown users are built from their info.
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

    public MatterLockInfo getMatterLockInfo() {
        // Created lazily with an empty list, so this never returns null.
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
        return Single.create(this::emitModuleAndModuleState);
    }

    /**
     * @return {@link ModuleEnrollmentStatus} parsed from the stored module enrollment status
     */
    @Nullable
    public ModuleEnrollmentStatus getModuleEnrollmentStatus() {
        // Parsed from the stored status string on each call. May be null.
        return ModuleEnrollmentStatus.getState(moduleEnrollmentStatus);
    }

    /**
     * @return {@link String} representing the module serial number
     */
    @Nullable
    public String getModuleSerialNumber() {
        return moduleSerialNumber;
    }
}
