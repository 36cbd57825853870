/*
 * Hosts a Compose lock calibration flow and hands the nav host the shared view model plus
 * callbacks that decide how the activity ends. The flow can end by returning RESULT_OK with the
 * lock id, by returning RESULT_CANCELED or RESULT_MAG_FAIL, or by replacing the task stack with
 * the house screen. While the activity is visible, the calibrator's persistent lock connection
 * runs a ping job that starts in onStart and is shut down in onStop. Callers build the launch
 * intent with one of the createIntent overloads.
 */
package com.brabefen.luna.ui.settings.calibration.reskin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.brabefen.luna.R
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.settings.calibration.reskin.screens.LockCalibrationNavHost
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.LunaIntents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class LockCalibrationReskinnedActivity: Hilt_LockCalibrationReskinnedActivity() {

    // region View Model
    private val viewModel: LockCalibrationReskinnedViewModel by viewModels()
    // endregion

    private fun goToInstallationInstruction() {
        // Both calibrator and lock may be null, so the serial passed on to the webview intent can
        // be null.
        val serialNum = viewModel.calibrator?.lock?.serial
        val intent = DeviceInstallationWebviewActivity.createIntent(
            this,
            null,
            serialNum,
            null,
            230,
            InstallInstructionsType.DoorSenseInstallInstructions
        )
        startActivity(intent)
    }

    private fun handleQuitCalibration(houseId: String, lockId: String) {
        // The orientation reset is skipped when there is no calibrator. When it fails, the code
        // only logs and shows a toast, and the navigation to the house below still runs.
        viewModel.calibrator?.let { calibrator ->
            if (calibrator.setOrientationRx(0) is AuResult.Failure) {
                logger.error("Failed to clear orientation")
                Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
            } else {
                logger.info("Successfully cleared orientation")
            }
        }

        // The house task is started here instead of setting a result, so the caller that launched
        // this activity receives no result on this path.
        val task = LunaIntents.clearActivityStackToHouseTaskBuilder(
            this,
            houseId,
            lockId
        )
        task.startActivities()
    }

    private fun handleCancelCalibration() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleCompleteCalibration(lockId: String) {
        // The lock id goes back under the same extra key that createIntent uses, so the caller
        // reads it with that key.
        val resultIntent = Intent().putExtra("com.brabefen.lock_extras_key", lockId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun handleViewInstallationGuide() {
        // The installation guide is not opened here. The caller has to recognise RESULT_MAG_FAIL
        // and react to it.
        setResult(RESULT_MAG_FAIL)
        finish()
    }

    private fun handleRetryCalibration() {
        // The error dialog state is cleared before the first calibration step restarts, so the
        // retry does not begin while the dialog is still shown.
        viewModel.onCalibrationErrorDialogClickRetry()
        viewModel.startFirstCalibrateStep()
    }

    private fun showToastError() {
        Toast.makeText(applicationContext, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // enableEdgeToEdge runs before super.onCreate. The safeDrawingPadding below then keeps the
        // content clear of the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            MainTheme {
                Surface(
                    modifier = Modifier.safeDrawingPadding()
                ) {
                    // The callbacks are passed by position, so their order must match the nav
                    // host's parameter order.
                    LockCalibrationNavHost(
                        viewModel,
                        ::goToInstallationInstruction,
                        ::finish,
                        ::showToastError,
                        ::handleCompleteCalibration,
                        ::handleQuitCalibration,
                        ::handleRetryCalibration,
                        ::handleViewInstallationGuide,
                        ::handleCancelCalibration,
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.calibrator?.persistentLockConnection?.startNopPingJob()
    }

    override fun onStop() {
        // The shutdown runs before super.onStop, which pairs it with the ping job started in
        // onStart. A null calibrator or connection makes both calls do nothing.
        viewModel.calibrator?.persistentLockConnection?.shutdown()
        super.onStop()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(LockCalibrationReskinnedActivity::class.java)

        const val RESULT_RESTART = 3001
        const val RESULT_MAG_FAIL = 3002

        @JvmStatic
        fun createIntent(context: Context, lockId: String, @OnboardingType onBoardingType: Int): Intent {
            return Intent(context, LockCalibrationReskinnedActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("onboardingType", onBoardingType)
        }

        @JvmStatic
        fun createIntent(context: Context, lockId: String, universalDeviceId: String?, hostHardwareId: String?, serialID: String?): Intent {
            return Intent(context, LockCalibrationReskinnedActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("udId", universalDeviceId)
                .putExtra("hostHardwareID", hostHardwareId)
                .putExtra("serialNum", serialID)
        }

        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            return Intent(context, LockCalibrationReskinnedActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }
}
