/*
 * Shows the setup step for a detected matrix module and sends each of its three button taps to the
 * host activity through SetupStepButtonAction. onAttach reads the module type and optional
 * capabilities from the arguments that createIntent writes. When capabilities are present,
 * onCreateView asks the device resource view model for resources matching them.
 * onDeviceResourcesResult then loads the returned Wi-Fi setup image, or a placeholder on failure,
 * into productImage. onAttach runs before onCreateView, so the host and the arguments are set
 * before the view is built and the request is made.
 */
package com.brabefen.luna.ui.setup.setupSteps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.constants.SupportedModuleType
import com.brabefen.luna.databinding.FragmentMatrixModuleDetectedBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class MatrixModuleDetectedFragment : Hilt_MatrixModuleDetectedFragment() {

    /**
     * Set from the host context in onAttach; the click handlers call it, so it must be assigned
     * before any tap.
     */
    lateinit var setupStepButtonAction: SetupStepButtonAction
    var supportedModuleType: SupportedModuleType = SupportedModuleType.SupportedModuleUnknown
    /**
     * Kept as a field because the image load happens later, in the LiveData callback, not while
     * the view is being built.
     */
    lateinit var productImage: ImageView

    /**
     * Stays null when the arguments carry no capabilities, and then observeDeviceResources makes
     * no request.
     */
    var capabilitiesInput: CapabilitiesInput? = null

    // The view model is built through its Hilt factory with default arguments
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
                it.create()
            }
        }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SetupStepButtonAction, or this cast throws
        // ClassCastException.
        setupStepButtonAction = context as SetupStepButtonAction
        arguments?.let {
            // The keys must match the ones createIntent writes exactly. The module type is cast to
            // a non-null type, so the arguments must contain it.
            supportedModuleType = it.get("MatrixModuleDetectedFragment: supportedModuleId") as SupportedModuleType
            capabilitiesInput = it.get("MatrixModuleDetectedFragment: capabilitiesInputId") as CapabilitiesInput?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentMatrixModuleDetectedBinding.inflate(inflater)
        // Assigned before the observer is registered, so a result can never reach an uninitialized
        // productImage.
        productImage = binding.moduleResultImageView
        // The observer uses the view lifecycle as owner, so it is removed when this view is
        // destroyed.
        observeDeviceResources()
        binding.useModuleButton.setOnClickListener(this::onUseMatrixModuleClicked)
        binding.moduleDetectedSkipButtonAugTeal.setOnClickListener(this::onSkipMatrixModuleClicked)
        binding.useOtherOptionsButton.setOnClickListener(this::onSetupOtherModuleClicked)

        return binding.root
    }

    fun observeDeviceResources() {

        // The three identifiers are passed together, and the view model matches on any of them.
        // With no capabilities, the image keeps whatever the layout sets.
        capabilitiesInput?.let { capability ->
            deviceResourceViewModel.getResourceByUDIDorSerialNumberorHHID(
                capability.universalDeviceID,
                capability.serialNumber,
                capability.hostHardwareID
            ).observe(
                viewLifecycleOwner
            ) { result ->
                onDeviceResourcesResult(result)
            }
        }
    }

    /**
     * On Success, the response is cast to DeviceResourcesResponse and its wifiSetup URL is loaded
     * as a bitmap, even when it may be null. On Failure, only the placeholder drawable is applied
     * and the error is logged. Any other result is only logged.
     */
    private fun onDeviceResourcesResult(result: ViewModelResult<*>) {
        when (result is ViewModelResult.Success<*>) {
            true -> (result as ViewModelResult.Success<*>).value.let { response ->
                Glide.with(requireContext())
                    .asBitmap()
                    .load((response as DeviceResourcesResponse).moduleImageUrls?.wifiSetup).into(
                        productImage
                    )
            }
            else -> {
                when (result is ViewModelResult.Failure) {
                    // No source is loaded here, so Glide only shows the placeholder in
                    // productImage.
                    true -> (result as ViewModelResult.Failure).error
                        .also {
                            Glide.with(requireContext())
                                .asBitmap()
                                .placeholder(R.drawable.fake_product).into(
                                    productImage
                                )
                            LOG.error("Error Fetching the Device Resources due to " + it.localizedMessage)
                        }
                    else -> LOG.error("Invalid ViewModelResult for DeviceResources")
                }
            }
        }
    }

    private fun onUseMatrixModuleClicked(view: View) = setupStepButtonAction.useMatrixModuleClicked()

    private fun onSkipMatrixModuleClicked(view: View) = setupStepButtonAction.onSkipClicked()

    private fun onSetupOtherModuleClicked(view: View) = setupStepButtonAction.setupOtherModuleClicked()

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(MatrixModuleDetectedFragment::class.java)

        // Despite its name, this returns a fragment instance, with both values stored in its
        // arguments. A null capabilitiesInput is allowed and later skips the resource request.
        fun createIntent(
            supportedModuleType: SupportedModuleType,
            capabilitiesInput: CapabilitiesInput?
        ): MatrixModuleDetectedFragment {
            return MatrixModuleDetectedFragment().apply {
                // Both values are stored as Parcelables, so SupportedModuleType and
                // CapabilitiesInput must be Parcelable.
                arguments = Bundle(3).also {
                    it.putParcelable(
                        "MatrixModuleDetectedFragment: supportedModuleId",
                        supportedModuleType
                    )
                    it.putParcelable(
                        "MatrixModuleDetectedFragment: capabilitiesInputId",
                        capabilitiesInput
                    )
                }
            }
        }
    }
}
