/*
 * Turns the result of a finished setup sub-activity into the next step for the hosting activity:
 * finishing it, returning a result, recording a completed lock, or clearing back to the keychain
 * screen. The public handleISSDeviceSetupActivity picks a private handler by request code, and
 * that handler then branches on result code. Across all handlers, the lock id travels under one
 * shared extras key. Unknown request codes, and unknown result codes in most handlers, are only
 * logged.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

import android.app.Activity
import android.content.Intent
import com.brabefen.luna.ui.setup.SetupDeviceUtils
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.LunaIntents
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object SetupDeviceActivityResultHandler {

    private val LOGGER: Logger = LoggerFactory.getLogger(SetupDeviceActivityResultHandler::class.simpleName)

    /**
     * Used wherever setup ends by returning to the keychain rather than finishing with a result.
     */
    private fun navigateToKeychain(activity: Activity) {
        activity.startActivity(LunaIntents.clearActivityStackToKeychainIntent(activity))
    }

    private fun handleAddDeviceResult(activity: Activity, resultCode: Int, data: Intent?, setupMode: SetupMode?) {
        // Read as a String; a missing Intent, extras bundle or key all leave it null.
        val lockResult = data?.extras?.getString("com.brabefen.lock_extras_key")

        // Result codes other than 1001 and 1000 fall through without any action or log, unlike in
        // the other handlers.
        when (resultCode) {
            // For lock settings, 1001 returns OK only when a lock id came back and CANCELED
            // otherwise. Lock setup receives the result unchanged, and any other mode, including
            // null, goes to the keychain.
            1001 -> {
                if (setupMode is SetupMode.AddDeviceFromLockSetting) {
                    activity.setResult(if (lockResult == null) Activity.RESULT_CANCELED else Activity.RESULT_OK)
                    activity.finish()
                } else if (setupMode is SetupMode.AddDeviceFromLockSetup) {
                    activity.setResult(resultCode, data)
                    activity.finish()
                } else {
                    navigateToKeychain(activity)
                }
            }

            1000 -> {
                if (setupMode is SetupMode.AddNewDevice) {
                    navigateToKeychain(activity)
                } else if (setupMode is SetupMode.AddDeviceFromLockSetup) {
                    activity.setResult(resultCode, data)
                    activity.finish()
                } else {
                    // Any mode not matched above, including null, gets RESULT_OK with the lock id,
                    // possibly null, re-wrapped in a fresh Intent.
                    activity.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("com.brabefen.lock_extras_key", lockResult)
                    )
                    activity.finish()
                }
            }
        }
    }

    private fun handleLockSetupResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1300 -> {
                val lockResult = data?.extras?.get("com.brabefen.lock_extras_key")
                if (lockResult != null) {
                    SetupDeviceUtils.setLockComplete(activity, lockResult as String, requestCode)
                }
                activity.finish()
            }

            1100 -> activity.finish()
            else -> LOGGER.error("[Setup.step] Unknown result code: $resultCode")
        }
    }

    private fun handleCapabilitiesResult(activity: Activity, resultCode: Int, data: Intent?) {
        when (resultCode) {
            2 -> {
                val lockResult = data?.extras?.get("com.brabefen.lock_extras_key")
                if (lockResult != null) {
                    // Completion is reported with RESULT_OK, and the activity finishes whether or
                    // not a lock id was present.
                    SetupDeviceUtils.setLockComplete(activity, lockResult as String, Activity.RESULT_OK)
                }
                activity.finish()
            }

            3 -> activity.finish()
            4 -> {
                // The raw result Intent, possibly null, is handed on so the failure details reach
                // the caller.
                SetupDeviceUtils.setDeviceCapabilitiesFailureResult(activity, data)
                activity.finish()
            }
            else -> LOGGER.error("[Setup.step] Unknown result code: $resultCode")
        }
    }

    /**
     * Behaves the same as handleStepKeychainOrFinish: 1001 leaves for the keychain and 1002 closes
     * this screen.
     */
    private fun handleStepFinishOrKeychain(activity: Activity, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1001 -> navigateToKeychain(activity)
            1002 -> activity.finish()
            else -> LOGGER.error("[Setup.step] Unknown result code: $resultCode")
        }
    }

    private fun handleStepResultWithBack(activity: Activity, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1001 -> {
                navigateToKeychain(activity)
            }
            // Here result 2 is treated like 1002, closing this screen without setting a result.
            2, 1002 -> {
                activity.finish()
            }
            else -> LOGGER.error("[Setup.step] Unknown result code: $resultCode")
        }
    }

    private fun handleStepKeychainOrFinish(activity: Activity, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1001 -> navigateToKeychain(activity)
            1002 -> activity.finish()
            else -> LOGGER.error("[Setup.step] Unknown result code: $resultCode")
        }
    }

    fun handleISSDeviceSetupActivity(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        setupMode: SetupMode? = null
    ) {
        // Dispatch is by request code first; the default null setupMode matters only for request
        // 200.
        when (requestCode) {
            200 -> handleAddDeviceResult(activity, resultCode, data, setupMode)
            1000 -> handleLockSetupResult(activity, requestCode, resultCode, data)
            1100 -> handleCapabilitiesResult(activity, resultCode, data)
            1101 -> handleStepResultWithBack(activity, resultCode, data)
            1102 -> handleStepFinishOrKeychain(activity, resultCode, data)
            1103 -> handleStepKeychainOrFinish(activity, resultCode, data)

            else -> LOGGER.error("[Setup.step] Unsupported requestCode: $requestCode")
        }
    }
}
