/*
 * Fragment that drives the step of sending Wi-Fi credentials to a device being set up, and reports
 * the outcome to its host activity. When the view is created, it logs the start of the transfer
 * through the activity-scoped provisioning view model. It then observes two sources: the
 * credential view model's state, and a device resource lookup by serial number. Resource results
 * only swap the placeholder for the loaded background and product images. Credential results go to
 * the host listener captured in onAttach, with a null error on success and the failure's error
 * code otherwise.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.databinding.FragmentSendWifiCredentialBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.setup.common.wifiProvision.model.SendCredentialViewState
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.SendWifiCredentialViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.SendWifiCredentialViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class SendWifiCredentialFragment : Hilt_SendWifiCredentialFragment() {

    /**
     * Implemented by the host; error is null when the send succeeded and holds the failure's error
     * code otherwise.
     */
    interface OnWifiCredentialsPushedListener {
        fun onWifiCredentialsPushed(
            connectedDevice: ConnectedDevice,
            ssid: String,
            password: String,
            error: Int?
        )
    }

    private val args by navArgs<SendWifiCredentialFragmentArgs>()
    private val wifiProvisionViewModel: WifiProvisionViewModel by activityViewModels()
    /**
     * Scoped to this fragment through ownerProducer and created by the Hilt factory's create with
     * no arguments.
     */
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        ownerProducer = { this },
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
                it.create()
            }
        }
    )

    /**
     * Built from the nav arguments, so the device type, network name and password stay fixed for
     * the life of this view model.
     */
    private val sendWifiCredentialViewModel: SendWifiCredentialViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<SendWifiCredentialViewModelFactory> {
                it.create(
                    args.installDeviceType,
                    args.networkName,
                    args.networkPassword
                )
            }
        }
    )

    private lateinit var binding: FragmentSendWifiCredentialBinding
    /**
     * Set in onAttach and cleared in onDetach, so any result arriving after detach is dropped by
     * the safe calls.
     */
    private var wifiCredentialsListener: OnWifiCredentialsPushedListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated from the layoutInflater property rather than the inflater parameter; binding is
        // lateinit, so nothing may touch it before this line runs.
        binding = FragmentSendWifiCredentialBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning to this fragment from the back stack logs the
        // start again.
        wifiProvisionViewModel.sendKibanaLog(WifiSetupMetricsV2.WifiSetupLog.BeginCredentialTransfer, args.installDeviceType.type)
        setupUi()
    }

    private fun setupUi() {
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again whenever onViewCreated runs.
        sendWifiCredentialViewModel.viewState.observe(viewLifecycleOwner, { handleViewStateResult(it) })
        deviceResourceViewModel.getResourceBySerial(args.installDeviceType.serialNumber).observe(viewLifecycleOwner, { handleResourceResult(it) })
    }

    private fun handleResourceResult(result: ViewModelResult<DeviceResourcesResponse>) {
        when (result) {
            is ViewModelResult.Success -> {
                // The placeholder is hidden only on success; failure and processing leave it
                // showing with the images hidden.
                binding.placeholderImage.visibility = View.GONE
                binding.backgroundImage.visibility = View.VISIBLE
                binding.deviceImage.visibility = View.VISIBLE

                Glide.with(binding.backgroundImage).asBitmap().load(result.value.backgroundImage)
                    .into(binding.backgroundImage)
                // When mainImageUrls is null, the safe call passes null to load for the device
                // image.
                Glide.with(binding.deviceImage).asBitmap().load(result.value.mainImageUrls?.productImage)
                    .into(binding.deviceImage)
            }

            is ViewModelResult.Failure -> {
            }

            is ViewModelResult.Processing -> {}
        }
    }

    private fun handleViewStateResult(result: ViewModelResult<SendCredentialViewState>) {
        // Processing is ignored, and in both reporting paths a null network password reaches the
        // host as an empty string.
        when (result) {
            is ViewModelResult.Success -> handleCredentialState(result.value)
            is ViewModelResult.Failure -> {
                // Let the host handle the failure.
                wifiCredentialsListener?.onWifiCredentialsPushed(
                        args.installDeviceType,
                        args.networkName,
                        args.networkPassword ?: "",
                        result.suplErrCode,
                )
            }
            is ViewModelResult.Processing -> {}
        }
    }

    private fun handleCredentialState(sendCredentialViewState: SendCredentialViewState) {
        // Only CredentialSentSuccessfully is reported, and it passes the device carried by the
        // state rather than the one from the nav arguments.
        when (sendCredentialViewState) {

            is SendCredentialViewState.CredentialSentSuccessfully -> {
                // Let the host handle the next screen logic.
                wifiCredentialsListener?.onWifiCredentialsPushed(
                        sendCredentialViewState.connectedDevice,
                        args.networkName,
                        args.networkPassword ?: "",
                        null
                )
            }
            else -> {
                // Other states need no action here.
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host does not implement the listener, so every later
        // callback has a host until onDetach clears it.
        if (context !is OnWifiCredentialsPushedListener) {
            throw IllegalStateException(
                    "Context $context does not implement interface " +
                            OnWifiCredentialsPushedListener::class.simpleName
            )
        }
        wifiCredentialsListener = context
    }

    override fun onDetach() {
        super.onDetach()
        wifiCredentialsListener = null
    }
}
