/*
 * Handles OAuth deep links by matching the whole URI path. The /keybyamazon path carries its
 * result in query parameters that become an AmazonResultCallback. The / path reads a result string
 * from the launching intent's extras and wraps it in a CompletionCallback. In both cases the
 * activity opens only when the registered callback is invoked.
 */
package com.brabefen.luna.system.proxy.handler

import androidx.annotation.VisibleForTesting
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class OauthDeepLinkHandler : IDeepLinkHandler {

    override suspend fun handleDeepLink(deepLinkBundle: IDeepLinkBundle) {
        // Matching uses exact string equality, so /keybyamazon/ with a trailing slash falls to the
        // warning.
        when (deepLinkBundle.uri.path) {
            PATH_KEY_BY_AMAZON -> handleOauthCallback(deepLinkBundle)
            "/" -> handleV2Result(deepLinkBundle)
            else -> {
                logger.warn("Path '${deepLinkBundle.uri.path}' not handled.  Ignoring.")
            }
        }
    }

    private fun handleOauthCallback(deepLinkBundle: IDeepLinkBundle) {
        val completion = deepLinkBundle.uri.getQueryParameter(KBYA_COMPLETION).orEmpty()
        val error = deepLinkBundle.uri.getQueryParameter(KBYA_ERROR).orEmpty()
        // Any missing parameter becomes an empty string, and the status value is passed as the
        // callback's state argument.
        val status = deepLinkBundle.uri.getQueryParameter(KBYA_STATUS).orEmpty()

        deepLinkBundle.setCompletionCallback(AmazonResultCallback(completion, error, status))
    }

    /**
     * Reads the oauth result from the intent extras
     */
    private fun handleV2Result(deepLinkBundle: IDeepLinkBundle) {
        val extras = deepLinkBundle.intent.extras

        if (extras == null) {
            logger.error("Extras are null")
            return
        }

        // The root path takes its result from the intent extras, not the URI query, so a link
        // without that extra logs an error and sets no callback.
        val result = extras.getString(AAECOSYSTEMHOME_RESULT)

        if (result != null) {
            logger.debug("Calling v2 integration result: $result")

            deepLinkBundle.setCompletionCallback(CompletionCallback(result))
        } else {
            logger.error("Could not find oauth query parameter result")
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(OauthDeepLinkHandler::class.java.simpleName)

        /**
         * Path of the Key by Amazon deep link.
         */
        @VisibleForTesting
        const val PATH_KEY_BY_AMAZON = "/keybyamazon"

        /**
         * Query parameter for the completion
         */
        @VisibleForTesting
        const val KBYA_COMPLETION = "completion"

        /**
         * Query parameter for the error
         */
        @VisibleForTesting
        const val KBYA_ERROR = "error"

        /**
         * Query parameter for the returned status
         */
        @VisibleForTesting
        const val KBYA_STATUS = "status"

        @VisibleForTesting
        const val AAECOSYSTEMHOME_RESULT = "result"
        /**
         * CompletionCallback treats only this exact value as success: complete gives true, and any
         * other result, such as an error string, gives false.
         */
        @VisibleForTesting
        const val COMPLETED = "complete"
    }
}
