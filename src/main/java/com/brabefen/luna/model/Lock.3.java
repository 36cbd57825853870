package com.brabefen.luna.model;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockActionResult;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.model.calibration.util.LockError;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a lock device. It handles Bluetooth manager and agent callbacks and a data
 * stream, and keeps the lock's owner, guest and managed user sets.
 */
public class Lock extends AAEDevice
    implements BrabeFenBluetoothManager.Listener, BrabeFenBluetoothManager.GetConnectionCallback,
    BrabeFenBluetoothAgent.Listener, DataStreamChannel {
  private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

  /**
   * The agent, pending action and counter are transient because they belong to a live connection,
   * so they are not serialized with the user sets and capabilities.
   */
  private transient BrabeFenBluetoothAgent bleAgent;

  private transient LockAction pendingLockAction;

  private Set<User.UserInfo> owners = new HashSet<>();

  private Set<User.UserInfo> guests = new HashSet<>();

  private Set<User.UserInfo> managed = new HashSet<>();

  private transient final AtomicInteger pendingCommandCounter = new AtomicInteger(0);

  private LockCapabilities capabilities;

  private void clearKeyCodeOnLock(Credential credential, byte keyCodeType, CompletableEmitter subscriber)
      throws Exception {
    // Like the other ...OnLock helpers, this reports a missing connection through the emitter
    // instead of throwing, so callers see it as a stream error.
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendClearKeyCode(credential.getPin(), credential.getSlot(), keyCodeType,
        (args, ex) -> clearKeyCodeResponse(subscriber, args, ex));
  }

  /**
   * The presence check uses the User, while removal uses its UserInfo form. The Boolean argument
   * is ignored so this can follow a call that returns a Boolean.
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

  private static boolean isWifiResetFinished(Lock lock) throws Exception {
    // This is the stop condition for the Wi-Fi reset wait. Either an authorized connection or any
    // recorded connection error ends it.
    return lock.hasAuthorizedConnection() || (lock.getBluetoothConnectionError() != null);
  }

  private Publisher<Lock> connectionOrErrorFlowable(Lock l) throws Exception {
    if (getBluetoothConnectionError() != null) {
      final String bluetoothError = getBluetoothConnectionError().toString();
      LOG.warn("Failed to establish a bluetooth connection due to error. Throwing error {} for getBluetoothConnectionOnce", bluetoothError);
      // The stored error is cleared before it is turned into a failed stream, so a later call does
      // not fail again on the same stale error.
      clearBluetoothConnectionError();
      return Flowable.error(new IllegalStateException(bluetoothError));
    } else {
      return Flowable.just(l);
    }
  }

  private void resetWifiOnceConnected(SingleEmitter subscriber) throws Exception {
    final Lock self = this;
    // The chain ends at the first emission where the lock is either authorized or has a connection
    // error. An error becomes a failed stream, and otherwise only an authorized lock passes the
    // filter. If the stream completes without an authorized lock, firstOrError reports
    // NoSuchElementException to the emitter.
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
                  if (getBleAgent(self).sendWifiReset() != null) {
                    subscriber.onSuccess(true);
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

  private void calibrateHpsOnLock(int deltaTemp, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    try {
      // This call waits for the reply before returning. An error code of 0 means success, and any
      // other code is passed on in the message.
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

  private void onFactoryResetStepOneDone(Boolean ignored, Throwable err) throws Exception {
    // The connection is closed whatever step one produced, including on error.
    closeBLConnection(0);
  }

  private SingleSource factoryResetStepTwo(Boolean changedToWifi) throws Exception {
    final LockCapabilities lockCap = getCapabilities();
    // The Z-Wave hard reset runs only when capabilities are loaded and report Z-Wave. Null
    // capabilities skip it and succeed with true. The step-one result is ignored.
    if (lockCap != null && lockCap.getZwave()) {
      return sendSetZWaveHardReset();
    } else {
      return Single.just(true);
    }
  }

  private static Boolean disconnectMatterOnBleResult(JSONObject resultJson) throws Exception {
    // This reads "value", not "error". 0 maps to true and any other number maps to false.
    int error = resultJson.getInt("value");
    return (error == 0 ? true : false);
  }

  private static void getBleStatusResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      try {
        // The emitter gets only the "payload" object. A reply without it reports JSONException.
        subscriber.onSuccess(args.getJSONObject("payload"));
      } catch (JSONException e) {
        subscriber.onError(e);
      }
    }
  }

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

  private void retryGetDoorAndLockState(JSONObject args, BluetoothException ex) {
    // Only a timeout triggers a resend of the same request. Other errors are dropped here, and
    // each new timeout causes another send.
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("Retrying getDoorState+LockState");
      sendGetDoorAndLockState();
    }
  }

  private void retryGetDoorState(JSONObject args, BluetoothException ex) {
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("We need to be able to display the door state. Retrying getDoorState");
      sendGetDoorState();
    }
  }

  private static void doorStatusResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      subscriber.onSuccess(DoorState.fromJson(args));
    }
  }

  private void getDoorStatusOnLock(SingleEmitter subscriber) throws Exception {
    // No open-connection check is made here. Anything thrown while sending, including a missing
    // agent, goes to the subscriber.
    try {
      bleAgent.sendGetDoorState((args, ex) -> doorStatusResponse(subscriber, args, ex));
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

  private static void zWaveEnabledResponse(SingleEmitter subscriber, JSONObject args, BluetoothException ex) {
    if (ex != null) {
      LOG.error("Error getting ZWave status", ex);
      subscriber.onError(ex);
    } else {
      try {
        JSONObject payloadJson = args.getJSONObject("payload");
        // Only a value of exactly 1 counts as enabled. 0, 2 or any other number give false.
        subscriber.onSuccess((payloadJson.getInt("value") == 1 ? true : false));
      } catch (JSONException e) {
        subscriber.onError(e);
      }
    }
  }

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

  private void getLockLogOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    // This call blocks until the log arrives. A reply without "payload" throws out of this method
    // instead of reaching the subscriber.
    JSONObject args = bleAgent.sendGetLogAndWait();
    subscriber.onSuccess(args.getJSONObject("payload"));
  }

  private void retryGetLockStatus(JSONObject args, BluetoothException ex) {
    if (ex != null && ex instanceof BluetoothTimeoutException) {
      LOG.warn("We need to be able to display the lock state. Retrying GetLockState");
      sendGetLockStatus();
    }
  }

  private static void lockStatusResponse(SingleEmitter subscriber, final JSONObject args, BluetoothException ex) {
    if (ex != null) {
      subscriber.onError(ex);
    } else {
      subscriber.onSuccess(LockState.fromJson(args));
    }
  }

  private void getLockStatusOnLock(SingleEmitter subscriber) throws Exception {
    // No open-connection check is made here. Anything thrown while sending, including a missing
    // agent, goes to the subscriber.
    try {
      bleAgent.sendGetLockState((args, ex) -> lockStatusResponse(subscriber, args, ex));
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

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

  private void getUnreadLockEventsOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }

    // Unread events are fetched through the generic status request under this property name. The
    // count is read from payload.value.
    bleAgent.sendGetStatus("LOCK_EVENTS_UNREAD", (args, ex) -> unreadLockEventsResponse(subscriber, args, ex));
  }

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

  private void getScheduledActionOnLock(SingleEmitter subscriber) throws Exception {
    try {
      bleAgent.sendGetScheduledOperation((args, ex1) -> scheduledActionResponse(subscriber, args, ex1));
    } catch (SecurityException ex) {
      subscriber.onError(ex);
    } catch (Throwable ex) {
      subscriber.onError(ex);
    }
  }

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
      }
    }
  }

  private void getUnityHostLockInfoOnLock(SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendGetUnityHostLockInfo((args, ex) -> unityHostLockInfoResponse(subscriber, args, ex));
  }

  private static void unityMasterKeyCodeResponse(
          SingleEmitter subscriber, int slot, JSONObject args, BluetoothException ble_e) {
    if (ble_e != null) {
      subscriber.onError(ble_e);
    } else {
      try {
        JSONObject payloadJson = args.getJSONObject("payload");
        // keyCode is read before error is checked, so a reply without keyCode fails with
        // JSONException even when error is COMM_SUCCESS.
        final String code = payloadJson.getString("keyCode");
        final String error = payloadJson.getString("error");
        if (Objects.equals(error, "COMM_SUCCESS")) {
          // On success the code is paired with the slot that was asked for, not a slot read from
          // the reply.
          subscriber.onSuccess(Pair.create(code, slot));
        } else {
          // On failure the slot comes from the reply. If it has no slot, the emitter gets the
          // JSONException instead.
          final int errSlot = payloadJson.getInt("slot");
          LOG.error("Error requesting code for slot {}: {}", errSlot, error);
          subscriber.onError(new BluetoothMessagingException("Error requesting code for slot " + errSlot));
        }
      } catch (JSONException ex) {
        subscriber.onError(ex);
      }
    }
  }

  private void getUnityMasterKeyCodeOnLock(int slot, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
      return;
    }
    bleAgent.sendGetUnityKeyCode(slot, (args, ex) -> unityMasterKeyCodeResponse(subscriber, slot, args, ex));
  }

  private void onLockActionResult(SingleEmitter subscriber, LockAction action,
                                  LockAction pendingAction, LockActionResult result) {
    LOG.debug("Got a response for {} command: {}", pendingAction, result);

    // The caller gets the result before the server log call and the secure-state query start. A
    // failure in either of those never reaches this subscriber.
    pendingLockAction = null;
    pendingCommandCounter.decrementAndGet();
    subscriber.onSuccess(result);
    updateLockStateSubscribers();

    if (isSendLockActionSuccess(result)) {
      // the local response has already been sent. We just need to make sure
      // the operation is logged - with a few retries on failure.
      final Lock self = this;
      // Only successful actions are logged to the server. RetryWithDelay is built with 5 and 10
      // seconds. Success or final failure is only written to the local log.
      BrabeFenAPIClient.logLockOperation(this, action)
          .retryWhen(new RetryWithDelay(5, 10L, TimeUnit.SECONDS))
          .subscribe((success) -> onLockOperationLogged(action, success),
              (err) -> onLockOperationLogFailed(action, err));

      LockCapabilities lockCap = getCapabilities();
      // A secure-state query is sent only for a LOCK action on a lock whose capabilities are known
      // and report secure mode. Without a Bluetooth agent, nothing is sent.
      if ((lockCap != null) && (action == LockAction.LOCK) && lockCap.getSupportsSecureMode()) {
        try {
          // For locks supporting secure mode, the secure state isn't known until
          // we ask the lock what state it is in.
          BrabeFenBluetoothAgent agent = this.bleAgent;
          if (agent != null) {
            agent.sendGetLockState((args, err) -> self.onLockStateResponseForSecure(args, err));
          }
        } catch (BluetoothException e) {
          LOG.error("Error sending AUG_CMD_GetStatus", e);
        }
      }
    }
  }

  private void sendLockActionOnLock(LockAction action, SingleEmitter subscriber) throws Exception {
    if (!hasOpenBLConnection()) {
      subscriber.onError(new Throwable("No Bluetooth Connection Available"));
      return;
    }

    try {
      // The counter is set to 2 before the command is sent. The result callback decrements it
      // once, so after one reply it reads 1. If the send throws, it goes back to 0 and the pending
      // action is cleared.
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
   * The error argument is not checked here. A null or malformed reply ends in the catch below, and
   * no secure operation is logged.
   */
  private void onLockStateResponseForSecure(JSONObject args, BluetoothException ex) {
    LOG.debug("Got a json response");
    try {
      String response = args.getJSONObject("payload").getString("value");
      LockState ls = LockState.fromString(response);
      // Only a reported Secure state leads to a SECURE log entry. Any other state is ignored.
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

  private static void magnetometerCalibrationCompleteResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        // Each known error string maps to its own exception so callers can tell them apart. Any
        // unknown string becomes a generic BluetoothException.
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

  private static void magnetometerCalibrationResetResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        if (error.equals("COMM_SUCCESS")) {
          subscriber.onSuccess(true);
        }
      } catch (JSONException ex1) {
        LOG.error("Error parsing magCal reset - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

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

  private static void magnetometerCalibrationUpdateResponse(SingleEmitter subscriber, JSONObject args, BluetoothException e) {
    if (e != null) {
      LOG.error("Error sending magCal reset - ", e);
      subscriber.onError(e);
    } else {
      try {
        String error = args.getJSONObject("payload").getString("error");

        if (error.equals("COMM_SUCCESS")) {
          subscriber.onSuccess(true);
        }
      } catch (JSONException ex1) {
        LOG.error("Error parsing magCal reset - ", ex1);
        subscriber.onError(ex1);
      }
    }
  }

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
}
