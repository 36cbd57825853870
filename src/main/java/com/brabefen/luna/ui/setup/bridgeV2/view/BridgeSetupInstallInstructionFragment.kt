/*
 * Shows the install step of bridge setup for the bridge type passed in the navigation arguments.
 * The fragment observes an image resource on the view model it shares with the host activity and
 * fills in the image, text and continue button for it, with remote resources further split by
 * bridge type. Every continue click ends in proceedToNextStep, which picks the next
 * BridgeSetupStep and hands it to the host activity through the listener interface. The listener
 * is set in onAttach and cleared in onDetach. The view binding is created in onCreateView, before
 * the observer can fire.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.FragmentBridgeSetupInstallInstructionBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.InstallInstructionAction
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel.DeviceImageResource
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSetupInstallInstructionFragment : Hilt_BridgeSetupInstallInstructionFragment() {

    private lateinit var mViewBinding: FragmentBridgeSetupInstallInstructionBinding

    /**
     * Arguments are read through BridgeSetupIntroFragmentArgs; its bridgeSetupType drives both the
     * remote binding branches and the next-step choice.
     */
    private val navArgs by navArgs<BridgeSetupIntroFragmentArgs>()
    /**
     * Scoped to the host activity, so this fragment reads the same imageResource state the
     * activity and its other fragments use.
     */
    private val viewModel by activityViewModels<BridgeSetupActivityViewModel>()
    private var listener: OnBridgeSetupInstallInstructionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with an IllegalStateException at attach if the host cannot receive step
        // callbacks, rather than failing silently on a later click.
        check(context is OnBridgeSetupInstallInstructionListener)  { "Context $context does not implement interface ${OnBridgeSetupInstallInstructionListener::class.simpleName}" }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = FragmentBridgeSetupInstallInstructionBinding.inflate(inflater, container, false).root
        // The binding must be assigned here because the observer in onViewCreated and every bind
        // method dereference it.
        mViewBinding = FragmentBridgeSetupInstallInstructionBinding.bind(root)
        return root
    }

    override fun onDetach() {
        super.onDetach()
        // Once cleared, the listener?. calls in the click handlers do nothing, so a click after
        // detach sends no step.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View models
        viewModel.imageResource.observe(viewLifecycleOwner) { dataState ->
            when (dataState) {
                is ViewModelResult.Success -> {
                    // Each Success emission rebinds the views. Observing with viewLifecycleOwner
                    // stops updates once the view is destroyed.
                    bindDeviceImage(dataState.value)
                }
                is ViewModelResult.Failure -> {
                    // On failure the error is only logged, so the views keep their layout defaults
                    // and no continue handler is set.
                    logger.error(
                        "bridge set up get install instruction resource fail: ${dataState.error.message}"
                    )
                }
                is ViewModelResult.Processing -> {
                    // nothing to do while loading
                }
            }
        }
    }

    private fun bindDeviceImage(deviceResource: DeviceImageResource) {
        // The Venus branch sets the message but not the continue text, and the Local branch sets
        // the continue text but not the message. Whatever a branch skips keeps its layout value.
        when (deviceResource) {
            is DeviceImageResource.VenusResource -> {
                mViewBinding.installInstructionsBackgroundImage.setImageResource(R.drawable.venus_setup_mental_map)
                mViewBinding.bridgeInstallInstructionsMessagePrimary.text = getString(R.string.VENUS_SETUP_plug_your_connect_into_an_outlet_content)
                mViewBinding.bridgeInstallInstructionsContinue.setOnClickListener { onVenusContinueClicked() }
            }
            is DeviceImageResource.LocalResource -> {
                mViewBinding.installInstructionsBackgroundImage.setImageResource(deviceResource.backgroundImage)
                mViewBinding.bridgeInstallInstructionsContinue.text = getString(deviceResource.bridgeSetupInstructionsContinue)
                mViewBinding.bridgeInstallInstructionsContinue.setOnClickListener { onLocalContinueClicked() }
            }

            is DeviceImageResource.RemoteResource -> {
                bindRemoteResource(deviceResource)
            }
        }
    }

    private fun bindRemoteResource(resource: DeviceImageResource.RemoteResource) {
        // The link button is shown only for a non-null, non-blank URL. Otherwise it is left at its
        // layout visibility and has no click handler.
        if (!resource.instructionUrl.isNullOrBlank()) {
            mViewBinding.bridgeInstallInstructionsBtn.isVisible = true
            mViewBinding.bridgeInstallInstructionsBtn.setOnClickListener { onInstructionLinkClicked(resource) }
        }
        val bridgeType = navArgs.bridgeSetupType.bridgeType
        // This when has no else branch. A remote resource for a type that is neither Coronado nor
        // Cancri leaves the image, text and continue button unbound; only the link button may be
        // set.
        when {
            BridgeType.isCoronado(bridgeType) -> {
                // Glide loads the resource's backgroundImage as a bitmap, and the request is tied
                // to the lifecycle of the target view.
                Glide
                    .with(mViewBinding.installInstructionsBackgroundImage)
                    .asBitmap()
                    .load(resource.backgroundImage)
                    .into(mViewBinding.installInstructionsBackgroundImage)
                mViewBinding.installInstructionsImage.setImageResource(R.drawable.coronado_product_image_install_guide)
                mViewBinding.bridgeInstallInstructionsMessagePrimary.text = getString(R.string.coronado_installation_instruction_text_msg)
                mViewBinding.bridgeInstallInstructionsContinue.text = getString(R.string.all_continue)
                mViewBinding.bridgeInstallInstructionsContinue.setOnClickListener { onCoronadoContinueClicked() }
            }
            BridgeType.isCancri(bridgeType) -> {
                mViewBinding.installInstructionsBackgroundImage.setImageResource(R.drawable.connectx_outlet)
                // isGone removes the product image from the layout entirely, instead of only
                // making it invisible.
                mViewBinding.installInstructionsImage.isGone = true
                mViewBinding.bridgeInstallInstructionsMessagePrimary.text = getString(R.string.cancri_installation_instruction_text_msg)
                mViewBinding.bridgeInstallInstructionsContinue.text = getString(R.string.bridge_setup_instructions_continue)
                mViewBinding.bridgeInstallInstructionsContinue.setOnClickListener { onCancriContinueClicked() }
            }
        }
    }

    private fun onInstructionLinkClicked(resource: DeviceImageResource.RemoteResource) {
        // Sends an OPEN_LINK step carrying the resource URL; the host decides how to open it.
        listener?.bridgeSetupInstallInstructionReceived(
            BridgeSetupStep.BridgeSetupInstallInstruction(
                bridgeSetupType = navArgs.bridgeSetupType,
                action = InstallInstructionAction.OPEN_LINK,
                url = resource.instructionUrl
            )
        )
    }

    private fun onVenusContinueClicked() {
        proceedToNextStep()
    }

    private fun onLocalContinueClicked() {
        proceedToNextStep()
    }

    private fun onCoronadoContinueClicked() {
        proceedToNextStep()
    }

    private fun onCancriContinueClicked() {
        proceedToNextStep()
    }

    /**
     * Coronado is checked first, so it wins if a type matched both checks. Coronado moves on to a
     * provision step. Cancri and every other type, Venus and local setups included, send the same
     * NEXT_STEP instruction step with a null URL.
     */
    fun proceedToNextStep() {
        val bridgeType = navArgs.bridgeSetupType.bridgeType
        when {
            BridgeType.isCoronado(bridgeType) -> {
                listener?.bridgeSetupInstallInstructionReceived(
                    BridgeSetupStep.BridgeSetupProvision(
                        bridgeSetupType = navArgs.bridgeSetupType,
                    )
                )
            }
            BridgeType.isCancri(bridgeType) -> {
                listener?.bridgeSetupInstallInstructionReceived(
                    BridgeSetupStep.BridgeSetupInstallInstruction(
                        bridgeSetupType = navArgs.bridgeSetupType,
                        action = InstallInstructionAction.NEXT_STEP,
                        url = null
                    )
                )
            }
            else -> {
                listener?.bridgeSetupInstallInstructionReceived(
                    BridgeSetupStep.BridgeSetupInstallInstruction(
                        bridgeSetupType = navArgs.bridgeSetupType,
                        action = InstallInstructionAction.NEXT_STEP,
                        url = null
                    )
                )
            }
        }
    }

    /**
     * Implemented by the host context, as enforced in onAttach, so it can receive each step this
     * fragment produces.
     */
    interface OnBridgeSetupInstallInstructionListener {
        fun bridgeSetupInstallInstructionReceived(currentStep: BridgeSetupStep)
    }

    companion object {
        /**
         * The logger is named after the class's simple name and shared by all instances.
         */
        private val logger = LoggerFactory.getLogger("${BridgeSetupInstallInstructionFragment::class.java.simpleName}")
    }
}
