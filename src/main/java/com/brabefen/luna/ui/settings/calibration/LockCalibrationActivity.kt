/*
 * Runs a lock calibration session on screen. onCreate loads the lock and its capabilities from the
 * repository and finishes early if the extra, the lock or the capabilities are missing.
 * startCalibration then builds a calibrator and a prompter and observes the calibration resources
 * from the view model. When the resources arrive, a lifecycle coroutine takes steps off the
 * calibrator's list one at a time through a step performer, then returns RESULT_OK with the lock
 * id. Error dialogs suspend that loop: retrying refills the calibrator's step list so the loop
 * starts over, and quitting finishes with a cancelled or mag-fail result.
 */
package com.brabefen.luna.ui.settings.calibration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.DoorSenseCalibrationMetrics
import com.brabefen.luna.analytics.setupMetrics.LockCalibrationMetrics
import com.brabefen.luna.databinding.ActivityCalibrationBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStepFactory
import com.brabefen.luna.model.calibration.calibrationstep.CalibrationStepPerformer
import com.brabefen.luna.model.calibration.calibrationstep.MultiTurnCalibrationStepPerformer
import com.brabefen.luna.model.calibration.calibrators.Calibrator
import com.brabefen.luna.model.calibration.calibrators.CalibratorFactory
import com.brabefen.luna.model.calibration.calibrators.MultiTurnCalibrator
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.utils.AuResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.brabefen.luna.framework.BaseActivity

@AndroidEntryPoint
class LockCalibrationActivity : Hilt_LockCalibrationActivity() {

    /**
     * The view model comes from its Hilt factory through a creation callback; factory.create()
     * takes no arguments, so the view model gets the lock id per call rather than at construction.
     */
    private val viewModel: LockCalibrationViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockCalibrationViewModelFactory> { factory -> factory.create() }
        }
    )

    /**
     * Built lazily and reused, so repeated resource failures never stack dialogs; any dismissal,
     * not only Quit, cancels the result and ends the activity.
     */
    private val somethingWentWrongDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .title(R.string.all_something_went_wrong)
            .content(R.string.calibration_error_title)
            .positiveText(R.string.quit)
            .onPositive { materialDialog, _ -> materialDialog.dismiss() }
            .dismissListener {
                this.setResult(Activity.RESULT_CANCELED)
                this.finish()
            }
            .build()
    }

    /**
     * Both are assigned in onCreate before startCalibration; if onCreate returns early they stay
     * uninitialised and no calibration code runs.
     */
    private lateinit var lock: Lock
    private lateinit var lockCapabilities: LockCapabilities

    /**
     * Starts at 0 and is overwritten in onCreate with the intent extra, or 212 when the extra is
     * absent.
     */
    @OnboardingType
    internal var onboardingType: Int = 0

    @Inject
    lateinit var lockRepository: LockRepository

    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var actionbarTitle: TextView
    lateinit var backButton: ImageView
    lateinit var contentTextView: TextView
    lateinit var heroImageView: ImageView
    lateinit var neutralButton: TextView
    lateinit var positiveButton: TextView
    lateinit var fragmentFrame: FrameLayout
    lateinit var progressBar: ProgressBar

    /**
     * Chosen in performCalibrationSteps, so it stays null until resources load; until then
     * reportCalibrationStatus skips the door-sense metric.
     */
    private var stepPerformer: CalibrationStepPerformer? = null
    private var stepPrompter: CalibrationStepPrompter? = null
    private var calibrator: Calibrator? = null

    /**
     * Created on first use by showFinishingCalibration and dismissed and cleared in onDestroy so a
     * showing dialog does not outlive the activity.
     */
    var finishingCalibrationDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake while the user follows the physical calibration steps.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val binding = ActivityCalibrationBinding.inflate(layoutInflater)
        coordinatorLayout = binding.coordinatorLayoutA
        actionbarTitle = binding.headerActionBar.headerActionBarTitle
        backButton = binding.headerActionBar.headerActionBarButton
        contentTextView = binding.calibrateBody
        heroImageView = binding.calibrateHero
        neutralButton = binding.calibrateButtonNeutral
        positiveButton = binding.calibrateButtonPositive
        fragmentFrame = binding.calibrateFragmentFrame
        progressBar = binding.calibrateProgressBar
        // The header back button opens the same exit confirmation as the system back action.
        backButton.setOnClickListener { onPerformBackPress() }
        setContentView(binding.root)
        actionbarTitle.setText(R.string.lock_calibaration_calibrate_lock)

        if (!intent.hasExtra("com.brabefen.lock_extras_key")) {
            log.warn("Cannot calibrate a lock without a lock id.")
            finish()
            return
        }

        // A lock id with no matching database record ends the activity before lock is assigned.
        lockRepository.lockFromDB(intent.getStringExtra("com.brabefen.lock_extras_key"))?.let { lock = it } ?: run {
            log.error("We don't know about lock Finishing!")
            finish()
            return
        }

        lock.capabilities?.let { lockCapabilities = it } ?: run {
            log.error("We don't know about lock's capabilities  Finishing!")
            finish()
            return
        }

        log.debug("Calibrating lock")

        // Only stored here; nothing else in this class reads it.
        onboardingType = intent.getIntExtra("onboardingType", 212)

        startCalibration()
    }

    override fun onDestroy() {
        finishingCalibrationDialog?.dismiss()
        finishingCalibrationDialog = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onCreate has already run startCalibration, so the calibrator exists on the first onStart
        // unless onCreate finished early; the safe call covers that case.
        calibrator?.persistentLockConnection?.startNopPingJob()
    }

    override fun onStop() {
        // Shuts the calibrator's persistent connection whenever the activity leaves the
        // foreground; onStart starts the ping job again on return.
        calibrator?.persistentLockConnection?.shutdown()
        super.onStop()
    }

    /**
     * Continue only closes the dialog and calibration goes on; Exit runs exitToHouse.
     */
    override fun onPerformBackPress() {
        MaterialDialog.Builder(this)
            .title(R.string.exit_calibration)
            .content(R.string.exit_calibration_message)
            .positiveText(R.string.all_continue)
            .negativeText(R.string.exit)
            .onNegative(::exitToHouse)
            .show()
    }

    fun observeCalibrationResources(lockID: String) {
        // The observation is bound to this activity's lifecycle, and each emitted result goes to
        // handleResourcesResult.
        viewModel.getLockCalibrationResources(lockID).observe(this, this::handleResourcesResult)
    }

    private fun handleResourcesResult(result: AuResult<CalibrationTypeResourcesModel>) {
        when (result) {
            is AuResult.Success -> lifecycleScope.launch {
                performCalibrationSteps(result.value)
                setResult(Activity.RESULT_OK, Intent().putExtra("com.brabefen.lock_extras_key", lock.id))
                finish()
            }
            is AuResult.Failure -> {
                // A failed fetch counts as a failed calibration for metrics before the quit dialog
                // is shown.
                log.error("Error Fetching Lock Calibration Resource  " + result.error.localizedMessage)
                reportCalibrationStatus(false)
                if (!somethingWentWrongDialog.isShowing) {
                    somethingWentWrongDialog.show()
                }
            }
        }
    }

    /**
     * Does nothing while calibrator is null. A MultiTurnCalibrator gets its own performer type,
     * and any other calibrator gets the base performer. Both receive this activity so they can
     * call its dialog and fragment methods.
     */
    suspend fun performCalibrationSteps(calibrationTypeResourcesModel: CalibrationTypeResourcesModel) {
        calibrator?.let { cal ->

            stepPerformer = when (cal) {
                is MultiTurnCalibrator -> MultiTurnCalibrationStepPerformer(cal, this, calibrationTypeResourcesModel)
                else -> CalibrationStepPerformer(cal, this, calibrationTypeResourcesModel)
            }

            // cal.steps is read again on every pass, so changes made during a step take effect at
            // once. If step 3 of 5 fails and the user retries, the error dialog assigns a fresh
            // full list and the loop goes back to the first step. removeDoorsenseSteps shortens
            // the steps that remain.
            while (!cal.steps.isEmpty()) {
                val step = cal.steps.removeAt(0)
                stepPerformer?.performCalibrationStep(step)
            }
        }
    }

    fun startCalibration() {
        heroImageView.visibility = View.VISIBLE
        // The calibrator must exist before the resources observation starts, because the success
        // handler reads it.
        calibrator = CalibratorFactory.getCalibrationForLockCapability(lock, lockCapabilities)

        stepPrompter = CalibrationStepPrompter(
            heroImageView = heroImageView,
            contentTextView = contentTextView,
            positiveButton = positiveButton,
            neutralButton = neutralButton,
            progressBar = progressBar
        )

        observeCalibrationResources(lock.id)
    }

    /**
     * The caller supplies the continuation and stays suspended until the user picks a button;
     * cancelable(false) means it cannot be dismissed without resuming.
     */
    fun showDisableDoorSenseDialog(cont: Continuation<DialogAction>) {
        MaterialDialog.Builder(this)
            .title(R.string.calibration_disable_doorsense_title)
            .content(R.string.calibration_disable_doorsense_message)
            .positiveText(R.string.all_continue)
            .negativeText(R.string.all_cancel)
            .cancelable(false)
            .onPositive { materialDialog, dialogAction ->
                GlobalScope.launch {
                    // The magnetometer reset runs in GlobalScope, so it is not cancelled with the
                    // activity and is not awaited before the continuation resumes.
                    calibrator?.resetMagnetometerCalibration()
                }
                calibrator?.removeDoorsenseSteps()
                // Clearing withDoorSense stops door-sense metrics and tells the test fragment to
                // leave door sense out.
                stepPerformer?.withDoorSense = false
                cont.resume(DialogAction.POSITIVE)
            }
            .onNegative { materialDialog, dialogAction ->
                cont.resume(DialogAction.NEGATIVE)
            }
            .show()
    }

    /**
     * Suspends the step coroutine until the user chooses. Try again replaces the calibrator's
     * steps with a full list built from the capabilities and resumes, so the outer loop restarts.
     * Quit sets RESULT_CANCELED, finishes and cancels, which unwinds the step coroutine before the
     * success result.
     */
    suspend fun showCalibrationDefaultErrorDialog(message: Int) = suspendCancellableCoroutine<Unit> { cont ->
        reportCalibrationStatus(false)
        MaterialDialog.Builder(this)
            .cancelable(false)
            .title(R.string.calibration_error_title)
            .content(message)
            .positiveText(R.string.try_again)
            .negativeText(R.string.calibration_error_quit)
            .onPositive { _, _ ->
                calibrator?.steps = CalibrationStepFactory.getStepsForCapabilities(lockCapabilities)
                cont.resume(Unit)
            }
            .onNegative { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                finish()
                cont.cancel()
            }
            .show()
    }

    /**
     * Works like the default error dialog, but quitting returns RESULT_MAG_FAIL so the caller can
     * tell a magnetometer failure apart from a plain cancel.
     */
    suspend fun showCalibrationMagErrorDialog() = suspendCancellableCoroutine<Unit> { cont ->
        reportCalibrationStatus(false)
        MaterialDialog.Builder(this)
            .cancelable(false)
            .title(R.string.calibration_error_title)
            .content(R.string.calibration_mag_error)
            .positiveText(R.string.calibration_restart)
            .negativeText(R.string.calibration_guide)
            .onPositive { _, _ ->
                calibrator?.steps = CalibrationStepFactory.getStepsForCapabilities(lockCapabilities)
                cont.resume(Unit)
            }
            .onNegative { _, _ ->
                setResult(RESULT_MAG_FAIL)
                cont.cancel()
                finish()
            }
            .show()
    }

    /**
     * Retry and quit behave as in the default error dialog, with extents-specific text.
     */
    suspend fun showExtentsCalibrationErrorDialog() = suspendCancellableCoroutine<Unit> { cont ->
        reportCalibrationStatus(false)
        MaterialDialog.Builder(this)
            .cancelable(false)
            .title(R.string.calibration_error_title)
            .content(R.string.calibration_extents_error)
            .positiveText(R.string.try_again)
            .negativeText(R.string.calibration_error_quit)
            .onPositive { _, _ ->
                calibrator?.steps = CalibrationStepFactory.getStepsForCapabilities(lockCapabilities)
                cont.resume(Unit)
            }
            .onNegative { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                cont.cancel()
                finish()
            }
            .show()
    }

    /**
     * Retry and quit behave as in the default error dialog, with unlatch-angle text.
     */
    suspend fun showUnlatchCalibrationErrorDialog() = suspendCancellableCoroutine<Unit> { cont ->
        reportCalibrationStatus(false)
        MaterialDialog.Builder(this)
            .cancelable(false)
            .title(R.string.calibration_error_title)
            .content(R.string.calibration_unlatch_angle_error)
            .positiveText(R.string.try_again)
            .negativeText(R.string.calibration_error_quit)
            .onPositive { _, _ ->
                calibrator?.steps = CalibrationStepFactory.getStepsForCapabilities(lockCapabilities)
                cont.resume(Unit)
            }
            .onNegative { _, _ ->
                setResult(Activity.RESULT_CANCELED)
                finish()
                cont.cancel()
            }
            .show()
    }

    /**
     * Reuses the dialog if it already exists and only shows it again when hidden, so repeated
     * calls never open a second one; progress(true, …) makes the spinner indeterminate.
     */
    fun showFinishingCalibration() {
        finishingCalibrationDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: kotlin.run {
            finishingCalibrationDialog = MaterialDialog.Builder(this)
                .title(this.resources.getString(R.string.finishing_calibration))
                .progress(true, 100)
                .onNegative { _, _ -> onPerformBackPress() }
                .show()
        }
    }

    /**
     * Shows the fragment area and hides the positive button. It then suspends until the test
     * fragment reports completion.
     */
    suspend fun showTestCalibrationFragment() {
        fragmentFrame.visibility = View.VISIBLE
        positiveButton.visibility = View.INVISIBLE

        return suspendCancellableCoroutine { cont ->
            stepPerformer?.let {
                // The fragment receives the performer's current withDoorSense, so a door sense
                // disabled earlier is left out of the test.
                var fragment = TestLockCalibrationFragment.newInstance(lock, it.withDoorSense)
                supportFragmentManager
                    .beginTransaction()
                    .replace(fragmentFrame.id, fragment)
                    .commit()
                // Only a true completion resumes and hides the frame; false emissions are ignored
                // and the coroutine keeps waiting.
                fragment.completion.observe(this, Observer { status ->
                    if (status) {
                        cont.resume(Unit)
                        fragmentFrame.visibility = View.GONE
                    }
                })
            }
        }
    }

    fun updateLatchTime(latchTime: Int) {
        // Forwards to the view model, keyed by this lock's id.
        viewModel.updateLatchTime(lock.id, latchTime)
    }

    /**
     * The door-sense metric is sent only when a performer exists and door sense is still enabled;
     * the lock calibration metric is sent every time.
     */
    private fun reportCalibrationStatus(status: Boolean) {
        if (stepPerformer?.withDoorSense == true) {
            DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(lock, status)
        }

        LockCalibrationMetrics.lockCalibrationStatus(lock, status)
    }

    /**
     * First tries to clear the lock orientation through the calibrator. On failure it logs,
     * cancels the dialog and shows a toast. The navigation below runs either way, and also when
     * calibrator is null.
     */
    private fun exitToHouse(materialDialog: MaterialDialog, dialogAction: DialogAction) {
        calibrator?.let {
            if (it.setOrientationRx(0) is AuResult.Failure) {
                log.error("Failed to clear orientation")
                materialDialog.cancel()
                Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
            } else {
                log.info("Successfully cleared orientation")
            }
        }

        val houseID = lock.houseID
        // CLEAR_TOP on the house intent removes any matching activity above it instead of adding a
        // duplicate.
        val houseIntent = HouseActivity.createIntent(this, houseID, lock.id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Rebuilds the back stack as a new task: the keychain sits at the bottom, the task is
        // cleared, and the house screen opens on top.
        TaskStackBuilder.create(this)
            .addNextIntent(KeychainActivity.createIntent(this, *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)))
            .addNextIntent(houseIntent)
            .startActivities()
    }

    companion object {
        /**
         * Custom result codes sit above the platform's RESULT_OK and RESULT_CANCELED;
         * RESULT_MAG_FAIL is set by the magnetometer error dialog.
         */
        const val RESULT_RESTART = 3001
        const val RESULT_MAG_FAIL = 3002

        const val UD_ID = "UD_ID"
        const val HH_ID = "HH_ID"
        const val SERIAL_ID = "SERIAL_ID"

        private val log: Logger = LoggerFactory.getLogger(LockCalibrationActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context, lockId: String, @OnboardingType onBoardingType: Int): Intent {
            return Intent(context, LockCalibrationActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("onboardingType", onBoardingType)
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            lockId: String,
            universalDeviceId: String?,
            hostHardwareId: String?,
            serialID: String?
        ): Intent {
            return Intent(context, LockCalibrationActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra(UD_ID, universalDeviceId)
                .putExtra(HH_ID, hostHardwareId)
                .putExtra(SERIAL_ID, serialID)
        }

        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            return Intent(context, LockCalibrationActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }
}
