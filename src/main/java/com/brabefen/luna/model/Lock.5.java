package com.brabefen.luna.model;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.util.Pair;
import biweekly.util.ListMultimap;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.model.capability.AutoCloseCapability;
import com.brabefen.luna.model.capability.AutoLockCapability;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.util.Data;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import io.reactivex.CompletableEmitter;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.processors.BehaviorProcessor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lock model that also receives Bluetooth manager, agent and data stream callbacks. Fields marked
 * transient are skipped by Gson and Java serialization, so they are not restored with the rest of
 * the lock.
 */
public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    @Inject
    CredentialRepository credentialRepository;

    @Inject
    LockRepository lockRepository;

    @Inject
    LockCapabilitiesRepository lockCapabilitiesRepository;

    @Inject
    CrashlyticsHelper crashlyticsHelper;

    private String identifier;

    private String macAddress;

    private transient BrabeFenBluetoothAgent bleAgent;
    /**
     * A BehaviorProcessor replays the latest emitted Lock to each new subscriber, not only later
     * updates.
     */
    private transient BehaviorProcessor<Lock> bluetoothUpdatesSubject;
    private boolean isBluetoothErrorOfflineKeyFailure;
    private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
    private long connectedTimeMills;
    private Pair<Boolean, Integer> autoLockDurationSeconds;
    private Runnable bluetoothRetryRunnable = null;
    private Set<User.UserInfo> owners = new HashSet<>();
    private Set<User.UserInfo> managed = new HashSet<>();

    private transient Map<String, Rule> accessRules = new HashMap<>();

    private Set<Key> loadedKeys = new HashSet<>();
    private transient Set<Key> createdKeys = new HashSet<>();
    private transient Set<Key> deletedKeys = new HashSet<>();

    /**
     * Keys are server parameter names such as "AUG_PARAM_KPD_PINH". The BLE write uses the shorter
     * name without the "AUG_PARAM_" prefix.
     */
    private Map<String, Long> parametersToSet = new HashMap<>();

    /**
     * -1 marks an unknown battery level. getBattery() restores it if a null was loaded.
     */
    private Float battery = -1f;

    private String batteryInfoState = "UNKNOWN";

    private String batteryInfoIconUrl = "";
    private UnityHostLockInfo unityHostInfo;

    private LockCapabilities capabilities;

    private List<String> associatedDots;

    private BatteryWarningPopup batteryWarningPopup;

    /**
     * Always logs with a stack trace. The exception is sent to Crashlytics only when
     * should_record_error is true.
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
     * A null result means no capabilities are stored locally yet. If the repository was not
     * injected, any earlier capabilities value is kept and the error is recorded.
     */
    private void setCapabilitiesFromTheDb() {
        if (lockCapabilitiesRepository != null) {
            capabilities = (LockCapabilities) lockCapabilitiesRepository.getLocal().getDeviceCapabilities(identifier);
            if (capabilities == null) {
                LOG.debug("Lock Capability is null during Lock Creation, should be a fresh lock");
            }
        } else {
            logError(String.format("The lockCapabilitiesRepository is null. Are the capabilities also null? %s", capabilities == null), true);
        }
    }

    // Parses Unity parameters, skipping undefined keys and entries that report an error.
    private static Map<UnityParameterIndex, Short> parseUnityJson(JSONObject json) throws JSONException {
        // Every entry must be a JSON object with numeric "error" and "value" fields; otherwise a
        // JSONException aborts the whole parse. The value is cast to short, so 70000 becomes 4464.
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
            parameters.put(index, (short) entry.getInt("value"));
        }
        return parameters;
    }

    private void trackConnected() {
        connectedTimeMills = System.currentTimeMillis();
    }

    /**
     * Reports -1 when a connection was tracked but no status arrived for it. Resetting to 0
     * ensures only one report per connection.
     */
    private void trackIfStatusReceived() {
        if (connectedTimeMills > 0L) {
            connectedTimeMills = 0L;
            FireAnalytics.connectedToFirstStatus(-1L);
        }
    }

    /**
     * Reports milliseconds from trackConnected() to the first status. The reset keeps later
     * statuses on the same connection from being reported.
     */
    private void trackStatusReceived() {
        if (connectedTimeMills > 0L) {
            long elapsed = System.currentTimeMillis() - connectedTimeMills;
            connectedTimeMills = 0L;
            FireAnalytics.connectedToFirstStatus(elapsed);
        }
    }

    /**
     * Emits only when hasBleSubscribers() is true, so updates sent with no subscriber are not
     * replayed later.
     */
    private void updateBleSubscribers() {
        LOG.debug("Updating Bluetooth Subscribers. Subject={}", bluetoothUpdatesSubject);
        if (!hasBleSubscribers()) {
            return;
        }
        bluetoothUpdatesSubject.onNext(this);
    }

    /**
     * Only OWNER and GUEST are stored; other roles are ignored. Lock state subscribers are
     * notified in every case.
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
     * Takes whichever key the set iterates first. A non-user key leaves the cached handshake key
     * unchanged, while an empty set clears it. Any exception is logged and swallowed, so callers
     * never see a failure.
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

            // Synced only when no key creations or deletions are pending.
            info.setHandshakeKeySynced(createdKeys.isEmpty() && deletedKeys.isEmpty());
            PeripheralInfoCache.getInstance().putPeripheralInfo(info);
        } catch (Exception e) {
            LOG.error("Error saving handshake key", e);
        }
    }

    public static class BatteryWarningPopup {

        @SerializedName("state")
        private String state;

        @SerializedName("title")
        public String title;

        @SerializedName("message")
        public String message;

        /**
         * A missing state maps to NONE, and missing title or message text becomes an empty string.
         */
        public BatteryState getState() {
            return (state != null) ? BatteryState.getState(state) : BatteryState.NONE;
        }

        public String getTitle() {
            return (title != null) ? title : "";
        }

        public String getMessage() {
            return (message != null) ? message : "";
        }

    }

    public interface Callback {

        void onSuccess();

        void onFail(Throwable t);

    }

    /**
     * Reads bleAgent into a local once, so a connection closed during the call cannot null it
     * between the check and the send.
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
     * An error takes precedence over the response. On success only the "payload" object is
     * emitted; a missing payload fails the emitter.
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
        // Both values are required. Each BLE write blocks, and a failure jumps to the catch before
        // the server report or the local clear, so the parameters remain for a later retry. The
        // server is told first, and the entries are cleared and persisted only after it returns.
        // Long values are narrowed with intValue().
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
     * Only a value of exactly 1 means enabled; any other value, including 2, reads as disabled.
     */
    private static Boolean parseShabbatModeEnabled(JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    private static JsonObject buildHostLockInfoJson(UnityHostLockInfo info) throws Exception {
        JsonObject metaJsonObject = new JsonObject();
        metaJsonObject.addProperty("productID", info.productID);
        metaJsonObject.addProperty("productTypeID", info.productTypeID);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("hostLockInfo", metaJsonObject);
        return jsonObject;
    }

    private SingleSource sendHostLockInfo(JsonObject jsonObject) throws Exception {
        return BrabeFenAPIClient.updateLockInfo(this, jsonObject);
    }

    /**
     * The new host info is stored only when the server confirmed the update.
     */
    private Boolean applyHostLockInfoResult(UnityHostLockInfo unityHostInfo, Boolean updated) throws Exception {
        if (updated) {
            this.unityHostInfo = unityHostInfo;
        }
        return updated;
    }

    /**
     * The new LockInfo carries only the identifier and MAC address; it has no handshake key.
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
        // Single.create defers the work until subscription, and every subscription sends the
        // command again.
        return Single.create(emitter -> self.onSubscribeEnableHomeKitAdvertising(emitter));
    }

    public Single<Boolean> disableHomeKitAdvertising() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.onSubscribeDisableHomeKitAdvertising(emitter));
    }

    public Single<Boolean> factoryReset(int resetMode) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.onSubscribeFactoryReset(resetMode, emitter));
    }

    public Single<Boolean> clearIoConfig(int port, int type) {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.onSubscribeClearIoConfig(port, type, emitter));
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
        return Single.create(emitter -> self.onSubscribeSendZWaveCommand(cmd, emitter));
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
        return Single.create(emitter -> self.onSubscribeSendGetBLEStatus(parameter, emitter));
    }

    /**
     * Synchronized so that cancelling and clearing the retry runnable happen as one step.
     */
    public synchronized void cancelRetryRunnable() {
        LOG.debug("We will close to lock of {} so cancel bluetoothRetryRunnable", identifier);
        ThreadUtil.cancel(bluetoothRetryRunnable);
        bluetoothRetryRunnable = null;
    }

    /**
     * The error and the offline key flag are always cleared together.
     */
    public void clearBluetoothConnectionError() {
        bluetoothConnectionError = null;
        isBluetoothErrorOfflineKeyFailure = false;
    }

    public void clearParameterToSet(String parameter) {
        Map<String, Long> parametersToSet = this.parametersToSet;
        if (parametersToSet != null) {
            parametersToSet.remove(parameter);
        }
    }

    /**
     * The connection is checked when this is called, not when the result is subscribed. A later
     * subscription still runs even if the connection has since closed.
     */
    public Single<Boolean> clearPinCodesRx(boolean force) {
        if (!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "
                    + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.onSubscribeClearPinCodes(emitter))
                .flatMapCompletable(result -> self.completeClearPinCodes(force, result))
                .toSingle(() -> clearPinCodesResult());
    }

    /**
     * Does nothing while auto-unlock is active, so its connection stays open. Otherwise it calls
     * the overload with 1000.
     */
    public void closeBLConnection() {
        if (AuAux.isAutoUnlockActive()) {
            return;
        }
        closeBLConnection(1000);
    }

    /**
     * Without a connection the callback fails immediately, on the calling thread.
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
     * True only when TIMED is the single auto-close capability. A lock that also supports INSTANT
     * returns false.
     */
    public boolean autoCloseIsTimedOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoClose() != null
                && capabilities.getAutoClose().size() == 1
                && capabilities.getAutoClose().contains(AutoCloseCapability.TIMED);
    }

    public boolean autoCloseIsInstantOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoClose() != null
                && capabilities.getAutoClose().size() == 1
                && capabilities.getAutoClose().contains(AutoCloseCapability.INSTANT);
    }

    public boolean autoLockIsTimedOnly() {
        LockCapabilities capabilities = getCapabilities();
        return capabilities != null
                && capabilities.getAutoLock().size() == 1
                && capabilities.getAutoLock().contains(AutoLockCapability.TIMED);
    }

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
     * Allowed only when the lock has neither remote connect nor XM WiFi setup.
     */
    public boolean canSetupRemoteDevice() {
        return !hasRemoteConnect() && !isSupportsXMWiFiSetup();
    }

    @Nullable
    public Pair<Boolean, Integer> getAutoLockSetting() {
        return autoLockDurationSeconds;
    }

    public Single<Pair<Boolean, Integer>> getAutoLockDurationRx() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return Single.create(emitter -> self.onSubscribeGetAutoLockDuration(emitter));
    }

    /**
     * Errors are logged and mapped to false, so false also means the value could not be read.
     */
    public Single<Boolean> getAudioEnabled() {
        //noinspection UnnecessaryLocalVariable
        Lock self = this;
        return getParameterOverBLE("AUDIO_ENABLED").map(response -> self.parseAudioEnabled(response))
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
     * Only exceptions thrown while building the Single yield an empty list. Errors emitted later
     * by the repository Single still reach the subscriber.
     */
    public Single<List<Credential>> getAllCredentials() {
        try {
            return credentialRepository.getAllCredentialsRx(identifier)
                    .map(result -> credentialsFromResult(result));
        } catch (Exception e) {
            LOG.error("get credentials by type error: {}", e.toString());
            return Single.just(Collections.emptyList());
        }
    }

    public Single<List<EntryCodeUser>> getAllCredentialsOnlyUsers() {
        return getAllCredentialsOnlyCollection().map(physicalCredentials -> entryCodeUsersFromCredentials(physicalCredentials));
    }

    /**
     * zip waits for both lists, and either one failing fails the combined result.
     */
    public Single<List<Credential>> getAllKeyCodes() {
        return Single.zip(getAllEntryCodes(), getAllHandleCodes(),
                (entryCodes, handleCodes) -> combineKeyCodes(entryCodes, handleCodes));
    }

    /**
     * Only PIN and INSIDE_DOOR_PIN have key codes; every other type yields an empty list.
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

    public Single<List<Credential>> getAllExternalFingerprints() {
        return getCredentialsByType(identifier, CredentialType.ASSOCIATED_PIN);
    }

    public Single<List<Credential>> getAllAssociatedEntryCodes() {
        return getCredentialsByType(identifier, CredentialType.ASSOCIATED_PIN);
    }

    public Single<ListMultimap<EntryCodeState, Credential>> getAllEntryCodesRx() {
        return credentialRepository.getCredentialsMapRx(identifier, null, CredentialType.PIN)
                .map(result -> entryCodesMapFromResult(result));
    }

    public Single<ArrayList<Credential>> getAllCredentialExceptPinByUser(User user) {

        final ArrayList<Credential> credentialList = new ArrayList<>();
        return getAllRFIDs()
                .zipWith(getAllFingerprints(),
                        (credentials, credentials2) -> combineRfidsAndFingerprints(credentials, credentials2))
                .map(credentials -> filterCredentialsForUser(user, credentialList, credentials));
    }

    /**
     * Returns a copy, so callers cannot change the stored rules.
     */
    public List<Rule> getAllRules() {
        return new ArrayList<>(accessRules.values());
    }

    /**
     * Owners, guests and invited users are merged. A user in several groups appears once, as
     * decided by User equality.
     */
    public Set<User> getAllUsers() {
        Set<User> users = new HashSet<>(getOwners());
        users.addAll(getGuests());
        users.addAll(getInvitedOwnersAndGuests());
        return users;
    }

    /**
     * Never returns null. When nothing is set, a new empty list is returned; otherwise the stored
     * list itself is returned, not a copy.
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
        return getAllAssociatedEntryCodes().flatMapMaybe(list -> findAssociatedEntryCode(associatedTo, list));
    }

    public String getBatteryInfoIconUrl() {
        return batteryInfoIconUrl;
    }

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
     * Equality depends only on identifier. A lock with a null identifier is not equal to anything,
     * not even itself.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Lock &&
                identifier != null &&
                ((Lock) o).identifier != null &&
                identifier.equals(((Lock) o).identifier);
    }

}
