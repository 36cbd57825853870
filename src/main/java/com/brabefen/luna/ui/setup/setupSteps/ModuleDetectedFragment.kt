/*
 * Shows the generic module-detected setup step. It reuses its layout with the detected message
 * hidden, the description and button text replaced, and the skip button shown. Both buttons are
 * sent to the host activity through SetupStepButtonAction.
 */
package com.brabefen.luna.ui.setup.setupSteps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleDetectedBinding
import com.brabefen.luna.ui.BaseFragment

class ModuleDetectedFragment : BaseFragment() {

    lateinit var setupStepButtonAction: SetupStepButtonAction

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SetupStepButtonAction, or this cast throws
        // ClassCastException.
        setupStepButtonAction = context as SetupStepButtonAction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentModuleDetectedBinding.inflate(inflater)

        binding.useModuleButton.text = getString(R.string.setup_module_button)
        // INVISIBLE rather than GONE, so the hidden message still takes up its space in the
        // layout.
        binding.moduleDetectedMessage.visibility = View.INVISIBLE
        binding.moduleDetectedMessageDescription.text =
            getString(R.string.setup_intro_module_detected_description)
        binding.useModuleButton.setOnClickListener(this::onSetupModuleClicked)

        // Made visible here because this step always offers skipping.
        binding.moduleDetectedSkipButtonAugTeal.visibility = View.VISIBLE
        binding.moduleDetectedSkipButtonAugTeal.setOnClickListener(this::onSkipButtonClicked)

        return binding.root
    }

    private fun onSetupModuleClicked(view: View) = setupStepButtonAction.setupModuleClicked()

    private fun onSkipButtonClicked(view: View) = setupStepButtonAction.onSkipClicked()

    companion object {

        // Takes no arguments because this fragment needs nothing from a Bundle.
        fun createInstance() : ModuleDetectedFragment {
            return ModuleDetectedFragment()
        }
    }
}
