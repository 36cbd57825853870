package com.brabefen.luna.ui.common.wifidisconnected

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.utils.NetworkConnectionListener

/**
 * Lifecycle Observer that is dependent on NetworkConnectionListener.
 *
 * Determines if the network connectivity is established and displays
 * a network connection status view.
 *
 * @property networkConnectionListener The Network Connection Listener implementation used.
 * @property view The ComposeView needed to display the WifiDisconnectedView.
 * @property title The title passed to the WifiDisconnectedView.
 * @property onRefresh The OnRefresh listener function.
 *
 */
class WifiDisconnectedComponent(
    private val networkConnectionListener: NetworkConnectionListener,
    private val view: ComposeView,
    title: String,
    private val onRefresh: () -> Unit = {}
) : DefaultLifecycleObserver {

    // Content is set once at construction, so title and onRefresh cannot change afterwards.
    init {
        view.setContent {
            WifiDisconnectedView(
                pageTitle = title,
                onRefresh = onRefresh
            )
        }
    }

    /**
     * This method also hides the layout
     * when connected
     */
    fun checkHasInternetConnection(): Boolean {
        val hasInternetAccess = networkConnectionListener.isCurrentlyConnected()

        // GONE rather than INVISIBLE, so the view takes no layout space while connected.
        view.visibility = if (hasInternetAccess) View.GONE else View.VISIBLE

        return hasInternetAccess
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        networkConnectionListener.getIsConnectedLiveData().observe(owner) {
            // Refresh only when connection returns while the offline view is showing. This
            // observer never hides the view; only checkHasInternetConnection changes visibility.
            if (it && view.visibility == View.VISIBLE) {
                onRefresh()
            }
        }
    }
}
