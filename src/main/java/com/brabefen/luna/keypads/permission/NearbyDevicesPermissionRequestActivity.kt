/*
 * Checks the nearby-devices permissions needed for device setup, requests any that are missing and
 * reports the outcome to the caller as a setup result command. onCreate reads the
 * SetupResourcesResponse from the launching intent and either quits at once or composes DrawScreen
 * with it. DrawScreen keeps a state list of still-missing permissions and shrinks it from launcher
 * results and on every resume. When the list becomes empty the activity finishes with RESULT_OK
 * and CONTINUE_SETUP. If the user refuses and no rationale is to be shown, the button switches to
 * opening app settings, and the exit button leads to a quit dialog.
 */
package com.brabefen.luna.keypads.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.keypads.IKeypadSetup
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.isPermissionGranted
import com.brabefen.luna.utils.openAppSettings
import com.brabefen.luna.utils.shouldShowRequestPermissionsRationale
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Checks and requests the nearby devices permissions needed for device setup.
 */
class NearbyDevicesPermissionRequestActivity : BaseActivity(), IKeypadSetup {
    companion object {
        private val logger = LoggerFactory.getLogger(NearbyDevicesPermissionRequestActivity::class.java.simpleName)

        /**
         * Shared companion list, read here only by the filter in DrawScreen, so each screen copies
         * the still-missing entries into its own state list.
         */
        private val requiredPermissions = Compatibility.requiredNearbyDevicesPermissionsArray.toMutableList()

        /**
         * The extra key must match the key onCreate reads, or the activity finds no resources and
         * quits.
         */
        fun createIntent(context: Context, setupResourcesResponse: SetupResourcesResponse): Intent {
            val intent = Intent(context, NearbyDevicesPermissionRequestActivity::class.java)
                .putExtra("Setup_Resource_Response", setupResourcesResponse)
            return intent
        }
    }

    private fun finishSetupSuccessfully() {
        logger.info("All permissions granted")
        setResult(
            Activity.RESULT_OK,
            Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.CONTINUE_SETUP)
        )
        finish()
    }

    /**
     * Returns the literal result code 2003 instead of RESULT_OK, with the QUIT command. It is
     * reached from a missing intent extra and from a confirmed quit dialog.
     */
    fun finishSetupWithQuit() {
        setResult(
            2003,
            Intent().setSetupResultCommand(IKeypadSetup.KeypadSetupResultCommand.QUIT)
        )
        finish()
    }

    @Composable
    @Suppress("NestedBlockDepth")
    fun DrawScreen(setupResourcesResponse: SetupResourcesResponse) {
        // Computed once while DrawScreen stays in composition, then changed only through remove
        // and removeIf. As a state list, each removal triggers recomposition.
        val requestedPermissions = remember {
            requiredPermissions.filter { !isPermissionGranted(this, it) }.toMutableStateList()
        }

        // If every required permission is already granted, the filter yields an empty list, so the
        // activity finishes during the first composition and draws nothing.
        if (requestedPermissions.isEmpty()) {
            finishSetupSuccessfully()
            // if the permissions have been granted exit to the next screen
            return
        }
        logger.debug("Permissions not granted (${requestedPermissions.size}) = ${requestedPermissions.joinToString(",")}")

        var isQuitDialogVisible by remember { mutableStateOf(false) }

        // Re-checks the remaining permissions on resume. This catches permissions granted in
        // system settings, which the launcher callback never reports.
        val refresh: () -> Unit = {
            requestedPermissions.removeIf { isPermissionGranted(this, it) }
            if (requestedPermissions.isEmpty()) {
                finishSetupSuccessfully()
                // if the permissions have been granted exit to the next screen
            }
        }

        DisposableEffectWithLifecycle(onResume = refresh)

        var arePermissionsPermanentlyDenied by remember { mutableStateOf(false) }

        // this launcher will be triggered as soon as we call it.
        val permissionsLauncher =
            rememberLauncherForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { perms ->
                perms.keys.forEach { permission ->
                    if (perms[permission] == true) {
                        logger.info("permission $permission is granted")
                        // Results are applied one by one. For example, with two permissions
                        // requested and one granted, one entry stays and the else branch below
                        // runs.
                        requestedPermissions.remove(permission)
                    } else {
                        logger.info("permission $permission is not granted")
                    }
                }

                // This empty check is repeated here because the callback can empty the list
                // without a resume following.
                if (requestedPermissions.isEmpty()) {
                    logger.info("All permissions granted to proceed with device setup")
                    // All permissions were granted
                    finishSetupSuccessfully()
                } else {
                    // when no rationale should be shown after a refusal,
                    // the permissions are treated as permanently denied
                    arePermissionsPermanentlyDenied = !shouldShowRequestPermissionsRationale(
                        this,
                        requestedPermissions,
                        logger
                    )
                }
            }

        // Sends a snapshot of the list as it is at launch time.
        val requestPermissionsLauncher: () -> Unit = {
            permissionsLauncher.launch(requestedPermissions.toTypedArray())
        }

        // Evaluated on every recomposition. When a rationale is due, nothing is requested
        // automatically, and the user must tap the button to see the system prompt.
        if (!shouldShowRequestPermissionsRationale(this, requestedPermissions, logger)) {
            // request the permissions automatically unless a rationale should be shown first
            DisposableEffectWithLifecycle(onStart = requestPermissionsLauncher)
        }

        MainTheme {
            // isPermanentlyDeclined chooses what the button does, and the screen hands the same
            // flag back to onButtonClick.
            PermissionRequestScreen(
                permissionTextProvider = LocationPermissionTextProvider(),
                isPermanentlyDeclined = arePermissionsPermanentlyDenied,
                serverUrl = setupResourcesResponse.deviceBrandedImageURL,
                onButtonClick = { isPermanentlyDenied: Boolean ->
                    if (isPermanentlyDenied) {
                        logger.info("opening app settings")
                        // launch system's app settings
                        openAppSettings(this)
                    } else {
                        logger.info("Requesting permissions ${requestedPermissions.joinToString(",")}")
                        // Same request as requestPermissionsLauncher, but started by the user from
                        // the screen button.
                        permissionsLauncher.launch(
                            requestedPermissions.toTypedArray()
                        )
                    }
                },
                onExitClick = {
                    logger.debug("User is trying to exit")
                    isQuitDialogVisible = true
                }
            )

            // The dialog stays composed while the flag is true. Cancel clears the flag, and quit
            // ends the activity.
            if (isQuitDialogVisible) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
                    onCancel = {
                        logger.debug("Quit dialog canceled")
                        isQuitDialogVisible = false
                    },
                    onQuit = {
                        logger.debug("Quit dialog confirmed.")
                        finishSetupWithQuit()
                    }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent?.extras

        // Both a missing intent and missing extras lead to null here, which takes the quit path
        // below.
        val setupResourcesResponse = if (intent != null && extras != null) {
            Compatibility.getParcelableCompat(extras, "Setup_Resource_Response", SetupResourcesResponse::class.java)
        } else {
            null
        }

        // Without setup resources there is no image URL for the screen, so the activity finishes
        // with the quit result before any content is set.
        if (setupResourcesResponse == null) {
            logger.error("Failed to find setup resources")
            finishSetupWithQuit()
            return
        }

        setContent {
            DrawScreen(setupResourcesResponse = setupResourcesResponse)
        }
    }
}
