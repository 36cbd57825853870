/*
 * Runs wifi setup for one lock. It waits for the view model to publish the lock, opens a Bluetooth
 * connection with retries, optionally checks the user's region, and then either runs the
 * 400-series module flow or opens the wifi-option chooser. The chooser's result code picks the
 * next screen: wifi provisioning, barcode scanning, connecting to a remote device, or bridge
 * setup. Each next screen is started through its own result launcher, and that launcher's callback
 * either chains to another screen or finishes this activity. The callbacks read the shared
 * viewModel.lockValue. The connecting flag and the subscription field keep at most one connect
 * attempt and one 400-series flow alive at a time.
 */
package com.brabefen.luna.ui.setup.setupWifi

import com.brabefen.luna.utils.Compatibility
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.databinding.ActivityStartWifiSetupBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.multiprotocolgateway.wifi.LockConnectToRemoteDeviceActivity
import com.brabefen.luna.ui.setup.SetupLockFlow400Series
import com.brabefen.luna.ui.setup.bridgeV2.BridgeSetupActivity
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType
import com.brabefen.luna.ui.setup.chooseWifi.ChooseWifiOptionActivity
import com.brabefen.luna.ui.setup.common.wifiProvision.view.WifiProvisionActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity
import com.brabefen.luna.ui.setup.reskin.BarcodeScannerActivity
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.checkuserregion.CheckUserRegionHelper
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.brabefen.luna.viewmodel.CheckUserRegionViewModel
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.brabefen.luna.windowactuators.setup.WindowActuatorSetupHubActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.slf4j.LoggerFactory

/**
 * Hilt injects this activity so that the viewModels() delegates below can supply the view models.
 * Every launcher is a field initializer because registerForActivityResult must run before the
 * activity reaches STARTED.
 */
@AndroidEntryPoint
class StartWifiSetupActivity : Hilt_StartWifiSetupActivity() {
    /**
     * Inflated in onCreate; because it is lateinit, reading it before onCreate throws.
     */
    private lateinit var binding: ActivityStartWifiSetupBinding

    private val viewModel: StartWifiSetupViewModel by viewModels()

    private val checkUserRegionViewModel: CheckUserRegionViewModel by viewModels()
    /**
     * Used only by checkUserRegionThenSetup to show the setup-unavailable dialog or the
     * server-error dialog.
     */
    private val checkUserRegionHelper = CheckUserRegionHelper()

    /**
     * Receives the result of a new-bridge setup that connectLauncher starts when provisioning
     * returns START_FROM_PROVISION. It is handled the same way as newBridgeLauncher.
     */
    private val bridgeSetupLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleBridgeSetupV2Result(it)
        }

    /**
     * Passes the hub setup's result code straight back to this activity's caller and closes this
     * screen.
     */
    private val windowActuatorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            setResult(it.resultCode)
            finish()
        }

    /**
     * Shared by wifi provisioning, remote-device connect, existing-bridge setup and bridge
     * provisioning, so every one of those flows ends here.
     */
    private val connectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // When provisioning returns 1010, it hands back a serial number and a lock id in its
            // extras. These are used to start a new-bridge setup, with true as the last argument.
            // Any other code is forwarded to the caller and this activity closes.
            if (it.resultCode == START_FROM_PROVISION) {
                bridgeSetupLauncher.launch(
                    BridgeSetupActivity.newIntentForNewBridge(
                        this,
                        it.data?.getStringExtra(SERIAL_NUMBER),
                        it.data?.getStringExtra(LOCK_ID),
                        null,
                        true
                    )
                )
            } else {
                setResult(it.resultCode)
                finish()
            }
        }

    /**
     * Routes the option picked in ChooseWifiOptionActivity by result code. The codes that need the
     * lock do nothing while viewModel.lockValue is null, and this screen then stays open.
     */
    private val chooseWifiLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                // Result 1001 provisions wifi directly on the lock.
                1001 -> {
                    viewModel.lockValue?.apply {
                        startWifiProvisionForLock(this)
                    }
                }
                // Result 1002 scans a device barcode; see barcodeScannerLauncher for the outcomes.
                1002 -> {
                    viewModel.lockValue?.apply {
                        launchBarcodeScanner(this)
                    }
                }
                // Result 1003 connects to a remote device. The lock id is read from the chooser's
                // extras and falls back to an empty string when the key is missing. The error is
                // logged only when the result carries no extras at all.
                1003 -> {
                    var somethingReturn = false
                    it.data?.extras?.apply {
                        connectLauncher.launch(
                            LockConnectToRemoteDeviceActivity.createIntent(
                                this@StartWifiSetupActivity,
                                this.getString("ChooseWifiOptionActivity:lockID", "")
                            )
                        )
                        somethingReturn = true
                    }
                    if (!somethingReturn) {
                        LOGGER.error("start bridge or hub set up bundle is null")
                    }
                }
                // Result 1005 sets up an existing bridge. The bridge serial and id may each be
                // null. Inside the inner apply, this.id is the lock's id, not anything from the
                // bundle. The flow launches only when both the extras and the lock are present;
                // otherwise the error is logged.
                1005 -> {
                    var somethingReturn = false
                    it.data?.extras?.apply {
                        val bridgeSerialNumber =
                            this.getString("ChooseWifiOptionActivity:bridgeSerialNumber")
                        val bridgeID =
                            this.getString("ChooseWifiOptionActivity:bridgeID")
                        viewModel.lockValue?.apply {
                            connectLauncher.launch(
                                BridgeSetupActivity.newIntentForExistBridge(
                                    this@StartWifiSetupActivity,
                                    bridgeSerialNumber, this.id, bridgeID
                                )
                            )
                            somethingReturn = true
                        }
                    }
                    if (!somethingReturn) {
                        LOGGER.error("start bridge set up bundle is null")
                    }
                }

                // A cancel in the chooser cancels the whole wifi setup.
                Activity.RESULT_CANCELED -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

                else -> {
                    // Unknown codes are only logged; the activity stays on screen and does not
                    // finish.
                    LOGGER.error("handle connect to wifi NOT support result code")
                }
            }
        }

    /**
     * A successful device-found flow finishes without calling setResult, so the caller receives
     * Android's default result, RESULT_CANCELED.
     */
    private val deviceFoundLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    finish()
                }

                // Cancelling device-found goes back to the wifi-option chooser. If no lock is
                // loaded, the elvis branch finishes instead.
                Activity.RESULT_CANCELED -> {
                    viewModel.lockValue?.apply {
                        chooseWifiLauncher.launch(
                            ChooseWifiOptionActivity.createIntent(
                                this@StartWifiSetupActivity, this.id, true
                            )
                        )
                    } ?: finish()
                }

                else -> {
                    finish()
                }
            }
        }

    /**
     * Handles the scanner's outcome. A validated serial is routed by the device type held in the
     * SetupResourcesResponse parcelable.
     */
    private val barcodeScannerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                // Each missing piece (lock, serial number or device type) stops the chain. A
                // missing serial or type is logged and leaves the activity open; a missing lock is
                // silent.
                SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_VALIDATED.code -> {
                    viewModel.lockValue?.let { lock ->
                        (it.data?.extras?.getString("serialNumber"))?.let { serialNumber ->
                            (Compatibility.getParcelableCompat(it.data?.extras, "SetupResourceIdentifier",
                                SetupResourcesResponse::class.java
                            ))?.deviceType?.let { deviceType ->
                                if (deviceType == SetupResourceDeviceTypes.BRIDGE) {
                                    // With bridge setup enabled, a scanned bridge goes through the
                                    // device-found screen with the same parcelable, read a second
                                    // time. Otherwise it goes straight to BridgeSetupActivity.
                                    if (AppFeaturesModel.isBridgeSetupEnabled()) {
                                        launchDeviceFound(
                                            lock,
                                            serialNumber,
                                            Compatibility.getParcelableCompat(it.data?.extras, "SetupResourceIdentifier",
                                                SetupResourcesResponse::class.java
                                            )
                                        )
                                    } else {
                                        launchNewBridgeSetup(lock, serialNumber)
                                    }
                                } else if (deviceType == SetupResourceDeviceTypes.WINDOW_ACTUATOR_HUB) {
                                    launchWindowActuatorSetup(lock, serialNumber)
                                } else {
                                    // Any type other than a bridge or a window-actuator hub is
                                    // handed to the ISS flow, which also finishes this activity.
                                    startIssNewDeviceSetup(serialNumber)
                                }
                            } ?: LOGGER.error("device type is null from scan barcode")
                        } ?: LOGGER.error("no serial number from scan barcode")
                    }
                }

                // Cancelling the scan returns to the chooser rather than ending setup.
                SerialNumberCollectorUtil.ResultCode.SERIAL_NUMBER_COLLECTION_CANCELED.code -> {
                    viewModel.lockValue?.apply {
                        chooseWifiLauncher.launch(
                            ChooseWifiOptionActivity.createIntent(
                                this@StartWifiSetupActivity, this.id, true
                            )
                        )
                    }
                }

                // With result 9, the returned intent is itself the next screen. The lock id is
                // added under the lock extras key when a lock is loaded, then this activity is
                // replaced by that screen.
                9 -> {
                    it.data?.also { nextIntent ->
                        viewModel.lockValue?.apply {
                            nextIntent.putExtra("com.brabefen.lock_extras_key", this.id)
                        }

                        startActivity(nextIntent)
                        finish()
                    } ?: run {
                        LOGGER.debug("not next intent from device picker")
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }

                else -> {
                    // Any other scanner code cancels the whole setup.
                    LOGGER.debug("We haven't handle this result code ${it.resultCode}")
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }

    /**
     * Separate launcher for the bridge setup started after a scan; it shares the V2 result
     * handling with bridgeSetupLauncher.
     */
    private val newBridgeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleBridgeSetupV2Result(it)
        }


    /**
     * Each emission of the lock LiveData restarts the setup decision in startSetupForLock. The
     * observer is bound to this activity's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartWifiSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.lock.observe(this) { lock ->
            startSetupForLock(lock)
        }
        viewModel.initLockLiveData()
    }

    /**
     * Holds only the 400-series flow, so that a new flow or onDestroy can dispose it.
     */
    private var subscription: Disposable? = null

    /**
     * True from the moment the connecting dialog is shown until the connect attempt succeeds,
     * fails or is disposed.
     */
    private var connecting = false

    /**
     * Closes the Bluetooth link whenever the screen is no longer visible. AutoDispose also cancels
     * a pending connect at ON_STOP, and that runs the doOnDispose cleanup.
     */
    override fun onStop() {
        super.onStop()
        closeBLConnectionIfOpen()
    }

    /**
     * Disposing before super keeps the 400-series flow from outliving the activity.
     */
    override fun onDestroy() {
        disposeSubscription()
        super.onDestroy()
    }

    /**
     * Acts as a small state machine that is re-entered after connecting. For example, a lock with
     * no open link goes to connectToLock; on success this runs again, hasOpenBLConnection is now
     * true, and the region check or the next setup step follows.
     */
    private fun startSetupForLock(lock: Lock) {
        if (!lock.hasOpenBLConnection()) {
            connectToLock(lock)
        } else if (BrabeFenUtils.supportCheckRegion()) {
            // Starts the region request, then attaches the observer that acts on its state.
            checkUserRegionViewModel.checkUserRegion()
            checkUserRegionThenSetup(lock)
        } else {
            continueSetupForLock(lock)
        }
    }

    private fun connectToLock(lock: Lock) {
        // The guard comes before the dialog is shown; it stops a second dialog and a second
        // openBLConnection subscription from starting while one is pending.
        if (connecting) {
            return
        }
        val dialog = MaterialDialog.Builder(this)
            .title(R.string.lock_status_connecting)
            .content(R.string.auto_lock_loading_state)
            .progress(true, 100)
            .show()

        connecting = true

        // Results are observed on the main thread so the dialog and the connecting flag are only
        // touched there. Errors are resubscribed as RetryWithDelay decides, built from
        // NUM_OF_CONNECT_ATTEMPTS and a delay of RETRY_CONNECT_DELAY seconds. Only emissions with
        // an authorized connection pass the filter. firstOrError takes the first such emission, or
        // fails if the stream completes without one.
        lock.openBLConnection(null)
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(
                RetryWithDelay(
                    NUM_OF_CONNECT_ATTEMPTS, RETRY_CONNECT_DELAY,
                    TimeUnit.SECONDS
                )
            )
            .filter { it.hasAuthorizedConnection() }
            .firstOrError()
            .doOnDispose {
                // doOnDispose runs only on disposal, for example at ON_STOP, and not after success
                // or error. That is why both subscribe callbacks repeat this cleanup.
                dialog.hide()
                connecting = false
            }
            .`as`(
                AutoDispose.autoDisposable<Lock>(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_STOP
                    )
                )
            )
            .subscribe({
                LOGGER.info("[UnlockAtATime] openBLConnection open")
                dialog.hide()
                connecting = false
                // Re-enters the decision now that the link is open.
                startSetupForLock(lock)
            }, {
                // A final failure only hides the dialog and logs the error. Setup does not
                // continue, and the screen stays open until the lock emits again.
                dialog.hide()
                connecting = false
                LOGGER.error("[UnlockAtATime] Error loading lock settings $it")
            })
    }

    private fun continueSetupForLock(lock: Lock) {
        // 400-series locks use their own module flow; every other lock opens the chooser with the
        // lock id.
        if (lock.is400SeriesLock()) {
            this.startSetupFlow400Series(lock)
        } else {
            chooseWifiLauncher.launch(
                ChooseWifiOptionActivity.createIntent(
                    this, lock.id, true
                )
            )
        }
    }

    /**
     * Disposes the previous subscription first, so that only one 400-series flow runs at a time.
     */
    private fun setSubscription(disposable: Disposable) {
        disposeSubscription()
        this.subscription = disposable
    }

    private fun disposeSubscription() {
        this.subscription?.dispose()
        this.subscription = null
    }

    /**
     * The module flow's emissions are discarded: flatMapCompletable turns each one into an
     * immediate completion, so only overall success or failure is logged. No screen is opened and
     * this activity does not finish here.
     */
    private fun startSetupFlow400Series(lock: Lock) {
        val setup = SetupLockFlow400Series(
            this, lock.id, null, lock.serial, lock.hasBridge()
        ).start400SeriesModuleFlow()

        this.setSubscription(setup.flatMapCompletable {
            Completable.complete()
        }.subscribe({
            LOGGER.info("connect wifi successful")
        }, { error ->
            LOGGER.error("connect wifi fail $error")
        }))
    }

    private fun checkUserRegionThenSetup(lock: Lock) {
        // Existing observers are removed first. Each pass through startSetupForLock would
        // otherwise stack another observer, and each extra observer would call
        // continueSetupForLock again.
        checkUserRegionViewModel.getCheckUserRegionState.removeObservers(this)
        checkUserRegionViewModel.getCheckUserRegionState.observe(this) {
            // A match blocks setup: the helper's dialog offers a learn-more action that opens the
            // link only when it is not empty. A non-match continues setup. Any result other than
            // Success shows the server-error dialog.
            when (it) {
                is AuResult.Success -> {
                    if (it.value.matched) {
                        this.checkUserRegionHelper.displaySetupUnavailableDialog(
                            it.value,
                            this,
                            this
                        ) {
                            if (!TextUtils.isEmpty(it.value.learnMoreLink)) {
                                this.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(it.value.learnMoreLink)
                                    )
                                )
                            }
                        }
                    } else {
                        continueSetupForLock(lock)
                    }
                }

                else -> this.checkUserRegionHelper.serverErrorDialog(this, this)
            }
        }
    }

    /**
     * Closes the Bluetooth link before provisioning starts. A bridge that is already attached is
     * only logged and does not stop the launch.
     */
    fun startWifiProvisionForLock(lock: Lock) {
        if (lock.bridge != null) {
            LOGGER.error("Bridge should not exist at this point anyway.")
        }

        lock.closeBLConnection()

        val serial = lock.serial
        connectLauncher.launch(
            WifiProvisionActivity.newIntent(
                this, serial, lock.id, null, ConnectedDeviceType.LOCK
            )
        )
    }

    /**
     * Finishes straight away, so this activity returns no result once the ISS flow takes over.
     */
    fun startIssNewDeviceSetup(scannedSerial: String) {
        val capabilitiesInput = CapabilitiesInput(serialNumber = scannedSerial)
        startActivity(ISSNewDeviceSetupActivity.createIntent(this, capabilitiesInput))
        finish()
    }

    /**
     * Uses the four-argument new-bridge intent, unlike the five-argument one that connectLauncher
     * builds.
     */
    fun launchNewBridgeSetup(lock: Lock, serialNumberCollected: String) {
        newBridgeLauncher.launch(
            BridgeSetupActivity.newIntentForNewBridge(
                this,
                serialNumberCollected,
                lock.id,
                null
            )
        )
    }

    /**
     * goal becomes true whenever the result carries a SetupNewBridge parcelable, whatever the
     * result code. Only code 10001 with serial, ssid, bssid and lock id all present continues to
     * provisioning as VENUS; any other code leaves this screen open. A missing intent or
     * parcelable finishes the activity.
     */
    private fun handleBridgeSetupV2Result(result: ActivityResult) {
        var goal = false

        result.data?.apply {
            this.getParcelableExtra<BridgeSetupType.SetupNewBridge>("bridgeSetup:result")?.apply {
                if (result.resultCode == 10001) {
                    // For example, code 10001 with a null bssid launches nothing, yet the activity
                    // neither logs nor finishes.
                    if (this.serialNumber != null && this.ssid != null && this.bssid != null && this.lockId != null) {
                        connectLauncher.launch(
                            WifiProvisionActivity.newIntent(
                                this@StartWifiSetupActivity,
                                this.serialNumber,
                                this.bridgeId,
                                ConnectedDeviceType.VENUS,
                                this.ssid,
                                this.bssid,
                                this.bridgeId,
                                this.lockId,
                                true
                            )
                        )
                    }
                }
                goal = true
            }
        }

        if (!goal) {
            LOGGER.error("Result form bridge setup V2 is null")
            finish()
        }
    }

    /**
     * Shared by onStop; does nothing while the lock is unloaded or already disconnected.
     */
    fun closeBLConnectionIfOpen() {
        viewModel.lockValue?.apply {
            if (this.hasOpenBLConnection()) {
                this.closeBLConnection(0)
            }
        }
    }

    /**
     * The setup mode limits adding devices from the lock settings to a bridge or a window-actuator
     * hub.
     */
    fun launchDeviceFound(
        lock: Lock,
        serialNumberCollected: String,
        setupResources: SetupResourcesResponse?
    ) {
        deviceFoundLauncher.launch(
            DeviceFoundActivity.createIntent(
                this@StartWifiSetupActivity,
                setupResources,
                serialNumberCollected,
                200,
                lock.id,
                setupMode = SetupMode.AddDeviceFromLockSetting(
                    lock.id,
                    listOf(AAEDeviceType.BRIDGE, AAEDeviceType.WINDOW_ACTUATOR_HUB)
                )
            )
        )

    }

    /**
     * The hub's result is forwarded and this activity closes, through windowActuatorLauncher.
     */
    fun launchWindowActuatorSetup(lock: Lock, serialNumber: String) {
        windowActuatorLauncher.launch(
            WindowActuatorSetupHubActivity.createIntent(
                this,
                serialNumber,
                UniversalDeviceId.WINDOW_ACTUATOR_HUB.value,
                lock.id
            )
        )
    }


    fun launchBarcodeScanner(lock: Lock) {
        // With bridge setup enabled, the scanner gets the same add-device mode as
        // launchDeviceFound; otherwise it gets the plain two-argument intent.
        if (AppFeaturesModel.isBridgeSetupEnabled()) {
            barcodeScannerLauncher.launch(
                BarcodeScannerActivity.createIntent(
                    this@StartWifiSetupActivity,
                    false,
                    SetupMode.AddDeviceFromLockSetting(
                        lock.id,
                        listOf(AAEDeviceType.BRIDGE, AAEDeviceType.WINDOW_ACTUATOR_HUB)
                    )
                )
            )
        } else {
            barcodeScannerLauncher.launch(
                BarcodeScannerActivity.createIntent(
                    this@StartWifiSetupActivity,
                    false,
                )
            )
        }

    }

    companion object {
        const val LOCK_ID = "lock_id"
        const val SERIAL_NUMBER = "serial_number"
        private val LOGGER = LoggerFactory.getLogger(StartWifiSetupActivity::class.java)
        private const val NUM_OF_CONNECT_ATTEMPTS = 3 // 3 max retry attempts
        private const val RETRY_CONNECT_DELAY = 1L // 1 second

        /**
         * Matched against the result code in connectLauncher to switch from provisioning to
         * new-bridge setup.
         */
        const val START_FROM_PROVISION = 1010

        const val START_FROM_PROVISION_ACTION = "START_FROM_PROVISION_ACTION"

        /**
         * Puts the lock id under LOCK_ID, the same key that connectLauncher reads back from
         * provisioning results.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String) =
            Intent(context, StartWifiSetupActivity::class.java).putExtra(LOCK_ID, lockId)
    }
}
