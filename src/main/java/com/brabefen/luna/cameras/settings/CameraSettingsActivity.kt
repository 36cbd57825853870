/*
 * Shows the camera settings screen for one doorbell, using the doorbell and house ids that
 * createIntent puts in the launching intent. onCreate starts both Hilt view models, passes the
 * doorbell id to the shared one, and then sets Compose content through CameraSettingsNavHost. The
 * host gets callbacks to close the screen, open the keychain screen, or show a time picker.
 */
package com.brabefen.luna.cameras.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.view.CameraSettingsNavHost
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.utils.showTimePickerDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CameraSettingsActivity : Hilt_CameraSettingsActivity() {

    /**
     * The extra is read once, on first access. onCreate reads it straight away, so a missing id
     * throws IllegalArgumentException during startup.
     */
    private val doorbellIdLazy = lazy {
        intent.getStringExtra(KEY_DOORBELL_ID)
            ?: throw IllegalArgumentException("No doorbell id specified in argument")
    }
    private val cameraSettingsViewModelLazy = viewModels<CameraSettingsViewModel>()
    private val sharedUseCasesViewModelLazy = viewModels<SharedUseCasesViewModel>()
    /**
     * This is not cached: it is read again on every call. Its first use is while building the
     * Compose content, so a missing house id throws there.
     */
    private fun requireHouseId() : String =
        intent.getStringExtra(KEY_HOUSE_ID)
            ?: throw IllegalArgumentException("No house id specified in argument")
    private fun getRequireDoorbellId() = doorbellIdLazy.value
    private fun getSharedUseCasesViewModel() = sharedUseCasesViewModelLazy.value
    private fun getCameraSettingsViewModel() = cameraSettingsViewModelLazy.value

    override fun finish() {
        super.finish()
        // This runs after super.finish() and sets the exit animation for every close path,
        // including the keychain callback.
        overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getCameraSettingsViewModel().subscribeToDbChanges()
        getSharedUseCasesViewModel().setDoorbellId(getRequireDoorbellId())
        getCameraSettingsViewModel().refreshCamera()

        setContent {
            CameraSettingsNavHost(
                getCameraSettingsViewModel(),
                getSharedUseCasesViewModel(),
                getRequireDoorbellId(),
                requireHouseId(),
                this.window.statusBarColor,
                { finish() },
                {
                    // Calling finish() takes this screen off the back stack, so pressing back from
                    // the keychain screen does not come back here.
                    startActivity(KeychainActivity.createIntent(this, true))
                    finish()
                },
                { flag, startTime ->
                    showTimePickerDialog(supportFragmentManager, flag, startTime)
                }
            )
        }
    }

    companion object {
        const val KEY_DOORBELL_ID = "doorbell_id"
        const val KEY_HOUSE_ID = "house_id"

        /**
         * These keys match the getStringExtra reads above. Both values must arrive as non-null
         * strings, or the activity throws.
         */
        fun createIntent(context: Context, doorbell: Doorbell): Intent {
            val intent = Intent(context, CameraSettingsActivity::class.java)
            intent.putExtra(KEY_DOORBELL_ID, doorbell.id)
            intent.putExtra(KEY_HOUSE_ID, doorbell.houseID)
            return intent
        }
    }
}
