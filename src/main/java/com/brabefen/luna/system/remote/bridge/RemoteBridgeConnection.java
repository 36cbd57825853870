/*
 * Keeps one lock's remote-bridge session and turns two inputs into a single stream of
 * RemoteLockStatus values: lock-update messages from the data-stream channel and HTTP status
 * responses. The constructor picks a BridgeMode and uses it to decide what happens when the
 * network observer signals. In FAST mode it fetches status over HTTP; in HYPER mode it sends a
 * STATUS operation. It then subscribes a general listener that parses every lock update. Remote
 * operations are sent over HTTP and their result is awaited as the first matching channel event.
 * Every value pushed with onNext passes through emitStatus, which owns the shared lastStatus
 * field; the parsers fill gaps in new statuses from that field. In HYPER mode, ending an operation
 * arms a 25 second keep-alive timer, and shutdown disposes that timer and everything in
 * disposables.
 */
package com.brabefen.luna.system.remote.bridge;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.bridge.RemoteLockStatus;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.dataStream.RxDataStream;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.JsonHelper;
import com.brabefen.luna.network.http.RemoteBridgeException;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LunaObjectPool;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class RemoteBridgeConnection {

    /**
     * emitStatus uses these states to decide when to drop an opposite final state that arrives
     * while a transition is still shown as pending.
     */
    public static final EnumSet<LockStatus> pendingLockStates = EnumSet.of(LockStatus.PENDING_UNLOCKED, LockStatus.PENDING_LOCKED);
    public final Logger logger = LoggerFactory.getLogger(RemoteBridgeConnection.class.getSimpleName());

    public final RxDataStream dataStream;
    /**
     * One instance is shared by the FAST status fetch, the operation send and the keep-alive send,
     * and each of them resubscribes through retryWhen with it.
     */
    public final RetryWithDelay.RetryNetworkWithDelay retryPolicy = new RetryWithDelay.RetryNetworkWithDelay(10, 333, TimeUnit.MILLISECONDS);
    /**
     * A PublishProcessor does not replay, so getStatusStream prepends lastStatus for late
     * subscribers. Once onRequestCancelled calls onError on it, the processor is terminated and
     * emits nothing more to anyone.
     */
    public PublishProcessor<RemoteLockStatus> statusProcessor;
    /**
     * Stays null until the first emitStatus or getOrCreateLastStatus. The parsers read it as the
     * source of known door and lock states, and parseRemoteEvent can overwrite it without
     * emitting.
     */
    public RemoteLockStatus lastStatus = null;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds at most one live timer, because startKeepAliveTimer disposes the previous one before
     * assigning a new one.
     */
    public Disposable keepAliveTimer = null;
    /**
     * Read only in onRequestCancelled; when it is true, a cancelled operation fails its emitter
     * and the shared status stream with RemoteBridgeConnectionUpdated.
     */
    public AtomicBoolean connectionUpdated = new AtomicBoolean(false);
    public Lock lock;
    public BridgeMode mode;

    /**
     * These are stamped by setOperationPending, at the start (true) and at the end (false).
     * submitRequestMetrics turns them into RequestTimeInterval.
     */
    public long operationStartTime;
    public long operationEndTime;

    /**
     * isAtLeast relies on declaration order: HYPER.isAtLeast(FAST) is true and
     * SLOW.isAtLeast(FAST) is false, so reordering the constants changes every comparison.
     */
    public enum BridgeMode {
        SLOW, FAST, HYPER;

        public boolean isAtLeast(BridgeMode atLeast) {
            return ordinal() >= atLeast.ordinal();
        }
    }

    /**
     * HYPER is chosen only when capabilities report concurrentBLE above 1 and the lock has a
     * bridge. Both remaining branches pick FAST, so SLOW is never assigned here. For example,
     * concurrentBLE 2 with a bridge gives HYPER, while 2 with no bridge gives FAST.
     */
    @MainThread
    public RemoteBridgeConnection(@NonNull Lock lock, NetworkConnectivityObserver networkObserver, RxDataStream dataStream) {

        this.dataStream = dataStream;
        logger.debug("creating a new connection for {}", BrabeFenUtils.idLogHash(lock.getID()));
        this.statusProcessor = PublishProcessor.create();
        this.lock = lock;
        Bridge bridge = lock.getBridge();

        if (lock.getCapabilities() != null && lock.getCapabilities().getConcurrentBLE() > 1
                && bridge != null) {
            this.mode = BridgeMode.HYPER;
        } else if (isFastBridgeEnabled()) {
            this.mode = BridgeMode.FAST;
        } else {
            this.mode = BridgeMode.FAST; // slow mode falls back to fast
        }

        logger.debug("BridgeMode for {} is {}", BrabeFenUtils.idLogHash(lock.getID()), mode);

        // Each network signal that passes Rx.IDENTITY_PREDICATE, throttled to one per second,
        // triggers an HTTP status fetch whose result is emitted. The chain ends after the first
        // remoteEvent arrives on the channel. doOnSubscribe registers it in disposables so that
        // shutdown cancels it.
        if (mode == BridgeMode.FAST && lock.hasBridge()) {
            logger.debug("Fetching fastbridge status for {}", BrabeFenUtils.idLogHash(lock.getID()));
            networkObserver.observe()
                    .filter(Rx.IDENTITY_PREDICATE)
                    .throttleLast(1, TimeUnit.SECONDS)
                    .doOnSubscribe(disposables::add)
                    .flatMapSingle((Boolean connected) -> fetchRemoteStatus(lock, connected))
                    .takeUntil(channelEvents().filter(RemoteBridgeConnection::isRemoteEvent).take(1).toObservable()) // stop fastbridge after the first remoteEvent
                    .doOnNext(this::emitStatus)
                    .subscribe(BrabeFenAPIClient.getDefaultObserver());
        }

        // createOperationCompletable runs on the main thread for each throttled signal.
        // sendStatusRequest passes wakeup=true, so the command goes out with the "wakeup" intent
        // message, and its emitter completes once the HTTP command completes.
        if (mode == BridgeMode.HYPER) {
            networkObserver.observe()
                    .filter(Rx.IDENTITY_PREDICATE)
                    .throttleLast(1, TimeUnit.SECONDS)
                    .doOnSubscribe(disposables::add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable((Boolean connected) -> sendStatusRequest(connected))
                    .subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
        }

        // This is the general listener for every lock update, operation responses included. Plain
        // status messages and remote events are both parsed, and only present results reach
        // emitStatus.
        disposables.add(channelEvents()
                .doOnNext((JsonObject json) -> onGeneralUpdate(lock, json))
                .map((JsonObject json) -> parseUpdate(json))
                .filter(Opt::isPresent)
                .subscribe((Opt opt) -> applyUpdate(opt),
                        BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR));
    }

    /**
     * channelEvents drops any channel message that has none of these three keys before parsing or
     * matching ever sees it.
     */
    public static boolean isLockUpdate(JsonObject json) throws Exception {
        return json.has("remoteEvent") || json.has("status") || json.has("doorState");
    }

    public static boolean isRemoteEvent(JsonObject json) throws Exception {
        return json.has("remoteEvent");
    }

    /**
     * Callers must ensure lastStatus is non-null, as emitStatus does. For example, with the last
     * state PENDING_UNLOCKED, an incoming LOCKED returns true.
     */
    public final boolean isPendingTransition(RemoteLockStatus remoteLockStatus) {
        return (remoteLockStatus.getLockState() == LockStatus.LOCKED && lastStatus.getLockState() == LockStatus.PENDING_UNLOCKED)
                || (remoteLockStatus.getLockState() == LockStatus.UNLOCKED && lastStatus.getLockState() == LockStatus.PENDING_LOCKED);
    }

    /**
     * Creates the empty status from the lock ID and a null JSON once, then stores it, so later
     * calls return that same object.
     */
    public RemoteLockStatus getOrCreateLastStatus() {
        if (lastStatus == null) {
            this.lastStatus = new RemoteLockStatus(lock.getID(), (JsonObject) null);
        }
        return this.lastStatus;
    }

    /**
     * Each call builds a fresh chain on the io scheduler. sendOperationStatus wraps it in
     * Flowable.defer, so the channel is subscribed only after the HTTP command completes.
     */
    public final Flowable<JsonObject> channelEvents() {
        return dataStream.getChannel(lock)
                .subscribeOn(Schedulers.io())
                .filter(RemoteBridgeConnection::isLockUpdate);
    }

    public final boolean isFastBridgeEnabled() {
        return AppFeaturesModel.isLockFastBridgeEnabled(lock);
    }

    /**
     * The connected flag is ignored; the HTTP status call is retried with retryPolicy.
     */
    public final SingleSource<RemoteLockStatus> fetchRemoteStatus(Lock lock, Boolean connected) throws Exception {
        return BrabeFenAPIClient.getRemoteLockStatus(lock)
                .retryWhen(retryPolicy);
    }

    /**
     * The argument order is (intent, refresh, wakeup), so this sends STATUS with refresh false and
     * wakeup true.
     */
    public final CompletableSource sendStatusRequest(Boolean connected) throws Exception {
        return createOperationCompletable(Bridge.BridgeOperation.STATUS, false, true);
    }

    public final void onGeneralUpdate(Lock lock, JsonObject json) throws Exception {
        logger.debug("general listener received update; lock {}", BrabeFenUtils.idLogHash(lock.getID()));
    }

    /**
     * Plain status messages go through parseStatus with setOperationCompleted false, so they
     * neither end a pending operation nor stamp operationEndTime.
     */
    public final Opt parseUpdate(JsonObject it) throws Exception {
        return it.has("remoteEvent") ? parseRemoteEvent(it) : parseStatus(it, false);
    }

    /**
     * Only reached after the Opt::isPresent filter, so get() always has a value here.
     */
    public final void applyUpdate(Opt opt) throws Exception {
        emitStatus((RemoteLockStatus) opt.get());
    }

    /**
     * Runs when the operation flowable is cancelled. It acts only when connectionUpdated is set,
     * and then it fails both this request's emitter and the shared statusProcessor.
     */
    public final void onRequestCancelled(CompletableEmitter it) throws Exception {
        if (connectionUpdated.get()) {
            logger.debug("current RemoteBridgeConnection cancel");
            it.onError(new RemoteBridgeConnectionUpdated());
            statusProcessor.onError(new RemoteBridgeConnectionUpdated());
        }
    }

    /**
     * The emitter's onComplete is passed in as doOnOpComplete, so the Completable finishes once
     * the HTTP command completes, not when the matching channel response arrives. That response
     * still reaches listeners through emitStatus, while flowable errors go to
     * DEFAULT_SUBSCRIBE_ERROR rather than to the emitter.
     */
    public final void startOperationRequest(Bridge.BridgeOperation intent, boolean wakeup, boolean refresh, CompletableEmitter it) throws Exception {
        this.disposables.add(
                sendOperationStatus(intent, wakeup ? "wakeup" : "keepalive", refresh, it::onComplete)
                        .doOnCancel(() -> this.onRequestCancelled(it))
                        .subscribe((RemoteLockStatus status) -> emitStatus(status),
                                BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR));
    }

    public final void runRequestAction(Bridge.BridgeOperation intent, Action doOnOpComplete) throws Exception {
        logger.debug("Requested Operation: {} on {}", intent, BrabeFenUtils.idLogHash(lock.getID()));
        if (doOnOpComplete != null) {
            doOnOpComplete.run();
        }
    }

    public final void onCommandUpdate(JsonObject json) throws Exception {
        logger.debug("async command: received update for lock {}", BrabeFenUtils.idLogHash(lock.getID()));
    }

    public final boolean isOperationMatch(Bridge.BridgeOperation intent, JsonObject json) throws Exception {
        return isMatchingResponse(intent, json);
    }

    /**
     * parseRemoteEvent runs before the metrics because, for non-error events, it calls
     * setOperationPending(false), which stamps operationEndTime. A response counts as a success
     * only if it parsed to a present status with no error.
     */
    public final Opt<RemoteLockStatus> handleOperationResponse(Bridge.BridgeOperation intent, JsonObject j) throws Exception {
        Opt<RemoteLockStatus> opt = this.parseRemoteEvent(j);
        submitRequestMetrics(intent, j, opt.isPresent() && opt.get().getError() == null);
        return opt;
    }

    /**
     * A TimeoutException from the 95 second timeout becomes the synthetic 402
     * RemoteBridgeException, and every other error passes through unchanged.
     */
    public final Publisher errorPublisher(Throwable it) throws Exception {
        if (it instanceof TimeoutException) {
            return Flowable.error(createTimeoutException());
        } else {
            return Flowable.error(it);
        }
    }

    /**
     * This sits above retryWhen, so each retry resubscribes it. Each retry therefore emits a
     * pending status again and resets operationStartTime.
     */
    public final void onRequestSubscribed(Bridge.BridgeOperation intent, Disposable it) throws Exception {
        setOperationPending(true, intent);
    }

    public final void onTimerStarted(Disposable it) throws Exception {
        logger.debug("starting persistent timer for {}", BrabeFenUtils.idLogHash(lock.getID()));
    }

    /**
     * started is captured once when the timer is armed, so a retried timer logs the whole time
     * since arming.
     */
    public final void onTimerFired(long started) throws Exception {
        logger.debug("timer fired after {}ms", System.currentTimeMillis() - started);
    }

    public final CompletableSource sendKeepAlive() throws Exception {
        return BrabeFenAPIClient.sendRemoteCommandAsync(lock, Bridge.BridgeOperation.STATUS, true, "keepalive", false);
    }

    public final void onKeepAliveSent() throws Exception {
        logger.debug("Sent timer keep-alive request for {}", BrabeFenUtils.idLogHash(lock.getID()));
    }

    public final void onKeepAliveError(Throwable it) throws Exception {
        logger.error("Error while sending keep-alive request", it);
    }

    /**
     * The lastStatus parameter shadows the field: it is the status being filled, and its door
     * state must be non-null. The first pass copies a door state only if door sense is supported
     * and the target's state is invalid. The second pass copies a lock state only if the target is
     * UNKNOWN. Each pass stops at its first hit. Callers pass the field as the single previous
     * status, so when the field is null the array is {null} and both loops skip it.
     */
    public final void copyKnownStates(@NonNull Lock lock,
                                      @Nullable LockCapabilities capabilities,
                                      @NonNull RemoteLockStatus lastStatus,
                                      @Nullable RemoteLockStatus... previousStatuses) {
        if (previousStatuses == null || previousStatuses.length == 0) {
            return;
        }

        for (RemoteLockStatus previousStatus : previousStatuses) {
            if (previousStatus == null) {
                continue;
            }
            DoorState doorState = previousStatus.getDoorState();
            if (doorState == null) {
                continue;
            }
            if (capabilities != null && capabilities.getDoorSense() && doorState.isStateValid() &&
                    !lastStatus.getDoorState().isStateValid()) {
                logger.debug("{} - copying doorstate {} from previously known state:", BrabeFenUtils.idLogHash(lock.getID()), doorState);
                lastStatus.setDoorState(doorState);
                break;
            }
        }

        for (RemoteLockStatus previousStatus : previousStatuses) {
            if (previousStatus == null) {
                continue;
            }
            if (lastStatus.getLockState() == LockStatus.UNKNOWN && previousStatus.hasKnownState()) {
                LockStatus lockStatus = previousStatus.getLockState();
                logger.debug("{} - copying lockstate {} from previously known state", BrabeFenUtils.idLogHash(lock.getID()), lockStatus);
                lastStatus.setLockState(lockStatus);
                break;
            }
        }
    }

    /**
     * The prepended value is read at call time and only if its state is known; hide() keeps
     * subscribers from casting the result back to the processor.
     */
    public Flowable<RemoteLockStatus> getStatusStream() {
        if (lastStatus != null && lastStatus.hasKnownState()) {
            return statusProcessor.hide().startWith(lastStatus);
        } else {
            return statusProcessor.hide();
        }
    }

    /**
     * Known values are merged only when the parsed door state is invalid or the lock state is
     * UNKNOWN. When setOperationCompleted is true, the pending operation ends first.
     */
    @NonNull
    public final Opt<RemoteLockStatus> parseStatus(JsonObject json, boolean setOperationCompleted) {
        if (setOperationCompleted) setOperationPending(false, null);

        RemoteLockStatus status = new RemoteLockStatus(lock.getID(), json);
        if (!status.getDoorState().isStateValid() || status.getLockState() == LockStatus.UNKNOWN) {
            // generate the status from known values if the doorstate is invalid or not known
            copyKnownStates(lock, lock.getCapabilities(), status, lastStatus);
        }
        return Opt.of(status);
    }

    /**
     * An error message must carry an info object. An error whose action is extendedfunction still
     * yields a merged status. Any other error stops the keep-alive timer and is wrapped in an
     * exception status. A non-error event ends the pending operation before parsing. Mergeable
     * states and extended-function events return merged statuses. Any other state is stored in
     * lastStatus without emitting, and an empty Opt is returned, which both callers filter out.
     */
    @NonNull
    public final Opt<RemoteLockStatus> parseRemoteEvent(final JsonObject json) {
        if (json.has("error")) {
            logger.error("Lock: \t Error from pubnub");
            JsonObject info = json.getAsJsonObject("info");
            if (info.has("action") && info.get("action").getAsString().equals("extendedfunction")) {
                RemoteLockStatus status = new RemoteLockStatus(lock.getID(), json, true);
                logger.debug("received an updated extended function status {}", status);
                copyKnownStates(lock, lock.getCapabilities(), status, lastStatus);
                return Opt.of(status);
            } else {
                stopKeepAliveTimer();
                return Opt.of(new RemoteLockStatus(lock.getID(), buildErrorException(json)));
            }
        }

        setOperationPending(false, null);

        RemoteLockStatus status = new RemoteLockStatus(lock.getID(), json, true);
        logger.debug("received an updated remote status {}", status);
        LockStatus lockStatus = status.getLockState();
        if (lockStatus.isMergeableState()) {
            copyKnownStates(lock, lock.getCapabilities(), status, lastStatus);
            return Opt.of(status);
        } else if (status.getExtendedFunction() != null) {
            copyKnownStates(lock, lock.getCapabilities(), status, lastStatus);
            return Opt.of(status);
        } else {
            logger.error("Error for {} - unknown value in status: {}",
                    BrabeFenUtils.idLogHash(lock.getID()), lockStatus);
            lastStatus = status;
            return Opt.empty();
        }
    }

    /**
     * Missing fields fall back to 417 and "unknown error"; for example, {"error":{"message":"x"}}
     * gives code 417 with body "x". Retrofit's Response.error rejects codes below 400, so a
     * smaller statusCode throws here.
     */
    public final RemoteBridgeException buildErrorException(JsonObject it) {
        JsonObject error = it.getAsJsonObject("error");
        int code = error.has("statusCode") ? error.get("statusCode").getAsInt() : 417;
        String errorDesc = error.has("message") ? error.get("message").getAsString() : "unknown error";
        ResponseBody body = ResponseBody.create(null, errorDesc);
        return new RemoteBridgeException(Response.error(code, body));
    }

    /**
     * Two JsonObjects are taken from the pool and nested; the outer one is handed to
     * WorkRequestSubmitter. Operations other than the four listed leave RequestType null.
     */
    public final void submitRequestMetrics(Bridge.BridgeOperation intent, JsonObject json, boolean isSuccess) {
        LunaObjectPool pool = LunaObjectPool.get(JsonObject.class);
        JsonObject completedRequest = (JsonObject) pool.acquire();

        String bridgeType;
        if (lock.hasBridge()) {
            switch (lock.getBridge().getModel()) {
                case VENUS:
                    bridgeType = "ConnectBridge";
                    break;
                default:
                    bridgeType = "UnknownBridge";
            }
        } else {
            bridgeType = "UnknownBridge";
        }

        String requestTypeStr = null;
        switch (intent) {
            case STATUS:
                requestTypeStr = "StartRequestStatus";
                break;
            case LOCK:
                requestTypeStr = "StartRequestLock";
                break;
            case SECURE:
                requestTypeStr = "StartRequestSecure";
                break;
            case UNLOCK:
                requestTypeStr = "StartRequestUnlock";
                break;
        }

        String bridgeModeStr = null;
        switch (mode) {
            case SLOW:
                bridgeModeStr = "BridgeModeSlow";
                break;
            case FAST:
                bridgeModeStr = "BridgeModeFast";
                break;
            case HYPER:
                bridgeModeStr = "BridgeModeHyper";
                break;
        }

        JsonHelper jHelper = new JsonHelper(json);
        // ex.code() is the statusCode from the error object, or 417 when that field is missing.
        if (json.has("error")) {
            RemoteBridgeException ex = buildErrorException(json);
            completedRequest.addProperty("ErrorCode", ex.code());
        } else if (!isSuccess) {
            completedRequest.addProperty("ErrorCode", "UNKNOWN");
        } else {
            // totalTime is treated as milliseconds. For example, a start of 1000, an end of 3500
            // and a totalTime of 2000 give an interval of 2.5, a TotalTimeByACS of 2.0 and a delta
            // of 0.5.
            float totalTimeByACS = jHelper.getFloat("totalTime") / 1000f;

            float requestTimeInterval = (operationEndTime - operationStartTime) / 1000f;
            float delta = requestTimeInterval - totalTimeByACS;

            completedRequest.addProperty("RequestTimeInterval", requestTimeInterval);
            completedRequest.addProperty("TotalTimeByACS", totalTimeByACS);
            completedRequest.addProperty("RequestVsACSTimeDelta", delta);
        }

        // The transactionID is read from info.context of the response.
        completedRequest.addProperty("transactionID",
                jHelper.getJsonObjectAsHelper("info").getJsonObjectAsHelper("context").getString("transactionID"));
        completedRequest.addProperty("LockId", lock.getID());
        completedRequest.addProperty("lockId", lock.getID());
        completedRequest.addProperty("BridgeMode", bridgeModeStr);
        completedRequest.addProperty("BridgeType", bridgeType);
        completedRequest.addProperty("ConnectedByBLE", false);
        completedRequest.addProperty("RequestType", requestTypeStr);
        completedRequest.addProperty("Success", isSuccess);

        JsonObject metricsRequest = (JsonObject) pool.acquire();
        metricsRequest.addProperty("category", "RemoteLockMetrics");
        metricsRequest.addProperty("event", "RemoteLockRequest");
        metricsRequest.add("CompletedRequest", completedRequest);
        WorkRequestSubmitter.submit(metricsRequest);
    }

    /**
     * wakeup is false here, so the command carries the "keepalive" intent message.
     */
    public Completable requestOperation(Bridge.BridgeOperation intent, boolean refresh) {
        return createOperationCompletable(intent, refresh, false);
    }

    public final Completable createOperationCompletable(Bridge.BridgeOperation intent, boolean refresh, boolean wakeup) {
        return Completable.create((CompletableEmitter it) -> startOperationRequest(intent, wakeup, refresh, it));
    }

    /**
     * The HTTP command is sent first, with the third argument true only in HYPER mode, and retried
     * with retryPolicy. Once it completes, doOnOpComplete runs and the channel is subscribed,
     * keeping the first event that isMatchingResponse accepts. take(1) comes before the presence
     * filter, so if that first match parses as empty, the flowable completes with no value. The 95
     * second timeout covers the whole chain, including the send and its retries.
     */
    public final Flowable<RemoteLockStatus> sendOperationStatus(final Bridge.BridgeOperation intent,
                                                                @LunaBridgeController.StatusQueryIntent @Nullable final String intentMessage,
                                                                final boolean extendedStatus,
                                                                @Nullable final Action doOnOpComplete) {
        return BrabeFenAPIClient.sendRemoteCommandAsync(lock, intent, (this.mode == BridgeMode.HYPER), intentMessage, extendedStatus)
                .doOnSubscribe((Disposable it) -> onRequestSubscribed(intent, it))
                .retryWhen(retryPolicy)
                .doOnComplete(() -> runRequestAction(intent, doOnOpComplete))
                .andThen(Flowable.defer(this::channelEvents)
                        .doOnNext((JsonObject json) -> onCommandUpdate(json))
                        .filter((JsonObject json) -> isOperationMatch(intent, json)))
                .take(1) // we care about the FIRST match
                .map((JsonObject json) -> handleOperationResponse(intent, json))
                .filter(Opt::isPresent)
                .map(Opt::get)
                .timeout(95, TimeUnit.SECONDS)
                .onErrorResumeNext((Throwable it) -> errorPublisher(it));
    }

    public BridgeMode getMode() {
        return this.mode;
    }

    /**
     * Does nothing while lastStatus is null. It changes the stored object in place without
     * emitting, and the doorStatus argument becomes the lock state.
     */
    public void setKnownState(final LockStatus doorStatus, final DoorState doorState) {
        if (this.lastStatus != null) {
            this.lastStatus.setLockState(doorStatus);
            this.lastStatus.setDoorState(doorState);
        }
    }

    /**
     * operationStartTime is stamped before the switch, so an unknown operation still resets it and
     * then returns without emitting. For example, LOCK with lastStatus LOCKED emits a copy set to
     * PENDING_LOCKED, and CALIBRATE shows PENDING_UNLOCKED. STATUS with a known last state
     * re-emits that same lastStatus object with its state unchanged. Ending an operation stamps
     * operationEndTime and, in HYPER mode, rearms the keep-alive timer.
     */
    public final void setOperationPending(boolean pending, @Nullable Bridge.BridgeOperation operation) {
        logger.debug("{} - setOperationPending: {}", BrabeFenUtils.idLogHash(lock.getID()), pending);
        if (pending) {
            operationStartTime = System.currentTimeMillis();
            RemoteLockStatus pendingStatus;
            LockStatus lockStatus;
            if (operation != null) {
                switch (operation) {
                    case STATUS:
                        lockStatus = LockStatus.FETCHING_STATUS;
                        break;
                    case LOCK:
                        lockStatus = LockStatus.PENDING_LOCKED;
                        break;
                    case SECURE:
                        lockStatus = LockStatus.SECUREING;
                        break;
                    case UNLOCK:
                    case CALIBRATE:
                        lockStatus = LockStatus.PENDING_UNLOCKED;
                        break;
                    case UNLATCH:
                        lockStatus = LockStatus.PENDING_UNLATCHED;
                        break;
                    default:
                        logger.error("unknown bridge command");
                        return;
                }
            } else {
                lockStatus = LockStatus.FETCHING_STATUS;
            }

            if (lastStatus != null && lastStatus.hasKnownState() && operation == Bridge.BridgeOperation.STATUS) {
                pendingStatus = lastStatus;
                lockStatus = pendingStatus.getLockState();
                logger.debug("Last state is known: {}; not emitting a pending status", lockStatus);
            } else {
                pendingStatus = lastStatus != null ? new RemoteLockStatus(lastStatus, false) : new RemoteLockStatus(lock.getID(), (JsonObject) null);
            }

            pendingStatus.setLockState(lockStatus);

            logger.debug("emitting pending status: {}", pendingStatus);
            emitStatus(pendingStatus);
        } else {
            operationEndTime = System.currentTimeMillis();
            if (mode == BridgeMode.HYPER) {
                startKeepAliveTimer();
            }
        }
    }

    /**
     * retryWhen sits below the timer, so each retry waits the full 25 seconds again before
     * resending. This timer is not added to disposables and is disposed only here, in
     * stopKeepAliveTimer and in shutdown.
     */
    public final void startKeepAliveTimer() {
        BrabeFenUtils.safeUnsubscribe(keepAliveTimer);
        final long start = System.currentTimeMillis();
        keepAliveTimer = Completable.timer(25, TimeUnit.SECONDS)
                .doOnSubscribe((Disposable it) -> onTimerStarted(it))
                .doOnComplete(() -> onTimerFired(start))
                .andThen(Completable.defer(() -> sendKeepAlive()))
                .retryWhen(retryPolicy)
                .subscribe(() -> onKeepAliveSent(), (Throwable it) -> onKeepAliveError(it));
    }

    public final void stopKeepAliveTimer() {
        logger.debug("stopping persistent timer for {}", BrabeFenUtils.idLogHash(lock.getID()));
        BrabeFenUtils.safeUnsubscribe(keepAliveTimer);
    }

    /**
     * This is the exception errorPublisher uses when the 95 second operation timeout fires.
     */
    @NonNull
    public final RemoteBridgeException createTimeoutException() {
        ResponseBody body = ResponseBody.create(null, "Synthetic 402 error - client timed out");
        return new RemoteBridgeException(Response.error(402, body));
    }

    /**
     * The keep-alive timer is disposed first because it is held outside disposables.
     */
    public void shutdown() {
        stopKeepAliveTimer();
        BrabeFenUtils.safeUnsubscribe(disposables);
    }

    /**
     * A transition is dropped while a pending state is current. For example, if lastStatus is
     * PENDING_LOCKED, an incoming UNLOCKED is discarded and lastStatus is left unchanged, while an
     * incoming LOCKED is stored and emitted.
     */
    public final void emitStatus(@NonNull RemoteLockStatus status) {
        logger.debug("{} - Emitting new status: {}", BrabeFenUtils.idLogHash(lock.getID()), status);
        if (lastStatus != null && pendingLockStates.contains(lastStatus.getLockState()) && isPendingTransition(status)) {
            return;
        }
        lastStatus = status;
        statusProcessor.onNext(status);
    }

    /**
     * STATUS accepts any remoteEvent. Other operations also need info.action to be something other
     * than "status"; for example, action "lock" matches a LOCK request, while a "status" reply
     * does not.
     */
    public final boolean isMatchingResponse(final Bridge.BridgeOperation intent, final JsonObject json) {
        if (intent == Bridge.BridgeOperation.STATUS) {
            return json.has("remoteEvent");
        } else {
            return json.has("remoteEvent") && json.has("info") && json.get("info").getAsJsonObject().has("action")
                    && !json.get("info").getAsJsonObject().get("action").getAsString().equals("status");
        }
    }
}
