/*
 * Shows the failure screen of the wifi provisioning flow and passes the user's choice back to the
 * hosting activity. The device type, SSID and error from the navigation arguments seed
 * HandleErrorViewModel. Its viewState LiveData drives updateViewState, which picks the images,
 * message text, buttons and analytics log for each kind of error. Device artwork is loaded
 * separately from DeviceResourceViewModel by serial number and drawn with Glide. The host must
 * implement OnErrorHandleListener, which onAttach checks; quit and retry decisions go to it, and
 * the activity-scoped WifiProvisionViewModel receives logs and the test-signal status.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2.ErrorFromLock
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2.FailureType
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2.WifiSetupLog
import com.brabefen.luna.databinding.FragmentHandleErrorBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.ErrorStateAction
import com.brabefen.luna.ui.setup.common.wifiProvision.model.TestSignalStatus
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.HandleErrorViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.HandleErrorViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class HandleErrorFragment : Hilt_HandleErrorFragment() {

    private lateinit var binding: FragmentHandleErrorBinding

    private val navArgs: HandleErrorFragmentArgs by navArgs()

    private val wifiProvisionViewModel: WifiProvisionViewModel by activityViewModels()

    /**
     * Built through a Hilt assisted factory that receives the nav arguments. The lambda runs only
     * on first access, so the arguments are read then; that first access happens in
     * observeViewModel, after attach.
     */
    private val handleErrorViewModel: HandleErrorViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<HandleErrorViewModelFactory> { factory ->
            factory.create(navArgs.installDeviceType, navArgs.ssid, navArgs.error)
        }
    })

    /**
     * Takes no arguments from this screen; the serial number is passed per call in setupUi
     * instead.
     */
    private val deviceResourceViewModel by viewModels<DeviceResourceViewModel>(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
            it.create()
        }
    })

    /**
     * The contract the hosting activity fulfils, so that this screen never navigates on its own
     * for quit and retry.
     */
    interface OnErrorHandleListener {
        fun onErrorHandle(connectedDevice: ConnectedDevice, action: ErrorStateAction)
    }

    /**
     * Set only in onAttach and cleared in onDetach. Every call site uses a safe call, so a click
     * or state delivered while detached is dropped rather than crashing.
     */
    var listener: OnErrorHandleListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast when the host cannot receive decisions, because otherwise the quit and retry
        // buttons would do nothing.
        if (context is OnErrorHandleListener) {
            listener = context
        } else {
            throw IllegalStateException("Context $context does not implement interface ${OnErrorHandleListener::class.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentHandleErrorBinding.inflate(layoutInflater, container, false)

        // Default retry handler that goes through the view model. For TEST_SIGNAL_NO_NETWORK,
        // updateViewState replaces it with a handler that calls the listener directly with
        // RETRY_TEST_SIGNAL.
        binding.retryWifiProvision.setOnClickListener { onRetryProvisionClick() }

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment does not keep it once detached.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both methods observe with viewLifecycleOwner, so their observers are removed when the
        // view is destroyed. The lateinit binding is already set by onCreateView at this point.
        setupUi()
        observeViewModel()
    }

    private fun setupUi() {
        // Failure and Processing leave the images as they are, so a failed lookup shows the
        // layout's own defaults.
        deviceResourceViewModel.getResourceBySerial(navArgs.installDeviceType.serialNumber)
            .observe(viewLifecycleOwner) { result ->
                when (result) {
                    is ViewModelResult.Success -> {
                        // Glide.with(view) ties each request to that view, and into() replaces any
                        // earlier request on it.
                        Glide.with(binding.backgroundImage)
                            .asBitmap()
                            .load(result.value.backgroundImage)
                            .into(binding.backgroundImage)
                        Glide.with(binding.deviceImage)
                            .asBitmap()
                            .load(result.value.mainImageUrls?.productImage)
                            .into(binding.deviceImage)
                    }
                    is ViewModelResult.Failure -> {
                        // Nothing to show
                    }
                    is ViewModelResult.Processing -> {
                        // Nothing to show
                    }
                }
            }
    }

    private fun observeViewModel() {
        handleErrorViewModel.viewState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ViewModelResult.Success -> {
                    val handleError = result.value
                    updateViewState(handleError)
                }
                is ViewModelResult.Failure -> {
                    // Nothing to show
                }
                is ViewModelResult.Processing -> {
                    // Nothing to show
                }
            }
        }
    }

    /**
     * There are four states. LockProvisionError and VenusProvisionError redraw the screen, while
     * QuitSetup and RetrySetup only forward a decision to the listener.
     */
    private fun updateViewState(handleErrorViewState: HandleErrorViewModel.HandleErrorViewState) {
        when (handleErrorViewState) {
            is HandleErrorViewModel.HandleErrorViewState.LockProvisionError -> {
                binding.apply {
                    deviceImage.isVisible = true
                    backgroundImage.isVisible = true
                    placeholderImage.isVisible = true
                    errorImage.isVisible = false
                }

                // This is an exhaustive when over the lock error enum that yields the message
                // string. Each branch also sends its own LockFailure log. For example,
                // WRONG_PASSWORD with ssid "Home" formats the incorrect-password text around
                // "Home" and logs ErrorFromLock.WrongPassword.
                val error = when (handleErrorViewState.error) {
                    HandleErrorViewModel.LockProvisionErrorType.WRONG_PASSWORD -> {
                        val message = getString(
                            R.string.wifi_setup_failed_incorrect_password,
                            handleErrorViewState.ssid
                        )
                        // The log is sent each time the state is delivered. LiveData redelivers
                        // the latest value to a new observer, so a recreated view logs the same
                        // failure again.
                        wifiProvisionViewModel.sendKibanaLog(
                            WifiSetupLog.ShowFailure(
                                FailureType.LockFailure(
                                    ErrorFromLock.WrongPassword
                                )
                            ),
                            navArgs.installDeviceType.type
                        )
                        message
                    }
                    HandleErrorViewModel.LockProvisionErrorType.NETWORK_NOT_FOUND -> {
                        val message = getString(
                            R.string.wifi_setup_failed_ssid_not_found,
                            handleErrorViewState.ssid
                        )
                        wifiProvisionViewModel.sendKibanaLog(
                            WifiSetupLog.ShowFailure(
                                FailureType.LockFailure(
                                    ErrorFromLock.SSIDNotFound
                                )
                            ),
                            navArgs.installDeviceType.type
                        )
                        message
                    }
                    HandleErrorViewModel.LockProvisionErrorType.UNKNOWN_ERROR -> {
                        // This is the only lock message that does not include the SSID.
                        val message = getString(R.string.wifi_setup_failed_unknown_error)
                        wifiProvisionViewModel.sendKibanaLog(
                            WifiSetupLog.ShowFailure(
                                FailureType.LockFailure(
                                    ErrorFromLock.UnknownError
                                )
                            ),
                            navArgs.installDeviceType.type
                        )
                        message
                    }
                }
                binding.descriptionError.text = error
            }
            is HandleErrorViewModel.HandleErrorViewState.VenusProvisionError -> {
                // Every bridge error is logged under one VenusFailure type, whatever the specific
                // error is.
                wifiProvisionViewModel.sendKibanaLog(
                    WifiSetupLog.ShowFailure(FailureType.VenusFailure),
                    navArgs.installDeviceType.type
                )
                // Hides the device artwork and shows the generic error image. isInvisible keeps
                // the placeholder's space in the layout, whereas isVisible = false removes the
                // view from layout.
                binding.apply {
                    deviceImage.isVisible = false
                    backgroundImage.isVisible = false
                    placeholderImage.isInvisible = true
                    errorImage.isVisible = true
                }

                // Only TEST_SIGNAL_NO_NETWORK gets the retry button, and every other bridge error
                // gets the exit button. This code makes no other change to the button that is not
                // chosen.
                if (handleErrorViewState.error == HandleErrorViewModel.BridgeProvisionErrorType.TEST_SIGNAL_NO_NETWORK) {
                    binding.retryWifiProvision.isVisible = true
                    binding.retryWifiProvision.setOnClickListener {
                        listener?.onErrorHandle(
                            handleErrorViewState.connectedDevice,
                            ErrorStateAction.RETRY_TEST_SIGNAL
                        )
                    }
                    // Publishes NoNetwork to the activity-scoped view model so that other screens
                    // sharing it can see the failed test signal.
                    wifiProvisionViewModel.updateTestSignalStatus(TestSignalStatus.NoNetwork)
                } else {
                    binding.exitWifiProvision.isVisible = true
                    binding.exitWifiProvision.setOnClickListener {
                        listener?.onErrorHandle(
                            handleErrorViewState.connectedDevice,
                            ErrorStateAction.QUIT
                        )
                    }
                }

                // The message is chosen separately from the buttons. The else branch covers every
                // other bridge error type with the offline-connection text.
                when (handleErrorViewState.error) {
                    HandleErrorViewModel.BridgeProvisionErrorType.BRIDGE_OVERRIDE_SETUP -> {
                        binding.descriptionError.text =
                            getString(R.string.bridge_override_setup_info)
                    }
                    HandleErrorViewModel.BridgeProvisionErrorType.BRIDGE_ALREADY_SETUP -> {
                        binding.descriptionError.text =
                            getString(R.string.bridge_already_setup)
                    }
                    HandleErrorViewModel.BridgeProvisionErrorType.TEST_SIGNAL_NO_NETWORK -> {
                        binding.descriptionError.text =
                            getString(R.string.network_error_dialog_content)
                    }
                    else -> {
                        binding.descriptionError.text =
                            getString(R.string.signal_strength_offline_connection_body_text)
                    }
                }
            }
            is HandleErrorViewModel.HandleErrorViewState.QuitSetup -> {
                // The listener receives no UI change first; the host decides what happens next.
                listener?.onErrorHandle(handleErrorViewState.connectedDevice, ErrorStateAction.QUIT)
            }
            is HandleErrorViewModel.HandleErrorViewState.RetrySetup -> {
                listener?.onErrorHandle(handleErrorViewState.connectedDevice, ErrorStateAction.RETRY)
            }
        }
    }

    /**
     * The click does not call the listener here; any follow-up has to come back through viewState
     * as a new state.
     */
    private fun onRetryProvisionClick() {
        handleErrorViewModel.retryButtonClicked()
    }
}
