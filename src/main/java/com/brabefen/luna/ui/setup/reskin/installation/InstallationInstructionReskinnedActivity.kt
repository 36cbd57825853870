/*
 * Hosts the Compose installation-instruction screen and turns its callbacks into navigation.
 * Instruction events open either the device-installation webview or a generic webview. The
 * installed callback finishes with RESULT_DEVICE_INSTALLED, and the keychain callback starts a
 * stack-clearing intent. Events flagged as finishing installation go through the result launcher,
 * so when that screen returns this activity finishes cancelled. Other events are started without
 * waiting. createIntent packs extras that this class never reads itself.
 */
package com.brabefen.luna.ui.setup.reskin.installation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.doNothing0
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InstallationInstructionReskinnedActivity: Hilt_InstallationInstructionReskinnedActivity() {

    // Whatever the launched screen returns, this flow ends as cancelled.
    private val installationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finishCancelled() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContent, so the window is set up for edge-to-edge
        // drawing before any content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            InstallationInstructionReskinnedScreen(
                onViewInstruction = ::onViewInstruction,
                onDeviceIsInstalled = {
                    finishWithResult(RESULT_DEVICE_INSTALLED)
                },
                onGotoKeyChain = {
                    startActivity(LunaIntents.clearActivityStackToKeychainIntent(this@InstallationInstructionReskinnedActivity))
                },
                onTrackingEventTrigger = InstallationInstructionEventTracker::onTrackingEvent
            )
        }
    }

    /**
     * Both handled event types build an intent and hand it to launchNext together with their own
     * finish flag; any other event type is ignored.
     */
    private fun onViewInstruction(instruction: InstallationInstructionEvent) {
        when (instruction) {
            is InstallationInstructionEvent.ViewInstallationInstruction -> {
                val intent = DeviceInstallationWebviewActivity.createIntent(
                    this,
                    instruction.universalDeviceId,
                    instruction.serialNumber,
                    instruction.hostHardwareId,
                    230,
                    instruction.installInstructionsType
                )
                launchNext(instruction.isFinishInstallation, intent)
            }

            is InstallationInstructionEvent.ViewWebPage -> {
                val intent = ReSkinnedWebViewActivity.createIntent(
                    this,
                    url = instruction.pageUrl
                )
                launchNext(instruction.isFinishInstallation, intent)
            }

            else -> doNothing0
        }
    }

    /**
     * Callers pass RESULT_DEVICE_INSTALLED; the caller gets the same extra that finishCancelled
     * attaches, so only the result code differs.
     */
    private fun finishWithResult(result: Int) {
        val intent = Intent()
        intent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(result, intent)
        finish()
    }

    /**
     * Reached only from the launcher callback, after a screen that was started with
     * finishInstallation set has returned.
     */
    private fun finishCancelled() {
        val intent = Intent()
        intent.putExtra("ACTIVITY_REQUEST_CODE", 1)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * When true, the intent is launched for a result with a fade in and fade out, and its return
     * finishes this activity cancelled. When false, the next screen opens on top and this activity
     * stays on the back stack.
     */
    private fun launchNext(finishInstallation: Boolean, intent: Intent) {
        if (finishInstallation) {
            installationLauncher.launch(
                intent,
                ActivityOptionsCompat.makeCustomAnimation(
                    this, android.R.anim.fade_in, android.R.anim.fade_out
                )
            )
        } else {
            startActivity(intent)
        }
    }

    companion object {
        const val LOCK_CAPABILITY_KEY = "LOCK_CAPABILITY_KEY"
        const val INSTALLATION_TYPE_KEY = "INSTALLATION_TYPE_KEY"

        /**
         * Custom result code, kept apart from RESULT_OK (-1) and RESULT_CANCELED (0) so callers
         * can tell a confirmed install from a plain return.
         */
        const val RESULT_DEVICE_INSTALLED = 10001
        /**
         * Nullable ids are stored as they are, so a null lands under its key. lockCapabilities
         * must be a type Intent.putExtra accepts for this to compile, and the enum is stored as
         * Serializable.
         */
        fun createIntent(
            context: Context,
            universalDeviceId: String?,
            serialNum: String?,
            lockCapabilities: LockCapabilities?,
            installationType: InstallationInstructionReskinnedType,
            hostHardwareID: String?
        ): Intent = Intent(context, InstallationInstructionReskinnedActivity::class.java)
            .putExtra("udId", universalDeviceId)
            .putExtra("serialNum", serialNum)
            .putExtra(LOCK_CAPABILITY_KEY, lockCapabilities)
            .putExtra(INSTALLATION_TYPE_KEY, installationType)
            .putExtra("hostHardwareID", hostHardwareID)
    }
}
