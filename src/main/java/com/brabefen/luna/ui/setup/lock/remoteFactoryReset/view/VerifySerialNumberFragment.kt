/*
 * Runs the remote factory reset step where the user types a serial number and continues to verify
 * it. Text changes pass through a length-checking watcher into the fragment-scoped
 * VerifySerialNumberViewModel. That view model's activeView LiveData drives what the screen shows,
 * and the continue button sends the typed text back to it. Failures and completed verifications go
 * to the activity-scoped RemoteFactoryResetViewModel, which the host activity shares with other
 * screens of the flow. The fragment's own view model is created from the state passed in the
 * navigation arguments.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentVerifySerialNumberBinding
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.RemoteFactoryResetViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.VerifySerialNumberViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel.VerifySerialNumberViewModelFactory
import com.brabefen.luna.ui.widgets.TextLengthValidityTextWatcher
import com.brabefen.luna.ui.widgets.TextValidityCallback
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class VerifySerialNumberFragment: Hilt_VerifySerialNumberFragment() {

    private val navArgs: VerifySerialNumberFragmentArgs by navArgs()
    /**
     * The extras producer runs only when this view model is first created, so navArgs must be
     * readable at that moment. The view model lives as long as the fragment, unlike the
     * activity-scoped one below.
     */
    private val verifySerialNumberViewModel: VerifySerialNumberViewModel by viewModels(
        extrasProducer = {
            // Assisted injection: the factory receives the state passed in the navigation arguments
            defaultViewModelCreationExtras.withCreationCallback<VerifySerialNumberViewModelFactory> { factory ->
                factory.create(navArgs.remoteFactoryResetViewState)
            }
        }
    )
    private lateinit var binding: FragmentVerifySerialNumberBinding

    /**
     * Shared with the host activity, so the state handed to verifyAction reaches the rest of the
     * flow rather than staying on this screen.
     */
    private val remoteFactoryResetViewModel: RemoteFactoryResetViewModel by activityViewModels()

    /**
     * Helper interface to listen to the serial number input event.
     */
    private val textValidityCallback = object : TextValidityCallback {
        // Both callbacks only report validity. The view model decides the button state and sends
        // it back through activeView as EnterSN, which renderViewState handles.
        override fun onInvalidSequence(sequence: CharSequence) {
            verifySerialNumberViewModel.stringLengthValidator(false)
        }

        override fun onValidSequence(sequence: CharSequence) {
            verifySerialNumberViewModel.stringLengthValidator(true)
        }
    }

    /**
     * TextWatcher for listening to change on EditText.
     */
    private val textWatcher: TextWatcher = TextLengthValidityTextWatcher(textValidityCallback, 10)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A new binding replaces the old one each time the view is created. The same textWatcher
        // field is attached to each new EditText.
        binding = FragmentVerifySerialNumberBinding.inflate(inflater, container, false).apply {
            serialNumberEditText.addTextChangedListener(textWatcher)
            continueAndVerify.setOnClickListener {
                onContinueClicked(it)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so it stops with the view whose binding it
        // renders into. Processing and any other result leave the screen unchanged.
        verifySerialNumberViewModel.activeView.observe(viewLifecycleOwner) {
            when (it) {
                is ViewModelResult.Failure -> {
                   // Any failure is reported to the flow-level view model as GeneralErrorHandler
                   // instead of being shown on this screen.
                   remoteFactoryResetViewModel.verifyAction(RemoteFactoryResetStates.GeneralErrorHandler)
                }
                is ViewModelResult.Processing -> {

                }
                is ViewModelResult.Success -> {
                    renderViewState(it.value)
                }
                else -> {
                }
            }
        }
    }

    private fun renderViewState(currentViewState: VerifySerialNumberViewModel.CurrentViewState) {
        when(currentViewState) {
            is VerifySerialNumberViewModel.CurrentViewState.EnterSN -> updateContinueButton(currentViewState.state)
            is VerifySerialNumberViewModel.CurrentViewState.InitialProperty -> {
                binding.verifyDescription.text = getString(R.string.remote_factory_reset_verify_serial_no_body_description)
                // A null serial number leaves the field as it is. Setting the text goes through
                // the attached watcher, so a prefilled value gets the same length check as typed
                // input.
                currentViewState.serialNumber?.let { binding.serialNumberEditText.setText(it) }
            }
            is VerifySerialNumberViewModel.CurrentViewState.VerificationCompleted -> {
                // The view model's resulting state is passed on unchanged, and the activity-level
                // view model acts on it.
                remoteFactoryResetViewModel.verifyAction(currentViewState.remoteFactoryResetViewStates)
            }
        }
    }

    /**
     * isClickable and isEnabled always change together. Any other SerialLength value leaves the
     * button as it was.
     */
    private fun updateContinueButton(serialLengthState: VerifySerialNumberViewModel.SerialLength) {
        when(serialLengthState) {
            VerifySerialNumberViewModel.SerialLength.INVALID -> {
                binding.continueAndVerify.isClickable = false
                binding.continueAndVerify.isEnabled = false
            }
            VerifySerialNumberViewModel.SerialLength.VALID -> {
                binding.continueAndVerify.isClickable = true
                binding.continueAndVerify.isEnabled = true
            }
            else -> {
            }
        }
    }

    private fun onContinueClicked(view: View) {
        // Sends the full current text without trimming. The outcome arrives later through
        // activeView, not as a return value.
        verifySerialNumberViewModel.verifySerialNumber(binding.serialNumberEditText.text.toString())
    }
}
