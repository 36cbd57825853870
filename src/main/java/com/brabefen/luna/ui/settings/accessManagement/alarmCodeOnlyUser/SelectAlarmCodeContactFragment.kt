package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectAlarmCodeContactFragment : Hilt_SelectAlarmCodeContactFragment() {
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and it
     * outlives this fragment.
     */
    private val viewModel: ManageEntryCodeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // The second callback cancels by finishing the whole activity instead of popping
                // back. The third moves on to the create-code screen.
                EnterInviteeNameScreen(
                    viewModel,
                    { requireActivity().finish() },
                    {
                        findNavController().navigate(
                            SelectAlarmCodeContactFragmentDirections
                                .actionSelectContactFragmentToCreateAlarmCodeFragment()
                        )
                    }
                )
            }
        }
    }
}
