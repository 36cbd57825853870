/*
 * Sends a remote unlock command for a lock and reports the outcome through the RemoteOpInterface
 * given at construction. The command's status stream is cut at the first message that is complete
 * or carries an error, and only that last message decides success or failure.
 */
package com.brabefen.luna.autounlock.remoteOp

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.system.remote.RemoteOperationManager
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RemoteOpFacade(
    private val remoteOpInterface: RemoteOpInterface
) {
    /**
     * Returns at once, since the work starts on an IO-dispatched coroutine; the result arrives
     * later through onOpSuccess or onOpFailure.
     */
    fun sendRemoteUnlockOp(lock : Lock) {
        CoroutineScope(Dispatchers.IO).launch {
            RemoteOperationManager.sendRemoteCommand(
                lock,
                Bridge.BridgeOperation.UNLOCK
            )
                .takeUntil(Predicate { message: RemoteLockStatus ->
                    message.isComplete || message.error != null
                })
                .lastElement()
                .subscribe(Consumer { bridgeMessage: RemoteLockStatus ->
                    if (bridgeMessage.isComplete && bridgeMessage.hasKnownState()) {
                        // A message that is complete without a known state, or one that carries an
                        // error, goes to the failure branch below.
                        remoteOpInterface.onOpSuccess()
                    } else {
                        remoteOpInterface.onOpFailure()
                    }
                }, Consumer { error: Throwable ->
                    LOG.debug("Caught an exception for Remote Auto Unlock:-  $error")
                    // An error thrown by the command stream is logged at debug level and reported
                    // the same way as a bad final message.
                    remoteOpInterface.onOpFailure()
                })
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RemoteOpFacade::class.java)
    }
}
