/*
 * Hosts the house-picking step of hub setup as a Compose screen that offers only houses the user
 * owns and that have no alarm yet. Picking a house leads to alarm creation, creating a house leads
 * to that flow, and quitting closes the activity.
 */
package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.universal.setup.ChooseHouseScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseHouseForHubFragment : Hilt_ChooseHouseForHubFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass call is discarded; the fragment's view is the
        // ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {

            setContent {

                val houses = User.currentUser().houses

                val housesWithAlarms = houses.filter{it.hasAlarms()}
                // For example, with owned house A that has alarms, owned house B that has none,
                // and house C not owned, only B passes the filter below.
                val housesWithAlarmsIds = housesWithAlarms.map{it.houseID}

                ChooseHouseScreen(
                    // Only houses the user owns that have no alarm yet
                    filter = { houses -> houses.filter{ it.type == UserAccessLevel.OWNER.level && !housesWithAlarmsIds.contains(it.houseId)}},
                    continueWithHouse = { houseId, houseName ->
                        navigateToDeviceRegisteredScreen(houseId, houseName)
                    },
                    navigateToCreateHouse = { navigateToCreateHouseScreen() },
                    onQuitSetup = {
                        onDismissSetup()
                    }
                )
            }
        }
    }


    /**
     * Finishing the activity ends the whole setup flow, not just this step.
     */
    private fun onDismissSetup() = requireActivity().finish()

    private fun navigateToCreateHouseScreen() {
        findNavController().navigate(
            ChooseHouseForHubFragmentDirections
                .actionChooseHouseForHubToCreateHouse()
        )
    }

    /**
     * The house id and name travel as navigation arguments to the user-alarm creation destination.
     */
    private fun navigateToDeviceRegisteredScreen(houseId: String, houseName: String){
        findNavController().navigate(
            ChooseHouseForHubFragmentDirections
                .actionChooseHouseForHubToCreateUserAlarm(houseId, houseName)
        )
    }
}
