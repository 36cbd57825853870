/*
 * Resolves a bridge settings deep link to the bridge attached to a lock. The first path segment
 * must be bridge. handleBridgeLink then reads lockId, loads the lock from LockRepository and takes
 * its bridge id. It registers a BridgeSettingsCallback only when every one of these steps yields a
 * value.
 */
package com.brabefen.luna.system.proxy.handler

import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SettingsDeepLinkHandler @Inject constructor(
    private val mLockRepository: LockRepository
) : IDeepLinkHandler {

    override suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle) {
        val path = deepLinkBundle.uri.pathSegments

        if (path.isEmpty()) {
            logger.warn("There is no path to follow.  Ignoring.")
        } else if (path[0] == BRIDGE_ROUTE) {
            handleBridgeLink(deepLinkBundle)
        } else {
            logger.warn("Cannot handle path: ${deepLinkBundle.uri.path}.  Ignoring.")
        }
    }

    /**
     * Each failed step logs a warning and returns with no callback set, so nothing is opened. For
     * example, /bridge?lockId=abc for a lock with no bridge stops at the bridge check.
     */
    private fun handleBridgeLink(deepLinkBundle: IDeepLinkBundle) {
        val lockId = deepLinkBundle.uri.getQueryParameter(LOCK_ID_PARAM)

        if (lockId == null) {
            logger.warn("lockId is null")

            return
        }

        val lock = mLockRepository.lockFromDB(lockId)

        if (lock == null) {
            logger.warn("Could not find lock")

            return
        }

        val bridgeId = lock.bridge?.id

        if (bridgeId == null) {
            logger.warn("Lock does not seem to be connected with a bridge")

            return
        }

        deepLinkBundle.setCompletionCallback(BridgeSettingsCallback(lockId, bridgeId))
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SettingsDeepLinkHandler::class.java.simpleName)

        private const val BRIDGE_ROUTE = "bridge"

        private const val LOCK_ID_PARAM = "lockId"
    }
}
