/*
 * Runs a full primary-database sync on a dedicated command thread and reports sync state to
 * clients. Requests arrive as start intents carrying a command ordinal or through the binder. Both
 * paths claim the command's slot in commandStartIds with a compare-and-set under commandLock, so
 * only one run per command is queued at a time. After the sync, the command handler resets the
 * slot, then queues message -1 (finished) and, for intent-started runs, message -2 to stop the
 * service for that startId. Each state change reaches stateListener, which on a separate callback
 * thread notifies binder callbacks and sends a permission-guarded broadcast.
 */
package com.brabefen.luna.db.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.Process
import android.os.RemoteCallbackList
import com.brabefen.luna.IPrimaryDatabaseSyncService
import com.brabefen.luna.ISyncStateCallback
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class PrimaryDatabaseSyncService : Hilt_PrimaryDatabaseSyncService() {
    @Inject
    lateinit var mPrimaryDatabaseSyncManager: PrimaryDatabaseSyncManager

    private val callbacks: RemoteCallbackList<ISyncStateCallback> = RemoteCallbackList()
    /**
     * State starts at IDLE; stateListener, registered in onCreate, hears every update.
     */
    private val stateManager: StateManager<SyncState> = StateManager(SyncState.IDLE)
    private lateinit var callbackThread: HandlerThread
    private lateinit var callbackHandler: Handler

    private lateinit var commandThread: HandlerThread
    private lateinit var commandHandler: Handler
    /**
     * Fair lock guarding command claiming, stopRequested and stop decisions, which are shared by
     * binder threads, the main thread running onStartCommand, and the command thread.
     */
    private val commandLock: Lock = ReentrantLock(true)

    /**
     * Set when a start intent arrives while its command is already claimed; the next -1 message
     * clears it and calls stopSelf.
     */
    private var stopRequested = false
    private val nextId = AtomicInteger(0)

    // Per command: 0 = idle, -1 = submitted through the binder, otherwise the startId that submitted it
    private val commandStartIds: Map<SyncCommand, AtomicInteger> = mapOf(
        Pair(SyncCommand.FULL_SYNC, AtomicInteger(0))
    )

    companion object {
        @JvmStatic
        fun createCommand(context: Context, command: SyncCommand): Intent {
            return Intent(context, PrimaryDatabaseSyncService::class.java).apply {
                // The command travels as its ordinal, and onStartCommand bounds-checks it against
                // SyncCommand.values() before indexing.
                putExtra("command", command.ordinal)
            }
        }

        @JvmStatic
        private val logger = LoggerFactory.getLogger(PrimaryDatabaseSyncService::class.java.simpleName)

        const val EXTRA_STATE = "syncState"

        const val BROADCAST_ACTION_SYNC_STATE_CHANGED = "com.assaabloy.base.action.SYNC_STATE_CHANGED"
    }

    inner class CommandHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            logger.debug("msg = {}", msg)
            // Negative codes are internal control messages; any other value is treated as a
            // SyncCommand ordinal, and values not handled return false.
            when (msg.what) {
                // A command finished running
                -1 -> {
                    stateManager.updateState(SyncState.IDLE)

                    commandLock.withLock {
                        if (stopRequested) {
                            stopRequested = false
                            // Unlike stopSelfResult, stopSelf() stops regardless of which start
                            // request came last.
                            stopSelf()
                        }
                    }
                }
                // Stop the service for the startId that submitted the command
                -2 -> {
                    commandLock.withLock {
                        val startId = msg.arg1
                        val command = SyncCommand.values()[msg.arg2]
                        logger.info("Stopping self from command [${command}]")
                        // stopSelfResult only stops when startId is the most recent start request;
                        // a newer start keeps the service running and returns false.
                        val stopped = stopSelfResult(startId)
                        logger.info("stop service ${if (stopped) "" else "not "}initiated")
                    }

                }

                SyncCommand.FULL_SYNC.ordinal -> {
                    stateManager.updateState(SyncState.FULL_SYNC_STARTED)
                    // runBlocking holds the command thread until the sync ends, so commands run
                    // strictly one after another.
                    runBlocking { mPrimaryDatabaseSyncManager.runFullSync() }
                    stateManager.updateState(SyncState.FULL_SYNC_COMPLETED)

                    // The slot is freed before -1 is queued, so a new submission may be accepted
                    // while this run's finish handling is still pending.
                    resetCommand(msg)
                    forwardToCommandRunner(msg)
                }
                else -> return false
            }
            return true
        }

        private fun forwardToCommandRunner(originalMsg: Message) {
            return commandLock.withLock {
                // Drops a stale finish message so only one -1 is queued.
                if (commandHandler.hasMessages(-1)) {
                    commandHandler.removeMessages(-1)
                }
                commandHandler.obtainMessage(-1, originalMsg.arg1, originalMsg.arg2, originalMsg.obj).sendToTarget()
                // Binder submissions put -1 in arg1, so only intent-started runs (startId > 0) get
                // a -2 stop message, with the command ordinal moved into arg2.
                if (originalMsg.arg1 > 0) {
                    // A zero delay queues -2 behind the -1 just sent, so IDLE is set and
                    // stopRequested handled before stopSelfResult.
                    commandHandler.sendMessageDelayed(commandHandler.obtainMessage(-2, originalMsg.arg1, originalMsg.what, originalMsg.obj), 0)
                }
            }
        }

        private fun resetCommand(msg: Message) {
            val startId = msg.arg1
            val command = SyncCommand.values()[msg.what]
            val storedStartId: AtomicInteger = commandStartIds[command]!!
            // A slot of -1 means a binder submission, whose Semaphore (if any) is released to wake
            // refreshPrimaryDatabaseBlocking. Otherwise the slot must hold this message's startId;
            // for example, arg1 = 5 with stored 5 resets it to 0.
            if (storedStartId.compareAndSet(-1, 0)) {
                if (msg.obj != null) {
                    if (msg.obj is Semaphore) {
                        (msg.obj as Semaphore).release()
                        logger.info("Blocking semaphore released")
                    }
                }
                logger.info("Command [${command}] reset unneeded (startId=${startId})")
            } else {
                if (storedStartId.compareAndSet(startId, 0)) {
                    logger.info("Command [${command}] reset (startId=${startId})")
                } else {
                    // On a mismatch the slot stays claimed, so later submissions of this command
                    // are rejected.
                    logger.error("Command [${command}] not reset (startId=${startId}, stored=${storedStartId.get()})")
                }
            }
        }
    }

    private val binder: IBinder = object : IPrimaryDatabaseSyncService.Stub() {
        override fun registerSyncStateCallback(callback: ISyncStateCallback) {
            // The state is read before registering and posted at the front of the callback queue,
            // so the new callback first hears the state current at registration, ahead of already
            // pending broadcasts.
            val state = stateManager.currentState
            if (callbacks.register(callback)) {
                logger.info("Registered Callback $callback")
                callbackHandler.postAtFrontOfQueue {
                    try {
                        callback.onSyncStateChange(state.ordinal, Bundle.EMPTY)
                    } catch (e: Exception) {
                        logger.error("Failed on callback $callback with syncState $state", e)
                    }
                }
            } else {
                logger.error("Callback already registered: $callback")
            }
        }

        override fun unregisterSyncStateCallback(callback: ISyncStateCallback) {
            if (callbacks.unregister(callback)) {
                logger.info("Unregistered Callback $callback")
            } else {
                logger.error("Callback was not registered to unregister: $callback")
            }
        }

        override fun getCurrentState(): Int = stateManager.currentState.ordinal

        override fun refreshPrimaryDatabase(): Boolean {
            return submitRefresh(null)
        }

        override fun refreshPrimaryDatabaseBlocking(): Boolean {
            // One permit: submitRefresh takes it before queueing, resetCommand releases it after
            // the sync, so the acquire below blocks this binder thread until then. If submission
            // is rejected the permit was never taken, so acquire returns at once with result
            // false.
            val semaphore = Semaphore(1, true)
            val result = submitRefresh(semaphore)
            semaphore.acquire()
            semaphore.release()
            return result
        }

        private fun submitRefresh(semaphore: Semaphore?) : Boolean {
            commandLock.withLock {
                val command = SyncCommand.FULL_SYNC
                // A missing map entry makes reportUnknownCommand stop the service, and the call
                // returns false.
                val storedAtomic: AtomicInteger = commandStartIds[command] ?: let {
                    reportUnknownCommand(command)
                    return@submitRefresh false
                }
                // Claiming 0 → -1 marks a binder submission; any other stored value means a run is
                // already queued or running.
                if (storedAtomic.compareAndSet(0, -1)) {
                    logger.debug("binder: OK to submit")
                    // Removing a pending -1 skips that run's IDLE update and stopRequested check,
                    // so state moves straight on to the new run.
                    if (commandHandler.hasMessages(-1)) {
                        commandHandler.removeMessages(-1)
                    }
                    semaphore?.acquire()
                    // arg1 = -1 marks binder origin, so no -2 stop message follows this run.
                    commandHandler.obtainMessage(command.ordinal, -1, 0, semaphore)
                        .sendToTarget()
                    return@submitRefresh true
                } else {
                    logger.debug("binder: NOT OK to submit command [$command]")
                    return@submitRefresh false
                }
            }
        }
    }

    private fun reportUnknownCommand(command: SyncCommand) {
        val message = "Command [${command}] is not an available command.  Did you forget to add it to the map?"
        logger.error(message)
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder {
        logger.debug("bind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Callback delivery gets its own thread, so slow clients and broadcasts never delay the
        // sync on the command thread.
        callbackThread = HandlerThread("PDSS-SyncCallback", Process.THREAD_PRIORITY_FOREGROUND)
        callbackThread.start()
        callbackHandler = Handler(callbackThread.looper)

        commandThread = HandlerThread("PDSS-CmdRunner", Process.THREAD_PRIORITY_FOREGROUND)
        commandThread.start()
        commandHandler = Handler(commandThread.looper, CommandHandlerCallback())

        // stateListener is a property initialized during construction, so it already exists here
        // even though it is declared further down.
        stateManager.registerOnStateChangedListener(stateListener)

        logger.debug("created")
    }

    override fun onDestroy() {
        // quitSafely lets messages already due finish; callbacks.kill() then unregisters every
        // remaining callback.
        callbackThread.quitSafely()
        commandThread.quitSafely()

        stateManager.unregisterOnStateChangedListener(stateListener)
        callbacks.kill()

        logger.debug("destroyed")
    }

    private val stateListener: (SyncState) -> Unit = { newState ->
        callbackHandler.post {
            // beginBroadcast takes a snapshot of the registered callbacks and must be paired with
            // exactly one finishBroadcast, hence the finally.
            val finishCount = callbacks.beginBroadcast()
            try {
                for (i in 0 until finishCount) {
                    val callback = callbacks.getBroadcastItem(i)
                    try {
                        // A failing client is logged and skipped so the remaining callbacks still
                        // receive the state.
                        callback.onSyncStateChange(newState.ordinal, Bundle.EMPTY)
                    } catch (e: Exception) {
                        logger.error("Failed on callback $callback with syncState $newState", e)
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }

            // The broadcast goes out after all binder callbacks, only to receivers holding the
            // given permission.
            sendBroadcast(
                Intent(BROADCAST_ACTION_SYNC_STATE_CHANGED).putExtra(EXTRA_STATE, newState.ordinal),
                "com.assaabloy.yale.permission.RECEIVE_SYNC_STATE_CHANGES"
            )
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val commands = SyncCommand.values()
        val commandExtra: Int = intent.getIntExtra("command", -1)
        // A missing extra defaults to -1 and is rejected like any out-of-range ordinal.
        if (commandExtra < 0 || commands.size <= commandExtra) {
            logger.error("Command does not exist($commandExtra)")
            stopSelf()
        } else {
            val command = commands[commandExtra]
            logger.info("Received command [${command}]")
            commandLock.withLock {
                val storedAtomic: AtomicInteger = commandStartIds[command] ?: let {
                    reportUnknownCommand(command)
                    return@onStartCommand START_NOT_STICKY
                }
                // Claiming 0 → startId ties the run to this start request; if already claimed, the
                // intent instead marks stopRequested so the running command stops the service when
                // it finishes.
                if (storedAtomic.compareAndSet(0, startId)) {
                    logger.info("OK to submit (startId={})", startId)
                    commandHandler.obtainMessage(commandExtra, startId, 0)
                        .sendToTarget()
                } else {
                    logger.info("Already submitted")
                    stopRequested = true
                }
            }
        }

        // START_NOT_STICKY: after being killed the service is not recreated just to redeliver a
        // start.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        logger.debug("unbind")
        return super.onUnbind(intent)
    }
}
