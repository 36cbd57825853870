/*
 * Shows only a loading spinner while it runs a two-step fetch for one alarm user, then forwards to
 * the screen named by the route string in its navigation arguments. On first composition it
 * requests the alarm's security areas. When the shared view model's state becomes a security area
 * response, it requests that user's credentials and marks them as requested. When a credentials
 * response then arrives, it navigates once to the create-code, manage-code, security area, key fob
 * setup, key fob details or send-code destination. Once it has navigated, a later return to this
 * fragment finishes the activity instead of repeating the fetch.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel
import com.brabefen.luna.alarms.devices.DigitalPersonalCodeViewModel.DigitalCodeViewModelState
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CredentialsProcessingFragment : Hilt_CredentialsProcessingFragment() {

    /**
     * Activity-scoped, so this result state is shared with the other credential screens and
     * outlives this fragment. Navigation only follows a credentials response fetched during this
     * visit, so a state left over from an earlier visit is ignored.
     */
    private val viewModel: DigitalPersonalCodeViewModel by activityViewModels()

    val args: CredentialsProcessingFragmentArgs by navArgs()

    /**
     * Set once this screen has navigated on. Coming back to it then ends the activity, as the
     * destinations' own back actions do.
     */
    private var navigatedOn = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The fragment instance, and so this flag, stays alive on the back stack while its view is
        // destroyed, so onCreateView runs again when the user comes back. An empty ComposeView is
        // still returned because the method must return a View.
        if (navigatedOn) {
            requireActivity().finish()
            return ComposeView(requireActivity())
        }
        return ComposeView(requireActivity()).apply {
            setContent {
                // Recomposes on each new value of updateCredentials, and those values drive the
                // whole sequence below.
                val state by viewModel.updateCredentials.collectAsState()
                // This flag lives only as long as this composition, so it starts false on each new
                // view. It turns true only at the security area step, which stops a
                // CredentialsResponseState left from another screen from triggering navigation.
                var credentialsRequested by remember { mutableStateOf(false) }

                // valueOf throws IllegalArgumentException if the route string does not match a
                // constant name exactly, for example "manage_alarm_code" written in lower case.
                val newRoute =
                    AlarmUserCredentialsManagementActivity.CredentialsRoute.valueOf(args.credentialsRoute)

                // Keyed on Unit, so the security area request runs once when this composition
                // starts, not on each recomposition.
                LaunchedEffect(Unit) {
                    viewModel.getSecurityAreas(alarmId = args.alarmId)
                }

                // Drawn on every recomposition. This screen has no other content, so any
                // non-success result, or a success that the branches below ignore, leaves only the
                // spinner showing.
                ProgressSpinnerModalDefaultText()

                if (state is ViewModelResult.Success) {
                    val updateCredentialsState =
                        (state as ViewModelResult.Success<DigitalCodeViewModelState>).value
                    if (updateCredentialsState is DigitalCodeViewModelState.CredentialsResponseState && credentialsRequested) {
                        // Navigate based on the requested route
                        LaunchedEffect(Unit) {
                            // Set before navigating, so even the early returns below count as
                            // having navigated on. This effect runs once while its branch stays in
                            // composition.
                            navigatedOn = true
                            when (newRoute) {
                                AlarmUserCredentialsManagementActivity.CredentialsRoute.CREATE_ALARM_CODE -> {
                                    // Returns without navigating when the digital code screen is
                                    // already current, so a repeated run does not push a second
                                    // copy of it.
                                    if (findNavController().currentDestination?.id == R.id.digital_personal_code) {
                                        return@LaunchedEffect
                                    }
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections
                                            .actionCredentialsProcessingFragmentToDigitalPersonalCode(
                                                args.alarmId,
                                                args.userId,
                                                true,
                                                false
                                            )
                                    )
                                }

                                // This action takes userId before alarmId, the reverse of the
                                // create-code action above.
                                AlarmUserCredentialsManagementActivity.CredentialsRoute.MANAGE_ALARM_CODE -> {
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections
                                            .actionCredentialsProcessingFragmentToManageUserAlarmCode(
                                                args.userId,
                                                args.alarmId,
                                                false
                                            )
                                    )
                                }

                                AlarmUserCredentialsManagementActivity.CredentialsRoute.CHANGE_SECURITY_AREA -> {
                                    // Same guard as the create-code route, here checking for the
                                    // security area screen.
                                    if (findNavController().currentDestination?.id == R.id.userAreaAccessManagement) {
                                        return@LaunchedEffect
                                    }
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections.actionCredentialsProcessingFragmentToUserAreaAccessManagement()
                                    )
                                }

                                AlarmUserCredentialsManagementActivity.CredentialsRoute.REGISTER_KEY_FOB -> {
                                    // The credential id and armed areas come from the fetched
                                    // response rather than from the arguments. areaArm is turned
                                    // into an array for the navigation argument.
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections.actionCredentialsProcessingFragmentToKeyFobSetupFragment(
                                            updateCredentialsState.userCredentialsResponse.credentialId,
                                            args.alarmId,
                                            updateCredentialsState.userCredentialsResponse.areaArm.toTypedArray()
                                        )
                                    )
                                }

                                AlarmUserCredentialsManagementActivity.CredentialsRoute.MANAGE_KEY_FOB -> {
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections.actionCredentialsProcessingFragmentToKeyFobDetailsFragment()
                                    )
                                }

                                AlarmUserCredentialsManagementActivity.CredentialsRoute.SEND_ALARM_CODE -> {
                                    // Uses the PIN of the first credential. It falls back to an
                                    // empty string when the credential list is null or empty or its PIN is null.
                                    val alarmCode =
                                        updateCredentialsState.userCredentialsResponse.credentials?.firstOrNull(
                                        )?.pin ?: ""
                                    findNavController().navigate(
                                        CredentialsProcessingFragmentDirections.actionCredentialsProcessingFragmentToSendAlarmCode(
                                            alarmCode,
                                            args.alarmId
                                        )
                                    )
                                }
                            }
                        }
                    } else if (updateCredentialsState is DigitalCodeViewModelState.AlarmHubSecurityAreaResponseState) {
                        LaunchedEffect(Unit) {
                            // Set before the request is launched, so the CredentialsResponseState
                            // it produces passes the check above and the route branch runs.
                            credentialsRequested = true
                            viewModel.getAlarmUserCredentials(
                                alarmId = args.alarmId,
                                userId = args.userId,
                            )
                        }
                    }
                }
            }
        }
    }
}
