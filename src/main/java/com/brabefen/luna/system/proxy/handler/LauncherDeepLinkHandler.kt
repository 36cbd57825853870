/*
 * Sends any deep link to the app's launcher activity, ignoring its path and parameters, by
 * registering the shared LauncherActivityCallback on the bundle.
 */
package com.brabefen.luna.system.proxy.handler

import com.brabefen.luna.system.proxy.handler.model.IDeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LauncherDeepLinkHandler : IDeepLinkHandler {

    override suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle) {
        logger.info("Sending to Launcher Activity")
        // Nothing is started here, because the activity opens only when the stored callback is
        // invoked.
        deepLinkBundle.setCompletionCallback(LauncherActivityCallback)
    }

    private val logger: Logger = LoggerFactory.getLogger(LauncherDeepLinkHandler::class.java.simpleName)
}
