/*
 * Runs a lock's Wi-Fi connect, switch-network and disconnect flows, picked by the command extra
 * read in onCreate. onCreate loads the lock from the database. For a 400-series lock with no
 * module serial number, it waits on TitanWifiSetupViewModel for that number before calling
 * initWifiSetup; otherwise it calls initWifiSetup at once. Connect and switch run beginSetup, an
 * RxJava chain of button click, location permission, optional bridge creation and a provisioning
 * fragment, whose errors are mapped to error screens. Disconnect runs showDisconnectScreen. The
 * disposable field holds whichever chain is running, and bridgeCreated records a bridge made in
 * this run so that quitting can disconnect it again.
 */
package com.brabefen.luna.ui.setup.lock.titan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.databinding.ActivityTitanWifiSetupBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.ui.firstRun.permissions.LocationPermissionPromptDialogFragment
import com.brabefen.luna.ui.settings.bridge.SetupFlowWifiTestActivity
import com.brabefen.luna.ui.settings.matter.extension.isMatterCommissioned
import com.brabefen.luna.ui.settings.matter.extension.isMatterOverWiFi
import com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment
import com.brabefen.luna.ui.setup.common.ViewAssignmentHelper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.rx.Rx
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@AndroidEntryPoint
class TitanWiFiSetupActivity : Hilt_TitanWiFiSetupActivity() {

    /**
     * Carries a TitanSetupError code so that beginSetup's error handler can pick a screen.
     * WRONG_PASSWORD, SSID_NOT_FOUND and UNKNOWN_ERROR each get their own screen, while API_ERROR,
     * NO_PERMISSION and any other error fall back to showGenericError. For the first two codes,
     * the exception message is inserted into the error text as the network name.
     */
    class TitanBridgeSetupError : Exception {
        enum class TitanSetupError {
            WRONG_PASSWORD,
            SSID_NOT_FOUND,
            UNKNOWN_ERROR,
            API_ERROR,
            NO_PERMISSION
        }

        val errorCode : TitanSetupError

        constructor(message: String, errorCode: TitanSetupError) : super(message) {
            this.errorCode = errorCode
        }
    }

    /**
     * Assigned in onCreate right after super.onCreate; every other method reaches its views
     * through it, so none of them may run before onCreate.
     */
    lateinit var binding: ActivityTitanWifiSetupBinding

    /**
     * Holds the one running RxJava chain: setup, disconnect or cleanup. beginSetup,
     * showDisconnectScreen and cleanUpBridgeAndExit each dispose the previous chain before storing
     * theirs, and onDestroy disposes whatever is left.
     */
    private var disposable: Disposable? = null
    /**
     * Assigned in onCreate only when lockRepository finds the id from the intent. It is read
     * immediately afterwards, so the id must name a stored lock.
     */
    internal lateinit var lock: Lock
    private var setupComplete: Boolean = false
    /**
     * Set by switchNetwork. While true, back finishes without the exit dialog, and the success
     * button finishes without opening the Wi-Fi test screen.
     */
    var switchingNetwork: Boolean = false
    /**
     * Last response bound by bindDeviceImages. The hero images of later screens read this cached
     * value, so it may still be null before the first response arrives.
     */
    private var deviceResources: DeviceResourcesResponse? = null
    private var universalDeviceId: String? = null
    /**
     * Serial used for the resource lookup; onViewStateChanged overwrites it with the module serial
     * number once that has been fetched.
     */
    private var serialID: String? = null
    private lateinit var deviceResourceViewModel: DeviceResourceViewModel
    /**
     * Read from the FROM_SETUP extra; it is null only if the intent carries no extras.
     * onPositiveClick asserts it is non-null, and every createIntent overload puts it.
     */
    private var fromSetup: Boolean? = null
    /**
     * Set only for 400-series locks, either from the intent or from the view model. While it is
     * null, such a lock goes through the lookup in needsModuleSerial; once it is non-empty,
     * loadDeviceResources queries by it.
     */
    private var moduleSerialNumber: String? = null
    /**
     * Built lazily on first access by a factory that captures lock, so lock must be assigned
     * before viewModel or getSetupViewModel is first used; onCreate keeps that order.
     */
    private val viewModel: TitanWifiSetupViewModel by viewModels { TitanWifiSetupViewModelFactory(lock) }

    /**
     * Progress dialog shown by cleanUpBridgeAndExit and dismissed in cleanUpAndExit.
     */
    var dialog: MaterialDialog? = null

    @Inject lateinit var brandedUrlCreator: BrandedUrlCreator

    @Inject lateinit var bridgeRepository: BridgeRepository
    @Inject lateinit var lockRepository: LockRepository

    /**
     * Hides the hero until a response arrives. With a non-empty module serial number, the lookup
     * uses that number instead of serialID, and the handler also reveals the setup content;
     * otherwise only the images are rebound. Each call registers another observer tied to this
     * activity's lifecycle.
     */
    private fun loadDeviceResources(
        universalDeviceID: String?,
        serialID: String?
    ) {
        binding.titanWifiSetupHero.visibility = View.INVISIBLE
        if(!moduleSerialNumber.isNullOrEmpty()){
            deviceResourceViewModel.getResourceByUDIDorSerialNumber(
                universalDeviceID,
                moduleSerialNumber
            ).observe(this) { result -> onResourceResultWithLoading(result) }
        }
        else deviceResourceViewModel.getResourceByUDIDorSerialNumber(
            universalDeviceID,
            serialID
        ).observe(this) { result -> onResourceResult(result) }
    }

    /**
     * Handler for the module-serial lookup. On success it first shows the content views that
     * showProgress hid, then binds the images. Failures are only logged and leave the views as
     * they are.
     */
    private fun onResourceResultWithLoading(result: ViewModelResult<*>?) {
        when (result) {
            is ViewModelResult.Success<*> -> {
                showWifiSetupContent()
                bindDeviceImages(result.value as DeviceResourcesResponse?)
            }
            is ViewModelResult.Failure -> {
                logger.error("Error Fetching device Images due to ${result.error}")
            }
            else -> {}
        }
    }

    /**
     * Same as onResourceResultWithLoading but leaves visibility alone; loading and any other
     * states fall into the empty branch.
     */
    private fun onResourceResult(result: ViewModelResult<*>?) {
        when (result) {
            is ViewModelResult.Success<*> -> {
                bindDeviceImages(result.value as DeviceResourcesResponse?)
            }
            is ViewModelResult.Failure -> {
                logger.error("Error Fetching device Images due to ${result.error}")
            }
            else -> {}
        }
    }

    /**
     * A null response is ignored and the previous cache is kept. Only the background and device
     * images are loaded here. Hero images set by other screens use deviceResources as it was when
     * they were drawn, and a later response does not refresh them.
     */
    private fun bindDeviceImages(resourcesResponse: DeviceResourcesResponse?) {
        resourcesResponse?.apply {
            deviceResources = this
            // Set Background Image
            Glide.with(binding.backgroundImage).asBitmap()
                .load(backgroundImage)
                .into(binding.backgroundImage)
            // Set Device Image
            Glide.with(binding.deviceImage).asBitmap()
                .load(mainImageUrls?.productImage)
                .into(binding.deviceImage)
        }
    }

    /**
     * True for a 400-series lock whose module serial number came neither from the intent nor, so
     * far, from the view model. onCreate then waits on the view model before calling
     * initWifiSetup.
     */
    private fun needsModuleSerial():Boolean{
        return lock.is400SeriesLock && moduleSerialNumber == null
    }
    /**
     * Handles the view model states for the module-serial lookup. On success, the module serial
     * number replaces serialID, so the resource lookup and bridge creation both use it, and setup
     * continues with the command captured in onCreate. TryAgain and Cancel finish with different
     * result codes, so the caller can tell a retry request (RESULT_TRY_AGAIN) from a dismissal
     * (RESULT_DISMISSED). Any other state is ignored.
     */
    private fun onViewStateChanged(
        activity: TitanWiFiSetupActivity,
        command: String?,
        viewState: TitanWifiSetupViewModel.TitanWifiSetupViewState?
    ) {
        when (viewState) {
            is TitanWifiSetupViewModel.TitanWifiSetupViewState.ModuleSerialNumberSuccess -> {
                activity.moduleSerialNumber = viewState.moduleSerialNumber
                activity.serialID = viewState.moduleSerialNumber
                activity.initWifiSetup(command)
            }
            is TitanWifiSetupViewModel.TitanWifiSetupViewState.ModuleSerialNumberFailed -> {
                logger.error("Module Serial Number is null for 400 Series Lock due to ${viewState.throwable.localizedMessage}")
                activity.showModuleError()
            }
            is TitanWifiSetupViewModel.TitanWifiSetupViewState.LockObjectNull -> {
                logger.error("Lock Object is Null for Wifi Setup  ViewModel ")
                setResult(RESULT_DISMISSED)
                activity.finish()
            }
            is TitanWifiSetupViewModel.TitanWifiSetupViewState.WifiSetupErrorTryAgainClicked -> {
                logger.error("Wifi Setup No module Found Try Again Button Clicked ")
                setResult(RESULT_TRY_AGAIN)
                activity.finish()
            }
            is TitanWifiSetupViewModel.TitanWifiSetupViewState.WifiSetupErrorCancelClicked -> {
                logger.error("Wifi Setup No module Found Cancel Button Clicked ")
                setResult(RESULT_DISMISSED)
                activity.finish()
            }
            else -> {}
        }
    }

    /**
     * Shows the exit confirmation dialog.
     * User can cancel or confirm their exit here.
     */
    private fun confirmExit() {
        logger.debug("User clicked BACK")
        // Quitting goes through cleanUpBridgeAndExit, so a bridge created in this run is
        // disconnected first. The negative button has no handler, so cancelling leaves the flow
        // where it was.
        MaterialDialog.Builder(this)
            .title(R.string.connect_setup_exit_confirm_title)
            .content(R.string.titan_wifi_setup_quit_message)
            .positiveText(R.string.all_dialog_quit)
            .negativeText(R.string.all_cancel)
            .onPositive { dialog, which -> onExitConfirmed(this@TitanWiFiSetupActivity,dialog, which) }
            .show()
    }

    /**
     * Handler for the success screen's button, set in onSetupFinished. From first-time setup it
     * returns RESULT_OK. From lock settings it opens the Wi-Fi test for this lock, unless the run
     * was a network switch; in every case it finishes.
     */
    private fun onPositiveClick(view: View) {
        if (fromSetup!!) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        else {
            if (!switchingNetwork) {
                logger.debug("Starting Test Wifi Signal From Lock Settings.")
                val lockID = lock.id
                startActivity(SetupFlowWifiTestActivity.createIntent(this, lockID))
                finish()
            } else finish()
        }
    }

    /**
     * Connect flow, also used by switchNetwork and both retry buttons. The order is: wait for the
     * begin button, ask for location permission, create and store a bridge only when the lock has
     * no remote connection, swap the provisioning fragment into the setup frame, then wait for
     * that fragment's signal. Success is shown by onSetupFinished from showProvisionFragment,
     * which is why the success callback below is empty.
     */
    private fun beginSetup() {
        binding.titanWifiSetupButtonNeutral.visibility = View.GONE
        // Disposing first means a retry drops the earlier chain, including any pending wait for a
        // click.
        disposable?.dispose()
       // A denied permission ends the activity through finishWithCancel. The NO_PERMISSION error
       // still reaches the handler below, which maps it to showGenericError.
       disposable = showFirstScreen(R.string.titan_begin_wifi_setup_first_screen_text, R.string.begin_wifi_setup)
            .flatMap { clicked ->
                checkLocationPermissions().toSingle { clicked }
                    .doOnError { finishWithCancel() }
            }
            .flatMap {
                // The 0 has no meaning; it only gives both branches the same Single type so the
                // chain continues, and the map below ignores its input. A lock that already has
                // remote connect skips bridge creation, and this branch leaves bridgeCreated
                // unchanged.
                if(!lock.hasRemoteConnect()) {
                    createBridgeAndUpdate()
                        .toSingleDefault(0)
                } else {
                    Completable.complete().toSingleDefault(0)
                }
            }
            .toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs on the main thread because of the observeOn above. The bridge is read from
                // the repository by lock id; for a new bridge, createBridgeAndUpdate wrote it
                // there through updateRx.
                val bridge = bridgeRepository.getBridgeByLockID(lock.id)
                val fragment = AbstractWifiProvisionFragment.getInstance(bridge, null, null, lock, null)
                        as TitanWifiProvisionFragment
                BrabeFenUtils.animateIn(binding.titanSetupFrame)
                BrabeFenUtils.runOnUiThread(this) {
                    supportFragmentManager.beginTransaction()
                        .replace(binding.titanSetupFrame.id, fragment)
                        .commit()
                }
                // The fragment is passed on while its commit may still be pending; the
                // Completable.defer below asks for its signal only once this value arrives.
                fragment
            }
            .flatMapCompletable { fragment ->
                Completable.defer { showProvisionFragment(fragment) }
            }
            .observeOn(Schedulers.io())
            .doOnError { _ ->
                lock.resetWifi().blockingGet()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                },
                { t ->
                    logger.error("Error during wifi setup:- $t")
                    // Get Error Code from Exception and show the corresponding error UI
                    if (t is CompositeException || t is TitanBridgeSetupError) {
                        // A CompositeException here comes from the doOnError above: if
                        // lock.resetWifi() throws, RxJava pairs the original error (index 0) with
                        // the reset failure (index 1). The error code is read from the original
                        // error. Any other error goes to the generic error screen.
                        val setupError = if (t is CompositeException) t.exceptions[0] else t
                        if (setupError is TitanBridgeSetupError) {
                            val titanError: TitanBridgeSetupError = setupError
                            // API_ERROR and NO_PERMISSION reach the else branch. For example, an
                            // empty bridge id in createBridgeAndUpdate raises API_ERROR and ends
                            // on showGenericError.
                            when (titanError.errorCode) {
                                TitanBridgeSetupError.TitanSetupError.WRONG_PASSWORD -> {
                                    showWrongPassword(titanError.message)
                                }
                                TitanBridgeSetupError.TitanSetupError.SSID_NOT_FOUND -> {
                                    showSsidNotFound(titanError.message)
                                }
                                TitanBridgeSetupError.TitanSetupError.UNKNOWN_ERROR -> {
                                    showUnknownError()
                                }
                                else -> {
                                    showGenericError()
                                }
                            }
                        } else {
                            showGenericError()
                        }
                    } else if (t is HttpException && t.response()?.code() == 462) {
                        // Status codes 462 and 463 both lead to the override screen; other HTTP
                        // failures and non-HTTP errors get the generic screen. For errors from
                        // bridge creation, createBridgeAndUpdate's doOnError has already shown the
                        // same screen, so it is drawn again here.
                        logger.error("Error during bridge registration. Override Bridge Setup Error")
                        showBridgeOverrideError()
                    } else if (t is HttpException && t.response()?.code() == 463) {
                        logger.error("Error during bridge registration. Override Bridge Setup Error")
                        showBridgeOverrideError()
                    } else {
                        showGenericError()
                    }
                }
            )
    }

    /**
     * Puts the screen into the disconnecting state and returns the reset without subscribing to
     * it. showDisconnectScreen's flatMap subscribes and ignores the emitted Boolean, so only an
     * error stops the disconnect.
     */
    private fun resetWifiForDisconnect(): Single<Boolean> {
        binding.titanWifiSetupButtonPositive.visibility = View.GONE
        refreshDeviceResources()
        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent)
                .hero(deviceResources?.mainImageUrls?.productImage)
                .content(getString(R.string.disconnect_wifi_chip_from_network))
                .assign()
        binding.titanSetupProgressContainer.visibility = View.VISIBLE
        binding.titanSetupProgressText.text = getString(R.string.titan_disconnecting_info)
        return lock.resetWifi()
    }

    /**
     * Shown for HTTP 462 or 463 from bridge registration. It hides the header action bar, which
     * removes its back button, and shows the error header instead. Exit goes to finishOnClick,
     * which finishes without setting a result and without the cleanup that disconnects a created
     * bridge.
     */
    private fun showBridgeOverrideError(){
        binding.standaloneErrorText.visibility = View.GONE
        binding.titanWifiSetupButtonPositive.visibility = View.VISIBLE
        binding.standaloneErrorText.text = getString(R.string.bridge_override_setup_info)
        binding.titanWifiSetupContent.visibility = View.VISIBLE
        binding.venusSetupHeader.headerActionBarTitle.text = getString(R.string.setup_bridge_error_label)
        binding.backgroundImage.visibility = View.GONE
        binding.deviceImage.visibility = View.VISIBLE
        binding.titanWifiSetupHero.visibility = View.GONE
        binding.titanSetupFrame.visibility = View.GONE
        binding.titanWifiSetupButtonNeutral.visibility = View.GONE
        binding.wifiSetupInfoText.visibility = View.GONE
        binding.titanSetupProgressText.visibility = View.GONE
        binding.titanSetupProgressContainer.visibility = View.GONE
        binding.venusSetupHeader.headerActionBar.visibility= View.GONE

        binding.errorHeader.visibility = View.VISIBLE

        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent, binding.titanWifiSetupButtonPositive)
                .hero(R.drawable.ic_wifi_error)
                .content(getString(R.string.bridge_override_setup_info))
                .posButton(getString(R.string.exit))
                .assign()
        Glide.with(binding.deviceImage).asBitmap()
                .load(R.drawable.ic_wifi_error)
                .into(binding.deviceImage)
        binding.titanWifiSetupButtonPositive.setOnClickListener { view -> finishOnClick(this, view) }

    }

    /**
     * Entry point for onHeaderBackClick, so the header button follows the same back handling as
     * onPerformBackPress.
     */
    internal fun backPressed () {
        onPerformBackPress()
    }


    /**
     * Generic failure screen for permission, API and unmapped errors. Retry goes to retryOnClick,
     * which restarts beginSetup, and Learn more opens the Wi-Fi error help URL. As on the other
     * error screens, the hero is the cached product image.
     */
    private fun showGenericError() {
        binding.standaloneErrorText.visibility = View.GONE
        binding.titanWifiSetupContent.visibility = View.GONE
        binding.venusSetupHeader.headerActionBarTitle.text = getString(R.string.wifi_help_header)
        binding.backgroundImage.visibility = View.VISIBLE
        binding.deviceImage.visibility = View.GONE
        binding.titanWifiSetupHero.visibility = View.GONE
        binding.titanSetupFrame.visibility = View.GONE
        binding.titanWifiSetupButtonPositive.visibility = View.VISIBLE
        binding.titanWifiSetupButtonNeutral.visibility = View.VISIBLE
        binding.wifiSetupInfoText.visibility = View.GONE
        binding.titanSetupProgressText.visibility = View.GONE
        binding.titanSetupProgressContainer.visibility = View.GONE
        refreshDeviceResources()
        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent, binding.titanWifiSetupButtonPositive, binding.titanWifiSetupButtonNeutral)
            .hero(deviceResources?.mainImageUrls?.productImage)
            .content(getString(R.string.wifi_not_connected_msg))
            .posButton(getString(R.string.identifierfragment_retry))
            .neutralButton(getString(R.string.myapps_learn_more))
            .assign()
        binding.titanWifiSetupButtonPositive.setOnClickListener{ view -> retryOnClick(this, view) }
        binding.titanWifiSetupButtonNeutral.setOnClickListener{view -> openErrorHelp(this, view)}
    }

    /**
     * Returns the activity's view model. The first call builds it with lock, so it must come after
     * onCreate has assigned lock.
     */
    fun getSetupViewModel(): TitanWifiSetupViewModel {
        return viewModel
    }

    /**
     * Shows the permission dialog at once and returns a Completable driven by the dialog's signal.
     * If the signal ends without a value, defaultIfEmpty turns that into a denial. The dialog is
     * dismissed on the answer: a grant completes, and a denial fails with NO_PERMISSION.
     * beginSetup calls this after each begin click, so every retry shows the dialog again.
     */
    private fun checkLocationPermissions(): Completable {
        logger.debug("checking permissions...")

        val fragment = LocationPermissionPromptDialogFragment.newInstance(
                false,
                getString(R.string.titan_bridge_setup_title),
                getString(R.string.location_ble_wifi_permission_request_first, getString(R.string.all_setup_set_up), getString(R.string.titan_bridge), getString(R.string.titan_bridge)),
                getString(R.string.location_ble_wifi_permission_request_second, getString(R.string.all_setup_set_up), getString(R.string.titan_bridge)),
                R.drawable.ic_setup_connect,
                true)

        fragment.show(supportFragmentManager, "permission")

        return fragment.signal
                .defaultIfEmpty(false)
            .flatMapCompletable { granted ->
                fragment.dismiss()
                if (granted) {
                    Completable.complete()
                } else {
                    Completable.error(TitanBridgeSetupError("Location permission denied", TitanBridgeSetupError.TitanSetupError.NO_PERMISSION))
                }
            }
    }

    /**
     * Loading state shown while the module serial number is fetched; showWifiSetupContent reverses
     * it.
     */
    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
        binding.titanWifiSetupContent.visibility = View.GONE
        binding.backgroundImage.visibility = View.GONE
        binding.deviceImage.visibility = View.GONE
        binding.titanWifiSetupButtonPositive.visibility = View.GONE
        binding.wifiSetupInfoText.visibility = View.GONE
    }

    /**
     * Creates the device resource view model and runs the given command.
     */
    private fun initWifiSetup(command: String?) {
        // Must run before any refreshDeviceResources call, because deviceResourceViewModel is
        // lateinit and every screen below loads resources. The Hilt creation callback builds it
        // through DeviceResourceViewModelFactory.
        deviceResourceViewModel = viewModels<DeviceResourceViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                    factory.create()
                }
            }
        ).value
        // The flag is set here and not cleared in this class, so it lasts as long as the window.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        when (command) {
            SWITCH_NETWORK -> {
                switchNetwork()
            }

            CONNECT_COMMAND -> {
                beginSetup()
            }

            DISCONNECT_COMMAND -> {
                binding.disconnectWifiInformationContainer.visibility = View.VISIBLE
                // The extra notes appear only when they apply: text 4 when the lock's capabilities
                // support scheduled auto-unlock, and text 5 when the lock is Matter-commissioned
                // over Wi-Fi.
                if (lock.capabilities != null && lock.capabilities!!.supportsAutoUnlockScheduled) {
                    binding.disconnectWifiInformationText4.visibility = View.VISIBLE
                }
                else {
                    binding.disconnectWifiInformationText4.visibility = View.GONE
                }

                if (lock.isMatterCommissioned() && lock.isMatterOverWiFi())
                    binding.disconnectWifiInformationText5.visibility = View.VISIBLE
                else
                    binding.disconnectWifiInformationText5.visibility = View.GONE
                showDisconnectScreen()

            }

            else -> {
                // An unknown or missing command finishes at once; onCreate left the header title
                // unchanged for it.
                logger.debug("Error on command", "Command is not accepted")
                finish()
            }
        }
    }

    /**
     * Hides the progress bar shown by showProgress and adds, rather than replaces, the module
     * error fragment for this lock id in the setup frame.
     */
    private fun showModuleError() {
        binding.progressBar.visibility = View.GONE
        binding.titanSetupFrame.visibility = View.VISIBLE
        val fragment = TitanWifiModuleErrorFragment.getInstance(lock.id)
        supportFragmentManager.beginTransaction()
            .add(binding.titanSetupFrame.id, fragment)
            .commit()

    }

    /**
     * Reads every extra first, then resolves the lock, sets the header title by command, and
     * either waits for the module serial number or starts setup at once. The header back button is
     * wired last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTitanWifiSetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With 5 GHz support, the info text keeps its space in the layout but is not shown.
        if (AppFeaturesModel.isIntegratedWifiSupport5GHz()) {
            binding.wifiSetupInfoText.visibility = View.INVISIBLE
        } else {
            binding.wifiSetupInfoText.visibility = View.VISIBLE
        }
        // These keys must match the ones written by the createIntent overloads in the companion.
        universalDeviceId = intent.extras?.getString("luna:universalDeviceID")
        serialID = intent.extras?.getString("luna:SerialID")
        fromSetup = intent.extras?.getBoolean("FROM_SETUP")
        val command = intent.extras?.getString("com.brabefen.lock.extras_command_key")
        val lockID = intent.extras?.getString("com.brabefen.lock_extras_key")


        // lockFromDB may return null. In that case lock is never assigned, and the is400SeriesLock
        // read below needs it.
        val lockFromID = lockRepository.lockFromDB(lockID)
        lockFromID?.let{
            lock = lockFromID
        }

        // The module serial number is only used for 400 series locks.
        if(lock.is400SeriesLock && intent.extras?.getString("luna:moduleSerialNumber") != null){
            moduleSerialNumber = intent.extras?.getString("luna:moduleSerialNumber")
        }

        // A command outside these three leaves the title as it is; initWifiSetup later finishes
        // for it.
        when (command) {
            CONNECT_COMMAND -> {
                binding.venusSetupHeader.headerActionBarTitle.text =
                    getString(R.string.connect_to_wifi)
            }

            SWITCH_NETWORK -> {
                binding.venusSetupHeader.headerActionBarTitle.text =
                    getString(R.string.lock_settings_switch_wifi)
            }

            DISCONNECT_COMMAND -> {
                binding.venusSetupHeader.headerActionBarTitle.text =
                    getString(R.string.lock_settings_disconnect_wifi)
            }
        }

        // The observer is registered only on this path, and it is what continues setup once the
        // view model reports the module serial number.
        if (needsModuleSerial()) {
            showProgress();
            val activity = this
            viewModel.viewState.observe(this) { t ->
                onViewStateChanged(
                    activity,
                    command,
                    t
                )
            }
        } else {
            initWifiSetup(command)
        }
        val activity = this
        binding.venusSetupHeader.headerActionBarButton.setOnClickListener { view ->
            onHeaderBackClick(
                activity,
                view
            )

        }
    }

    /**
     * Disposing the running chain stops its pending callbacks, including a wait on the setup
     * button.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * A network switch exits at once. Every other flow asks first, because quitting may disconnect
     * a bridge created in this run.
     */
    override fun onPerformBackPress() {
        if (switchingNetwork) {
            finish()
            return
        }

        confirmExit()
    }

    /**
     * Reloads resources with the current ids. After the module serial number has been fetched,
     * serialID already holds it, and loadDeviceResources prefers moduleSerialNumber whenever it is
     * set.
     */
    private fun refreshDeviceResources() {
        loadDeviceResources(universalDeviceId, serialID)
    }

    /**
     * Draws the intro screen with the given text and button label over the dotted-circle hero.
     * Callers chain their work after the returned click Single, so nothing happens until the user
     * taps.
     */
    private fun showFirstScreen(contentId: Int, buttonId: Int): Single<Boolean> {
        binding.backgroundImage.visibility = View.VISIBLE
        binding.deviceImage.visibility = View.VISIBLE
        binding.titanWifiSetupContent.visibility = View.VISIBLE
        binding.standaloneErrorText.visibility= View.GONE
        refreshDeviceResources()
        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent, binding.titanWifiSetupButtonPositive)
                .hero(R.drawable.dotted_circle)
                .content(contentId)
                .posButton(buttonId)
                .assign()

        // Emits when the positive button is clicked.
        return Rx.clickRxSingle(binding.titanWifiSetupButtonPositive)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Disconnect flow: after the click, reset the lock's Wi-Fi, then disconnect the bridge on the
     * server and sync the house. Success clears bridgeCreated, returns RESULT_OK and finishes. Any
     * failure shows a toast and finishes without setting a result here.
     */
    private fun showDisconnectScreen() {
        binding.wifiSetupInfoText.visibility = View.GONE
        binding.titanWifiSetupButtonNeutral.visibility = View.GONE
        disposable?.dispose()
        disposable = showFirstScreen(R.string.titan_disconnect_wifi_first_screen_text, R.string.disconnect_wifi)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { resetWifiForDisconnect() }
                .flatMap {
                    disconnectBridge()
                            .doOnSuccess { bridgeCreated.set(false) }
                            .doOnError { e -> logger.error("Unable to disconnect bridge", e) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            disposable?.dispose()
                            setResult(RESULT_OK)
                            finish()
                        },
                        {
                            disposable?.dispose()
                            // close activity here but add a quick toast for feedback
                            Toast.makeText(this@TitanWiFiSetupActivity, "Unable to disconnect", Toast.LENGTH_LONG).show()
                            finish()
                        }
                )
    }


    /**
     * Disconnects the lock's bridge and then syncs the house.
     */
    private fun disconnectBridge() : Single<Boolean> {
        // Fails with IllegalStateException when the lock has no bridge or no bridge id;
        // showDisconnectScreen then shows its toast, and cleanUpBridgeAndExit still exits.
        // Otherwise, the emitted Boolean comes from the house sync that follows the server
        // disconnect.
        return if (lock.bridge != null && lock.bridge.id != null) {
            BrabeFenAPIClient.disconnectBridge(lock.bridge.id).flatMap { DatabaseSyncProxy.performHouseSync(this, lock.houseID) }
        } else {
            Single.error(IllegalStateException("Bridge or Lock is null"))
        }
    }

    /**
     * Shows the incorrect password error.
     */
    private fun showWrongPassword(ssid: String?){
        // The message of the TitanBridgeSetupError arrives as ssid and fills the format argument
        // of the error text.
        binding.venusSetupHeader.headerActionBarTitle.text =
            getString(R.string.wifi_incorrect_password_header)
        refreshDeviceResources()
        showErrorWithHero(getString(R.string.wifi_setup_failed_incorrect_password, ssid),
                deviceResources?.mainImageUrls?.productImage)
    }

    /**
     * Shows the network not found error.
     */
    private fun showSsidNotFound(ssid: String?){
        // Same layout as the wrong-password screen, with the not-found header and text.
        binding.venusSetupHeader.headerActionBarTitle.text =
            getString(R.string.wifi_ssid_not_found_header)
        refreshDeviceResources()
        showErrorWithHero(getString(R.string.wifi_setup_failed_ssid_not_found, ssid),
                deviceResources?.mainImageUrls?.productImage)
    }

    /**
     * No network name is inserted for this code.
     */
    private fun showUnknownError(){
        binding.venusSetupHeader.headerActionBarTitle.text =
            getString(R.string.wifi_unknown_error_header)
        refreshDeviceResources()
        showErrorWithHero(getString(R.string.wifi_setup_failed_unknown_error),
                deviceResources?.mainImageUrls?.productImage)
    }

    /**
     * Shows an error with a hero image.
     * The positive button restarts the setup.
     * The neutral button opens the help page.
     */
    private fun showErrorWithHero(content: String?, heroImageUrl: String?) {
        binding.titanSetupFrame.visibility = View.GONE
        binding.titanWifiSetupButtonPositive.visibility = View.VISIBLE
        binding.titanWifiSetupButtonNeutral.visibility = View.VISIBLE
        binding.wifiSetupInfoText.visibility = View.GONE
        binding.titanSetupProgressText.visibility = View.GONE
        binding.titanSetupProgressContainer.visibility = View.GONE
        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent, binding.titanWifiSetupButtonPositive, binding.titanWifiSetupButtonNeutral)
                .hero(heroImageUrl)
                .content(content)
                .posButton(getString(R.string.identifierfragment_retry))
                .neutralButton(getString(R.string.myapps_learn_more))
                .assign()
        // Retry calls beginSetup directly, which hides the neutral button itself.
        binding.titanWifiSetupButtonPositive.setOnClickListener{view -> onRetryClick(this, view)}
        binding.titanWifiSetupButtonNeutral.setOnClickListener{view -> openErrorHelpPage(this, view)}
    }

    /**
     * Set once the server has created a bridge; quitting then disconnects it again.
     */
    private val bridgeCreated = AtomicBoolean(false)

    /**
     * Sends the module serial number for a 400-series lock and the lock's own serial otherwise,
     * together with the lock id and a fixed type string. Network calls run on io and the id check
     * runs on main. An empty or null id fails with API_ERROR. bridgeCreated is set as soon as a
     * non-empty id comes back, before the bridge info is fetched, so a later failure in this chain
     * still leaves the bridge marked for disconnect on quit.
     */
    private fun createBridgeAndUpdate(): Completable {
        val serialNumber: String? = if (lock.is400SeriesLock) moduleSerialNumber else lock.serial

        return BrabeFenAPIClient.createBridge(serialNumber, lock.id, "august-lock")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                logger.debug("Created bridge")
                if (!TextUtils.isEmpty(response.bridgeID)) {
                    bridgeCreated.set(true)
                    Single.just(response.bridgeID)
                } else {
                    Single.error(TitanBridgeSetupError("Bridge Id not found", TitanBridgeSetupError.TitanSetupError.API_ERROR))
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { bridgeId -> BrabeFenAPIClient.getBridgeInfo(bridgeId) }
            .flatMapCompletable { bridge ->
                val result = bridgeRepository.updateRx(lock, bridge).blockingGet()
                // The blocking update runs on the io scheduler chosen above. A failed local update
                // is only logged, and the chain completes either way.
                if (result is AuResult.Success<*>) {
                    logger.info("update bridge success")
                } else if (result is AuResult.Failure) {
                    logger.error("update bridge fail ${result.error}")
                }
                Completable.complete()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Shows the matching screen while the error keeps propagating, so beginSetup's
                // error handler runs after this and picks a screen again.
                if(it is HttpException && it.response()?.code() == 462) {
                    logger.error("Error during bridge registration. Override Bridge Setup Error")
                    showBridgeOverrideError()
                } else if(it is HttpException && it.response()?.code() == 463) {
                    logger.error("Error during bridge registration. Override Bridge Setup Error")
                    showBridgeOverrideError()
                } else {
                    showGenericError()
                }
            }
    }

    /**
     * Shows a progress dialog and disconnects a bridge created during this setup before exiting.
     */
    private fun cleanUpBridgeAndExit() {
        // The dialog is indeterminate and cannot be cancelled, so back does not close it while the
        // disconnect is running.
        dialog = MaterialDialog.Builder(this)
            .progress(true, 100)
            .content(R.string.all_setup_cleaning_up)
            .cancelable(false)
            .show()
        // Only a bridge created in this run is disconnected. The running setup chain is disposed
        // first, and the exit follows whether the disconnect succeeds or fails.
        if (bridgeCreated.get()) {
            disposable?.dispose()
            disposable = disconnectBridge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ -> cleanUpAndExit() }, { _ -> cleanUpAndExit() })
        } else {
            cleanUpAndExit()
        }
    }

    /**
     * Every exit through here reports RESULT_DISMISSED, including a permission denial via
     * finishWithCancel. dialog is null when no cleanup dialog was shown, and the safe call then
     * skips the dismiss.
     */
    private fun cleanUpAndExit(){
        setResult(RESULT_DISMISSED)
        dialog?.dismiss()
        finish()
    }
    internal fun finishWithCancel() = cleanUpAndExit()

    /**
     * Requires an existing bridge; without one the activity just finishes. The flag is set before
     * that check, and beginSetup then runs the same connect flow.
     */
    private fun switchNetwork() {
        switchingNetwork = true

        if (lock.bridge == null) {
            logger.debug("Error:- Switching network for unregistered bridge")
            finish()
            return
        }

        beginSetup()
    }

    /**
     * Counterpart of showProgress, called from onResourceResultWithLoading once the module-serial
     * lookup succeeds.
     */
    private fun showWifiSetupContent(){
        binding.progressBar.visibility = View.GONE
        binding.titanWifiSetupContent.visibility = View.VISIBLE
        binding.backgroundImage.visibility = View.VISIBLE
        binding.deviceImage.visibility = View.VISIBLE
        binding.titanWifiSetupButtonPositive.visibility = View.VISIBLE
        binding.wifiSetupInfoText.visibility = View.VISIBLE
    }

    /**
     * Runs on the main thread when the provisioning fragment's signal completes. It hides the
     * frame and points the success screen's button at onPositiveClick.
     */
    private fun onSetupFinished() {
        setupComplete = true
        binding.titanSetupFrame.visibility = View.GONE
        refreshDeviceResources()
        ViewAssignmentHelper(binding.titanWifiSetupHero, binding.titanWifiSetupContent, binding.titanWifiSetupButtonPositive)
                .hero(deviceResources?.mainImageUrls?.productImage)
                .content(R.string.now_you_can_use_remote_ops)
                .posButton(R.string.device_setup_try_it_out)
                .assign()
        binding.titanWifiSetupButtonPositive.setOnClickListener { view -> onPositiveClick(view) }
    }

    /**
     * @return a Completable that completes when the provisioning fragment signals completion.
     */
    private fun showProvisionFragment(frag: AbstractWifiProvisionFragment): Completable {
        logger.debug("displaying WifiSetupFragment")
        return frag.signal()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    onSetupFinished()
                }
    }


    companion object {
        @JvmField val logger = LoggerFactory.getLogger(TitanWiFiSetupActivity::class.java)

        /**
         * Command values compared against the command extra in onCreate and initWifiSetup.
         */
        const val SWITCH_NETWORK = "SWITCH_NETWORK"
        const val CONNECT_COMMAND = "CONNECT_COMMAND"
        const val DISCONNECT_COMMAND = "DISCONNECT_COMMAND"
        const val SETUP_COMPLETED_WITH_SUCESS = "WifiSetupCompletedWithSuccess"
        const val SETUP_COMPLETED_WITH_ERROR = "WifiSetupCompletedWithError"

        /**
         * Result codes this activity sets on exit, alongside RESULT_OK.
         */
        const val RESULT_TRY_AGAIN = 3004
        const val RESULT_DISMISSED = 3005
        const val SECOND_INDEX = 1


        /**
         * Adds the universal device id and serial for the resource lookup; either may be null, in
         * which case onCreate reads null.
         */
        @JvmStatic fun createIntent(
                activity: Activity,
                lockId: String,
                fromSetup: Boolean,
                universalDeviceId: String?,
                command: String,
                serialID: String?
        ): Intent = createIntent(activity, lockId, fromSetup, command).apply {
            putExtra("luna:universalDeviceID", universalDeviceId)
            putExtra("luna:SerialID", serialID)
        }

        /**
         * Same as above, plus the module serial number, which onCreate keeps only for a 400-series
         * lock.
         */
        @JvmStatic fun createIntent(
                activity: Activity,
                lockId: String,
                fromSetup: Boolean,
                universalDeviceId: String?,
                command: String,
                serialID: String?,
                moduleSerialNumber: String?
        ): Intent = createIntent(activity, lockId, fromSetup, command).apply {
            putExtra("luna:universalDeviceID", universalDeviceId)
            putExtra("luna:SerialID", serialID)
            putExtra("luna:moduleSerialNumber", moduleSerialNumber)
        }

        /**
         * Base overload. The lock id, FROM_SETUP and command keys must match the ones onCreate
         * reads. FROM_SETUP is always put here, so onPositiveClick's non-null assertion holds for
         * intents built this way.
         */
        @JvmStatic fun createIntent(
                activity: Activity,
                lockId: String,
                fromSetup: Boolean,
                command: String
        ): Intent = Intent(activity, TitanWiFiSetupActivity::class.java).apply {
            putExtra("com.brabefen.lock_extras_key", lockId)
            putExtra("FROM_SETUP", fromSetup)
            putExtra("com.brabefen.lock.extras_command_key", command)
        }

        /**
         * Handles the header back button.
         * @param activity the TitanWifiSetupActivity
         * @param view the header back button
         */
        @JvmStatic private fun onHeaderBackClick(
                activity: TitanWiFiSetupActivity,
                view: View
        ) = activity.backPressed()

        /**
         * Quitting from the exit dialog always goes through cleanUpBridgeAndExit.
         */
        @JvmStatic private fun onExitConfirmed(
                activity: TitanWiFiSetupActivity,
                dialog: MaterialDialog,
                which: DialogAction
        ) = activity.cleanUpBridgeAndExit()

        /**
         * Open the Smart Lock Wifi error help page.
         * @param activity the TitanWifiSetupActivity
         * @param view the neutral button
         */
        @JvmStatic private fun openErrorHelp(
                activity: TitanWiFiSetupActivity,
                view: View
        ) = activity.startActivity(activity.brandedUrlCreator.getBrandedIntent(Urls.SMART_LOCK_WIFI_ERROR))

        /**
         * Restart the Titan setup from the error screen
         * @param activity the TitanWifiSetupActivity
         * @param view the positive button
         */
        @JvmStatic private fun retryOnClick(
                activity: TitanWiFiSetupActivity,
                view: View
        ){
            activity.beginSetup()
            activity.binding.titanWifiSetupButtonNeutral.visibility = View.GONE
        }

        /**
         * Restart the Titan setup from the error screen
         * @param activity the TitanWifiSetupActivity
         * @param view the positive button
         */
        @JvmStatic private fun onRetryClick(
                activity: TitanWiFiSetupActivity,
                view: View
        ) {
            activity.beginSetup()
        }

        /**
         * Open the Smart Lock Wifi error help page.
         * @param activity the TitanWifiSetupActivity
         * @param view the neutral button
         */
        @JvmStatic private fun openErrorHelpPage(
                activity: TitanWiFiSetupActivity,
                view: View
        ) {
            activity.startActivity(activity.brandedUrlCreator.getBrandedIntent(Urls.SMART_LOCK_WIFI_ERROR))
        }

        /**
         * Close the activity
         * @param activity the TitanWifiSetupActivity
         * @param view the positive button
         */
        @JvmStatic private fun finishOnClick(
                activity: TitanWiFiSetupActivity,
                view: View
        ) = activity.finish()
    }
}
