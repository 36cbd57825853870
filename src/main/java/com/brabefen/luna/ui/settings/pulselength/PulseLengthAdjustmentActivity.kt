/*
 * Shows the pulse length adjustment screen for one lock. createIntent puts the lock ID in the
 * intent. onCreate loads that lock from the repository and builds the view model through a Hilt
 * factory that receives the lock. The screen's callback then closes the activity.
 */
package com.brabefen.luna.ui.settings.pulselength

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.pulselength.view.PulseLengthAdjustmentScreen
import com.brabefen.luna.ui.settings.pulselength.viewmodel.PulseLengthAdjustmentViewModel
import com.brabefen.luna.ui.settings.pulselength.viewmodel.PulseLengthAdjustmentViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

@AndroidEntryPoint
class PulseLengthAdjustmentActivity : Hilt_PulseLengthAdjustmentActivity() {
    /**
     * Read lazily on first use in onCreate. It falls back to an empty string when the extra is
     * absent.
     */
    private val lockId by lazy {
        intent.getStringExtra("lock_id") ?: ""
    }
    @Inject
    lateinit var lockPolicyRepository: LockPolicyRepository
    @Inject
    lateinit var lockRepository: LockRepository

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(PulseLengthAdjustmentActivity::class.java.simpleName)

        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            // This key must match the one lockId reads.
            return Intent(context, PulseLengthAdjustmentActivity::class.java).putExtra("lock_id", lockId)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects the lateinit repositories inside this call, so they must not be used before
        // it.
        super.onCreate(savedInstanceState)

        val lock = lockRepository.lockFromDB(lockId)

        setContent {
            // If no lock is found, no content is set and the activity stays open blank.
            if (lock != null) {
                val viewModel: PulseLengthAdjustmentViewModel =
                    hiltViewModel<PulseLengthAdjustmentViewModel, PulseLengthAdjustmentViewModelFactory> { factory ->
                        factory.create(lock)
                    }
                // The trailing lambda is the screen's exit callback.
                PulseLengthAdjustmentScreen(viewModel) {
                    finish()
                }
            }
        }
    }
}
