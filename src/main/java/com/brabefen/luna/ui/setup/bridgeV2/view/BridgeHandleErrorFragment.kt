/*
 * Shows a bridge-setup error screen whose title and buttons depend on the error type in the
 * navigation arguments, and hands the user's choice back to the hosting activity as a
 * BridgeSetupStep. The host must implement OnBridgeErrorHandleListener: onAttach stores it and
 * onDetach clears it. onCreateView inflates the binding and sets default button handlers, then
 * onViewCreated runs setupUi, which sets the title and may replace those handlers. In the NO_LOCKS
 * case, when BridgeType.isCancri holds, it observes the activity-scoped view model's image
 * resource and loads remote images with Glide.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.databinding.FragmentBridgeHandleErrorBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorAction
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.model.InstallInstructionAction
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel.DeviceImageResource
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeHandleErrorFragment : Hilt_BridgeHandleErrorFragment() {

    /**
     * Implemented by the host activity; every click on this screen reports the next step through
     * it, and this fragment does no navigation of its own.
     */
    interface OnBridgeErrorHandleListener {
        fun bridgeErrorHandleReceived(currentStep: BridgeSetupStep)
    }

    private val navArgs by navArgs<BridgeHandleErrorFragmentArgs>()

    /**
     * Scoped to the activity, so any fragment of the same activity that uses activityViewModels
     * gets this same instance and its image resource.
     */
    private val viewModel: BridgeSetupActivityViewModel by activityViewModels()

    //region delegates
    private val activityViewModel: BridgeSetupActivityViewModel
        get() = viewModel
    private val args: BridgeHandleErrorFragmentArgs
        get() = navArgs
    //endregion

    private lateinit var binding: FragmentBridgeHandleErrorBinding
    /**
     * Nullable so that a click arriving after onDetach is ignored through the safe calls rather
     * than reaching a detached host.
     */
    private var listener: OnBridgeErrorHandleListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time: a host activity that does not implement the listener throws
        // here instead of losing clicks silently.
        listener = when (context) {
            is OnBridgeErrorHandleListener -> context
            else -> throw IllegalStateException("Context $context does not implement interface ${OnBridgeErrorHandleListener::class.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBridgeHandleErrorBinding.inflate(layoutInflater, container, false)
        // Default exit handler, which quits with error UNKNOWN whatever args.error is. setupUi
        // runs later, in onViewCreated, so its NO_DEVICES_MULTI_DEVICE_BRIDGE branch can overwrite
        // this handler.
        binding.exitBridgeSetup.setOnClickListener {
            listener?.bridgeErrorHandleReceived(
                currentStep = BridgeSetupStep.ErrorState(
                    bridgeSetupType = args.bridgeSetupType,
                    error = BridgeErrorType.UNKNOWN,
                    action = BridgeErrorAction.QUIT
                )
            )
        }
        // Always wired, but setupUi only sets this button visible in the
        // NO_DEVICES_MULTI_DEVICE_BRIDGE branch.
        binding.bridgeHandleErrorGetHelp.setOnClickListener {
            listener?.bridgeErrorHandleReceived(
                currentStep = BridgeSetupStep.ErrorState(
                    bridgeSetupType = args.bridgeSetupType,
                    error = BridgeErrorType.UNKNOWN,
                    action = BridgeErrorAction.NO_DEVICE_MULTI_DEVICE_BRIDGE_GET_HELP
                )
            )
        }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        // Error types not listed here fall to else, which only logs them and leaves the inflated
        // layout unchanged.
        when (args.error) {
            BridgeErrorType.NO_DEVICES -> {
                binding.bridgeHandleErrorTitle.text =
                    getString(R.string.scan_bridge_error_title)
            }
            BridgeErrorType.NO_DEVICES_MULTI_DEVICE_BRIDGE -> {
                binding.bridgeHandleErrorTitle.text =
                    getString(R.string.scan_bridge_error_title)
                binding.exitBridgeSetup.text =
                    getString(R.string.bridge_setup_no_device_try_again)
                binding.bridgeHandleErrorGetHelp.isVisible = true
                // Replaces the default quit handler, so the relabelled button sends the flow back
                // to provisioning instead of quitting.
                binding.exitBridgeSetup.setOnClickListener {
                    listener?.bridgeErrorHandleReceived(
                        currentStep = BridgeSetupStep.BridgeSetupProvision(
                            bridgeSetupType = args.bridgeSetupType
                        )
                    )
                }
            }
            BridgeErrorType.MULTIPLE_DEVICES -> {
                binding.bridgeHandleErrorTitle.text =
                    getString(R.string.scan_bridge_multiple_title)
            }
            BridgeErrorType.ALREADY_REGISTER -> {
                binding.bridgeHandleErrorTitle.text =
                    getString(R.string.bridge_has_already_register_title)
            }
            BridgeErrorType.MAX_BRIDGE_CONNECTIONS -> {
                // The same error picks one of two messages depending on the bridge type in the
                // setup arguments.
                if (BridgeType.isCancri(args.bridgeSetupType.bridgeType)) {
                    binding.bridgeHandleErrorTitle.text =
                        getString(R.string.max_bridge_cancri_message)
                } else {
                    binding.bridgeHandleErrorTitle.text =
                        getString(R.string.max_bridge_message)
                }
            }
            BridgeErrorType.REGISTER_ERROR -> {
                binding.bridgeHandleErrorTitle.text =
                    getString(R.string.bridge_setup_register_error_message)
            }
            BridgeErrorType.NO_LOCKS -> {
                if (BridgeType.isCancri(args.bridgeSetupType.bridgeType)) {
                    // Remote images are loaded only on this path. The observer is tied to
                    // viewLifecycleOwner, so it stops when the view is destroyed.
                    observeImageResource()
                    (activity as? AppCompatActivity)?.supportActionBar?.title =
                        getString(R.string.set_up_wifi_device)
                    binding.bridgeHandleErrorTitle.text =
                        getString(R.string.bridge_setup_no_device_multi_device_bridge)
                } else {
                    binding.bridgeHandleErrorTitle.text =
                        getString(R.string.bridge_setup_no_device)
                }
            }
            else -> {
                logger.debug("get error type ${args.error}")
            }
        }
    }

    private fun observeImageResource() {
        // Success applies the image resource, Failure only logs the error message, and Processing
        // leaves the view as it is.
        activityViewModel.imageResource.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Success -> {
                    applyDeviceImageResource(result.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("bridge handle error get image resource fail: ${result.error.message}")
                }
                is ViewModelResult.Processing -> {
                    // no-op
                }
            }
        }
    }

    private fun applyDeviceImageResource(deviceResource: DeviceImageResource) {
        when (deviceResource) {
            is DeviceImageResource.RemoteResource -> {
                val bridgeType = args.bridgeSetupType.bridgeType
                // Only isCancri types get remote images. The product frame is shown and the static
                // error image is hidden before the remote images are bound.
                if (BridgeType.isCancri(bridgeType)) {
                    binding.bridgeHandleErrorProductImageFrame.isVisible = true
                    binding.bridgeHandleErrorImage.isVisible = false
                    bindRemoteResource(deviceResource)
                }
            }
            is DeviceImageResource.VenusResource -> {
                // no-op
            }
            is DeviceImageResource.LocalResource -> {
                // no-op
            }
        }
    }

    private fun bindRemoteResource(deviceResource: DeviceImageResource.RemoteResource) {
        binding.apply {
            // The learn-more button is shown and wired only when the URL has non-blank text. A
            // null, empty or whitespace-only URL such as "  " skips this block.
            if (deviceResource.learnMoreUrl.isNullOrBlank().not()) {
                bridgeHandleErrorLearnMore.isVisible = true
                bridgeHandleErrorLearnMore.setOnClickListener {
                    // The URL is passed on to the host as an OPEN_LINK install-instruction step,
                    // and this fragment does not open it itself.
                    listener?.bridgeErrorHandleReceived(
                        currentStep = BridgeSetupStep.BridgeSetupInstallInstruction(
                            bridgeSetupType = args.bridgeSetupType,
                            action = InstallInstructionAction.OPEN_LINK,
                            url = deviceResource.learnMoreUrl
                        )
                    )
                }
            }
            // Glide.with(view) ties the request to that view, and asBitmap decodes the background
            // image as a bitmap before it is set.
            Glide
                .with(bridgeHandleErrorBackgroundImage)
                .asBitmap()
                .load(deviceResource.backgroundImage)
                .into(bridgeHandleErrorBackgroundImage)
        }
        // The product image is loaded the same way, outside the apply block but through the same
        // binding.
        Glide
            .with(binding.bridgeHandleErrorProductImage)
            .asBitmap()
            .load(deviceResource.productImage)
            .into(binding.bridgeHandleErrorProductImage)

    }

    companion object {
        /**
         * Shared by all instances. Its name is the simple class name, not the fully qualified one.
         */
        private val logger = LoggerFactory.getLogger(BridgeHandleErrorFragment::class.java.simpleName)
    }
}
