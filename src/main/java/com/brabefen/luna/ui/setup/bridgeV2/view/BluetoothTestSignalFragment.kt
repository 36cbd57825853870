/*
 * Runs the Bluetooth signal-test step of bridge setup. It shows two images, the bridge or product
 * image and the router-or-lock image, joined by a connector line, lets the user start a signal
 * test, and reports the result as a connector colour and a message. The lock ID in the navigation
 * arguments gates the test: only when it is present are the lock image loaded and the per-lock
 * view model created, and that view model's FoundedLock state arms the test button. A press asks
 * the activity-scoped SignalStrengthViewModel for a STATUS reading and routes the outcome to
 * showSignalStatus or showUnknownStatus, and retry repeats the reading. Skip and complete both end
 * the flow through the hosting activity's OnBridgeSetupFinishListener.
 */
package com.brabefen.luna.ui.setup.bridgeV2.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentBleTestSignalBinding
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.settings.bridge.SignalStrengthViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BluetoothTestSignalViewModel
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BluetoothTestSignalViewModelFactory
import com.brabefen.luna.ui.setup.bridgeV2.viewmodel.BridgeSetupActivityViewModel
import com.brabefen.luna.ui.widgets.ConnectedViews
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

/**
 * The generated Hilt base class supplies injection, which lets the view model factories below be
 * resolved through creation callbacks.
 */
@AndroidEntryPoint
class BluetoothTestSignalFragment : Hilt_BluetoothTestSignalFragment() {

    /**
     * Assigned in onCreateView, so every method that touches views must run after it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var binding: FragmentBleTestSignalBinding
    private val navArgs: BluetoothTestSignalFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so the image resource it exposes is shared with the rest of the
     * setup flow.
     */
    private val activityViewModel: BridgeSetupActivityViewModel by activityViewModels()
    /**
     * Fragment-scoped and built by the Hilt factory passed through withCreationCallback.
     */
    private val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> {
                it.create()
            }
        }
    )
    /**
     * Created lazily on the first observeSignalStrength call from the activity's
     * ViewModelProvider, so the instance belongs to the activity and outlives this fragment's
     * view.
     */
    var signalStrengthViewModel: SignalStrengthViewModel? = null

    /**
     * These stay 0 until setupUi reads them from the theme.
     */
    private var neutralColor: Int = 0
    private var goodColor: Int = 0
    private var poorColor: Int = 0

    /**
     * Set in onAttach and cleared in onDetach; the null-safe calls mean a click that arrives after
     * detach does nothing.
     */
    private var listener: OnBridgeSetupFinishListener? = null

    /**
     * Assigned only when the navigation arguments carry a lock ID, so reading it without one
     * throws.
     */
    lateinit var bluetoothTestSignalViewModel: BluetoothTestSignalViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails at once if the host does not implement the listener, instead of failing
        // silently when setup finishes.
        listener = if (context is OnBridgeSetupFinishListener) {
            context
        } else {
            throw IllegalStateException(
                "Context $context does not implement interface ${OnBridgeSetupFinishListener::class.simpleName}"
            )
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBleTestSignalBinding.inflate(layoutInflater, container, false)
        // Skip ends setup straight away, without running the test.
        binding.skipBleSignalTest.setOnClickListener {
            listener?.bridgeSetupFinishReceived()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers so the colours are loaded and the neutral connector is drawn
        // before any result arrives.
        setupUi()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        activityViewModel.imageResource.observe(viewLifecycleOwner) {
            when (it) {
                is ViewModelResult.Processing -> {
                    logger.info("get image resource processing")
                }
                is ViewModelResult.Success -> {
                    showDeviceImage(it.value)
                }
                is ViewModelResult.Failure -> {
                    logger.error("get image resource error ${it.error}")
                }
            }
        }
        // With no lock ID there is no lock image and no per-lock view model, so the test button
        // never gets a click listener.
        navArgs.bridgeSetupType.lockId?.let { lockId ->
            deviceResourceViewModel.getResourceByLockId(lockId)
                .observe(viewLifecycleOwner) {
                    when (it) {
                        is ViewModelResult.Success -> {
                            Glide.with(binding.bleTestRouterOrLock).asBitmap()
                                .load(it.value.mainImageUrls?.productImage ?: "")
                                .into(binding.bleTestRouterOrLock)
                        }
                        is ViewModelResult.Failure -> {
                            // On failure a bundled placeholder drawable is shown in place of the
                            // lock image.
                            binding.bleTestRouterOrLock.setImageResource(com.brabefen.luna.R.drawable.fake_product)
                        }
                        is ViewModelResult.Processing -> {
                        }
                    }
                }
            // The delegate is created inline and read at once through value. The view model store
            // returns an existing instance for this fragment, so the factory, and the lockId it
            // receives, is used only the first time.
            bluetoothTestSignalViewModel = viewModels<BluetoothTestSignalViewModel>(
                extrasProducer = {
                    defaultViewModelCreationExtras.withCreationCallback<BluetoothTestSignalViewModelFactory> {
                        it.create(lockId)
                    }
                }
            ).value
            bluetoothTestSignalViewModel.viewState.observe(viewLifecycleOwner) {
                when (it) {
                    is ViewModelResult.Processing -> {
                        logger.info("get lock from db processing")
                    }
                    is ViewModelResult.Success -> {
                        bindViewState(it.value)
                    }
                    is ViewModelResult.Failure -> {
                        logger.error("get lock from db error ${it.error}")
                    }
                }
            }
        }
    }

    /**
     * VenusResource shows a bundled drawable, RemoteResource loads an image URL, and LocalResource
     * leaves the current image unchanged.
     */
    private fun showDeviceImage(imageResource: BridgeSetupActivityViewModel.DeviceImageResource) {
        when (imageResource) {
            is BridgeSetupActivityViewModel.DeviceImageResource.VenusResource -> {
                binding.bleTestProductImage.setImageResource(com.brabefen.luna.R.drawable.venus)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.RemoteResource -> {
                loadProductImage(imageResource.productImage)
            }
            is BridgeSetupActivityViewModel.DeviceImageResource.LocalResource -> {
            }
        }
    }

    /**
     * The Glide request is bound to this fragment's lifecycle, and the placeholder shows while the
     * image loads.
     */
    private fun loadProductImage(productImage: String?) {
        Glide.with(this).asBitmap()
            .load(productImage)
            .placeholder(R.drawable.fake_product)
            .into(binding.bleTestProductImage)
    }

    /**
     * Only the FoundedLock state arms the button, and the click listener captures that state's
     * lock for the reading. Each press hides the start and skip buttons and shows the progress
     * views.
     */
    private fun bindViewState(viewState: BluetoothTestSignalViewModel.ViewState) {
        when (viewState) {
            is BluetoothTestSignalViewModel.ViewState.FoundedLock -> {
                binding.bleTestSignalButton.setOnClickListener {
                    binding.bleTestSignalButton.visibility = View.GONE
                    binding.skipBleSignalTest.visibility = View.GONE
                    binding.bleTestingProgressbar.visibility = View.VISIBLE
                    binding.bleTestingProgressbarBody.visibility = View.VISIBLE
                    binding.bleTestingBody.text =
                        getString(R.string.ble_test_progress_bar_body_message)
                    observeSignalStrength(viewState.lock)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Requests a STATUS reading with no persistent connection and the setup flag set. If
     * getSignalStrength returns null, nothing is observed and the progress views stay visible.
     * Success goes to showSignalStatus and Failure to showUnknownStatus.
     */
    fun observeSignalStrength(lock: Lock) {
        if (signalStrengthViewModel == null) {
            signalStrengthViewModel =
        ViewModelProvider(requireActivity()).get(SignalStrengthViewModel::class.java)
        }
        signalStrengthViewModel?.let {
            it.getSignalStrength(
                lock = lock,
                bridgeOperation = Bridge.BridgeOperation.STATUS,
                keepPersistentConnection = false,
                isSetup = true
            )?.observe(viewLifecycleOwner) {
                when (it) {
                    is AuResult.Success -> {
                        val response = it.value
                        showSignalStatus(response, lock)
                    }
                    is AuResult.Failure -> {
                        logger.error("Error Fetching RemoteLockStatus response due to $it")
                        showUnknownStatus(lock)
                    }
                }
            }
        }
    }
    /**
     * Reads three colours from the theme's Themeability styleable, then draws the neutral
     * connector. Retries call this again after removing the old connectors, so a fresh neutral
     * connector appears while a new reading runs.
     */
    private fun setupUi() {
        val typedValue = TypedValue()

        // Connection colours come from the Themeability attribute indices
        val typedArray = requireContext().obtainStyledAttributes(
            typedValue.data,
            com.brabefen.luna.commons.R.styleable.Themeability
        )
        // Each value is an index into the Themeability array; if the attribute is not set, the
        // colour falls back to 0.
        neutralColor = typedArray.getColor(18, 0)
        goodColor = typedArray.getColor(15, 0)
        poorColor = typedArray.getColor(29, 0)
        // Recycling returns the TypedArray to its pool, so it must come after all the reads.
        typedArray.recycle()

        addStatusConnection(
            Color.WHITE,
            neutralColor,
            Color.WHITE,
            R.drawable.bluetooth_icon
        )

    }

    /**
     * Sets the node background and adds one connector, with the icon on the given background,
     * between the product image and the router-or-lock image. If the drawable cannot be resolved,
     * no connector is added. Connections accumulate, so callers remove the old ones first.
     */
    private fun addStatusConnection(
        @ColorInt connectionTint: Int,
        @ColorInt connectorTint: Int,
        @ColorInt connectionBackgroundColor: Int,
        @DrawableRes connectionIcon: Int
    ) {

        binding.bleSignalStrengthConnectedViews.apply {
            this.nodeBackgroundColor = connectionTint
            AppCompatResources.getDrawable(requireContext(), connectionIcon)?.let {
                val connectionIconDefinition = ConnectedViews.ConnectionIconDefinition.Factory.create(it, connectionBackgroundColor)
                addConnection(binding.bleTestProductImage.id, binding.bleTestRouterOrLock.id, connectorTint, connectionIconDefinition)
            }
        }

    }

    /**
     * Unlike showSignalStatus, this does not show the complete button, so retry is the only action
     * offered.
     */
    fun showUnknownStatus(lock: Lock) {
        binding.bleSignalStrengthConnectedViews.removeAllConnections()
        binding.bleTestingProgressbar.visibility = View.GONE
        binding.bleTestingProgressbarBody.visibility = View.GONE
        binding.reBleTestSignal.visibility = View.VISIBLE
        // The listener is replaced on each call and captures the current lock.
        binding.reBleTestSignal.setOnClickListener {
            onRetryClick(binding, lock, it)
        }
        binding.bleTestingBody.text =
            getString(R.string.ble_test_unknown_message)

        addStatusConnection(
            Color.WHITE,
            neutralColor,
            Color.WHITE,
            R.drawable.bluetooth_icon
        )
    }

    /**
     * Removes the previous connector first so that only one result connector shows, then offers
     * both retry and complete.
     */
    fun showSignalStatus(response: RemoteLockStatus, lock: Lock) {
        binding.bleSignalStrengthConnectedViews.removeAllConnections()
        binding.bleTestingProgressbar.visibility = View.GONE
        binding.bleTestingProgressbarBody.visibility = View.GONE
        binding.bleTestCompleteButton.visibility = View.VISIBLE
        binding.reBleTestSignal.visibility = View.VISIBLE
        binding.reBleTestSignal.setOnClickListener {
            onRetryFromResultClick(binding, lock, it)
        }
        binding.bleTestCompleteButton.setOnClickListener {
            onCompleteClick(it)
        }
        // when (true) takes the first branch whose condition holds. Offline is checked before
        // RSSI, so an offline bridge reporting -50 still gets the unknown message and a neutral
        // connector. An online bridge at -70 is poor, and one at -64 is good.
        when (true) {
            response.isBridgeOffline -> {
                binding.bleTestingBody.text =
                    getString(R.string.ble_test_unknown_message)

                addStatusConnection(
                    Color.WHITE,
                    neutralColor,
                    Color.WHITE,
                    R.drawable.bluetooth_icon
                )
            }
            // An RSSI of -65 or lower counts as a poor signal
            (response.wifiRSSI <= -65) -> {
                binding.bleTestingBody.text =
                    getString(R.string.ble_test_poor_message)
                addStatusConnection(
                    Color.WHITE,
                    poorColor,
                    Color.WHITE,
                    R.drawable.bluetooth_icon
                )
            }
            else -> {
                binding.bleTestingBody.text =
                    getString(R.string.ble_test_good_message)
                addStatusConnection(
                    Color.WHITE,
                    goodColor,
                    Color.WHITE,
                    R.drawable.bluetooth_icon
                )
            }
        }
    }

    /**
     * Puts the screen back into its testing state: shows the progress views, hides the result
     * buttons, removes the connectors, redraws the neutral connector through setupUi, and then
     * requests a new reading.
     */
    fun onRetryFromResultClick(
        binding: FragmentBleTestSignalBinding,
        lock: Lock,
        view: View
    ) {
        binding.bleTestingProgressbar.visibility =
            View.VISIBLE
        binding.bleTestingProgressbarBody.visibility =
            View.VISIBLE
        binding.bleTestCompleteButton.visibility = View.GONE
        binding.reBleTestSignal.visibility = View.GONE
        binding.bleSignalStrengthConnectedViews.removeAllConnections()
        setupUi()
        view.let {
            observeSignalStrength(lock)
        }
    }

    /**
     * Tells the host that setup is finished.
     */
    fun onCompleteClick(
        view: View
    ) {
        view.let {
            listener?.bridgeSetupFinishReceived()
        }
    }

    /**
     * Follows the same steps as onRetryFromResultClick; it is reached from the unknown-status
     * screen.
     */
    fun onRetryClick(
        binding: FragmentBleTestSignalBinding,
        lock: Lock,
        view: View
    ) {
        binding.bleTestingProgressbar.visibility =
            View.VISIBLE
        binding.bleTestingProgressbarBody.visibility =
            View.VISIBLE
        binding.bleTestCompleteButton.visibility = View.GONE
        binding.reBleTestSignal.visibility = View.GONE
        binding.bleSignalStrengthConnectedViews.removeAllConnections()
        setupUi()
        view.let {
            observeSignalStrength(lock)
        }
    }

    /**
     * Implemented by the hosting activity to be told when the bridge setup is finished.
     */
    interface OnBridgeSetupFinishListener {
        /**
         * Called from both the skip button and the complete button.
         */
        fun bridgeSetupFinishReceived()
    }

    companion object {
        /**
         * Named by the class's simple name and shared by all instances.
         */
        val logger = LoggerFactory.getLogger(BluetoothTestSignalFragment::class.java.simpleName)
    }
}
