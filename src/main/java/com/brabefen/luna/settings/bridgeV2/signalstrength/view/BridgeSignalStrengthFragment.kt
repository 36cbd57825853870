/*
 * Shows a bridge's Wi-Fi signal, Wi-Fi SNR and BLE signal readings on one settings screen. The
 * view model is created through a Hilt creation callback from the lock and bridge ids passed as
 * navigation arguments. Its state is observed in onViewCreated, and each success is handed to
 * renderState. The initial-properties state sets which rows are visible and then calls
 * getRemoteData to request the values. Both the offline state and any failure set every row to the
 * unknown string.
 */
package com.brabefen.luna.settings.bridgeV2.signalstrength.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBridgeSignalStrengthBinding
import com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel.BridgeSignalStrengthFragmentViewModel
import com.brabefen.luna.settings.bridgeV2.signalstrength.viewmodel.BridgeSignalStrengthFragmentViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

import org.slf4j.LoggerFactory

@AndroidEntryPoint
class BridgeSignalStrengthFragment : Hilt_BridgeSignalStrengthFragment() {

    companion object {
        private val logger = LoggerFactory.getLogger(
            BridgeSignalStrengthFragment::class.java.simpleName
        )
    }

    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before then throws, so the
     * observer in onViewCreated depends on that call order.
     */
    lateinit var mViewBinding: FragmentBridgeSignalStrengthBinding

    private val args: BridgeSignalStrengthFragmentArgs by navArgs()
    /**
     * The extras producer runs only when the view model is first created, so args is read at that
     * moment and both ids go to the factory.
     */
    private val viewModel: BridgeSignalStrengthFragmentViewModel by viewModels(
        extrasProducer = {
            this.defaultViewModelCreationExtras.withCreationCallback<BridgeSignalStrengthFragmentViewModelFactory> { factory ->
                factory.create(args.lockId, args.bridgeId)
            }
        }
    )

    private fun renderState(
        resultValue: BridgeSignalStrengthFragmentViewModel.ViewState
    ) {
        when (resultValue) {
            // Set up which rows are shown, then request the signal values
            is BridgeSignalStrengthFragmentViewModel.ViewState.BridgeSignalInitProperties -> {
                // Cancri bridges hide the SNR row, and all other bridges show it.
                mViewBinding.bridgeSettingWifiSnr.visibility =
                    if (resultValue.isCancri) View.GONE else View.VISIBLE
                // Only non-multi-device setups make the BLE row visible; otherwise the row keeps
                // the visibility set by the layout.
                if (!resultValue.isMultiDevice) {
                    mViewBinding.bridgeSettingBleSignal.visibility = View.VISIBLE
                }
                viewModel.getRemoteData()
            }

            // Update new bridge signal strength
            is BridgeSignalStrengthFragmentViewModel.ViewState.BridgeSignalStrengthValue -> {
                logger.info("get bridge signal strength success")
                mViewBinding.bridgeSettingWifiSignal.setValue(resultValue.wifiSignal)
                mViewBinding.bridgeSettingWifiSnr.setValue(resultValue.wifiSNR)
                // A null or blank BLE value, such as "", leaves the row's earlier text unchanged
                // instead of clearing it.
                if (!resultValue.bleSignal.isNullOrBlank()) {
                    mViewBinding.bridgeSettingBleSignal.setValue(resultValue.bleSignal)
                }
            }

            // Bridge offline: show every value as unknown
            is BridgeSignalStrengthFragmentViewModel.ViewState.BridgeOfflineState -> {
                logger.info("bridge offline")
                mViewBinding.bridgeSettingWifiSignal.setValue(getString(R.string.unknown))
                mViewBinding.bridgeSettingWifiSnr.setValue(getString(R.string.unknown))
                mViewBinding.bridgeSettingBleSignal.setValue(getString(R.string.unknown))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates with the container for layout params but without attaching, because the
        // returned root is attached by the fragment manager; bind then wraps that same root again.
        mViewBinding =
            FragmentBridgeSignalStrengthBinding.bind(FragmentBridgeSignalStrengthBinding.inflate(layoutInflater, container, false)
                .root)

        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observe all view model state changes (valid and error states)
        viewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                // Still processing, nothing to show yet
                is ViewModelResult.Processing -> logger.debug("now is processing")

                // The request has succeeded
                is ViewModelResult.Success -> renderState(result.value)

                // Error / failure response
                is ViewModelResult.Failure -> {
                    logger.error("view model fail ${result.error}")
                    // Same reset as the offline state, so a failure also replaces any values shown
                    // before.
                    mViewBinding.bridgeSettingWifiSignal.setValue(getString(R.string.unknown))
                    mViewBinding.bridgeSettingWifiSnr.setValue(getString(R.string.unknown))
                    mViewBinding.bridgeSettingBleSignal.setValue(getString(R.string.unknown))
                }
            }
        }
    }
}
