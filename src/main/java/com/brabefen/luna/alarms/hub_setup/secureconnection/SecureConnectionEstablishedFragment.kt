/*
 * Shows the hub-setup confirmation that a secure connection is established. The screen is a
 * Compose screen hosted in a fragment. Pressing continue navigates to the step for choosing the
 * internet connection type.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.ui.BaseFragment

class SecureConnectionEstablishedFragment : BaseFragment() {

    /**
     * Uses the generated navigation action, so it works only while this fragment is the current
     * destination in the graph that defines that action.
     */
    private fun onContinueClicked() {
        with(findNavController()) {
            val direction =
                SecureConnectionEstablishedFragmentDirections.actionEstablishSecureConnectionToSelectInternetConnectionType()
            navigate(direction)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Whatever the base class returns here is not used; the ComposeView below becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                ConnectionEstablishedScreen(onContinue = ::onContinueClicked)
            }
        }
    }
}
