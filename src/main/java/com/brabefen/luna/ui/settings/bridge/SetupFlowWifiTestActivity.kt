/*
 * Runs the Wi-Fi signal test for a lock's bridge during setup and shows a good, poor, offline or
 * failed result. onCreate reads a lock ID from the intent, loads the lock, and finishes early if
 * the extras or the bridge are missing; otherwise it binds the views and shows the idle layout.
 * The start button calls runSignalTest, which observes the view model's status request and sends a
 * success to showSignalResult or a failure to showFailureState. The lock must be loaded and the
 * views bound before any state method runs. Each button and the back press end the activity with
 * RESULT_OK.
 */
package com.brabefen.luna.ui.settings.bridge

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders

import com.brabefen.luna.R
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.databinding.ActivitySetupflowSignalStrengthBinding
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.widgets.ConnectedViews
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

import javax.inject.Inject

import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SetupFlowWifiTestActivity : Hilt_SetupFlowWifiTestActivity() {

    /**
     * These view references are copied from the binding in bindViews; they are lateinit, so a
     * state method that runs before bindViews throws.
     */
    private lateinit var actionbarTitle: TextView
    private lateinit var lockBackgroundImage: ImageView
    private lateinit var connectedViews: ConnectedViews
    private lateinit var circleLockImage: ImageView
    private lateinit var routerOrLockImage: ImageView
    private lateinit var lockImage: ImageView
    private lateinit var progressHolder: LinearLayout
    private lateinit var progressDescription: TextView
    private lateinit var buttonsContainer: LinearLayout
    private lateinit var signalStrengthResultHeader: TextView
    private lateinit var signalStrengthFetchResult: TextView
    private lateinit var startTest: TextView
    private lateinit var finalizeStep: TextView
    private lateinit var skipTest: TextView
    private lateinit var continueAnyway: TextView
    private lateinit var bodyTextContainer: TextView

    /**
     * Created in onCreate only after the lock and bridge checks pass.
     */
    private lateinit var signalStrengthViewModel: SignalStrengthViewModel
    /**
     * Loaded from the repository in onCreate; runSignalTest sends it with the status request and
     * loadDeviceResources reads its serial.
     */
    private lateinit var lock: Lock
    /**
     * Only used in onCreate, where a null value ends the activity before any view is bound.
     */
    private var bridge: Bridge? = null

    /**
     * Built through the Hilt factory set in the creation extras; factory.create() takes no
     * arguments, so nothing lock-specific goes into the view model.
     */
    private val resourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    private lateinit var binding: ActivitySetupflowSignalStrengthBinding

    @Inject
    lateinit var lockRepository: LockRepository

    /**
     * Inflates the layout, copies the child views into fields, wires each click handler to a
     * method of this activity, and sets the content view.
     */
    private fun bindViews() {
        binding = ActivitySetupflowSignalStrengthBinding.inflate(layoutInflater)
        lockBackgroundImage = binding.backgroundImage
        connectedViews = binding.signalStrengthConnectedViews
        circleLockImage = binding.productImage
        routerOrLockImage = binding.routerOrLock
        lockImage = binding.deviceImage
        progressHolder = binding.signalStrengthProgressContainer
        progressDescription = binding.signalStrengthProgressText
        buttonsContainer = binding.signalStrengthButtonsContainer
        signalStrengthFetchResult = binding.signalStrengthResult
        signalStrengthResultHeader = binding.signalStrengthHeaderText
        startTest = binding.signalStrengthTestButton
        startTest.setOnClickListener(this::onStartTestClicked)
        skipTest = binding.signalStrengthSkipButton
        skipTest.setOnClickListener(this::onSkipTestClicked)
        continueAnyway = binding.signalStrengthContinueButton
        continueAnyway.setOnClickListener(this::onContinueClicked)
        finalizeStep = binding.signalStrengthFinalizeButton
        finalizeStep.setOnClickListener(::onFinalizeClicked)
        bodyTextContainer = binding.signalStrengthContent
        setContentView(binding.root)
        actionbarTitle = binding.headerActionBar.headerActionBarTitle
        // The header's back control finishes with RESULT_OK, like the in-page buttons.
        binding.headerActionBar.headerBackButtonRipple.setOnClickListener(::onCrossButtonClicked)
    }

    /**
     * Draws a connection between the product image and the router image, with the given colours
     * and a tinted icon. It is queued with post, so it runs later on the main thread, not inside
     * the caller. Each call adds another connection; only showFailureState removes them.
     */
    private fun postConnectionIcon(
        nodeBackgroundColor: Int,
        fetchingColor: Int,
        iconTintColor: Int,
        icon: Int,
    ) {
        with(binding.signalStrengthConnectedViews) {
            post {
                this.nodeBackgroundColor = nodeBackgroundColor
                addConnection(
                    viewId1 = binding.productImage.id,
                    viewId2 = binding.routerOrLock.id,
                    connectionColor = fetchingColor,
                    connectionIconDefinition = ConnectedViews.ConnectionIconDefinition.Factory.create(
                        AppCompatResources.getDrawable(this@SetupFlowWifiTestActivity, icon)!!,
                        iconTintColor
                    )
                )
            }
        }
    }

    private fun loadImages(backgroundImage: String?, mainImage: String?) {
        // A null main image URL is replaced before loading. The background URL is passed on as it
        // is.
        val image = mainImage ?: ""
        Glide.with(lockBackgroundImage).asBitmap().load(backgroundImage).into(lockBackgroundImage)
        Glide.with(lockImage).asBitmap().load(image).into(lockImage)
        // The same product image fills both the large device view and the circle in the connection
        // graphic.
        Glide.with(circleLockImage).asBitmap().load(image).into(circleLockImage)
    }

    /**
     * Fallback used when the device resource lookup fails.
     */
    private fun loadBackgroundDrawable(backgroundImage: Drawable?) {
        Glide.with(lockBackgroundImage).asDrawable().load(backgroundImage).into(lockBackgroundImage)
    }

    /**
     * Switches to the progress layout, draws the connection in the disabled colour, then asks for
     * the STATUS operation with a non-persistent connection in setup mode. Every call adds a new
     * observer on the LiveData that the view model returns.
     */
    private fun runSignalTest() {
        lockImage.isGone = true
        buttonsContainer.isGone = true
        progressHolder.isVisible = true
        progressDescription.isVisible = true
        lockBackgroundImage.isGone = true
        bodyTextContainer.isVisible = true
        binding.testSignalHint.isGone = true
        signalStrengthResultHeader.isGone = true
        signalStrengthFetchResult.isGone = true
        progressDescription.setText(R.string.signal_strength_progress_text)
        bodyTextContainer.setText(R.string.signal_strength_fetching_body_text)
        connectedViews.isVisible = true

        // While fetching, the line uses the disabled colour. A result redraws it in the ok or
        // warning colour.
        postConnectionIcon(
            getColor(com.assaabloy.yale.R.color.white),
            getColor(com.assaabloy.yale.R.color.yaleThemeDisabled),
            getColor(com.assaabloy.yale.R.color.white),
            R.drawable.wi_fi_icon
        )

        signalStrengthViewModel.getSignalStrength(
            lock,
            Bridge.BridgeOperation.STATUS,
            keepPersistentConnection = false,
            isSetup = true
        ).observe(this)
        { result ->
            when (result) {
                is AuResult.Success -> {
                    val status = result.value
                    // A status reply can still mean the bridge is offline; showSignalResult checks
                    // for that first.
                    showSignalResult(status)
                    logger.debug("statusR1:-{$status}")
                }
                is AuResult.Failure -> {
                    logger.error("Error Fetching RemoteLockStatus response due to $result")
                    // false selects the request-failure text, not the offline text.
                    showFailureState(false)
                }
            }
        }
    }

    /**
     * Looks up the device artwork by the lock's serial. Processing is ignored, so the current
     * images stay until a result arrives. It is called at setup and again on each failure, which
     * has hidden the images.
     */
    private fun loadDeviceResources() {
        resourceViewModel.getResourceBySerial(lock.serial).observe(this) {
            when (it) {
                is ViewModelResult.Success -> {
                    loadImages(it.value.backgroundImage, it.value.mainImageUrls?.productImage)
                }
                is ViewModelResult.Failure -> {
                    logger.error("Error Fetching device Resource Using Defaults")
                    loadBackgroundDrawable(
                        getDrawable(R.drawable.dotted_circle)
                    )
                }
                is ViewModelResult.Processing -> {}
            }
        }
    }

    /**
     * Idle layout: the lock artwork with start and skip buttons, and no progress, result or
     * connection views.
     */
    private fun showIdleState() {

        bodyTextContainer.isGone = true
        lockBackgroundImage.isVisible = true
        lockImage.isVisible = true
        buttonsContainer.isVisible = true
        startTest.isVisible = true
        skipTest.isVisible = true
        bodyTextContainer.isVisible = true
        progressHolder.isGone = true
        signalStrengthResultHeader.isGone = true
        signalStrengthFetchResult.isGone = true
        continueAnyway.isGone = true
        finalizeStep.isGone = true
        connectedViews.isGone = true
    }

    /**
     * Requires that lock is set and bindViews has run, because it touches views and reads
     * lock.serial.
     */
    private fun setupInitialState() {

        actionbarTitle.text = getString(R.string.test_wifi_strength)
        showIdleState()
        loadDeviceResources()
    }

    /**
     * Every exit reports RESULT_OK, so the caller cannot tell skip, continue or finish apart by
     * result code.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shared by the request-failure path (offline false) and the bridge-offline path (offline
     * true). It clears the connection lines, restores the artwork, and relabels start as try
     * again. Skip and continue are hidden, so the user can only retry or close.
     */
    private fun showFailureState(offline: Boolean) {
        progressHolder.isGone = true
        skipTest.isGone = true
        continueAnyway.isGone = true
        lockBackgroundImage.isVisible = true
        lockImage.isVisible = true
        connectedViews.isGone = true
        connectedViews.removeAllConnections()

        buttonsContainer.isVisible = true
        startTest.isVisible = true
        loadDeviceResources()
        startTest.setText(R.string.try_again)
        bodyTextContainer.isVisible = true

        if (offline) {
            bodyTextContainer.setText(R.string.signal_strength_offline_connection_body_text)
        } else {
            bodyTextContainer.setText(R.string.signal_strength_api_call_failure)
        }
    }

    /**
     * An offline bridge is checked before the signal value, so an offline reply never reaches the
     * RSSI comparison.
     */
    private fun showSignalResult(remoteLockStatus: RemoteLockStatus) {
        progressHolder.isGone = true
        bodyTextContainer.isVisible = true

        if (remoteLockStatus.isBridgeOffline()) {
            showFailureState(true)
            return
        }

        // An RSSI above -65 counts as a good connection
        if (remoteLockStatus.getWifiRSSI() > -65) {
            // Strong signal: for example, -60 takes this branch. Because the comparison is strict,
            // -65 itself and -70 take the poor branch. Only the finalize button is offered.
            lockImage.isGone = true
            continueAnyway.isGone = true
            skipTest.isGone = true
            startTest.isGone = true
            buttonsContainer.isVisible = true
            lockBackgroundImage.isGone = true
            finalizeStep.isVisible = true
            connectedViews.isVisible = true
            postConnectionIcon(
                getColor(com.assaabloy.yale.R.color.white),
                getColor(com.assaabloy.yale.R.color.yaleThemeStatusOk),
                getColor(com.assaabloy.yale.R.color.white),
                R.drawable.wi_fi_icon
            )
            bodyTextContainer.setText(R.string.signal_strength_good_connection_body_text)
        } else {
            // Poor signal: start becomes retest and continue anyway appears. The raw RSSI number
            // is shown in the result text.
            skipTest.isGone = true
            lockImage.isGone = true
            lockBackgroundImage.isGone = true
            buttonsContainer.isVisible = true
            startTest.isVisible = true
            continueAnyway.isVisible = true
            signalStrengthFetchResult.isVisible = true
            signalStrengthResultHeader.isVisible = true
            startTest.setText(R.string.signal_strength_retest_signal)
            connectedViews.isVisible = true
            postConnectionIcon(
                getColor(com.assaabloy.yale.R.color.white),
                getColor(com.assaabloy.yale.R.color.yaleThemeStatusWarning),
                getColor(com.assaabloy.yale.R.color.white),
                R.drawable.wi_fi_icon
            )
            bodyTextContainer.text = getString(R.string.signal_strength_poor_connection_body_text)
            signalStrengthFetchResult.text = getString(
                R.string.signal_strength_result,
                remoteLockStatus.getWifiRSSI().toString()
            )
        }
    }

    /**
     * Only visible in the poor-signal state.
     */
    fun onContinueClicked(view: View) {
        finishWithResult()
    }
    /**************************************************************************************************/
    /** Lifecycle                                                                                      */
    /**************************************************************************************************/

    /**
     * Sets up the activity for the lock whose ID was passed in the intent extras
     *
     * @param savedInstanceState The previously saved state of the Activity, if any
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects lockRepository during super.onCreate, and the code below needs it.
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // Missing extras or a missing lock key end the activity with RESULT_OK instead of showing
        // the screen.
        if (bundle == null) {
            logger.error("Could not start Activity intent bundle is null")
            finishWithResult()
            return
        }

        // Must match the key that createIntent writes.
        val lockUid = bundle.getString("com.brabefen.lock_extras_key")
        if (lockUid == null) {
            logger.error("Could not start Activity. lockID, udID and serailID is null")
            finishWithResult()
            return
        }
        lock = lockRepository.lockFromDB(lockUid)!!
        bridge = lock.bridge

        // The test needs a bridge, so a lock without one returns at once.
        if (bridge == null) {
            logger.debug("Started" + SetupFlowWifiTestActivity::class.java.simpleName + " without bridge")
            finishWithResult()
            return
        }
        // The view model is created only after the early returns. bindViews must come before
        // setupInitialState, which uses the bound views.
        signalStrengthViewModel = ViewModelProviders.of(this).get(SignalStrengthViewModel::class.java)
        bindViews()
        setupInitialState()
    }

    fun onCrossButtonClicked(view: View) {
        finishWithResult()
    }

    /**
     * Method that handles the event when clicking End test
     * @param view The [View]
     */
    fun onFinalizeClicked(view: View) {
        // Requests a database sync before closing, once a good signal has been confirmed.
        DatabaseSyncProxy.performSync(this, 32)
        finishWithResult()
    }

    /**
     * Back press also reports RESULT_OK, matching the buttons.
     */
    override fun onPerformBackPress() {
        setResult(Activity.RESULT_OK)
        super.onPerformBackPress()
    }

    /**
     * Method that handles the event when clicking skip test
     * @param view The [View]
     */
    fun onSkipTestClicked(view: View) {
        finishWithResult()
    }

    /**
     * Method that handles the event when clicking start test
     * @param view The [View]
     */
    fun onStartTestClicked(view: View) {
        // Try again and retest reuse this handler, since both are the start button relabeled.
        runSignalTest()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(SetupFlowWifiTestActivity::class.java)

        @JvmStatic
        fun createIntent(activity: Activity, lockID: String): Intent {
            return Intent(activity, SetupFlowWifiTestActivity::class.java).apply {
                putExtra("com.brabefen.lock_extras_key", lockID)
            }
        }
    }
}
