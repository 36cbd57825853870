/*
 * Holds flags for which install and registration instruction buttons to show, plus a precaution
 * setup screen that defaults to null.
 */
package com.brabefen.luna.model.deviceResourceModel

data class InstallInstructionsModel(
    val shouldShowLockInstallInstrBtn: Boolean,
    val shouldShowDoorSenseInstallInstrBtn: Boolean,
    val shouldShowUnityModuleInstallInstrBtn: Boolean,
    val shouldShowModuleRegistrationInstructions: Boolean,
    val shouldShowM2IRegisterInstructions: Boolean,

    val precautionSetupScreen: String? = null,
    )
