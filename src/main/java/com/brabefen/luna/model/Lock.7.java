package com.brabefen.luna.model;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.constants.DeviceCode;
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.SupportedHostLockProtocol;
import com.brabefen.luna.model.capability.WifiSetupMode;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.p2pinfo.P2PInfoResponse;
import com.brabefen.luna.model.remoteDevice.RemoteDevice;
import com.brabefen.luna.model.remoteDevice.RemoteDeviceType;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lock extends AAEDevice implements
        BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {

  private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

  @Inject
  BridgeRepository bridgeRepository;
  @Inject
  LockRepository lockRepository;
  @Inject
  KeypadCapabilitiesRepository keypadCapabilitiesRepository;

  private Set<User.UserInfo> owners = new HashSet<>();
  private Set<User.UserInfo> guests = new HashSet<>();

  /**
   * Transient fields are left out of serialization, so readers of this map guard for null.
   */
  private transient Map<String, Rule> accessRules = new HashMap<>();

  private Map<String, Long> parametersToSet = new HashMap<>();
  private transient BrabeFenBluetoothAgent bleAgent;
  private BehaviorProcessor<Lock> lockUpdatesSubject;
  private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
  private boolean isBluetoothErrorOfflineKeyFailure;
  private final transient AtomicInteger pendingCommandCounter = new AtomicInteger(0);
  /**
   * Until the lock is configured otherwise, it uses the PUBNUB protocol and no custom URL.
   */
  private DataStreamChannel.Protocol pubsubProtocol = DataStreamChannel.Protocol.PUBNUB;
  @Nullable private String pubsubURL = null;
  private boolean isGalileoBundle = false;
  private UnityHostLockInfo unityHostInfo;
  private LockInfo.LockType type;
  private LockCapabilities capabilities;
  private String LockName;
  private String serialNumber;
  private String identifier;
  private String sku;
  private Keypad keypad;
  private boolean zwaveEnabled;
  private String zwaveDSK;
  private boolean integrationMode;
  @Nullable
  private String remoteOperateSecret;
  private boolean accessScheduleAllowed;
  private DoorPositionSensor doorPositionSensor;
  private String hubId;
  private boolean isHubOnline;
  private String systemId;
  private RemoteDevice remoteDevice;
  private P2PInfoResponse p2pInfoResponse;
  private List<MultiBatteryStatus> multiBatteryInfo;

  public Single<UnitySettings> getUnitySettings(@NonNull @Size(max = 4, min = 1) Set<UnityParameterIndex> params) {
    // @Size is only a lint hint, so the range is enforced here. An empty set or one with five or
    // more indices fails the Single instead of throwing.
    if (params.size() < 1 || params.size() > 4) {
      return Single.error(new IllegalArgumentException("Error - the array must contain [1,4] elements"));
    }
    LOG.debug("Requesting to load {} from the Unity module!", params);
    return Single.<Map>create(emitter -> _lambda$getUnitySettings$68(params, emitter))
            .map(UnitySettings::new);
  }

  public UnityHostLockInfo getUnityHostLockInfo() {
    return unityHostInfo;
  }

  public Opt<UnityHostLockInfo> getUnityHostInfo() { return Opt.of(this.unityHostInfo); }

  public List<MultiBatteryStatus> getMultiBatteryInfo() {
    // The list is created once and stored, so callers may add to the returned list and the change
    // stays with the lock.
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
   * Rules without a next access date are ignored. The earliest date wins, and on a tie the rule
   * seen first is kept. Returns null when no rule has a date.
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

  public Single<List<EntryCodeUser>> getOnlyKeyCodeUsers(CredentialType credentialType) {
    return getKeyCodesForCredentialType(credentialType).map(collection -> _lambda$getOnlyKeyCodeUsers$102(collection));
  }

  /**
   * A new set is built on every call. A user found in the local database gets the lock's email and
   * phone only when those are non-empty, so blank values never overwrite stored ones. An owner
   * missing from the database is built from the lock's UserInfo alone.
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
    return getAllPalms().flatMapMaybe(palms -> _lambda$getPalmByUser$127(user, palms));
  }

  public Single<List<Credential>> getPalmListByUser(User user) {
    ArrayList userPalms = new ArrayList<>();
    return getAllPalms().map(palms -> _lambda$getPalmListByUser$130(user, userPalms, palms));
  }

  public Single<JSONObject> getParameterOverBLE(String parameterName) {
    return Single.create(emitter -> _lambda$getParameterOverBLE$76(parameterName, emitter));
  }

  /**
   * When no map exists, the caller gets a fresh map that is not stored. Entries put into it are
   * not kept by the lock.
   */
  public Map<String, Long> getParametersToSet() {
    if (parametersToSet != null) {
      return parametersToSet;
    }
    return new HashMap<>();
  }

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

  public Single<List<User>> getPinOnlyUsers() {
    return getKeyCodesForCredentialType(CredentialType.PIN)
            .map(collection -> _lambda$getPinOnlyUsers$103(collection));
  }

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
    return getAllRFIDs().flatMapMaybe(rfids -> _lambda$getRFIDByUser$132(user, rfids));
  }

  public Single<List<EntryCodeUser>> getRFIDOnlyEntryCodeUsers() {
    return getRFIDOnlyCollection().map(collection -> _lambda$getRFIDOnlyEntryCodeUsers$137(collection));
  }

  public RemoteDevice getRemoteDevice() {
    return remoteDevice;
  }

  public Single<List<User>> getRfIDOnlyUsers() {
    return getRFIDOnlyCollection().map(collection -> _lambda$getRfIDOnlyUsers$138(collection));
  }

  /**
   * Returns the live key view, so removing an ID here removes the rule from the lock.
   */
  public Set<String> getRuleIDs() {
    if (accessRules == null) {
      return Collections.emptySet();
    }
    return accessRules.keySet();
  }

  /**
   * The result holds the user's own Rule objects, but only for identifiers the lock also knows. It
   * follows the lock map's iteration order, which is unordered. User rules without an identifier
   * are dropped. A null guests set or a null rule map yields an empty list.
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
   * Both must hold: the connection error was an authorization failure, and it was flagged as
   * coming from the offline key.
   */
  public boolean hadOfflineKeyFailure() {
    return bluetoothConnectionError == BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed
            && isBluetoothErrorOfflineKeyFailure;
  }

  public boolean isIntegratedBridgeInUse() {
    return hasBridge() && getBridge().getModel() == Bridge.Model.LOCK;
  }

  public boolean hasIntegratedBridgeButOtherIsUsed() {
    return hasBridge() && getBridge().getModel() != Bridge.Model.LOCK;
  }

  public boolean isMultiDeviceBridgeInUse() {
    // Only CORONADO and CANCRI bridges count as multi-device. Each hasBridge call queries the
    // repository again.
    return ((hasBridge() && getBridge().getModel() == Bridge.Model.CORONADO)
            || (hasBridge() && getBridge().getModel() == Bridge.Model.CANCRI));
  }

  public boolean isCompatibleLockForPandora(){
    // Needs no separately paired keypad, known capabilities without an integrated keypad, and the
    // current user as owner.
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

  public boolean isDoorSenseDisabled() {
    // When this set to disabled, we get either UNKNOWN or INIT.
    DoorState state = getDoorState();
    // A null door state is treated the same as INIT or UNKNOWN.
    return (state == null || state == DoorState.INIT || state == DoorState.UNKNOWN);
  }

  public boolean hasKeypad() {
    return keypad != null;
  }

  /**
   * When capabilities are missing, the integrated keypad cannot be confirmed. It is logged and
   * treated as absent, so only a separate keypad counts.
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

  public boolean hasAzureDragonModule() {
    return hasRemoteDevice() && getRemoteDevice().getType() == RemoteDeviceType.AZURE_DRAGON_MODULE;
  }

  public boolean hasRemoteConnect() {
    // Any of a bridge, a hub ID or a remote device gives the lock remote connectivity.
    return hasBridge() || hasHub() || hasRemoteDevice();
  }

  public boolean hasOpenBLConnection() {
    return this.bleAgent != null;
  }

  public boolean hasAuthorizedConnection() {
    // Only the Authorized_ReadyToSend state counts. An open but unauthenticated agent returns
    // false here, while hasOpenBLConnection returns true.
    return bleAgent != null && bleAgent.connection() != null && bleAgent.connection().getState() == ConnectionState.Authorized_ReadyToSend;
  }

  public boolean hasP2PInfoResponse() {
    return p2pInfoResponse != null;
  }

  public Single<Boolean> notifyServerOfZWaveEnabled(boolean zwaveEnabledVal) {
    return lockRepository.notifyServerOfZWaveEnabledForLock(this, zwaveEnabledVal)
            .doOnSuccess(res -> _lambda$notifyServerOfZWaveEnabled$1(zwaveEnabledVal, res));
  }

  @Override
  public int hashCode() {
    // The hash depends only on the identifier, with null hashing to 0. The identifier must not
    // change while the lock sits in a hash-based collection.
    return this.identifier != null ? this.identifier.hashCode() : 0;
  }

  public boolean is400SeriesLock() {
    // A lock counts as 400-series when it reports at least one supported module.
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

  public boolean isSupportsXMWiFiSetup() {
    LockCapabilities capabilities = getCapabilities();
    // Wi-Fi setup here requires the feature flag and a lock whose setup mode is XUNMEI.
    return AppFeaturesModel.enableXMWiFiSetup() && capabilities != null && capabilities.getWifiSetupMode() != null
            && capabilities.getWifiSetupMode() == WifiSetupMode.XUNMEI;
  }

  public boolean isUnlatchEnabled() {
    LockCapabilities capabilities = getCapabilities();
    if (capabilities != null && capabilities.getHostHardwareLockInfo() != null) {
      return capabilities.getHostHardwareLockInfo().getUnlatchEnabled();
    }
    return false;
  }

  public boolean keypadSupportsFingerprintCredential() {
    // Dereferences keypad, so call only when hasKeypad() is true. Anything but a Success result is
    // logged and reported as unsupported.
    AuResult<KeypadCapabilitiesEntity> keypadCapabilities = keypadCapabilitiesRepository.getKeypadCapabilities(keypad.getSerial());
    if (keypadCapabilities instanceof AuResult.Success) {
      return ((KeypadCapabilitiesEntity) ((AuResult.Success) keypadCapabilities).getValue())
              .getSupportsFingerprintCredential();
    }
    LOG.error("get keypad capabilities failed, the error info is ", keypadCapabilities);
    return false;
  }

  public boolean keypadSupportsOtaV2() {
    AuResult<KeypadCapabilitiesEntity> keypadCapabilities = keypadCapabilitiesRepository.getKeypadCapabilities(keypad.getSerial());
    // A Failure result is logged and treated as no OTA v2 support.
    if (keypadCapabilities instanceof AuResult.Failure) {
      LOG.error("get keypad capabilities failed, the error info is {}, {}", keypadCapabilities,
              ((AuResult.Failure) keypadCapabilities).getError());
      return false;
    }
    // Only an OTA version of exactly 2 counts. Any exception while reading it, such as a null
    // version, also yields false.
    try {
      return ((KeypadCapabilitiesEntity) ((AuResult.Success) keypadCapabilities).getValue()).getOtaVersion()
              .intValue() == 2;
    } catch (Exception e) {
      LOG.error("get keypad capabilities failed, the error info is {}, {}", keypadCapabilities, e);
      return false;
    }
  }

  public boolean hasAccess(User user) {
    if (user == null) return false;

    final List<Rule> rules = getLatestRulesForUser(user);
    // A user with no rules is unrestricted. With rules, access needs at least one rule active at
    // this moment.
    if (rules.isEmpty()) return true;

    LOG.debug("User is restricted to lock access by rules");

    // Check active rules
    for(int i = 0, n = rules.size(); i < n; i++) {
      if(rules.get(i).hasAccessNow())
        return true;
    }

    return false;
  }

  public Single<Boolean> getShabbatModeEnabled() {
    return getParameterOverBLE("SHABBAT_MODE_ENABLED")
        .map(j -> _lambda$getShabbatModeEnabled$34(j));
  }

  /**
   * The processor is created lazily and seeded with this lock, so every new subscriber gets the
   * current state at once. throttleLast emits at most the newest value per one-second window. For
   * example, three updates within 0.4 s reach subscribers as one emission of the last.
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
    LOG.debug("Bluetooth disconnected for {} Agent:{} Error:{}", BrabeFenUtils.idLogHash(this.getID()), bleAgent, bluetoothConnectionError);
    trackIfStatusReceived();

    // Only the agent this lock currently holds is detached. A disconnect reported by an older
    // agent must not drop a newer connection, and the pending command count is reset only together
    // with the agent it belonged to.
    if (this.bleAgent == bleAgent) {
      this.bleAgent.removeListener(this);
      this.bleAgent = null;
      pendingCommandCounter.set(0);
    }
    // Subscribers are notified even when the disconnect came from another agent, so observers
    // always re-read the connection state.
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

  public boolean isSandManLock() {
    // Matches by serial prefix against three device codes. The serial must be non-null.
    return getSerial().startsWith(DeviceCode.SAND_MAN01.getValue()) || getSerial().startsWith(DeviceCode.SAND_MAN02.getValue()) || getSerial().startsWith(DeviceCode.SAND_MAN03.getValue());
  }
}
