/*
 * Handles deep links whose first path segment is dot by parsing them into a DotContent and
 * deferring the launch. handleDeepLink routes on the path, and handleDotLink parses the link and
 * registers a completion callback on the bundle. launchDotActivity runs only when that callback is
 * later invoked with a Context, and it reopens the app's launcher activity with the content
 * attached.
 */
package com.brabefen.luna.system.proxy.handler

import android.content.Context
import android.content.Intent
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.dot.model.putDotContent
import com.brabefen.luna.dot.model.toDotContent
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import java.time.Instant
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DotTapHandler : IDeepLinkHandler {

    override suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle) {
        val path = deepLinkBundle.uri.pathSegments

        if (path.isEmpty()) {
            logger.warn("Deep link path is empty. Ignoring.")
        } else if (path.first() == "dot") {
            handleDotLink(deepLinkBundle)
        } else {
            logger.warn("Unhandled deep link path: ${deepLinkBundle.uri.path}. Ignoring.")
        }
    }

    private fun handleDotLink(deepLinkBundle: IDeepLinkBundle) {
        val uri = deepLinkBundle.uri

        // The timestamp is taken when the link is handled, not when the callback later runs. A
        // null result means the link's parameters could not be parsed, and then no callback is
        // set.
        val dotContent = uri.toDotContent(Instant.now())

        if (dotContent == null) {
            logger.warn("[AcmeDot.DotTapHandler] Missing parameters: dotId or dotSerialNumber are incorrect. URI=$uri")
            return
        }

        deepLinkBundle.setCompletionCallback(object : (Context) -> Unit {
            override fun invoke(context: Context) {
                logger.info("[AcmeDot.DotTapHandler] Launching Dot Lock/Unlock operation")
                launchDotActivity(context, dotContent)
            }
        })
    }

    /**
     * To launch DotOperationActivity, an Intent of the application's launcher Activity,
     * with flag FLAG_ACTIVITY_CLEAR_TOP is used.
     */
    private fun launchDotActivity(
        context: Context,
        dotContent: DotContent
    ) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.apply {
                putDotContent(dotContent)
                // With CLEAR_TOP, a launcher activity already in the task is brought forward with
                // the activities above it removed, instead of another copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

        if (launchIntent != null) {
            context.startActivity(launchIntent)
        } else {
            logger.error("Unable to create intent for Dot Operation Activity.")
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DotTapHandler::class.java.simpleName)
    }
}
