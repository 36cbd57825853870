/*
 * Hosts the house-creation Compose screen in a fragment and maps its three callbacks to
 * navigation: saving moves forward carrying the new house's id and name, back pops one
 * destination, and quitting ends the activity.
 */
package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.brabefen.luna.ui.common.universal.setup.CreateHouseScreen

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateHouseFragment : Hilt_CreateHouseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The fragment's view is a ComposeView built from requireContext(), so it is only valid
        // while the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                CreateHouseScreen(
                    onHouseSaved = ::navigateToDeviceRegisteredScreen,
                    onBackPressed = ::navigateBack,
                    onAttemptQuitRegistrationClicked = ::onDismissSetup
                )
            }
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * The house id and name reach the next destination as navigation arguments, in that order.
     */
    private fun navigateToDeviceRegisteredScreen(houseId: String, houseName: String) {
        findNavController().navigate(
            CreateHouseFragmentDirections.actionCreateHouseToCreateUserAlarm(
                houseId, houseName
            )
        )
    }



    private fun onDismissSetup() {
        // Finishing the activity closes the whole setup flow at once, however many destinations
        // are on the back stack.
        requireActivity().finish()
    }

}
