package com.brabefen.luna.model;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.ble2.proto.ZWaveCommandResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialException;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A lock device that turns its Bluetooth commands into Rx emitter or Callback results. Each send
 * method checks the connection, then passes a lambda that routes the agent's reply to the emitter.
 */
public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {
    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);
    /**
     * Transient, so it is left out when the device object is serialized. It stays null until a
     * connection is opened, which is why the send methods check the connection first.
     */
    private transient BrabeFenBluetoothAgent bleAgent;
    /**
     * This pair is what onAutoLockDurationResponse emits on success.
     */
    private Pair<Boolean, Integer> autoLockDurationSeconds;

    /**
     * Each master-code handler here calls exactly one of these methods per reply.
     */
    public interface Callback {
        void onSuccess();
        void onFail(Throwable err);
    }

    private void emitNetworkCredentialTo400SeriesLock(String ssid, String password, @NonNull SingleEmitter emitter) throws Exception {
        // This checks bleAgent directly rather than hasOpenBLConnection().
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            // On success the emitted value is the created setup packets.
            emitter.onSuccess(bleAgent.createWifiSetupCommandPackets400SeriesLock(ssid, password));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    @SuppressLint("CheckResult")
    private static SingleSource networkCredentialToLockSource(BrabeFenBluetoothAgent bleAgent, String ssid, String password) throws Exception {
        try {
            JSONObject resData = bleAgent.createWifiSetupCommandPackets(ssid, password);
            if (resData != null) {
                String error = resData.getJSONObject("payload").getString("error");
                // Any error string other than COMM_SUCCESS becomes the message of the emitted
                // exception.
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
     * The reply body is ignored, so any response without an exception counts as a successful
     * unlock.
     */
    private static void onPinCodeResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject response, BluetoothException e) {
        if (e != null) {
            emitter.onError(e);
        } else {
            emitter.onSuccess(true);
        }
    }

    private void sendPinCodeRxCallback(String pinCode, @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        try {
            // A send failure and a failed reply both end in emitter.onError.
            bleAgent.sendUnlockUsingKeyCode(pinCode, (data, e) -> onPinCodeResponse(emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    private static void onRegisterCredentialResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            LOG.error("Error when sending sendRegisterCredentialCommand - ", e);
            // A transport timeout becomes CredentialException.Timeout, the same type used for the
            // lock's own mechanical and keycode timeouts. Callers can then handle all three alike.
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
            // The outcome is carried in the payload's "error" string even on success.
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


            // Codes 1 and 2 both end as Timeout. Any string not in the table above ends as Failed.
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

    private void sendRegisterCredentialRx(int credentialType, int slot, int onetimeacess, String pin, @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            bleAgent.sendRegisterCredentialCommand(credentialType, slot, onetimeacess, pin, (data, e) -> onRegisterCredentialResponse(emitter, data, e));
        } catch (BluetoothException e) {
            // A timeout thrown while sending is mapped the same way as one delivered to the
            // callback.
            if (e instanceof BluetoothTimeoutException)
                emitter.onError(new CredentialException.Timeout("wait response time out "));
            else
                emitter.onError(e);
        }
    }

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
            // Only the presence of type, start and end is checked. Their values are not compared
            // with what was sent.
            if (resData.has("type") && resData.has("start") && resData.has("end")) {
                emitter.onSuccess(true);
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", resData));
            }
        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    private void sendScheduleRx(EntryCodeSchedule schedule,
                                int slot,
                                @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // Start and end times are computed in the lock's timezone, so the lock compares them
            // against its own clock.
            Pair<Integer, Integer> entryCodeTimes = computeEntryCodeTimes(schedule, getLockTimezone());
            final int accessType = computeEntryCodeAccessType(schedule);
            int startTime = entryCodeTimes.first;
            int endTime = entryCodeTimes.second;
            bleAgent.sendCredentialSchedule(slot, accessType, startTime, endTime, (data, e) -> onSendScheduleResponse(emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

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
            // The write counts only if the lock echoes back the same PIN. TextUtils.equals treats
            // two nulls as equal. A missing "keyCode" throws JSONException instead.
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

    private void sendSetKeyCodeRx(Credential credential,
                                  byte slotId,
                                  @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // A BluetoothException thrown here is not caught and goes to the caller, unlike most send
        // methods in this class.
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

    private void sendKeyCodeScheduleRx(Credential credential,
                                       byte slotId,
                                       @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            // Keycode schedule writes also need an open connection.
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // Convert EntryCode schedule to KeyCode schedule
        EntryCodeSchedule schedule = credential.getSchedule();
        // Times are worked out in the lock's timezone, as in sendScheduleRx.
        Pair<Integer, Integer> entryCodeTimes = computeEntryCodeTimes(schedule, getLockTimezone());
        final int accessType = computeEntryCodeAccessType(schedule);
        int startTime = entryCodeTimes.first;
        int endTime = entryCodeTimes.second;
        // slotId goes last here, after the schedule fields.
        bleAgent.sendSetKeycodeSchedule(accessType, startTime, endTime, slotId, (data, e) -> onKeyCodeAccessResponse(emitter, data, e));
    }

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
            // Only COMM_SUCCESS completes. Any other code fails with the whole payload in the
            // message.
            if (TextUtils.equals(resData.getString("error"), "COMM_SUCCESS")) {
                emitter.onComplete();
            } else {
                emitter.onError(new BluetoothMessagingException("Error - unable to parse %s", resData));
            }
        } catch (JSONException jsonException) {
            emitter.onError(jsonException);
        }
    }

    private void sendKeyCodeCommitRx(Credential credential,
                                     byte slotId,
                                     @NonNull CompletableEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        // Both the credential's own slot and slotId are sent, and both take part in the commit.
        bleAgent.sendSetCommitKeycode(credential.getPin(), credential.getSlot(), slotId, (data, e) -> onKeyCodeCommitResponse(emitter, data, e));
    }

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

            // Any non-zero status becomes an error that carries the code.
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

    private void sendSetMatterCommissioningModeRx(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new IllegalStateException("No bluetooth connection to " + BrabeFenUtils.idLogHash(getID()) + " available"));
            return;
        }
        try {
            // SecurityException and every other Throwable both go to the emitter, so nothing from
            // the send escapes this method.
            bleAgent.sendSetMatterCommissioningMode((data, e) -> onSetMatterCommissioningResponse(emitter, data, e));
        } catch(SecurityException ex){
            emitter.onError(ex);
        }catch (Throwable ex) {
            emitter.onError(ex);
        }
    }

    private void onScheduledActionResponse(SingleEmitter<ScheduledOperationBluetoothResult> emitter, @Nullable JSONObject response, BluetoothException e) {

        if (e != null) {
            // The emitter gets a bare Throwable. The Bluetooth cause appears only in the log.
            emitter.onError(new Throwable());
            LOG.error("Error sending Get Schedule Action", e);
            return;
        }
        try {
            JSONObject payload = response.getJSONObject("payload");
            // The numeric "error" field is passed on as the status code, along with the whole
            // payload.
            int statusInt = payload.getInt("error");
            handleScheduledActionResponse(statusInt, payload, emitter);
        } catch (JSONException e1) {
            LOG.error("Error parsing GETScheduleOperation Response - ", e1);
            emitter.onError(e1);
        }

    }

    private void sendSetScheduledActionStateRx(ScheduledOperationBluetoothResult.ScheduledOperationBluetooth bluetoothData, SingleEmitter<ScheduledOperationBluetoothResult> emitter) throws Exception {
        try {
            // The connection is not checked before sending. Any Throwable from the send goes to
            // the emitter.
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
        // Only a failure with no reply at all counts as an error. If the agent reports an error
        // but still returns a reply, that reply is parsed and can succeed.
        if (e != null && response == null) {
            LOG.error("Error sending SetUnity command: {}", setParams, e);
            emitter.onError(e);
            return;
        }

        // setParams is reassigned only after parseUnityJson returns. On a JSON failure the error
        // message still shows the params that were sent, not a partial parse.
        try {
            setParams = parseUnityJson(response.getJSONObject("payload")
                    .getJSONObject("setUnityParams"));
            // The success value is the map the lock reports back, not the map that was sent.
            emitter.onSuccess(setParams);
        } catch (JSONException e1) {
            emitter.onError(new BluetoothMessagingException("error while parsing JSON: %s - %s",
                    setParams, response));
        }
    }

    private void sendSetUnitySettingsRx(@NonNull UnitySettings settings,
                                        @Nullable Set setFlags,
                                        @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        // settings.toMap receives setFlags, which may be null.
        final Map setParams = settings.toMap(setFlags);
        try {
            bleAgent.sendSetUnityParams(setParams, (data, e) -> onSetUnitySettingsResponse(setParams, emitter, data, e));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * The reply body is ignored, so any response without an exception counts as a completed reset.
     */
    private static void onUnityHostFactoryResetResponse(SingleEmitter<Boolean> emitter, @Nullable JSONObject response, BluetoothException e) {
        if (e != null) {
            LOG.error("Error factory resetting Unity host lock over bluetooth", e);
            emitter.onError(e);
        } else {
            emitter.onSuccess(true);
        }
    }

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

    private static void onUnregisterCredentialResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            LOG.error("Error when sending send unregister CredentialCommand - ", e);
            emitter.onError(e);
            return;
        }
        try {
            JSONObject payload = data.getJSONObject("payload");
            String state = payload.getString("error");
            // Only COMM_SUCCESS succeeds. Unlike registration, there is no timeout mapping, so
            // every failure code becomes Failed.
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
                    // Status 0 emits true and any other status emits false. A non-zero status is a
                    // successful reply, not an error.
                    if (statusInt == 0) {
                        emitter.onSuccess(true);
                    } else
                        emitter.onSuccess(false);
                } catch (JSONException e1) {
                    emitter.onError(e1);
                }
            }

        }

    }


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
            // The command number goes into the message so a missing payload can be traced to the
            // request that caused it.
            emitter.onError(new BluetoothMessagingException("no payload in zwave cmd response %s - %s", cmd, data));
            return;
        }

        BluetoothMessagingException err = null;

        // optInt gives 0 when "result" is absent, so a missing result counts as success. Only
        // values above zero set an error; negative values pass.
        int result = data.optInt("result");
        if (result > 0)
            err = new BluetoothMessagingException("ZWave Command returned non-zero!");


        // A non-zero result is still reported as success while an OTA update is in progress
        ZWaveCommandResponse resp = new ZWaveCommandResponse(data);
        // When the lock reports an OTA update in progress, the error is dropped and the response
        // is emitted as success.
        if (err != null && !resp.isOTAInProgress())
            emitter.onError(err);
        else
            emitter.onSuccess(resp);
    }

    private void sendZWaveCommandRx(int command, @NonNull SingleEmitter emitter) throws Exception {

        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }

        try {
            // The command number is logged in decimal.
            String commandName = Integer.toString(command);
            LOG.debug("Sending ZWave Command {}", commandName);
            bleAgent.sendZWaveCommand(command, (data, bErr) -> onZWaveCommandResponse(emitter, command, data, bErr));
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    private void sendAutoLockDurationRx(int autoLockSeconds, boolean enabled, @NonNull SingleEmitter emitter) throws Exception {
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // Any Exception from the send goes to the emitter, not just BluetoothException.
            bleAgent.sendSetAutoLockDuration(autoLockSeconds, enabled, (data, e) -> onAutoLockDurationResponse(emitter, data, e));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * The emitted value is the stored autoLockDurationSeconds pair, not anything from the lock's
     * reply. Any reply without an exception counts as success.
     */
    private void onAutoLockDurationResponse(@NonNull SingleEmitter emitter, @Nullable JSONObject data, BluetoothException e) {
        if (e != null) {
            emitter.onError(e);
        } else {
            //What response do we want here. Can we check for success and fail rather than success and pass it back but true (ie: 1 means true)
            emitter.onSuccess(autoLockDurationSeconds);

        }
    }

    @Nullable
    private static Boolean mapAudioEnabled(@Nullable JSONObject response) throws Exception {
        return response.getInt("value") == 1;
    }

    @Nullable
    private static Integer mapBleInactivityTimeout(@Nullable JSONObject response) throws Exception {
        // The raw value is passed through unchanged. A missing "value" throws JSONException.
        return response.getInt("value");
    }

    @Nullable
    private static Integer mapBleInactivityTimeoutError(@NonNull Throwable throwable) throws Exception {
        // Every failure maps to -1, whatever the cause.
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

    private static void onMasterCodeScheduleResponse(Callback callback, @Nullable JSONObject response, @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending CMD_KEYCODE_ACCESS", e);
                callback.onFail(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            // The same presence-only check as onKeyCodeAccessResponse, reported through Callback.
            if (resData.has("type") && resData.has("start") && resData.has("end")) {
                callback.onSuccess();
            } else {
                callback.onFail(new BluetoothMessagingException("Error - unable to parse payload"));
            }
        } catch (JSONException jsonException) {
            callback.onFail(jsonException);
        }
    }

    @SuppressLint("MissingPermission")
    private static void onMasterCodeResponse(Callback callback, String code, @Nullable JSONObject response, @javax.annotation.Nullable BluetoothException e) {
        try {
            if (e != null) {
                LOG.error("Error sending KEYCODE_SET", e);
                callback.onFail(e);
                return;
            }
            JSONObject resData = response.getJSONObject("payload");
            // The master code counts as set only if the lock echoes the same code back.
            if (TextUtils.equals(code, resData.getString("keyCode"))) {
                callback.onSuccess();
            } else {
                callback.onFail(new BluetoothMessagingException("Error - the input and output of the master code don't match!"));
            }
        } catch (JSONException jsonException) {
            callback.onFail(jsonException);
        }
    }
}
