/*
 * Runs one lock's operations and status display over two transports: a direct Bluetooth link to
 * the lock and a remote path through RemoteOperationManager. The OperationMode picks which
 * transport fetchStatus, performLockOperation and setUnitySettings use; in Seamless mode both run,
 * and a Bluetooth status that shows the phone is connected disposes the remote subscriptions,
 * while a Bluetooth error falls back to the bridge. User actions go from operateLock,
 * operateLockByState or sendLockAction to recordTimeAndSend, authenticateAndPerform and
 * performLockOperation, and end in sendBluetoothAction or sendBridgeOperation. Results come back
 * through callbacks that mostly end in updateLockState, which filters them and reports to the
 * LockOperationListener. All callbacks share the cached lockStatus, doorState, pendingAction,
 * operationInFlight and remoteFallbackRequired fields, and one Disposable per kind of
 * subscription, which is disposed before it is replaced.
 */
package com.brabefen.luna.ui.main.house.lock;

import static com.brabefen.luna.model.LockStatus.*;
import static com.brabefen.luna.utils.BrabeFenUtils.idLogHash;
import static com.brabefen.luna.utils.BrabeFenUtils.safeUnsubscribe;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.util.Pair;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.LockActionResult;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.ble2.BackgroundSyncTask;
import com.brabefen.luna.constants.DeviceType;
import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.dot.model.DotContent;
import com.brabefen.luna.dot.model.DotContentExtensionKt;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.Bridge.BridgeOperation;
import com.brabefen.luna.model.Bridge.Model;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.bridge.RemoteLockStatus;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunction;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionInfo;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequest;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionRequestData;
import com.brabefen.luna.model.settings.extendedFunction.ExtendedFunctionType;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;
import com.brabefen.luna.system.authentication.AuthenticationOperation;
import com.brabefen.luna.system.authentication.Authenticator;
import com.brabefen.luna.system.authentication.LockActionAuthCallbacks;
import com.brabefen.luna.system.authentication.LockActionAuthenticationHandlerKt;
import com.brabefen.luna.system.authentication.PendingAuthenticationOperation;
import com.brabefen.luna.system.lock.LockUsageMetrics;
import com.brabefen.luna.system.remote.RemoteOperationManager;
import com.brabefen.luna.system.remote.bridge.LunaBridgeController;
import com.brabefen.luna.system.remote.bridge.RemoteBridgeConnectionUpdated;
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository;
import com.brabefen.luna.ui.startup.StartAux;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.KtExtensionsKt;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.quabevan.error.BrabeFenOperationException;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.Instant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

public class SeamlessController {
    /**
     * Bluetooth statuses that isBluetoothError matches. In Seamless mode with no active remote
     * subscription, onBluetoothLockUpdate answers them by fetching status from the bridge.
     * CANCELED and UNKNOWN also appear in REMOTE_FAILURE_STATUSES.
     */
    public static final EnumSet<LockStatus> BLUETOOTH_ERROR_STATUSES = EnumSet.of(AMBIGUOUS_POSITION,
            FAILED_BLUETOOTH_OUT_OF_RANGE, FAILED_BLUETOOTH_ERROR, FAILED_BLUETOOTH_DISABLED, UNKNOWN, CANCELED);

    /**
     * Remote statuses that onRemoteStatus, in Seamless mode, treats as a failed remote operation:
     * it either reports the failure to the listener or schedules a retry of the pending action.
     */
    public static final EnumSet<LockStatus> REMOTE_FAILURE_STATUSES = EnumSet.of(CANCELED, UNKNOWN,
            FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE, FAILED_BRIDGE_ERROR_LOCK_COMMUNICATION_FAILURE,
            FAILED_BRIDGE_ERROR_LOCK_DISCONNECTED, FAILED_BRIDGE_ERROR_LOCK_FAILURE,
            FAILED_BRIDGE_ERROR_LOCK_JAMMED, FAILED_BRIDGE_ERROR_LOCK_LOW_BATTERY, FAILED_BRIDGE_ERROR_LOCK_OVERHEATED,
            FAILED_BRIDGE_ERROR_LOCK_POSITION_AMBIGUOUS, FAILED_BRIDGE_ERROR_LOCK_UNAVAILABLE);

    /**
     * Statuses that mean the phone has a working Bluetooth link to the lock. In Seamless mode,
     * performLockOperation and setUnitySettings choose Bluetooth only for these, and after the
     * first update updateLockState accepts a changed status only if it is in this set or is
     * FAILED_NOT_AUTHORIZED.
     */
    public static final EnumSet<LockStatus> CONNECTED_STATUSES = EnumSet.of(PENDING_UNLOCKED, PENDING_LOCKED, PENDING_UNLATCHED,
            UNLOCKING, UNLOCKED, LOCKED, LOCKING, UNLATCHED, UNLATCHING, PENDING_SECURE, SECUREING, SECURE, PASSAGEING,
            INTEGRATED_OTHER_SYSTEM, NO_MASTER_CODE, NEEDS_CALIBRATION, SHABBAT_MODE);

    /**
     * Equals 95,000 ms. Once more time than this has passed since remoteCommandSentAt, a remote
     * failure is reported rather than retried.
     */
    public static final long REMOTE_ERROR_WINDOW_MILLIS = TimeUnit.SECONDS.toMillis(95);
    /**
     * toSeconds on a seconds value returns it unchanged, so this is 5; it is paired with
     * TimeUnit.SECONDS when retryRemoteOperation is scheduled.
     */
    public static final long REMOTE_RETRY_DELAY_SECONDS = TimeUnit.SECONDS.toSeconds(5);
    /**
     * Last non-STATUS operation sent to the bridge. Sending the same operation again is ignored
     * until onRemoteCommandResult, onRemoteCommandFailure or disposeRemoteObservers clears this
     * field.
     */
    public Bridge.BridgeOperation lastBridgeOperation;

    public static final Logger LOGGER = LoggerFactory.getLogger(SeamlessController.class);

    @NonNull
    public final BrabeFenDateFormat dateFormat;
    @NonNull
    public final LockRepository lockRepository;

    @NonNull
    public final DualLockRepository dualLockRepository;

    @NonNull
    public final BridgeSettingRepository bridgeSettingRepository;

    @NonNull
    public final LockOperationListener lockOperationListener;

    @NonNull
    public final CrashlyticsHelper crashlyticsHelper;

    @NonNull
    public final Application application;

    /**
     * Not final: onLockUpdated replaces it with the refreshed lock info, and updateWithChosenLock
     * replaces it when the user picks another lock.
     */
    @NonNull
    public Lock lock;

    /**
     * A pending quick-tap request. The first settled status that updateLockState receives performs
     * it through operateLock if it has not expired, and the field is then cleared in either case.
     */
    @Nullable
    public DotContent dotContent;

    /**
     * Last known lock status.
     */
    public LockStatus lockStatus;

    /**
     * Last known door state.
     */
    public DoorState doorState;

    /**
     * Set by createPendingAuthentication when the user must authenticate or set up authentication,
     * so the action can be resumed later through getPendingAuthenticationOperation.
     */
    public PendingAuthenticationOperation pendingAuthentication;

    /**
     * While false, updateLockState accepts any status. Its first accepted call sets this to true,
     * after which the Seamless filter applies. resetState, setupInitialUi, updateWithChosenLock,
     * and resetConnection (outside Seamless mode) set it back to false; recordTimeAndSend also
     * reads it.
     */
    public boolean operationTimerStarted;

    /**
     * Indicates a pending operation (e.g. lock or unlock) not yet performed.
     */
    public boolean operationInFlight;
    /**
     * Set by updateOperationMode or setMode. updateOperationMode forces Seamless only when the
     * lock has remote capability; otherwise it keeps the current mode and turns null into
     * OnlyBluetooth.
     */
    public OperationMode operationMode;

    /**
     * Copied from the lock at the end of every onBluetoothConnected. When no connection was made,
     * disconnectBluetooth uses a non-null value here to tell a failed attempt from a user cancel.
     */
    public BrabeFenBluetoothManager.GetConnectionError bluetoothConnectionError;

    @NonNull
    public final Authenticator authenticator;

    public enum OperationMode {
        Seamless /* Lock is reached via Bluetooth and remote */,
        OnlyBridge /* Lock is reached only via remote */,
        OnlyBluetooth /* Lock is reached only via Bluetooth */
    }

    /**
     * Each subscription kind has its own field, so restarting one stream disposes only its
     * predecessor. The dispose* methods release them in groups: Bluetooth, remote, dual lock and
     * schedule.
     */
    public Disposable bluetoothOpenSubscription;
    public Disposable lockStateSubscription;
    public Disposable unitySettingsSubscription;
    public Disposable unitySettingsSetSubscription;
    public Disposable lockActionSubscription;
    public Disposable remoteStatusSubscription;
    public Disposable remoteCommandSubscription;
    public Disposable dualLockBridgeSubscription;
    public Disposable dualLockLinkSubscription;
    public Disposable scheduleSubscription;
    public Disposable remoteLightStatusSubscription;
    public Disposable remoteLightSetSubscription;

    /**
     * True from the first successful onBluetoothConnected until resetConnection. It stops the
     * connection metrics from being recorded twice for the same connection.
     */
    public boolean connectionEstablished;
    public boolean latchEnabled;
    /**
     * The LIGHT setting is requested after a Bluetooth connect or a remote status call only when
     * this is true and the current user owns the lock.
     */
    public boolean supportsLightToggle;
    @Nullable
    public Instant connectStartedAt;
    @Nullable
    public Instant connectedAt;
    /**
     * Millisecond durations of each successful Bluetooth connect. resetConnection does not clear
     * this list, so it grows over the controller's lifetime.
     */
    public final ArrayList<Long> connectionDurationsMillis;
    /**
     * Incremented by tap retries in OnlyBluetooth mode and cleared by resetConnection.
     * applyBluetoothState shows the repair flow only when a failure arrives while this is exactly
     * 1.
     */
    public int connectionRetries;
    public LockUsageMetrics usageMetrics;
    public LockAction pendingAction;
    /**
     * 0 means no remote command is being timed. It is set only while it is 0, so a retried command
     * keeps its first send time; clearOperationState sets it back to 0.
     */
    public long remoteCommandSentAt = 0;

    /**
     * Analytics event that collects attributes for one connection attempt. resetConnection
     * replaces it with a fresh event, so attributes never carry over between attempts.
     */
    public LunaEvent connectionEvent;

    /**
     * Set after a connection failure; the next operation reconnects first.
     */
    public boolean remoteFallbackRequired = false;

    /**
     * Written asynchronously by checkDualLockLinked's callbacks. It is false on error or on any
     * non-success result, and observerDualLockBridge reads it.
     */
    public boolean dualLockLinked = false;

    public void setUsageMetrics(LockUsageMetrics metrics) {
        usageMetrics = metrics;
    }

    @AssistedInject
    public SeamlessController(@NonNull BrabeFenDateFormat dateFormat,
                              @NonNull LockRepository lockRepository,
                              @NonNull DualLockRepository dualLockRepository,
                              @NonNull BridgeSettingRepository bridgeSettingRepository,
                              @NonNull Application app,
                              @NonNull CrashlyticsHelper crashlyticsHelper,
                              @Assisted @NonNull Lock lock,
                              @Assisted @NonNull LockOperationListener lockOperationListener,
                              @Assisted @Nullable DotContent dotContent) {
        this.dateFormat = dateFormat;
        this.lockRepository = lockRepository;
        this.dualLockRepository = dualLockRepository;
        this.bridgeSettingRepository = bridgeSettingRepository;
        this.application = app;
        this.crashlyticsHelper = crashlyticsHelper;
        this.lock = lock;
        this.lockOperationListener = lockOperationListener;
        this.dotContent = dotContent;

        // Must run before resetConnection, which reads operationMode to decide whether to clear
        // operationTimerStarted. Because operationMode starts as null, this always leaves a
        // non-null mode: Seamless with remote capability, OnlyBluetooth without it.
        updateOperationMode();

        operationTimerStarted = false;

        lockStatus = CONNECTING;
        doorState = DoorState.UNKNOWN;

        // resetConnection also creates a connectionEvent and clears the timing fields. The event
        // is created again just below, and the duration list, which resetConnection never touches,
        // is created after it.
        resetConnection();

        connectionDurationsMillis = new ArrayList<>();
        connectionEvent = new LunaEvent("UI Bluetooth Event");
        authenticator = new Authenticator(lock);

        // Only owners check the dual-lock link; for anyone else dualLockLinked stays false.
        if (lock.hasOwner(User.currentUser())) {
            checkDualLockLinked();
        }
    }

    /**
     * Error handler for openBluetoothConnection. It only logs, so a failed open sends no callback
     * to the listener.
     */
    public static void onConnectError(Throwable error) throws Exception {
        LOGGER.error("Error initializing bluetooth connection in SeamlessController", error);
    }

    /**
     * Wraps the action as a remote authentication operation, stamped with the lock ID and the
     * current time, so it can be resumed after the user authenticates.
     */
    public final void createPendingAuthentication(LockAction action) {
        AuthenticationOperation.RemoteOperation operation = new AuthenticationOperation.RemoteOperation(action);
        pendingAuthentication = new PendingAuthenticationOperation(lock.getID(), operation, System.currentTimeMillis());
    }

    public void clearPendingAuthentication() {
        pendingAuthentication = null;
    }

    /**
     * A null action returns before background sync is turned off. retryRemoteOperation can reach
     * this with a cleared pendingAction, and then nothing happens.
     */
    public final void authenticateAndPerform(@Nullable LockAction action) {
        if (action == null) {
            LOGGER.warn("No lock action provided, most likely we get correct state before retry remote action");
            return;
        }
        LOGGER.debug("Disabling Background task");
        // Background sync is off while authentication runs. The launch, prompt, failed and
        // not-required callbacks turn it back on.
        BackgroundSyncTask.setEnabled(false);
        LOGGER.debug("Calling authenticateLockAction");
        // Each of the four callbacks turns background sync back on. Only
        // onAuthenticationNotRequired performs the action, with hasAuthenticated true, so the
        // bridge path sends it directly. The two prompt callbacks save the action as
        // pendingAuthentication first.
        LockActionAuthenticationHandlerKt.authenticateLockAction(authenticator, action, new LockActionAuthCallbacks() {
            @Override
            public void onLaunchAuthIntent(@NonNull Intent intent) {
                createPendingAuthentication(action);
                lockOperationListener.startAuthenticationIntent(intent);
                LOGGER.debug("Enabling background task with user needs to Authenticate");
                BackgroundSyncTask.setEnabled(true);
            }

            @Override
            public void onShowAuthRequiredPrompt(@NonNull AuthenticationOperation authenticationOperation) {
                createPendingAuthentication(action);
                lockOperationListener.showAuthenticationRequiredPrompt(authenticationOperation);
                LOGGER.debug("Enabling background task after user has no authentication is setup.");
                BackgroundSyncTask.setEnabled(true);
            }

            @Override
            public void onAuthenticationFailed(@NonNull BrabeFenOperationException.OperationErrorCode operationErrorCode) {
                lockOperationListener.onAuthenticationFailed(operationErrorCode);
                BackgroundSyncTask.setEnabled(true);
            }

            @Override
            public void onAuthenticationNotRequired() {
                performLockOperation(action, true);
                LOGGER.debug("Enabling background task with authentication not required.");
                BackgroundSyncTask.setEnabled(true);
            }
        });
    }

    /**
     * Handler for processing a <code>RemoteLockStatus</code> that indicates the remote operation was unsuccessful.
     *
     * @param status the remote command response.
     */
    public final void onRemoteStatusFailed(RemoteLockStatus status) {
        // After reporting the failure, it requests a fresh STATUS so the display shows the lock's
        // real state and not the pending one.
        lockOperationListener.onRemoteOperationFailed(status.getLockState(), lock);
        sendBridgeOperation(Bridge.BridgeOperation.STATUS);
    }

    /**
     * Returns early when the user has no access, or in Seamless mode when the adapter exists but
     * is off, in which case the remote path alone provides status. Opens a new link only when none
     * is open, but always refreshes lock info and resubscribes to state updates.
     */
    public final void connectBluetooth() {
        if (lock != null && !lock.hasAccess(User.currentUser())) {
            LOGGER.warn("Skipping connection because we don't have access to the lock according to the rules");
            return;
        }

        if (operationMode == OperationMode.Seamless && BrabeFenBluetoothManager.getInstance().bluetoothAdapter != null && !BrabeFenBluetoothManager.getInstance().bluetoothAdapter.isEnabled())
            return;

        LOGGER.debug("[Circle.connection] {} Connecting...", idLogHash(lock.getID()));

        // If there's no BT Connection, init it.
        if (lock != null && !lock.hasOpenBLConnection()) {
            LOGGER.debug("Dispose lockBluetoothUpdate in bluetoothConnect");
            disconnectBluetooth();
            LOGGER.debug("InitializingBluetooth in bluetoothConnect");

            openBluetoothConnection();
            LOGGER.debug("UpdateLockState in bluetoothConnect");

            updateLockState(CONNECTING, DoorState.UNKNOWN, false);
        } else if (lock == null) {
            LOGGER.warn("Connect() called, but this fragment has no lock to connect to.");
        } else if (lock.hasOpenBLConnection()) {
            LOGGER.warn("Connect() called, but there is already an open connection to {}", idLogHash(lock.getID()));
        }

        // Fetch the updated lock info
        LOGGER.debug("UpdateLock in bluetoothConnect");
        // Lazy refresh: it runs only once the merged stream below subscribes to it. onLockUpdated
        // then swaps in the refreshed lock and re-evaluates the mode.
        final Single<Lock> updateLockSingle = lockRepository
                .updateLockInfo(lock)
                .doOnSuccess(lock -> onLockUpdated(lock));

        // Subscribe to the lock state updates
        LOGGER.debug("Subscribing to lockStateUpdateSubscription in bluetoothConnect");
        safeUnsubscribe(lockStateSubscription);

        // merge emits the cached lock first and then the refreshed one. concatMap subscribes to
        // the refreshed lock's lockStateUpdates only after the cached lock's stream completes.
        // Errors go to the default handler and are not reported to the listener.
        lockStateSubscription = Single.merge(Single.just(lock), updateLockSingle)
                .concatMap(Lock::lockStateUpdates)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lock -> onBluetoothLockUpdate(lock),
                        BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    /**
     * hasAuthenticated true maps the action to a bridge operation and sends it. Otherwise the call
     * goes through authentication, which on success calls performLockOperation, which comes back
     * here with true.
     */
    public final void dispatchLockAction(LockAction action, boolean authenticated) {
        if (authenticated) {
            sendBridgeOperation(Bridge.BridgeOperation.toBridgeOperation(action));
        } else {
            authenticateAndPerform(action);
        }
    }

    /**
     * Closes the Bluetooth connection to the lock/bridge.
     */
    public final void disconnectBluetooth() {
        // Observers are always disposed. The link is closed only while auto-unlock is inactive,
        // but the event below is logged either way, so each call logs exactly one connection
        // event.
        disposeBluetoothObservers();
        if (lock != null && !AuAux.isAutoUnlockActive()) {
            LOGGER.debug("[Circle.connection] {} Disconnecting...", idLogHash(lock.getID()));
            LOGGER.debug("disconnecting {}", "now", "in 10 seconds");
            lock.closeBLConnection(0);
            if (!connectionEstablished && bluetoothConnectionError != null) {
                LOGGER.info("Disconnecting from " + idLogHash(lock.getID())
                        + ". The connection attempt was thwarted by an error.");
            } else if (!connectionEstablished) {
                // Whole seconds between the start of the attempt and now; an attempt started 12.7
                // s ago gives 12.
                long timeToConnect = new Duration(connectStartedAt, Instant.now()).getStandardSeconds();
                connectionEvent.putCustomAttribute("Error", "User Cancel");
                connectionEvent.putCustomAttribute("User Wait Seconds", "seconds");
                LOGGER.info("DISCONNECTED", "Disconnecting from " + idLogHash(lock.getID())
                        + " before connection succeeded. Connection attempt lasted " + timeToConnect + "seconds.");
            }
        }
        connectionEvent.putCustomAttribute("Retries", connectionRetries);
        connectionEvent.logThis();
        LOGGER.debug("Answers Metric Gathered: {}", connectionEvent);
        // Starts a new event and clears the connect timestamps, so the next attempt is measured
        // from scratch.
        resetConnection();
    }

    public final void recordTimeAndSend(LockAction action) {
        LOGGER.info("[LockOperationFlow] SeamlessController.recordTimeAndSendAction called");

        // The action is marked in flight before authentication, so state updates that arrive
        // during a prompt keep it as pendingAction.
        operationInFlight = true;
        pendingAction = action;

        // Skipped once operationTimerStarted is true, and updateLockState also sets that flag on
        // its first update. When it does run, it records seconds since connectedAt and saves the
        // lock's house as the favourite.
        if (!operationTimerStarted) {
            Duration timeToOperate = new Duration(connectedAt, Instant.now());
            connectionEvent.putCustomAttribute("Seconds to Operate", timeToOperate.getStandardSeconds());
            operationTimerStarted = true;

            StartAux.setFavoriteHouseId(Luna.getApp(), lock.getHouseID());
        }

        authenticateAndPerform(action);
    }

    /**
     * @return <code>true</code> when subscription to a remote connection is finished.
     */
    public final boolean isRemoteIdle() {
        // True only when neither the status stream nor a command is running. sendBridgeOperation
        // uses it to decide whether to sync STATUS first; onBluetoothLockUpdate uses it to decide
        // whether the remote path still needs handling.
        return (remoteStatusSubscription == null || remoteStatusSubscription.isDisposed())
                && (remoteCommandSubscription == null || remoteCommandSubscription.isDisposed());
    }

    /**
     * The previous action subscription is disposed, so an earlier action's result stops being
     * delivered. The result is handled on whatever thread sendLockActionRx emits on, and errors
     * are only logged.
     */
    public final void sendBluetoothAction(LockAction action) {
        LOGGER.info("Sending action {} using Bluetooth", action);

        if (usageMetrics != null) {
            usageMetrics.operationAttempted(action);
            LOGGER.debug("usage metrics :{}", usageMetrics.getJson());
        }
        safeUnsubscribe(lockActionSubscription);
        lockActionSubscription = lock.sendLockActionRx(action)
                .subscribe(
                        result -> onLockActionResult(action, result),
                        error -> onCommandSendError(action, error));
    }

    public static void onCommandSendError(LockAction action, Throwable throwable) throws Exception {
        LOGGER.warn("Could not send the command {} and throwable {}", action, throwable);
    }

    public void calibrateLock() {
        // Goes through operateLockByState, so an in-flight action in Seamless mode is sent instead
        // of CALIBRATE, and a required fallback reconnects instead of calibrating.
        operateLockByState(LockAction.CALIBRATE);
    }

    public final void sendBridgeOperation(@NonNull Bridge.BridgeOperation operation) {
        // For a command with no remote activity, the recursive STATUS call runs first and starts
        // the status stream. After that, isRemoteIdle is false, so a second command does not sync
        // again.
        if (isRemoteIdle() && operation != BridgeOperation.STATUS) {
            // Sync with bridge about the current status first
            sendBridgeOperation(BridgeOperation.STATUS);
        }

        if (operation == BridgeOperation.STATUS) {
            LOGGER.debug("[Circle.connection] {} sending remote connect for status", idLogHash(lock.getID()));

            // Only OnlyBridge shows FETCHING_STATUS here; in Seamless mode Bluetooth may already
            // be supplying a status.
            if (operationMode == OperationMode.OnlyBridge) {
                updateLockState(FETCHING_STATUS, DoorState.UNKNOWN, true);
            }

            Flowable<RemoteLockStatus> remoteOperation;
            RemoteOperationManager remoteOperationManager = RemoteOperationManager.INSTANCE;
            // When the manager already holds a known state, it replays that state and then follows
            // changes, without sending a new STATUS request.
            if (remoteOperationManager.getCurrentStatus(lock).hasKnownState()) {
                remoteOperation = remoteOperationManager.observeRemoteLockState(lock)
                        .startWith(remoteOperationManager.getCurrentStatus(lock));
            } else {
                remoteOperation = remoteOperationManager.sendRemoteCommand(lock, operation);
            }

            safeUnsubscribe(remoteStatusSubscription);
            // Each one-second window drops consecutive duplicates, and a new window starts fresh.
            // For example, A, A, B in one window and B in the next delivers A, B, B. Errors go to
            // onRemoteCommandError together with the operation.
            remoteStatusSubscription = remoteOperation.observeOn(AndroidSchedulers.mainThread()).window(1, TimeUnit.SECONDS).switchMap(flowable -> flowable.distinctUntilChanged())
                    .subscribe(this::onRemoteStatus, error -> onRemoteCommandError(operation, error));

            // LIGHT is requested only for owners when supportsLightToggle is true; with an empty
            // set no remote settings request is made.
            EnumSet<UnityParameterIndex> params = EnumSet.noneOf(UnityParameterIndex.class);
            if (lock.hasOwner(User.currentUser()) && supportsLightToggle) {
                params.add(UnityParameterIndex.LIGHT);
            }
            if (!params.isEmpty()) {
                getRemoteUnitySettings(params);
            }
        } else {
            // see if we have a pending remote command message
            if (lastBridgeOperation != null && lastBridgeOperation == operation) {
                // A duplicate operation will not be processed
                return;
            }

            // save operation
            lastBridgeOperation = operation;

            LOGGER.debug("sending remote command :-" + operation);
            // Shows the matching PENDING_* state at once, flagged as fetched remotely, before the
            // bridge answers.
            setPendingStatusForCommand(operation);

            // Only the first send of an operation is timed. A retry after 30 s still counts from
            // the original send, so the 95 s window is not extended.
            if (remoteCommandSentAt == 0) {
                remoteCommandSentAt = System.currentTimeMillis();
            }
            safeUnsubscribe(remoteCommandSubscription);
            // takeUntil ends the stream after the first status that is complete or carries an
            // error. lastElement passes only that final status to onRemoteCommandResult. If the
            // stream completes without emitting, neither handler runs and lastBridgeOperation
            // stays set.
            remoteCommandSubscription = RemoteOperationManager.INSTANCE
                    .sendRemoteCommand(lock, operation)
                    .takeUntil(SeamlessController::isRemoteStatusFinished)
                    .lastElement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRemoteCommandResult,
                            throwable -> onRemoteCommandFailure(operation, throwable));
        }
    }

    /**
     * The terminal condition for a remote command: the bridge either reports completion or returns
     * an error.
     */
    public static boolean isRemoteStatusFinished(RemoteLockStatus status) throws Exception {
        return status.isComplete() || status.getError() != null;
    }

    /**
     * Remote capability always means Seamless. Without it, a mode already set (for example
     * OnlyBridge from setMode) is kept, and only a null mode becomes OnlyBluetooth.
     */
    public final void updateOperationMode() {
        if (hasRemoteCapability()) {
            operationMode = OperationMode.Seamless;
        } else if (operationMode == null) {
            operationMode = OperationMode.OnlyBluetooth;
        }
    }

    public void clearOperationState() {
        // Also clears remoteCommandSentAt, so the next remote command starts a new 95 s window.
        operationInFlight = false;
        remoteCommandSentAt = 0;
        pendingAction = null;
    }

    public void markOperationPending(LockAction action) {
        pendingAction = action;
        operationInFlight = true;
    }

    public final void fetchStatus() {
        // Ensure user can still access the lock.
        updateAccessUi();
        if (!lock.hasAccess(User.currentUser())) {
            return;
        }
        if (operationMode == OperationMode.Seamless) {
            // Seamless uses Bluetooth and, with a network, the remote as well
            LOGGER.info("Fetching status from Bluetooth");
            // In Seamless mode both paths start together. A Bluetooth status that shows the phone
            // connected later disposes the remote observers in onBluetoothLockUpdate. Without a
            // network only Bluetooth is tried.
            connectBluetooth();
            //Check network availability
            if (BrabeFenUtilsKt.isNetworkConnected(application)) {
                LOGGER.info("Fetching status from RBS");
                fetchStatusFromBridge();
            }
        } else if (operationMode == OperationMode.OnlyBridge) {
            // We initialize by sending remote
            LOGGER.debug("Fetching status from RBS");
            fetchStatusFromBridge();
        } else {
            // No capability for remote, mode is only BT so initialize connection
            LOGGER.info("Fetching status from Bluetooth");
            connectBluetooth();
        }
    }

    public final void setPendingStatusForCommand(@NonNull Bridge.BridgeOperation operation) {
        LockStatus pendingStatus = null;
        switch (operation) {
            case LOCK:
                pendingStatus = PENDING_LOCKED;
                break;
            case UNLOCK:
            // CALIBRATE is shown as PENDING_UNLOCKED.
            case CALIBRATE:
                pendingStatus = PENDING_UNLOCKED;
                break;
            case UNLATCH:
                pendingStatus = PENDING_UNLATCHED;
                break;
            // STATUS and any other operation land here, only log, and leave the displayed state
            // unchanged.
            default:
                LOGGER.error("unknown bridge command");
        }

        if (pendingStatus != null) {
            updateLockState(pendingStatus, doorState, true);
        }
    }

    public final void checkDualLockLinked() {
        safeUnsubscribe(dualLockLinkSubscription);
        // The future is waited on with the io scheduler and the result is delivered on the main
        // thread.
        dualLockLinkSubscription = Maybe.fromFuture(dualLockRepository.deviceIsLinkedAsync(lock.getID()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDualLinkResult, this::onDualLinkError);
    }

    public final void sendBluetoothUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> parameterIndices,
                                                 UnitySettings settings) {
        LOGGER.info("Set Unity Settings bluetooth {} {}", parameterIndices, settings);
        // Failures are resubscribed through RetryWithDelay before they reach
        // onBluetoothSettingsSetError. The result is not moved to the main thread, and the
        // previous subscription in this field is not disposed first.
        unitySettingsSetSubscription = lock.sendSetUnitySettings(parameterIndices, settings)
                .retryWhen(new RetryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe(this::onBluetoothSettingsSet, this::onBluetoothSettingsSetError);
    }

    public final void resetState() {
        // Nulling the cached state and clearing operationTimerStarted makes the next
        // updateLockState accept whatever arrives. disconnectBluetooth also calls resetConnection.
        lockStatus = null;
        doorState = null;
        operationTimerStarted = false;
        disconnectBluetooth();
        disposeRemoteObservers();
        disposeDualLockObservers();
        disposeScheduleObserver();
    }

    public final void sendRemoteUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> parameterIndices,
                                              UnitySettings settings) {
        LOGGER.info("Set Unity Settings remote {} {}", parameterIndices, settings);
        // Only LIGHT has a remote request; any other index in the set is ignored. On success the
        // listener hears nothing from onRemoteLightSetResult, only failures are forwarded.
        if (parameterIndices.contains(UnityParameterIndex.LIGHT)) {
            ExtendedFunctionRequest request = new ExtendedFunctionRequest(new ExtendedFunctionRequestData(
                    ExtendedFunctionType.toQueryString(ExtendedFunctionType.LIGHT_TOGGLE),
                    new ExtendedFunctionInfo(settings.isLightOn())));
            safeUnsubscribe(remoteLightSetSubscription);
            remoteLightSetSubscription = bridgeSettingRepository.rxUpdateRemoteExtendedFunctionAsync(lock.getID(), true, request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRemoteLightSetResult, this::onRemoteLightSetError);
        }
    }

    public final void disposeBluetoothObservers() {
        LOGGER.debug("dispose bluetooth observer");
        // The in-flight action and both settings subscriptions are disposed too, so their
        // callbacks stop once Bluetooth observers are released.
        safeUnsubscribe(bluetoothOpenSubscription,
                lockStateSubscription,
                unitySettingsSubscription,
                unitySettingsSetSubscription,
                lockActionSubscription);
    }

    public final void setupInitialUi() {
        LOGGER.debug("In setupInitialUI mode :{}", operationMode);
        // operationTimerStarted is cleared above, so each branch below passes updateLockState's
        // filter unconditionally. Seamless and OnlyBridge report the placeholder as fetched
        // remotely, and OnlyBluetooth reports it as from Bluetooth.
        lockStatus = null;
        doorState = null;
        operationTimerStarted = false;

        if (operationMode == OperationMode.Seamless) {
            LOGGER.debug("Calling updateLockAndDoor state from setupInitialUI");
            // In this case we don't know what online connection will be used
            updateLockState(CONNECTING, DoorState.UNKNOWN, true);
        } else if (operationMode == OperationMode.OnlyBridge) {
            LOGGER.debug("Calling updateLockAndDoor state from setupInitialUI");
            updateLockState(FETCHING_STATUS, DoorState.UNKNOWN, true);
        } else {
            LOGGER.debug("Calling updateLockAndDoor state from setupInitialUI");
            updateLockState(CONNECTING, DoorState.UNKNOWN, false);
        }
    }

    public final void onDualLinkError(Throwable throwable) throws Exception {
        dualLockLinked = false;
    }

    public final void disposeDualLockObservers() {
        LOGGER.debug("dispose dual lock observer");
        safeUnsubscribe(dualLockLinkSubscription, dualLockBridgeSubscription);
    }

    public final void onDualLinkResult(AuResult resultWrapper) throws Exception {
        if (resultWrapper instanceof AuResult.Success) {
            // A Success value is cast to boolean, so it must hold a Boolean; any other result
            // means not linked.
            dualLockLinked = (boolean) ((AuResult.Success) resultWrapper).getValue();
        } else {
            dualLockLinked = false;
        }
    }

    public final void disposeRemoteObservers() {
        LOGGER.debug("dispose remote observer");
        // Clearing the last operation means the same command can be sent again after
        // resubscribing. The scheduled retry is not part of this group and is disposed by
        // disposeScheduleObserver.
        lastBridgeOperation = null;
        safeUnsubscribe(remoteStatusSubscription,
                remoteCommandSubscription,
                remoteLightStatusSubscription,
                remoteLightSetSubscription);
    }

    public final void onBluetoothSettings(UnitySettings settings) throws Exception {
        safeUnsubscribe(unitySettingsSubscription);
        LOGGER.debug("Get Unity Settings bluetooth {}", settings);
        // The settings subscription is disposed first since its single result has arrived. On
        // error the listener gets null instead.
        lockOperationListener.onUnitySettings(settings);
    }

    public final void onBluetoothSettingsError(Throwable error) throws Exception {
        LOGGER.warn("Error getting Unity Settings bluetooth", error);
        lockOperationListener.onUnitySettings(null);
    }

    public final void retryConnectionFromTap() {
        lockOperationListener.onDisplayText(null);
        // The fallback flag is cleared before reconnecting, so the next operate call sends an
        // action instead of retrying again.
        remoteFallbackRequired = false;
        updateLockState(CONNECTING, DoorState.UNKNOWN, false);
        fetchStatus();
        // Retries are counted only in OnlyBluetooth mode. When fetchStatus reopens the link,
        // resetConnection sets the count to 0 and this increment makes it 1, so the next Bluetooth
        // failure in applyBluetoothState shows the repair flow and resets the count.
        if (operationMode == OperationMode.OnlyBluetooth) {
            connectionRetries++;
            if (usageMetrics != null) {
                usageMetrics.tapToConnect();
            }
        }
    }

    public final void disposeScheduleObserver() {
        LOGGER.debug("dispose schedule observer");
        safeUnsubscribe(scheduleSubscription);
    }

    public final void updateLockState(LockStatus status, DoorState door, boolean fetchedRemotely) {
        LOGGER.info("[Circle.state] {} update state {}/{} -> {}/{}", idLogHash(lock.getID()), lockStatus, doorState, status, door);

        // If a Dot operation is pending and the lock is in a settled state, perform it.
        if (status == LOCKED || status == UNLOCKED || status == SECURE || status == UNLATCHED) {
            // The cached status is set before operateLock, so getCurrentStatus derives the action
            // from the settled state. The request is then dropped whether it ran or had expired.
            if (dotContent != null) {
                if (!DotContentExtensionKt.isExpired(dotContent)) {
                    LOGGER.info("[QuickTap.SeamlessController] A dot operation is pending: performing operation");
                    this.lockStatus = status;
                    this.doorState = door;
                    operateLock();
                    LOGGER.info("[QuickTap.SeamlessController] Dot operation performed");
                } else {
                    LOGGER.info("[QuickTap.SeamlessController] A dot operation is pending but it expired so it'll be discarded - " + dotContent);
                }
                dotContent = null;
                LOGGER.info("[QuickTap.SeamlessController] Dot request cleared");
            } else if (operationInFlight && !fetchedRemotely) {
                lockOperationListener.onCheckNestStatus(pendingAction);
            }

            // Any settled state cancels a scheduled remote retry.
            safeUnsubscribe(scheduleSubscription);

            // Keep the pending operation while the lock still shows the opposite state
            if (!(pendingAction == LockAction.LOCK && status == UNLOCKED)
                    && !(pendingAction == LockAction.UNLOCK && status == LOCKED)) {
                // The operation is kept only while the lock shows the opposite state. For example,
                // pendingAction LOCK with status UNLOCKED keeps it; LOCK with LOCKED, or UNLOCK
                // with SECURE, clears it.
                clearOperationState();
            }
        }

        // The first update after a reset is always accepted and then turns on the Seamless filter
        // below.
        if (!operationTimerStarted) {
            lockStatus = status;
            doorState = door;

            lockOperationListener.onEvent(status, door, fetchedRemotely);
            updateOperationMode();
            lockOperationListener.onTransportTypeChange(fetchedRemotely);

            operationTimerStarted = true;
        } else if (operationMode == OperationMode.Seamless) {
            // After the first update, Seamless mode drops a changed status unless it shows a
            // Bluetooth connection or is FAILED_NOT_AUTHORIZED. For example, LOCKED to
            // FETCHING_STATUS is dropped, while LOCKED to UNLOCKED is accepted; repeating the same
            // status always passes.
            if (lockStatus != status
                    && !isLockConnectedToPhone(status)
                    && FAILED_NOT_AUTHORIZED != status) {
                return;
            } else {
                updateOperationMode();
            }
            lockStatus = status;
            doorState = door;
            lockOperationListener.onEvent(status, door, fetchedRemotely);
            lockOperationListener.onTransportTypeChange(fetchedRemotely);
        } else {
            // OnlyBridge and OnlyBluetooth accept every update.
            lockStatus = status;
            doorState = door;

            lockOperationListener.onEvent(status, door, fetchedRemotely);
            lockOperationListener.onTransportTypeChange(fetchedRemotely);
        }
    }

    public final void fetchStatusFromBridge() {
        // Outside Seamless mode, a lock that allows fewer than 2 concurrent BLE connections has
        // the phone's link closed so the bridge can reach it. When capabilities are null the link
        // is left open.
        if (operationMode != OperationMode.Seamless
                && lock.getCapabilities() != null
                && lock.getCapabilities().getConcurrentBLE() < 2) {
            LOGGER.debug("Closing BLE connection to {} because bridge is used, and lock supports single BLE connection only", idLogHash(lock.getID()));
            lock.closeBLConnection(0);
        }

        // Reported as not fetched remotely, so during an in-flight Bluetooth operation the
        // listener check in updateLockState is not triggered by this placeholder.
        updateLockState(FETCHING_STATUS, DoorState.UNKNOWN, false);
        sendBridgeOperation(BridgeOperation.STATUS);
    }

    public final void updateAccessUi() {
        // Stays null when the user has access, has no next rule, or the rule type is neither of
        // the two cases below.
        String nextAccess = null;

        boolean hasAccess = lock.hasAccess(User.currentUser());
        if (!hasAccess) {
            Rule nextRule = lock.getNextRuleForUser(User.currentUser());
            if (nextRule != null) {
                // Show the time zone when it differs from the lock's
                boolean showTimeZone = !DateTimeZone.getDefault().equals(lock.getLockTimezone());
                Resources resources = lockOperationListener.getResources();

                switch (nextRule.getType()) {
                    case RECURRING:
                        // A recurring rule shows its end as a time only, while a temporary rule
                        // below shows its end with the date.
                        nextAccess = resources.getString(R.string.guest_user_next_access,
                                dateFormat.getShortDateShortTime(nextRule.getNextAccessDate(), lock.getLockTimezone(), showTimeZone),
                                dateFormat.getShortTime(nextRule.getEndTime(), lock.getLockTimezone(), showTimeZone));
                        break;
                    case TEMPORARY:
                        nextAccess = resources.getString(R.string.guest_user_next_access,
                                dateFormat.getShortDateShortTime(nextRule.getNextAccessDate(), lock.getLockTimezone(), showTimeZone),
                                dateFormat.getShortDateShortTime(nextRule.getEndTime(), lock.getLockTimezone(), showTimeZone));
                        break;
                    default:
                        // Do nothing
                }

            }
        } else {
            LOGGER.debug("User can access the lock whenever");
        }

        lockOperationListener.onUpdateUIWithLock(hasAccess, nextAccess);
    }

    /*
     * Used for Sahara and Kalahari locks, whose action depends on the door state
     */
    public final LockAction deriveActionFromState(Pair<LockStatus, DoorState> current) {
        // Door state decides first: OPEN gives LOCK and CLOSED gives UNLOCK. For AJAR, INIT or
        // UNKNOWN, only LOCKED gives UNLOCK, so AJAR with UNLOCKED gives LOCK.
        LockStatus lockStatus = current.first;
        DoorState doorState = current.second;

        switch (doorState) {
            case OPEN:
                return LockAction.LOCK;
            case CLOSED:
                return LockAction.UNLOCK;
            case AJAR:
            case INIT:
            case UNKNOWN:
                return lockStatus == LOCKED ? LockAction.UNLOCK : LockAction.LOCK;
        }

        // Reached only for door states not listed above; operateLock then sends nothing.
        return null;
    }

    public LockAction getPendingAction() {
        return pendingAction;
    }

    public final void getBluetoothUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> parameterIndices) {
        LOGGER.info("Get Unity Settings bluetooth {}", parameterIndices);
        safeUnsubscribe(unitySettingsSubscription);
        // Delivered on the main thread. The handler disposes the subscription once the single
        // result arrives.
        unitySettingsSubscription = lock.getUnitySettings(parameterIndices)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBluetoothSettings, this::onBluetoothSettingsError);
    }

    public final void getRemoteUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> parameterIndices) {
        LOGGER.info("Get Unity Settings remote {}", parameterIndices);
        // Requests the light state with an empty info. onRemoteLightResult forwards only failures,
        // while handleExtendedFunction hands a light state to the listener when a remote status
        // carries one.
        if (parameterIndices.contains(UnityParameterIndex.LIGHT)) {
            ExtendedFunctionRequest request = new ExtendedFunctionRequest(new ExtendedFunctionRequestData(
                    ExtendedFunctionType.toQueryString(ExtendedFunctionType.LIGHT_TOGGLE),
                    new ExtendedFunctionInfo(null)));
            safeUnsubscribe(remoteLightStatusSubscription);
            remoteLightStatusSubscription = bridgeSettingRepository.rxGetRemoteExtendedFunctionAsync(lock.getID(), request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRemoteLightResult, this::onRemoteLightError);
        }
    }

    public final void handleExtendedFunction(ExtendedFunction extendedFunction) {
        // Only LIGHT_TOGGLE is handled; other functions are ignored.
        if (extendedFunction.getFunction() == ExtendedFunctionType.LIGHT_TOGGLE) {
            UnitySettings result = new UnitySettings();
            if (extendedFunction.getInfo() != null) {
                // Any state other than TRUE, including null, is reported as light off. Missing
                // info is reported as null.
                if (Boolean.TRUE.equals(extendedFunction.getInfo().getState())) {
                    result.setLightOn(Boolean.TRUE);
                    lockOperationListener.onUnitySettings(result);
                } else {
                    result.setLightOn(Boolean.FALSE);
                    lockOperationListener.onUnitySettings(result);
                }
            } else {
                lockOperationListener.onUnitySettings(null);
            }
        }
    }

    public final void openBluetoothConnection() {
        // Resetting first gives this attempt a fresh event and clears the old timestamps before
        // connectStartedAt is set.
        resetConnection();
        connectStartedAt = Instant.now();
        final boolean offline;
        // The offline flag is fixed before subscribing and captured by the callback, which passes
        // it to the usage metrics.
        if (lock.hasHandshakeKey()) {
            connectionEvent.putCustomAttribute("Handshake", "Offline");
            offline = true;
        } else {
            connectionEvent.putCustomAttribute("Handshake", "Online");
            offline = false;
        }
        safeUnsubscribe(bluetoothOpenSubscription);
        bluetoothOpenSubscription = lock.openBLConnection(null)
                .subscribe(lock -> onBluetoothConnected(offline, lock), SeamlessController::onConnectError);
    }

    public final boolean isBluetoothEnabling(LockStatus status) {
        return status == IDLE_BLUETOOTH_ENABLE;
    }

    public final boolean isBluetoothError(LockStatus status) {
        return BLUETOOTH_ERROR_STATUSES.contains(status);
    }

    public final boolean isSupportedBridge(Bridge bridge) {
        // Only these five models get onBridgeOperationSuccess from onRemoteCommandResult.
        return bridge.getModel() == Model.VENUS ||
                bridge.getModel() == Model.LOCK ||
                bridge.getModel() == Model.VENUS_V2 ||
                bridge.getModel() == Model.CORONADO ||
                bridge.getModel() == Model.CANCRI;
    }

    public final boolean isRemoteFailure(LockStatus status) {
        return REMOTE_FAILURE_STATUSES.contains(status);
    }

    public final boolean hasRemoteCapability() {
        // Only owners qualify, so for other users updateOperationMode never chooses Seamless.
        boolean ownedByUser = User.currentUser().owns(lock);
        return ownedByUser && (
                LunaBridgeController.getInstance().isHyperBridgeEnabled(lock)
                        || lock.hasHub()
                        || lock.hasRemoteDevice());
    }

    public boolean isLockConnectedToPhone(LockStatus status) {
        return CONNECTED_STATUSES.contains(status);
    }

    /*
     * Callback methods
     */

    public final void onLockUpdated(Lock lock) throws Exception {
        // Replaces the controller's lock with the refreshed one, since ownership and remote
        // devices may have changed, and re-evaluates the mode.
        this.lock = lock;
        updateOperationMode();
    }

    public final void onBluetoothLockUpdate(Lock lock) throws Exception {
        LOGGER.info("Got an update for lock {}", idLogHash(lock.getID()));
        lockOperationListener.onManageBatteryNotification();
        // Status and door state are read from the controller's lock, not from the emitted
        // parameter.
        LockStatus status = this.lock.getLockStatus();
        DoorState door = this.lock.getDoorState();
        LOGGER.debug("[Circle.state] {} new bluetooth state {}/{}", idLogHash(lock.getID()), status, door);
        applyBluetoothState(status, door);
        if (operationMode != OperationMode.Seamless) {
            LOGGER.debug("Inside subscription for bluetooth, mode is not seamless");
        } else {
            // A remote subscription is still active. A Bluetooth status that shows the phone
            // connected takes over from it.
            if (!isRemoteIdle()) {
                LOGGER.debug("BluetoothSubscription mode is seamless and bridgeObserver not disposed");
                // We may be connected via bluetooth and the other connection is no longer needed
                if (isLockConnectedToPhone(status)) {
                    LOGGER.debug("Disposing bridge Observers lock status is connected from bluetooth");
                    disposeRemoteObservers();
                    updateOperationMode();
                    lockOperationListener.onTransportTypeChange(false);
                    // An operation in flight is run again through operateLock, which in Seamless
                    // mode resends pendingAction. performLockOperation then finds the lock
                    // connected and sends it over Bluetooth.
                    if (operationInFlight) {
                        LOGGER.debug("Got a bluetooth connection while remote operation was in flight, attempting using remote");
                        operateLock();
                    } else {
                        // just update the current state info, this is a passive update.
                        RemoteOperationManager.INSTANCE.setKnownState(this.lock, status, door);
                        updateLockState(status, door, false);
                    }
                } else if ((status == CONNECTED || status == AUTHORIZING) && !operationInFlight) {
                    LOGGER.debug("Disposing bridgeObserver because lock status from bluetooth is either CONNECTED or AUTHORIZED");
                    disposeRemoteObservers();
                    updateOperationMode();
                    lockOperationListener.onTransportTypeChange(false);
                }
            } else if (isBluetoothError(status)) {
                LOGGER.debug("Encountered a bluetooth error, lets subscribe remote operation again current status :{}", lockStatus);
                fetchStatusFromBridge();
                if (operationInFlight) {
                    LOGGER.warn("Experience a bluetooth error when lock operation is pending : INVESTIGATE");
                    operateLock();
                }
            } else if (isBluetoothEnabling(status)) {
                connectBluetooth();
                fetchStatusFromBridge();
            } else {
                // just update the current state info
                RemoteOperationManager.INSTANCE.setKnownState(this.lock, status, door);
                updateLockState(status, door, false);
            }
            if (status != FAILED_BLUETOOTH_DISABLED && isBluetoothError(status)) {
                LOGGER.warn("Bluetooth status is cancelled or failed, calling bluetooth connect : INVESTIGATE if CANCELLED");
            }
        }
        if (usageMetrics != null) {
            usageMetrics.connectionStateUpdate();
        }
    }

    public final void applyBluetoothState(LockStatus status, DoorState door) {
        switch (status) {
            case NEEDS_KEY_EXCHANGE:
                // Only shows the dialog; no fallback flag changes. The state is still reported
                // below.
                lockOperationListener.showKeyExchangeDialog();
                break;
            case SECURE:
            case LOCKED:
            case UNLOCKED:
            case UNLATCHED:
                // A settled Bluetooth state clears any fallback and hides both popups.
                remoteFallbackRequired = false;
                lockOperationListener.showRepairFlow(false);
                lockOperationListener.scheduleForceUnlockPopup(false, null);
                break;
            case FAILED_NOT_AUTHORIZED:
                // If the user's key is deactivated, there's little point in trying to fallback.
                if (!lock.hadOfflineKeyFailure()) {
                    remoteFallbackRequired = true;
                }
                break;
            case CANCELED:
            case FAILED_GENERIC:
            case FAILED_BLUETOOTH_OUT_OF_RANGE:
            case FAILED_BLUETOOTH_ERROR:
            case IDLE_BLUETOOTH_ENABLE:
                // The repair flow appears only when the failure comes after exactly one tap retry.
                // resetConnection then sets the count back to 0.
                if (connectionRetries == 1) {
                    lockOperationListener.showRepairFlow(true);
                    resetConnection();
                }
                remoteFallbackRequired = true;
                break;
            default:
                remoteFallbackRequired = false;
                break;
        }

        // Every Bluetooth state, including each case above, goes through updateLockState and then
        // to the popup scheduler.
        updateLockState(status, door, false);
        lockOperationListener.scheduleForceUnlockPopup(true, status);
    }

    public final void onDualLockRemoteStatus(Lock linkedLock, RemoteLockStatus remoteLockStatus) throws Exception {
        // The emitted status is not used; the manager's current status for the linked lock is read
        // instead.
        RemoteLockStatus status = RemoteOperationManager.INSTANCE.getCurrentStatus(linkedLock);
        LockStatus newStatus = status.getLockState();
        LOGGER.debug("linked lock I have remote status {}, new lock status {}", status, newStatus);
        notifyLinkedOperation(newStatus, status);
    }

    public final void onLockActionResult(LockAction sentAction, LockActionResult result) throws Exception {
        LOGGER.debug("Command {} finished with result {}", sentAction, result);
        if (usageMetrics != null) {
            usageMetrics.operationResult(result.getStringForLogging());
            LOGGER.debug("usFage metrics :{}", usageMetrics.getJson());
        }
        String resultType = result.result;
        String errorString = result.errorString;
        // SUCCESS_NEEDS_CALIBRATION reports a failure and then falls through to the success
        // handling. FAILED is reported only while the link is still open.
        switch (resultType) {
            case "SUCCESS_NEEDS_CALIBRATION":
                lockOperationListener.onBluetoothConnectionFailure(resultType, errorString);
                //fall through
            case "SUCCESS_NO_ISSUES":
                if (sentAction == LockAction.UNLOCK) {
                    lockOperationListener.onSaveDeviceLocation(lock, true);
                }
                lockOperationListener.onBluetoothOperationSuccess(lock);
                break;
            case "FAILED":
                if (lock.hasOpenBLConnection()) {
                    lockOperationListener.onBluetoothConnectionFailure(resultType, errorString);
                }
                break;
            default:
                LOGGER.error("Unhandled result {} inside sendLockActionRx.onNext", result);
        }
    }

    public void observerDualLockBridge(Lock linkedLock, Boolean resultCheckBridge) {
        // A linked lock without a remote connection is never observed.
        if (!linkedLock.hasRemoteConnect()) {
            LOGGER.info("current lock has no bridge");
            return;
        }

        LOGGER.info("current lock have been linked: " + dualLockLinked);
        // Observes when the link is already known, or when the caller's own check says so.
        if (dualLockLinked || resultCheckBridge) {

            Flowable<RemoteLockStatus> remoteOperation;
            RemoteOperationManager remoteOperationManager = RemoteOperationManager.INSTANCE;
            // Same choice as sendBridgeOperation: replay a known state, otherwise request STATUS.
            // The same one-second duplicate filter is applied.
            if (remoteOperationManager.getCurrentStatus(linkedLock).hasKnownState()) {
                remoteOperation = remoteOperationManager.observeRemoteLockState(linkedLock)
                        .startWith(remoteOperationManager.getCurrentStatus(linkedLock));
            } else {
                remoteOperation = remoteOperationManager.sendRemoteCommand(linkedLock, Bridge.BridgeOperation.STATUS);
            }
            safeUnsubscribe(dualLockBridgeSubscription);
            dualLockBridgeSubscription = remoteOperation
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .window(1, TimeUnit.SECONDS).switchMap(flowable -> flowable.distinctUntilChanged())
                    .subscribe(
                            currentStatus -> onDualLockRemoteStatus(linkedLock, currentStatus),
                            error -> onOperationError(error));
        }
    }

    public static void onOperationError(Throwable error) throws Exception {
        // Only logs, so a dual-lock stream error just ends that subscription.
        LOGGER.error("Error performing operation: ", error);
    }

    /*
     * User interaction methods
     */

    public void operateLock() {
        // A required fallback reconnects and returns without an action. In Seamless mode an
        // operation in flight resends pendingAction. Otherwise the action is derived from the
        // cached status, or by door state for the two device types checked below.
        LOGGER.info("[LockOperationFlow] SeamlessController.operateLock called");
        FireAnalytics.operateLock(lockStatus, lock.hasBridge(), operationMode == OperationMode.OnlyBridge, lock.hasOpenBLConnection());
        if (remoteFallbackRequired) {
            retryConnectionFromTap();
            return;
        }

        LockAction autoAction;
        if (operationInFlight && operationMode == OperationMode.Seamless) {
            autoAction = pendingAction;
        } else {
            Pair<LockStatus, DoorState> current = getCurrentStatus();
            LockStatus lockStatus = current.first;

            // Get the predicted user input for the next action
            DeviceType deviceType = DeviceType.Companion.fromSerialNumber(lock.getSerial());
            if (deviceType == DeviceType.SAHARA || deviceType == DeviceType.KALAHARI) {
                autoAction = deriveActionFromState(current);
            } else {
                autoAction = SeamlessControllerExtensionsKt.getLockAction(lock, lockStatus);
            }
        }

        // No action can be derived, for example when the door state is not matched, so nothing is
        // sent.
        if (autoAction == null) {
            return;
        }

        recordTimeAndSend(autoAction);
    }

    public void operateLockByState(LockAction lockAction) {
        FireAnalytics.operateLock(lockStatus, lock.hasBridge(), operationMode == OperationMode.OnlyBridge, lock.hasOpenBLConnection());
        if (remoteFallbackRequired) {
            retryConnectionFromTap();
            return;
        }
        // The requested action is ignored when Seamless mode has an operation in flight; the
        // pending one is resent instead.
        LockAction lockActionOperation = (operationInFlight && operationMode == OperationMode.Seamless) ? pendingAction : lockAction;
        recordTimeAndSend(lockActionOperation);
    }

    public final void retryRemoteOperation() {
        // Scheduled by onRemoteStatus after 5 s. If pendingAction was cleared in the meantime,
        // authenticateAndPerform gets null and returns.
        authenticateAndPerform(pendingAction);
    }

    public void performLockOperation(LockAction action, boolean hasAuthenticated) {
        // The listener is told before the transport is chosen.
        lockOperationListener.onPerformLockOperation(action, hasAuthenticated);
        LOGGER.debug("[Circle.state] {} performLockOperation lockStatus is :{}", idLogHash(lock.getID()), lock.getLockStatus());
        switch (operationMode) {
            case OnlyBridge:
                LOGGER.info("[Circle.connection] {} Sending action {} using bridge", idLogHash(lock.getID()), action);
                dispatchLockAction(action, hasAuthenticated);
                break;
            case Seamless:
                LockStatus status = lock.getLockStatus();
                // Seamless mode chooses Bluetooth by the lock's own status, not the cached one.
                // Otherwise the bridge is used when capability exists, and without it
                // BRIDGE_UNAVAILABLE is reported.
                if (isLockConnectedToPhone(status)) {
                    LOGGER.debug("[Circle.connection] {} sending bluetooth command to :{}", idLogHash(lock.getID()), action);
                    sendBluetoothAction(action);
                } else {
                    if (hasRemoteCapability()) {
                        LOGGER.debug("[Circle.connection] {} sending remote command to : {}", idLogHash(lock.getID()), action);
                        dispatchLockAction(action, hasAuthenticated);
                    } else {
                        lockOperationListener.onRemoteOperationFailed(FAILED_BRIDGE_ERROR_BRIDGE_UNAVAILABLE, lock);
                    }
                }
                break;
            default:
                LOGGER.info("[Circle.connection] {} Sending action {} using bluetooth", idLogHash(lock.getID()), action);
                sendBluetoothAction(action);
                break;
        }
    }

    public Pair<LockStatus, DoorState> getCurrentStatus() {
        LOGGER.debug("Current status lockStatus:{} and doorState:{}", lockStatus, doorState);
        // Returns the controller's cached status, which updateLockState may hold back in Seamless
        // mode, rather than the lock's live status.
        return Pair.create(lockStatus, doorState);
    }

    public OperationMode getMode() {
        return operationMode;
    }

    @Nullable
    public PendingAuthenticationOperation getPendingAuthenticationOperation() {
        return pendingAuthentication;
    }

    /*
     * End User interaction methods
     */

    /*
     * Bluetooth/Remote callbacks
     */

    public final void onRemoteLightResult(AuResult resultWrapper) throws Exception {
        // Only failures are forwarded, as null settings.
        safeUnsubscribe(remoteLightStatusSubscription);
        if (resultWrapper instanceof AuResult.Failure) {
            LOGGER.warn("Error getting light status remote");
            lockOperationListener.onUnitySettings(null);
        }
    }

    public final void onRemoteLightError(Throwable error) throws Exception {
        LOGGER.warn("Error getting light status remote", error);
        lockOperationListener.onUnitySettings(null);
    }

    public final void onBluetoothConnected(boolean offline, Lock lock) throws Exception {
        // Runs once per connection. connectionEstablished stays true until resetConnection, so
        // later emissions from the same open connection skip the metrics.
        if (!connectionEstablished && this.lock.hasOpenBLConnection()) {
            if (usageMetrics != null) {
                usageMetrics.connectionMade(offline);
            }
            //Capture time and calculate connectionDuration
            Duration connectionDuration = new Duration(connectStartedAt, Instant.now());

            //Add to ArrayList of durations
            connectionDurationsMillis.add(connectionDuration.getMillis());

            //Gather Answers data on bluetooth connecting
            if (connectionEvent != null) {
                // Example: a connect that takes 1,850 ms records 1850, and the same value is added
                // to connectionDurationsMillis.
                connectionEvent.putCustomAttribute("Milliseconds to Status", connectionDuration.getMillis());
                connectionEvent.putCustomAttribute("Success", "Yes");
            } else {
                LOGGER.warn("User Bluetooth Event Lost");
            }
            long maxValue = 0;
            long minValue = Long.MAX_VALUE;
            for (long x : connectionDurationsMillis) {
                if (x > maxValue) {
                    maxValue = x;
                }
                if (x < minValue) {
                    minValue = x;
                }
            }
            //resetConnection also drops connectStartedAt
            LunaEvent connectedEvent = connectionEvent;
            resetConnection();
            connectionEstablished = true;
            connectedAt = Instant.now();
            connectedEvent.logThis();
            LOGGER.debug("Answers Event Gathered: {}", connectedEvent);

            // don't save just connected device location again on load
            lockOperationListener.onSaveDeviceLocation(lock, false);

            // Owners get the LIGHT setting read over Bluetooth right after connecting, when
            // supportsLightToggle is true.
            EnumSet<UnityParameterIndex> params = EnumSet.noneOf(UnityParameterIndex.class);
            if (lock.hasOwner(User.currentUser()) && supportsLightToggle) {
                params.add(UnityParameterIndex.LIGHT);
            }
            if (!params.isEmpty()) {
                getBluetoothUnitySettings(params);
            }
        } else {
            if (!this.lock.hasOpenBLConnection() && this.lock.getBluetoothConnectionError() == BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed && offline) {
                LOGGER.info("Lock failed to connect via bluetooth");
            }
        }
        // Updated whether or not this callback counted as a new connection.
        bluetoothConnectionError = this.lock.getBluetoothConnectionError();
    }

    public final void onRemoteCommandResult(RemoteLockStatus status) throws Exception {
        safeUnsubscribe(remoteCommandSubscription);
        // Clears the duplicate guard so the same operation can be sent again.
        lastBridgeOperation = null;
        Bridge bridge = lock.getBridge();
        boolean hasKnownBridge = bridge != null;

        if (!lock.hasRemoteConnect()) {
            LOGGER.error("remote is actually null: complete? {} hasError? {}", status.isComplete(), status.getError() != null, status.getError());
            crashlyticsHelper.recordException(new IllegalStateException(String.format(Locale.US, "Lock has no remote device in SeamlessController: %s", status)));
        }

        // A complete result without a known bridge or known state is a failure, unless the lock
        // has a hub or remote device. A complete result with a supported bridge reports success.
        // Any incomplete result, which here means one with an error, is a failure.
        if (status.isComplete()) {
            if (!hasKnownBridge || !status.hasKnownState()) {
                if(lock.hasHub() || lock.hasRemoteDevice()){
                    LOGGER.debug("Lock has hub or remote device, so we needn't care about the bridge listener");
                } else {
                    onRemoteStatusFailed(status);
                }
            } else if (isSupportedBridge(bridge)) {
                lockOperationListener.onBridgeOperationSuccess(bridge);
            } else {
                LOGGER.debug("The bridge is unsupported, so we needn't care about the bridge listener");
            }
        } else {
            onRemoteStatusFailed(status);
        }
    }

    public final void onRemoteStatus(RemoteLockStatus status) throws Exception {
        // The manager's current status is used and not the emitted one; only the extended function
        // below is read from the emitted status.
        RemoteLockStatus newStatus = RemoteOperationManager.INSTANCE.getCurrentStatus(lock);
        // The fallback is required only in OnlyBridge mode when the remote state is unknown, and
        // it is cleared otherwise.
        remoteFallbackRequired = operationMode == OperationMode.OnlyBridge && !newStatus.hasKnownState();
        LockStatus newLockStatus = newStatus.getLockState();
        DoorState newDoorState = newStatus.getDoorState();
        LOGGER.debug("[Circle.state] {} new remote state {}/{}", idLogHash(lock.getID()), newLockStatus, newDoorState);
        if (operationMode == OperationMode.Seamless) {
            // A remote status that shows the lock connected to the phone also starts Bluetooth,
            // which may then take over.
            if (isLockConnectedToPhone(newLockStatus)) {
                // Also try to reach the lock over Bluetooth
                connectBluetooth();
                updateLockState(newLockStatus, newDoorState, true);
            } else if (isRemoteFailure(newLockStatus)) {
                long operationTime = remoteCommandSentAt > 0 ? System.currentTimeMillis() - remoteCommandSentAt : 0;
                LOGGER.debug("The elapsed time after remote sending error: {}", operationTime);
                // Failures are reported when nothing is in flight, when the lock is jammed, or
                // after 95 s. For example, a disconnect error 30 s after sending schedules a retry
                // in 5 s; after 100 s it is reported.
                if (!operationInFlight || newLockStatus == FAILED_BRIDGE_ERROR_LOCK_JAMMED
                        // 95 seconds is the time that the remote operation can be retried.
                        || operationTime > REMOTE_ERROR_WINDOW_MILLIS) {
                    lockOperationListener.onRemoteOperationFailed(newLockStatus, lock);
                } else {
                    safeUnsubscribe(scheduleSubscription);
                    scheduleSubscription = AndroidSchedulers.mainThread()
                            .scheduleDirect(this::retryRemoteOperation, REMOTE_RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
                }
            }
            // Linked-operation events are reported only in Seamless mode; other modes just update
            // the state.
            notifyLinkedOperation(newLockStatus, newStatus);
        } else {
            updateLockState(newLockStatus, newDoorState, true);
        }

        ExtendedFunction extendedFunction = status.getExtendedFunction();
        if (extendedFunction != null) {
            handleExtendedFunction(extendedFunction);
        }
    }

    public final void onRemoteCommandError(Bridge.BridgeOperation operation, Throwable error) throws Exception {
        LOGGER.error("Error performing operation {}", operation, error);
        // A bridge connection change requests a fresh status, and HTTP 403 is reported as not
        // authorized. Any other error is only logged.
        if (error instanceof RemoteBridgeConnectionUpdated) {
            sendBridgeOperation(BridgeOperation.STATUS);
        } else if (error instanceof HttpException && ((HttpException) error).code() == 403) {
            lockOperationListener.onAuthenticationFailed(BrabeFenOperationException.OperationErrorCode.NotAuthorized);
        }
    }

    public final void onRemoteCommandFailure(Bridge.BridgeOperation operation, Throwable error) throws Exception {
        // Clears the duplicate guard so the user can send the same command again after a failure.
        lastBridgeOperation = null;
        LOGGER.error("Error performing operation {}", operation, error);
    }

    public void resetConnection() {
        // In Seamless mode operationTimerStarted is left as it is, so the updateLockState filter
        // stays on across reconnects.
        if (operationMode != OperationMode.Seamless) {
            operationTimerStarted = false;
        }
        connectionEvent = new LunaEvent("UI Bluetooth Event");
        LOGGER.debug("Resetting connection retries to 0");
        connectionRetries = 0;
        connectStartedAt = null;
        connectedAt = null;
        connectionEstablished = false;
    }

    public void sendLockAction(LockAction action) {
        FireAnalytics.operateLock(lockStatus, lock.hasBridge(), operationMode == OperationMode.OnlyBridge, lock.hasOpenBLConnection());
        // Same steps as retryConnectionFromTap, plus metrics logging. Unlike operateLockByState,
        // it sends the given action even when another is in flight.
        if (remoteFallbackRequired) {
            lockOperationListener.onDisplayText(null);
            remoteFallbackRequired = false;
            updateLockState(CONNECTING, DoorState.UNKNOWN, false);
            fetchStatus();
            if (operationMode == OperationMode.OnlyBluetooth) {
                connectionRetries++;
                if (usageMetrics != null) {
                    usageMetrics.tapToConnect();
                    LOGGER.debug("usage metrics :{}", usageMetrics.getJson());
                }
            }
        } else {
            recordTimeAndSend(action);
        }
    }

    public void setMode(OperationMode mode) {
        operationMode = mode;
        // Only the transport that is no longer used is disposed here; Seamless disposes nothing at
        // this point.
        switch (mode) {
            case OnlyBluetooth:
                // we can dead the remote connection now
                disposeRemoteObservers();
                break;
            case OnlyBridge:
                lockOperationListener.scheduleForceUnlockPopup(false, null);
                // we don't talk to the lock directly anymore
                disposeBluetoothObservers();
                break;
        }
        // The placeholder state is shown first. resetState then clears the cached state and
        // disposes all observers, and fetchStatus starts the transports for the new mode.
        setupInitialUi();
        resetState();
        fetchStatus();
    }

    public void setUnitySettings(@NonNull @Size(min = 1, max = 4) Set<UnityParameterIndex> parameterIndices,
                                 UnitySettings settings) {
        switch (operationMode) {
            case OnlyBridge:
                LOGGER.info("[Circle.unitySettings] {} Sending remote command OnlyBridge", idLogHash(lock.getID()));
                sendRemoteUnitySettings(parameterIndices, settings);
                break;
            case Seamless:
                LockStatus status = lock.getLockStatus();
                // Seamless mode uses the lock's live status to choose: Bluetooth when the phone is
                // connected, otherwise the remote path, which handles only LIGHT.
                if (isLockConnectedToPhone(status)) {
                    LOGGER.debug("[Circle.unitySettings] {} sending bluetooth command Seamless", idLogHash(lock.getID()));
                    sendBluetoothUnitySettings(parameterIndices, settings);
                } else {
                    LOGGER.info("[Circle.unitySettings] {} Sending remote command Seamless", idLogHash(lock.getID()));
                    sendRemoteUnitySettings(parameterIndices, settings);
                }
                break;
            default:
                LOGGER.info("[Circle.unitySettings] {} sending bluetooth command default", idLogHash(lock.getID()));
                sendBluetoothUnitySettings(parameterIndices, settings);
                break;
        }
    }

    public final void onBluetoothSettingsSet(UnitySettings settings) throws Exception {
        LOGGER.debug("Set Unity Settings bluetooth {}", settings);
        // The listener gets the settings the set call returns.
        lockOperationListener.onUnitySettings(settings);
    }

    public final void onBluetoothSettingsSetError(Throwable error) throws Exception {
        LOGGER.warn("Error setting Unity Settings bluetooth", error);
        lockOperationListener.onUnitySettings(null);
    }

    public final void onRemoteLightSetResult(AuResult resultWrapper) throws Exception {
        // Only failures are forwarded, as null settings.
        safeUnsubscribe(remoteLightSetSubscription);
        if (resultWrapper instanceof AuResult.Failure) {
            LOGGER.warn("Error setting light status remote");
            lockOperationListener.onUnitySettings(null);
        }
    }

    public final void onRemoteLightSetError(Throwable error) throws Exception {
        // The listener gets null after a remote set error.
        LOGGER.warn("Error setting light status remote", error);
        lockOperationListener.onUnitySettings(null);
    }

    public final void notifyLinkedOperation(LockStatus status, RemoteLockStatus remoteLockStatus) {
        // The flags are cleared on the status object after reporting, so the same linked event is
        // not reported again if that object is delivered again.
        if (remoteLockStatus.isLinkedOperation()) {
            lockOperationListener.linkedOperationEvent(status,
                    remoteLockStatus.getLinkedOperationLockId(),
                    remoteLockStatus.getLinkedOperationError());
            if (remoteLockStatus.getLinkedOperationError()) {
                remoteLockStatus.setLinkedOperationError(false);
            }
            remoteLockStatus.setLinkedOperation(false);
        }
    }

    /**
     * Reset the logic in this controller.
     */
    public void forcefulDisconnect() {
        // Reset the view and wait for the next state update.
        lockStatus = LockStatus.CANCELED;
        doorState = DoorState.UNKNOWN;
        // Everything is disposed and the connection is reset, so no further callback changes the
        // CANCELED state until the next operation.
        disconnectBluetooth();
        disposeRemoteObservers();
        disposeDualLockObservers();
        disposeScheduleObserver();

        // Sent straight to the listener, bypassing updateLockState and its Seamless filter.
        lockOperationListener.onEvent(lockStatus, doorState, false);

        // The next operation reconnects first
        remoteFallbackRequired = true;
        // The next operate call runs retryConnectionFromTap instead of sending an action.
        if (KtExtensionsKt.supportRemoteConnectWithPageLife(lock)) {
            RemoteOperationManager.INSTANCE.clearRemoteConnection(lock);
        }
    }

    public void updateWithChosenLock(Lock chosenLock) {
        LOGGER.debug("In updateWithChosenLock");
        // A different lock resets all state and mode before the UI is set up again. The same lock
        // skips this and only refreshes status.
        if (!lock.equals(chosenLock)) {
            LOGGER.debug("mLock not equal to chosen lock, cleaning all connections");
            LOGGER.debug("Dispose all subscriptions");
            resetState();

            operationTimerStarted = false;
            lock = chosenLock;
            lockOperationListener.scheduleForceUnlockPopup(false, null);
            lockOperationListener.onManageBatteryNotification();

            updateOperationMode();

            updateAccessUi();

            LOGGER.debug("User has selected {}, initializing UI", idLogHash(lock.getID()));
            setupInitialUi();
            LOGGER.debug("Initializing Lock in updateChosenLock");
        }
        // A status fetch is skipped while an operation is in flight, so its pending state is not
        // overwritten.
        if (!operationInFlight) {
            fetchStatus();
        }
        //Set a flag to check the pending keypad
        if (lock.hasKeypad()) {
            lockOperationListener.onCheckPendingKeypad();
        }
        //Set a flag to check the pending door position sensor
        if (lock.hasDoorPositionSensor()) {
            lockOperationListener.onCheckPendingDoorPositionSensor();
        }
    }

    public void flushDotOperation(DotContent content, Lock chosenLock) {
        LOGGER.info("[QuickTap.SeamlessController] Dot operation received: setting it as pending action.");
        // Stored before the lock is updated, so the first settled state from the fetch triggers
        // the operation in updateLockState.
        dotContent = content;
        updateWithChosenLock(chosenLock);
    }


    /**
     * Dagger assisted factory: callers supply the lock, listener and optional quick-tap content,
     * and the remaining constructor dependencies are injected.
     */
    @AssistedFactory
    public interface Factory {
        SeamlessController create(Lock lock,
                                 LockOperationListener listener,
                                 @Nullable DotContent dotContent);
    }
}
