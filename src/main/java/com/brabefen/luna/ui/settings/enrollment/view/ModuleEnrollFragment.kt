/*
 * Shows the progress screen for enrolling one module. The enroll view model is built from the
 * module config in the navigation arguments, and its view state decides what is visible. In the
 * Initial state only a progress indicator shows. After the command is sent, the done button and a
 * next-step description appear instead. Pressing done goes to the enroll view model, and the Done
 * and CommandSendFailure states are passed to the activity-scoped base view model, so fragments in
 * the same activity see that result.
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
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleEnrollViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleEnrollViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The ModuleEnrollFragment shows the progress of enrolling a module and forwards the result to [EnrollmentBaseViewModel]
 */
@AndroidEntryPoint
class ModuleEnrollFragment : Hilt_ModuleEnrollFragment() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleEnrollFragment::class.java.simpleName)
    }

    lateinit var binding: FragmentModuleEnrollAndUnenrollBinding
    val args: ModuleEnrollFragmentArgs by navArgs()
    private val baseViewModel: EnrollmentBaseViewModel by activityViewModels()
    /**
     * The navigation argument is cast to EnrollModule, so reaching this screen with any other
     * ModuleConfigViewState subtype throws a ClassCastException when the view model is first
     * created.
     */
    val viewModel: ModuleEnrollViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<ModuleEnrollViewModelFactory> { factory ->
            factory.create(args.moduleEnrollFragmentArgument as ModuleConfigViewState.EnrollModule)
        }
    })

    private fun observeViewState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // updateView never writes to the binding of a dead view. Failure and Processing results
        // leave the screen as it is.
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Failure -> {
                    // Failures are not handled here
                }
                is ViewModelResult.Processing -> {
                }
                is ViewModelResult.Success -> updateView(result.value)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // binding is lateinit and is set only here, so onViewCreated and updateView depend on
        // onCreateView having run first.
        binding = FragmentModuleEnrollAndUnenrollBinding.inflate(layoutInflater, container, false)

        binding.doneSendingCommand.setOnClickListener {
            finishEnrollment()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()

        // After a configuration change the child fragment manager restores the image fragment by
        // itself, and this check keeps a second copy from being added on top of it.
        if (childFragmentManager.findFragmentById(binding.imageHolder.id) == null) {
            childFragmentManager.beginTransaction().apply {
                val fragment = ModuleImageFragment.newInstance(args.moduleEnrollFragmentArgument)
                add(binding.imageHolder.id, fragment)
                commit()
            }
        }
    }

    /**
     * Triggered by the done button listener set in onCreateView.
     */
    fun finishEnrollment() {
        LOG.debug("Module Enrollment Step: Finish Enrollment, User pressed done.")
        viewModel.processUserActionDone()
    }

    fun updateView(viewState: ModuleEnrollViewModel.EnrollViewState) {
        // Done and CommandSendFailure each carry a moduleConfigViewState, which is forwarded
        // unchanged to the base view model rather than rendered here.
        when (viewState) {
            is ModuleEnrollViewModel.EnrollViewState.Done -> {
                baseViewModel.processEvent(viewState.moduleConfigViewState)
            }
            ModuleEnrollViewModel.EnrollViewState.CommandSendSuccess -> {
                binding.doneSendingCommand.isVisible = true
                binding.commandActionDesc.isVisible = true
                binding.commandActionDesc.text = getString(R.string.module_enrollment_next_step_info)
                binding.sendingCommandProgress.isVisible = false
            }
            ModuleEnrollViewModel.EnrollViewState.Initial -> {
                binding.doneSendingCommand.isVisible = false
                binding.commandActionDesc.isVisible = false
                binding.sendingCommandProgress.isVisible = true
            }
            is ModuleEnrollViewModel.EnrollViewState.CommandSendFailure -> {
                baseViewModel.processEvent(viewState.moduleConfigViewState)
            }
        }
    }
}
