package com.brabefen.luna.system.proxy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.brabefen.luna.Luna
import com.brabefen.luna.system.proxy.handler.model.DeepLinkBundle
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * DeepLinkProxyActivity is used to start an activity based on the deep link
 *
 */
@AndroidEntryPoint
class DeepLinkProxyActivity : Hilt_DeepLinkProxyActivity() {

    /**
     * Dependency injection that provides the appropriate [IDeepLinkHandler] based on the deep link host
     *
     */
    @Inject
    lateinit var deepLinkHandlers: DeepLinkHandlers

    /**
     * A SupervisorJob means a failed child does not cancel the scope's job.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * The coroutine scope used to handle the deep link
     *
     */
    private val scope = CoroutineScope(CoroutineName("DeepLink CR") + Dispatchers.Main.immediate + job)

    companion object {
        private val logger = LoggerFactory.getLogger(DeepLinkProxyActivity::class.java.simpleName)
    }

    /**
     * Called on creation of the activity to handle the deep link by dispatching to the correct handler.
     *
     * @param savedInstanceState Passed on to the super implementation
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Make sure we're initialized (to where we need to be) before handling the deep link
        if (Luna.getApp().currentInitLevel < 2) {
            // This runs before the coroutine is launched, so handlers always see the app at level
            // 2 or above.
            Luna.getApp().initToLevel(2)
        }
        // Main.immediate starts the handler at once inside onCreate. finish runs after any
        // dispatch, even when the scheme is rejected, but is skipped if the coroutine is
        // cancelled.
        scope.launch {
            handleIntent(intent)
            finish()
        }
    }

    /**
     * Called on activity destroyed/killed.
     * Here, we cancel the children of our coroutine scope.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels an in-flight handler. Code on IO stops only at its next suspension point.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Verify the intent and dispatch to the correct [IDeepLinkHandler] if it's valid
     *
     * @param intent The intent we received that started this activity
     */
    private suspend fun handleIntent(intent: Intent) {
        val deepLinkHandler: IDeepLinkHandler
        val uri = intent.data

        if (uri == null) {
            logger.error("Uri is null")
            // A missing uri still goes to the default handler, with Uri.EMPTY in place of the
            // link.
            deepLinkHandler = deepLinkHandlers.get("")
            dispatchToHandler(deepLinkHandler, Uri.EMPTY, intent)
            return
        }

        // Rejected schemes dispatch nothing; the activity just finishes.
        if (isValidScheme(uri)) {
            deepLinkHandler = deepLinkHandlers[uri]
            dispatchToHandler(deepLinkHandler, uri, intent)
        } else {
            logger.error("Scheme failed to validate (uri=$uri)")
        }
    }

    /**
     * Dispatches the deep link
     *
     * @param deepLinkHandler The [IDeepLinkHandler] that will make the desired changes based on the deep link Uri
     * @param uri The deep link Uri
     * @param intent The intent that started this activity
     */
    private suspend fun dispatchToHandler(deepLinkHandler: IDeepLinkHandler, uri: Uri, intent: Intent) {
        val bundle = DeepLinkBundle(uri, intent)
        // The handler runs off the main thread. The callback below runs back on Main because it
        // receives the activity.
        withContext(Dispatchers.IO) {
            deepLinkHandler.handleDeepLink(bundle)
        }
        // Read only after handleDeepLink returns, so the handler may set it. A null callback does
        // nothing.
        bundle.mCompletionCallback?.invoke(this@DeepLinkProxyActivity)
    }

    /**
     * Checks whether the scheme of a URI is valid for Luna
     *
     * @param uri The URI to check
     * @return True if the scheme is valid, false otherwise
     */
    private fun isValidScheme(uri: Uri): Boolean =
        when (uri.scheme) {
            "yalehome", "https" -> {
                // Only "yalehome" and "https" pass. The comparison is exact, so "HTTPS" is
                // rejected.
                logger.info("Scheme is valid")
                true
            }
            else -> {
                logger.error("Unrecognized scheme '${uri.scheme}'")
                false
            }
        }
}
