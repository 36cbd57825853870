/*
 * Shows one step of a device setup flow, with text, image and buttons that depend on a
 * SetupStepType passed in through the fragment arguments. getInstance packs the step type and a
 * CapabilitiesInput into the arguments, and onCreate reads both back. onCreateView then asks
 * DeviceResourceViewModel for the device's resources, using the three identifiers held in
 * CapabilitiesInput. When that LiveData delivers a Success, handleResourceResult fills the
 * inflated binding for the current step. It also wires the buttons to forward clicks to the host
 * context, which onAttach requires to be a SetupStepButtonAction.
 */
package com.brabefen.luna.ui.setup.setupSteps

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentSetupStepSelectWifiBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.Logger
import com.quabevan.LoggerFactory
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class SetupStepOptionsFragment: Hilt_SetupStepOptionsFragment() {

    /**
     * Stays SetupStepUnknown until onCreate reads the argument; if it is still unknown when a
     * Success arrives, handleResourceResult only logs an error and leaves the layout as inflated.
     */
    private var setupStepType: SetupStepType = SetupStepType.SetupStepUnknown
    /**
     * Must be assigned in onCreate before onCreateView reads its identifiers; if the arguments are
     * absent, that read throws UninitializedPropertyAccessException.
     */
    lateinit var capabilitiesInput: CapabilitiesInput
    var setupStepButtonAction: SetupStepButtonAction? = null
    // The view model is created through its assisted Hilt factory
    private val deviceResourceViewModel by viewModels<DeviceResourceViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { it.create() }
        }
    )

    companion object {
        @JvmStatic private val logger: Logger = LoggerFactory.getLogger(SetupStepOptionsFragment::class.java)
        // The two keys written here must match the keys onCreate reads back, or the !! there
        // throws.
        fun getInstance(setupStepType: SetupStepType, capabilitiesInput: CapabilitiesInput): SetupStepOptionsFragment {
            return SetupStepOptionsFragment().apply {
                arguments = Bundle(2).apply {
                    putParcelable("SetupStepWifiSelectFragment:Setup_Step_Type", setupStepType)
                    putParcelable("SetupStepWifiSelectFragment:Capablities_Input", capabilitiesInput)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement SetupStepButtonAction; otherwise this cast throws
        // ClassCastException as soon as the fragment attaches.
        setupStepButtonAction = context as SetupStepButtonAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Both entries are required: a missing value makes !! throw a NullPointerException
            // during creation.
            setupStepType = getParcelable<Parcelable>("SetupStepWifiSelectFragment:Setup_Step_Type")!! as SetupStepType
            capabilitiesInput = getParcelable<Parcelable>("SetupStepWifiSelectFragment:Capablities_Input")!! as CapabilitiesInput
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentSetupStepSelectWifiBinding.inflate(layoutInflater)
        // The LiveData is observed with the view lifecycle as owner, so the observer is removed
        // when this view is destroyed.
        deviceResourceViewModel.getResourceByUDIDorSerialNumberorHHID(
            capabilitiesInput.universalDeviceID,
            capabilitiesInput.serialNumber,
            capabilitiesInput.hostHardwareID
        ).observe(viewLifecycleOwner) { result ->
            handleResourceResult(binding, result)
        }
        return binding.root
    }

    /**
     * Runs on every LiveData emission, so each Success sets the texts and click listeners again.
     * Processing leaves the freshly inflated layout untouched, and Failure only logs the error
     * message.
     */
    private fun handleResourceResult(binding: FragmentSetupStepSelectWifiBinding, result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Success -> {
                val model = result.value as DeviceResourcesResponse
                // If the response has no image set or no product image, the URL becomes an empty
                // string rather than null.
                val imageUrl = model.mainImageUrls?.productImage.orEmpty()
                when (setupStepType) {
                    // The bridge step keeps both buttons and loads no product image, unlike the
                    // other two steps.
                    SetupStepType.BridgeSetupStepType -> {
                        binding.contentTitleText.text = getString(R.string.setup_step_connect_title)
                        binding.contentDescriptionText.text =
                            getString(R.string.setup_step_connect_description)
                        binding.secondaryAction.setOnClickListener { onBridgeSkipClick(it) }
                        binding.primaryAction.setOnClickListener { onBridgeContinueClick(it) }
                    }
                    SetupStepType.IntegratedWifiSetupStepType -> {
                        Glide.with(binding.root).load(imageUrl).into(binding.productImage)
                        binding.contentTitleText.text =
                            getString(R.string.setup_step_integrated_wifi_title)
                        binding.contentDescriptionText.text =
                            getString(R.string.setup_step_integrated_wifi_description)
                        binding.primaryAction.setOnClickListener { onWifiContinueClick(it) }
                        binding.secondaryAction.setOnClickListener { onWifiSkipClick(it) }
                    }
                    SetupStepType.SetupCompletedSetupStepType -> {
                        Glide.with(binding.root).load(imageUrl).into(binding.productImage)
                        binding.contentTitleText.text =
                            getString(R.string.setup_step_setup_completed_title)
                        // INVISIBLE, unlike GONE, keeps the hidden views' space in the layout, so
                        // the remaining views do not shift.
                        binding.contentDescriptionText.visibility = View.INVISIBLE
                        binding.secondaryAction.visibility = View.INVISIBLE
                        binding.primaryAction.setOnClickListener { onSetupCompletedContinueClick(it) }
                    }
                    else -> {
                        logger.error("Unknown Setup Type ")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("Error Fetching DeviceResources ${result.error.localizedMessage}")
            }
            is ViewModelResult.Processing -> {}
        }
    }
    /**
     * Each click handler ignores the clicked view and does nothing when setupStepButtonAction is
     * null.
     */
    private fun onBridgeSkipClick(view: View) {
        setupStepButtonAction?.onSkipClicked()
    }

    private fun onBridgeContinueClick(view: View) {
        setupStepButtonAction?.onContinueClicked()
    }

    private fun onWifiContinueClick(view: View) {
        setupStepButtonAction?.onContinueClicked()
    }

    private fun onWifiSkipClick(view: View) {
        setupStepButtonAction?.onSkipClicked()
    }

    private fun onSetupCompletedContinueClick(view: View) {
        setupStepButtonAction?.onContinueClicked()
    }
}
