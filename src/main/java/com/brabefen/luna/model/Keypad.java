/*
 * Models a keypad and drives its Bluetooth session. Server and database data (id, serial, lock,
 * firmware version, battery, creation time) come in through the constructors. openBLConnection
 * fetches a client handshake key from the API when the peripheral cache lacks one, then asks the
 * shared Bluetooth manager for a connection and answers every caller waiting on it. Most device
 * commands (parameters, fingerprint slots, lock setup, firmware install) need that connection open
 * and return Rx Singles or Flowables; their emitters are kept in transient fields and completed
 * later by the KeypadConnection.Listener callbacks or by per-command callbacks. Firmware install
 * downloads the binary, asks the capabilities API for the OTA version, and then either installs
 * over the main connection or opens a second OTA connection and runs an update task that feeds the
 * same progress stream.
 */
package com.brabefen.luna.model;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.FirmwareUpdateErrorHandler;
import com.brabefen.ble2.KeypadBluetoothAgent;
import com.brabefen.ble2.KeypadConnection;
import com.brabefen.ble2.KeypadFirmwareUpdateTask;
import com.brabefen.ble2.KeypadInfo;
import com.brabefen.ble2.KeypadPendingCommand;
import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.ble2.ManagedKeypadOtaConnection;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse;
import com.brabefen.luna.model.capability.response.deviceCapabilities.KeypadCapabilitiesResponse;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.model.keypadHandshake.KeypadHandshakeKeysResponse;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.settings.MercurySetupActivity;
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.FingerprintException;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.errors.FirmwareUpdateException;
import com.brabefen.util.Progress;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.keypad.KeypadConstants;
import com.bradalia.ble2.proto.keypad.KeypadConstants.AkParam;
import com.github.zafarkhaja.semver.Version;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

public class Keypad extends AAEDevice implements KeypadConnection.Listener, FirmwareUpdateErrorHandler {

    private static final Logger LOG = LoggerFactory.getLogger(Keypad.class);

    public static final String EXTRAS_KEY = "com.brabefen.luna.keypad_extras_key";

    /**
     * JSON keys read from the answers that pending-command callbacks receive: command is compared
     * with the AkParam ordinal of the request, and slot with the requested fingerprint slot.
     */
    private static final String KEYPAD_PARSE_PACKET_COMMAND = "command";
    private static final String KEYPAD_PARSE_PACKET_SLOT = "slot";
    private static final String KEYPAD_PARSE_PACKET_FIRMWARE_VERSION = "firmware_version";

    public static final byte OFFLINE_KEY_SLOT = -1;

    private String id;
    public String lockID;
    /**
     * Filled from server data, from the getKeypadInfo refresh, and from the device's KeypadInfo
     * each time a connection opens; checkForFirmwareUpdates compares it with the server's latest
     * version.
     */
    private String currentFirmwareVersion;
    private String serialNumber;
    private String macAddress;
    /**
     * Kept as a string exactly as received; getBattery shows the unknown string resource while it
     * is null.
     */
    private String batteryLevel;
    /**
     * Epoch milliseconds; stays 0 when the source data has no creation time.
     */
    private long createdAt = 0;
    /**
     * Created on the first connection request and kept until a close method clears it, because
     * releaseConnection must receive the same object that getConnection was given; non-null means
     * a connection was requested. Transient, like the other runtime Bluetooth fields, so Gson and
     * Java serialization skip it.
     */
    private transient BrabeFenBluetoothManager.GetConnectionCallback getConnectionCallback;
    /**
     * The OTA v2 counterpart of getConnectionCallback; it is also handed to the firmware update
     * task in startOta.
     */
    private transient BrabeFenBluetoothManager.GetConnectionCallback getOtaConnectionCallback;
    /**
     * Set only by a successful connection callback and cleared by the close methods;
     * hasOpenBLConnection, and through it every command that needs the device, tests this for
     * null.
     */
    private transient KeypadConnection bluetoothConnection;
    /**
     * Last state reported through onKeypadStateChanged; null until the first event arrives.
     */
    private transient KeypadConstants.AkState keypadState;
    /**
     * Emitter of the setup Single still waiting for an answer; onKeypadStateChanged resolves it
     * with true on AK_STATE_SETUP_COMPLETE or false on AK_STATE_ERROR and then clears it.
     */
    private transient SingleEmitter<Boolean> lockSetupSubscriber;
    private transient KeypadConstants.AkOtaState otaState;
    /**
     * Last progress value reported by either OTA path, where 1.0 means done.
     */
    private transient float otaProgress;
    /**
     * Emitter of the Flowable returned by installFirmware. The OTA v1 listener callbacks, the OTA
     * v2 ProgressListener and every install error path write to it, so a second install started
     * before the first ends replaces it.
     */
    private transient FlowableEmitter<Float> otaProgressSubscriber;
    /**
     * Only the latest subscriber to openOtaConnection is kept here, and the callback answers that
     * one.
     */
    private transient FlowableEmitter<Keypad> otaConnectionSubscriber;

    /**
     * isOtaV2 compares this with OTA_VERSION_TWO; it starts at 1.
     */
    private int otaVersion = 1;
    private final int OTA_VERSION_ONE = 1;
    public static final int OTA_VERSION_TWO = 2;

    /**
     * Delay passed to runLaterOnMainThread before each OTA v2 progress value is forwarded.
     */
    private final int PROGRESS_DELAY = 100;

    // Store this value because it does not come back with the Keypad Info request.
    private String pendingFirmwareVersion;

    /**
     * Device type string sent with the capabilities request in startFirmwareInstall.
     */
    public static final String KEYPAD_DEVICE_TYPE="keypad";

    /**
     * Set while a fingerprint registration awaits its answer, so that a keypad AK_STATE_ERROR can
     * fail it; cleared once an answer arrives or the send fails.
     */
    private transient SingleEmitter<String> pandoraFingerprintSubscriber;
    /**
     * Disposed at the start of every subscribeForPandoraFingerprintRegistration call, so at most
     * one registration subscription is live.
     */
    private transient Disposable pandoraRegistrationDisposable;
    /** The callers waiting on the pending connection; each is told how it ended. */
    private transient java.util.List<FlowableEmitter<Keypad>> waitingForConnection;

    /**
     * Both start as empty CompositeDisposables so that ProgressListener.onDone can dispose them
     * even when no install has replaced them yet.
     */
    private Disposable firmwareUpdateDisposable = new CompositeDisposable();
    private Disposable otaConnectionDisposable = new CompositeDisposable();

    /**
     * Non-null once the OTA v2 connection is open; hasOpenOtaV2Connection and
     * hasAuthorizedOtaConnection test it.
     */
    private transient KeypadBluetoothAgent bluetoothOtaV2agent;
    /**
     * Fixed for the life of the instance and returned by both connection callbacks, so the main
     * and the OTA requests of one keypad report the same id to the manager.
     */
    private final String connectUuid = UUID.randomUUID().toString();
    /**
     * A single listener reused by every OTA v2 update task this keypad starts.
     */
    private final ProgressListener otaV2ProgressListener = new ProgressListener();
    /**
     * Error from the last failed OTA connection; it stays readable through the getter until
     * clearOtaV2ConnectionErrorError resets it.
     */
    private transient BrabeFenBluetoothManager.GetConnectionError otaV2ConnectionError;

    /**
     * Values sent to the keypad for boolean parameters.
     */
    private final int ENABLED_INT = 1;
    private final int DISABLED_INT = 0;

    //FOR TESTING PURPOSES ONLY!
    private static final boolean FORCE_FIRMWARE_UPDATE = false;

    /**
     * Leaves every field at its default: the strings null and createdAt 0.
     */
    public Keypad() {
        super();
    }

    public Keypad(String keypadID) {
        super();

        this.id = keypadID;
    }

    /**
     * The only constructor that sets macAddress; the JSON constructor does not read a MAC.
     */
    public Keypad(KeypadData keypadData) {
        super();

        this.id = keypadData.getKeypadID();
        this.lockID = keypadData.getLockID();
        this.currentFirmwareVersion = keypadData.getFirmwareVersion();
        this.serialNumber = keypadData.getSerialNumber();
        this.macAddress = keypadData.getMacAddress();
        this.batteryLevel = keypadData.getBatteryLevel();
        this.createdAt = keypadData.getCreatedAt();
    }

    /**
     * Each field is read only when its key is present, so a missing key leaves null or 0. A key
     * present with a JSON null value makes getAsString throw, and createdAt must be an ISO-8601
     * string, which parseMillis turns into epoch milliseconds or rejects with
     * IllegalArgumentException.
     */
    public Keypad(JsonObject jsonObject) {
        super();

        if(jsonObject.has("_id")) {
            this.id = jsonObject.get("_id").getAsString();
        }

        if(jsonObject.has("serialNumber")) {
            this.serialNumber = jsonObject.get("serialNumber").getAsString();
        }

        if(jsonObject.has("lockID")) {
            this.lockID = jsonObject.get("lockID").getAsString();
        }

        if(jsonObject.has("currentFirmwareVersion")) {
            this.currentFirmwareVersion = jsonObject.get("currentFirmwareVersion").getAsString();
        }

        if(jsonObject.has("batteryLevel")) {
            this.batteryLevel = jsonObject.get("batteryLevel").getAsString();
        }

        if(jsonObject.has("createdAt")) {
            this.createdAt = ISODateTimeFormat.dateTimeParser().parseMillis(jsonObject.get("createdAt").getAsString());
        }
    }


    /**
     * Returns null when no stored row exists for the id.
     */
    @Nullable
    public static Keypad getFromDB(String keypadId) {
        KeypadData keypadData = KeypadData.fromDB(keypadId);

        if (keypadData != null) {
            return new Keypad(keypadData);
        }

        return null;
    }

    /**
     * Wraps the raw battery string, or the unknown resource when none is known.
     */
    public ResOrString getBattery() {
        if (batteryLevel != null) {
            return new ResOrString(batteryLevel);
        }

        return new ResOrString(R.string.unknown);
    }

    public long getCreatedAt() { return this.createdAt; }

    /**
     * Converts createdAt in the default time zone; a createdAt of 0 gives the epoch start.
     */
    public DateTime getCreatedAtDateTime() {
       return new DateTime(this.createdAt);
    }

    @Override
    public AAEDeviceType getDeviceType() {
        return AAEDeviceType.KEYPAD;
    }

    public KeypadConstants.AkState getKeypadState() {
        return keypadState;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getSerial() {
        return serialNumber;
    }

    @Override
    public void setID(String id) {
        this.id = id;
    }

    @Override
    public void setSerial(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Keypads carry no name here: the getter returns an empty string and setName ignores its
     * argument.
     */
    @Override
    public String getName() {
        return "";
    }

    @Override
    public void setName(String name) {

    }

    /**
     * Also written by checkForFirmwareUpdates; OTA v2 uses it in the firmware file name and passes
     * it to the update task.
     */
    public void setPendingFirmwareVersion(String pendingFirmwareVersion) {
        this.pendingFirmwareVersion = pendingFirmwareVersion;
    }

    public String getPendingFirmwareVersion() {
        return this.pendingFirmwareVersion;
    }

    public void setCurrentFirmwareVersion(String currentFirmwareVersion) {
        this.currentFirmwareVersion = currentFirmwareVersion;
    }

    /**
     * Refreshes serial and firmware version from the API and emits this same instance. On any API
     * error it logs and emits this unchanged, so the Single does not fail because of the request.
     */
    public Single<Keypad> getKeypadInfo() {

        // Refresh serial number and firmware version from the API
        return BrabeFenAPIClient.getKeypadInfo(this).map(keypadInfoResponse -> {
            this.serialNumber = keypadInfoResponse.serialNumber;
            this.currentFirmwareVersion = keypadInfoResponse.currentFirmwareVersion;

            return this;
        }).doOnError(throwable -> LOG.warn("Failed to update keypad info, returning cached data.", throwable)).onErrorReturn(throwable -> this);
    }

    public String getMAC() {
        return this.macAddress;
    }

    /**
     * Does nothing when no connection was requested. Otherwise it hands the saved callback back to
     * the manager and clears both fields, so the next openBLConnection builds a new callback and a
     * new connection.
     */
    public void closeBLConnection() {
        if (getConnectionCallback != null) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(this.serialNumber, getConnectionCallback);

            bluetoothConnection = null;
            getConnectionCallback = null;
        }
    }

    /**
     * Releases the OTA v2 connection the same way. otaV2ConnectionError is not touched here.
     */
    public void closeOtaV2Connection() {
        if (getOtaConnectionCallback != null) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(this.serialNumber, getOtaConnectionCallback);

            bluetoothOtaV2agent = null;
            getOtaConnectionCallback = null;
        }
    }

    public void clearOtaV2ConnectionErrorError() {
        otaV2ConnectionError = null;
    }

    @Nullable
    public BrabeFenBluetoothManager.GetConnectionError getOtaV2ConnectionErrorError() {
        return otaV2ConnectionError;
    }

    /**
     * Same as closeBLConnection, except that it passes 0 as the third releaseConnection argument.
     */
    public void closeBLConnectionForNow() {
        if (getConnectionCallback != null) {
            BrabeFenBluetoothManager.getInstance().releaseConnection(this.serialNumber, getConnectionCallback, 0);

            bluetoothConnection = null;
            getConnectionCallback = null;
        }
    }

    /**
     * Emits this keypad once the connection is ready, or at once when one is already open. The
     * handshake key is fetched from the API only when the cached KeypadInfo lacks it, and the
     * result is cached so later calls skip the request.
     */
    public Flowable<Keypad> openBLConnection() {
        if (this.hasOpenBLConnection()) {
            return Flowable.just(this);
        }

        // Looks up by serial number; a new KeypadInfo holding only the serial is built when the
        // cache has none.
        KeypadInfo keypadInfo = PeripheralInfoCache.getInstance().getKeypadInfo(serialNumber);
        if (keypadInfo == null) {
            LOG.debug("KeypadInfo is null, creating it.");
            keypadInfo = new KeypadInfo(serialNumber);
        }

        final Flowable<KeypadInfo> keypadInfoSingle;
        if (keypadInfo.getHandshakeKey() == null) {
            LOG.debug("Keypad Info is missing the handshake key, retrieving it.");

            final KeypadInfo finalKeypadInfo = keypadInfo;
            keypadInfoSingle = BrabeFenAPIClient.getKeypadHandshakeKeys(this)
                    .map(keypadHandshakeKeysResponse -> {
                        // attach the client handshake key
                        finalKeypadInfo.setHandshakeKey(new Lock.Key(keypadHandshakeKeysResponse.clientHandshakeKey).handshakeKey());

                        return finalKeypadInfo;
                    })
                    .toFlowable();
        } else {
            LOG.debug("KeypadInfo in PeripheralInfoCache has complete information.");
            keypadInfoSingle = Flowable.just(keypadInfo);
        }

        // The upstream emits one KeypadInfo, so exactly one inner Flowable is created. Stashing it
        // first makes the handshake key available to the manager and to later opens.
        return keypadInfoSingle.switchMap((Function<KeypadInfo, Publisher<Keypad>>) keypadInfo1 -> {
            // stash keypad info
            PeripheralInfoCache.getInstance().putPeripheralInfo(keypadInfo1);

            // Every subscriber adds its emitter to the waiting list before getConnection is
            // called, so the callback can answer it. The list is copy-on-write, so removing
            // entries while the loop below walks its snapshot does not throw
            // ConcurrentModificationException.
            return Flowable.create((FlowableOnSubscribe<Keypad>) subscriber -> {
                if (waitingForConnection == null) waitingForConnection = new java.util.concurrent.CopyOnWriteArrayList<>();
                waitingForConnection.add(subscriber);

                // The callback is created once and reused, because releaseConnection must receive
                // the same object that getConnection was given. It answers every caller that
                // waited on the connection, not only the first.
                if(getConnectionCallback == null) {
                    getConnectionCallback = new BrabeFenBluetoothManager.GetConnectionCallback() {

                        @Override
                        public void onGetConnectionFinished(BrabeFenBluetoothManager.GenericBluetoothConnection connection, BrabeFenBluetoothManager.GetConnectionError error) {
                            LOG.debug("Get Connection for {} finished. Connection = {}, error = {}", Keypad.this, connection, error);
                            if (error == null) {
                                // On success this keypad registers itself as listener, so state,
                                // OTA state and progress events reach the overrides below. The
                                // firmware version is then taken from the device.
                                bluetoothConnection = (KeypadConnection)connection;
                                bluetoothConnection.addListener(Keypad.this);
                                currentFirmwareVersion = bluetoothConnection.getKeypadInfo().getFirmwareVersion();
                            }
                            // Each waiter is removed before it is answered, so a later callback
                            // does not answer it again; on error every waiter gets a
                            // BluetoothException built from the error.
                            for (FlowableEmitter<Keypad> waiting : waitingForConnection) {
                                waitingForConnection.remove(waiting);
                                if (error != null) {
                                    waiting.onError(new BluetoothException(error.toString()));
                                } else {
                                    waiting.onNext(Keypad.this);
                                    waiting.onComplete();
                                }
                            }
                        }

                        @Override
                        public String onGetConnectionId() {
                            return connectUuid;
                        }
                    };
                }

                // Called on every subscription with the same callback and id, even while an
                // earlier request is still pending.
                BrabeFenBluetoothManager.getInstance().getConnection(serialNumber, BrabeFenBluetoothManager.ConnectionOptions.KEYPAD, getConnectionCallback);
            }, BackpressureStrategy.BUFFER);
        }) ;
    }

    /**
     * Opens the separate OTA v2 connection without any handshake-key lookup, and emits this keypad
     * once the manager returns the agent.
     */
    public Flowable<Keypad> openOtaConnection() {
        if (this.hasOpenOtaV2Connection()) {
            return Flowable.just(this);
        }

        return Flowable.create((FlowableOnSubscribe<Keypad>) subscriber -> {
            otaConnectionSubscriber = subscriber;
            if(getOtaConnectionCallback == null) {
                getOtaConnectionCallback = new BrabeFenBluetoothManager.GetConnectionCallback() {

                    @Override
                    public void onGetConnectionFinished(BrabeFenBluetoothManager.GenericBluetoothConnection connection, BrabeFenBluetoothManager.GetConnectionError error) {
                        LOG.debug("Get Connection for {} finished. Connection = {}, error = {}", Keypad.this, connection, error);
                        if (error != null) {
                            // The error is stored for getOtaV2ConnectionErrorError before the
                            // stream fails, so callers can inspect it afterwards.
                            otaV2ConnectionError = error;
                            otaConnectionSubscriber.onError(new BluetoothException(error.toString()));
                        } else {
                            bluetoothOtaV2agent = (KeypadBluetoothAgent)connection;
                            otaConnectionSubscriber.onNext(Keypad.this);
                            otaConnectionSubscriber.onComplete();
                        }
                    }

                    @Override
                    public String onGetConnectionId() {
                        return connectUuid;
                    }
                };
            }

            BrabeFenBluetoothManager.getInstance().getConnection(this.serialNumber, BrabeFenBluetoothManager.ConnectionOptions.KEYPAD_OTA_V2, getOtaConnectionCallback);
        }, BackpressureStrategy.LATEST);
    }

    public String getFirmwareVersion() {
        return this.currentFirmwareVersion;
    }

    @Override
    public String toString() {
        return this.id + " (" + this.serialNumber + ")";
    }

    public boolean hasOpenBLConnection() {
        return (bluetoothConnection != null);
    }

    public boolean hasOpenOtaV2Connection() {
        return (bluetoothOtaV2agent != null);
    }

    /**
     * True only when the agent exists and its connection state is Authorized_ReadyToSend; an open
     * agent in any other state gives false.
     */
    public boolean hasAuthorizedOtaConnection() {
        return (bluetoothOtaV2agent != null &&
                bluetoothOtaV2agent.getConnection().getState() == ConnectionState.Authorized_ReadyToSend);
    }

    public boolean isOtaV2() {
        return this.otaVersion == OTA_VERSION_TWO;
    }

    /**
     * The volume is passed through unchecked; its valid range is the keypad's own.
     */
    public Single<Boolean> setAudioVolume(int volume) {
        return this.setParams(AkParam.AK_AUDIO_VOLUME,volume);
    }

    public Single<Boolean> setLedBrightness(int brightness) {
        return this.setParams(AkParam.AK_LED_BRIGHTNESS,brightness);
    }

    /**
     * Sent as the AK_FACTORY_RESET parameter with value 1.
     */
    public Single<Boolean> factoryReset() {
        return this.setParams(AkParam.AK_FACTORY_RESET,ENABLED_INT);
    }

    /**
     * Maps true to 1 and false to 0; a null Boolean throws NullPointerException on unboxing.
     */
    public Single<Boolean> setDoorbellEnabled(Boolean enable) {
        int value;
        if (enable) {
            value = ENABLED_INT;
        } else {
            value = DISABLED_INT;
        }

        return this.setParams(AkParam.AK_DOORBELL_ENABLE, value);
    }

    public Single<Boolean> setAdaptiveBrightnessEnabled(Boolean enable) {
        int value;
        if (enable) {
            value = ENABLED_INT;
        } else {
            value = DISABLED_INT;
        }

        return this.setParams(AkParam.AK_ALS_ENABLE, value);
    }

    /**
     * Resolves true as soon as the pending-command callback reports no throwable; the answer JSON
     * is not inspected. A BluetoothException from the send, or the callback's throwable, fails the
     * Single. It needs an open connection.
     */
    private Single<Boolean> setParams(AkParam param, int value) {
        LOG.debug("Keypad setParams: {}, value: {}", param, value);
        return  Single.create(emitter -> {
            try {
                KeypadPendingCommand pendingCommand = new KeypadPendingCommand(param, (jsonObject, throwable) -> {
                    if (throwable != null) {
                        LOG.error("Error set Pandora parameters: {}", throwable.getMessage());
                        emitter.onError(throwable);
                    } else {
                        LOG.debug("Set Pandora {} parameters success", param);
                        emitter.onSuccess(true);
                    }
                });

                this.bluetoothConnection.processParameters(pendingCommand, value);

            } catch (BluetoothException e) {
                LOG.error("Error during Keypad settings.", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Emits the keyCode only when the answer's command equals the AK_FINGERPRINT_REGISTER ordinal
     * and its slot equals the requested one. For slot 3, an answer with slot 3 yields its keyCode,
     * while one with slot 4 fails with KeypadStateError.
     */
    public Single<String> registerPandoraFingerprint(int slot, long timeStamp) {
        LOG.debug("Keypad setPandoraFingerprint with slot: {}, timeStamp: {}", slot, timeStamp);
        return Single.create(emitter -> {
            // Stored before the send, so an AK_STATE_ERROR arriving meanwhile fails this Single
            // through onKeypadStateChanged.
            this.pandoraFingerprintSubscriber = emitter;
            try {
                KeypadPendingCommand pendingCommand = new KeypadPendingCommand(AkParam.AK_FINGERPRINT_REGISTER, (jsonObject, throwable) -> {
                    if (throwable != null) {
                        LOG.error("Error set Pandora fingerprint: {}", throwable.getMessage());
                        emitter.onError(throwable);
                    } else {
                        try {
                            // getLong and getString throw JSONException when a key is missing or
                            // not convertible; the catch below turns that into an error.
                            long broadcastCommand = jsonObject.getLong(KEYPAD_PARSE_PACKET_COMMAND);
                            long broadcastSlot = jsonObject.getLong(KEYPAD_PARSE_PACKET_SLOT);
                            if (broadcastCommand == AkParam.AK_FINGERPRINT_REGISTER.ordinal() && broadcastSlot == slot) {
                                String keyCode = jsonObject.getString("keyCode");
                                emitter.onSuccess(keyCode);
                            } else {
                                emitter.onError(new FingerprintException.KeypadStateError("register pandora fingerprint response packet error"));
                            }
                        } catch (JSONException ex) {
                            LOG.error("setPandoraFingerprintParams: parse packet error {}", ex.getMessage());
                            emitter.onError(ex);
                        }
                    }
                    // Cleared after any answer, whether the outcome was success or failure.
                    this.pandoraFingerprintSubscriber = null;
                });

                this.bluetoothConnection.setPandoraFingerprintParams(pendingCommand, slot, timeStamp);
            } catch (BluetoothException e) {
                LOG.error("Error during register fingerprint.", e);
                emitter.onError(e);
                this.pandoraFingerprintSubscriber = null;
            }
        });
    }

    /**
     * Succeeds only when the answer's command matches AK_FINGERPRINT_REMOVE and its slot matches.
     * Unlike registration, no emitter is stored, so keypad state errors do not fail it.
     */
    public Single<Boolean> unregisterPandoraFingerprint(int slot) {
        LOG.debug("Keypad unregisterPandoraFingerprint with slot: {}", slot);
        return Single.create(emitter -> {
            try {
                KeypadPendingCommand pendingCommand = new KeypadPendingCommand(AkParam.AK_FINGERPRINT_REMOVE,
                        (jsonObject, throwable) -> {
                            if (throwable != null) {
                                LOG.error("Error unregister Pandora fingerprint: {}", throwable.getMessage());
                                emitter.onError(throwable);
                            } else {
                                try {
                                    long broadcastCommand = jsonObject.getLong(KEYPAD_PARSE_PACKET_COMMAND);
                                    long broadcastSlot = jsonObject.getLong(KEYPAD_PARSE_PACKET_SLOT);
                                    if (broadcastCommand == AkParam.AK_FINGERPRINT_REMOVE.ordinal() && broadcastSlot == slot) {
                                        emitter.onSuccess(true);
                                    } else {
                                        emitter.onError(new Exception("unregister pandora fingerprint response packet error"));
                                    }
                                } catch (JSONException ex) {
                                    LOG.error("unregisterPandoraFingerprintParams: parse packet error {}", ex.getMessage());
                                    emitter.onError(ex);
                                }
                            }
                        });

                this.bluetoothConnection.unregisterPandoraFingerprintParams(pendingCommand, slot);
            } catch (BluetoothException e) {
                LOG.error("Error during unregister fingerprint.", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Lets a caller that abandons a registration stop later keypad state errors from reaching its
     * emitter.
     */
    public void resetPandoraFingerprintSubscriber() {
        this.pandoraFingerprintSubscriber = null;
    }

    /** Told whether the keypad link for fingerprint registration came up, with the keypad's JSON answer. */
    public interface PandoraFingerprintRegistrationCallback {
        void onResult(boolean isCompleted, @Nullable byte[] payloadData);
    }

    /**
     * With enable, opens the keypad link for fingerprint registration and answers once: completed
     * with a JSON payload whose "success" is 1 when the link is open, 0 when not; not completed on
     * a connection error. Without enable, an open subscription is dropped.
     */
    public void subscribeForPandoraFingerprintRegistration(boolean enable, @NonNull PandoraFingerprintRegistrationCallback callback) {
        // Disposing the previous subscription first keeps an older call's callback from firing
        // after this one.
        if (pandoraRegistrationDisposable != null) {
            pandoraRegistrationDisposable.dispose();
            pandoraRegistrationDisposable = null;
        }
        if (!enable) {
            return;
        }
        // firstOrError takes the first keypad emitted once the connection is up. Any connection
        // error, or completion without a value, reaches the error branch and reports not
        // completed. On success the payload is {"success":1} encoded as UTF-8 bytes, because the
        // connection is open at that point.
        pandoraRegistrationDisposable = openBLConnection().firstOrError().subscribe(keypad -> {
            JSONObject payload = new JSONObject().put("success", keypad.hasOpenBLConnection() ? 1 : 0);
            callback.onResult(true, payload.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }, throwable -> {
            LOG.error("Error opening the keypad link for fingerprint registration", throwable);
            callback.onResult(false, null);
        });
    }

    /**
     * Reads the firmware_version property from the keypad's answer to AK_GET_FW_VERSION.
     */
    public Single<String> getFirmwareVersionFromDevice() {
        return getDeviceParameter(AkParam.AK_GET_FW_VERSION, "firmware_version");
    }

    /**
     * Sends akParam with value 1 and emits the named property from the answer. It fails when the
     * callback reports a throwable, when the JSON is null, when the command ordinal differs from
     * akParam, or when a key is missing.
     */
    private Single<String> getDeviceParameter(AkParam akParam, final String property) {
        LOG.debug("Keypad getDeviceParameter: {}, property: {}", akParam, property);
        return Single.create(emitter -> {
            try {
                KeypadPendingCommand pendingCommand = new KeypadPendingCommand(akParam,
                        (jsonObject, throwable) -> {
                            if (throwable != null) {
                                LOG.error("Error get keypad parameters: {}", throwable.getMessage());
                                emitter.onError(throwable);
                            } else {
                                if (jsonObject == null) {
                                    LOG.error("Get keypad {} parameters json is null", akParam);
                                    Exception e = new Exception("get keypad parameter response packet error." + "json is null");
                                    emitter.onError(e);
                                } else {
                                    try {
                                        LOG.debug("Get keypad {} parameters success", akParam);
                                        long command = jsonObject.getLong(KEYPAD_PARSE_PACKET_COMMAND);
                                        if (command == akParam.ordinal()) {
                                            String value = jsonObject.getString(property);
                                            LOG.debug("property: {} value: {}", property, value);
                                            emitter.onSuccess(value);
                                        } else {
                                            Exception e = new Exception("get keypad parameter response packet error.");
                                            emitter.onError(e);
                                        }
                                    } catch (JSONException ex) {
                                        LOG.error("getDeviceParameter: parse packet error {}", ex.getMessage());
                                        emitter.onError(ex);
                                    }
                                }
                            }
                        });
                this.bluetoothConnection.processParameters(pendingCommand, 1);
            } catch (BluetoothException e) {
                LOG.error("Error during keypad processParameters", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * Needs the main connection even when the OTA v2 path will be used. The emitter is saved as
     * otaProgressSubscriber and the binary is downloaded; progress, completion and most errors
     * later arrive through the listener callbacks rather than through this method.
     */
    public Flowable<Float> installFirmware(ManagedKeypadOtaConnection managedKeypadOtaConnection) {
        if (!this.hasOpenBLConnection()) {
            return Flowable.error(new IllegalStateException("A bluetooth connection is required to install a firmware update."));
        }


        return Flowable.create(emitter -> {
            this.otaProgressSubscriber = emitter;

            Single<ResponseBody> firmwareBinaryResponse = getFirmwareBinary();

            firmwareBinaryResponse.observeOn(AndroidSchedulers.mainThread())
                    .subscribe((responseBody) -> {
                        // A null body or a failed read leaves this empty, which ends in the Empty
                        // asset error with code 1001.
                        byte[] firmwareBin = new byte[0];

                        if (responseBody != null) {
                            try {
                                firmwareBin = responseBody.bytes();
                            } catch (IOException e) {
                                LOG.error("Error with firmware binary: ", e);
                            }
                        }

                        LOG.debug("Download firmware for keypad. Size = {} bytes", responseBody.contentLength());

                        if (firmwareBin.length == 0) {
                            LOG.warn("Firmware update file is empty. Throwing an error");
                            emitter.onError(new FirmwareUpdateException("Empty asset", 1001));
                        } else if (!AppFeaturesModel.isPandoraOtaEnabled()) {
                            try {
                                LOG.debug("Initializing firmware install");
                                bluetoothConnection.startFirmwareInstall(firmwareBin);
                            } catch (BluetoothMessagingException ex) {
                                LOG.error("An error occurred while installing the new firmware on {}", BrabeFenUtils.idLogHash(id), ex);
                                emitter.onError(ex);
                            }
                        } else {
                            this.startFirmwareInstall(firmwareBin, managedKeypadOtaConnection);
                        }

                    }, error -> {
                        LOG.error("An error occurred while downloading or installing the new firmware on {}.", BrabeFenUtils.idLogHash(id), error);
                        emitter.onError(error);
                    });
        }, BackpressureStrategy.BUFFER);
    }

    private Single<ResponseBody> getFirmwareBinary() {
        return BrabeFenAPIClient.getKeypadFirmwareAsset(this);
    }

    /**
     * Asks the capabilities API with only the device type and serial number, derives the OTA
     * version and MTU support from the answer, and starts the install. An API error fails the
     * progress stream; the disposable is disposed when OTA v2 finishes.
     */
    private void startFirmwareInstall(byte[] firmwareBin, ManagedKeypadOtaConnection managedKeypadOtaConnection) throws HttpException {
        LOG.debug("Initializing firmware install");

        CapabilitiesInput capabilitiesInput = new CapabilitiesInput(
                KEYPAD_DEVICE_TYPE,
                null,
                this.serialNumber,
                null,
                null,
                null,
                null,
                null,
                null
        );

        firmwareUpdateDisposable = BrabeFenAPIClient
                .getDeviceCapabilities(capabilitiesInput)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(this::getOtaVersionAndMtuExchangeSupport)
                .subscribe(pair -> {
                    this.startOta(pair.first, pair.second, firmwareBin, managedKeypadOtaConnection);
                }, error -> {
                    LOG.error("An error occurred while installing the new firmware on {}", BrabeFenUtils.idLogHash(id), error);
                    otaProgressSubscriber.onError(error);
                });
    }

    /**
     * Defaults to version 1 without MTU exchange when the response, its keypad section or a field
     * is null. For example, otaVersion 2 with MTU support true gives (2, true), while a missing
     * keypad section gives (1, false). MTU support counts only when the Boolean is exactly true.
     */
    private Pair<Integer, Boolean> getOtaVersionAndMtuExchangeSupport(DeviceCapabilitiesResponse deviceCapabilitiesResponse) {
        int otaVersion = OTA_VERSION_ONE;
        boolean supportsBluetoothMTUExchange = false;

        if (deviceCapabilitiesResponse != null && deviceCapabilitiesResponse.getKeypad() != null) {
            KeypadCapabilitiesResponse keypadCapabilities = deviceCapabilitiesResponse.getKeypad();

            if (keypadCapabilities.getOtaVersion() != null) {
                otaVersion = keypadCapabilities.getOtaVersion();
            }

            if (keypadCapabilities.getSupportsBluetoothMTUExchange() != null
            && keypadCapabilities.getSupportsBluetoothMTUExchange().equals(true)) {
                supportsBluetoothMTUExchange = true;
            }
        }

        return Pair.create(otaVersion, supportsBluetoothMTUExchange);
    }

    private void startOta(int otaVersion, boolean supportsBluetoothMTUExchange, byte[] firmwareBin, ManagedKeypadOtaConnection managedKeypadOtaConnection) {
        LOG.debug("Start firmware update for version: {}", otaVersion);

        try {
            // Any version other than 2 (1, or an unknown 3) takes the v1 path. It is posted to the
            // main thread because the capabilities result is observed on Schedulers.io().
            if (otaVersion != OTA_VERSION_TWO) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    try {
                        bluetoothConnection.startFirmwareInstall(firmwareBin);
                    } catch (Exception e) {
                        LOG.error("An error occurred while installing the new firmware on {}", BrabeFenUtils.idLogHash(id), e);
                        otaProgressSubscriber.onError(e);
                    }
                });
            } else {
                // The managed connection is opened first; the binary is then written to private
                // storage. A pending version v gives the file Keypad-Firmware-v, and MODE_PRIVATE
                // replaces any existing file of that name.
                otaConnectionDisposable = managedKeypadOtaConnection.open(this)
                        .subscribe((keypad) -> {
                            // Write the new firmware file on the app's internal storage
                            final String filename = String.format("Keypad-Firmware-%s", pendingFirmwareVersion);
                            // getFileStreamPath and openFileOutput resolve the same name in the
                            // same directory, so file points at what is being written.
                            final File file = Luna.getApp().getFileStreamPath(filename);
                            final FileOutputStream fileOutputStream = Luna.getApp().openFileOutput(filename, Context.MODE_PRIVATE);
                            final BufferedSink sink = Okio.buffer(Okio.sink(fileOutputStream));

                            // The finally block closes the sink and then the stream even when the
                            // write fails. A write or close exception goes to the error consumer
                            // below, which fails the progress stream.
                            try {
                                sink.write(firmwareBin);
                                LOG.debug("After writing firmware file. size: {}", file.length());
                            } finally {
                                sink.close();
                                fileOutputStream.close();
                            }

                            // Built on the main connection; passing this as the error handler
                            // routes the task's failures into onFirmwareUpdateError.
                            final KeypadFirmwareUpdateTask keypadFirmwareUpdateTask = bluetoothConnection.getFirmwareUpdateTask(
                                    file,
                                    pendingFirmwareVersion,
                                    otaVersion,
                                    supportsBluetoothMTUExchange,
                                    getOtaConnectionCallback,
                                    this
                            );

                            keypadFirmwareUpdateTask.addListener(otaV2ProgressListener);

                            // The task runs off the main thread and reports through
                            // otaV2ProgressListener.
                            ThreadUtil.runNowInBackground(keypadFirmwareUpdateTask);
                        }, error -> {
                            LOG.error("An error occurred while installing the new firmware on {}", BrabeFenUtils.idLogHash(id), error);
                            otaProgressSubscriber.onError(error);
                        });
            }
        } catch (Exception e) {
            LOG.error("An error occurred while installing the new firmware on {}", BrabeFenUtils.idLogHash(id), e);
            otaProgressSubscriber.onError(e);
        }
    }

    /**
     * Caches the server's latest version as pendingFirmwareVersion, then reports whether an update
     * is wanted. The check is plain string inequality with the current version, so server 1.2
     * against current 1.2.0 counts as an update, as does any version when the current one is null.
     * toSingle(false) yields false when the server sends no version.
     */
    public Single<Boolean> checkForFirmwareUpdates() {

        return BrabeFenAPIClient.getKeypadFirmwareUpdateInfo(this)
                .map(serverVersion -> {
                    LOG.debug("Server indicates the latest version is {}. {} is running version {}", serverVersion, this, this.currentFirmwareVersion);
                    //Cache the server's response
                    this.pendingFirmwareVersion = serverVersion;

                    // When updates are disabled in prefs the answer is false, unless the force
                    // flag overrides both checks.
                    if (FORCE_FIRMWARE_UPDATE || !Prefs.getDisableFirmwareUpdates()) {
                        //Compare the target version with the current version.
                        return FORCE_FIRMWARE_UPDATE || !serverVersion.equals(this.currentFirmwareVersion);
                    } else {
                        return false;
                    }
                })
                .toSingle(false);

    }

    /**
     * Updated by onKeypadOtaProgress for v1 and by ProgressListener for v2.
     */
    public float getOtaProgress() {
        return otaProgress;
    }

    public KeypadConstants.AkOtaState getOtaState() {
        return this.otaState;
    }

    /**
     * Stores the new state and answers waiting emitters. Setup resolves on complete (true) or
     * error (false), and any other state leaves it pending. A fingerprint registration fails only
     * on AK_STATE_ERROR.
     */
    @Override
    public void onKeypadStateChanged(KeypadConstants.AkState oldState, KeypadConstants.AkState newState) {
        LOG.debug("Keypad State Changed. OldState={} NewState={}", oldState, newState);

        this.keypadState = newState;

        if (this.lockSetupSubscriber != null) {
            switch (newState) {
                case AK_STATE_SETUP_COMPLETE:
                    this.lockSetupSubscriber.onSuccess(true);
                    this.lockSetupSubscriber = null;
                    break;
                case AK_STATE_ERROR:
                    this.lockSetupSubscriber.onSuccess(false);
                    this.lockSetupSubscriber = null;
                    break;
            }
        }

        if (pandoraFingerprintSubscriber != null) {
            switch (newState) {
                case AK_STATE_ERROR:
                    pandoraFingerprintSubscriber.onError(new FingerprintException.KeypadStateError("keypad state error"));
                    pandoraFingerprintSubscriber = null;
                    break;
            }
        }
    }

    /**
     * AK_OTA_STATE_COMPLETED emits 1.0, completes the stream and clears the emitter.
     * AK_OTA_STATE_ABORT fails it with KeypadSetupException code 5. Other states are only stored.
     */
    @Override
    public void onKeypadOtaStateChanged(KeypadConstants.AkOtaState oldState, KeypadConstants.AkOtaState newState) {
        LOG.debug("Keypad OTA State Changed. OldState={} NewState={}", oldState, newState);

        this.otaState = newState;

        if (this.otaProgressSubscriber != null) {

            switch (newState) {
                case AK_OTA_STATE_COMPLETED:
                    this.otaProgressSubscriber.onNext(1.0f);
                    this.otaProgressSubscriber.onComplete();
                    this.otaProgressSubscriber = null;
                    break;

                case AK_OTA_STATE_ABORT:
                    String errorMsg = String.format("Keypad OTA state machine entered state %s", newState);
                    this.otaProgressSubscriber.onError(new MercurySetupActivity.KeypadSetupException(errorMsg, 5));
                    break;
            }
        }
    }

    /**
     * Only values below 1.0 are forwarded, so 0.5 goes out while 1.0 is left for the COMPLETED
     * state, which emits it once.
     */
    @Override
    public void onKeypadOtaProgress(float progress) {

        LOG.debug("Keypad OTA Progress:{}", progress);

        this.otaProgress = progress;

        if (this.otaProgressSubscriber != null) {
            if (progress < 1.0f) {
                this.otaProgressSubscriber.onNext(progress);
            }
        }
    }

    /**
     * Called by the OTA v2 update task; its error fails the progress stream.
     */
    @Override
    public void onFirmwareUpdateError(@NonNull Throwable e) {
        otaProgressSubscriber.onError(e);
    }

    /**
     * Needs the open connection; the Single is resolved later by onKeypadStateChanged. Firmware
     * below 1.82.0 cannot take parameter updates, so the map is emptied and setup runs without
     * them: 1.81.3 clears it, 1.82.0 keeps it. A version string that is not full semantic
     * versioning, such as 1.82, makes Version.valueOf throw, which fails the Single.
     */
    public Single<Boolean> setupWithLock(Lock lock, BrabeFenAPIClient.KeypadHandshakeKeysResponse serverKeys) {
        if (!this.hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("A bluetooth connection is required to setup a Keypad."));
        }
        return Single.create(emitter -> {
            this.lockSetupSubscriber = emitter;

            Lock.Key lockHandshakeKey = new Lock.Key(serverKeys.lockHandshakeKey);
            Lock.Key clientHandshakeKey = new Lock.Key(serverKeys.clientHandshakeKey);

            Map<AkParam, Integer> paramMap = serverKeys.getParameterMap();

            String firmwareVersion = bluetoothConnection.getKeypadInfo().getFirmwareVersion();
            Version clientVersion = Version.valueOf(firmwareVersion);
            Version minimumSemVer = Version.valueOf("1.82.0");

            if (clientVersion.lessThan(minimumSemVer)) {
                LOG.warn("Keypad firmware version {} does not support parameter updates. You need firmware version {} in order to update keypad parameters", firmwareVersion, minimumSemVer);
                paramMap.clear();
            }
            try {
                this.bluetoothConnection.startSetup(lock.getID(), lockHandshakeKey.handshakeKey(), clientHandshakeKey.handshakeKey(), paramMap);
            } catch (BluetoothMessagingException e) {
                LOG.error("Error during Keypad Setup with Lock.", e);
                this.lockSetupSubscriber.onError(e);
            }
        });
    }

    /**
     * Same setup flow with keys taken from the handshake response's getters, without the firmware
     * version check, so the parameter map is always sent.
     */
    public Single<Boolean> setupWithLockForPandora(Lock lock, KeypadHandshakeKeysResponse serverKeys) {
        if (!this.hasOpenBLConnection()) {
            return Single.error(new IllegalStateException("A bluetooth connection is required to setup a Keypad."));
        }
        return Single.create(emitter -> {
            this.lockSetupSubscriber = emitter;

            Lock.Key lockHandshakeKey = new Lock.Key(serverKeys.getLockHandshakeKey());
            Lock.Key clientHandshakeKey = new Lock.Key(serverKeys.getClientHandshakeKey());

            Map<AkParam, Integer> paramMap = serverKeys.getParameterMap();

            try {
                this.bluetoothConnection.startSetup(lock.getID(), lockHandshakeKey.handshakeKey(), clientHandshakeKey.handshakeKey(), paramMap);
            } catch (BluetoothMessagingException e) {
                LOG.error("Error during Keypad Setup with Lock.", e);
                this.lockSetupSubscriber.onError(e);
            }
        });
    }

    /**
     * Listener for the OTA v2 update task. Each event stores its progress at once, and the
     * emission is posted to the main thread after PROGRESS_DELAY. The posted check reads the field
     * when it runs, so it sends the latest value and skips when progress has reached 1.0 or onDone
     * has already cleared the emitter.
     */
    public class ProgressListener implements Progress.Listener {
        private ProgressListener() {}

        @Override
        public void onProgressEvent(Progress.Event event) {
            otaProgress = event.getProgress();

            ThreadUtil.runLaterOnMainThread(() -> {
                if (otaProgress >= 1.0f || otaProgressSubscriber == null) {
                    LOG.debug("Keypad OTA V2 onProgressEvent skipped. progress {}, subscriber: {}", otaProgress, otaProgressSubscriber);
                } else {
                    LOG.debug("Keypad OTA V2 progress: {}", otaProgress);
                    otaProgressSubscriber.onNext(otaProgress);
                }
            }, PROGRESS_DELAY);
        }

        /**
         * Emits the final 1.0 and completes the stream, then disposes the capabilities and
         * OTA-connection subscriptions started by startFirmwareInstall and startOta.
         */
        @Override
        public void onDone() {
            LOG.debug("Keypad OTA V2 Completed!");
            otaProgressSubscriber.onNext(1.0f);
            otaProgressSubscriber.onComplete();
            otaProgressSubscriber = null;
            firmwareUpdateDisposable.dispose();
            otaConnectionDisposable.dispose();
        }
    }
}
