package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NameSecurityAreaFragment : Hilt_NameSecurityAreaFragment() {
    /**
     * Activity-scoped, so the pending name set here is still held when the select-sensors screen
     * opens.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    private fun onNavigateBack() {
        // clear the pending name before leaving
        viewModel.securityAreaName = ""
        findNavController().popBackStack()
    }

    private fun navigateToSelectSensors() = findNavController()
        .navigate(NameSecurityAreaFragmentDirections.actionSelectSensors())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // Seeded from the view model, so coming back from the next screen shows the name
                // already entered.
                var name by remember { mutableStateOf(viewModel.securityAreaName) }
                var containsAreaName by remember { mutableStateOf(false) }

                // Stays shown until confirmed; confirming clears the flag so the user can edit and
                // submit again.
                if (containsAreaName) PelneTroAlertDialog(
                    title = stringResource(id = R.string.name_security_area),
                    content = stringResource(
                        id = R.string.universal_setting_device_name_duplicate_content,
                        name
                    ),
                    buttonText = stringResource(id = R.string.all_ok),
                    onConfirmClick = { containsAreaName = false }
                )

                NameSecurityAreaScreen(
                    name = name,
                    navigateBack = ::onNavigateBack,
                    nameSet = { it ->
                        if (viewModel.containsSecurityAreaName(it)) {
                            // A duplicate is kept only in local state, so the dialog can quote it
                            // and the field keeps it; the view model is not changed.
                            name = it
                            containsAreaName = true
                        } else {
                            // Stored before navigating so the next screen can read it from the
                            // shared view model.
                            viewModel.securityAreaName = it
                            navigateToSelectSensors()
                        }
                    }
                )
            }
        }
    }
}
