/*
 * Drives one bridge scan and turns its outcome into a single callback to the host activity. The
 * host must implement the listener, which onAttach checks. The view model is built from the
 * navigation args, and its viewState is observed once the view exists. Processing shows the
 * spinner. A Success is mapped from its ViewState to a found step or an error step, and a Failure
 * is reported as UNKNOWN. Once the fragment is detached, reports are silently dropped.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.databinding.FragmentBridgeSetupScanDevicesBinding
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeErrorType
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupStep
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModel.ViewState
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupScanDevicesViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

/**
 * Scans the Wi-Fi networks for the bridge being set up. A single bridge found is reported to the
 * host activity as a scan step carrying its serial number, ssid and bssid; every other outcome is
 * reported as a scan step with the matching error.
 */
@AndroidEntryPoint
class BridgeSetupScanDevicesFragment : Hilt_BridgeSetupScanDevicesFragment() {

    /**
     * The setup type from navigation seeds the view model and is sent back in every reported step.
     */
    private val navArgs: BridgeSetupScanDevicesFragmentArgs
            by navArgs<BridgeSetupScanDevicesFragmentArgs>()

    // The scan starts when the view model is created (its init block).
    private val viewModel: BridgeSetupScanDevicesViewModel by viewModels {
        // Built lazily by viewModels, so the first read, the observe call in onViewCreated,
        // creates it.
        BridgeSetupScanDevicesViewModelFactory(requireActivity().application, navArgs.bridgeSetupType)
    }

    /**
     * Set in onCreateView. showLoading before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewBinding: FragmentBridgeSetupScanDevicesBinding

    /**
     * The host activity, held only between onAttach and onDetach. While it is null, reportFound
     * and reportStep do nothing.
     */
    private var listener: OnBridgeSetupScanDevicesListener? = null

    companion object {
        private val logger = LoggerFactory.getLogger(BridgeSetupScanDevicesFragment::class.java.simpleName)
    }

    // Listener
    interface OnBridgeSetupScanDevicesListener {
        /**
         * An errorType of null means one bridge was found and the setup type carries its serial
         * number, ssid and bssid.
         */
        fun bridgeSetupScanDevicesReceived(currentStep: BridgeSetupStep)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing at attach shows a wrong host at once, instead of a scan result being lost later.
        if (context is OnBridgeSetupScanDevicesListener) {
            listener = context
        } else {
            throw IllegalStateException(
                "Context " + context + " does not implement interface " +
                        OnBridgeSetupScanDevicesListener::class.simpleName
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mViewBinding = FragmentBridgeSetupScanDevicesBinding.inflate(inflater, container, false)
        return mViewBinding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference. Results arriving after detach then hit the safe call and
        // are ignored.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the binding is never touched after the view is
        // destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Processing -> showLoading(true)
                is ViewModelResult.Success -> {
                    showLoading(false)
                    onScanResult(result.value)
                }
                is ViewModelResult.Failure -> {
                    showLoading(false)
                    logger.error("bridge scan devices failed: ${result.error.message}")
                    // A failed operation is reported the same way as a scan that fails inside a
                    // Success.
                    reportStep(BridgeErrorType.UNKNOWN)
                }
            }
        }
    }

    private fun showLoading(loading: Boolean) {
        // GONE rather than INVISIBLE, so hidden loaders take no layout space.
        val visibility = if (loading) View.VISIBLE else View.GONE
        mViewBinding.bridgeScanDevicesLoading.visibility = visibility
        mViewBinding.bridgeScanDevicesLoadingText.visibility = visibility
    }

    private fun onScanResult(viewState: ViewState) {
        // Both found states report a bridge in the same way. Each other outcome maps to its own
        // error type.
        when (viewState) {
            is ViewState.ScanVenusInfo ->
                reportFound(viewState.serialNumber, viewState.ssid, viewState.bssid)
            is ViewState.ScanMultiDeviceBridgeInfo ->
                reportFound(viewState.serialNumber, viewState.ssid, viewState.bssid)
            is ViewState.ScanMultipleBridge -> reportStep(BridgeErrorType.MULTIPLE_DEVICES)
            is ViewState.ScanNotFoundBridge -> reportStep(BridgeErrorType.NO_DEVICES)
            is ViewState.ScanNotFoundMultiDeviceBridge -> reportStep(BridgeErrorType.NO_DEVICES_MULTI_DEVICE_BRIDGE)
            // Wi-Fi is switched on and the scan runs again.
            is ViewState.WifiDisabled -> {
                // No step is reported here. The spinner stays up until viewState emits another
                // result.
                showLoading(true)
                viewModel.getPhoneWifiService()
            }
            is ViewState.WifiOtherFailed,
            is ViewState.WifiScanFailed,
            is ViewState.ScanOtherFailed -> reportStep(BridgeErrorType.UNKNOWN)
        }
    }

    /**
     * Applies the found serial number, ssid and bssid to the navigation setup type before
     * reporting.
     */
    private fun reportFound(serialNumber: String, ssid: String, bssid: String) {
        listener?.bridgeSetupScanDevicesReceived(
            BridgeSetupStep.BridgeSetupScanDevices(
                bridgeSetupType = navArgs.bridgeSetupType.updateSerialNumber(serialNumber, ssid, bssid),
                errorType = null
            )
        )
    }

    /**
     * Error steps carry the setup type just as navigation supplied it, with no found values added.
     */
    private fun reportStep(errorType: BridgeErrorType) {
        listener?.bridgeSetupScanDevicesReceived(
            BridgeSetupStep.BridgeSetupScanDevices(
                bridgeSetupType = navArgs.bridgeSetupType,
                errorType = errorType
            )
        )
    }
}
