package com.brabefen.luna.model;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.BrabeFenEncryption;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockActionResult;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.OperatesCapability;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LockFactoryResetUtil;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import java.util.Set;
import java.util.UUID;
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


    private String identifier;

    private LockCapabilities capabilities;


    @Inject
    LockRepository lockRepository;

    private transient LockAction pendingLockAction;
    private transient BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;
    private Runnable bluetoothRetryRunnable = null;
    private transient BrabeFenBluetoothAgent bleAgent;
    // Behavior processor that allows listeners to request the latest value.
    private transient BehaviorProcessor<Lock> bluetoothUpdatesSubject;




    private Pair<Boolean, Integer> autoLockDurationSeconds;


    private boolean audioEnabled;

    //this checks to see if the most recent bluetooth connection failure is a failure of the offline key.
    private boolean isBluetoothErrorOfflineKeyFailure;

    /**
     * This ID is fixed for the lifetime of the instance, so every connection request from this
     * lock reports the same ID.
     */
    private final String connectUuid = UUID.randomUUID().toString();
    private final transient AtomicInteger pendingCommandCounter = new AtomicInteger(0);

    /**
     * Lock states that are reported to the server when they are received.
     */
    Set<LockState> acceptableLockStates;

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    /**
     * The lock state is handled before the door state. Both handlers also notify subscribers, so
     * one combined update notifies them three times.
     */
    @Override
    public void onDoorAndLockStateChanged(DoorState doorState, LockState lockState) {
        trackStatusReceived();

        // notify subscribers of the new data
        updateLockStateSubscribers();

        LOG.debug("{} updated door+lock state to {}|{}", BrabeFenUtils.idLogHash(getID()), doorState, lockState);
        onLockStateChanged(lockState);
        onDoorStateChanged(doorState);
    }

    @Override
    public void onDoorStateChanged(DoorState doorState) {
        trackStatusReceived();

        // notify subscribers of the new data
        updateLockStateSubscribers();

        LOG.debug("{} updated door state to {}", BrabeFenUtils.idLogHash(getID()), doorState);
        // An INIT door state is still published to subscribers but is never reported to the
        // server.
        if(doorState!=DoorState.INIT) {
            BrabeFenAPIClient.notifyLockStateChanged(this).subscribe(
                    () -> onDoorStateNotified(),
                    error -> onDoorStateNotifyError(error)
            );
        }
    }

    @Override
    public void onGetConnectionFinished(BrabeFenBluetoothManager.GenericBluetoothConnection bluetoothAgentProtocol, BrabeFenBluetoothManager.GetConnectionError error) {
        // Cleared first so that a failed connection, or a connection that is not an agent, never
        // leaves the previous agent in place.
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

            // Locks with door sense get both states in one request, and other locks get only the
            // lock state. Either way, the reply is the first state after connecting, which the
            // pending count absorbs.
            if (capabilities!=null && capabilities.getDoorSense()) {
                sendGetDoorAndLockState();
            }
            else {
                sendGetLockStatus();
            }
            postConnectionEvent.putCustomAttribute("Success","Yes");
        }
        else {
            // Any earlier retry is cancelled before its runnable is replaced, so that two retries
            // are not left scheduled.
            if(shouldCancelRetryRunnable()){
                cancelRetryRunnable();
            }
            bluetoothRetryRunnable = () -> retryBluetoothConnection();
            // A null error with no agent makes this switch throw NullPointerException, so the
            // manager must always pass an error when it gives no Bluetooth agent.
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
                    // A retry is scheduled only when a stored handshake key exists. The key is
                    // cleared and the cached peripheral info is rewritten before the retry, so the
                    // retry does not reuse the same key.
                    LockInfo handshakeData = getLockInfo();
                    if(handshakeData!=null && handshakeData.getHandshakeKey() != null) {
                        isBluetoothErrorOfflineKeyFailure = true;
                        LOG.debug("Authorization failed, but the user was using an offline key. Removing the bad offline key and retrying.");
                        handshakeData.clearHandshakeKey();
                        LOG.debug("Removing key {}, which failed to authorize.", BrabeFenEncryption.getLoggableHandshakeKey(handshakeData.getHandshakeKey()));
                        PeripheralInfoCache pic = PeripheralInfoCache.getInstance();
                        pic.putPeripheralInfo(handshakeData);
                        // Unlike the other retry, this one runs in the background after one
                        // second.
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
                // For these errors, and for any other error not listed, the runnable is assigned
                // but never posted, so no retry happens.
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
        // Subscribers are notified whether the connection succeeded or failed.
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

        // Only acceptable states reach the server. While a command is pending, each such state
        // consumes one count instead of being reported, and the count is only decremented while it
        // is above zero.
        if(acceptableLockStates.contains(lockState)) {
            if(pendingCommandCounter.get()==0) {
                BrabeFenAPIClient.notifyLockStateChanged(this).subscribe(
                        () -> onLockStateNotified(),
                        error -> onLockStateNotifyError(error)
                );
            }
            else {
                pendingCommandCounter.decrementAndGet();
            }
        }
    }

    public Flowable<Lock> openBLConnection(@Nullable User user, BrabeFenBluetoothManager.ConnectionOptions options) {

        LOG.debug("openBLConnection for lock {}", identifier);

        if (user == null) {
            user = User.currentUser();
        }

        // The processor is created once per instance and seeded with this lock, so the first
        // subscriber gets the current state at once.
        if (bluetoothUpdatesSubject == null) {
            bluetoothUpdatesSubject = BehaviorProcessor.create();
            bluetoothUpdatesSubject.onNext(this);
        }
        // LATEST keeps only the newest undelivered update when the subscriber is slow.
        return Flowable.create(emitter -> subscribeBLConnection(options, emitter), BackpressureStrategy.LATEST);
    }

    public boolean operatesDoorOnly() {
        LockCapabilities capabilities = getCapabilities();
        // This is true only when the lock operates exactly one thing and that thing is the door.
        // It is false when capabilities are null.
        return capabilities != null && capabilities.getOperates().size() == 1 && capabilities.getOperates().contains(OperatesCapability.DOOR);
    }

    public Single<Boolean> putLockIntoEnrollmentMode() {
        return Single.create(emitter -> doPutLockIntoEnrollmentMode(emitter));
    }

    public Single<Boolean> putLockIntoUnenrollmentMode() {
        return Single.create(emitter -> doPutLockIntoUnenrollmentMode(emitter));
    }

    /**
     * Removes a key code from the lock.
     * @param technology the credential whose key code is removed
     * @param credentialIndex the credential's index on the lock
     */
    public Completable removeKeyCode(Credential technology, byte credentialIndex) {
        return Completable.create(emitter -> doRemoveKeyCode(technology, credentialIndex, emitter));
    }

    public Single<Lock> removeUserFromLock(User user) {
        return lockRepository.removeUserFromLock(user, this).map(onSuccess -> onUserRemovedFromLock(user, onSuccess));
    }

    public boolean requiresCalibration() {
        // This reads the field directly, so capabilities must be set before calling it.
        return capabilities.isCalibrationNeeded() || !capabilities.isDoorCalibrationAutomatic();
    }

    public boolean requiresHanding() {
        return capabilities.getSupportsAutoHandingLock();
    }

    public Single<Boolean> resetWifi() {
        return Single.create(emitter -> doResetWifi(emitter));
    }

    public Single<Boolean> sendBleFactoryReset(boolean isInHome, LockFactoryResetUtil.LockResetType resetType) {
        return LockFactoryResetUtil.Companion.factoryReset(this, isInHome, resetType);
    }

    public Single<Boolean> sendCalibrateHPSAndWait(int autoLockTimeSeconds) {
        return Single.create(emitter -> doCalibrateHPSAndWait(autoLockTimeSeconds, emitter));
    }

    public Single<Boolean> sendCompleteFactoryResetToLockStepOne() {
        // The in-home flag passed to the reset is whether a Bluetooth connection is open at call
        // time.
        return sendBleFactoryReset(hasOpenBLConnection(), LockFactoryResetUtil.LockResetType.SOFT_RESET)
                .doOnEvent((aBoolean, throwable) -> onFactoryResetStepOneFinished(aBoolean, throwable));
    }

    public Completable sendCompleteFactoryResetToLockStepTwo() {
        // Errors from clearing PIN codes are turned into false and then discarded, so this
        // Completable completes even when clearing fails.
        return clearPinCodesRx(true).flatMap(pinCodesCleared -> afterPinCodesCleared(pinCodesCleared))
                .onErrorReturnItem(false).ignoreElement();
    }

    public Single<Boolean> sendDisconnectMatterOnBle() {
        return setParameterOverBLE("MATTER_ENABLED", 0).map(response -> onMatterDisconnectResult(response));
    }

    public Single<ZWaveCommandResponse> sendGetCurrentZWaveState() {
        return sendZWaveCommand(9);
    }

    public void sendGetDoorAndLockState() {
        // This silently does nothing when no connection is open.
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetDoorAndLockState((result, error) -> onDoorAndLockStateReceived(result, error));
            } catch (BluetoothException e) {
                LOG.error("Error while obtaining lock+door state", e);
            }
        }
    }


    public void sendGetDoorState() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetDoorState((result, error) -> onDoorStateReceived(result, error));
            } catch (BluetoothException e) {
                LOG.error("Error while obtaining door state", e);
            }
        }
    }

    public Single<DoorState> sendGetDoorStatusRx() {
        // The connection is checked when this method is called, not when the returned Single is
        // subscribed.
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        return Single.create(emitter -> doGetDoorStatus(emitter));
    }

    public Single<Boolean> sendGetIsZWaveEnabled() {
        return Single.create(emitter -> doGetIsZWaveEnabled(emitter));

    }

    public Single<JSONObject> sendGetLockLog() {
        // The request runs on the IO scheduler, so subscribing does not block the caller's thread.
        return Single.<JSONObject>create(emitter -> doGetLockLog(emitter)).subscribeOn(Schedulers.io());
    }

    public void sendGetLockStatus() {
        if (hasOpenBLConnection()) {
            try {
                bleAgent.sendGetLockState((result, error) -> onLockStatusReceived(result, error));
            } catch (Exception e) {
                LOG.error("Error while obtaining Lock status", e);
            }
        }
    }

    public Single<LockState> sendGetLockStatusRx() {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
        }
        return Single.create(emitter -> doGetLockStatus(emitter));
    }




    public Single<Integer> sendGetNumUnreadLockEvents() {
        // The request runs on the IO scheduler, so subscribing does not block the caller's thread.
        return Single.<Integer>create(emitter -> doGetNumUnreadLockEvents(emitter)).subscribeOn(Schedulers.io());
    }

    public Single<ScheduledOperationBluetoothResult> sendGetScheduledActionState() {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+ BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> doGetScheduledActionState(emitter));
    }

    public Single<UnityHostLockInfo> sendGetUnityHostLockInfo() {
        return Single.create(emitter -> doGetUnityHostLockInfo(emitter));
    }


    public Single<Pair<String, Integer>> sendGetUnityMasterKeyCode() {
        return sendGetUnityMasterKeyCode(65518);
    }

    @SuppressLint("CheckResult")
    public Single<LockActionResult> sendLockActionRx(LockAction action) {
        // The pending action is stored and published when this method is called, not when the
        // result is subscribed. It stays visible even if the Single is never subscribed.
        pendingLockAction = action;
        updateLockStateSubscribers();
        return Single.create(emitter -> doSendLockAction(action, emitter));
    }

    public Single<Boolean> sendMagnetometerCalibrationComplete() {
        return Single.create(emitter -> doMagnetometerCalibrationComplete(emitter));
    }


    public Single<Boolean> sendMagnetometerCalibrationReset() {
        return Single.create(emitter -> doMagnetometerCalibrationReset(emitter));
    }


    public Single<Boolean> sendMagnetometerCalibrationUpdate(@NonNull final DoorState doorState, @NonNull final LockState lockState, boolean restart) {
        return Single.create(emitter -> doMagnetometerCalibrationUpdate(doorState, lockState, restart, emitter));
    }



    /**
     * Sends the user's WiFi credentials to a 400-series lock.
     * @param ssid The given SSID
     * @param password The given password
     */
    public Single<String> sendNetworkCredentialTo400SeriesLock(String ssid, String password) {
        return Single.create(emitter -> doSendNetworkCredentialTo400SeriesLock(ssid, password, emitter));
    }

    /**
     * Sends the user's WiFi credentials to the lock.
     * @param ssid The given SSID
     * @param password The given password
     */
    public Single<String> sendNetworkCredentialToLock(String ssid, String password) {
        // The agent is copied to a local here, so a later reset of the field does not affect this
        // request. The defer postpones the send until subscription.
        BrabeFenBluetoothAgent bluetoothAgent = bleAgent;
        if(bluetoothAgent != null) {
            return Single.defer(() -> sendNetworkCredentialToLock(bluetoothAgent, ssid, password));
        }
        else {
            return Single.error(newBluetoothAgentNullException());
        }
    }

    public void sendNop() {
        // Without a connection, nothing is sent and only an error is logged.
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
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> doSendPinCode(pinCode, emitter));
    }

    public Single<Boolean> sendRegisterCredential(int credentialType, int credentialIndex, int pinCodeIndex, String pinCode) {
        return Single.create(emitter -> doRegisterCredential(credentialType, credentialIndex, pinCodeIndex, pinCode, emitter));

    }

    public Single<Boolean> sendSchedule(int credentialIndex, EntryCodeSchedule restrictions) {
        return Single.create(emitter -> doSendSchedule(restrictions, credentialIndex, emitter));
    }

    public Completable sendSetKeyCode(Credential credential, byte credentialIndex) {
        // The three steps run one after another. Each starts only after the previous one
        // completes, and any error skips the remaining steps.
        return Completable.create(emitter -> doSetKeyCodeFirstStep(credential, credentialIndex, emitter))
                .andThen(Completable.create(emitter -> doSetKeyCodeSecondStep(credential, credentialIndex, emitter)))
                .andThen(Completable.create(emitter -> doSetKeyCodeThirdStep(credential, credentialIndex, emitter)));
    }

    public Single<Boolean> sendSetMatterCommissioningMode() {
        return Single.create(emitter -> doSetMatterCommissioningMode(emitter));
    }

    public Single<ScheduledOperationBluetoothResult> sendSetScheduledActionState(ScheduledOperationBluetoothResult.ScheduledOperationBluetooth operation) {
        if(!hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("No bluetooth connection to "+ BrabeFenUtils.idLogHash(getID())+" available"));
        }
        return Single.create(emitter -> doSetScheduledActionState(operation, emitter));
    }


    public Single<UnitySettings> sendSetUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> indices, UnitySettings settings) {
        // The size annotation is only checked by lint, so the range of 1 to 4 is enforced again
        // here at runtime.
        if (indices.size() < 1 || indices.size() > 4) {
            return Single.error(new IllegalArgumentException("Error - the array must contain [1,4] elements"));
        }
        return Single.<UnitySettings>create(emitter -> doSetUnitySettings(settings, indices, emitter))
                .map(UnitySettings::new);
    }

    public Single<Boolean> sendSetZWaveEnabled(boolean enabled) {
        // Enabled maps to command 1 and disabled to command 0.
        return sendZWaveCommand(enabled ? 1 : 0).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendSetZWaveHardReset() {
        return sendZWaveCommand(5).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendSetZWaveLearnMode() {
        return sendZWaveCommand(3).map(
                ZWaveCommandResponse::isSuccessful
        );
    }

    public Single<Boolean> sendUnityHostFactoryReset() {
        return Single.create(emitter -> doUnityHostFactoryReset(emitter));
    }


    public Single<Boolean> sendUnregisterCredential(int credentialType, int credentialIndex) {
        return Single.create(emitter -> doUnregisterCredential(credentialType, credentialIndex, emitter));

    }

    /**
     * Puts the lock into WiFi setup mode.
     *
     * @param networkMode network mode code sent to the lock
     * @param time        Amount of time the network mode will be active for
     */
    public Single<Boolean> sendWiFiSetupMode(byte networkMode, int time) {
        return Single.create(emitter -> doSendWiFiSetupMode(networkMode, time, emitter));

    }

    public Single<Boolean> setAudioEnabled(boolean audioEnabled) {
        // The field holds the requested value as soon as this method is called, before the lock
        // answers.
        this.audioEnabled = audioEnabled;
        return setParameterOverBLE("AUDIO_ENABLED", audioEnabled ? 1 : 0).map(response -> onAudioEnabledResult(response));
    }

    public Single<Pair<Boolean, Integer>> setAutoLockDurationRx(int autoLockDuration, boolean shouldEnable) {
        // The requested value is stored and published before the lock is contacted.
        autoLockDurationSeconds = Pair.create(shouldEnable, autoLockDuration);
        updateLockStateSubscribers();
        LockCapabilities capabilities = getCapabilities();
        // This is false when capabilities are unknown or auto-lock is being disabled.
        final boolean autoLockWithDoorSense = (capabilities != null) && capabilities.getDoorSense() && shouldEnable;
        return Single.create(emitter -> doSetAutoLockDuration(autoLockDuration, autoLockWithDoorSense, emitter));
    }

    /**
     * This blocks the calling thread until the lock answers. Bluetooth and interrupt errors are
     * only logged, and nothing is sent without an open connection.
     */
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
}
