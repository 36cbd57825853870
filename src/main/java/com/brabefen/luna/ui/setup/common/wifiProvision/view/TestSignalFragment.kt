/*
 * Drives the signal-strength test screen of Wi-Fi provisioning by observing a
 * TestSignalViewModel's view state and drawing one colored connection between the product image
 * and a router-or-lock image, with matching body text and buttons. Fetching states clear the
 * drawing and show progress, while received states pick colors and text by device type, signal
 * type and quality. A failed result shows a warning instead. Continue and retest (when online) go
 * back to the view model, while complete and skip end the test through OnSignalTestFinished, which
 * the host activity must implement; progress is mirrored into the activity-scoped
 * WifiProvisionViewModel as a TestSignalStatus.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.databinding.FragmentTestSignalBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.setup.common.wifiProvision.model.TestSignalStatus
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.WifiProvisionViewModel
import com.brabefen.luna.ui.widgets.ConnectedViews
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.wifi.setup.model.impl.ConnectedDevice
import com.brabefen.luna.wifi.setup.push.error.ConnectionProvisioningErrorCode
import com.brabefen.luna.wifi.setup.status.signal.SignalQuality
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModelFactory
import android.os.Bundle

@AndroidEntryPoint
class TestSignalFragment : Hilt_TestSignalFragment() {

    /**
     * installDeviceType from these arguments is the ConnectedDevice that feeds the view-model
     * factory, the resource lookups and most results passed to the listener.
     */
    val navArgs: TestSignalFragmentArgs by navArgs()

    /**
     * Shared with the host activity, so the TestSignalStatus updates and log calls made here are
     * visible to other screens using the same activity.
     */
    private val wifiProvisionViewModel: WifiProvisionViewModel by activityViewModels()

    /**
     * Built through an assisted factory via Hilt's creation callback and scoped to this fragment.
     */
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    /**
     * The factory receives navArgs.installDeviceType, so the view model is tied to the device
     * given when this screen was navigated to.
     */
    val testSignalViewModel: TestSignalViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<TestSignalViewModelFactory> { factory ->
                factory.create(navArgs.installDeviceType)
            }
        }
    )

    /**
     * Assigned in onCreateView; any method touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTestSignalBinding

    /**
     * Set from the host context in onAttach and cleared in onDetach, so results sent while
     * detached are dropped by the safe calls.
     */
    private var listener: OnSignalTestFinished? = null

    /**
     * Filled in setupUi from the theme; until then all three colors are 0.
     */
    private var unknownSignalColor = 0

    private var goodSignalColor = 0

    private var poorSignalColor = 0

    /**
     * Callback for ending this screen: error is null on a normal finish, or an ordinal of
     * ConnectionProvisioningErrorCode when the test could not run.
     */
    interface OnSignalTestFinished {
        fun onSignalTestResult(connectedDevice: ConnectedDevice, error: Int?)
    }

    /**
     * Used when a fetch starts so no action is offered while the signal is measured; the complete
     * button keeps its current visibility.
     */
    private fun hideActionButtons() {
        binding.reTestSignal.visibility = View.GONE
        binding.continueButton.visibility = View.GONE
        binding.skipButton.visibility = View.GONE
    }

    private fun hideProgress() {
        binding.testingProgressbar.visibility = View.GONE
        binding.testingProgressbarBody.visibility = View.GONE
    }

    private fun onReTestClicked(view: View) {
        retestSignalTest()
    }

    private fun onCompleteClicked(view: View) {
        notifyTestFinished()
    }

    private fun onContinueClicked(view: View) {
        continueTest()
    }

    private fun onSkipClicked(view: View) {
        notifyTestFinished()
    }

    /**
     * Resets the buttons to the continue state first: continue gets its default label back, while
     * complete and skip are hidden. Without a network the test is not restarted; the listener
     * instead receives the TEST_SIGNAL_NO_NETWORK ordinal.
     */
    private fun retestSignalTest() {
        binding.continueButton.text = getString(R.string.continue_string)
        binding.skipButton.visibility = View.GONE
        binding.continueButton.visibility = View.VISIBLE
        binding.completeButton.visibility = View.GONE
        if (!requireActivity().isNetworkConnected()) {
            listener?.onSignalTestResult(
                navArgs.installDeviceType,
                ConnectionProvisioningErrorCode.TEST_SIGNAL_NO_NETWORK.ordinal
            )
        } else {
            testSignalViewModel.retestInvoked()
        }
    }

    /**
     * Success states are rendered; a Failure marks the shared status as Others and shows the
     * warning connection. Any other result kind is ignored.
     */
    private fun onViewStateResult(result: ViewModelResult<TestSignalViewModel.TestSignalViewState>) {
        if (result is ViewModelResult.Success) {
            renderViewState(result.value)
        } else if (result is ViewModelResult.Failure) {
            wifiProvisionViewModel.updateTestSignalStatus(TestSignalStatus.Others)
            showSignalFailure()
        }
    }

    /**
     * Only a successful lookup loads an image; on failure the product image keeps whatever it
     * already shows.
     */
    private fun onProductImageResult(result: ViewModelResult<DeviceResourcesResponse>) {
        if (result is ViewModelResult.Success) {
            Glide.with(binding.productImage)
                .asBitmap()
                .load(result.value.mainImageUrls?.productImage)
                .placeholder(R.drawable.fake_product)
                .into(binding.productImage)
        }
    }

    private fun showProgress() {
        binding.testingProgressbarBody.visibility = View.VISIBLE
        binding.testingProgressbar.visibility = View.VISIBLE
    }

    private fun setupUi() {
        val resId = TypedValue().data
        val typedArray = requireContext().obtainStyledAttributes(
            resId,
            com.brabefen.luna.commons.R.styleable.Themeability
        )
        // Theme colors for the fetching/unknown, good and poor signal states
        unknownSignalColor = typedArray.getColor(18, 0)
        goodSignalColor = typedArray.getColor(27, 0)
        poorSignalColor = typedArray.getColor(29, 0)
        // Recycling follows the reads; the colors are plain ints, so they stay valid afterwards.
        typedArray.recycle()
        // Observers are bound to the view lifecycle, so results are delivered only while the view
        // is at least started and stop when it is destroyed.
        testSignalViewModel.viewState.observe(viewLifecycleOwner, this::onViewStateResult)
        // Product image lookup by the device's serial number, started once per view creation.
        deviceResourceViewModel.getResourceBySerial(navArgs.installDeviceType.serialNumber)
            .observe(viewLifecycleOwner, this::onProductImageResult)
    }

    /**
     * Unlike the product image, a failed lookup here explicitly resets the router-or-lock image to
     * the fake_product drawable.
     */
    private fun onRouterImageResult(result: ViewModelResult<DeviceResourcesResponse>) {
        if (result is ViewModelResult.Success) {
            Glide.with(binding.routerOrLock)
                .asBitmap()
                .load(result.value.mainImageUrls?.productImage)
                .placeholder(R.drawable.fake_product)
                .into(binding.routerOrLock)
        } else if (result is ViewModelResult.Failure) {
            binding.routerOrLock.setImageResource(R.drawable.fake_product)
        }
    }

    private fun continueTest() {
        testSignalViewModel.continueInvoked()
    }

    /**
     * Draws a line from productImage to routerOrLock in fetchingColor, with the icon drawable
     * tinted iconTintColor. Every caller passes white for node background and tint, so only the
     * line color and icon differ. The drawable is force-unwrapped, so an id that resolves to null
     * throws.
     */
    private fun addSignalConnection(
        nodeBackgroundColor: Int,
        fetchingColor: Int,
        iconTintColor: Int,
        icon: Int
    ) {
        binding.signalStrengthConnectedViews.apply {
            this.nodeBackgroundColor = nodeBackgroundColor
            addConnection(
                binding.productImage.id,
                binding.routerOrLock.id,
                fetchingColor,
                ConnectedViews.ConnectionIconDefinition.Factory.create(
                    AppCompatResources.getDrawable(requireContext(), icon)!!,
                    iconTintColor
                )
            )
        }
    }

    /**
     * Fetching and SignalReceived redraw the screen; TestSignalCompleted skips drawing and hands
     * the device from the state, not navArgs, to the listener with no error. Null or other states
     * leave the screen unchanged.
     */
    fun renderViewState(viewState: TestSignalViewModel.TestSignalViewState?) {
        when (viewState) {
            is TestSignalViewModel.TestSignalViewState.Fetching -> {
                showFetchingState(viewState.signalBetween)
            }
            is TestSignalViewModel.TestSignalViewState.SignalReceived -> {
                showSignalReceived(viewState)
            }
            is TestSignalViewModel.TestSignalViewState.TestSignalCompleted -> {
                listener?.onSignalTestResult(viewState.connectedDevice, null)
            }
            else -> {}
        }
    }

    /**
     * Old connections are removed before the per-pair helper adds its single unknown-colored line,
     * so repeated fetches do not stack lines.
     */
    fun showFetchingState(viewState: TestSignalViewModel.SIGNAL_BETWEEN) {
        hideActionButtons()
        showProgress()
        binding.signalStrengthConnectedViews.removeAllConnections()
        when (viewState) {
            TestSignalViewModel.SIGNAL_BETWEEN.LOCK_ROUTER -> showLockFetching()
            TestSignalViewModel.SIGNAL_BETWEEN.CONNECT_ROUTER -> showRouterBluetoothFetching()
            TestSignalViewModel.SIGNAL_BETWEEN.CONNECT_LOCK -> showBluetoothLockFetching()
            else -> {}
        }
        wifiProvisionViewModel.updateTestSignalStatus(TestSignalStatus.Fetching)
    }

    /**
     * Lock Wi-Fi result. For POOR or VERY_POOR, a NaN strength takes the unknown color and text;
     * otherwise the number is shown, e.g. a strength of 42.0 is formatted as "42.0" into the poor
     * body text. OKAY and GOOD draw the good color, and other qualities draw no connection.
     */
    fun showLockSignalReceived(viewState: TestSignalViewModel.TestSignalViewState.SignalReceived) {
        hideProgress()
        showRetestOptions()
        when (viewState.quality) {
            SignalQuality.VERY_POOR, SignalQuality.POOR -> {
                if ((viewState.signalStrength).equals(Float.NaN)) {
                    addSignalConnection(
                        Color.WHITE,
                        unknownSignalColor,
                        Color.WHITE,
                        R.drawable.wi_fi_icon
                    )
                    binding.testingBody.text =
                        getString(R.string.lock_wifi_signal_test_unknown_body)
                } else {
                    addSignalConnection(
                        Color.WHITE,
                        poorSignalColor,
                        Color.WHITE,
                        R.drawable.wi_fi_icon
                    )
                    binding.testingBody.text =
                        getString(
                            R.string.lock_wifi_signal_test_poor_body,
                            viewState.signalStrength.toString()
                        )
                }
            }
            SignalQuality.OKAY, SignalQuality.GOOD -> {
                binding.testingBody.text = getString(R.string.lock_wifi_signal_test_good_body)
                addSignalConnection(
                    Color.WHITE,
                    goodSignalColor,
                    Color.WHITE,
                    R.drawable.wi_fi_icon
                )
            }
            else -> {}
        }
    }

    /**
     * Entry for a received reading: shows continue and retest, records SignalReceived in the
     * shared status, then branches on device type. Only VENUS and LOCK draw anything; other types
     * are left with progress hidden and no connection.
     */
    fun showSignalReceived(viewState: TestSignalViewModel.TestSignalViewState.SignalReceived) {
        hideProgress()
        showRetestOptions()
        wifiProvisionViewModel.updateTestSignalStatus(TestSignalStatus.SignalReceived)
        when (viewState.deviceType) {
            ConnectedDeviceType.VENUS -> {
                showVenusSignal(viewState)
            }
            ConnectedDeviceType.LOCK -> {
                showLockSignalReceived(viewState)
            }
            else -> {}
        }
    }

    /**
     * Bluetooth result for VENUS. The NaN test is inverted compared with the lock case: a non-NaN
     * poor reading gets the poor color and bad body text, a NaN one the unknown color. The
     * strength number itself is never shown here.
     */
    fun showBleSignal(viewState: TestSignalViewModel.TestSignalViewState.SignalReceived) {
        when (viewState.quality) {
            SignalQuality.VERY_POOR, SignalQuality.POOR -> {
                if (!(viewState.signalStrength).equals(Float.NaN)) {
                    addSignalConnection(
                        Color.WHITE,
                        poorSignalColor,
                        Color.WHITE,
                        R.drawable.bluetooth_icon
                    )
                    binding.testingBody.text = getString(R.string.venus_ble_signal_test_bad_body)
                } else {
                    addSignalConnection(
                        Color.WHITE,
                        unknownSignalColor,
                        Color.WHITE,
                        R.drawable.bluetooth_icon
                    )
                    binding.testingBody.text = getString(R.string.venus_signal_test_unknown_body)
                }
            }
            SignalQuality.OKAY, SignalQuality.GOOD -> {
                binding.testingBody.text = getString(R.string.venus_ble_signal_test_good_body)
                addSignalConnection(
                    Color.WHITE,
                    goodSignalColor,
                    Color.WHITE,
                    R.drawable.bluetooth_icon
                )
            }
            else -> {}
        }
    }

    /**
     * Wi-Fi result for VENUS: continue is swapped for complete, so the next tap ends the test
     * through notifyTestFinished. Good and okay also set the router image, while poor readings
     * reuse the lock poor body text with the strength.
     */
    fun showWifiVenusSignal(viewState: TestSignalViewModel.TestSignalViewState.SignalReceived) {
        binding.continueButton.visibility = View.GONE
        binding.completeButton.visibility = View.VISIBLE
        when (viewState.quality) {
            SignalQuality.GOOD, SignalQuality.OKAY -> {
                binding.routerOrLock.setImageResource(R.drawable.router)
                binding.testingBody.text = getString(R.string.venus_wifi_signal_test_good_body)
                addSignalConnection(
                    Color.WHITE,
                    goodSignalColor,
                    Color.WHITE,
                    R.drawable.wi_fi_icon
                )
            }
            SignalQuality.POOR, SignalQuality.VERY_POOR -> {
                binding.testingBody.text = getString(
                    R.string.lock_wifi_signal_test_poor_body, viewState.signalStrength.toString()
                )
                addSignalConnection(
                    Color.WHITE,
                    poorSignalColor,
                    Color.WHITE,
                    R.drawable.wi_fi_icon
                )
            }
            else -> {}
        }
    }

    /**
     * Chooses by the reading's signal type; any type other than WIFI or BLE draws nothing.
     */
    fun showVenusSignal(viewState: TestSignalViewModel.TestSignalViewState.SignalReceived) {
        when (viewState.type) {
            TestSignalViewModel.SIGNAL_TYPE.WIFI -> showWifiVenusSignal(viewState)
            TestSignalViewModel.SIGNAL_TYPE.BLE -> showBleSignal(viewState)
            else -> {}
        }
    }

    /**
     * Lock-to-router pair: shows the solo router image and fills both fetching texts with the
     * Wi-Fi label.
     */
    fun showLockFetching() {
        binding.routerOrLock.setImageResource(R.drawable.router_solo)
        binding.testingBody.text = getString(
            R.string.signal_strength_fetching_body,
            getString(R.string.wifi)
        )
        binding.testingProgressbarBody.text = getString(
            R.string.test_signal_progress_text,
            getString(R.string.wifi)
        )
        addSignalConnection(
            Color.WHITE,
            unknownSignalColor,
            Color.WHITE,
            R.drawable.wi_fi_icon
        )
    }

    /**
     * Shown when the view state fails: a warning icon on a poor-colored line, with skip and retest
     * offered instead of continue.
     */
    fun showSignalFailure() {
        hideProgress()
        showBridgeSignalFailure()
        addSignalConnection(
            Color.WHITE,
            poorSignalColor,
            Color.WHITE,
            R.drawable.test_signal_warning
        )
    }

    /**
     * Throws IllegalStateException when the host does not implement OnSignalTestFinished, so a
     * missing callback surfaces at attach time rather than at the end of the test.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is OnSignalTestFinished) {
            context
        } else {
            throw IllegalStateException(
                "Context $context doesnot implement interface " +
                        OnSignalTestFinished::class.simpleName
            )
        }
    }

    /**
     * Wires the four buttons via method references; the handlers receive the clicked view but do
     * not use it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentTestSignalBinding.inflate(layoutInflater, container, false).apply {
            reTestSignal.setOnClickListener(this@TestSignalFragment::onReTestClicked)
            completeButton.setOnClickListener(this@TestSignalFragment::onCompleteClicked)
            continueButton.setOnClickListener(this@TestSignalFragment::onContinueClicked)
            skipButton.setOnClickListener(this@TestSignalFragment::onSkipClicked)
        }
        return binding.root
    }

    /**
     * Releases the activity reference held as the listener.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Logs the test step for the device's type, then starts observing; setupUi needs the binding
     * and viewLifecycleOwner, which both exist from here on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wifiProvisionViewModel.sendKibanaLog(
            WifiSetupMetricsV2.WifiSetupLog.TestSignalStrength,
            navArgs.installDeviceType.type
        )
        setupUi()
    }

    /**
     * Bluetooth lock pair: the router-or-lock image comes from a lookup by the device's associated
     * lock id, which must be non-null or the !! throws. Each call starts another lookup observed
     * for the rest of the view's life.
     */
    fun showBluetoothLockFetching() {
        binding.testingBody.text = getString(
            R.string.signal_strength_fetching_body,
            getString(R.string.bluetooth)
        )
        binding.testingProgressbarBody.text = getString(
            R.string.test_signal_progress_text,
            getString(R.string.bluetooth)
        )
        addSignalConnection(
            Color.WHITE,
            unknownSignalColor,
            Color.WHITE,
            R.drawable.bluetooth_icon
        )
        deviceResourceViewModel.getResourceByLockId(navArgs.installDeviceType.associatedLockId!!)
            .observe(viewLifecycleOwner, this::onRouterImageResult)
    }

    /**
     * Router pair: a static router image with Wi-Fi texts and the same unknown-colored line as the
     * lock fetch.
     */
    fun showRouterBluetoothFetching() {
        binding.routerOrLock.setImageResource(R.drawable.router)
        binding.testingBody.text = getString(
            R.string.signal_strength_fetching_body,
            getString(R.string.wifi)
        )
        binding.testingProgressbarBody.text = getString(
            R.string.test_signal_progress_text,
            getString(R.string.wifi)
        )
        addSignalConnection(
            Color.WHITE,
            unknownSignalColor,
            Color.WHITE,
            R.drawable.wi_fi_icon
        )
    }

    /**
     * Called for every received reading; the complete and skip buttons keep their current
     * visibility.
     */
    fun showRetestOptions() {
        binding.continueButton.visibility = View.VISIBLE
        binding.reTestSignal.visibility = View.VISIBLE
    }

    /**
     * Sets the body text and buttons only; the warning line is drawn by showSignalFailure.
     */
    fun showBridgeSignalFailure() {
        binding.testingBody.text = getString(R.string.bridge_signal_test_poor_body)
        binding.continueButton.visibility = View.GONE
        binding.skipButton.visibility = View.VISIBLE
        binding.reTestSignal.visibility = View.VISIBLE
    }

    /**
     * Normal finish shared by complete and skip: it reports the navigation-argument device, not
     * one from a TestSignalCompleted state, with no error.
     */
    fun notifyTestFinished() {
        listener?.onSignalTestResult(navArgs.installDeviceType, null)
    }
}
