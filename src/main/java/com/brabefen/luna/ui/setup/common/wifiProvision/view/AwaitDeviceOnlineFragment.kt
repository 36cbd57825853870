/*
 * Drives the Wi-Fi setup screen that waits for a newly provisioned device to come online and then
 * offers the next choices. Each button click is sent as an action to a fragment-scoped
 * AwaitDeviceOnlineViewModel, which is built from the navigation argument's step. That view
 * model's viewState LiveData is the only way back: each result it emits becomes a set of visible
 * controls, a help page, or a call to the host activity's listener. The host must implement
 * OnAwaitDeviceOnlineListener, which is checked in onAttach and cleared in onDetach. A Processing
 * result also starts loading the device's images from a separate resource view model keyed by
 * serial number.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.FragmentAwaitDeviceOnlineBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.AwaitDeviceOnlineAction
import com.brabefen.luna.ui.setup.common.wifiProvision.driver.WifiSetupStep
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.AwaitDeviceOnlineViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.AwaitDeviceOnlineViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject

@AndroidEntryPoint
class AwaitDeviceOnlineFragment : Hilt_AwaitDeviceOnlineFragment() {
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Implemented by the host activity. awaitDeviceOnlineResult receives a step carrying the
     * chosen AwaitDeviceOnlineAction. awaitDeviceToProvisionSetupStep is called only when the view
     * model emits RetryFromProvisionStep.
     */
    interface OnAwaitDeviceOnlineListener {
        fun awaitDeviceOnlineResult(step: WifiSetupStep.AwaitDeviceOnline)
        fun awaitDeviceToProvisionSetupStep()
    }

    /**
     * Assigned in onCreateView and read by every render method, so rendering must only happen
     * while the view exists; observing with viewLifecycleOwner guarantees that.
     */
    lateinit var binding: FragmentAwaitDeviceOnlineBinding

    /**
     * Derived from the device serial in onAttach and null before that. BridgeType.isVenus and
     * isCoronado read it to decide whether to log the success metric and which error layout to
     * show.
     */
    private var bridgeType: BridgeType? = null

    /**
     * Copied from the navigation step in onAttach. When it is true and the bridge is Venus, a
     * first failure offers retry, adjust and help buttons instead of plain try again.
     */
    private var allowRetrySetupVenusBridge: Boolean = false

    private val args by navArgs<AwaitDeviceOnlineFragmentArgs>()
    private val wifiProvisionViewModel: WifiProvisionViewModel by activityViewModels()
    /**
     * Created through the Hilt creation callback so the factory receives args.awaitOnlineStep. It
     * is scoped to this fragment, unlike wifiProvisionViewModel, which is shared at activity
     * scope.
     */
    private val awaitViewModel: AwaitDeviceOnlineViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AwaitDeviceOnlineViewModelFactory> { factory ->
                factory.create(args.awaitOnlineStep)
            }
        }
    )

    /**
     * Set in onAttach and cleared in onDetach; callers use ?. so a result arriving while detached
     * is dropped rather than crashing.
     */
    var listener: OnAwaitDeviceOnlineListener? = null

    /**
     * Fragment-scoped and used only by setupUi to fetch images for the connected device's serial.
     */
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with IllegalStateException when the host lacks the listener, so a wrong host
        // crashes at attach instead of silently losing results. The bridge fields are only filled
        // on the success path.
        if (context is OnAwaitDeviceOnlineListener) {
            listener = context
            bridgeType = BridgeType.fromSerialNumber(args.awaitOnlineStep.connectedDevice.serialNumber)
            allowRetrySetupVenusBridge = args.awaitOnlineStep.allowRetrySetupVenusBridge
        } else {
            throw IllegalStateException("Context $context does not implement interface ${OnAwaitDeviceOnlineListener::class.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentAwaitDeviceOnlineBinding.inflate(
            layoutInflater, container, false
        )

        // Each click maps to one view model action. The exception is adjustMyBridge, which only
        // switches the UI locally through showVenusMovedCloserState without telling the view
        // model.
        binding.testSignal.setOnClickListener {
            onTestSignalClick(it)
        }

        binding.skipSignalTest.setOnClickListener {
            onSkipSignalTestClick(it)
        }

        binding.venusRetryButton.setOnClickListener {
            onVenusRetryClick(it)
        }

        binding.tryAgain.setOnClickListener {
            onTryAgainClick(it)
        }

        binding.venusMovedCloser.setOnClickListener {
            onVenusMovedCloserClick(it)
        }

        binding.adjustMyBridge.setOnClickListener {
            onAdjustBridgeClick(it)
        }

        binding.getHelpWifiSetup.setOnClickListener {
            onGetHelpClick(it)
        }

        return binding.root
    }

    private fun onTestSignalClick(view: View) {
        performTest()
    }

    private fun onSkipSignalTestClick(view: View) {
        performSkip()
    }

    private fun onVenusRetryClick(view: View) {
        performRetryFromProvisionStep()
    }

    private fun onTryAgainClick(view: View) {
        performTryAgain()
    }

    private fun onVenusMovedCloserClick(view: View) {
        performVenusRetry()
    }

    private fun onAdjustBridgeClick(view: View) {
        showVenusMovedCloserState()
    }

    private fun onGetHelpClick(view: View) {
        notifyHelpInitiated()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on every view creation, so a recreated view logs the wait step again.
        wifiProvisionViewModel.sendKibanaLog(
            WifiSetupMetricsV2.WifiSetupLog.WaitForDeviceOnline,
            args.awaitOnlineStep.connectedDevice.type
        )
        observeViewState()
    }

    @VisibleForTesting
    fun observeViewState() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed. LiveData
        // delivers the latest value to a new observer, so a recreated view re-renders the current
        // state.
        awaitViewModel.viewState.observe(viewLifecycleOwner) {
            handleViewStateResult(it)
        }
    }

    @VisibleForTesting
    fun performTest() {
        awaitViewModel.testAction()
    }

    @VisibleForTesting
    fun performSkip() {
        awaitViewModel.skipAction()
    }

    @VisibleForTesting
    fun notifyHelpInitiated() {
        awaitViewModel.getHelpInitiated()
    }

    @VisibleForTesting
    fun performVenusRetry() {
        awaitViewModel.venusRetry()
    }

    private fun performTryAgain() {
        awaitViewModel.tryAgainAction()
    }

    @VisibleForTesting
    fun performRetryFromProvisionStep() {
        awaitViewModel.retryFromProvisionStep()
    }

    private fun handleViewStateResult(result: ViewModelResult<*>?) {
        // A Success value is cast to AwaitViewState without a check. Any Failure reports QUIT with
        // the original connected device to the host. Processing shows the spinner and text with no
        // buttons.
        when (result) {
            is ViewModelResult.Success -> renderViewState(result.value as AwaitDeviceOnlineViewModel.AwaitViewState)
            is ViewModelResult.Failure -> listener?.awaitDeviceOnlineResult(
                WifiSetupStep.AwaitDeviceOnline(
                    args.awaitOnlineStep.connectedDevice,
                    AwaitDeviceOnlineAction.QUIT
                )
            )
            is ViewModelResult.Processing -> {
                // Starts the device image request for the current serial. Images replace the
                // placeholder when it succeeds.
                setupUi()
                binding.progressTextWaiting.visibility = View.VISIBLE
                binding.progressWaiting.visibility = View.VISIBLE
                hideAllControls()
            }
            null -> Unit
        }
    }

    @VisibleForTesting
    fun renderViewState(viewState: AwaitDeviceOnlineViewModel.AwaitViewState) {
        // Only AwaitSuccess and the failure states change the layout. GetHelpViewState launches a
        // browser intent, and the NextStep and RetryFromProvisionStep states hand control back to
        // the host, casting the carried step to AwaitDeviceOnline.
        when (viewState) {
            AwaitDeviceOnlineViewModel.AwaitViewState.AwaitSuccess -> {
                // The setup metric is logged only when the serial identifies a Venus or Coronado
                // bridge.
                if (BridgeType.isVenus(bridgeType) || BridgeType.isCoronado(bridgeType)) {
                    SetupDeviceFlowAnalytic.logSetupMetric(
                        args.awaitOnlineStep.connectedDevice.serialNumber
                    )
                }
                binding.descriptionWaiting.text = getString(R.string.wifi_setup_waiting_success_text)
                binding.progressTextWaiting.visibility = View.GONE
                binding.progressWaiting.visibility = View.GONE
                // All controls are hidden first so that success shows exactly the test and skip
                // buttons, whatever the previous state left visible.
                hideAllControls()
                binding.skipSignalTest.visibility = View.VISIBLE
                binding.testSignal.visibility = View.VISIBLE
            }
            AwaitDeviceOnlineViewModel.AwaitViewState.AwaitFailedForVenusRetry -> showVenusMovedCloserState()
            is AwaitDeviceOnlineViewModel.AwaitViewState.AwaitFailed -> showErrorState(viewState.deviceType, false)
            is AwaitDeviceOnlineViewModel.AwaitViewState.AwaitFailedTwice -> showErrorState(viewState.deviceType, true)
            is AwaitDeviceOnlineViewModel.AwaitViewState.GetHelpViewState -> openHelpUrl(viewState.deviceType)
            is AwaitDeviceOnlineViewModel.AwaitViewState.NextStepAfterSuccess -> listener?.awaitDeviceOnlineResult(viewState.setupStep as WifiSetupStep.AwaitDeviceOnline)
            is AwaitDeviceOnlineViewModel.AwaitViewState.NextStepAfterFailure -> listener?.awaitDeviceOnlineResult(viewState.setupStep as WifiSetupStep.AwaitDeviceOnline)
            AwaitDeviceOnlineViewModel.AwaitViewState.RetryFromProvisionStep -> listener?.awaitDeviceToProvisionSetupStep()
        }
    }

    @VisibleForTesting
    fun showErrorState(deviceType: ConnectedDeviceType, isAwaitFailedTwice: Boolean) {
        // Only VENUS and LOCK change the screen. Example: a Venus bridge with retry allowed that
        // fails once shows retry, adjust and help; after failing twice it shows the pairing-mode
        // text with only try again.
        when(deviceType) {
            ConnectedDeviceType.VENUS -> {
                binding.descriptionWaiting.text = getString(R.string.wifi_setup_waiting_error_text)
                binding.progressTextWaiting.visibility = View.GONE
                binding.progressWaiting.visibility = View.GONE
                hideAllControls()

                // Branch order matters. A Venus bridge without retry allowed falls through to
                // else. A Coronado bridge after its first failure also reaches else and gets plain
                // try again with the generic error text.
                when {
                    BridgeType.isVenus(bridgeType) && allowRetrySetupVenusBridge -> {
                        if (isAwaitFailedTwice) {
                            binding.descriptionWaiting.text = getString(R.string.switch_to_pairing_mode_on_bridge)
                            binding.tryAgain.visibility = View.VISIBLE
                        }
                        else {
                            binding.venusRetryButton.visibility = View.VISIBLE
                            binding.adjustMyBridge.visibility = View.VISIBLE
                            binding.getHelpWifiSetup.visibility = View.VISIBLE
                        }
                    }
                    BridgeType.isCoronado(bridgeType) && isAwaitFailedTwice -> {
                        binding.descriptionWaiting.text = getString(R.string.switch_to_pairing_mode_on_bridge)
                        binding.tryAgain.visibility = View.VISIBLE
                    }
                    else -> binding.tryAgain.visibility = View.VISIBLE
                }
                // Set for every Venus outcome, but only seen while placeholderImage is visible;
                // handleResourceResult hides it once the device images load.
                binding.placeholderImage.setImageResource(R.drawable.venus_setup_wifi_setup_error_1)
            }
            // Locks always get help and try again, with no different handling for a second
            // failure.
            ConnectedDeviceType.LOCK -> {
                binding.descriptionWaiting.text = getString(R.string.wifi_setup_waiting_error_text)
                binding.progressTextWaiting.visibility = View.GONE
                binding.progressWaiting.visibility = View.GONE
                hideAllControls()
                binding.getHelpWifiSetup.visibility = View.VISIBLE
                binding.tryAgain.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    @VisibleForTesting
    fun showVenusMovedCloserState() {
        showVenusFailure()
        binding.placeholderImage.setImageResource(R.drawable.venus_setup_wifi_setup_error_1)
    }

    @VisibleForTesting
    fun showVenusFailure() {
        binding.descriptionWaiting.text = getString(R.string.VENUS_SETUP_wifi_setup_content_error_2)
        binding.progressTextWaiting.visibility = View.GONE
        binding.progressWaiting.visibility = View.GONE
        binding.skipSignalTest.visibility = View.GONE
        hideAllControls()
        // Only the moved-closer button remains visible, and its click calls venusRetry on the view
        // model.
        binding.venusMovedCloser.visibility = View.VISIBLE
    }

    @VisibleForTesting
    fun openHelpUrl(deviceType: ConnectedDeviceType) {
        // Because this when is used as an expression, it must cover every ConnectedDeviceType; a
        // new type will not compile until it has a URL here.
        val url = when(deviceType) {
            ConnectedDeviceType.VENUS -> Urls.VENUS_WIFI_BLE
            ConnectedDeviceType.LOCK -> Urls.SMART_LOCK_WIFI_TROUBLESHOOT
        }
        startActivity(brandedUrlCreator.getBrandedIntent(url))
    }

    /**
     * Sets every action button to GONE so callers can reveal just the ones their state needs.
     * Text, progress indicators and images are left unchanged.
     */
    private fun hideAllControls() {
        binding.skipSignalTest.visibility = View.GONE
        binding.testSignal.visibility = View.GONE
        binding.venusRetryButton.visibility = View.GONE
        binding.tryAgain.visibility = View.GONE
        binding.getHelpWifiSetup.visibility = View.GONE
        binding.adjustMyBridge.visibility = View.GONE
        binding.venusMovedCloser.visibility = View.GONE
    }

    private fun setupUi() {
        // The returned LiveData is observed with viewLifecycleOwner, so the callback stops when
        // the view is destroyed.
        deviceResourceViewModel.getResourceBySerial(args.awaitOnlineStep.connectedDevice.serialNumber)
            .observe(viewLifecycleOwner) { result -> handleResourceResult(result) }
    }

    private fun handleResourceResult(result: ViewModelResult<*>?) {
        // Only Success changes the UI. Failure, Processing and null keep the placeholder image and
        // the hidden device images.
        when (result) {
            is ViewModelResult.Success<*> -> {
                binding.placeholderImage.visibility = View.GONE
                binding.backgroundImage.visibility = View.VISIBLE
                binding.deviceImage.visibility = View.VISIBLE
                // Glide.with(view) ties each request to that view's lifecycle. If mainImageUrls is
                // null, null is passed to load for the product image.
                Glide.with(binding.backgroundImage)
                    .asBitmap()
                    .load((result.value as DeviceResourcesResponse).backgroundImage)
                    .into(binding.backgroundImage)
                Glide.with(binding.deviceImage)
                    .asBitmap()
                    .load((result.value as DeviceResourcesResponse).mainImageUrls?.productImage)
                    .into(binding.deviceImage)
            }
            is ViewModelResult.Failure -> Unit
            is ViewModelResult.Processing<*> -> Unit
            null -> Unit
        }
    }
}
