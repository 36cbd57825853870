package com.brabefen.luna.model;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import biweekly.util.ListMultimap;

import com.brabefen.ble2.BrabeFenBluetoothAgent;
import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialKt;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.network.dataStream.DataStreamChannel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.SingleEmitter;
import io.reactivex.processors.BehaviorProcessor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lock extends AAEDevice implements BrabeFenBluetoothManager.Listener,
        BrabeFenBluetoothManager.GetConnectionCallback,
        BrabeFenBluetoothAgent.Listener,
        DataStreamChannel {

    private static final Logger LOG = LoggerFactory.getLogger(Lock.class);

    private transient BrabeFenBluetoothAgent bleAgent;

    private transient BehaviorProcessor<Lock> bluetoothUpdatesSubject;

    private Pair<Boolean, Integer> autoLockDurationSeconds;

    private boolean zwaveEnabled;

    private boolean audioEnabled;

    private String identifier;

    /**
     * A failed result is turned into an empty list, so the caller cannot tell a failure from
     * having no credentials.
     */
    private static List lambdaGetAllCredentials(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            return ((AuResult.Success<List<Credential>>) result).getValue();
        }
        return Collections.emptyList();
    }

    private Collection lambdaGetAllCredentialsOnlyCollection(List credentials) throws Exception {
        // The set drops duplicate credentials, but set order is unspecified. When one user has
        // several qualifying credentials, which one is kept in the map keyed by user id is
        // arbitrary.
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            // Only credentials with a state other than NONE are kept here. A credential with a
            // null state is skipped too.
            if (credential.getState() != null && credential.getState() != EntryCodeState.NONE) {
                EntryCodeUser entryCodeUser = credential.getUser();
                resultCredentials.put(entryCodeUser.getUserId(), credential);
                if (entryCodeUser.isUnverifiedUser()) {
                    unverifiedCredentials.put(entryCodeUser.getUserId(), credential);
                }
            }
        }

        // Credentials that belong to a known user are removed, leaving only codes whose user
        // exists on the lock alone.
        for (User user : getAllUsers()) {
            resultCredentials.remove(user.getUserID());
        }

        for (User user : getInvitedOwnersAndGuests()) {
            // An unverified credential's user id is matched against the invited owner or guest's
            // best identifier, not against a user id, so an unverified code is dropped once its
            // user has been invited.
            Credential credential = unverifiedCredentials.get(user.getBestIdentifier(false));
            if (credential != null) {
                resultCredentials.remove(credential.getUser().getUserId());
            }
        }

        // The returned collection is the map's values view, not a copy, and it holds at most one
        // credential per user id.
        return resultCredentials.values();
    }

    private static List lambdaGetAllCredentialsOnlyUsers(Collection accessOnlyCredentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(accessOnlyCredentials.size());
        for (Credential credential : (Collection<Credential>) accessOnlyCredentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    /**
     * A failed result gives an empty multimap, not an error.
     */
    private static ListMultimap lambdaGetAllEntryCodesRx(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            Map resultCodes = (Map) ((AuResult.Success) result).getValue();
            return new ListMultimap(resultCodes);
        }
        return new ListMultimap();
    }

    /**
     * Codes come first, then access codes. Nothing is deduplicated, so a credential in both lists
     * appears twice.
     */
    private static List lambdaGetAllKeyCodes(List codes, List accessCodes) throws Exception {
        List allCodes = new ArrayList<>();
        allCodes.addAll(codes);
        allCodes.addAll(accessCodes);

        return allCodes;
    }

    /**
     * Only the first credential for the user is emitted, and the search stops there. No match
     * completes empty.
     */
    private static MaybeSource lambdaGetAssociatedEntryCode(User u, List accessCodes) throws Exception {
        for (Credential credential : (List<Credential>) accessCodes) {
            if (CredentialKt.isCredentialForUser(credential, u)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    private Boolean lambdaGetAudioEnabled(JSONObject object) throws Exception {
        // Any non-zero value counts as enabled, and the result is also cached in the audioEnabled
        // field.
        audioEnabled = (object.getInt("value") != 0);
        return audioEnabled;
    }

    /**
     * Success depends only on json being non-null. The parsed pair is cached in
     * autoLockDurationSeconds before it is emitted.
     */
    private void lambdaAutoLockDurationCallback(SingleEmitter emitter, JSONObject json, BluetoothException e) {
        if (json != null) {
            try {
                JSONObject payloadJson = json.getJSONObject("payload");
                int secondsAfterUnlock = payloadJson.getInt("secondsAfterUnlock");
                // The pair is (instantEnabled, secondsAfterUnlock), for example (false, 30).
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

    private void lambdaGetAutoLockDurationRx(SingleEmitter emitter) throws Exception {
        // This path is guarded by hasOpenBLConnection(), whereas the module and enrollment paths
        // only check that bleAgent is non-null.
        if (!hasOpenBLConnection()) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // The reply arrives later through the callback. Only exceptions thrown while sending
            // are reported here.
            bleAgent.sendGetAutoLockDuration((json, e1) -> lambdaAutoLockDurationCallback(emitter, json, e1));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * The stored connection error is reported once and then cleared. A later subscription sees the
     * lock again unless a new error is recorded.
     */
    private Publisher lambdaGetBluetoothConnectionOnce(Lock l) throws Exception {
        if (getBluetoothConnectionError() != null) {
            String error = getBluetoothConnectionError().toString();
            LOG.warn("Failed to establish a bluetooth connection due to error. Throwing error {} for getBluetoothConnectionOnce", error);
            clearBluetoothConnectionError();
            return Flowable.error(new IllegalStateException(error));
        }
        return Flowable.just(l);
    }

    /**
     * Only the first credential's schedule is used. A failed result, an empty list or a null
     * schedule all give a new empty schedule.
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
     * A missing or non-integer value yields -1, so callers receive -1 instead of an error.
     */
    private static Integer lambdaGetCurrentAngleRx(JSONObject json) throws Exception {
        try {
            return json.getInt("value");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static MaybeSource lambdaGetEntryCode(User u, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, u)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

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

    private void lambdaGetExternalModuleSerialNumber(SingleEmitter emitter) throws Exception {
        // The field is read once into a local, so the null check and the call below use the same
        // agent even if the field changes meanwhile.
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // The subscription handle is not kept, so this request cannot be cancelled from here.
            // Both outcomes are relayed to the outer emitter.
            bleAgent.getCurrentModuleSerialNumber().subscribe(
                    (externalSerial) -> lambdaExternalModuleSerialSuccess(emitter, externalSerial),
                    (error) -> lambdaExternalModuleSerialError(emitter, error)
            );
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    private static MaybeSource lambdaGetFaceByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    private static MaybeSource lambdaGetFingerPrintByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Matches are appended to the caller's list, and that same list is returned. Passing one list
     * to several calls accumulates results.
     */
    private static List lambdaGetFingerPrintListByUser(User user, ArrayList list, List fingerprints) throws Exception {
        for (Credential credential : (List<Credential>) fingerprints) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                list.add(credential);
            }
        }
        return list;
    }

    private Collection lambdaGetFingerPrintOnlyCollection(List credentials) throws Exception {
        final Set<Credential> credentialUsers = new HashSet<>(credentials);

        // Keep only prints in the CREATED, LOADED or DELETING state
        final Map<String, Credential> resultCredentials = new HashMap<>(credentialUsers.size());
        final Map<String, Credential> unverifiedCredentials = new ArrayMap<>(credentialUsers.size());
        for (Credential credential : credentialUsers) {
            // The RFID filter uses these same three states, while the all-credentials filter
            // accepts every state except NONE.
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
     * These are wrapped as User, while lambdaGetFingerprintOnlyEntryCodeUsers returns the raw
     * EntryCodeUser objects for the same credentials.
     */
    private static List lambdaGetFingerPrintOnlyUsers(Collection fingerPrintOnlyCredentials) throws Exception {
        List<User> fingerPrintUsers = new ArrayList<>(fingerPrintOnlyCredentials.size());
        for (Credential credential : (Collection<Credential>) fingerPrintOnlyCredentials) {
            fingerPrintUsers.add(new User(credential.getUser()));
        }
        return fingerPrintUsers;
    }

    private static List lambdaGetFingerprintOnlyEntryCodeUsers(Collection fingerprintCredentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(fingerprintCredentials.size());
        for (Credential credential : (Collection<Credential>) fingerprintCredentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    private static List lambdaGetHandleCodeOnlyUsers(Collection handleCodeOnly) throws Exception {
        List<User> onlyHandleCodeUsers = new ArrayList<>(handleCodeOnly.size());

        for (Credential credential : (Collection<Credential>) handleCodeOnly) {
            onlyHandleCodeUsers.add(new User(credential.getUser()));
        }

        return onlyHandleCodeUsers;
    }

    /**
     * Unlike the PIN, fingerprint and RFID filters, this one keeps credentials in any state,
     * including null and NONE.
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

    private void lambdaModuleStateCallback(SingleEmitter emitter, JSONObject json, BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending ExtModuleStatus command - ", e);
            emitter.onError(e);
            return;
        }

        try {
            JSONObject payload = json.getJSONObject("payload");
            String command = payload.getString("moduleType");
            // Only the exact string MODULE_STATUS_JOINED gives true. Every other status, including
            // unknown ones, gives false.
            boolean status = payload.getString("moduleStatus").equals("MODULE_STATUS_JOINED");
            // The third argument is always null on this path.
            emitter.onSuccess(new ModuleEnrollmentRepository.EnrollmentUpdate(command, getID(), null, status));
        } catch (JSONException e1) {
            LOG.error("Error parsing ModuleType  - ", e1);
            emitter.onError(e1);
        }
    }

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

    private static List lambdaGetOnlyKeyCodeUsers(Collection credentials) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(credentials.size());
        for (Credential credential : (Collection<Credential>) credentials) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    private static MaybeSource lambdaGetPalmByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

    /**
     * Like the fingerprint variant, this appends into and returns the caller's list.
     */
    private static List lambdaGetPalmListByUser(User user, ArrayList list, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                list.add(credential);
            }
        }
        return list;
    }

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

    private static List lambdaGetPinOnlyUsers(Collection onlyPins) throws Exception {
        List<User> onlyPinUsers = new ArrayList<>(onlyPins.size());
        for (Credential credential : (Collection<Credential>) onlyPins) {
            onlyPinUsers.add(new User(credential.getUser()));
        }

        return onlyPinUsers;
    }

    private static MaybeSource lambdaGetRFIDByUser(User user, List credentials) throws Exception {
        for (Credential credential : (List<Credential>) credentials) {
            if (CredentialKt.isCredentialForUser(credential, user)) {
                return Maybe.just(credential);
            }
        }
        return Maybe.empty();
    }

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

    private static List lambdaGetRFIDOnlyEntryCodeUsers(Collection rfIdOnly) throws Exception {
        List<EntryCodeUser> entryCodeUsers = new ArrayList<>(rfIdOnly.size());
        for (Credential credential : (Collection<Credential>) rfIdOnly) {
            entryCodeUsers.add(credential.getUser());
        }
        return entryCodeUsers;
    }

    private static List lambdaGetRfIDOnlyUsers(Collection rfIDCodeOnly) throws Exception {
        List<User> rfIDCodeUsers = new ArrayList<>(rfIDCodeOnly.size());
        for (Credential credential : (Collection<Credential>) rfIDCodeOnly) {
            rfIDCodeUsers.add(new User(credential.getUser()));
        }

        return rfIDCodeUsers;
    }

    private static Boolean lambdaGetShabbatModeEnabled(JSONObject response) throws Exception {
        // Only exactly 1 means enabled here. Any other value, such as 2, reads as disabled.
        return response.getInt("value") == 1;
    }

    /**
     * An error that arrives with a non-null json does not fail the call. The response is still
     * parsed, and only an error with no json is reported as is.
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
            // A parse failure is reported as a messaging exception that carries the requested
            // params and the raw json, not the JSONException.
            emitter.onError(new BluetoothMessagingException("error while parsing JSON: %s - %s", params, json));
        }
    }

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
     * The success value is ignored. zwaveEnabled takes isEnrolled whenever this runs.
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
     * A connection is reopened only while something is still subscribed to Bluetooth updates.
     * Otherwise the finished attempt is left alone.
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
     * Lock info is cached before the connection is requested, so the lookup by identifier can find
     * it. The emitter is subscribed and this listener registered before getConnection, so updates
     * raised while connecting are not missed.
     */
    private void lambdaOpenBLConnection(BrabeFenBluetoothManager.ConnectionOptions connectionOptions, FlowableEmitter emitter) throws Exception {
        if (PeripheralInfoCache.getInstance().getLockInfo(identifier) == null) {
            LockInfo lockInfo = createLockInfo();
            PeripheralInfoCache.getInstance().putPeripheralInfo(lockInfo);
        }

        try {
            // Only values are forwarded to the emitter. The subject's error or completion never
            // reaches it through this subscription, and BehaviorProcessor replays the latest lock
            // to it at once.
            bluetoothUpdatesSubject.subscribe(emitter::onNext);
        } catch (Exception e) {
            // The failure is pushed into the subject, which ends it. Later subscribers then get
            // only that error.
            bluetoothUpdatesSubject.onError(e);
        }
        BrabeFenBluetoothManager.getInstance().addListener(this);
        LOG.info("Getting Bluetooth connection from openBLConnection Observable for lock {}", BrabeFenUtils.idLogHash(getID()));
        BrabeFenBluetoothManager.getInstance().getConnection(identifier, connectionOptions, this);
    }

    private void lambdaPutLockIntoEnrollmentMode(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // Success is emitted as soon as the command is sent. The lock's reply is not awaited.
            bleAgent.putLockIntoEnrollmentModeNoResponse();
            emitter.onSuccess(Boolean.TRUE);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    private void lambdaPutLockIntoUnenrollmentMode(SingleEmitter emitter) throws Exception {
        BrabeFenBluetoothAgent bleAgent = this.bleAgent;
        if (bleAgent == null) {
            emitter.onError(new Throwable("No bluetooth connection available, call openBLConnection() first."));
            return;
        }
        try {
            // Like enrollment mode, this reports success right after sending, without waiting for
            // a reply.
            bleAgent.putLockIntoUnenrollmentModeNoResponse();
            emitter.onSuccess(Boolean.TRUE);
        } catch (BluetoothException e) {
            emitter.onError(e);
        }
    }

    /**
     * Any reply without an error completes the call, and the json content is ignored.
     */
    private static void lambdaRemoveKeyCode(CompletableEmitter emitter, JSONObject json, BluetoothException e) {
        if (e != null) {
            LOG.error("Error sending KEYCODE_CLEAR with credentials", e);
            emitter.onError(e);
            return;
        }
        emitter.onComplete();
    }
}
