/*
 * Hosts the lock setup Compose screen and reports its outcome back to the activity that launched
 * it. Callers build the launch intent with createIntent, whose extras are keyed by the companion
 * constants. The ViewModel comes from a Hilt-assisted factory seeded with a default
 * LockSetupReskinnedUiState. The screen's registration callback finishes with RESULT_OK and a
 * bundle of lock details, and its reset callback finishes with result code 2004, passing the
 * screen's own intent through unchanged.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class LockSetupReskinnedActivity : Hilt_LockSetupReskinnedActivity() {

    /**
     * Created lazily on first access and kept across configuration changes, so the factory runs
     * only when no ViewModel is already retained for this activity.
     */
    private val viewModel: LockSetupReskinnedViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<LockSetupReskinnedViewModelFactory> { factory ->
                factory.create(LockSetupReskinnedUiState())
            }
        }
    )

    companion object {
        val UD_ID = "udId"
        val SERIAL_NUM = "serialNum"
        val HOST_HARDWARE_ID = "hostHardwareId"

        // Null arguments are still stored under their keys, so a reader finds each key present
        // with a null value.
        fun createIntent(
            context: Context,
            universalDeviceId: String?,
            hostHardwareID: String?,
            serialNum: String?,
        ): Intent {
            return Intent(context, LockSetupReskinnedActivity::class.java)
                .putExtra(UD_ID, universalDeviceId)
                .putExtra(HOST_HARDWARE_ID, hostHardwareID)
                .putExtra(SERIAL_NUM, serialNum)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window is set up for edge-to-edge drawing before any
        // content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            LockSetupReskinnedScreen(
                viewModel = viewModel,
                onStartRegistration = {
                    val intent = Intent()
                    intent.putExtra("com.brabefen.lock_extras_key", it.lockID)
                    intent.putExtra("lock_sn", it.serialNumber)
                    intent.putExtra("lock_capabilities", it.lockCapability)
                    intent.putStringArrayListExtra(
                        "scanned_lock",
                        ArrayList(it.scannedLocks)
                    )
                    intent.putExtra("host_hardware_id", it.hostHardwareID)
                    intent.putExtra("product_image_url", it.productImage)
                    intent.putExtra("failed_to_register_msg", it.failedToRegisterMessage)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                },
                onStartResetLockFlow = { intent ->
                    setResult(2004, intent)
                    finish()
                },
            )
        }
    }
}
