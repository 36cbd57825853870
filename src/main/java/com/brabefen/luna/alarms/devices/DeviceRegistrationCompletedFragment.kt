/*
 * Shows the screen confirming that a device was registered, built in Compose inside a fragment. It
 * shares the setup view model with the host activity, so when finishActivity emits true, the back
 * stack is cleared and the keychain activity starts. Continue moves on to the battery-removal
 * step, and system back does nothing here.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceRegistrationCompletedFragment : Hilt_DeviceRegistrationCompletedFragment() {

    /**
     * Scoped to the activity, so this fragment reads the same setup state and finish signal as the
     * other steps in the flow.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    fun onContinueSetUp() {
        val action =
            DeviceRegistrationCompletedFragmentDirections.actionDeviceSetupCompletedToRemoveBatteryTab()
        // Uses the generated navigation directions, so the destination is tied to the declared
        // action.
        findNavController().navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The result of the super call is discarded; the view is always the ComposeView below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // The initial value false keeps the keychain activity from launching before the
                // flow emits; once it is true, the launch runs once.
                if (viewModel.finishActivity.collectAsState(false).value) {
                    // Keying on Unit means recompositions do not restart the effect while the flag
                    // stays true.
                    LaunchedEffect(Unit) { LunaIntents.clearStackAndStartKeychainActivity(requireActivity()) }
                }

                // If there are no main image URLs, an empty image URL is passed.
                DeviceRegistrationCompletedScreen(
                    productImage = viewModel.deviceResources.mainImageUrls?.productImage ?: "",
                    onContinue = ::onContinueSetUp
                )
                // An empty handler consumes back presses, keeping the user on this screen until
                // Continue or the finish signal.
                BackHandler {
                    // Disable system back button
                }
            }
        }
    }
}
