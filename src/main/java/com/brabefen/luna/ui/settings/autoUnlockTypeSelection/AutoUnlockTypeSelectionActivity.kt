package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.autounlock.ui.AutoUnlockSettingsActivity
import com.brabefen.luna.autounlock.ui.AutoUnlockWizardActivity
import com.brabefen.luna.model.Lock
import com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.UnlockAtTimeActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AutoUnlockTypeSelectionActivity : AppCompatActivity() {

    /**
     * The view model gets its lock id through the Hilt assisted factory, read from the launching
     * intent. The extra key must match the one createIntent writes.
     */
    val viewModel: AutoUnlockTypeSelectionViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AutoUnlockTypeSelectionViewModelFactory> { factory ->
                // A missing lock id falls back to an empty string
                factory.create(intent?.getStringExtra("com.brabefen.lock_extras_key") ?: "")
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Callbacks are positional, so their order must follow the screen's parameters.
            // Swapping two would send a button to the wrong destination.
            AutoUnlockTypeSelectionScreen(
                viewModel,
                ::finish,
                ::navigateToAutoUnlockSetupWizard,
                ::navigateToAutoUnlockSettings,
                ::navigateToAutoUnLockAtATime
            )
        }
    }

    fun navigateToAutoUnLockAtATime() {
        startActivity(UnlockAtTimeActivity.createIntent(this, viewModel.lockId))
    }

    fun navigateToAutoUnlockSettings() {
        startActivity(AutoUnlockSettingsActivity.createIntent(this, viewModel.getLock(), false))
    }

    fun navigateToAutoUnlockSetupWizard() {
        // The wizard gets only the lock ID, under the same extra key this activity reads.
        startActivity(Intent(this, AutoUnlockWizardActivity::class.java).apply {
            putExtra("com.brabefen.lock_extras_key", viewModel.getLock().id)
        })
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(AutoUnlockTypeSelectionActivity::class.java)

        /**
         * Only lock.ID goes into the intent. JvmStatic lets Java callers call this as a plain
         * static method.
         */
        @JvmStatic
        fun createIntent(context: Context, lock: Lock): Intent =
            Intent(context, AutoUnlockTypeSelectionActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lock.id)
    }
}
