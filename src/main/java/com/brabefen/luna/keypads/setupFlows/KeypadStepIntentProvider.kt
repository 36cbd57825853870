/*
 * Maps a setup StepNode to the Intent that launches the screen for its current step. Most step
 * types first log their own launch event with the given capabilities input. The entry code and
 * completion steps log nothing. Later steps read lock ID, serial number and firmware version from
 * the KeypadSetupDataProvider stored on the step, which KeypadSetupViewModel fills in from the
 * previous screen's result. The SetupResourcesResponse is passed to every screen except the OTA
 * update screen and the fallback screen.
 */
package com.brabefen.luna.keypads.setupFlows

import android.content.Context
import android.content.Intent
import com.brabefen.luna.analytics.pandoraSetupMetrics.PandoraSetupEventType
import com.brabefen.luna.keypads.connectToLock.KeypadConnectToLockActivity
import com.brabefen.luna.keypads.fingerPrintScanner.FingerPrintScannerActivity
import com.brabefen.luna.keypads.installInstructions.PandoraInstallInstructionsActivity
import com.brabefen.luna.keypads.keypadScanSetup.KeypadScannerActivity
import com.brabefen.luna.keypads.keypadUpdate.KeypadUpdateActivity
import com.brabefen.luna.keypads.permission.NearbyDevicesPermissionRequestActivity
import com.brabefen.luna.keypads.setupComplete.KeypadSetupCompleteActivity
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.ui.setup.InstallationInstructionActivity
import com.brabefen.luna.ui.setup.setupLock.StepNode
import com.brabefen.luna.ui.setup.setupSteps.EntryCodeSetupActivity
import com.brabefen.luna.utils.BrabeFenUtils

object KeypadStepIntentProvider {
    fun getIntent(
        stepNode: StepNode,
        context: Context,
        setupResourcesResponse: SetupResourcesResponse,
        capabilitiesInput: CapabilitiesInput?,
    ): Intent {
        // The result of the when expression is returned directly, and every branch yields an
        // Intent except the completion branch, which can throw.
        return when (val current = stepNode.current) {
            is KeypadSetupSteps.LocationPermissionsStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_LOCATION_PERMISSIONS_LAUNCHED,
                    capabilitiesInput
                )
                // This first step needs only the context and setup resources, with no data
                // provider.
                NearbyDevicesPermissionRequestActivity.createIntent(context, setupResourcesResponse)
            }
            is KeypadSetupSteps.KeypadScanningStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_SCANNING_STARTED,
                    capabilitiesInput
                )
                // The serial number comes from the capabilitiesInput parameter, not from a step
                // provider, and is passed on even when null.
                KeypadScannerActivity.createIntent(context, capabilitiesInput?.serialNumber, setupResourcesResponse)
            }
            is KeypadSetupSteps.KeypadOTAStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_UPDATE_LAUNCHED,
                    capabilitiesInput
                )

                // The OTA screen takes all of its lock, serial and firmware values from this
                // provider, and isFromSetup marks the launch as part of setup.
                val dataProvider = current.dataProvider
                KeypadUpdateActivity.createIntent(
                    context,
                    dataProvider.lockID,
                    dataProvider.capabilitiesInput?.serialNumber,
                    dataProvider.currentFirmwareVersion,
                    isFromSetup = true,
                    keypadSetupDataProvider = dataProvider
                )
            }
            is KeypadSetupSteps.FingerPrintScannerStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_FINGERPRINT_SCREEN_LAUNCHED,
                    capabilitiesInput
                )
                // userId is the current user's ID, or an empty string when that ID is null.
                FingerPrintScannerActivity.createIntent(
                    context = context,
                    userId = User.currentUser().userID ?: "",
                    setupResourceResponse = setupResourcesResponse,
                    keypadSetupDataProvider = current.dataProvider,
                    fromSetup = true,
                    capabilitiesInput = capabilitiesInput
                )
            }
            is KeypadSetupSteps.ConnectToLockStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_CONNECT_TO_LOCK_LAUNCHED,
                    capabilitiesInput
                )
                KeypadConnectToLockActivity.createIntent(context, current.dataProvider, setupResourcesResponse)
            }
            is KeypadSetupSteps.EntryCodeSetupStep -> {
                val dataProvider = current.dataProvider
                // The serial number and lock ID fall back to empty strings when null. The third
                // argument is always null here, and the access type is fixed to TYPE_ENTRYCODE.
                EntryCodeSetupActivity.createIntent(
                    context,
                    dataProvider.capabilitiesInput?.serialNumber ?: "",
                    dataProvider.lockID ?: "",
                    null,
                    setupResourcesResponse,
                    dataProvider,
                    AccessControlModelType.TYPE_ENTRYCODE,
                    isFromSetupFlow = true
                )
            }
            is KeypadSetupSteps.InstallInstructionsStep -> {
                BrabeFenUtils.logPandoraSetupKibana(
                    PandoraSetupEventType.AG_PANDORA_KEYPAD_INSTALLATION_INSTRUCTIONS_LAUNCHED,
                    capabilitiesInput
                )
                PandoraInstallInstructionsActivity.createIntent(
                    context,
                    true,
                    current.dataProvider,
                    setupResourcesResponse
                )
            }
            is KeypadSetupSteps.KeypadSetupCompleted -> {
                // The provider's lockID is used as the house ID. If it is null, an
                // IllegalStateException is thrown, so the completion step requires lockID to be
                // set by an earlier step.
                val houseId = current.dataProvider.lockID
                houseId?.let { houseId ->
                    KeypadSetupCompleteActivity.createIntent(context, setupResourcesResponse, houseId)
                } ?: throw IllegalStateException("Cannot provide a house id")
            }
            else -> {
                // Any step type not matched above gets a plain explicit Intent for
                // InstallationInstructionActivity, with no extras and no logged event.
                Intent(context, InstallationInstructionActivity::class.java)
            }
        }
    }
}
