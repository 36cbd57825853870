/*
 * Hosts the lock firmware update screen: onCreate loads the lock for the id from the intent extra
 * and finishes at once if none is stored. Otherwise it builds a LockUpdateViewModel for that lock
 * and hands ScreenHost the callbacks for each exit. Update completed, update later and update not
 * required all finish with RESULT_OK, and only the not-required path also clears the stored
 * mandatory-update flag for the lock.
 */
package com.brabefen.luna.ui.setup.lock.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel

import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.setup.lock.LockUpdateViewModel
import com.brabefen.luna.ui.setup.lock.LockUpdateViewModelFactory
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.LunaIntents

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A holding activity to launch the OTA screen.
 */
@AndroidEntryPoint
class OtaActivity : Hilt_OtaActivity() {

    /**
     * Read once on first use from the extra that createIntent sets; an absent extra falls back to
     * an empty string.
     */
    private val lockId: String by lazy { intent.getStringExtra("lock_id") ?: "" }
    /**
     * Null until onCreate finds the lock; the help intent reads its identifiers through safe
     * calls, so they pass as null before then.
     */
    private var lock: Lock? = null

    @Inject
    lateinit var lockRepository: LockRepository

    private fun onBackToHomepageClicked() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    private fun onGetHelpClicked() {
        startActivity(
            DeviceInstallationWebviewActivity.createIntent(
                this,
                lock?.capabilities?.universalDeviceID,
                lock?.serial,
                lock?.hostHardwareID,
                230,
                InstallInstructionsType.UnityModuleInstallInstructions
            )
        )
    }

    fun onUpdateCompleted() {
        setResult(RESULT_OK)
        finish()
    }

    fun onUpdateLaterClicked() {
        setResult(RESULT_OK)
        finish()
    }

    fun onUpdateNotRequired() {
        Prefs.setFirmwareUpdateMandatory(lockId, false)
        setResult(RESULT_OK)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup runs before any content is set, so a missing lock ends the activity without
        // ever drawing the screen.
        val lock = lockRepository.lockFromDB(lockId)
        if (lock == null) {
            LOG.warn("Cannot get the instance of lock by lock ID.")
            finish()
            return
        }
        this.lock = lock

        enableEdgeToEdge()

        setContent {
            // The assisted factory passes the loaded lock into the view model, and hiltViewModel
            // keeps that instance across recompositions.
            val viewModel = hiltViewModel<LockUpdateViewModel, LockUpdateViewModelFactory> { factory ->
                factory.create(
                    lock
                )
            }

            ScreenHost(
                viewModel,
                ::onUpdateNotRequired,
                ::onUpdateCompleted,
                ::onUpdateLaterClicked,
                ::onGetHelpClicked,
                ::onBackToHomepageClicked
            )
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(OtaActivity::class.java)

        /**
         * JvmStatic exposes this as a static method to Java callers, and the extra key matches the
         * one lockId reads.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent =
            Intent(context, OtaActivity::class.java).putExtra("lock_id", lockId)
    }
}
