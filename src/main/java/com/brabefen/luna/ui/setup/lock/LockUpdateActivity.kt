package com.brabefen.luna.ui.setup.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.databinding.ActivitySetupFlowOtaBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class LockUpdateActivity : Hilt_LockUpdateActivity() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(javaClass)

        /**
         * Custom result codes. They stay clear of RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_INCOMPATIBLE_PHONE          = 5001
        const val RESULT_UPDATE_LATER                = 5002
        const val RESULT_RESTART                     = 5003
        const val RESULT_REGISTRATION_INSTRUCTIONS   = 5004

        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            val intent = Intent(context, LockUpdateActivity::class.java)
            // This key must match the one checked and read in onCreate.
            intent.putExtra("com.brabefen.lock_extras_key", lockId)
            return intent
        }
    }

    private var lock: Lock? = null
    private var capabilities: LockCapabilities? = null
    /**
     * The factory reads lock!!, so the view model must not be touched before onCreate assigns
     * lock. Its first use is startTheOTAProcess, after that assignment.
     */
    private val viewModel: LockUpdateViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockUpdateViewModelFactory> { factory ->
                factory.create(lock!!)
            }
        }
    )
    @Inject lateinit var lockCapabilitiesRepository: LockCapabilitiesRepository
    @Inject lateinit var lockRepository: LockRepository
    private lateinit var binding: ActivitySetupFlowOtaBinding


    private var dialog: MaterialDialog? = null

    private fun handleHeaderImageResult(result: AuResult<DeviceResourcesResponse>) {
        when (result) {
            is AuResult.Success -> {
                loadHeaderImage(result.value.mainImageUrls?.productImage ?: "")
            }
            is AuResult.Failure -> {
                // On failure the header falls back to the dotted_circle drawable instead of
                // staying empty.
                LOG.error("Failed to load header image Using Default image instead $result")
                loadHeaderDrawable(R.drawable.dotted_circle)
            }
        }
    }

    private fun handleProgressValue(progress: Int) {
        showProgress(progress)
    }

    private fun handleResultClick(action: LockUpdateResultClickAction) {
        when (action) {
            is LockUpdateResultClickAction.UpdateSuccessContinueClick -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is LockUpdateResultClickAction.UpdateFailedUpdateLaterClick -> {
                setResult(RESULT_UPDATE_LATER)
                finish()
            }
            is LockUpdateResultClickAction.UpdateFailedModuleRegistrationInstructionsClick,
            is LockUpdateResultClickAction.UpdateCustomerCareRegistrationInstructionClick -> {
                setResult(RESULT_REGISTRATION_INSTRUCTIONS)
                finish()
            }
            is LockUpdateResultClickAction.UpdateFailedModuleRegistrationTryAgainClick,
            is LockUpdateResultClickAction.UpdateFailedTryAgainClick,
            is LockUpdateResultClickAction.UpdateContactCustomerCareTryAgainClick -> {
                // Pops the result fragment that showResultFragment put on the back stack. It is
                // guarded so a retry with nothing shown does not pop.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
                // Failure states hide the header views, so they are restored before the checking
                // state is shown again.
                showHeaderViews()
                showCheckingState()
                viewModel.startAgainAfterItFailed()
            }
            // Unknown actions are ignored and leave the screen as it is.
            LockUpdateResultClickAction.UpdateUnknownAction -> {
            }
        }
    }

    private fun hideProgressViews() {
        binding.otaProgress.visibility = View.GONE
        binding.setupFlowOtaProgress.visibility = View.GONE
        binding.setupFlowProgressPercent.visibility = View.GONE
    }

    private fun handleFirmwareStateChange(state: LockUpdateViewModel.Companion.FirmwareUpdateState) {
        handleState(state)
    }

    private fun handleBackClick(view: View) {
        backButtonClicked()
    }

    private fun onDialogPositiveClick(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }

    /**
     * Called when the firmware update state indicates that a mandatory update is not
     * needed
     */
    fun onUpdateNotRequired() {

        // We update the Prefs indicating that this device no longer needs to be updated.
        Prefs.setFirmwareUpdateMandatory(lock?.id, false);

        // Same result as a successful update, after the mandatory-update flag for this lock is
        // cleared.
        this.setResult(Activity.RESULT_OK)

        this.finish()
    }

    /**
     * Dismiss the MaterialDialog instance
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Observe change of Serial Number
     */
    fun observeSerialNumber() {
        viewModel.serialNumberForHeaderImage.observe(this) {
            handleHeaderImageResult(it)
        }
    }

    /**
     * Load the header image into the background using Glide
     *
     * @param serialID The URL of the product image
     */
    fun loadHeaderImage(serialID: String) {
        Glide.with(this)
            .asBitmap()
            .load(serialID)
            .into(binding.setupFlowOtaHeaderBackground)
    }

    /**
     * Load the header image into the background using Glide
     *
     * @param headerDrawable The image to be loaded
     */
    fun loadHeaderDrawable(headerDrawable: Int?) {
        Glide.with(this)
            .asDrawable()
            .load(headerDrawable)
            .into(binding.setupFlowOtaHeaderBackground)
    }

    /**
     * Set the title and body text of the new Setup Flow
     *
     * @param title The title text to be set
     * @param body The body text to be set
     */
    fun setTitleAndBody(title: String, body: String) {
        binding.setupFlowOtaBody.text = body
        binding.setupFlowOtaHeaderTitle.text = title
    }

    /**
     * Observe Progress from the LockUpdateViewModel
     *
     */
    fun observeProgress() {
        viewModel.currentProgress.observe(this) {
            handleProgressValue(it)
        }
    }

    /**
     * Observe when the user clicks on the 'continue', 'try again', or 'ok' buttons on the
     * result fragments.
     */
    fun observeResultClicks() {
        viewModel.lockUpdateResultClickAction.observe(this) { action ->
            handleResultClick(action)
        }
    }

    /**
     * Hide the 'continue and finish','try again', and 'update later' buttons
     */
    fun hideResultButtons() {
        // We hide any buttons we do not need to use.
        binding.continueAndFinishSuccess.visibility = View.GONE
        binding.tryagainButton.visibility = View.GONE
        binding.updateLater.visibility = View.GONE
    }

    /**
     * Observer the FW State and pass the state to the handleState function
     */
    fun observeFirmwareState() {
        viewModel.currentFWUpdateState.observe(this) {
            handleFirmwareStateChange(it)
        }
    }

    /**
     * Show the popup
     */
    fun backButtonClicked() {
        onPerformBackPress()
    }

    /**
     * Show the result fragment for updates (success, fail, and registration failure)
     *
     * @param fragment The result fragment (success, fail, and registration failure)
     */
    fun showResultFragment(fragment: LockUpdateFirmwareResult) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // Each result fragment goes on the back stack under its class name, which is what the
        // retry path pops.
        transaction.addToBackStack(fragment::class.java.simpleName)
        transaction.commit()
    }

    /**
     * Display all the Header View Elements if they were previously hidden.
     */
    fun showHeaderViews() {
        binding.setupFlowOtaHeaderTitle.visibility = View.VISIBLE
        binding.includeHeader.headerActionBar.visibility = View.VISIBLE
        binding.setupFlowOtaHeaderBackground.visibility = View.VISIBLE
    }

    /**
     * Show the progress bar and progress percentage
     *
     * @param progress An Integer of the current progress used
     */
    fun showProgress(progress: Int) {
        binding.otaProgress.visibility = View.VISIBLE

        binding.setupFlowOtaProgress.visibility = View.VISIBLE
        binding.setupFlowProgressPercent.visibility = View.VISIBLE
        binding.setupFlowOtaProgress.progress = progress

        // The integer is passed straight into progress_x, so a value of 42 is formatted into that
        // string as 42.
        binding.setupFlowProgressPercent.text = getString(R.string.progress_x, progress)
    }

    /**
     * Use the current firmware update state to display the correct states
     *
     * @param currentState The current state of the firmware
     */
    fun handleState(currentState: LockUpdateViewModel.Companion.FirmwareUpdateState) {
        when (currentState) {
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_CHECKING_FOR_UPDATE -> { showCheckingState() }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_NOT_REQUIRED -> { onUpdateNotRequired() }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATING_FW -> { showUpdatingState() }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_FINISHED_WITH_SUCCESS -> { showUpdateSuccessState() }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_FINISHED_WITH_ERROR,
                LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR,
                LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_OTA_FAILED_WITH_ERROR -> { showUpdateFailedState() }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_OTA_FAILED_MODULE_NOT_REGISTERED -> { showModuleNotRegisteredState() }
            else -> {}
        }
    }

    /**
     * Display the views to show the checking for updates state
     */
    fun showCheckingState() {
        hideResultButtons()
        hideProgressViews()

        // The order matters: everything is hidden first, then only otaProgress is shown again. The
        // bar and percent stay hidden while checking.
        binding.otaProgress.visibility = View.VISIBLE

        val title = getString(R.string.setup_flow_ota_body_check_firmware_header)
        val body = getString(R.string.setup_flow_ota_body_check_firmware)
        setTitleAndBody(title, body)
    }

    /**
     * Display views and a fragment to show the Updating state has failed because the module
     * is not registered
     */
    fun showModuleNotRegisteredState() {
        hideProgressViews()
        hideResultButtons()
        binding.setupFlowOtaHeaderTitle.visibility = View.GONE
        binding.includeHeader.headerActionBar.visibility = View.GONE
        binding.setupFlowOtaHeaderBackground.visibility = View.GONE
        showResultFragment(LockUpdateFirmwareResult.createInstance(this, LockUpdateResultType.LockUpModuleRegistrationFailed))
    }

    /**
     * Display views and a fragment to show the Updating state has failed
     */
    fun showUpdateFailedState() {
        hideProgressViews()
        hideResultButtons()

        binding.setupFlowOtaHeaderTitle.visibility = View.GONE
        binding.includeHeader.headerActionBar.visibility = View.GONE
        binding.setupFlowOtaHeaderBackground.visibility = View.GONE

        showResultFragment(LockUpdateFirmwareResult.createInstance(this, LockUpdateResultType.LockUpdateResultFailed))
    }

    /**
     * Display views and a fragment to show the Updating state is successful
     */
    fun showUpdateSuccessState() {
        hideProgressViews()
        hideResultButtons()

        binding.setupFlowOtaHeaderTitle.visibility = View.GONE
        binding.includeHeader.headerActionBar.visibility = View.GONE

        // Unlike the failure states, success keeps the header background visible.
        showResultFragment(LockUpdateFirmwareResult.createInstance(this, LockUpdateResultType.LockUpdateResultSuccess))
    }

    /**
     * Display views and start to observe progress to show the Updating state has started
     */
    fun showUpdatingState() {
        hideResultButtons()

        binding.setupFlowOtaProgress.visibility = View.VISIBLE
        binding.setupFlowProgressPercent.visibility = View.VISIBLE

        // Without stored capabilities, the generic device text is shown.
        val bodyText =
        if (capabilities?.hasIntegratedWiFi == true) {
            getString(R.string.setup_flow_ota_body_wifi_device_text)
        } else {
            getString(R.string.setup_flow_ota_body_device_text)
        }
        val titleText = getString(R.string.FIRMWARE_UPDATING)

        setTitleAndBody(titleText, bodyText)

        // Progress is observed only once updating starts, so the bar is not driven while still
        // checking.
        observeProgress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetupFlowOtaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the lock id the activity finishes and returns before viewModel is touched, so
        // the factory never runs with a null lock.
        if (intent.hasExtra("com.brabefen.lock_extras_key")) {
            val lockId = intent.getStringExtra("com.brabefen.lock_extras_key")
            lock = lockRepository.lockFromDB(lockId)
            // The cast to a nullable type lets a missing entry through as null, but a stored value
            // of another type throws here.
            capabilities = lockCapabilitiesRepository.local.getDeviceCapabilities(lockId) as LockCapabilities?

            LOG.debug("Mandatory update for lock: {}", BrabeFenUtils.idLogHash(lockId))
        } else {
            LOG.warn("Cannot perform a mandatory update for a lock without a lock id.")
            finish()
            return
        }

        viewModel.startTheOTAProcess()

        binding.includeHeader.headerActionBarButton.setImageResource(R.drawable.ic_arrow_back_white)
        binding.includeHeader.headerActionBarTitle.setText(R.string.FIRMWARE_UPDATE_HEADER)

        observeSerialNumber()
        // The firmware state drives every screen change, including finishing the activity when no
        // update is needed.
        observeFirmwareState()
        observeResultClicks()

        // Keep the screen on while performing the update in the activity.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.includeHeader.headerActionBarButton.setOnClickListener { view ->
            handleBackClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the keep-screen-on flag added in onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dismissDialog()
    }

    /**
     * Back never finishes the activity here. It only shows the announcement dialog.
     */
    override fun onPerformBackPress() {

        var timing = ""

        lock?.type
        // This local shadows the capabilities field. The timing text comes from the lock's own
        // capabilities, not the ones loaded in onCreate.
        val capabilities = lock?.capabilities
        // Only locks that can pair multiple BLE connections get the timing text. Other locks pass
        // an empty string as the format argument.
        if (capabilities?.canPairMultipleBleConnections() ?: false) {
            timing = getString(R.string.ota_timing)
        }

        // Any dialog already open is closed first, so repeated back presses leave one dialog
        // showing.
        dismissDialog()

        dialog = MaterialDialog.Builder(this)
            .title(R.string.FIRMWARE_UPDATE_announce_title)
            .content(R.string.FIRMWARE_UPDATE_announce_description, timing)
            .positiveText(R.string.all_ok)
            .onPositive { dialog, action ->
                onDialogPositiveClick(dialog, action)
            }
            .show()
    }
}
