/*
 * Shows the mismatched-serial-number screen and routes the user's choice back into the activity's
 * remote factory reset flow. Taps on the two buttons go to a screen-scoped view model, which emits
 * ViewModelResult values on activeView. Successful states are rendered here, and the retry and
 * restart states, like any failure, are handed to the activity-scoped RemoteFactoryResetViewModel
 * shared with the activity's other screens. The binding is set in onCreateView, before
 * onViewCreated starts observing, because rendering writes to it.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentSerialNumberNotMatchedBinding
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.SerialNumberNotMatchedViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.SerialNumberNotMatchedViewModel.CurrentViewState
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.SerialNumberNotMatchedViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

/**
 * Used for displaying the error that says the serial no. entered was incorrect with the option of re-trying again with the
 * correct serial no. or by restarting the setup process
 */
@AndroidEntryPoint
class SerialNumberNotMatchedFragment : Hilt_SerialNumberNotMatchedFragment() {

    /**
     * Scoped to the host activity, so verifyAction calls here reach the same instance that drives
     * the rest of the reset flow.
     */
    private val remoteViewModel by activityViewModels<RemoteFactoryResetViewModel>()

    /**
     * Built lazily on first access, when the factory reads args, so the navigation arguments must
     * be present by the time a button is tapped or observation begins.
     */
    private val viewModel by viewModels<SerialNumberNotMatchedViewModel> {
        SerialNumberNotMatchedViewModelFactory(
            args.remoteFactoryResetViewState
        )
    }
    private val args by navArgs<SerialNumberNotMatchedFragmentArgs>()
    private lateinit var binding: FragmentSerialNumberNotMatchedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            FragmentSerialNumberNotMatchedBinding.inflate(inflater, container, false)
        binding.apply {
            reEnterSn.setOnClickListener {
                viewModel.reenterSerialNumberAction()
            }
            reStartDeviceSetup.setOnClickListener {
                viewModel.restartSetupAction()
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and the binding is
        // not touched after that.
        viewModel.activeView.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Success -> {
                    renderViewState(result.value)
                }
                is ViewModelResult.Failure -> {
                    // Fall back to the general error handling state.
                    remoteViewModel.verifyAction(RemoteFactoryResetStates.GeneralErrorHandler)
                }
                is ViewModelResult.Processing -> {

                }
            }
        }

    }

    /**
     *  For rendering the current view state correctly.
     */

    private fun renderViewState(viewStates: CurrentViewState) {
        // Only InitialProperty changes this screen, by setting the body text; the other two states
        // carry a target state that is forwarded unchanged to the shared view model.
        when (viewStates) {
            CurrentViewState.InitialProperty -> {
                binding.factoryResetRequestBody.text = getString(R.string.serial_number_not_matched_body)
            }
            is CurrentViewState.ReenterSerialNumber -> {
                remoteViewModel.verifyAction(viewStates.remoteFactoryResetViewStates)
            }
            is CurrentViewState.RestartSetup -> {
                remoteViewModel.verifyAction(viewStates.remoteFactoryResetViewStates)
            }
        }
    }
}
