/*
 * Turns the current lock-setup step into the Intent that opens its installation guide, and records
 * a metrics event for that step. getIntent is the entry point: it matches the step's subtype, logs
 * an outcome through logSetupStep, then calls the builder for that step. Each builder targets
 * either the native instruction screen (InstallationInstructionActivity) or the webview guide
 * (DeviceInstallationWebviewActivity), always with onboarding type 230. Device identifiers come
 * from the step's own capabilities input. The capabilitiesInput given to the constructor is used
 * only for metrics.
 */
package com.brabefen.luna.ui.setup.setupLock

import android.content.Intent

import com.brabefen.luna.analytics.setupLockFlowMetrics.KibanaEventOutcome
import com.brabefen.luna.analytics.setupLockFlowMetrics.LockSetupStepEventType
import com.brabefen.luna.analytics.setupLockFlowMetrics.SetupLockStepsMetrics
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.model.setup.determinator.ValueParameter
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.setup.InstallationInstructionActivity
import com.brabefen.luna.utils.InstallInstructionsType

/**
 * The activity is the context for every Intent built here. capabilitiesInput is read only by
 * logSetupStep.
 */
class InstallationInstructionsGroup(val activity: SetupLockActivity, val capabilitiesInput: CapabilitiesInput) {

    /**
     * Native door position sensor guide. universalDeviceId is passed as null and the serial comes
     * from the sensor's own capabilities. The instruction type depends on the step's determinator
     * selection rather than being fixed.
     */
    fun doorPositionSensorInstallationIntent(setupSteps: SetupLockSteps.DoorPositionSensorInstallationSteps) =
        InstallationInstructionActivity.createIntent(
            activity = activity,
            installationInstructionType = determinatorInstallType(setupSteps.determinatorSelection),
            universalDeviceId = null,
            serialNumber = setupSteps.doorPositionSensorCapabilitiesInput?.serialNumber,
            onboardingType = 230
        )

    /**
     * Webview version of the sensor guide. Unlike the native version, it passes the sensor's
     * universalDeviceID. It passes null in the position where the other webview builders pass
     * hostHardwareID.
     */
    fun doorPositionSensorWebViewIntent(setupSteps: SetupLockSteps.DoorPositionSensorInstallInstructionsWebView): Intent =
        DeviceInstallationWebviewActivity.createIntent(
            activity,
            setupSteps.doorPositionSensorCapabilitiesInput?.universalDeviceID,
            setupSteps.doorPositionSensorCapabilitiesInput?.serialNumber,
            null,
            230,
            determinatorInstallType(setupSteps.determinatorSelection)
        )

    /**
     * Door sense always uses the fixed DoorSenseInstallInstructions type, with identifiers from
     * the step's capabilitiesInput.
     */
    fun doorSenseInstallationIntent(setupSteps: SetupLockSteps.DoorSenseInstallationSteps) =
        InstallationInstructionActivity.createIntent(
            activity = activity,
            installationInstructionType = InstallInstructionsType.DoorSenseInstallInstructions,
            universalDeviceId = setupSteps.capabilitiesInput?.universalDeviceID,
            serialNumber = setupSteps.capabilitiesInput?.serialNumber,
            onboardingType = 230
        )

    /**
     * Same as the native door sense guide, but it also forwards hostHardwareID to the webview.
     */
    fun doorSenseWebViewIntent(setupSteps: SetupLockSteps.DoorsenseInstallInstructionsWebView): Intent =
        DeviceInstallationWebviewActivity.createIntent(
            activity,
            setupSteps.capabilitiesInput?.universalDeviceID,
            setupSteps.capabilitiesInput?.serialNumber,
            setupSteps.capabilitiesInput?.hostHardwareID,
            230,
            InstallInstructionsType.DoorSenseInstallInstructions
        )
    /**
     * Every branch logs before it builds the Intent, so each call records exactly one event. Steps
     * that are not handled below never throw; they get a fallback Intent instead.
     */
    fun getIntent(currentNode: SetupSteps): Intent{
        return when (currentNode) {
            is SetupLockSteps.LockInstallationSteps -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPLOCKINSTALLATIONINSTRUCTIONS)
                lockInstallationIntent(currentNode)
            }

            is SetupLockSteps.LockInstallInstructionsWebView -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPLOCKINSTALLATIONWEBVIEWGUIDE)
                lockWebViewIntent(currentNode)
            }

            is SetupLockSteps.DoorPositionSensorInstallationSteps -> {
                logSetupStep(KibanaEventOutcome.SUCCESS,
                    LockSetupStepEventType.AG_LOCK_SETUP_STEP_DOOR_POSITION_SENSOR_INSTALLATION_INSTRUCTIONS)
                doorPositionSensorInstallationIntent(currentNode)
            }

            is SetupLockSteps.DoorPositionSensorInstallInstructionsWebView -> {
                logSetupStep(KibanaEventOutcome.SUCCESS,
                    LockSetupStepEventType.AG_LOCK_SETUP_STEP_DOOR_POSITION_SENSOR_INSTALLATION_WEBVIEW_GUIDE)
                doorPositionSensorWebViewIntent(currentNode)
            }

            is SetupLockSteps.DoorSenseInstallationSteps -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPDOORSENSEINSTALLINSTRUCTIONS)
                doorSenseInstallationIntent(currentNode)
            }

            is SetupLockSteps.DoorsenseInstallInstructionsWebView -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPDOORSENSEINSTALLATIONWEBVIEWGUIDE)
                doorSenseWebViewIntent(currentNode)
            }

            is SetupLockSteps.UnityInstallationInstructionsSteps -> {
                // Both Unity installation steps log the same event type as the lock webview guide
                // step, so metrics record them under that type.
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPLOCKINSTALLATIONWEBVIEWGUIDE)
                unityModuleInstallationIntent(currentNode)
            }

            is SetupLockSteps.UnityInstallationInstallationWebViewSteps -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPLOCKINSTALLATIONWEBVIEWGUIDE)
                unityModuleInstallationWebViewIntent(currentNode)
            }

            is SetupLockSteps.UnityModuleRegistrationConfirmationInstructions -> {
                // Registration confirmation logs its own event type; its webview variant below
                // logs a module installation webview event instead.
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPMODULEREGISTRATIONCONFIRMATION)
                unityModuleRegistrationConfirmationIntent(currentNode)
            }

            is SetupLockSteps.UnityModuleRegistrationConfirmationWebView -> {
                logSetupStep(KibanaEventOutcome.SUCCESS, LockSetupStepEventType.AGLOCKSETUPSTEPMODULEINSTALLATIONINSTRUCTIONSWEBVIEWGUIDE)
                unityModuleRegistrationConfirmationWebViewIntent(currentNode)
            }

            else -> {
                // Any unhandled step is logged as FAILED and sends the user to KeychainActivity,
                // so callers always receive a usable Intent.
                logSetupStep(KibanaEventOutcome.FAILED, LockSetupStepEventType.LOCKSETUPSTEPUNDEFINED)
                Intent(activity, KeychainActivity::class.java)
            }
        }
    }

    /**
     * Only a DeterminatorSelection.Setting whose value is TILT or MAGNET maps to a sensor-specific
     * guide. For example, Setting(MAGNET) gives DpsMagnetInstallInstructions. Null, any other
     * subtype and any other value all give UnrecognizedDeviceInstallInstructions.
     */
    fun determinatorInstallType(determinatorSelection: DeterminatorSelection?): InstallInstructionsType {
        return when {
            determinatorSelection is DeterminatorSelection.Setting && determinatorSelection.value == ValueParameter.TILT -> {
                InstallInstructionsType.DpsTiltInstallInstructions
            }

            determinatorSelection is DeterminatorSelection.Setting && determinatorSelection.value == ValueParameter.MAGNET -> {
                InstallInstructionsType.DpsMagnetInstallInstructions
            }

            else -> {
                InstallInstructionsType.UnrecognizedDeviceInstallInstructions
            }
        }
    }

    /**
     * Native lock installation guide with a fixed LockInstallInstructions type. If
     * capabilitiesInput is null, both identifiers are null.
     */
    fun lockInstallationIntent(setupSteps: SetupLockSteps.LockInstallationSteps) =
        InstallationInstructionActivity.createIntent(
            activity = activity,
            installationInstructionType = InstallInstructionsType.LockInstallInstructions,
            universalDeviceId = setupSteps.capabilitiesInput?.universalDeviceID,
            serialNumber = setupSteps.capabilitiesInput?.serialNumber,
            onboardingType = 230
        )

    /**
     * Webview lock guide; it passes hostHardwareID in addition to the id and serial used by the
     * native version.
     */
    fun lockWebViewIntent(setupSteps: SetupLockSteps.LockInstallInstructionsWebView): Intent =
        DeviceInstallationWebviewActivity.createIntent(
            activity,
            setupSteps.capabilitiesInput?.universalDeviceID,
            setupSteps.capabilitiesInput?.serialNumber,
            setupSteps.capabilitiesInput?.hostHardwareID,
            230,
            InstallInstructionsType.LockInstallInstructions
        )

    /**
     * Native Unity module installation guide with identifiers from the step's capabilitiesInput.
     */
    fun unityModuleInstallationIntent(setupSteps: SetupLockSteps.UnityInstallationInstructionsSteps) =
        InstallationInstructionActivity.createIntent(
            activity = activity,
            installationInstructionType = InstallInstructionsType.UnityModuleInstallInstructions,
            universalDeviceId = setupSteps.capabilitiesInput?.universalDeviceID,
            serialNumber = setupSteps.capabilitiesInput?.serialNumber,
            onboardingType = 230
        )

    /**
     * Webview Unity module installation guide; it shares the instruction type of the native
     * version and adds hostHardwareID.
     */
    fun unityModuleInstallationWebViewIntent(setupSteps: SetupLockSteps.UnityInstallationInstallationWebViewSteps): Intent =
        DeviceInstallationWebviewActivity.createIntent(
            activity,
            setupSteps.capabilitiesInput?.universalDeviceID,
            setupSteps.capabilitiesInput?.serialNumber,
            setupSteps.capabilitiesInput?.hostHardwareID,
            230,
            InstallInstructionsType.UnityModuleInstallInstructions
        )

    /**
     * Native screen confirming Unity module registration.
     */
    fun unityModuleRegistrationConfirmationIntent(setupSteps: SetupLockSteps.UnityModuleRegistrationConfirmationInstructions) =
        InstallationInstructionActivity.createIntent(
            activity = activity,
            installationInstructionType = InstallInstructionsType.UnityModuleRegistrationConfirmation,
            universalDeviceId = setupSteps.capabilitiesInput?.universalDeviceID,
            serialNumber = setupSteps.capabilitiesInput?.serialNumber,
            onboardingType = 230
        )

    /**
     * Webview version of the registration confirmation, carrying hostHardwareID as well.
     */
    fun unityModuleRegistrationConfirmationWebViewIntent(setupSteps: SetupLockSteps.UnityModuleRegistrationConfirmationWebView): Intent =
        DeviceInstallationWebviewActivity.createIntent(
            activity,
            setupSteps.capabilitiesInput?.universalDeviceID,
            setupSteps.capabilitiesInput?.serialNumber,
            setupSteps.capabilitiesInput?.hostHardwareID,
            230,
            InstallInstructionsType.UnityModuleRegistrationConfirmation
        )

    /**
     * Every event carries the constructor's capabilitiesInput, not the step's, so all steps report
     * the same device context.
     */
    fun logSetupStep(outCome: KibanaEventOutcome, eventType: LockSetupStepEventType) {
        SetupLockStepsMetrics.setupLockStatus(
            lockSetupEventType = eventType,
            kibanaEventOutcome = outCome,
            capabilitiesInput = capabilitiesInput
        )
    }
}
