/*
 * Static gateway between app code and the remote REST service reached through the api field. Most
 * public methods turn model objects into a JSON body, map or query, call one api endpoint, and map
 * the reply (a JsonObject, a Retrofit Response or an HttpException) into app models, ids or a
 * Boolean. Results come back as RxJava Single, Maybe or Completable values for callers to
 * subscribe to, while the methods named AndWait block the calling thread on blockingGet. init or
 * setAdapter must store the endpoint interface before any method that reads api runs. A few
 * methods hand off to repositories obtained from Injector, and the nested classes are Gson request
 * and response shapes plus DefaultObserver, a subscriber that only logs errors.
 */
package com.brabefen.luna.network.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import biweekly.util.ListMultimap;

import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.Injector;
import com.brabefen.luna.alarms.data.dto.MessageResponse;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.AddUserToLockBody;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.ErrorBodyResponse;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Keypad;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.Role;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.model.bridge.CreateBridgeResponse;
import com.brabefen.luna.model.bridge.RemoteLockStatus;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse;
import com.brabefen.luna.model.captcha.RecaptchaBean;
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction;
import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.model.captcha.ValidationApiMode;
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse;
import com.brabefen.luna.model.deviceResourceModel.LockInfoResponse;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.doorbell.dto.DoorbellDto;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.model.premium.PremiumSubscription;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.model.schedule.SmartAlert;
import com.brabefen.luna.model.settings.user.UserPasswordRequest;
import com.brabefen.luna.model.workswith.AirBnbListing;
import com.brabefen.luna.model.workswith.NestCam;
import com.brabefen.luna.model.workswith.NestStructure;
import com.brabefen.luna.repository.DeviceAccessRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.credential.StateCommand;
import com.brabefen.luna.system.credential.StateCommandAction;
import com.brabefen.luna.system.remote.bridge.LunaBridgeController;
import com.brabefen.luna.ui.firstRun.signUpFlow.SignupException;
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DvrVideoEvent;
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceKind;
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType;
import com.brabefen.luna.ui.settings.accessManagement.model.UserAccessResponse;
import com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.KtExtensionsKt;
import com.brabefen.luna.utils.encrypt.CipherDefinition;
import com.brabefen.luna.utils.encrypt.DataEncrypter;
import com.brabefen.luna.utils.encrypt.Encryption;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystemResponse;
import com.brabefen.util.Data;
import com.bradalia.ble2.proto.keypad.KeypadConstants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.Body;

@Deprecated
public class BrabeFenAPIClient {

    /**
     * Shared by every static method and by the nested classes, so all request logging from this
     * client goes to one logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(BrabeFenAPIClient.class);

    /**
     * Endpoint interface that most methods read at the moment they are called, so assigning a new
     * one affects only requests built afterwards. Until init or setAdapter runs it is null, and
     * those methods fail with a NullPointerException.
     */
    public static BrabeFenAPI api;
    /**
     * Counts calls to getRawLockInfo (and so to getLockInfo, getLockInfoAndWait and isLockOwned)
     * made with a non-empty id. It rises when the request Single is built, whether or not it is
     * ever subscribed, and isReadyForLogging compares it against CALL_THRESHOLD.
     */
    public static long lockInfoRequestCount = 0;

    /**
     * Stores the endpoint interface used by every api call in this class; setAdapter performs the
     * identical assignment.
     */
    public static void init(BrabeFenAPI api){
        BrabeFenAPIClient.api = api;
    }

    /**
     * Does exactly what init does; a later call simply replaces whatever interface an earlier call
     * stored.
     */
    public static void setAdapter(BrabeFenAPI api) {
        BrabeFenAPIClient.api = api;
    }

    public static final int HTTP_ERROR_403 = 403;
    public static final int HTTP_ERROR_409 = 409;
    public static final int CALL_THRESHOLD = 1000;    // The number of BrabeFenAPIClient lock info requests before enabling logging.

    /**
     * Used with flatMap right after a call that returns a raw Response. A reply whose code is
     * outside 200..299 becomes an HttpException error, so the parsing step that follows only ever
     * sees successful responses.
     */
    public static final Function<Response<ResponseBody>, Single<Response<ResponseBody>>> SINGLE_RESPONSE_VALIDATE = BrabeFenAPIClient::requireSuccessful;
    /**
     * Maps a reply body to true only when it has a message field equal to the exact string
     * success. For example, {"message":"success"} gives true, while {"message":"Success"} or a
     * body without message gives false without raising an error.
     */
    public static final Function<JsonObject, Boolean> MAP_MESSAGE_SUCCESS = message -> message.has("message") &&
            "success".equals(message.get("message").getAsString());
    /**
     * Error callback for subscribe calls that only need logging; it records the throwable at error
     * level and does not rethrow.
     */
    public static final Consumer<Throwable> DEFAULT_SUBSCRIBE_ERROR = BrabeFenAPIClient::logError;

    /**
     * Wraps the outcome in a Single so it can sit inside flatMap; Retrofit's isSuccessful is true
     * for codes 200 to 299.
     */
    private static Single<Response<ResponseBody>> requireSuccessful(Response<ResponseBody> response) throws Exception {
        return response.isSuccessful() ? Single.just(response) : Single.error(new HttpException(response));
    }

    private static void logError(Throwable throwable) throws Exception {
        logger.error("Error: ", throwable);
    }

    /**
     * With CALL_THRESHOLD at 1000, this stays false through the 1000th counted lock info request
     * and turns true on the 1001st, because the comparison is strictly greater.
     */
    public static boolean isReadyForLogging() {
        return lockInfoRequestCount > CALL_THRESHOLD;
    }

    /**
     * Reads the token the server returns in the x-access-token header rather than in the body.
     * OkHttp returns null for a missing header, so a successful response can still yield a null
     * token.
     */
    public static String getAccessToken(Response<ResponseBody> response) {
        return response.headers().get("x-access-token");
    }

    /**
     * Each factory returns a new DefaultObserver typed as the requested RxJava observer, so every
     * call gets its own no-op subscriber that only logs errors.
     */
    public static CompletableObserver getDefaultCompletableObserver() {
        return new DefaultObserver();
    }

    public static SingleObserver<Object> getDefaultSingleObserver(){
        return new DefaultObserver();
    }

    /**
     * The unchecked cast holds at runtime because DefaultObserver accepts any Object and generic
     * types are erased.
     */
    public static <T> Observer<T> getDefaultObserver(){
        return (Observer<T>) new DefaultObserver();
    }

    public static FlowableSubscriber<Object> getDefaultFlowableObserver(){
        return new DefaultObserver();
    }

    public static MaybeObserver<Object> getDefaultMaybeObserver(){
        return new DefaultObserver();
    }

    /**
     * Clears all pins from a lock
     *
     * @param lock the {@link Lock} to clear pins from
     * @return Completable
     */
    public static Completable clearAllPins(Lock lock) {
        // The credential kind is passed as the fixed lowercase string pin, next to the lock id.
        return api.clearAllPins(lock.getID(), "pin");
    }

    /**
     * Generates a new pin code for the given user on the given lock.
     *
     * @param lock The lock to generate a new pin code for
     * @param user The identity of the user
     */
    public static Single<Pair<String, Integer>> generatePinForLock(Lock lock, @Nullable User user,
                                                                   CredentialType credentialType) {

        // The house is looked up synchronously among the current user's houses when this method is
        // called. When a user is given and the house is missing, the method throws
        // IllegalStateException directly instead of returning an error Single.
        House house = User.currentUser().getHouse(lock.getHouseID());

        // Starts as an empty pin, which zip passes through unchanged when no pin search is set up.
        Single<String> pinSingle = Single.just("");
        if(user != null){
            if(house == null) {
                throw new IllegalStateException("House " + lock.getHouseID() + " not found.");
            }

            // One-element array so the lambdas below can record the first pin found. The first
            // filter reads it to stop considering further locks once a pin has been stored.
            final String[] pin = {""};
            // Searches every other lock in the same house for an existing credential of this type
            // for the user, so the user can keep one pin across locks. For example, with lock A as
            // the target, B holding no code and C holding 1234, B maps to an empty string that is
            // dropped and C yields 1234. The search runs on the io scheduler.
            pinSingle = Observable.fromIterable(house.houseLocks())
                    .filter(candidateLock -> !candidateLock.equals(lock) && pin[0].isEmpty())
                    .flatMapMaybe(candidateLock -> candidateLock.getEntryCode(user, credentialType)
                            .map(it -> {
                                // A candidate pin counts only when that lock supports entry codes
                                // and the credential has a non-empty pin; anything else maps to an
                                // empty string, which the next filter drops.
                                if(candidateLock.supportsEntryCodes() && it != null && !TextUtils.isEmpty(it.getPin())) {
                                    pin[0] = it.getPin();
                                    return it.getPin();
                                }
                                return "";
                    }))
                    .filter(found -> !found.isEmpty())
                    .toList().map(it -> it.size() > 0 ? it.get(0) : "")
                    .subscribeOn(Schedulers.io());
        }

        // Subscribes to the pin search and the slot reservation on the target lock together, then
        // pairs their results. The credential type is lowercased with Locale.ROOT, and a reply
        // without slot gives -1, so {"slot":3} becomes (pin, 3) and {} becomes (pin, -1).
        return Single.zip(
                pinSingle,
                api.reservePinCode(lock.getID(), user.getUserID(), credentialType.toString().toLowerCase(Locale.ROOT)),
                (pin, slot) -> Pair.create(pin, slot.has("slot") ? slot.get("slot").getAsInt() : -1));
    }

    /**
     * Emits the raw credentials JSON without any parsing.
     */
    public static Single<JsonObject> getCredentials() {
        return api.getCredentials();
    }

    /**
     * Fetches the user's airbnb listings
     *
     * @return List<AirBnbListing> Listing information, along with any locks that are attached.
     */
    public static Single<List<AirBnbListing>> getAirBnbListings() {

        // Expects a JSON array. Each element becomes an AirBnbListing built with the lock
        // repository so its lock ids can be resolved. Gson's getAsJsonArray throws
        // IllegalStateException when the reply is not an array, which then surfaces as the
        // Single's error.
        return api.getAirBnbListings().map(new Function<JsonElement, List<AirBnbListing>>() {
            @Override
            public List<AirBnbListing> apply(JsonElement jsonElement) throws Exception {
                List<AirBnbListing> airBnbListings = new ArrayList<>();

                JsonArray array = jsonElement.getAsJsonArray();

                for (JsonElement jel: array) {
                    airBnbListings.add(new AirBnbListing(Injector.getAppEntryPoint().lockRepository()).toAirBnbListing(jel.getAsJsonObject()));
                }

                return airBnbListings;
            }
        });
    }

    /**
     * App Features in android
     *
     * @return Single<JsonObject>
     */
    public static Single<JsonObject> getAppFeatures(String appVersion) {
        // A null or empty version fails at once with IllegalArgumentException, and no request is
        // sent.
        if (TextUtils.isEmpty(appVersion)) {
            return Single.error(new IllegalArgumentException("Version must be specified to load app features"));
        }
        return api.getAppFeatures(appVersion);
    }

    /**
     * Checks if DeviceResources exist for device
     *
     * @param deviceId       the deviceID
     * @param serialNumber   the deviceSerialNumber. If deviceID is available passing null here
     * @return DeviceResourcesResponse resources returned by API
     */
    public static Single<DeviceResourcesResponse> getDeviceResources(String deviceId, String serialNumber) {
        // The device id wins whenever it is non-null, even if it is empty; the serial-number
        // endpoint is used only when deviceId is null.
        if (deviceId != null)
            return api.getDeviceResources(deviceId);
        else
            return api.getDeviceResWithSerialNum(serialNumber);
    }

    public static Single<DeviceCapabilitiesResponse> getDeviceCapabilities(CapabilitiesInput input) {
        // Only fields that are set go into the query: strings must be non-empty and numeric ids
        // non-null. For example, an input with deviceID abc and productID 5 and nothing else
        // yields {deviceID=abc, productID=5, topLevelHost=true}.
        Map<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(input.getUniversalDeviceID())) {
            query.put("udID", input.getUniversalDeviceID());
        }
        if (!TextUtils.isEmpty(input.getHostID())) {
            query.put("hID", input.getHostID());
        }
        if (!TextUtils.isEmpty(input.getHostHardwareID())) {
            query.put("hhID", input.getHostHardwareID());
        }
        if (!TextUtils.isEmpty(input.getDeviceType())) {
            query.put("deviceType", input.getDeviceType());
        }
        if (!TextUtils.isEmpty(input.getDeviceID())) {
            query.put("deviceID", input.getDeviceID());
        }
        if (!TextUtils.isEmpty(input.getSerialNumber())) {
            query.put("serialNumber", input.getSerialNumber());
        }
        if (input.getProductID() != null) {
            query.put("productID", String.valueOf(input.getProductID()));
        }
        if (input.getProductTypeID() != null) {
            query.put("productTypeID", String.valueOf(input.getProductTypeID()));
        }
        // Added to every query, whatever the input holds.
        query.put("topLevelHost", String.valueOf(true));
        // The raw Response is checked by requireDeviceCapabilities before its body is handed on.
        return api.getDeviceCapabilities(query).map(BrabeFenAPIClient::requireDeviceCapabilities);
    }

    /**
     * Unwraps the body of a successful Response. An unsuccessful code throws HttpException, which
     * map reports as the Single's error.
     */
    private static DeviceCapabilitiesResponse requireDeviceCapabilities(Response<DeviceCapabilitiesResponse> response) throws Exception {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
        return response.body();
    }

    /**
     * Removes a user from a lock
     *
     * @param aaeUser The user to remove from the lock
     * @param lock     The lock to remove the user from
     */
    public static Single<Boolean> removeUserFromLock(User aaeUser, Lock lock) {
        // The user is addressed by getBestIdentifier, and the result is true only when the reply
        // message is success.
        return api.removeUserFromLock(aaeUser.getBestIdentifier(), lock.getID()).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Gets all of the Locks for the User
     *
     * @return Single<List<Lock>>
     */
    public static Single<List<Lock>> getUserLocks() {
        // Parses the map of locks, attaches capabilities to each lock while they are not yet
        // synced, gathers the locks into one list, and only then marks capabilities as synced.
        return api.getUserLocks().flattenAsObservable(BrabeFenAPIClient::parseUserLocks)
                .flatMap(BrabeFenAPIClient::fetchCapabilitiesIfNeeded)
                .toList()
                .flatMap(BrabeFenAPIClient::markIssSynced);
    }

    /**
     * The reply is a JSON object keyed by lock id, each value being that lock's record.
     */
    private static Iterable<Lock> parseUserLocks(final JsonObject object) throws Exception {
        List<Lock> locks = new ArrayList<>();
        final Gson gson = GsonSingleton.get();

        // Pattern for a literal dot, used to rewrite dotted MAC addresses with colons.
        Pattern p = Pattern.compile("\\.");

        for (Map.Entry<String, JsonElement> entry : object.entrySet()){
            String id = entry.getKey();
            JsonObject body = entry.getValue().getAsJsonObject();
            // Normalises the MAC address before Gson reads the record, so a value such as AA.BB is
            // stored as AA:BB; records without macAddress are left alone.
            if(body != null && body.has("macAddress")) {
                body.addProperty("macAddress", p.matcher(body.get("macAddress").getAsString()).replaceAll(":"));
            }
            // UserType is read before deserialising because it decides the current user's role on
            // the lock. A record without it throws here and fails the whole list.
            String userType = body.get("UserType").getAsString();
            Lock lock = gson.fromJson(body, Lock.class);
            // The lock id comes from the map key and is set after Gson builds the lock.
            lock.setID(id);

            // Compares case-insensitively with the owner access level. Every other value,
            // including unknown ones, gives the current user a guest role.
            if (userType.equalsIgnoreCase(UserAccessLevel.OWNER.getLevel())) {
                lock.addUser(User.currentUser(), Role.OWNER);
            } else {
                lock.addUser(User.currentUser(), Role.GUEST);
            }
            locks.add(lock);
        }
        return locks;
    }

    private static ObservableSource<Lock> fetchCapabilitiesIfNeeded(final Lock lock) {
        // Once LunaConfig records that capabilities are synced, locks pass through unchanged and
        // no capability request is made.
        if (LunaConfig.getConfig().isISSsynced()) {
            return Observable.just(lock);
        }
        LockCapabilitiesRepository r = Injector.getAppEntryPoint().lockCapabilitiesRepository();
        // Builds the capability lookup from the lock type query string, lock id, serial and host
        // hardware id, leaving the other inputs null.
        CapabilitiesInput input =
                new CapabilitiesInput(AAEDeviceType.LOCK.toQueryString(), lock.getID(), lock.getSerial(),
                        null, null, lock.getHostHardwareID(), null, null, null);
        // The repository fetches the capabilities, which are attached to this same lock instance
        // before it is emitted.
        return r.updateDeviceCapabilities(input)
                .map(capabilities -> withCapabilities(lock, capabilities)).toObservable();

    }

    /**
     * Mutates and returns the given lock so it can be used directly inside map.
     */
    private static Lock withCapabilities(Lock l, LockCapabilities c) {
        l.setCapabilities(c);
        return l;
    }

    /**
     * Marks the lock capabilities as synced once all locks have been fetched.
     *
     * @param value passed through value.
     * @return Single.just(value)
     */
    private static Single<List<Lock>> markIssSynced(final List<Lock> value) {
        // Runs only after toList succeeds. If any capability request fails, the list errors and
        // the flag stays unset, so the next getUserLocks tries again.
        LunaConfig.getConfig().setISSsynced(true);
        return Single.just(value);
    }

    /**
     * Get all houses (and all associated locks) for the current user
     */
    public static Single<List<House>> getUserHouses() {
        final Gson gson = GsonSingleton.get();
        // The reply is a JSON array. Each element becomes a House with its image fields taken from
        // imageInfo, and the houses keep the server's order.
        return api.getUserHouses()
                .flattenAsObservable(BrabeFenAPIClient::jsonArrayToIterable)
                .map(JsonElement::getAsJsonObject)
                .map(jsonObject -> parseHouse(gson, jsonObject))
                .toList();
    }

    private static Iterable<JsonElement> jsonArrayToIterable(JsonArray array) throws Exception {
        // JsonArray already implements Iterable<JsonElement>, so the cast only adapts the type for
        // flattenAsObservable.
        return (Iterable<JsonElement>) array;
    }

    private static House parseHouse(Gson gson, JsonObject jsonObject) throws Exception {
        // Gson fills the basic house fields. The image url and etag are then set explicitly, so
        // they end up null whenever imageInfo or its url is absent.
        House house = gson.fromJson(jsonObject, House.class);
        String imageUrl = null;
        String imageEtag = null;

        if(jsonObject.has("imageInfo")) {
            JsonObject imageInfo = jsonObject.getAsJsonObject("imageInfo");
            // The etag is read only together with the url.
            if(imageInfo.has("url")) {
                imageUrl = imageInfo.get("url").getAsString();
                imageEtag = imageInfo.get("etag").getAsString();
            }
        }

        house.setImageUrl(imageUrl);
        house.setImageEtag(imageEtag);

        return house;
    }

    /**
     * Gets the user info from the server and merges it into the given user
     */
    public static Single<User> getUserInfo(User user) {
        // The server reply is merged into the caller's User instance, which is then emitted, so
        // the object passed in itself changes on success.
        return api.getUserInfo(user.getBestIdentifier()).map(userInfo->mergeUserInfo(user, userInfo));
    }

    private static User mergeUserInfo(User user, User.UserInfo userInfo) throws Exception {
        // Wraps the reply in a new User only to hand its identity fields to updateIdentityInfo.
        user.updateIdentityInfo(new User(userInfo));

        return user;
    }

    /**
     * Gets the lock info for the given lock id
     *
     * @param lockId The lock to get info from
     */
    public static Single<Lock> getLockInfo(String lockId) {
        // Builds a Lock from the raw JSON returned by getRawLockInfo, so a null or empty id fails
        // here in the same way.
        return getRawLockInfo(lockId).map(Lock::new);
    }

    public static Lock getLockInfoAndWait(String lockId) {
        // retry(3) resubscribes up to three times after a failure, so up to four requests are
        // made. blockingGet holds the calling thread until one succeeds or the last error is
        // thrown.
        return getLockInfo(lockId).retry(3L).blockingGet();
    }

    public static Single<JsonObject> getRawLockInfo(String lockId) {
        // A null or empty id returns an error Single without sending a request and without
        // touching the counter.
        if (lockId != null && lockId.length() != 0) {
            lockInfoRequestCount++;
            return api.getLockInfo(lockId);
        }
        return Single.error(new IllegalArgumentException("Lock ID cannot be empty or null"));
    }

    public static Single<Pair<Lock, SmartLockSetupActivity.LockOwnership>> isLockOwned(Lock lock) {
        // The analytics event fires when this method is called, before the request and
        // independently of it.
        FireAnalytics.spike("BrabeFenAPIClient.isLockOwned");
        return getLockInfo(lock.getID()).map(BrabeFenAPIClient::ownedByCurrentUser)
                .onErrorResumeNext(error -> ownershipFromError(lock, error));
    }

    /**
     * A successful lock info fetch means the current user can read the lock, which is mapped to
     * CURRENT_USER.
     */
    private static Pair<Lock, SmartLockSetupActivity.LockOwnership> ownedByCurrentUser(Lock lock) throws Exception {
        return Pair.create(lock, SmartLockSetupActivity.LockOwnership.CURRENT_USER);
    }

    /**
     * Turns two HTTP outcomes into ownership answers: 403 becomes OTHER_USER and 404 becomes NONE,
     * both emitted as successful values. Any other code, and any error that is not an
     * HttpException, passes through as the Single's error.
     */
    private static SingleSource<Pair<Lock, SmartLockSetupActivity.LockOwnership>> ownershipFromError(Lock lock, Throwable error) throws Exception {
        if (error instanceof HttpException) {
            int code = ((HttpException) error).code();
            if (code == HTTP_ERROR_403) {
                return Single.just(Pair.create(lock, SmartLockSetupActivity.LockOwnership.OTHER_USER));
            }
            if (code == 404) {
                return Single.just(Pair.create(lock, SmartLockSetupActivity.LockOwnership.NONE));
            }
        }
        return Single.error(error);
    }

    /**
     * Register the Android PushToken, Google's Cloud Messaging Push Token.
     *
     * @param old      if its an old token.
     * @param pushtoken push Token.
     */
    public static Single<Boolean> registerGCMToken(String pushtoken, String old) {
        JsonObject pushTokenObject = new JsonObject();
        // The token is prefixed with gcm: and sent under the apnstoken field together with this
        // install's id; the old token goes separately as the endpoint's first argument.
        pushTokenObject.addProperty("apnstoken", "gcm:" + pushtoken);
        pushTokenObject.addProperty("deviceID",  Prefs.getInstallID()) ;
        return api.registerGCMToken(old, pushTokenObject).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Register the Android PushToken, Alibaba's Cloud Messaging Push Token.
     *
     * @param pushtoken push Token.
     */
    public static Single<Boolean> registerAliPushToken(String pushtoken) {
        JsonObject pushTokenObject = new JsonObject();
        // Same body shape as registerGCMToken, but with its own fixed prefix and no old token.
        pushTokenObject.addProperty("apnstoken", "aliyun-brabefen:" + pushtoken);
        pushTokenObject.addProperty("deviceID",  Prefs.getInstallID()) ;

        return api.registerAliPushToken(pushTokenObject).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Create a new Rule
     */
    @Deprecated
    public static Single<Rule> createRuleForLockUser(final User currentuser, final Lock lock, final Rule rule){
        // Converts the rule to a request body carrying the creator's full name and sends it for
        // this lock and user. The returned RuleID is then copied into the passed rule, which is
        // the instance emitted.
        return rule.toBody(currentuser.fullName()).flatMap(newRule->createRuleForUserRequest(lock, currentuser, newRule)
        ).map(resultRule->applyRuleId(rule, resultRule));
    }

    @NonNull
    private static SingleSource<JsonObject> createRuleForUserRequest(final Lock lock, final User currentuser, JsonObject newRule) throws Exception {
        logger.debug("Creating rule for user");
        return api.createRuleForLockUser(lock.getID(), currentuser.getBestIdentifier(), newRule);
    }

    /**
     * Sets the identifier only when the reply carries RuleID; otherwise the rule keeps whatever
     * identifier it already had.
     */
    private static Rule applyRuleId(final Rule rule, JsonObject ruleResponse) throws Exception {
        if(ruleResponse.has("RuleID"))
            rule.setIdentifier(ruleResponse.get("RuleID").getAsString());
        return rule;
    }

    @Deprecated
    public static Single<Boolean> removeUserFromRule(User user, Rule rule) {
        // Any successful reply maps to true; failures arrive as errors rather than as false.
        return api.removeUserFromRule(rule.getIdentifier(), user.getUserID()).map(response -> Boolean.TRUE);
    }

    /**
     * Gets the currently configured smart alerts on the system for the given
     * specifier
     *
     * @param uniqueIdentifier the unique identifier, usually a device serial
     *                         number
     * @return List<SmartAlert> The smart alerts on the device
     */
    public static Single<List<SmartAlert>> getSmartAlerts(String uniqueIdentifier) {

        // The reply is an array of alerts. Each element is parsed with SmartAlert.fromJson, and
        // the list keeps the server's order.
        return api.getSmartAlerts(uniqueIdentifier).flattenAsObservable(BrabeFenAPIClient::smartAlertsToIterable).map(BrabeFenAPIClient::parseSmartAlert).toList();

    }

    private static SmartAlert parseSmartAlert(JsonElement jel) throws Exception {
        return SmartAlert.fromJson(jel.getAsJsonObject());
    }

    private static Iterable<JsonElement> smartAlertsToIterable(JsonArray array) throws Exception {
        return (Iterable<JsonElement>) array;
    }

    /**
     * Updates the current SmartAlertRule
     *
     * @param alert the SmartAlert to update the SmartAlertRule of
     * @return Single<String> The id of the updated rule, or an empty string
     */
    public static Single<String> updateSmartAlert(SmartAlert alert, String devSerial) {

        JsonObject schedule = alert.getSchedule();

        // Sends only the alert's schedule JSON, keyed by device serial, and emits the ruleID from
        // the reply.
        return api.updateSmartAlert(schedule, devSerial).map(BrabeFenAPIClient::getSmartAlertRuleId);
    }

    private static String getSmartAlertRuleId(JsonObject json) throws Exception {

        // Returns an empty string instead of failing when the reply has no ruleID, so callers must
        // check for it.
        if (json.has("ruleID"))
            return json.get("ruleID").getAsString();

        return "";

    }

    /**
     * Creates a new Smart Alert for the current
     * {@link SmartAlert}
     *
     * @param alert the {@link SmartAlert} to be updated
     * @return Single<String> The id of the rule that was created
     */
    public static Single<String> createSmartAlerts(SmartAlert alert) {
        // Unlike updateSmartAlert, the whole alert is serialised with toJson rather than only its
        // schedule.
        JsonObject schedule = alert.toJson();
        logger.debug("Updating smartalert");
        return api.createSmartAlert(schedule).map(BrabeFenAPIClient::getRuleId);
    }

    /**
     * Same rule as getSmartAlertRuleId: the ruleID when present, otherwise an empty string.
     */
    private static String getRuleId(JsonObject json) throws Exception {

        if (json.has("ruleID"))
            return json.get("ruleID").getAsString();

        return "";

    }

    /**
     * Deletes a {@link SmartAlert} from the
     * system
     *
     * @param ruleID the id of the smart alert rule to delete
     * @return Single<Boolean> Whether or not the deletion was successful
     */
    public static Single<Boolean> deleteSmartAlert(String ruleID) {
        // True only for a success message; a reply carrying another message gives false without an
        // error.
        return api.deleteSmartAlert(ruleID).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Adds a user to the specified lock
     *
     * @param aaeUser     The user that is invited
     * @param lock     The lock the user is invited to
     * @param userType means if the user is guest or owner
     */
    @Deprecated
    public static Single<Boolean> addUserToLock(User aaeUser, Lock lock, String userType) {

        Map<String, String> userName = new ArrayMap<>(1);
        userName.put("Name", aaeUser.fullName());

        // The request body carries only the user's full name; the user's best identifier, the lock
        // id and the user type go as separate arguments.
        return api.addUserToLock(aaeUser.getBestIdentifier(), lock.getID(), userType, new AddUserToLockBody(aaeUser.fullName())).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Changes the userType (Guest or the owner) of the specified user from the lock
     *
     * @param aaeUser The user that we are changing permissions of
     * @param lock the lock we will change the permissions for
     * @param userType specifies if the user is owner or the guest
     */
    public static Single<Boolean> changeUserPermissionForLock(Lock lock, User aaeUser, String userType) {
        // Sends an empty JSON object as the body; the new user type travels as its own argument.
        return api.changeUserPermissionsForLock(lock.getID(), aaeUser.getBestIdentifier(), userType, new JsonObject())
                .map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<UserAccessResponse> addUserPermissionForDevice(AAEDevice device, User aaeUser, UserAccessLevel accessLevel) {
        DeviceAccessRepository repository = Injector.getAppEntryPoint().deviceAccessRepository();
        // The resource kind is always DeviceId. The type starts as Lock and is replaced by Alarm
        // for alarm hubs or by WindowActuatorSystem for window actuator systems, with the alarm
        // hub check made first.
        ResourceKind kind = ResourceKind.DeviceId;
        ResourceType type = ResourceType.Lock;
        if (device.isAlarmHub()) {
            type = ResourceType.Alarm;
        } else if (device.isWASystem()) {
            type = ResourceType.WindowActuatorSystem;
        }
        return repository.addUserAccessToResourceRx(device.getID(), aaeUser.getBestIdentifier(), kind, type, accessLevel);
    }

    public static Single<Boolean> changeUserPermissionForDevice(AAEDevice device, User aaeUser, UserAccessLevel accessLevel) {
        // Changes the role through the device access repository, keyed by device id and the user's
        // best identifier; no endpoint of api is called here.
        return Injector.getAppEntryPoint().deviceAccessRepository()
                .updateUserRoleForDeviceRx(device.getID(), aaeUser.getBestIdentifier(), accessLevel);
    }

    public static Single<UserAccessResponse> updateUserPermissionForDevice(AAEDevice device, User aaeUser,
                                                                           UserAccessLevel accessLevel, String accessValue) {
        // Same repository as the other permission methods, also passing the access value alongside
        // the new level.
        return Injector.getAppEntryPoint().deviceAccessRepository()
                .updateUserAccessToResourceRx(device.getID(), aaeUser.getBestIdentifier(), accessLevel, accessValue);
    }

    public static Single<Boolean> deleteUserPermissionForDevice(AAEDevice device, User aaeUser) {
        // Removes access through the same repository, with the same keys as the other permission
        // methods.
        return Injector.getAppEntryPoint().deviceAccessRepository()
                .deleteUserAccessToResourceRx(device.getID(), aaeUser.getBestIdentifier());
    }

    public static Single<Boolean> inviteUserToWindowSystem(AAEDevice device, String accessType, User aaeUser, Rule rule) {
        // Passes the rule, full name and access type to the window actuator repository; no
        // endpoint of api is used.
        return Injector.getAppEntryPoint().windowActuatorSystemRepository()
                .inviteUserToWindowSystemRx(device.getID(), rule, aaeUser.getBestIdentifier(), aaeUser.fullName(), accessType);
    }

    public static Single<CreateUserResponse> createUser(String firstName, String lastName,
                                                        String password, String email, String phone, String region) {
        // Language and country come from the device's default Locale at call time, not from the
        // arguments.
        Map<String, String> body = new HashMap<>();
        body.put("FirstName", firstName);
        body.put("LastName", lastName);
        body.put("password", password);
        body.put("language", Locale.getDefault().getLanguage());
        body.put("country", Locale.getDefault().getCountry());
        body.put("email", email);
        body.put("phone", phone);
        body.put("region", region);

        // validateSignupResponse filters the raw Response first, so parseCreateUserResponse runs
        // only for successful replies.
        return api.createUser(body).flatMap(BrabeFenAPIClient::validateSignupResponse).map(BrabeFenAPIClient::parseCreateUserResponse);
    }

    private static Single<Response<ResponseBody>> validateSignupResponse(Response<ResponseBody> response) throws Exception {
        if(response.isSuccessful())
            return Single.just(response);
        // A 479 reply is read as an ErrorBodyResponse and its message becomes a SignupException;
        // every other unsuccessful code becomes an HttpException.
        if(response.code() == 479) {
            String errorStr = BrabeFenUtils.getStringFromResponse(response.errorBody());
            ErrorBodyResponse bodyResponse = GsonSingleton.get().fromJson(errorStr, ErrorBodyResponse.class);
            return Single.error(new SignupException(bodyResponse.getMessage()));
        }
        else {
            return Single.error(new HttpException(response));
        }
    }

    private static CreateUserResponse parseCreateUserResponse(Response<ResponseBody> response) throws Exception {
        // id and legal come from the body, while the access token is copied from the response
        // header.
        String parsed = BrabeFenUtils.getStringFromResponse(response);
        CreateUserResponse userResponse = GsonSingleton.get().fromJson(parsed, CreateUserResponse.class);
        userResponse.accessToken = getAccessToken(response);
        return userResponse;
    }

    public static Single<LoginResponse> loginWithEmail(String email, String password) {
        Map<String, String> body = new HashMap<>();
        // The identifier is sent as email: followed by the address, alongside this install's id. A
        // non-2xx reply fails through SINGLE_RESPONSE_VALIDATE before any parsing.
        body.put("identifier", "email:" + email);
        body.put("installId", Prefs.getInstallID());
        body.put("password", password);

        return api.login(body).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseEmailLoginResponse);
    }

    private static LoginResponse parseEmailLoginResponse(Response<ResponseBody> response) throws Exception {
        String jsonString = BrabeFenUtils.getStringFromResponse(response);
        // LoginResponse fields come from the body, and accessToken is then overwritten with the
        // header value, which is null when the header is missing.
        LoginResponse login = GsonSingleton.get().fromJson(jsonString, LoginResponse.class);
        login.accessToken = getAccessToken(response);
        return login;
    }

    public static Single<LoginResponse> loginWithPhone(String phone, String password) {
        Map<String, String> body = new HashMap<>();
        // Identical to loginWithEmail, except that the identifier carries the phone: prefix.
        body.put("identifier", "phone:" + phone);
        body.put("installId", Prefs.getInstallID());
        body.put("password", password);

        return api.login(body).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parsePhoneLoginResponse);
    }

    private static LoginResponse parsePhoneLoginResponse(Response<ResponseBody> response) throws Exception {
        String jsonString = BrabeFenUtils.getStringFromResponse(response);
        LoginResponse login = GsonSingleton.get().fromJson(jsonString, LoginResponse.class);
        login.accessToken = getAccessToken(response);
        return login;
    }

    /**
     * Validates a phone number using the authentication information that was provided from the
     * login method.
     *
     * @param phone            The user's phone number
     * @param securityCode     The authentication token from the login method
     * @return the login response carrying the validation access token
     */
    public static Single<LoginResponse> validatePhone(String phone, String securityCode) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", securityCode);

        return api.validatePhone(body).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseValidatePhoneResponse);
    }

    private static LoginResponse parseValidatePhoneResponse(Response<ResponseBody> response) throws Exception {
        LoginResponse validate;
        // The LoginResponse is decoded from the header's access token through
        // parseAccessTokenToJson, not from the response body, and that same token is then stored
        // as accessToken.
        String jsonString = BrabeFenUtils.parseAccessTokenToJson(BrabeFenAPIClient.getAccessToken(response));
        validate = GsonSingleton.get().fromJson(jsonString, LoginResponse.class);
        validate.accessToken = getAccessToken(response);
        return validate;
    }

    /**
     * Validates an email using the authentication information that was provided from the
     * login method.
     *
     * @param email            The user's email
     * @param securityCode     The authentication token from the login method
     * @return the login response carrying the validation access token
     */
    public static Single<LoginResponse> validateEmail(String email, String securityCode) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("code", securityCode);

        return api.validateEmail(body).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseValidateEmailResponse);
    }

    private static LoginResponse parseValidateEmailResponse(Response<ResponseBody> response) throws Exception {
        // The header is read once and used both to decode the user fields and as the stored token,
        // as in validatePhone.
        String accessToken = getAccessToken(response);
        String jsonString = BrabeFenUtils.parseAccessTokenToJson(accessToken);
        LoginResponse create = GsonSingleton.get().fromJson(jsonString, LoginResponse.class);
        create.accessToken = accessToken;
        return create;
    }

    /**
     * Sends a confirmation email to the given email.
     *
     * @param email The user's email
     */
    public static Single<SendValResponse> sendValidationEmail(String email) {
        // Sends the same fixed literal that sendPhoneValidation puts in smsHashString, together
        // with the auto-verification flag from emailAutoVerfication.
        SendValidationEmail body = new SendValidationEmail(email, "ND83fRplcC3",
            BrabeFenUtils.emailAutoVerfication());

        return api.sendEmailValidation(body).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseSendValidationEmailResponse);
    }

    private static SendValResponse parseSendValidationEmailResponse(Response<ResponseBody> response) throws Exception {
        SendValResponse send;
        String big = BrabeFenUtils.getStringFromResponse(response);
        send = GsonSingleton.get().fromJson(big, SendValResponse.class);
        send.accessToken = getAccessToken(response);
        return send;
    }

    /**
     * Sends an sms or phone call confirmation code to the given number
     *
     * @param phoneNumber The phone number to send a confirmation to
     * @param captcha true for phone call; else text message
     */
    public static Single<SendValResponse> sendPhoneValidation(String phoneNumber, boolean captcha, boolean sendViaWhatsapp, RecaptchaHelper recaptchaClient, RecaptchaExecuteAction recaptchaExecuteAction) {
        Map<String, String> body = new HashMap<>();
        body.put("value", phoneNumber);
        body.put("smsHashString", "ND83fRplcC3");
        // The whatsapp flag takes priority; only without it does captcha choose between call
        // (true) and sms (false).
        if(sendViaWhatsapp){
            body.put("channel", "whatsapp");
        }else {
            body.put("channel", captcha ? "call" : "sms");
        }
        // A reCAPTCHA token is fetched first and its mode picks the endpoint. A non-2xx reply then
        // fails through SINGLE_RESPONSE_VALIDATE, and the parsed response takes its access token
        // from the header.
        return recaptchaClient.getTokenRx(recaptchaExecuteAction).flatMap(recaptchaBean -> sendPhoneValidationWithCaptcha(body, recaptchaBean)).flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseSendValResponse);
    }

    private static Single<Response<ResponseBody>> sendPhoneValidationWithCaptcha(Map<String, String> body, RecaptchaBean recaptchaBean) {
        Single<Response<ResponseBody>> apiResponse;
        // Any mode other than V2 uses the plain endpoint and sends no captcha fields. In V2 mode
        // the captcha code is always added, captchaToken and captchaKey are added only for a
        // non-empty token, and the V2 endpoint is called; the body map is changed in place.
        if (recaptchaBean.getMode() != ValidationApiMode.V2) {
            apiResponse = api.sendPhoneValidation(body);
        } else {
            body.put("captchaCode", recaptchaBean.getCaptchaCode());
            if (recaptchaBean.getCaptchaToken() != null && !recaptchaBean.getCaptchaToken().isEmpty()) {
                body.put("captchaToken", recaptchaBean.getCaptchaToken());
                body.put("captchaKey", recaptchaBean.getCaptchaKey());
            }
            apiResponse = api.sendPhoneValidationV2(body);
        }
        return apiResponse;
    }

    /**
     * Same parsing as parseSendValidationEmailResponse: fields from the body plus the token from
     * the header.
     */
    private static SendValResponse parseSendValResponse(Response<ResponseBody> response) throws Exception {
        SendValResponse send;
        String big = BrabeFenUtils.getStringFromResponse(response);
        send = GsonSingleton.get().fromJson(big, SendValResponse.class);
        send.accessToken = getAccessToken(response);
        return send;
    }

    /**
     * @return Single<String> Nest OAuth URL
     */
    public static Single<String> getOAuthURL(@NonNull String redirect) {
        // Emits the url field of the reply, which the redirect and the fixed platform name android
        // were sent to obtain; a reply without url makes the Single fail.
        return api.getOAuthURL(redirect, "android").map(jsonObject -> jsonObject.get("url").getAsString());
    }

    /**
     * Gets the partner tags for AAE access.
     *
     * @return Single<List<PartnerTagResponse>>
     */
    public static Single<List<PartnerTagResponse>> getBrabeFenAccessPartnerTags() {
        return api.getBrabeFenAccessPartnerTags();
    }

    /**
     * Gets a list of all the partners for AAE access.
     *
     * @return Single<List<BrabeFenAccessPartner>
     */
    public static Single<List<BrabeFenAccessPartner>> getBrabeFenAccessPartners() {
        return api.getBrabeFenAccessPartners();
    }

    /**
     * @return Single<List<NestCam>>
     */
    public static Single<List<NestCam>> getNestCameraList() {
        return api.getNestCameraList().map(BrabeFenAPIClient::parseNestCameraList);
    }

    private static List<NestCam> parseNestCameraList(JsonElement jsonElement) throws Exception {
        // Only an array is decoded, as a list of NestCam through a TypeToken; any other JSON gives
        // an empty immutable list.
        if(jsonElement.isJsonArray()) {
            Type listType = new TypeToken<List<NestCam>>() {}.getType();
            return GsonSingleton.get().fromJson(jsonElement.getAsJsonArray(), listType);
        }
        return Collections.emptyList();
    }

    /**
     * @return Single<List<NestCam>>
     */
    public static Single<List<NestCam>> getMyNestCameraList() {
        return api.getMyCameraList().map(BrabeFenAPIClient::parseNestCams);
    }

    /**
     * Unlike parseNestCameraList, each camera is built by hand so its lock, doorbell and house
     * links can be resolved against local data; a null, non-array or empty reply gives an empty
     * list.
     */
    private static List<NestCam> parseNestCams(JsonElement jsonElement) throws Exception {
        if(jsonElement == null || !jsonElement.isJsonArray()) {
            return Collections.emptyList();
        }
        JsonArray array = jsonElement.getAsJsonArray();
        if(array.size() == 0) {
            return Collections.emptyList();
        }
        List<NestCam> nestCams = new ArrayList<>(array.size());
        final Gson gson = GsonSingleton.get();
        // Type token for the lists of id strings found under locks and doorbells.
        final Type arrayTypeLoader = new TypeToken<List<String>>(){}.getType();
        for(int idx = 0; idx < array.size(); idx++) {
            JsonObject object = array.get(idx).getAsJsonObject();
            NestCam nestCam = gson.fromJson(object, NestCam.class);
            // Lock ids are resolved through the local lock database, and ids with no stored lock
            // are dropped. An empty or null list gives an empty map, while a camera without a
            // locks key keeps whatever Gson set.
            if(object.has("locks")) {
                List<String> lockIds = gson.fromJson(object.getAsJsonArray("locks"), arrayTypeLoader);
                if(lockIds != null && !lockIds.isEmpty()) {
                    Map<String, Lock> associatedLocks = new ArrayMap<>(lockIds.size());
                    for(int lockIdx = 0, count = lockIds.size(); lockIdx < count; lockIdx++) {
                        String lockId = lockIds.get(lockIdx);
                        Lock lock = Injector.getAppEntryPoint().lockRepository().lockFromDB(lockId);
                        if(lock != null) {
                            associatedLocks.put(lockId, lock);
                        }
                    }
                    nestCam.associatedLocks = associatedLocks;
                }
                else {
                    nestCam.associatedLocks = new ArrayMap<>(0);
                }
            }

            // Doorbells follow the same rules as locks and are resolved through the doorbell
            // repository's local database.
            if(object.has("doorbells")) {
                List<String> doorbellIds = gson.fromJson(object.getAsJsonArray("doorbells"), arrayTypeLoader);
                if(doorbellIds != null && !doorbellIds.isEmpty()) {
                    Map<String, Doorbell> associatedDoorbells = new ArrayMap<>(doorbellIds.size());
                    for(int dIdx = 0, dCount = doorbellIds.size(); dIdx < dCount; dIdx++) {
                        String doorbellId = doorbellIds.get(dIdx);
                        Injector.getAppEntryPoint().lockRepository();
                        Doorbell doorbell = Injector.getAppEntryPoint().doorbellRepository().doorbellFromDB(doorbellId);
                        if(doorbell != null) {
                            associatedDoorbells.put(doorbellId, doorbell);
                        }
                    }
                    nestCam.associatedDoorbells = associatedDoorbells;
                }
                else {
                    nestCam.associatedDoorbells = new ArrayMap<>(0);
                }
            }

            // The house is looked up among the current user's houses and is null when it is not
            // known locally.
            if(object.has("HouseID")) {
                String houseId = object.get("HouseID").getAsString();
                nestCam.associatedHouse = User.currentUser().getHouse(houseId);
            }

            // Copies the manufacturer fields onto the camera when the reply includes them.
            if(object.has("manufacturerData")) {
                NestCam.copyToNestCam(nestCam, gson.fromJson(object.get("manufacturerData"), NestCamResponse.class));
            }

            // escape is applied after all fields and links are set and before the camera is added
            // to the result.
            nestCam.escape();
            nestCams.add(nestCam);
        }

        return nestCams;
    }

    public static Single<NestCam> addNestCamToHouse(NestCam camera) {
        // Posts the camera and emits the camera object the server returns.
        return api.addNestCamToHouse(camera);
    }

    public static Single<Boolean> removeNestCamPairing(NestCam camera, Lock lock) {
        // Removes the link between one camera and one lock; true only on a success message.
        return api.removeNestCamPairingWithLock(lock.getID(), camera.cameraId).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> removeNestCamPairing(NestCam camera, Doorbell doorbell) {
        // Same as the lock overload, but unlinks the camera from a doorbell.
        return api.removeNestCamPairingWithDoorbell(doorbell.getID(), camera.cameraId).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> removeAllNestCamAssociations(NestCam camera) {
        // Drops every association of the camera in one request.
        return api.removeAllNestCamAssociations(camera.cameraId).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Removes a partner integration from the account
     *
     * @param uuid the partner integration id
     */
    public static Single<Boolean> removePartnerIntegration(String uuid){
        return api.removePartnerIntegration(uuid).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Add a lock to Locks Array for the House.
     * @param lockName the name of the lock.
     * @param house the {@link House} to add the lock to
     * @param serialNumber the serial number of the lock
     * @param lockIds the id of the lock
     * @param hostHardwareId the host hardware id of the lock
     * @return Single<LockInfoResponse> response
     */
    public static Single<LockInfoResponse> addLockToHouse(String lockName, House house, String serialNumber, List<String> lockIds, String hostHardwareId) {
        // Body for registering a lock in a house by serial number: house id, serial, the list of
        // lock ids, name and host hardware id.
        ArrayMap<String, Object> body = new ArrayMap<>();
        body.put("houseID", house.getHouseID());
        body.put("serialNumber", serialNumber);
        body.put("LockIDs", lockIds);
        body.put("LockName", lockName);
        body.put("hostHardwareID", hostHardwareId);

        // HTTP errors are translated by toSmartLockSetupError before they reach the caller.
        return api.addLockToHouse(body).onErrorResumeNext(BrabeFenAPIClient::toSmartLockSetupError);
    }

    /**
     * 403 becomes SmartLockSetupException(2) and 409 becomes SmartLockSetupException(1); any other
     * HTTP code, and any error that is not an HttpException, passes on unchanged.
     */
    private static SingleSource<LockInfoResponse> toSmartLockSetupError(Throwable error) throws Exception {
        if(error instanceof HttpException) {
            int error_code = ((HttpException) error).code();
            if(error_code == HTTP_ERROR_403) {
                return Single.error(new SmartLockSetupException(2));
            }
            else if(error_code == HTTP_ERROR_409) {
                return Single.error(new SmartLockSetupException(1));
            }
            else {
                return Single.error(error);
            }
        }
        else {
            return Single.error(error);
        }
    }

    /**
     * Adds a lock to the current user's {@link House}
     *
     * @param lock  the {@link Lock} to be added
     * @param house the {@link House} to add the lock to
     * @return Single<House> the given house
     */
    public static Single<House> addLockToHouse(final Lock lock, final House house) {

        // This overload addresses an existing lock by id and sends only its id, name and host
        // hardware id; the house id goes as a separate path argument.
        Map<String, String> body = new ArrayMap<>(3);
        body.put("LockID", lock.getID());
        body.put("LockName", lock.getName());
        body.put("hostHardwareID", lock.getHostHardwareID());

        // The reply content is ignored, and the same House instance passed in is emitted without
        // being updated from the server.
        return api.addLockToHouse(house.getHouseID(), body).map(response->houseFromAddResponse(house, response)
        );

    }

    private static House houseFromAddResponse(House house, Object addResponse) throws Exception {
        return house;
    }

    public static Single<Boolean> associateNestStructure(House house, NestStructure structure) {
        Map<String, String> body = new HashMap<>();
        // Only the structure name goes in the body; the house id and structure id are separate
        // arguments.
        body.put("StructureName", structure.name);

        return api.associateNestStructure(house.getHouseID(), structure.structure_id, body).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> addUserToDoorbell(@NonNull Doorbell doorbell, @NonNull User aaeUser) {
        // The body carries only the invitee's full name.
        ArrayMap<String, String> body = new ArrayMap<>(1);
        body.put("Name", aaeUser.fullName());
        return api.addUserToDoorbell(doorbell.getID(), aaeUser.getBestIdentifier(), body).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> removeUserFromDoorbell(@NonNull Doorbell doorbell, @NonNull User aaeUser) {
        // The user is addressed by best identifier; true only on a success message.
        return api.removeUserFromDoorbell(doorbell.getID(), aaeUser.getBestIdentifier()).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<String> getHomeAwayStatus(House house) {
        // Houses without a Nest structure fail at once with IllegalStateException, and no request
        // is sent.
        if(!house.hasNestEnabled())
            return Single.error(new IllegalStateException("House does not have an associated nest structure"));

        return api.homeAwayStatus(house.getHouseID()).map(response->parseNestAwayStatus(house, response));
    }

    private static String parseNestAwayStatus(House house, JsonObject response) throws Exception {
        // The reply must have away, otherwise IllegalArgumentException fails the Single; the value
        // is returned as a plain string.
        if(!response.has("away"))
            throw new IllegalArgumentException("Unable to fetch Nest Status for " + house);

        return response.get("away").getAsString();
    }

    public static Single<Boolean> setHomeAwayStatus(House house, String status) {
        // The status string is sent as given; true requires a success message.
        return api.updateNestAwayStatus(house.getHouseID(), status).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> dissociateNestStructure(House house) {
        // Same pre-check as getHomeAwayStatus but failing with IllegalArgumentException; the
        // structure id comes from the house's stored Nest structure.
        if(!house.hasNestEnabled())
            return Single.error(new IllegalArgumentException("House does not have an associated nest structure"));

        return api.disassociateNestStructure(house.getHouseID(), house.getNestStructure().StructureID).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<List<NestStructure>> getNestStructuresRx() {
        return api.getNestStructuresRx().map(BrabeFenAPIClient::toNestStructureList);
    }

    private static List<NestStructure> toNestStructureList(NestStructureResponse response) throws Exception {
        // The reply is a map keyed by structure id; only its values are kept, in the map's
        // iteration order.
        return new ArrayList<>(response.values());
    }

    public static Single<House.NestTemperature[]> getHouseTemperatureRx(House house) {
        // Reduces the house's temperature readings to a two-element array through
        // toTemperatureRange.
        return api.getHouseTemperatureRx(house.getHouseID()).map(BrabeFenAPIClient::toTemperatureRange);
    }

    // Returns the lowest and the highest temperature; the second entry is null when there is only one value.
    private static House.NestTemperature[] toTemperatureRange(List<House.NestTemperature> temperatures) throws Exception {
        if (temperatures == null || temperatures.isEmpty()) {
            // No readings gives an array of two nulls rather than an error.
            return new House.NestTemperature[2];
        }
        if (temperatures.size() == 1) {
            return new House.NestTemperature[]{temperatures.get(0), null};
        }
        // Sentinels at the extreme integer values make the first reading replace both. For
        // readings 68, 72 and 70 the loop ends with lowest 68 and highest 72, and ties keep the
        // earliest reading because the comparisons are strict.
        House.NestTemperature lowest = new House.NestTemperature();
        lowest.farenheit = Integer.MAX_VALUE;
        House.NestTemperature highest = new House.NestTemperature();
        highest.farenheit = Integer.MIN_VALUE;
        for (int i = 0, size = temperatures.size(); i < size; i++) {
            House.NestTemperature temperature = temperatures.get(i);
            double farenheit = temperature.farenheit;
            if (farenheit < lowest.farenheit) {
                lowest = temperature;
            }
            if (farenheit > highest.farenheit) {
                highest = temperature;
            }
        }
        // When every reading is equal, lowest and highest are the same value, so readings 70 and
        // 70 give {the first 70, null}.
        if (lowest.farenheit != highest.farenheit) {
            return new House.NestTemperature[]{lowest, highest};
        }
        return new House.NestTemperature[]{lowest, null};
    }

    /**
     * Creates a house for the current user
     *
     * @param houseName the house name to make
     * @return Single<CreateHouseResponse> house id
     */
    public static Single<CreateHouseResponse> createHouse(String houseName) {
        // The name is sent as HouseName, and the response carries the new house id.
        HashMap<String, String> query = new HashMap<>();
        query.put("HouseName", houseName);
        return api.createHouse(query);
    }

    /**
     * Updates a house's name for the user
     *
     * @param oldHouse house we want to update
     * @param houseNameNew the house name
     * @return String message
     */
    public static Single<Boolean> updateHouseInfo(House oldHouse, String houseNameNew) {
        HashMap<String, String> newHouse = new HashMap<>();
        // A null name leaves the map empty and fails without a request, while an empty string is
        // still sent.
        if (houseNameNew != null) {
            newHouse.put("HouseName", houseNameNew);
        }
        if (newHouse.size() == 0) {
            logger.error("HouseName must be set for BrabeFenAPIClient.updateHouseInfo()");
            return Single.error(new IllegalArgumentException("House name must be provided."));
        }
        // Any successful reply maps to true; the message is not checked.
        return api.updateHouseInfo(oldHouse.getHouseID(), newHouse).map(message -> true);
    }

    public static Single<Boolean> changeHouseOwnershipForUser(@NonNull House house, @NonNull String userID, boolean admin) {
        // admin selects the owner access level string, otherwise the guest level; true requires a
        // success message.
        return api.modifyUserTypeForHouse(house.getHouseID(),
                userID, (admin? UserAccessLevel.OWNER : UserAccessLevel.GUEST).getLevel()).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Uploads a new house image to set for the house
     *
     * @param filePath the content uri of the image
     * @param contx   the context
     * @return Single<Boolean>
     */
    public static Single<Boolean> uploadHouseImage(Uri filePath, String entityId, Context contx) {

        // Loads the uri into a file, recompresses it when it is over 1 MB, uploads it through
        // uploadHouseImageFile and maps the validated reply to true.
        return BrabeFenUtils.getFileFromUri(contx, filePath)

                .flatMap(new Function<File, Single<File>>() {
                    @Override
                    public Single<File> apply(File file) throws Exception {
                        // Integer division logs whole megabytes, so a 1.5 MB file is logged as
                        // 1mb.
                        logger.debug("file is {}mb", file.length() / (1024 * 1024));

                        // Compress house image if its size is larger than 1MB
                        if (file.length() > (Math.pow(1024, 2))) {
                            // Files above 1,048,576 bytes are recompressed from the original uri.
                            // The compression result is only logged here, and the compressed file
                            // is the one passed on for upload.
                            return BrabeFenUtils.safeCompressImage(filePath, contx).doOnSuccess(file1 -> BrabeFenAPIClient.logHouseImageCompression(file, file1));
                        } else {
                            return Single.just(file);
                        }
                    }
                }).flatMap(new Function<File, SingleSource<Response<ResponseBody>>>() {
                    @Override
                    public SingleSource<Response<ResponseBody>> apply(File file) throws Exception {
                        // Uploads whichever file the previous step produced.
                        return uploadHouseImageFile(entityId, file);
                    }
                }).map(responseBodyResponse -> true);
    }

    private static void logHouseImageCompression(File file, File file1) throws Exception {
        // Reports success when the compressor returned a file different from the input.
        logger.debug("House image compression {}", !file1.equals(file) ? "successful" : "failed");
    }

    private static SingleSource<Response<ResponseBody>> uploadHouseImageFile(String entityId, File file) throws Exception {
        // The request body sends the whole file with the media type content/jpeg.
        RequestBody requestBody = RequestBody.create(MediaType.parse("content/jpeg"), file);

        // The local file is deleted only after a successful upload, so after a failure it stays on
        // disk.
        return uploadHouseImage(entityId, requestBody).doOnSuccess(responseBodyResponse -> deleteFileOnSuccess(file, responseBodyResponse));

    }

    private static void deleteFileOnSuccess(File file, Response<ResponseBody> responseBodyResponse) throws Exception {
        // The boolean result of delete is ignored.
        file.delete();
    }

    public static Single<Response<ResponseBody>> uploadHouseImage(String entityId, RequestBody requestBody) {
        // The raw reply is validated, so non-2xx codes become HttpException errors.
        return api.uploadHouseImage(entityId, requestBody).flatMap(SINGLE_RESPONSE_VALIDATE);
    }

    /**
     * Deletes the AirBnbAuth Token
     *
     * @return Single<Boolean> whether the deletion was successful
     */
    public static Single<Boolean> deleteAirbnbAuthToken() {
        return api.deleteAirbnbAuthToken().map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Uploads a new user image to set for the current
     * user
     *
     * @param context     the context
     * @param fileUriPath the upload target
     * @param f           the content uri of the image
     * @return Single<Response<ResponseBody>>
     */
    public static Single<Response<ResponseBody>> uploadUserImage(Context context, String fileUriPath, Uri f) {
        // Loads the image into a file, compresses or rotates it as needed, then uploads it as
        // image/jpeg and emits the validated raw response.
        return BrabeFenUtils.getFileFromUri(context, f)
                .flatMap(file -> compressUserImageIfLarge(f, context, file))
                .flatMap(file -> uploadUserImageFile(fileUriPath, file));
    }

    private static SingleSource<Response<ResponseBody>> uploadUserImageFile(String fileUriPath, File file) throws Exception {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // As with the house upload, the file is deleted only once the upload succeeds.
        return uploadUserImageRequest(fileUriPath, requestBody).doOnSuccess(responseBodyResponse -> deleteFileAfterUpload(file, responseBodyResponse));

    }

    public static Single<Response<ResponseBody>> uploadUserImageRequest(String fileUriPath, RequestBody requestBody) {
        return api.uploadUserImage(fileUriPath, requestBody).flatMap(SINGLE_RESPONSE_VALIDATE);
    }

    private static void deleteFileAfterUpload(File file, Response<ResponseBody> responseBodyResponse) throws Exception {
        file.delete();
    }

    /**
     * Files over 1 MB go through safeCompressImage, while smaller ones are rotated to match their
     * orientation and rewritten at quality 100.
     */
    private static SingleSource<File> compressUserImageIfLarge(Uri filePath, Context contx, File file) throws Exception {
        logger.debug("file is {}mb", file.length()/(1024*1024));

        // Compress if image is larger than 1MB
        if (file.length() > (Math.pow(1024, 2))) {
            return BrabeFenUtils.safeCompressImage(filePath, contx).doOnSuccess(file2 -> BrabeFenAPIClient.logUserImageCompression(file, file2));
        }
        else {
            // fromCallable defers the bitmap work until subscription, and subscribeOn moves it
            // onto the io scheduler instead of the caller's thread.
            return Single.fromCallable(() -> rotateAndCompressFile(contx, filePath, file))
                    .subscribeOn(Schedulers.io());
        }
    }

    private static File rotateAndCompressFile(Context contx, Uri filePath, File file) throws Exception {
        // When rotateImageIfNeeded returns null, the original file is returned untouched;
        // otherwise the rotated bitmap is written into it at quality 100.
        Bitmap rotatedBitmap = BrabeFenUtilsKt.rotateImageIfNeeded(contx, filePath);
        if(rotatedBitmap != null) {
            file = BrabeFenUtilsKt.compressBitmapToFile(rotatedBitmap, file, 100);
        }
        return file;
    }

    /**
     * Logs the compression of the Image
     *
     * @param file original file
     * @param compressedFile compressed file
     */
    private static void logUserImageCompression(File file, File compressedFile) throws Exception {
        // Compares the files with equals; a different file object means the compressor produced a
        // new file.
        logger.debug("image compression {}", !compressedFile.equals(file) ? "successful" : "failed");
    }

    /**
     * Update a user's basic identifying information
     *
     * @param firstName User's new first name
     * @param lastName User's new last name
     * @param password User's new password
     * @param region User's new region
     */
    public static Single<Boolean> updateUserRx(@Nullable String firstName, @Nullable String lastName, @Nullable String password, @Nullable String region) {

        // Only non-null arguments become fields of the update body.
        JsonObject json = new JsonObject();
        if (firstName != null) {
            json.addProperty("FirstName", firstName);
        }
        if (lastName != null) {
            json.addProperty("LastName", lastName);
        }
        if (password != null) {
            json.addProperty("password", password);
        }
        if(region != null){
            json.addProperty("region", region);
        }

        // With every argument null, no request is made and false is emitted; otherwise any
        // successful reply maps to true.
        if(json.size() > 0)
            return api.updateUser(json).map(jsonObject -> true);
        else
            return Single.just(Boolean.FALSE);
    }

    public static Single<Boolean> updateUserPasswordRx(@Nullable String currentPassword, @Nullable String newPassword) {
        // Both passwords must be non-empty; otherwise false is emitted and nothing is sent.
        if (!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword)) {
            UserPasswordRequest request = new UserPasswordRequest(currentPassword, newPassword);
            return api.updateUserPassword(request).map(jsonObject -> true);
        }
        return Single.just(Boolean.FALSE);
    }

    public static Single<Boolean> updateLocale(String language, String country) {
        JsonObject body = new JsonObject();
        body.addProperty("language", language);
        body.addProperty("country", country);
        // Sends language and country as given; true requires a success message.
        return api.updateLocale(body).map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Renames and existing {@link Doorbell}
     * @return Single broadcasting if the doorbell was updated
     */
    public static Single<Boolean> updateDoorbellInfo(@NonNull Doorbell doorbell, @NonNull String newName) {
        // The new name goes under name; true requires a success message.
        JsonObject body = new JsonObject();
        body.addProperty("name", newName);
        return api.updateDoorbellInfo(doorbell.getID(), body).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Boolean> deleteNestAuthToken() {

        return api.deleteNestAuthToken().map(MAP_MESSAGE_SUCCESS);
    }

	public static Single<Response<ResponseBody>> getFirmwareBinary(String dsAppLocID, String chip, String version) {
		// The lock id is logged through idLogHash rather than in plain form.
		logger.info("Downloading firmware binary for lockId {}, chip '{}', version '{}'", BrabeFenUtils.idLogHash(dsAppLocID), chip, version);
		// The raw Response is emitted so callers can read the binary body; non-2xx codes become
		// HttpException errors.
		return api.getFirmwareBinary(dsAppLocID, chip, version)
				.flatMap(SINGLE_RESPONSE_VALIDATE);
	}

    public static Response<ResponseBody> getFirmwareBinaryAndWait(String dsAppLocID, String chip, String version) {
        logger.info("Downloading firmware binary for lockId {}, chip '{}', version '{}'", BrabeFenUtils.idLogHash(dsAppLocID), chip, version);
        // Blocking form: the caller's thread waits, and an unsuccessful code is thrown as
        // HttpException from blockingGet.
        return api.getFirmwareBinaryAndWait(dsAppLocID, chip, version).flatMap(SINGLE_RESPONSE_VALIDATE).blockingGet();
    }

	public static Single<FirmwareUpdateInfoResponse> getFirmwareUpdateInfo(String dsAppLocID, String chip, String hash) {
		logger.info("Checking for firmware updates for lockId {}, chipsetType {}, version '{}'", BrabeFenUtils.idLogHash(dsAppLocID), chip, hash);
		// The body maps the chip name to its current hash, so chip X with hash Y sends {X: Y}.
		Map<String, String> data = new HashMap<>();
		data.put(chip, hash);
		// retry(3) repeats a failed request up to three more times, four attempts in all.
		return api.getFirmwareUpdateInfo(dsAppLocID, data).retry(3);
	}

    public static FirmwareUpdateInfoResponse getFirmwareUpdateInfoAndWait(String dsAppLocID, String chip, String hash) {
        logger.info("Checking for firmware updates for lockId {}, chipsetType {}, version '{}'", BrabeFenUtils.idLogHash(dsAppLocID), chip, hash);
        // Blocks on the retried Single, so the caller waits through every attempt.
        return getFirmwareUpdateInfo(dsAppLocID, chip, hash).blockingGet();
    }

	public static void putDidUpdateOfflineKeyAndWait(String dsAppLocID, String serialNumber, Lock.Key key) {
		logger.info("Informing the server that offline key at specified slot");
		// Blocks until the server replies; a failure is thrown from blockingGet.
		api.putDidUpdateOfflineKeyAndWait(dsAppLocID, serialNumber, key).blockingGet();
	}

	public static void putDidUpdateLockTimeAndWait(String dsAppLocID, long unixEpochSec, long lastCheckTimeSec) {
		// Sends the new lock time and the last check time, both in seconds, and waits for the
		// reply.
		api.putDidUpdateLockTimeAndWait(dsAppLocID, unixEpochSec, lastCheckTimeSec).blockingGet();
	}

	public static void putDidWriteLockParametersAndWait(String dsAppLocID, @Body Map<String, Long> parameters) {
        // Blocks until the parameter map has been sent and answered.
        api.putDidWriteLockParametersAndWait(dsAppLocID, parameters).blockingGet();
    }

    public static Completable postLockEventData(String dsAppLocID, JSONObject eventData) {
        // Returns the endpoint's Completable unsubscribed, so nothing is posted until the caller
        // subscribes.
        return api.postLockEventDataAndWait(dsAppLocID, eventData);
    }

    public static BeginSecureConnectionResponse beginSecureConnectionAndWait(String dsAppLocID, int rand1, int rand2,
                                                                             @Nullable String extra) {
        // Builds the random-number body, posts it with the optional extra value, rejects non-2xx
        // replies and parses the packet, all while blocking the caller; an HTTP failure is thrown
        // from blockingGet.
        return Single.fromCallable(() -> buildRandsBody(rand1, rand2))
                .flatMap(body -> beginSecureConnectionRequest(dsAppLocID, extra, body))
                .flatMap(SINGLE_RESPONSE_VALIDATE)
                .map(BeginSecureConnectionResponse::parse)
                .blockingGet();
    }

    /**
     * The two random values go under mRand1 and mRand2.
     */
    private static HashMap<String, Integer> buildRandsBody(int rand1, int rand2) throws Exception {
        HashMap<String, Integer> body = new HashMap<>(2);
        body.put("mRand1", rand1);
        body.put("mRand2", rand2);
        return body;
    }

    private static SingleSource<Response<ResponseBody>> beginSecureConnectionRequest(String dsAppLocID, String extra, HashMap<String, Integer> body) throws Exception {
        return api.beginSecureConnectionAndWait(dsAppLocID, extra, body);
    }

    public static FinalizeSecureConnectionResponse finalizeSecureConnectionAndWait(String dsAppLocID, byte[] lockResponse) {
        try {
            // Same blocking chain as beginSecureConnectionAndWait, but every failure is caught
            // here and turned into a null result.
            return Single.fromCallable(() -> buildLockResponseBody(lockResponse))
                    .flatMap(body -> finalizeSecureConnectionRequest(dsAppLocID, body))
                    .flatMap(SINGLE_RESPONSE_VALIDATE)
                    .map(FinalizeSecureConnectionResponse::parse)
                    .blockingGet();
        } catch (Exception e) {
            // For HTTP failures the error body is also read and logged; if reading it fails, null
            // is logged instead.
            logger.error("Error getting lock rands: {}", e.getLocalizedMessage(), e);
            if (e instanceof HttpException) {
                String responseString;
                try {
                    responseString = BrabeFenUtils.getStringFromResponse((HttpException) e);
                } catch (Exception e1) {
                    logger.error(e1.getMessage(), e1);
                    responseString = null;
                }
                logger.warn("Response: {}", responseString);
            }
            // Callers receive null for any failure, so they must check it before use.
            return null;
        }
    }

    private static Map<String, String> buildLockResponseBody(byte[] lockResponse) throws Exception {
        // The lock's reply bytes are hex-encoded under LockResponse.
        return Collections.singletonMap("LockResponse", Data.bytesToHex(lockResponse));
    }

    private static SingleSource<Response<ResponseBody>> finalizeSecureConnectionRequest(String dsAppLocID, Map<String, String> body) throws Exception {
        return api.finalizeSecureConnectionAndWait(dsAppLocID, body);
    }

	public static Completable notifyLockStateChanged(Lock lock) {
		Completable c;
		LockStatus status = lock.getLockStatus();
		// Only LOCKED, UNLOCKED and SECURE are reported; any other status returns an error
		// Completable and sends nothing.
		switch (status) {
			case LOCKED:
			case UNLOCKED:
			case SECURE:
                String lockStatus = status.toString().toLowerCase();
                String doorState = null;
                // The door state is included only when the lock's capabilities include door sense
                // and the state is known and not INIT.
                if (lock.getCapabilities() != null && lock.getCapabilities().getDoorSense()) {
					DoorState s = lock.getDoorState();
					doorState = (s != null) && (s != DoorState.INIT) ? s.toString().toLowerCase() : null;
				}
                // The capacity matches the one or two entries, such as {status=locked}, or status
                // plus doorState, both as lowercase enum names.
                Map<String, String> body = new HashMap<>(doorState == null ? 1 : 2);
                body.put("status", lockStatus);
                if (doorState != null) {
                    body.put("doorState", doorState);
                }
                // The reply body is discarded; only completion or the error reaches the caller.
                c = api.notifyLockStateChanged(lock.getID(), body).toCompletable();
                break;
            default:
                c = Completable.error(new IllegalStateException("Lock is not in locked or unlocked state"));
                break;
        }
		return c;
	}

    public static Single<Boolean> logLockOperation(Lock lock, LockAction action) {
        // A null lock gives false without a request or an analytics event.
        if(lock == null) {
            return Single.just(Boolean.FALSE);
        }

        // mechanical and crypto are always reported as success, the action name is lowercased, and
        // dateTime is the current UTC instant in ISO-8601 form.
        final Map<String, String> parameters = new HashMap<>(4);
        parameters.put("mechanical", "success");
        parameters.put("crypto", "success");
        parameters.put("action", action.toString().toLowerCase());
        parameters.put("dateTime", DateTime.now(DateTimeZone.UTC).toString());

        // Fire Analytics Event
        new LunaEvent("Lock Operation")
                .putCustomAttribute("Protocol", "Bluetooth")
                .putCustomAttribute("Action", action.toString()).logThis();
        logger.debug("Answers Event Gathered");

        // The analytics event above fires when this method runs, even if the returned Single is
        // never subscribed or the request fails.
        return api.logLockOperation(lock.getID(), parameters).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<List<MyAppsResponse>> getMyApps() {
        return api.getMyApps();
    }

    /**
     * Pairs an airbnb listing with a lock
     *
     * @param listingId  Active airbnb listing
     * @param lockId     aaeEcosystem lockID
     * @param queryParams the pairing details
     */
    public static Single<String> pairAirbnbWithLock(String listingId, String lockId, JsonObject queryParams) {
        // Emits the reply serialised back to a JSON string.
        return api.pairAirbnbListingWithLock(listingId, lockId, queryParams).map(JsonElement::toString);
    }

    /**
     * Pairs specified doorbell with specified nest camera
     * @param doorbell - The doorbell being paired
     * @param camera  - The nest camera being paired
     * @return Single<Boolean> - true for success, failure otherwise
     */
    public static Single<Boolean> pairDoorbellAndCamera(@NonNull Doorbell doorbell, @NonNull NestCam camera) {
        // The last argument is the literal string {} rather than a JsonObject.
        return api.pairNestCamWithDoorbell(doorbell.getID(), camera.cameraId, "{}").map(MAP_MESSAGE_SUCCESS);
    }

    /**
     * Pairs specified lock with specified nest camera
     * @param lock - The lock being paired
     * @param camera - The nest camera being paired
     * @return Single<Boolean - true for success, failure otherwise>
     */
    public static Single<Boolean> pairLockAndCamera(@NonNull Lock lock, @NonNull NestCam camera) {
        return api.pairNestCamWithLock(lock.getID(), camera.cameraId).map(MAP_MESSAGE_SUCCESS);
    }

    public static Maybe<String> requestDVRVideo(@NonNull String cameraId, @NonNull String eventUuid) {
        // Emits the transactionID when present; a reply without it completes the Maybe empty.
        return api.requestDVRVideo(cameraId, eventUuid).filter(BrabeFenAPIClient::hasTransactionId).map(BrabeFenAPIClient::getTransactionId);
    }

    public static Single<DvrVideoEvent> getDoorbellDvrUrl(@NonNull String cameraId, @NonNull String transactionId) {
        // Successful replies are parsed by parseDvrVideoEvent, and request errors become
        // DvrVideoEvent values through dvrEventFromError, so most failures arrive as a state
        // rather than as an error.
        return api.getDvrUrl(cameraId, transactionId).map(BrabeFenAPIClient::parseDvrVideoEvent).onErrorReturn(BrabeFenAPIClient::dvrEventFromError);
    }

    private static boolean hasTransactionId(JsonObject response) throws Exception {
        return response.has("transactionID");
    }

    private static String getTransactionId(JsonObject response) throws Exception {
        return response.get("transactionID").getAsString();
    }

    /**
     * 403 gives state 3 stamped with the current time. A 404 whose message is in_progress or
     * not_started gives state 1, and deleted gives 4. Any other error, code or message falls
     * through to -1.
     */
    private static DvrVideoEvent dvrEventFromError(Throwable throwable) throws Exception {
        if(throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            if (httpException.code() == HTTP_ERROR_403) {
                return new DvrVideoEvent(3, null, DateTime.now());
            } else if (httpException.code() == 404) {
                Response<?> response = httpException.response();
                if (response != null) {
                    // try-with-resources closes the error body once it has been read.
                    try (ResponseBody responseBody = response.errorBody()) {
                        if (responseBody != null) {
                            Reader reader = responseBody.charStream();
                            MessageResponse messageResponse = GsonSingleton.get().fromJson(reader, MessageResponse.class);
                            switch (messageResponse.getMessage()) {
                                case "in_progress":
                                case "not_started":
                                    return new DvrVideoEvent(1, null);
                                case "deleted":
                                    return new DvrVideoEvent(4, null);
                            }
                        }
                    }
                }
            }
        }
        return new DvrVideoEvent(-1, null);
    }

    private static DvrVideoEvent parseDvrVideoEvent(JsonObject response) throws Exception {
        // The expiry defaults to 30 days from now when the reply lacks videoExpiresAt.
        DateTime videoExpiresAt = DateTime.now().plusDays(30); // Just in case it's missing.
        if(response.has("videoExpiresAt")) {
            // videoExpiresAt is epoch milliseconds, read in UTC and shifted to the device's
            // default zone.
            videoExpiresAt = new DateTime(response.get("videoExpiresAt").getAsLong(), DateTimeZone.UTC).withZone(DateTimeZone.getDefault());
        }
        String url = null;
        int state;
        // A url in the reply means state 2, whatever the upload progress says.
        if(response.has("url")) { // Assume success if we have the url
            state = 2;
            url = response.get("url").getAsString();
        }
        else {
            // Without a url, videoUploadProgress must be present: in_progress and not_started give
            // 1, completed gives 2, deleted gives 4, and any other value gives -1.
            switch (response.get("videoUploadProgress").getAsString()) {
                case "in_progress":
                case "not_started":
                    state = 1;
                    break;
                case "completed":
                    state = 2;
                    url = response.has("url") ? response.get("url").getAsString() : null;
                    break;
                case "deleted":
                    state = 4;
                    break;
                default:
                    state = -1;
                    break;
            }
        }
        String token = null;
        // The content token is optional and stays null when absent.
        if(response.has("contentToken")) {
            token = response.get("contentToken").getAsString();

        }
        return new DvrVideoEvent(state, url, videoExpiresAt, token);
    }

    public static Single<Doorbell> getDoorbell(String doorbellId) {
        return api.getDoorbell(doorbellId).map(BrabeFenAPIClient::toDoorbell);
    }

    private static Doorbell toDoorbell(DoorbellDto dto) throws Exception {
        // The users map is keyed by user id, which is copied into each UserInfo.UserID so that
        // every entry carries its own id before the Doorbell is built.
        for(Map.Entry<String, User.UserInfo> userEntry : dto.users.entrySet()) {
            userEntry.getValue().UserID = userEntry.getKey(); // backfill user ids
        }
        return new Doorbell(dto);
    }

    public static Single<Boolean> areOfflineNotificationsEnabled(String lockId) {
        // Enabled means the server returned a non-empty array; an empty array gives false.
        return api.checkOfflineNotificationsEnabled(lockId).map(BrabeFenAPIClient::hasItems);
    }

    private static Boolean hasItems(JsonArray array) throws Exception {
        return array.size() > 0;
    }

    public static Single<JsonObject> setOfflineNotificationsForBridge(String bridgeId, boolean enabled) {
        // Picks the enable or disable endpoint and emits its raw reply.
        return enabled? api.enableOfflineNotifications(bridgeId) : api.disableOfflineNotifications(bridgeId);
    }

    public static Single<JsonObject> setUnverifiedUserName(User aaeUser, String firstName, String lastName, Lock lock) {
        // Any null argument fails with IllegalArgumentException before a request is made.
        if(aaeUser == null || firstName == null || lastName == null || lock == null) {
            return Single.error(new IllegalArgumentException("null argument not supported"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("firstName", firstName);
        body.addProperty("lastName", lastName);
        body.addProperty("lockID", lock.getID());

        // The user is addressed by getUserID here, not by getBestIdentifier.
        return api.setUnverifiedUserName(aaeUser.getUserID(), body);
    }

    public static Maybe<String> getSubscriptionAuthToken() {
        // Completes empty when the reply lacks token, otherwise emits the token string.
        return api.getSubscriptionAuthToken().filter(BrabeFenAPIClient::hasSubscriptionToken).map(BrabeFenAPIClient::getSubscriptionToken);
    }

    private static boolean hasSubscriptionToken(JsonObject jsonObject) throws Exception {
        return jsonObject.has("token");
    }

    private static String getSubscriptionToken(JsonObject jsonObject) throws Exception {
        return jsonObject.get("token").getAsString();
    }

    public static Single<List<PremiumSubscription>> getSubscriptions() {
        return api.getSubscriptions().map(BrabeFenAPIClient::parseSubscriptions);
    }

    private static List<PremiumSubscription> parseSubscriptions(JsonElement jsonElement) throws Exception {
        // A non-array reply gives an empty list; each array element must be an object and becomes
        // a PremiumSubscription.
        if(jsonElement.isJsonArray()) {
            JsonArray array = jsonElement.getAsJsonArray();
            List<PremiumSubscription> subscriptions = new ArrayList<>(array.size());
            for(int i = 0, len = array.size(); i < len; i++) {
                JsonObject jsonObject = array.get(i).getAsJsonObject();
                subscriptions.add(new PremiumSubscription(jsonObject));
            }
            return subscriptions;
        }
        return Collections.emptyList();
    }

    public static Single<Eula> getEulaStatus() {
        return api.getEulaStatus();
    }

    public static Single<Response<ResponseBody>> updateEulaStatus(boolean approved, boolean mktAgreed) {
        Eula eulaObject = new Eula();
        eulaObject.approved = approved;
        // Marketing consent is sent as the optional rule list: [marketing] when agreed, an empty
        // array otherwise.
        eulaObject.optional = mktAgreed? new String[]{"marketing"} : new String[0];

        return api.updateEulaStatus(eulaObject).flatMap(SINGLE_RESPONSE_VALIDATE);
    }

    public static Single<Boolean> updateLockInfo(Lock lock, JsonObject body) {
        return api.updateLockInfo(lock.getID(), body).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Keypad> associateKeypad(Keypad keypad, Lock lock) {
        JsonObject body = new JsonObject();
        body.addProperty("serialNumber", keypad.getSerial());
        body.addProperty("lockID", lock.getID());
        // supportsEncryption is always sent as 1.
        body.addProperty("supportsEncryption", 1);
        return api.associateKeypadToLock(body).map(response -> applyKeypadId(keypad, lock, response));
    }

    private static Keypad applyKeypadId(Keypad keypad, Lock lock, JsonObject response) throws Exception {
        // Copies the new keypadID and the lock id onto the given keypad and emits that same
        // instance; a reply without keypadID fails the Single.
        keypad.setID(response.get("keypadID").getAsString());
        keypad.lockID = lock.getID();
        return keypad;
    }

    public static Single<Boolean> disconnectKeypad(Keypad keypad) {
        return api.deleteKeypad(keypad.getID()).map(MAP_MESSAGE_SUCCESS);
    }

    public static Single<Keypad> getKeypadInfo(Keypad keypad) {
        // A keypad without an id fails at once; otherwise the reply is turned into a new Keypad
        // object.
        if (keypad.getID() == null) {
            return Single.error(new IllegalArgumentException("KeypadID must be specified"));
        }
        return api.getKeypadInfo(keypad.getID()).map(Keypad::new);
    }

    public static Single<KeypadHandshakeKeysResponse> getKeypadHandshakeKeys(Lock lock) {
        // Fails with IllegalStateException when the lock has no keypad; otherwise the keys are
        // looked up by the keypad's id and the lock's id.
        if (!lock.hasKeypad()) {
            return Single.error(new IllegalStateException("The given lock does not have an associated Keypad"));
        }
        return api.getKeypadKeys(lock.getKeypad().getID(), lock.getID());
    }

    public static Single<KeypadHandshakeKeysResponse> getKeypadHandshakeKeys(Keypad keypad) {
        // Uses the lockID stored on the keypad, as set by associateKeypad.
        return api.getKeypadKeys(keypad.getID(), keypad.lockID);
    }

    public static Single<String> getKeypadResetCode(Keypad keypad) {
        // Emits resetCode from the reply and, on success, also stores it locally for this keypad.
        return api.getResetCode(keypad.getID()).map(BrabeFenAPIClient::getResetCode)
                .doOnSuccess(resetCode -> saveResetCode(keypad, resetCode));
    }

    private static String getResetCode(JsonObject response) throws Exception {
        return response.get("resetCode").getAsString();
    }

    private static void saveResetCode(Keypad keypad, String resetCode) throws Exception {
        // Saved as a side effect in doOnSuccess, so the stored value is written before subscribers
        // receive the code.
        KeypadData data = new KeypadData(keypad);
        data.setResetCode(resetCode);
        data.save();
    }

    public static Single<ResponseBody> getKeypadFirmwareAsset(Keypad keypad) {
        // Requests firmware for the keypad's current version and emits the response body.
        return api.getKeypadFirmwareUpdate(keypad.getID(), keypad.getFirmwareVersion()).map(Response::body);
    }

    public static Maybe<String> getKeypadFirmwareUpdateInfo(Keypad keypad) {
        // Completes empty when no update is offered, otherwise emits the offered version string.
        return api.checkForFirmwareUpdates(keypad.getID(), keypad.getFirmwareVersion())
                .flatMapMaybe(BrabeFenAPIClient::toUpdateVersion);
    }

    private static MaybeSource<String> toUpdateVersion(JsonObject response) throws Exception {
        if (response.has("updateInfo")) {
            // Reads updateInfo.version; an updateInfo that lacks version fails the Maybe.
            return Maybe.just(response.get("updateInfo").getAsJsonObject().get("version").getAsString());
        }
        return Maybe.empty();
    }

    public static Single<Boolean> lockHasFirmwareThatSupportsKeypad(Lock lock) {
        return api.lockFirmwareCheck(lock.getID(), new JsonObject()).map(BrabeFenAPIClient::isKeypadSupported);
    }

    private static Boolean isKeypadSupported(JsonObject response) throws Exception {
        // A missing supported field counts as not supported.
        return response.has("supported") && response.get("supported").getAsBoolean();
    }

    /**
     * Create a new UnverifiedEntryCodeUser for the given {@link Lock}
     *
     * @param entryCodeUser: The user to add access to
     * @param lock:           The Lock to set access on
     * @param credentialType: The access type to set
     */
    public static Single<CreateUnverifiedUsersResponse> createUnverifiedEntryCodeUser(UnverifiedEntryCodeUser entryCodeUser, Lock lock, CredentialType credentialType) {
        return Rx.single(() -> buildUnverifiedUserBody(entryCodeUser, lock, credentialType))
                .flatMap(BrabeFenAPIClient::createUnverifiedUserRequest);
    }

    private static JsonObject buildUnverifiedUserBody(UnverifiedEntryCodeUser entryCodeUser, Lock lock, CredentialType credentialType) throws Exception {
        Gson gson = GsonSingleton.get();
        // The user object is serialised with Gson, and lockID and the lowercase credential type
        // name are added to that same object.
        JsonObject body = gson.toJsonTree(entryCodeUser).getAsJsonObject();
        body.addProperty("lockID", lock.getID());
        body.addProperty("credentialType", credentialType.name().toLowerCase(Locale.ROOT));
        return body;
    }

    private static SingleSource<CreateUnverifiedUsersResponse> createUnverifiedUserRequest(JsonObject body) throws Exception {
        return api.createUnverifiedUser(body);
    }

    /**
     * Sets the {@link EntryCodeState} for the {@link Credential}
     *
     * @param lock The {@link Lock}
     * @param entryCode The {@link User}'s {@link Credential}
     * @param state Current state of the given {@link Credential}
     * @return local db model {@link Credential} list
     */
    public static Single<ListMultimap<EntryCodeState, Credential>> updateEntryCodeState(Lock lock, Credential entryCode, StateCommand state, StateCommandAction action, Boolean shouldLogActivity) {

        // Reads the standalone capability first, builds the state command body, logs it, sends it
        // for the credential's user, and wraps the returned map of states to credentials in a
        // ListMultimap.
        return Single.fromCallable(()->isStandalone(lock)).map(isStandalone ->
                buildStateCommandBody(entryCode, state, action, shouldLogActivity, isStandalone)).doOnSuccess(BrabeFenAPIClient::logEntryCodeDriverSetting).flatMap(
                body -> setEntryCodeStateRequest(lock, entryCode, body)
        ).map(ListMultimap::new);
    }

    private static Boolean isStandalone(Lock lock) throws Exception {
        return lock.getCapabilities() != null && lock.getCapabilities().getStandalone();
    }

    private static SingleSource<Map<EntryCodeState, List<Credential>>> setEntryCodeStateRequest(Lock lock, Credential entryCode, JsonObject body) throws Exception {
        return api.setEntryCodeState(lock.getID(), entryCode.getUser().getUserId(), body);
    }

    private static JsonObject buildStateCommandBody(Credential entryCode, StateCommand state, StateCommandAction action, Boolean shouldLogActivity, Boolean isStandalone) throws Exception {
        // JsonTreeWriter builds the JsonObject in memory, and try-with-resources closes it once
        // the object has been taken.
        try (JsonTreeWriter jsonWriter = new JsonTreeWriter()) {
            jsonWriter.beginObject();
            // pin, lowercase type, slot, state and action are always written.
            jsonWriter.name("pin").value(entryCode.getPin());
            jsonWriter.name("type").value(entryCode.getType().toString().toLowerCase(Locale.ROOT));
            jsonWriter.name("slot").value(entryCode.getSlot());
            jsonWriter.name("state").value(state.toString());
            jsonWriter.name("action").value(action.toString());

            // externalCredentialID is written only when present.
            if (entryCode.getExternalCredentialID() != null) {
                jsonWriter.name("externalCredentialID").value(entryCode.getExternalCredentialID());
            }
            // When shouldLogActivity is true, the field hideActivityLog is written with the string
            // true; false omits the field.
            if (shouldLogActivity) {
                jsonWriter.name("hideActivityLog").value(shouldLogActivity.toString());
            }
            // The schedule is written into the same writer with Gson's registered adapter for
            // EntryCodeSchedule.
            GsonSingleton.get().getAdapter(EntryCodeSchedule.class).write(jsonWriter, entryCode.getSchedule());
            jsonWriter.endObject();
            return jsonWriter.get().getAsJsonObject();
        }
    }

    private static void logEntryCodeDriverSetting(JsonObject jsonObject) throws Exception {
        logger.debug("Setting EntryCodeSequenceDriver");
	}

    public static Single<Response<ResponseBody>> sendRemoteCommand(Lock lock, Bridge.BridgeOperation operation,
                                                                   boolean async, boolean persistent,
                                                                   @LunaBridgeController.StatusQueryIntent @Nullable String smartHomeTrigger, boolean smartActuated) {

        // AES in CBC mode with PKCS7 padding and a 16-byte IV encrypts the request token.
        DataEncrypter encrypter = new DataEncrypter(CipherDefinition.AES_CBC_PKCS7PADDING_IV16BYTES);

        String key = lock.getRemoteOperateSecret();
        Encryption requestEncryption = null;
		if (key != null) {
			// The plaintext is the current time in milliseconds as a decimal string, taken when
			// this method runs rather than at subscription; without a remote operate secret
			// nothing is encrypted.
			requestEncryption = encrypter.encrypt(key.getBytes(), Long.toString(System.currentTimeMillis()).getBytes());
		}

		RemoteOperationRequestToken secretToken = null;
        if(requestEncryption != null) {
        	// The token carries the IV and the ciphertext, each as hex.
        	secretToken = new RemoteOperationRequestToken(
        			KtExtensionsKt.toHexString(requestEncryption.getInputVector(), false),
        			KtExtensionsKt.toHexString(requestEncryption.getEncryptedData(), false));
		}
        // Without a token the result is an error Single with the message no key, and no request is
        // sent. Otherwise async picks async or sync, persistent adds persistent or null, and
        // smartHomeTrigger is sent only for STATUS operations.
        return (secretToken != null?
                api.sendRemoteCommand(
                        lock.getID(),
						operation.toString(),
                        async? "async" : "sync",
                        persistent? "persistent" : null,
                        operation == Bridge.BridgeOperation.STATUS? smartHomeTrigger : null,
                        buildBridgeParams(lock.getBridge(), smartActuated), secretToken)
				: Single.<Response<ResponseBody>>error(new IllegalStateException("no key")))
                .doOnSubscribe(disposable -> {
                    // Logging happens on subscription, so it also runs on the no key error path.
                    logRemoteCommand(lock, operation, async, persistent, disposable);
                });
    }

	@NonNull
	private static Map<String, String> buildBridgeParams(Bridge bridge, boolean smartLockSetup) {
		// sn and v are added only for non-empty bridge values, and state=setup only when the flag
		// is set; with no bridge and the flag off, the map is empty.
		Map<String, String> params = new HashMap<>(smartLockSetup ? 3 : 2);

		if (bridge != null) {
			if (!TextUtils.isEmpty(bridge.getSerial())) {
				params.put("sn", bridge.getSerial());
			}
			if (!TextUtils.isEmpty(bridge.firmVer)) {
				params.put("v", bridge.firmVer);
			}
		}

		if (smartLockSetup) {
			params.put("state", "setup");
		}

		return params;
	}

	private static void logRemoteCommand(Lock lock, Bridge.BridgeOperation operation, boolean async, boolean persistent, Disposable disposable) throws Exception {
        logger.debug("Remote Command:\nLock:\t{}\nOp:\t{}\nAsync:\t{},\nKeepAlive:\t{}",
                BrabeFenUtils.idLogHash(lock.getID()), operation, async, persistent);
    }

    public static Completable sendRemoteCommandAsync(Lock lock, Bridge.BridgeOperation operation, boolean persistent,
													 @LunaBridgeController.StatusQueryIntent @Nullable String smartHomeTrigger, boolean smartActuated) {
		// Always asks for async mode, and completes only for a 2xx reply; other codes become
		// HttpException errors.
		return sendRemoteCommand(lock, operation, true, persistent, smartHomeTrigger, smartActuated)
                .flatMapCompletable(response -> completeIfSuccessful(response));
    }

    private static CompletableSource completeIfSuccessful(Response<ResponseBody> response) throws Exception {
        if(response.isSuccessful()) {
            return Completable.complete();
        }
        else {
            return Completable.error(new HttpException(response));
        }
    }

    /**
     * Gets the info of the given bridge
     */
    public static Single<Bridge> getBridgeInfo(String bridgeID) {
        // The raw bridge JSON is wrapped in a Bridge.
        return getRawBridgeInfo(bridgeID).map(BrabeFenAPIClient::parseBridge);
    }

    public static Single<Object> disconnectBridge(String bridgeID) {
        return api.disconnectBridge(bridgeID);
    }

	public static Single<House> getHouseInfo(String entityId) {

		// The raw house JSON is handed to the House constructor.
		return api.getHouseInfo(entityId).map(House::new);
	}


	public static Single<JsonArray> getHouseActivity(House house, int limit, long from) {

		// A from value of zero or less is passed as null instead of the number.
		Long fromParam = null;
		if(from > 0) {
			fromParam = from;
		}

		return api.getHouseActivity(house.getHouseID(), limit, fromParam);
	}


	public static Single<JsonObject> fetchRemoteLockStatus(@NonNull Lock lock) {
		return api.getRemoteLockStatus(lock.getID());
	}


	public static Single<JsonObject> getHostHardwareInfo(String uuid){
		return api.getHostHardwareInfo(uuid);
	}

	/**
	 * Registers bridge with cloud
	 * @param serialNumber
	 * @param hardwareId
	 * @param deviceModel
	 * @return
	 */
	public static Single<CreateBridgeResponse> createBridge(String serialNumber, String hardwareId, String deviceModel) {
		Map<String, String> requestBody = new HashMap<>(4);
		// The hardware id is sent under LockID, and the client is always named luna.
		requestBody.put("mfgBridgeID", serialNumber);
		requestBody.put("LockID", hardwareId);
		requestBody.put("deviceModel", deviceModel);
		requestBody.put("requestingClient", "luna");
		return api.createBridge(requestBody);
	}

	public static Single<TimezoneOffsets> updateLockTimeZone(Lock lock, String timeZone) {
		JsonObject object = new JsonObject();
		object.addProperty("zone", timeZone);
		// The zone string is sent as given, and the reply is decoded as TimezoneOffsets.
		return api.updateLockTimeZone(lock.getID(), object);
	}

	public static Single<User> getCurrentUserInfo(){
		return api.getCurrentUser().flatMap(SINGLE_RESPONSE_VALIDATE).map(BrabeFenAPIClient::parseCurrentUser);
	}

	private static User parseCurrentUser(Response<ResponseBody> response) throws Exception {
		final String currentUserResponseStr = BrabeFenUtils.getStringFromResponse(response);
		// The body is parsed to a JsonElement and wrapped in a User, whose locale is updated
		// before it is emitted.
		User aaeUserResponse = new User(GsonSingleton.get().fromJson(currentUserResponseStr, JsonElement.class));
		aaeUserResponse.updateLocale();
		return aaeUserResponse;
	}

	private static Bridge parseBridge(JsonObject response) throws Exception {
		logger.debug("Got a response for bridge info");
		return new Bridge(response);
	}

    /**
     * Gets the raw info of the given bridge
     */
    public static Single<JsonObject> getRawBridgeInfo(String bridgeID) {
        return api.getBridgeInfo(bridgeID);
    }

    public static Single<RemoteLockStatus> getRemoteLockStatus(@NonNull Lock lock) {
        return fetchRemoteLockStatus(lock).map(status -> toRemoteLockStatus(lock, status));
    }

    private static RemoteLockStatus toRemoteLockStatus(Lock lock, JsonObject jsonObject) throws Exception {
        // The bridge id comes from the lock, so a lock without a bridge fails the Single.
        return new RemoteLockStatus(lock.getBridge().getID(), jsonObject);
    }

    /**
     * Catch-all subscriber for every RxJava source type: values and completion are ignored, errors
     * are logged, and nothing is ever disposed or cancelled.
     */
    public static class DefaultObserver implements SingleObserver<Object>, MaybeObserver<Object>, Observer<Object>,
            FlowableSubscriber<Object>, CompletableObserver {
        @Override
        public void onComplete() {}

        @Override
        public void onError(Throwable e) {
            logger.error("Error: ", e);
        }

        @Override
        public void onNext(Object o) {}

        @Override
        public void onSubscribe(Disposable disposable) {}

        @Override
        public void onSuccess(Object o) {}

        /**
         * Everything is requested from the Subscription, so a Flowable delivers all its items and
         * its termination here.
         */
        @Override
        public void onSubscribe(Subscription subscription) {
            subscription.request(Long.MAX_VALUE);
        }
    }

    /**
     * Gson shape of the firmware update check, with one entry per chip giving its git hash and
     * version.
     */
    public static class FirmwareUpdateInfoResponse {
        public List<FirmwareUpdateInfo> updateInfo;

        public static class FirmwareUpdateInfo {
            public String chip;
            public String githash;
            public String version;
        }
    }

    public static class MyAppsResponse {
        /**
         * Maps the JSON key partnerID onto partnerId.
         */
        @SerializedName("partnerID")

        public String partnerId;
        public String id;
        public String name;
        public String icon;

        @Override
        public String toString() {
            return "MyAppsResponse{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", partnerId='" + partnerId + '\'' +
                    '}';
        }
    }

    public static class PartnerTagResponse {
        public String tag;
        /**
         * Defaults to an empty list when the JSON omits appItems.
         */
        public List<String> appItems = Collections.emptyList();

    }

    public static class AirBnbListingResponse {
        public String id;
        public String name;
        public List<String> locks;
    }

    public static class NotificationInfo {
        public String NotificationType;
        public String OtherUserID;
        public String LockID;
        public String NotifyUser;
        public String _id;
    }

    public static class AppVersionIsOk {
        public String message;
    }

    public static class CreateUserResponse {
        public String id;
        /**
         * Filled from the x-access-token header after Gson parsing, not from the body.
         */
        public String accessToken;
        public JsonObject legal;
    }

    /**
     * Body of the login and validation replies; accessToken is always replaced by the header token
     * after parsing.
     */
    public static class LoginResponse {
        public String userId;
        public String installId;
        public String accessToken;
        public String expiresAt;
        public String applicationId;
        public String FirstName;
        public String LastName;

        public String[] phone;
        public String[] email;

        public boolean hasPhone;
        public boolean vPhone;

        public boolean hasEmail;
        public boolean hasPassword;
        public boolean hasInstallId;

        public boolean vEmail;
        public boolean vPassword;
        public boolean vInstallId;
        public boolean isLockedOut;

        /**
         * Takes the first phone identifier and strips a phone: prefix, so phone:X becomes X; an
         * empty array gives null.
         */
        public String getPhoneNumber() {
            if (phone.length >= 1) {
                String preFixStr = phone[0];
                if (preFixStr.startsWith("phone:")) {
                    preFixStr = preFixStr.substring(6);
                }
                return preFixStr;
            }
            return null;
        }

        /**
         * Same rule as getPhoneNumber, using the email: prefix.
         */
        public String getEmail() {
            if (email.length >= 1) {
                String preFixStr = email[0];
                if (preFixStr.startsWith("email:")) {
                    preFixStr = preFixStr.substring(6);
                }
                return preFixStr;
            }
            return null;
        }

        /**
         * Counts the four verification flags and needs at least two. For example, a verified email
         * and password give 2 and pass, while a verified phone alone gives 1 and fails.
         */
        public boolean isFullyValidated() {
            return (vEmail ? 1 : 0) +
                    (vPassword ? 1 : 0) +
                    (vPhone ? 1 : 0) +
                    (vInstallId ? 1 : 0) >= 2;
        }

    }

    /**
     * accessToken is filled from the response header by the send validation parsers.
     */
    public static class SendValResponse {
        public String phone;
        public String code;
        public String accessToken;
    }

	public static class DoorbellCallCredentials {
		public DateTime expiresAt;
		public String customerID;
		public String sessionSecret;
		public String sessionKey;
		public String refreshToken;
		public String partnerID;
        public String localID;

		/**
		 * Every field is optional, and absent keys leave the field null. The session values come
		 * from the nested session object, whose keys partnerId and localId map to partnerID and
		 * localID.
		 */
		public DoorbellCallCredentials(JsonObject object) {
			if(object.has("customerID")) {
				this.customerID = object.get("customerID").getAsString();
			}
			if(object.has("expiresAt")) {
				// expiresAt arrives in seconds and is converted to milliseconds in the default
				// zone.
				this.expiresAt = new DateTime(TimeUnit.SECONDS.toMillis(object.get("expiresAt").getAsLong()), DateTimeZone.getDefault());
			}
			if(object.has("session")) {
				JsonObject sessionObject = object.get("session").getAsJsonObject();
				if(sessionObject.has("sessionSecret")) {
					this.sessionSecret = sessionObject.get("sessionSecret").getAsString();
				}
				if(sessionObject.has("sessionKey")) {
					this.sessionKey = sessionObject.get("sessionKey").getAsString();
				}
				if(sessionObject.has("refreshToken")) {
					this.refreshToken = sessionObject.get("refreshToken").getAsString();
				}
				if(sessionObject.has("partnerId")) {
					this.partnerID = sessionObject.get("partnerId").getAsString();
				}
                if(sessionObject.has("localId")) {
                    this.localID = sessionObject.get("localId").getAsString();
                }
			}
		}

        @Override
        public String toString() {
            return "DoorbellCallCredentials{" +
                    "expiresAt=" + expiresAt +
                    ", customerID='" + customerID + '\'' +
                    ", sessionKey='" + sessionKey + '\'' +
                    ", sessionSecret='" + sessionSecret + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", partnerID='" + partnerID + '\'' +
                    ", localID='" + localID + '\'' +
                    '}';
        }
    }

	/**
	 * Gson shape of a house reply, with maps keyed by device id.
	 */
	public static class HouseInfoResponse {
		public String HouseName;
		public JsonObject imageInfo;
		public HashMap<String, User.UserInfo> users;
		public House.NestStruct nestEnabled;
		public AlarmObject alarm;
		public List<NestCam> cameras;
		public HashMap<String, Lock> locks = new HashMap<>();
		public HashMap<String, WindowActuatorSystemResponse> waSystems = new HashMap<>();
		public HashMap<String, Doorbell> doorbells = new HashMap<>();
		public String HouseID;
		public boolean isDefaultHousePhoto = false;

		/**
		 * Holds at most one alarm hub, keyed by its alarmID; a missing alarm or a null id gives an
		 * empty map.
		 */
		public HashMap<String, AlarmHub> getAlarm() {
			HashMap<String, AlarmHub> houseAlarm = new HashMap<>();

			if(alarm != null && AlarmObject.getAlarmId(alarm) != null) {
				AlarmHub hub = new AlarmHub(AlarmObject.getAlarmId(alarm));
				houseAlarm.put(AlarmObject.getAlarmId(alarm), hub);
			}

			return houseAlarm;
		}

		@Nullable
		public String getImageUrl() {
			if(imageInfo == null) {
				return null;
			}
			if(imageInfo.has("url")) {
				return imageInfo.get("url").getAsString();
			}
			return null;
		}

		@Nullable
		public String getImageEtag() {
			if(imageInfo == null) {
				return null;
			}
			if(imageInfo.has("etag")) {
				return imageInfo.get("etag").getAsString();
			}
			return null;
		}

		/**
		 * Only alarmID is read, through getAlarmId.
		 */
		private static class AlarmObject {
			private String alarmID;
			private String userType;

			public static String getAlarmId(AlarmObject alarm) { return alarm.alarmID; }
		}

		/**
		 * Writes each map key into its lock's id and returns the same map. Replacing the value of
		 * an existing key does not change the map's structure, so the iteration is not disturbed.
		 */
		public HashMap<String, Lock> getLocks() {
			for (Map.Entry<String, Lock> pair : locks.entrySet()) {
				Lock ob = pair.getValue();
				ob.setID(pair.getKey());
				locks.put(pair.getKey(), ob);
			}

			return locks;
		}

		/**
		 * Sets each system's id from its key and wraps it in a new WindowActuatorSystem, returning
		 * a fresh map.
		 */
		public HashMap<String, WindowActuatorSystem> getWaSystems() {
			HashMap<String, WindowActuatorSystem> systems = new HashMap<>();

			for (Map.Entry<String, WindowActuatorSystemResponse> pair : waSystems.entrySet()) {
				WindowActuatorSystemResponse ob = pair.getValue();
				ob.setSystemId(pair.getKey());
				systems.put(pair.getKey(), new WindowActuatorSystem(ob));
			}

			return systems;
		}

		/**
		 * Same id backfill as getLocks, applied to the doorbells in place.
		 */
		public HashMap<String, Doorbell> getDoorbells() {
			for (Map.Entry<String, Doorbell> pair : doorbells.entrySet()) {
				Doorbell doorbell = pair.getValue();
				doorbell.setID(pair.getKey());
				doorbells.put(pair.getKey(), doorbell);
			}
			return doorbells;
		}
	}

	public static class CreateHouseResponse {
		public String HouseID;
		public String HouseName;
		public JsonObject users;
	}

	public static class TimezoneOffsets {
		/**
		 * Offsets are single bytes and transition times are longs, as decoded by Gson.
		 */
		public byte timeZoneOffsetInitial;
		public byte timeZoneOffsetTransition1;
		public byte timeZoneOffsetTransition2;
		public long transitionTime1;
		public long transitionTime2;
	}

    public static class FinalizeSecureConnectionResponse {
        public long lRand1;
        public long lRand2;
        public long slot;

        /**
         * A failure to read the body is only logged; responseJSON stays null and Gson then returns
         * null, so the parse result can be null.
         */
        public static FinalizeSecureConnectionResponse parse(Response<ResponseBody> response) {
            String responseJSON = null;
            FinalizeSecureConnectionResponse finalizeResponse = null;
            try {
                responseJSON = BrabeFenUtils.getStringFromResponse(response);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            finalizeResponse = GsonSingleton.get().fromJson(responseJSON, FinalizeSecureConnectionResponse.class);
            return finalizeResponse;
        }
	}

	public static class BeginSecureConnectionResponse {

		public String packet;

        public static BeginSecureConnectionResponse parse(Response<ResponseBody> response) {
            String responseJSON = null;
            BeginSecureConnectionResponse beginResponse = null;
            try {
                responseJSON = BrabeFenUtils.getStringFromResponse(response);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            // As in FinalizeSecureConnectionResponse.parse, null body text leads to a null result.
            beginResponse = GsonSingleton.get().fromJson(responseJSON, BeginSecureConnectionResponse.class);
            return beginResponse;
        }
	}

	/**
	 * Typed map so that Gson can decode a JSON object keyed by structure id.
	 */
	public static class NestStructureResponse extends HashMap<String, NestStructure> { }

	public static class NestCamResponse {
		public String name;
		public String name_long;
		public String software_version;
		public String web_url;
		public String device_id;
		public String app_url;
		public String structure_id;
		public String is_audio_input_enabled;
	}

    public static class ValidateResponse {
        public String userId;
        public String accessToken;
        public String _value;
    }

    public static class Eula {
        public String[] documents;
        public boolean approved;
		public String[] optional;		// Optional rules.
    }

    /**
     * Gson shape of the keypad key reply; SerializedName maps server keys such as _id and
     * currentHandshakeKey onto the field names used here.
     */
    public static class KeypadHandshakeKeysResponse {

        @SerializedName("_id")
        public String keypadID;

        @SerializedName("currentHandshakeKey")
        public String clientHandshakeKey;

        public String nextHandshakeKey;

        @SerializedName("handshakeKey")
        public String lockHandshakeKey;

        @SerializedName("manufacturingHandshakeKey")
        public String manfHandshakeKey;

        public String serialNumber;

        /**
         * Optional list of parameter updates, turned into a map by getParameterMap.
         */
        List<KeypadParamUpdate> keypadParams;

        public static class KeypadParamUpdate {
            String key;
            int value;
            int index;
        }

        /**
         * Maps the server's parameter names to AkParam values; null and unknown names give null.
         */
        private KeypadConstants.AkParam getParamForKey(String key) {
            if(key == null) {
                return null;
            }
            switch(key) {
                case "ALSValue":
                    return KeypadConstants.AkParam.ALS_AVG;
                case "30cmAvg":
                    return KeypadConstants.AkParam.IR_30CM_AVG;
                case "30cmSD":
                    return KeypadConstants.AkParam.IR_30CM_STDDEV;
                case "50cmAvg":
                    return KeypadConstants.AkParam.IR_50CM_AVG;
                case "50cmSD":
                    return KeypadConstants.AkParam.IR_50CM_STDDEV;
                default:
                    return null;
            }
        }

        /**
         * Unknown keys are skipped with a warning, a null list gives an empty map, and a repeated
         * key keeps the last value; the index field is not used.
         */
        public Map<KeypadConstants.AkParam, Integer> getParameterMap() {
            final Map<KeypadConstants.AkParam, Integer> parameters = new HashMap<>();

            if(keypadParams == null) {
                return parameters;
            }

            for(final KeypadParamUpdate param : keypadParams) {
                KeypadConstants.AkParam keypadParameter = getParamForKey(param.key);
                if(keypadParameter == null) {
                    logger.warn("Keypad parameter is not recognized by this Android app. It will not be updated");
                } else {
                    parameters.put(keypadParameter, param.value);
                }
            }
            return parameters;
        }
    }
}
