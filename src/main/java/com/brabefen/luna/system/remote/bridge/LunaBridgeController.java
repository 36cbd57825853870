/*
 * Keeps one remote bridge connection per lock and routes status queries and commands through it.
 * Connections live in a synchronized map and are added lazily by getConnection, in bulk from the
 * bridge table by loadBridgeConnections, and on bridge-row inserts reported by the database
 * notifier. Row deletes, a logout, or ten seconds in the background shut them down again. onStart
 * cancels a pending teardown and, when no connections exist, loads them and subscribes to database
 * and bus events. onStop schedules destroyAllConnections, which also unsubscribes.
 */
package com.brabefen.luna.system.remote.bridge;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.brabefen.ble2.proto.DoorState;
import com.brabefen.luna.Injector;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.bridge.RemoteLockStatus;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.intermediary.BridgeData;
import com.brabefen.luna.network.dataStream.RxDataStream;
import com.brabefen.luna.network.dataStream.RxDataStreamMediator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.system.remote.RemoteOperation;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.busEvents.UserEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.rx.NetworkConnectivityObserver;
import com.brabefen.luna.utils.rx.Rx;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.squareup.otto.Subscribe;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BrabeFen specific shape for RemoteOperation, keeping one RemoteBridgeConnection per lock.
 * This is a singleton instance.
 */
@Singleton
public class LunaBridgeController implements RemoteOperation, DefaultLifecycleObserver {
    public static final Logger logger = LoggerFactory.getLogger(LunaBridgeController.class);

    public final Lazy<RxDataStreamMediator> dataStreamMediator;
    public final LockRepository lockRepository;
    public final NetworkConnectivityObserver connectivityObserver;
    /**
     * Check-then-put sequences also lock on this map, because the synchronized wrapper guards only
     * single calls. Entries are keyed by Lock, so lookups depend on Lock's equals and hashCode.
     */
    public final Map<Lock, RemoteBridgeConnection> connections = Collections.synchronizedMap(new HashMap<>());
    /**
     * Handle of the delayed teardown scheduled in onStop; onStart disposes it to cancel that
     * teardown.
     */
    public Disposable stopTimer = null;

    /**
     * Built once in the constructor and used for both registration and unregistration, so
     * destroyAllConnections removes the same listener instance that onStart added.
     */
    public DirectModelNotifier.OnModelStateChangedListener<BridgeData> bridgeDataListener;

    public static LunaBridgeController getInstance() {
        return Injector.getAppEntryPoint().lunaBridgeController();
    }

    @Inject
    public LunaBridgeController(Lazy<RxDataStreamMediator> dataStreamMediator,
                                NetworkConnectivityObserver connectivityObserver,
                                LockRepository lockRepository,
                                LockCapabilitiesRepository capabilitiesRepository) {
        this.dataStreamMediator = dataStreamMediator;
        this.lockRepository = lockRepository;
        this.connectivityObserver = connectivityObserver;
        bridgeDataListener =
                (model, action) -> onBridgeDataChanged(lockRepository, capabilitiesRepository,
                        connectivityObserver, dataStreamMediator, model, action);
        // Lifecycle observers must be added on the main thread, so registration is posted there.
        // Adding an observer replays the current state, so if the process is already started,
        // onStart runs right away.
        AndroidSchedulers.mainThread().scheduleDirect(this::registerLifecycleObserver);
    }

    @Override
    public void clearConnection(@NonNull Lock lock) {
        // The connection is removed from the map before shutdown so later calls build a new one.
        // Locks without a connection are ignored.
        final RemoteBridgeConnection connection = connections.remove(lock);
        if (connection != null) {
            connection.shutdown();
        }
    }

    @NonNull
    @Override
    public RemoteLockStatus getCurrentStatus(@NonNull Lock lock) {
        // getConnection creates a connection when none exists and throws IllegalArgumentException
        // for a lock without a bridge, so no status is returned for such a lock.
        return getConnection(lock).getOrCreateLastStatus();
    }

    @Override
    public Flowable<RemoteLockStatus> getRemoteLockInfo(@NonNull Lock lock, boolean syncState) {
        // The STATUS request must complete before the status stream is subscribed. Flowable.defer
        // delays looking up the connection's stream until then, so a failed request ends the flow
        // without subscribing.
        return getConnection(lock)
                .requestOperation(Bridge.BridgeOperation.STATUS, syncState)
                .andThen(Flowable.defer(() -> lockInfoStream(lock)));
    }

    @Override
    public Flowable<RemoteLockStatus> observeRemoteLockState(@NonNull Lock lock) {
        return getConnection(lock).getStatusStream();
    }

    @Override
    public Flowable<RemoteLockStatus> sendRemoteCommand(@NonNull Lock lock, @NonNull Bridge.BridgeOperation operation) {
        return getConnection(lock)
                .requestOperation(operation, false)
                .andThen(Flowable.defer(() -> commandResultStream(lock)));
    }

    @Override
    public Completable sendRemoteCommandNoListen(@NonNull Lock lock,
                                                 @NonNull Bridge.BridgeOperation operation) {

        return getConnection(lock).requestOperation(operation, false);
    }

    @Override
    public void setKnownState(Lock lock, LockStatus status, DoorState doorState) {
        // Uses get rather than getConnection, so a lock without a live connection is left alone
        // instead of getting a new connection.
        RemoteBridgeConnection connection = connections.get(lock);
        if (connection != null) {
            connection.setKnownState(status, doorState);
        }
    }

    public boolean isHyperBridgeEnabled(@NonNull Lock lock) {

        // getConnection runs before the model check, so calling this creates a connection as a
        // side effect. A lock counts as enabled when its connection mode is HYPER or its bridge
        // model is LOCK. A lock with no bridge gives false without touching the map.
        return lock.getBridge() != null && (getConnection(lock).getMode().equals(RemoteBridgeConnection.BridgeMode.HYPER) || lock.getBridge().getModel() == Bridge.Model.LOCK);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // Coming back within the ten-second window disposes the pending teardown. For example, a
        // stop at 0 s followed by a start at 4 s keeps every connection.
        BrabeFenUtils.safeUnsubscribe(stopTimer);

        // Setup runs only when the map is empty, which is the state destroyAllConnections leaves.
        // If connections survived, the listener and bus subscription from the earlier start are
        // still registered.
        if (connections == null || connections.isEmpty()) {
            if (User.currentUser() != null && User.currentUser().getUserID() != null) {
                loadBridgeConnections();
            } else {
                logger.warn("Error - userID is null - not loading any bridge connections!");
            }
            DirectModelNotifier.get().registerForModelStateChanges(BridgeData.class, bridgeDataListener);
            LunaBus.getInstance().register(this);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Runnable destroyAction = this::destroyAllConnections;

        // Connections are torn down only if the app stays in the background for 10 seconds
        BrabeFenUtils.safeUnsubscribe(stopTimer);
        stopTimer = AndroidSchedulers.mainThread().scheduleDirect(destroyAction, 10, TimeUnit.SECONDS);
    }

    public static List queryBridgeData() throws Exception {
        // Reads every BridgeData row; loadBridgeConnections calls this on the io scheduler.
        return SQLite.select().from(BridgeData.class).queryList();
    }

    public static void logSetup(List list) throws Exception {
        logger.debug("Setting up a RemoteBridgeConnection for {} locks", list.size());
    }

    public static Iterable<BridgeData> asIterable(List<BridgeData> bridges) throws Exception {

        return bridges;
    }

    public final void loadBridgeConnections() {
        // Each BridgeData row becomes a Bridge, and the collected list goes to createConnections
        // on the main thread. The Single that createConnections returns is never subscribed, so
        // its value is discarded.
        Single.fromCallable((java.util.concurrent.Callable<List<BridgeData>>) LunaBridgeController::queryBridgeData)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(LunaBridgeController::logSetup)
                .flattenAsFlowable(LunaBridgeController::asIterable)
                .map(Bridge::new)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::createConnections)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(ProcessLifecycleOwner.get()))
                .subscribe();
    }

    /**
     * Gets a bridge connection from the active list, or creates it if it's not existing
     */
    public final RemoteBridgeConnection getConnection(@NonNull Lock lock) {
        // Lookup and creation both hold the map lock, so two callers cannot each build a
        // connection for the same lock.
        synchronized (connections) {
            final RemoteBridgeConnection existing = connections.get(lock);
            if (existing != null) {
                return existing;
            }

            if (!lock.hasBridge()) {
                logger.error("Error - {} doesn't have a bridge", BrabeFenUtils.idLogHash(lock.getID()));
                throw new IllegalArgumentException("Error - lock doesn't have a bridge: {}" + BrabeFenUtils.idLogHash(lock.getID()));
            }
            final RemoteBridgeConnection created = new RemoteBridgeConnection(lock, connectivityObserver, dataStreamMediator.get());
            connections.put(lock, created);
            return created;
        }
    }

    public final Single createConnections(List<Bridge> bridges) throws Exception {
        // Example: with bridges listing lock ids [A, B] and [C], and B missing from the local
        // database, connections are made for A and C only. Locks already in the map are left as
        // they are, and unlike getConnection, no hasBridge check is made.
        for (Bridge bridge : bridges) {
            for (String lockID : bridge.getLockId()) {
                final Lock lock = lockRepository.lockFromDB(lockID);
                if (lock == null) {
                    logger.error("Lock:{} not found in local db", BrabeFenUtils.idLogHash(lockID));
                    continue;
                }
                synchronized (connections) {
                    if (connections.get(lock) == null) {
                        final RemoteBridgeConnection connection = new RemoteBridgeConnection(lock,
                                connectivityObserver, dataStreamMediator.get());
                        connections.put(lock, connection);
                    }
                }
            }
        }
        return Single.just(Collections.emptyList());
    }

    public final Publisher lockInfoStream(Lock lock) throws Exception {

        return observeRemoteLockState(lock);
    }

    /**
     * Handles one database change to a bridge row and uses only the first lock id the bridge
     * lists. The repositories and mediator come in as arguments, which the listener fills with the
     * constructor's values.
     */
    public final void onBridgeDataChanged(LockRepository lockRepository,
                                     LockCapabilitiesRepository capabilitiesRepository,
                                     NetworkConnectivityObserver connectivityObserver,
                                     Lazy dataStreamMediator,
                                     @NonNull BridgeData model,
                                     @NonNull BaseModel.Action action) {

        Bridge bridge = new Bridge(model);
        String lockId = BrabeFenUtils.firstElement(bridge.lockIds);
        if (lockId == null || lockId.isEmpty()) {
            logger.error("lockId is null or empty");
            return;
        }
        Lock lock = lockRepository.lockFromDB(lockId);
        if (lock == null) {
            logger.error("Lock:{} not found in local db for bridge:{}",
                    BrabeFenUtils.idLogHash(lockId),
                    BrabeFenUtils.idLogHash(bridge.getID()));

            return;
        }

        // Capabilities are looked up for every action, but only INSERT uses them.
        LockCapabilities capabilities = capabilitiesRepository
                .getLocal()
                .getDeviceCapabilities(lock.getID());

        switch (action) {
            case INSERT:
                // An insert opens a connection only when the lock has a bridge and capabilities
                // are stored locally, and it never replaces an existing connection.
                if (lock.hasBridge() && capabilities != null) {
                    synchronized (connections) {
                        if (connections.get(lock) == null) {
                            logger.debug("$$ creating new RemoteBridgeConnection for {}", BrabeFenUtils.idLogHash(lock.getID()));

                            connections.put(lock, new RemoteBridgeConnection(lock, connectivityObserver, (RxDataStream) dataStreamMediator.get()));
                        }
                    }
                }
                break;

            case DELETE:
                // A delete drops and shuts down the lock's connection; the debug line below is
                // written even when no connection existed.
                final RemoteBridgeConnection conn = connections.remove(lock);
                logger.debug("removing RemoteBridgeConnection for: {}", BrabeFenUtils.idLogHash(lock.getID()));
                if (conn != null) {
                    conn.shutdown();
                }
                break;

            // Saves and updates only log; any other action value passes through the switch without
            // effect.
            case SAVE:
            case UPDATE:
                logger.debug("LunaBridgeController:modelChanged:{}", action);
                break;
        }

    }

    public final void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Runs on the main thread from the onStop timer. Clearing the map and unsubscribing from the
     * notifier and bus leaves the empty state that onStart checks for, so the next start rebuilds
     * everything.
     */
    public final void destroyAllConnections() {
        logger.debug("App in the background - destroying all bridge connections");
        synchronized (connections) {
            for (RemoteBridgeConnection connection : connections.values()) {
                connection.shutdown();
            }
            connections.clear();
        }
        DirectModelNotifier.get().unregisterForModelStateChanges(BridgeData.class, bridgeDataListener);
        LunaBus.getInstance().unregister(this);
    }


    public final Publisher commandResultStream(Lock lock) throws Exception {

        return observeRemoteLockState(lock);
    }

    /**
     * Bus callback registered in onStart. AVAILABLE reloads connections from the database. LOGOUT
     * shuts down and clears all connections but keeps the database listener and bus registration
     * in place. Other event types are ignored.
     */
    @Subscribe
    public void userEvent(UserEvent event) {
        switch (event.getType()) {
            case AVAILABLE:
                loadBridgeConnections();
                break;
            case LOGOUT:
                synchronized (connections) {
                    for (RemoteBridgeConnection connection : connections.values()) {
                        connection.shutdown();
                    }
                    connections.clear();
                }
                break;
        }
    }

    /**
     * String constants grouped under an annotation type; nothing in this class reads them.
     */
    public @interface StatusQueryIntent {
        String WAKEUP = "wakeup";
        String KEEP_ALIVE = "keepalive";
    }
}
