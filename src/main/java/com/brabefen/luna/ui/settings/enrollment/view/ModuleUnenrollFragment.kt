/*
 * Runs the un-enroll screen for one module: the fragment inflates a shared enroll/unenroll layout,
 * wires its two buttons to the unenroll view model, and redraws the layout from that model's
 * observed state. The view model is built through a Hilt assisted factory from the module carried
 * in the navigation arguments. The Done and CommandSendFailure states are not drawn here but
 * handed to the activity-scoped enrollment view model. A child fragment shows the module's image.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleEnrollAndUnenrollBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleUnenrollViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleUnenrollViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class ModuleUnenrollFragment : Hilt_ModuleUnenrollFragment() {

    /**
     * Scoped to the activity, so this fragment shares one instance with other fragments in the
     * same activity.
     */
    private val enrollmentViewModel by activityViewModels<EnrollmentBaseViewModel>()

    // Assisted injection: the factory receives the module passed through the navigation args
    val unenrollViewModel by viewModels<ModuleUnenrollViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ModuleUnenrollViewModelFactory> { assistedFactory ->
                assistedFactory.create(args.moduleUnenrollFragmentArgument as ModuleConfigViewState.UnenrollModule)
            }
        }
    )

    /**
     * Resolved lazily from the fragment arguments, so the view model's extras producer can read it
     * even though it is declared above.
     */
    val args by navArgs<ModuleUnenrollFragmentArgs>()

    private fun observeViewState() {
        // Tied to viewLifecycleOwner so the observer is dropped with the view. Failure and
        // Processing results are ignored, and only Success reaches renderViewState.
        unenrollViewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewModelResult.Failure -> {

                }
                is ViewModelResult.Processing -> {

                }
                is ViewModelResult.Success -> {
                    renderViewState(viewState.value)
                }
            }
        }
    }

    /**
     * The three on-screen states each set the visibility of all four widgets, so the screen does
     * not depend on the previous state. The description text is replaced only in the states that
     * show it.
     */
    fun renderViewState(viewState: ModuleUnenrollViewModel.UnenrollViewState) {
        when (viewState) {
            is ModuleUnenrollViewModel.UnenrollViewState.Done -> {
                // Done changes no widgets and only passes its moduleConfigViewState on to the
                // shared enrollment model.
                enrollmentViewModel.processEvent(viewState.moduleConfigViewState)
            }
            ModuleUnenrollViewModel.UnenrollViewState.CommandSendSuccess -> {
                binding.infoContinue.isVisible = false
                binding.doneSendingCommand.isVisible = true
                binding.commandActionDesc.text = getString(R.string.module_un_enroll_success_text)
                binding.commandActionDesc.isVisible = true
                binding.sendingCommandProgress.isVisible = false
            }
            // Shows only the progress indicator while commands are being sent.
            ModuleUnenrollViewModel.UnenrollViewState.Initial -> {
                binding.infoContinue.isVisible = false
                binding.doneSendingCommand.isVisible = false
                binding.commandActionDesc.isVisible = false
                binding.sendingCommandProgress.isVisible = true
            }
            ModuleUnenrollViewModel.UnenrollViewState.Info -> {
                binding.infoContinue.isVisible = true
                binding.doneSendingCommand.isVisible = false
                binding.commandActionDesc.text = getString(R.string.un_enroll_module_info_text)
                binding.commandActionDesc.isVisible = true
                binding.sendingCommandProgress.isVisible = false
            }
            is ModuleUnenrollViewModel.UnenrollViewState.CommandSendFailure -> {
                enrollmentViewModel.processEvent(viewState.moduleConfigViewState)
            }
        }
    }

    /**
     * Runs when the info Continue button is pressed, then moves the view model to Initial so the
     * progress indicator is shown.
     */
    fun startUnenrollment() {
        unenrollViewModel.performUnenrollmentSteps()
        unenrollViewModel.updateToInitialState()
    }

    /**
     * Assigned in onCreateView, and reading it earlier throws. Observation starts in
     * onViewCreated, after this assignment.
     */
    lateinit var binding: FragmentModuleEnrollAndUnenrollBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The fragment manager attaches the returned root, so attachToParent is false.
        binding = FragmentModuleEnrollAndUnenrollBinding.inflate(layoutInflater, container, false)
        binding.doneSendingCommand.setOnClickListener { onDoneSending() }
        binding.infoContinue.setOnClickListener { startUnenrollment() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()
        // After recreation the child manager restores the image fragment itself, and this check
        // stops a second copy being added.
        if (childFragmentManager.findFragmentById(binding.imageHolder.id) == null) childFragmentManager.beginTransaction().apply {
            add(binding.imageHolder.id, ModuleImageFragment.newInstance(args.moduleUnenrollFragmentArgument))
            commit()
        }
    }

    /**
     * The view model answers the Done button with a new state, which arrives through
     * observeViewState.
     */
    private fun onDoneSending() {
        unenrollViewModel.processUserActionDone()
    }
}
