package com.brabefen.luna.model;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.database.DatabaseSyncService;
import com.brabefen.luna.database.ModelDatabase;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.model.p2pinfo.P2PInfoResponse;
import com.brabefen.luna.model.remoteDevice.RemoteDevice;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.ui.settings.matter.model.MatterLockInfo;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unbescape.html.HtmlEscape;

/**
 * A lock model that also listens for BLE manager and agent events and acts as a data-stream
 * channel. Most setters notify lockUpdatesSubject so views see the new state.
 */
public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener, BrabeFenBluetoothManager.GetConnectionCallback, BrabeFenBluetoothAgent.Listener, DataStreamChannel {
    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    private LockCapabilities capabilities;
    private BehaviorProcessor<Lock> lockUpdatesSubject; // a subject which notifies all subscribers of major state updates
    private String LockName, HouseName, serialNumber, pubsubChannel, HouseID, macAddress, identifier, moduleSerialNumber;
    private String currentFirmwareVersion;
    private LockInfo.LockType type;
    private Runnable bluetoothRetryRunnable = null;
    /**
     * Transient fields are left out of serialization, unlike loadedKeys.
     */
    private transient BrabeFenBluetoothAgent bleAgent;
    @Nullable private String remoteOperateSecret;
    @Nullable private String pubsubURL = null;
    private String zwaveDSK;
    private String hostHardwareID;
    private UnityHostLockInfo unityHostInfo;
    private Keypad keypad;
    private boolean zwaveEnabled, isHomekitEnabled, isGalileoBundle, audioEnabled, integrationMode;
    private boolean isHubOnline;
    private String hubId;
    private String systemId;
    private boolean accessScheduleAllowed;
    private Float battery = -1.0F;
    private String batteryInfoState = "UNKNOWN", batteryInfoIconUrl = "";
    private int doorAjarTiming = 0;
    private DoorPositionSensor doorPositionSensor;
    private ErrorBannerMessage errorBannerMessage;
    private RemoteDevice remoteDevice;
    private MatterLockInfo matterLockInfo;
    private P2PInfoResponse p2pInfoResponse;
    private Set<User.UserInfo> owners = new HashSet<>(), guests = new HashSet<>(), managed = new HashSet<>();
    private List<Invitation> invitations = new ArrayList<>();
    private List<String> associatedDots;
    private transient Map<String, Rule> accessRules = new HashMap<>();
    private Set<Key> loadedKeys = new HashSet<>();
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();
    private Map<String, Long> parametersToSet = new HashMap<>();
    private DataStreamChannel.Protocol pubsubProtocol = DataStreamChannel.Protocol.PUBNUB;
    private List<MultiBatteryStatus> multiBatteryInfo;
    private String moduleEnrollmentStatus;
    private BatteryWarningPopup batteryWarningPopup;

    @Inject
    KeypadCapabilitiesRepository keypadCapabilitiesRepository;

    public interface Callback {
        void onSuccess();
        void onFail(Throwable throwable);
    }

    public void setBleAgent(BrabeFenBluetoothAgent bleAgent) {
        this.bleAgent = bleAgent;
    }

    public Single<Integer> setBleInactivityTimeout(int seconds) {
        // Errors are mapped to a value by bleInactivityTimeoutOnError, so subscribers never
        // receive onError from this Single.
        return setParameterOverBLE("BLE_INACTIVITY_TIMEOUT", seconds)
                .map(jsonResult -> parseBleInactivityTimeout(jsonResult))
                .onErrorReturn(err -> bleInactivityTimeoutOnError(err));
    }

    public void setBridge(Bridge bridge) {
        updateLockStateSubscribers();
    }

    public void setCapabilities(LockCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public void setDoorPositionSensor(DoorPositionSensor doorPositionSensor) {
        this.doorPositionSensor = doorPositionSensor;
    }

    public Single<Boolean> setHanding(boolean left) {
        // Left handing is sent as 1 and right as 0.
        return setParameterOverBLE("UNITY_PARAM_HAND_LOCK", left ? 0x01 : 0x00)
                .map(jsonResult -> parseHandingResult(jsonResult));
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

    public void setKeypad(Keypad keypad, String keypadSerialNumber) {
        if (keypad == null) {
            try {
                // blockingGet holds the calling thread until the deletion finishes. A failure is
                // only logged and is not passed to the caller.
                keypadCapabilitiesRepository.deleteKeypadCapabilitiesRx(keypadSerialNumber).blockingGet();
            } catch (Exception e) {
                LOG.error("delete keypad capabilities failed, the error info is ", e);
            }
        } else {
            this.keypad = keypad;
        }
    }

    public Single<Boolean> setKeypadBackLightEnabled(boolean enabled) {
        audioEnabled = enabled;
        return setParameterOverBLE("ENABLE_KEY_BACKLIGHT", enabled ? 0x01 : 0x00)
                .map(jsonResult -> parseKeypadBackLightResult(jsonResult));
    }

    public Single<Boolean> setKeypadEnabled(boolean enabled) {
        audioEnabled = enabled;
        return setParameterOverBLE("ENABLE_KEY_UNLOCK", enabled ? 0x01 : 0x00)
                .map(jsonResult -> parseKeypadEnabledResult(jsonResult));
    }

    public Single<Boolean> setKeypadOneTouchLockEnabled(boolean enabled) {
        return setParameterOverBLE("ENABLE_KEY_ONE_TOUCH", enabled ? 0x01 : 0x00)
                .map(jsonResult -> parseKeypadOneTouchLockResult(jsonResult));
    }

    public void setMacAddress(String macAddress) {
        // A null address throws here. The stored value is uppercased, so "ab:cd" is kept as
        // "AB:CD".
        this.macAddress = macAddress.toUpperCase();
        updateLockStateSubscribers();
    }

    public void setMasterCode(String masterCode, int reservedSlot, Callback callback) {
        // Without an open connection the callback fails at once on the calling thread and nothing
        // is sent.
        if (!hasOpenBLConnection()) {
            callback.onFail(new BluetoothException("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            bleAgent.sendSetMasterCode(masterCode, reservedSlot, (jsonResult, bluetoothException) -> onSetMasterCodeResult(callback, masterCode, jsonResult, bluetoothException));
        } catch (BluetoothException e) {
            callback.onFail(e);
        }
    }

    public void setMasterCodeSchedule(int reservedSlot, Callback callback) {
        if (!hasOpenBLConnection()) {
            callback.onFail(new BluetoothException("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // A freshly constructed schedule is used, and its access type and times are computed
        // against the lock's timezone.
        EntryCodeSchedule masterCodeSchedule = new EntryCodeSchedule();
        int accessType = computeEntryCodeAccessType(masterCodeSchedule);
        try {
            Pair<Integer, Integer> startAndEndTime = computeEntryCodeTimes(masterCodeSchedule, getLockTimezone());
            bleAgent.sendSetMasterCodeSchedule(reservedSlot, accessType, startAndEndTime.first, startAndEndTime.second, (jsonResult, bluetoothException) -> onSetMasterCodeScheduleResult(callback, jsonResult, bluetoothException));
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
        // The emitter runs on the subscribing thread, and the BLE exchange is expected off the UI
        // thread.
        return Single.create(emitter -> emitOutputConfig(output, memsFunction, period, emitter));
    }

    public Single<JSONObject> setParameterOverBLE(String parameter, int value) {
        // Single.create runs the emitter on every subscription, so each subscribe sends the
        // parameter over BLE again.
        return Single.create(emitter -> emitParameterOverBLE(parameter, value, emitter));
    }

    public Completable setPinHighAndPinLowParams() {
        return Completable.create(completableEmitter -> emitPinHighAndPinLowParams(completableEmitter));
    }

    @Override
    public void setSerial(String serialNumber) {
        this.serialNumber = serialNumber;
        updateLockStateSubscribers();
    }

    public Single<Boolean> setShabbatModeEnabled(boolean enabled) {
        return setParameterOverBLE("SHABBAT_MODE_ENABLED", enabled ? 0x01 : 0x00)
                .map(jsonResult -> parseShabbatModeResult(jsonResult));
    }

    public boolean shouldCancelRetryRunnable() {
        // This is true whenever a retry runnable is held, whether or not it has already run.
        return bluetoothRetryRunnable != null;
    }

    public boolean supportsAssociatedEntryCode() {
        return AppFeaturesModel.isPandoraFingerprintEnabled() && supportsExternalFingerprintCredential() && keypad != null;
    }

    public boolean supportsEntryCodes() {
        // An attached keypad is enough on its own. Otherwise the capabilities must report an
        // integrated keypad, and missing capabilities mean no entry codes.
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
        // Palm support is also gated by the app-wide palm scan feature flag, whatever the lock
        // reports.
        return AppFeaturesModel.isPalmScanEnabled() && capabilities != null && capabilities.getSupportsPalmCredential();
    }

    public boolean supportsPalmOnlyAccess() {
        LockCapabilities capabilities = getCapabilities();
        return AppFeaturesModel.isPalmScanEnabled() && capabilities != null && capabilities.getSupportsPalmOnlyAccess();
    }

    public boolean supportsPandoraExternalFingerprintCredential() {
        // All four must hold: the app feature flag, lock support, an attached keypad and keypad
        // fingerprint support.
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
        // RFID with code needs the integrated keypad as well as the RFID-with-code flag.
        return capabilities != null && capabilities.getIntegratedKeypad() && capabilities.getSupportsRFIDWithCode();
    }

    public boolean supportsRTC() {
        if (capabilities == null) {
            return false;
        }
        // This is true when the lock reports its own RTC, or when it is a 400-series lock with a
        // bridge. For example, rtc false, 400-series and a bridge gives true, while rtc false and
        // no bridge gives false.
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
        // Without a BLE agent no sync is attempted and false is returned.
        if (bleAgent == null) {
            LOG.warn("Sync lock failed: not connected");
            return false;
        }
        return BackgroundSyncTask.runSyncNow(bleAgent);
    }

    @Override
    public String toString() {
        // Only the identifier is shown, so a lock with ID "x" prints "(x)" and an unset ID prints
        // "(null)".
        String str = "(";
        str += this.identifier;
        str += ")";
        return str;
    }

    public void update(Lock newLock){
        // copy the new lock's state; some fields keep their current value when the new one is null
        this.identifier = newLock.identifier != null ? newLock.identifier : this.identifier;
        // Collections are taken by reference, not copied, so later changes to newLock's sets and
        // lists also show up in this lock.
        this.owners = newLock.owners != null ? newLock.owners : this.owners;
        this.guests = newLock.guests != null ? newLock.guests : this.guests;
        this.managed = newLock.managed != null ? newLock.managed : this.managed;
        // Unescaping runs on every update, including when the current name is kept.
        this.LockName = HtmlEscape.unescapeHtml(newLock.LockName != null ? newLock.LockName : this.LockName);
        // The MAC address is copied as given here, without the uppercasing that setMacAddress
        // applies.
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
        // From here on most fields are copied without a null check, so a null in newLock clears
        // the current value. Only the fields guarded with "!= null" keep their old value.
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
            if (user == null) {
                usersToUpsert.add(u);
            }
        }
        LOG.debug("Updating all lock users");
        LOG.debug("Updated users");
        FastStoreModelTransaction transaction = FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(UserData.class))
                .addAll(usersToUpsert)
                .build();
        DatabaseSyncService.executeSync(FlowManager.getDatabase(ModelDatabase.class), transaction);
        LOG.debug("Finished updating all lock users");

        // Subscribers are notified last, after every field has been replaced and the user save
        // call has returned.
        updateLockStateSubscribers();
    }

    @WorkerThread
    public void updateClock() {
        if (!hasOpenBLConnection()) {
            LOG.error("Need a bluetooth connection to update lock");
            return;
        }
        // rtcTime stays 0 if the status read fails, so the difference comes out near minus the
        // phone's epoch seconds. That is far beyond 60, so a failed read always leads to a clock
        // set. The read value is narrowed to int before it is stored in the long.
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
        // rtcTime is in seconds and Date takes milliseconds, so 1700 s becomes 1,700,000 ms.
        LOG.info("Clock on peripheral is {}", new Date(rtcTime*1000));
        // android time is in ms
        long currentTime = System.currentTimeMillis()/1000;

        long difference = rtcTime - currentTime;
        LOG.info("RTC clock on the peripheral is off by {} seconds relative to this phone", difference);
        // Drift of up to 60 seconds either way is tolerated. For example, rtc 1000 and phone 1030
        // give -30 and nothing is sent, while rtc 1000 and phone 1090 give -90 and the clock is
        // set.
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

            // The time-update report is sent even when setting the clock threw. It carries the old
            // peripheral time and the phone time that was sent.
            if (bleAgent != null) {
                BrabeFenAPIClient.putDidUpdateLockTimeAndWait(bleAgent.getLockInfo().getLockId(), rtcTime, currentTime);
            }
        }
    }

    public Single<Boolean> updateHostLockInfo(final UnityHostLockInfo unityHostInfo) {
        // Nothing runs until subscription. Params are built, then sent, then applied with the send
        // result, in that order.
        return Single.fromCallable(() -> buildHostLockInfoParams(unityHostInfo))
                .<Boolean>flatMap(params -> sendHostLockInfoParams(params))
                .map(updated -> applyHostLockInfo(unityHostInfo, updated));
    }

    public void updateLockStateSubscribers() {
        LOG.debug("Updating subscribers for {}. Subject={}", serialNumber, lockUpdatesSubject);
        // BLE subscribers are updated even when no update subject exists. A null subject only
        // skips the model notification.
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
        // Same as the two-argument lookup restricted to PIN credentials.
        return Lock.this.getEntryCode(user, CredentialType.PIN);
    }

    public Single<Pair<String, Integer>> sendGetUnityMasterKeyCode(final int idx) {
        // A new request is sent for each subscription to the returned Single.
        return Single.create(emitter -> emitUnityMasterKeyCode(idx, emitter));
    }

}
