/*
 * Shows the error screen for a failed code save inside a Compose view and routes its two buttons
 * through navigation. onCreateView hosts ErrorSavingCodeScreen and hands it onTryAgain and
 * onCreateCodeLater as click handlers. The first handler returns below the saving_keypad_code
 * destination on the back stack. The second finishes the activity or opens the installation guide,
 * depending on the isFromCredentials navigation argument.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.ui.BaseFragment
import androidx.compose.ui.platform.ComposeView

class ErrorSavingCodeFragment : BaseFragment() {

    val args: ErrorSavingCodeFragmentArgs by navArgs()

    fun onTryAgain() {
        // Passing inclusive as true also pops saving_keypad_code itself, not just the screens
        // above it.
        findNavController().popBackStack(R.id.saving_keypad_code, true)
    }

    fun onCreateCodeLater() {
        // Coming from the credentials flow the activity is closed, otherwise the installation guide is shown
        if (args.isFromCredentials) {
            requireActivity().finish()
        } else {
            findNavController().navigate(ErrorSavingCodeFragmentDirections.actionErrorSavingCodeFragmentToInstallationGuideFragment())
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = ComposeView(requireActivity())
        view.setContent {
            ErrorSavingCodeScreen(
                onTryAgain = ::onTryAgain,
                onCreateCodeLater = ::onCreateCodeLater
            )
        }
        return view
    }
}
