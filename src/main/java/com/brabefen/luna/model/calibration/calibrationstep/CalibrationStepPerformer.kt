/*
 * Drives lock calibration one step at a time against a lock reached over Bluetooth, combining
 * on-screen prompts, waits for button taps and calibrator commands. performCalibrationStep
 * dispatches on the step type. Each branch prompts through CalibrationStepPrompter, suspends in
 * waitForButtonClick until the user confirms, issues calibrator calls in a fixed order, and
 * reports success to the optional CalibrationEventsDelegate. Most failed calibrator calls go to
 * tryAgain, which records failure metrics and re-runs the same step until MAX_RETRIES is used up,
 * then shows an error dialog. The flags withDoorSense and resetAutoLock carry state between steps,
 * so later steps rely on earlier ones having run on this same instance. The activity and delegate
 * are both nullable, and UI calls on them go through safe calls that are skipped when they are
 * null.
 */
package com.brabefen.luna.model.calibration.calibrationstep

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.DoorSenseCalibrationMetrics
import com.brabefen.luna.analytics.setupMetrics.LockCalibrationMetrics
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.model.calibration.calibrators.Calibrator
import com.brabefen.luna.model.calibration.calibrators.MultiTurnCalibrator
import com.brabefen.luna.model.calibration.util.LockError
import com.brabefen.luna.ui.settings.calibration.CalibrationEventsDelegate
import com.brabefen.luna.ui.settings.calibration.CalibrationStepPrompter
import com.brabefen.luna.ui.settings.calibration.LockCalibrationActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.Truss
import com.afollestad.materialdialogs.DialogAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.coroutines.resume

/**
 * This class is responsible for performing calibration steps.
 * It sends lock actions, retrieves information from and/or sets information to the lock device and
 * prompts the user for instructions/feedback.
 *
 * @property calibrator The calibrator used to perform lock actions.
 * @property activity The current calibration activity
 * @property calibrationResourceModel The resource model used to display texts
 * (including guidance texts and progress indicators) based on the calibration type.
 * */
open class CalibrationStepPerformer(
        internal val calibrator: Calibrator,
        val activity: LockCalibrationActivity?,
        val calibrationResourceModel: CalibrationTypeResourcesModel?,
        private val calibrationEventsDelegate: CalibrationEventsDelegate? = null
) {
    companion object {
        private val LOG = LoggerFactory.getLogger(CalibrationStepPerformer::class.java)
        /**
         * Shared retry budget checked in tryAgain. The counter goes back to zero only when the
         * budget runs out, so retries used by earlier steps still count against later ones.
         */
        const val MAX_RETRIES = 5
    }

    /**
     * Null whenever the performer is built without an activity, for example when only a delegate
     * drives the flow.
     */
    val resources: Resources? = activity?.resources

    /**
     * Built once at construction from the activity's views, so later prompts reuse the same hero
     * image, text, buttons and progress bar. It is null without an activity, and every prompt call
     * then does nothing.
     */
    internal val calibrationStepPrompter: CalibrationStepPrompter? = activity?.run {
        CalibrationStepPrompter(
                this.heroImageView,
                this.contentTextView,
                this.positiveButton,
                this.neutralButton,
                this.progressBar
        )
    }

    /**
     * Set after auto-lock is turned off in StoreAndClearAutoLock and cleared again once
     * ResetAutoLock restores it. Callers can read it to tell whether the lock is still left
     * without its auto-lock.
     */
    var resetAutoLock = false
    /**
     * Chosen in PromptForDoorSense. It decides whether the manual lock and unlock steps also
     * record magnetometer positions, and whether door-sense metrics are sent with the lock
     * metrics.
     */
    internal var withDoorSense = false
    private var retryCount = 0

    /**
     * Removes the button listeners right after a tap. A second tap could otherwise resume the same
     * continuation twice, which throws IllegalStateException.
     */
    private fun nullifyClickListeners() {
        activity?.apply {
            positiveButton.setOnClickListener(null)
            neutralButton.setOnClickListener(null)
            backButton.setOnClickListener(null)
        }
    }

    /**
     * Swaps the progress bar for the positive button, so the user can confirm once the lock is
     * ready.
     */
    private fun showPositiveButton() {
        activity?.apply {
            progressBar.visibility = View.GONE
            neutralButton.visibility = View.GONE
            positiveButton.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both buttons while a lock command runs, so no tap can start a second wait in the
     * meantime. The delegate gets the same signal for its own UI.
     */
    private fun showProgress() {

        activity?.apply {
            positiveButton.visibility = View.GONE
            neutralButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }

        calibrationEventsDelegate?.showProgress()

    }

    // This method handles the process of calibrating a lock by going through a series of calibration steps.
    // It prompts the user for instructions and performs actions such as sending lock actions,
    // retrieving information from the lock device, and setting calibration parameters.
    open suspend fun performCalibrationStep(calibrationStep: CalibrationStep) {

        // Steps are matched one at a time, and each branch ends by calling onCalibrateStepSucceed.
        // Most failures leave through tryAgain followed by return, so no success is reported for a
        // failed command.
        when (calibrationStep) {
            is CalibrationStep.PrepareForCalibration -> {

                // The introduction is shown only for locks that need a user-driven calibration.
                // Auto-calibrating locks go straight to the connection.
                if (calibrationStep.isCalibrateNeeded) {
                    LOG.info("We need to show an introduction to calibration")
                    calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationStart)
                }

                // The progress bar stays up while the connection opens and the timeout is set,
                // since these calls suspend on Bluetooth round trips.
                showProgress()

                // The connection must be open before any other calibrator call. A failure restarts
                // the whole step, including the introduction prompt.
                when (calibrator.openBLEConnection()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to connect to lock")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully connected to lock")
                    }
                }

                // The positive button appears only after connecting, so the user cannot confirm
                // before the lock can take commands.
                if (calibrationStep.isCalibrateNeeded) {
                    showPositiveButton()
                }

                when (calibrator.setBLETimeout()) {

                    is AuResult.Failure -> {
                        LOG.error("Failed to set ble timeout")
                        tryAgain(calibrationStep)
                        return
                    }

                    else -> {
                        LOG.info("Successfully set ble timeout")
                    }
                }

                // Orientation is cleared only after the user confirms. Tapping the button also
                // brings the progress bar back through the click handler.
                if (calibrationStep.isCalibrateNeeded) {
                    LOG.info("It is not auto-calibration lock. We need to wait for the user to click")
                    waitForButtonClick()
                }

                when (calibrator.clearOrientation()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to clear orientation")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully cleared orientation")
                        // Reads the ORIENTATION parameter back over Bluetooth only for logging, to
                        // show the value after clearing.
                        LOG.info(calibrator.lock.getParameterOverBLE("ORIENTATION").toString())
                    }
                }

                // On auto-calibrating locks no button wait ran, so the progress shown earlier is
                // hidden here.
                if (!calibrationStep.isCalibrateNeeded) {
                    activity?.progressBar?.visibility = View.GONE
                    calibrationEventsDelegate?.hideProgress()
                }

                calibrationEventsDelegate?.onCalibrateStepSucceed()
            }// End PrepareForCalibration

            is CalibrationStep.StoreAndClearAutoLock -> {
                // The current auto-lock duration is read before auto-lock is turned off, so
                // ResetAutoLock can later restore it. If the read fails, auto-lock is left
                // untouched.
                when (calibrator.getAutoLockDuration()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to get auto lock duration")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully got auto lock duration")
                    }
                }

                when (calibrator.turnOffAutoLock()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to turn off auto lock")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully turned off auto lock")

                        // Marks that auto-lock is now off and must be restored by a later
                        // ResetAutoLock step.
                        resetAutoLock = true

                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }
            is CalibrationStep.PromptForDoorSense -> {

                // The whole prompt and choice runs only with an activity. With just a delegate,
                // the branch skips straight to reporting success.
                activity?.let {
                    it.contentTextView.let {
                        // A ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod, so this setup must happen before the span text is
                        // shown.
                        it.setLinksClickable(true)
                        it.movementMethod = LinkMovementMethod.getInstance()
                    }

                    // The help prompt is built only when the resource model has a door-sense start
                    // entry. Otherwise the step still waits for a tap with whatever text is
                    // already shown.
                    calibrationResourceModel?.calibrationDoorsenseStart?.let { doorsenseStartStep ->
                        // Clickable help link shown below the instruction text
                        val bodyContent = object : ClickableSpan() {
                            // Reads the first help link from the model again at tap time and opens
                            // it with ACTION_VIEW. Nothing happens if the list or its link is
                            // null.
                            override fun onClick(widget: View) {
                                this@CalibrationStepPerformer.calibrationResourceModel?.calibrationDoorsenseStart
                                        ?.helpLinks?.get(0)?.link?.let { url ->
                                            it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                        }
                            }
                        }

                        // The body text is the instruction text, two line breaks, and then the
                        // first help link's text with the clickable span pushed before it.
                        val bodyText = Truss()
                                .append("${doorsenseStartStep.instructionText}\n\n")
                                .pushSpan(bodyContent)
                                .append(doorsenseStartStep.helpLinks?.get(0)?.text)
                                .build()

                        // The prompter runs first and the styled text is assigned after it, so the
                        // clickable body replaces whatever text the prompter set.
                        calibrationStepPrompter?.promptUserForCalibrationStep(doorsenseStartStep)

                        it.contentTextView.text = bodyText
                    }

                    // Suspends until a button is tapped. The returned action decides whether
                    // door-sense calibration is included.
                    val alertDialogInput = waitForButtonClick()

                    when (alertDialogInput) {
                        // Enabling door sense here makes the later manual lock and unlock steps
                        // also record magnetometer closed positions.
                        DialogAction.POSITIVE -> {
                            withDoorSense = true
                            LOG.info("Proceeding with magnetometer calibration")
                        }
                        DialogAction.NEGATIVE, DialogAction.NEUTRAL -> {
                            LOG.info("Proceeding without magnetometer calibration")

                            // A second confirmation dialog is shown and given this continuation,
                            // which it resumes with the user's answer.
                            val convertedAction = suspendCancellableCoroutine<DialogAction> { cont ->
                                it.showDisableDoorSenseDialog(cont)
                            }

                            // A NEGATIVE answer runs this step again as a new
                            // PromptForDoorSense(false) before this branch finishes.
                            if (convertedAction == DialogAction.NEGATIVE) {
                                this.performCalibrationStep(CalibrationStep.PromptForDoorSense(false))
                            }
                        }
                    }
                }

                calibrationEventsDelegate?.apply {
                    withDoorSense = true
                    onCalibrateStepSucceed()
                }
            }
            CalibrationStep.ResetMagnetometer -> {
                // A failed reset is retried. On success the following magnetometer steps begin
                // from a reset calibration.
                when (calibrator.resetMagnetometerCalibration()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to reset magnetometer")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully reset magnetometer")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            CalibrationStep.ManualLock -> {
                // The user moves the lock to the closed and locked position, and the step waits
                // for confirmation before reading anything.
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationClosedLocked)
                waitForButtonClick()

                // With door sense on, the magnetometer position is recorded with the argument true
                // before the angle is read. A failure retries the whole step, prompt included.
                if (withDoorSense) {
                    when (calibrator.setMagCalClosedAndLocked(true)) {
                        is AuResult.Failure -> {
                            LOG.error("Failed to calibrate magnetometer closed and locked manual")
                            tryAgain(calibrationStep)
                            return
                        }
                        else -> {
                            LOG.info("Successfully calibrated magnetometer closed and locked manual")
                        }
                    }
                }

                // The angle read here is stored in calibrator.angleLocked. CompleteLockCalibration
                // can then work from both stored angles.
                when (val result = calibrator.getLockAngle()) {
                    is AuResult.Success -> {
                        LOG.info("Successfully got lock angle: ${result.value}")
                        calibrator.angleLocked = result.value
                    }
                    else -> {
                        LOG.error("Failed to get locked angle")
                        tryAgain(calibrationStep)
                        return
                    }
                }

                // Only a MultiTurnCalibrator writes the locked angle to the lock at this point.
                // Other calibrators just keep the stored value. Smart casting works because
                // calibrator is a val.
                when (calibrator) {
                    is MultiTurnCalibrator -> {
                        when (calibrator.setLockedAngle()) {
                            is AuResult.Failure -> {
                                LOG.error("Failed to set locked angle")
                                tryAgain(calibrationStep)
                                return
                            }
                            else -> {
                                LOG.info("Successfully set locked angle")
                                calibrationEventsDelegate?.onCalibrateStepSucceed()
                            }
                        }
                    }
                    else -> {
                        LOG.info("Successfully set locked angle for Calibrator")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }

            }

            // Mirrors ManualLock for the closed and unlocked position, filling
            // calibrator.angleUnlocked instead.
            CalibrationStep.ManualUnlock -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationClosedUnlocked)
                waitForButtonClick()

                // The success branch is empty on purpose, since the angle read below reports
                // progress for this step.
                if (withDoorSense) {
                    when (calibrator.setMagCalClosedAndUnlocked(true)) {
                        is AuResult.Failure -> {
                            LOG.error("Failed to calibrate magnetometer closed and unlocked manual")
                            tryAgain(calibrationStep)
                            return
                        }
                        else -> {
                        }
                    }
                }

                when (val result2 = calibrator.getLockAngle()) {
                    is AuResult.Success -> {
                        LOG.info("Successfully got lock angle: ${result2.value}")
                        calibrator.angleUnlocked = result2.value
                    }
                    else -> {
                        LOG.error("Failed to get lock angle")
                        tryAgain(calibrationStep)
                        return
                    }
                }

                when (calibrator) {
                    is MultiTurnCalibrator -> {
                        when (calibrator.setUnlockedAngle()) {
                            is AuResult.Failure -> {
                                LOG.error("Failed to set unlocked angle")
                                tryAgain(calibrationStep)
                                return
                            }
                            else -> {
                                LOG.info("Successfully set unlocked angle")
                                calibrationEventsDelegate?.onCalibrateStepSucceed()
                            }
                        }
                    }
                    else -> {
                        LOG.info("Successfully set unlocked angle for Calibrator")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            // The three door-position steps share one pattern: prompt, wait for a tap, record one
            // magnetometer position, then report success. Any failure retries that position only.
            CalibrationStep.MagnetometerDoorWideOpen -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationWideOpenUnlocked)
                waitForButtonClick()
                when (calibrator.setMagCalOpenAndUnlocked()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate magnetometer open and unlocked")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated magnetometer open and unlocked")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            CalibrationStep.MagnetometerDoorAjar -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationAjarUnlocked)
                waitForButtonClick()
                when (calibrator.setMagCalAjarAndUnlocked()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate magnetometer ajar")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated magnetometer ajar")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            CalibrationStep.MagnetometerDoorClosed -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationClosed)
                waitForButtonClick()
                when (calibrator.setMagCalClosedAndUnlocked(true)) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate magnetometer closed and unlocked manual")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated magnetometer closed and unlocked manual")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            // Automatic magnetometer calibration: the lock is locked and unlocked by command.
            CalibrationStep.AutoMagnetomerCalibration -> {
                // Recording is driven by commands with the argument false, in a fixed order: lock,
                // record closed and locked, unlock, record closed and unlocked. Each record call
                // therefore follows the bolt movement it measures.
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationClosed)
                // The finishing dialog stays open through all four commands. It is dismissed on
                // success, or by tryAgain once retries run out.
                activity?.showFinishingCalibration()

                // Any failure in this sequence retries the whole step from the lock command, so a
                // partly recorded sequence is redone in full.
                if (calibrator.sendLockAction() is AuResult.Failure) {
                    LOG.error("Failed to send lock command")
                    tryAgain(calibrationStep)
                    return
                } else {
                    LOG.info("Successfully sent lock command")
                }

                if (calibrator.setMagCalClosedAndLocked(false) is AuResult.Failure) {
                    LOG.error("Failed to calibrate magnetometer closed and locked not manual")
                    tryAgain(calibrationStep)
                    return
                } else {
                    LOG.info("Successfully calibrated magnetometer closed and locked not manual")
                }

                if (calibrator.sendUnlockAction() is AuResult.Failure) {
                    LOG.error("Failed to send unlock command")
                    tryAgain(calibrationStep)
                    return
                } else {
                    LOG.info("Successfully sent unlock command")
                }

                when (calibrator.setMagCalClosedAndUnlocked(false)) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate magnetometer closed and unlocked not manual")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated magnetometer closed and unlocked not manual")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                        // The dialog is dismissed after the delegate is told of success, and only
                        // on this final success path.
                        activity?.finishingCalibrationDialog?.dismiss()
                    }
                }
            }

            CalibrationStep.CompleteMagnetometerCalibration -> {
                // Failures here are never retried. They end in an error dialog, and
                // onCalibrateStepSucceed is not called.
                when (val result = calibrator.completeMagnetometerCalibration()) {
                    is AuResult.Failure -> {
                        LOG.error("Magnetometer calibration failed: ${result.error}")
                        // The two magnetometer read and data errors get their own dialog. Every
                        // other error gets the default calibration error text.
                        if (result.error is LockError.MagBadDataException || result.error is LockError.MagReadException) {
                            activity?.showCalibrationMagErrorDialog()
                            calibrationEventsDelegate?.showCalibrationMagErrorDialog()
                        } else {
                            activity?.showCalibrationDefaultErrorDialog(R.string.calibration_default_error)
                            calibrationEventsDelegate?.showCalibrationDefaultErrorDialog(R.string.calibration_default_error)
                        }
                    }
                    else -> {
                        LOG.info("Magnetometer calibration successful")
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }
            CalibrationStep.CompleteLockCalibration -> {
                val result = calibrator.completeCalibration()
                // An invalid angle error is shown to the user without a retry, since retrying
                // would not change the stored angles. Other failures fall through to tryAgain.
                if (result is AuResult.Failure && result.error is LockError.InvalidCalibrationAngleException) {
                    LOG.error("Calibration failed: ${result.error}")
                    activity?.showCalibrationDefaultErrorDialog(R.string.calibration_angle_error)
                    calibrationEventsDelegate?.showCalibrationDefaultErrorDialog(R.string.calibration_angle_error)
                } else if (result is AuResult.Failure) {
                    LOG.error("Calibration failed: ${result.error}")
                    tryAgain(calibrationStep)
                    return
                } else {
                    LOG.info("Calibration successful")
                    calibrationEventsDelegate?.onCalibrateStepSucceed()
                }
            }

            CalibrationStep.TestCalibration -> {
                // No lock I/O happens here. The step only opens the test screen and reports
                // success at once.
                activity?.showTestCalibrationFragment()
                calibrationEventsDelegate?.showTestCalibrationFragment()
                calibrationEventsDelegate?.onCalibrateStepSucceed()
            }

            // Re-enable previous autolock value
            CalibrationStep.ResetAutoLock -> {
                // Restores the auto-lock duration read in StoreAndClearAutoLock. A failure is
                // retried, and resetAutoLock stays true until it succeeds.
                when (calibrator.resetAutoLockDuration()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to reset auto lock duration")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully reset auto lock duration")
                        resetAutoLock = false
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            CalibrationStep.LockCalibrationSuccess -> {

                activity?.positiveButton?.visibility = View.VISIBLE
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationComplete)

                // A value of -1 means there is no latch time to apply, and the UI update is
                // skipped.
                val latchTime = calibrator.resetLockLatchTime() as Int

                if (latchTime != -1) {
                    activity?.updateLatchTime(latchTime)

                    calibrationEventsDelegate?.apply {
                        showProgress()
                        // onUpdateLatchTime returns a nullable Boolean, so only true counts as
                        // success. False or null shows the default error dialog, and success is
                        // not reported.
                        if (onUpdateLatchTime(latchTime) == true) {
                            hideProgress()
                            onCalibrateStepSucceed()
                        } else {
                            showCalibrationDefaultErrorDialog(R.string.calibration_default_error)
                        }
                    }
                }

                // Success metrics are sent before the final wait, so they are recorded even if the
                // user never taps the button.
                if (withDoorSense) {
                    @Suppress("NewApi")
                    DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(calibrator.lock, true)
                }

                @Suppress("NewApi")
                LockCalibrationMetrics.lockCalibrationStatus(calibrator.lock, true)

                // Holds the step on the completion screen until the user taps. With a delegate it
                // resumes at once.
                waitForButtonClick()
            }

            CalibrationStep.SetHandlePositionOpened -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationOpenHandle)

                // Success metrics are sent only after the handle position is set. If setting it
                // fails, tryAgain sends failure metrics instead.
                waitForButtonClick()

                // Records the opened handle position only after the user confirms. A failure
                // retries with the same prompt.
                when (calibrator.setHandlePositionOpened()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate the Handle's opened position")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated the Handle's opened position")
                        if (withDoorSense) {
                            @Suppress("NewApi")
                            DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(calibrator.lock, true)
                        }

                        @Suppress("NewApi")
                        LockCalibrationMetrics.lockCalibrationStatus(calibrator.lock, true)
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }
            }

            CalibrationStep.SetHandlePositionClosed -> {
                calibrationStepPrompter?.promptUserForCalibrationStep(calibrationResourceModel?.calibrationCloseHandle)

                waitForButtonClick()

                // Mirrors SetHandlePositionOpened for the closed handle position, with the same
                // metrics order.
                when (calibrator.setHandlePositionClosed()) {
                    is AuResult.Failure -> {
                        LOG.error("Failed to calibrate the Handle's closed position")
                        tryAgain(calibrationStep)
                        return
                    }
                    else -> {
                        LOG.info("Successfully calibrated the Handle's closed position")
                        if (withDoorSense) {
                            @Suppress("NewApi")
                            DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(calibrator.lock, true)
                        }

                        @Suppress("NewApi")
                        LockCalibrationMetrics.lockCalibrationStatus(calibrator.lock, true)
                        calibrationEventsDelegate?.onCalibrateStepSucceed()
                    }
                }

            }
            // The multi-turn steps are run by MultiTurnCalibrationStepPerformer after this call.
            is MultiTurnCalibrationStep -> {}
        }
    }

    /**
     * Records failure metrics for every failed attempt and then re-runs the same step. Retries
     * nest: this call suspends inside the failing step, so the outer call returns only after the
     * nested attempts end. Example: with retryCount at 0, a step that always fails runs six times.
     * Five retries raise the count to 5, and the sixth failure shows the error dialog and sets the
     * count back to 0.
     */
    internal suspend fun tryAgain(calibrationStep: CalibrationStep) {

        // Door-sense failure metrics are sent only when door sense was chosen earlier.
        if (withDoorSense) {
            @Suppress("NewApi")
            DoorSenseCalibrationMetrics.doorSenseCalibrationStatus(calibrator.lock, false)
        }

        @Suppress("NewApi")
        LockCalibrationMetrics.lockCalibrationStatus(calibrator.lock, false)

        if (retryCount < MAX_RETRIES) {
            this.retryCount += 1
            activity?.let {
                Toast.makeText(it, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
            }
            // The step starts again from its first line, so any prompts and button waits before
            // the failed call are repeated.
            performCalibrationStep(calibrationStep)
        } else {
            // Once the retry budget is used up, the finishing dialog is closed and both the
            // activity and the delegate show the default error.
            this.retryCount = 0
            activity?.finishingCalibrationDialog?.dismiss()
            calibrationEventsDelegate?.showToastError()
            activity?.showCalibrationDefaultErrorDialog(R.string.calibration_default_error)
            calibrationEventsDelegate?.showCalibrationDefaultErrorDialog(R.string.calibration_default_error)
        }
    }

    /**
     * Bridges button taps into a suspend call. It returns POSITIVE or NEUTRAL from the activity
     * buttons, or POSITIVE at once when a delegate is set.
     */
    internal suspend fun waitForButtonClick(): DialogAction = suspendCancellableCoroutine { cont ->
        activity?.run {

            positiveButton.setOnClickListener {
                // Listeners are cleared and progress is shown before resuming, so the next step
                // starts with the buttons hidden.
                nullifyClickListeners()
                showProgress()
                cont.resume(DialogAction.POSITIVE)
            }

            neutralButton.setOnClickListener {
                nullifyClickListeners()
                showProgress()
                cont.resume(DialogAction.NEUTRAL)
            }

            backButton.setOnClickListener {
                // The back tap does not resume this continuation. It launches
                // WaitForButtonClickAction on the main dispatcher with this performer and the
                // activity.
                CoroutineScope(Dispatchers.Main).launch {
                    WaitForButtonClickAction(this@CalibrationStepPerformer, this@run).run()
                }
            }

        }

        calibrationEventsDelegate?.run {
            // With a delegate the step continues at once, as if confirmed
            cont.resume(DialogAction.POSITIVE)
        }
    }
}
