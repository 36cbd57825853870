/*
 * Hosts a three-screen ringtone settings flow for one lock inside a single Compose view. The flow
 * opens on a loading screen, which forwards to either the volume screen or the ringtone-type
 * screen. All three screens share one fragment-scoped RingtoneViewModel. That view model is built
 * from the navigation argument's lockId through an assisted factory. When a screen's Back has
 * nothing left to pop in the inner NavHost, it leaves the fragment.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.analytics.LunaEvent
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.lock.unity.ringtone.view.RingtoneLoadingScreen
import com.brabefen.luna.ui.settings.lock.unity.ringtone.view.RingtoneScreen
import com.brabefen.luna.ui.settings.lock.unity.ringtone.view.RingtoneSelectScreen
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModel
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModelFactory
import com.brabefen.luna.utils.navigateWithPopUp
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class UnityRingtoneSettingsFragment : Hilt_UnityRingtoneSettingsFragment() {
    /**
     * Read lazily, so lockId is only resolved when the view model factory first runs.
     */
    val navArgs by navArgs<UnityRingtoneSettingsFragmentArgs>()
    val viewModel by viewModels<RingtoneViewModel>(
        extrasProducer = {
            // The assisted factory needs the lock id from the navigation arguments
            defaultViewModelCreationExtras.withCreationCallback<RingtoneViewModelFactory> {
                // The view model gets its own new ManagedLockConnection, created only when the
                // view model itself is first created for this fragment.
                it.create(navArgs.lockId, ManagedLockConnection())
            }
        }
    )

    //region Fragment Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent's returned view is discarded; the ComposeView below is what the fragment
        // shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val navController = rememberNavController()
                // Destinations are plain string routes; a typo in any of them would make navigate
                // fail at runtime.
                NavHost(navController, startDestination = "SELECT_RINGTONE_LOADING") {
                    composable("SELECT_RINGTONE_LOADING") {
                        // The loading screen picks the next destination. It passes the loading
                        // route to navigateWithPopUp as the route to pop up to.
                        RingtoneLoadingScreen(
                            model = viewModel,
                            onBackPressed = { GuestManagementUtils.navigateBack(this@UnityRingtoneSettingsFragment) },
                            onNavigateToRingtoneVolume = { navigateWithPopUp(navController, "SELECT_RINGTONE_VOLUME", "SELECT_RINGTONE_LOADING") },
                            onNavigateToRingtone = { navigateWithPopUp(navController, "SELECT_RINGTONE_TYPE", "SELECT_RINGTONE_LOADING") },
                        )
                    }

                    composable("SELECT_RINGTONE_VOLUME") {
                        // The activity's current status bar color is read each time this
                        // destination composes and is passed on as the banner color.
                        val statusBarColor = requireActivity().window.statusBarColor
                        RingtoneScreen(
                            model = viewModel,
                            onBackPressed = {
                                if (!navController.popBackStack()) {
                                    GuestManagementUtils.navigateBack(this@UnityRingtoneSettingsFragment)
                                }
                            },
                            bannerColor = statusBarColor,
                            onNavigateToRingtone = {
                                LunaEvent.log("clickSelectRingtone")
                                navController.navigate("SELECT_RINGTONE_TYPE")
                            }
                        )
                    }

                    // Reachable both from the loading screen and from the volume screen. From the
                    // volume screen, Back pops to volume rather than leaving.
                    composable("SELECT_RINGTONE_TYPE") {
                        val statusBarColor = requireActivity().window.statusBarColor
                        RingtoneSelectScreen(
                            model = viewModel,
                            onBackPressed = {
                                if (!navController.popBackStack()) {
                                    GuestManagementUtils.navigateBack(this@UnityRingtoneSettingsFragment)
                                }
                            },
                            bannerColor = statusBarColor
                        )
                    }
                }
            }
        }
    }

    //endregion

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UnityRingtoneSettingsFragment::class.java.simpleName)
    }
}
