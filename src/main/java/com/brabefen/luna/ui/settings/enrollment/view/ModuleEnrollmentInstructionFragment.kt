/*
 * Shows the instruction step of module enrollment. Its state comes from a navigation argument, it
 * embeds an image fragment, and a continue tap is forwarded to an activity-scoped view model.
 * onCreateView inflates the binding and wires the button, and onViewCreated then reads that
 * binding. Both the send path and the notice path accept only the ModuleEnrollmentInstruction
 * state; any other state is logged as an error.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.databinding.FragmentModuleEnrollmentInstructionBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ModuleEnrollmentInstructionFragment :
    Hilt_ModuleEnrollmentInstructionFragment() {

    /**
     * Scoped to the host activity, so this event goes to the view model instance the activity owns
     * rather than a fragment-local one.
     */
    private val viewModel: EnrollmentBaseViewModel by activityViewModels()

    val args: ModuleEnrollmentInstructionFragmentArgs by navArgs()

    private lateinit var binding: FragmentModuleEnrollmentInstructionBinding

    fun sendEnrollCommand() {
        // Any other argument type is logged and dropped, so the continue button then does nothing.
        if (args.moduleInstructionFragmentArgument is ModuleConfigViewState.ModuleEnrollmentInstruction) {
            logger.debug("Module Enrollment Step: User Initiated to send command to enroll lock.")
            viewModel.processEvent(args.moduleInstructionFragmentArgument)
        } else logger.error("This fragment should be called only with ModuleConfigViewState.ModuleEnrollmentInstructionViewState")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = FragmentModuleEnrollmentInstructionBinding.inflate(layoutInflater, container, false)

        binding.continueEnroll.setOnClickListener { sendEnrollCommand() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checking the container first means a child fragment restored after recreation is not
        // added a second time on top of it.
        if (childFragmentManager.findFragmentById(binding.imageHolder.id) == null) {
            childFragmentManager.beginTransaction().apply {
                val fragment = ModuleImageFragment.newInstance(args.moduleInstructionFragmentArgument)
                add(binding.imageHolder.id, fragment)
            }.commit()
        }

        updateCodesClearedVisibility()
    }

    fun updateCodesClearedVisibility() {
        if (args.moduleInstructionFragmentArgument is ModuleConfigViewState.ModuleEnrollmentInstruction) {
            // The notice is shown only when the instruction came from settings; otherwise GONE
            // removes it from the layout.
            if ((args.moduleInstructionFragmentArgument as ModuleConfigViewState.ModuleEnrollmentInstruction).fromSettings) {
                binding.codesCleared.visibility = View.VISIBLE
            } else binding.codesCleared.visibility = View.GONE
        } else logger.error("This fragment should be called only with ModuleConfigViewState.ModuleEnrollmentInstructionViewState")
    }

    companion object {
        private val logger = LoggerFactory.getLogger(ModuleEnrollmentInstructionFragment::class.java)
    }
}
