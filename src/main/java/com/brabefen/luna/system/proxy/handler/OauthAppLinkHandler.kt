/*
 * Handles OAuth app links by their last path segment. Only amazonalexa is accepted, and its code
 * query parameter goes to AlexaActivityCallback, which opens the partner setup screen when
 * invoked.
 */
package com.brabefen.luna.system.proxy.handler

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class OauthAppLinkHandler : IDeepLinkHandler {

    override suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle) {
        // Only the last segment is compared, so /any/prefix/amazonalexa also matches. A link with
        // no path gives null and falls to the warning.
        when (deepLinkBundle.uri.lastPathSegment) {
            PATH_AMAZON_ALEXA -> handleAuthCode(deepLinkBundle)
            else -> {
                logger.warn("Path '${deepLinkBundle.uri.lastPathSegment}' not handled.  Ignoring.")
            }
        }
    }

    private fun handleAuthCode(deepLinkBundle: IDeepLinkBundle) {
        // A missing code becomes an empty string and the callback is still registered; for
        // example, ?code=abc gives abc.
        val authCode = deepLinkBundle.uri.getQueryParameter(AMAZON_ALEXA_CODE).orEmpty()

        deepLinkBundle.setCompletionCallback(AlexaActivityCallback(authCode))
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(OauthAppLinkHandler::class.java.simpleName)

        @VisibleForTesting
        const val PATH_AMAZON_ALEXA = "amazonalexa"
        @VisibleForTesting
        const val AMAZON_ALEXA_CODE = "code"
    }
}
