package com.brabefen.luna.system.proxy

import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.system.proxy.handler.DotTapHandler
import com.brabefen.luna.system.proxy.handler.LauncherDeepLinkHandler
import com.brabefen.luna.system.proxy.handler.OauthAppLinkHandler
import com.brabefen.luna.system.proxy.handler.OauthDeepLinkHandler
import com.brabefen.luna.system.proxy.handler.SettingsDeepLinkHandler
import com.brabefen.luna.system.proxy.handler.model.IDeepLinkHandler
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Collection of [IDeepLinkHandler]s
 *
 * Returns the appropriate [IDeepLinkHandler] when queried with a specific host
 *
 * @param settingsDeepLinkHandler Dependency injection that provides the [IDeepLinkHandler] for the "settings" host
 */
@Singleton
class DeepLinkHandlers @Inject constructor(
    settingsDeepLinkHandler: SettingsDeepLinkHandler
) {
    /**
     * Handlers are built once per singleton. Lookup is an exact, case-sensitive string match on
     * the host.
     */
    private val handlersByHost: Map<String, IDeepLinkHandler> = mapOf(
        HOST_OAUTH to OauthDeepLinkHandler(),
        HOST_SETTINGS to settingsDeepLinkHandler,
        HOST_APP_LINK_OAUTH to OauthAppLinkHandler(),
        YALE_DOT_OPERATION to DotTapHandler()
    )

    /**
     * If there is no valid value provided in the uri, the default [IDeepLinkHandler] will be used ([LauncherDeepLinkHandler])
     *
     */
    val mDefaultDeepLinkHandler: IDeepLinkHandler = LauncherDeepLinkHandler

    /**
     * Get the appropriate [IDeepLinkHandler] of a host, or fall back to [mDefaultDeepLinkHandler]
     *
     * @param host The host to use to get the [IDeepLinkHandler]
     * @return The [IDeepLinkHandler], or the default [IDeepLinkHandler]: [LauncherDeepLinkHandler]
     */
    fun get(host: String?): IDeepLinkHandler {
        // A null host or any host not in the map yields the default handler, so this never fails.
        host?.let { return handlersByHost[it] ?: mDefaultDeepLinkHandler }
        return mDefaultDeepLinkHandler
    }

    /**
     * Get the appropriate [IDeepLinkHandler] of a [Uri], or fallback to [mDefaultDeepLinkHandler]
     *
     * @param uri The uri to use to get the [IDeepLinkHandler]
     * @return The [IDeepLinkHandler], or the default [IDeepLinkHandler]: [LauncherDeepLinkHandler]
     */
    operator fun get(uri: Uri?): IDeepLinkHandler {
        // The operator form allows deepLinkHandlers[uri]. A uri without a host falls back to the
        // default, the same as an unknown host.
        uri?.host?.let { return handlersByHost[it] ?: mDefaultDeepLinkHandler }
        return mDefaultDeepLinkHandler
    }

    companion object {
        /**
         * Public only so tests can build matching hosts.
         */
        @VisibleForTesting
        const val HOST_SETTINGS = "settings"
        @VisibleForTesting
        const val HOST_OAUTH = "oauth"
        @VisibleForTesting
        const val HOST_APP_LINK_OAUTH = "applink.example"
        @VisibleForTesting
        const val YALE_DOT_OPERATION = "dotlink.example"
    }
}
