/*
 * Runs the lock-registration flow as a Compose nav host and turns its outcomes into activity
 * results or new screens. Callers build the launch intent through createIntent, storing each value
 * under one of the EXTRAS_ keys. onCreate renders RegisterLockNavHost with a Hilt-provided
 * RegisterLockViewModel, and each host callback is routed to one of the four handler methods.
 * Going back and completing both finish with a result; dismissing and asking for help start
 * another activity without finishing this one.
 */
package com.brabefen.luna.ui.setup.lock.register.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.lock.register.navigation.RegisterLockNavHost
import com.brabefen.luna.ui.setup.lock.register.viewModel.RegisterLockViewModel
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegisterLockActivity : Hilt_RegisterLockActivity() {

    companion object {
        const val EXTRAS_LOCK_CAPABILITIES = "lock_capabilities"
        const val EXTRAS_LOCK_ID = "lock_id"
        const val EXTRAS_LOCK_SN = "lock_sn"
        const val EXTRAS_HOST_HARDWARE_ID = "host_hardware_id"
        /**
         * Holds a string list written with putStringArrayListExtra, so it must be read back as a
         * string array list.
         */
        const val EXTRAS_SCANNED_LOCKS = "scanned_lock"
        const val EXTRAS_PRODUCT_IMAGE_URL = "product_image_url"
        const val EXTRAS_FAILED_TO_REGISTER_MSG = "failed_to_register_msg"

        val LOG: Logger = LoggerFactory.getLogger(RegisterLockActivity::class.qualifiedName)

        @JvmStatic
        fun createIntent(
            context: Context?,
            lockCapabilities: LockCapabilities?,
            lockId: String?,
            serialNumber: String?,
            scannedLocks: ArrayList<String>,
            hostHardwareId: String?,
            productImageUrl: String?,
            failedToRegisterMessage: String?,
        ): Intent {
            // Null arguments are still stored, as null extras under their keys; LockCapabilities
            // must be Parcelable or Serializable for this putExtra overload to compile.
            return Intent(context, RegisterLockActivity::class.java)
                .putExtra(EXTRAS_LOCK_CAPABILITIES, lockCapabilities)
                .putExtra(EXTRAS_LOCK_ID, lockId)
                .putExtra(EXTRAS_LOCK_SN, serialNumber)
                .putStringArrayListExtra(EXTRAS_SCANNED_LOCKS, scannedLocks)
                .putExtra(EXTRAS_HOST_HARDWARE_ID, hostHardwareId)
                .putExtra(EXTRAS_PRODUCT_IMAGE_URL, productImageUrl)
                .putExtra(EXTRAS_FAILED_TO_REGISTER_MSG, failedToRegisterMessage)
        }
    }

    fun onBackToBeginSetup() {
        // Both exits put ACTIVITY_REQUEST_CODE 1 in the result, so the caller tells them apart by
        // RESULT_CANCELED versus RESULT_OK and by whether a lock id is present.
        val beginSetupIntent = Intent().putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(RESULT_CANCELED, beginSetupIntent)
        finish()
    }

    fun onCompleted(lockId: String?) {
        val lockIdIntent = Intent()
            .putExtra("ACTIVITY_REQUEST_CODE", 1)
            .putExtra(EXTRAS_LOCK_ID, lockId)

        setResult(RESULT_OK, lockIdIntent)
        finish()
    }

    fun onDismissSetup() {
        // This activity is not finished here; the returned intent decides what happens to the back
        // stack.
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    fun onGetHelpPressed(url: String) {
        startActivity(ReSkinnedWebViewActivity.createIntent(this, url))
    }

    fun setupUI() {

        setContent {
            // Called at the root of setContent, this uses the activity as the view-model owner, so
            // the same view model survives configuration changes.
            val model = hiltViewModel<RegisterLockViewModel>()
            RegisterLockNavHost(
                registerLockViewModel = model,
                onDismissSetup = {
                    this.onDismissSetup()
                },
                onGetHelpPressed = { this.onGetHelpPressed(it) },
                onBackToBeginSetup = { this.onBackToBeginSetup() },
                onCompleted = { this.onCompleted(it) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // setupUI runs after super.onCreate so Hilt injection has already happened before the view
        // model is requested.
        super.onCreate(savedInstanceState)
        setupUI()
    }
}
