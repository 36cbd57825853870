/*
 * Hosts a two-screen Compose flow for the lock whose ID arrives in the launching intent. Callers
 * build that intent with createIntent, and onCreate opens a NavHost that starts on the remote list
 * route. Both screens share one view model, which a Hilt assisted factory builds with the lock ID.
 * The connecting screen returns RESULT_OK, and the list screen can return RESULT_CANCELED before
 * the activity closes.
 */
package com.brabefen.luna.multiprotocolgateway.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.multiprotocolgateway.wifi.navroute.LockConnectToRemoteDeviceRoute
import com.brabefen.luna.multiprotocolgateway.wifi.view.ConnectToRemoteDeviceScreen
import com.brabefen.luna.multiprotocolgateway.wifi.view.ExistRemoteDeviceListScreen
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModelFactory
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class LockConnectToRemoteDeviceActivity : Hilt_LockConnectToRemoteDeviceActivity() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(LockConnectToRemoteDeviceActivity::class.java.simpleName)
        /**
         * Maps each route to its navigation string; because of withDefault, getValue returns
         * "REMOTE_LIST" for a route missing from the map instead of throwing
         * NoSuchElementException.
         */
        val routesMap: Map<LockConnectToRemoteDeviceRoute, String> = hashMapOf(
            LockConnectToRemoteDeviceRoute.REMOTE_LIST to "REMOTE_LIST",
            LockConnectToRemoteDeviceRoute.CONNECTING_AND_SUCCESS to "CONNECTING_AND_SUCCESS",
        ).withDefault { "REMOTE_LIST" }

        /**
         * createIntent writes the lock ID under this key and lockIdLazy reads it back, so both
         * must use the same key.
         */
        private const val LOCK_EXTRAS_KEY = "com.brabefen.lock_extras_key"

        @JvmStatic
        fun createIntent(context: Context?, lockId: String): Intent =
            Intent(context, LockConnectToRemoteDeviceActivity::class.java)
                .putExtra(LOCK_EXTRAS_KEY, lockId)
    }

    /**
     * The view model is built on first access, which happens during composition after onCreate.
     * The creation callback hands lockId to the assisted factory, so the intent is read only then.
     */
    private val viewModeLazy: Lazy<LockConnectToRemoteDeviceViewModel> =
        viewModels<LockConnectToRemoteDeviceViewModel>(extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockConnectToRemoteDeviceViewModelFactory> { factory ->
                factory.create(lockId)
            }
        })

    val viewModel: LockConnectToRemoteDeviceViewModel
        get() = viewModeLazy.value

    private val lockIdLazy: Lazy<String> = lazy {
        // A null intent or a missing extra gives an empty string, so the view model is still
        // created rather than failing.
        intent?.getStringExtra(LOCK_EXTRAS_KEY) ?: ""
    }

    private val lockId: String
        get() = lockIdLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navHostController = rememberNavController()
            NavHost(
                navController = navHostController, startDestination = routesMap.getValue(
                    LockConnectToRemoteDeviceRoute.REMOTE_LIST
                )
            ) {
                defaultTransitionComposable(
                    route = routesMap.getValue(LockConnectToRemoteDeviceRoute.REMOTE_LIST),
                ) {
                    // The screen gets two exits: the finish reference closes without setting a
                    // result here, while the last lambda sets RESULT_CANCELED first.
                    ExistRemoteDeviceListScreen(viewModel,
                                                navHostController,
                                                window.statusBarColor,
                                                this@LockConnectToRemoteDeviceActivity::finish, {
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        })
                }
                defaultTransitionComposable(route = routesMap.getValue(LockConnectToRemoteDeviceRoute.CONNECTING_AND_SUCCESS)) {
                    // setResult runs before finish so the caller receives RESULT_OK when the
                    // activity closes.
                    ConnectToRemoteDeviceScreen(viewModel, navHostController) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }
}
