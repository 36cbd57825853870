package com.brabefen.luna.ui.setup.reskin.installation

import com.brabefen.luna.utils.InstallInstructionsType

/**
 * Events the installation instruction screen hands to its handler. The device identifiers may each
 * be null, so a handler cannot assume any of them is present. Both view events carry
 * isFinishInstallation so the handler knows whether the flow ends after this view.
 */
sealed class InstallationInstructionEvent {

    /**
     * Go to the next step.
     */
    data object GoToNextStep : InstallationInstructionEvent()

    /**
     * View the installation instruction.
     *
     * @property serialNumber The serial number
     * @property universalDeviceId The universal device id
     * @property hostHardwareId The host hardware id
     * @property installInstructionsType The instruction type
     * @property isFinishInstallation Whether the installation flow is finished.
     */
    data class ViewInstallationInstruction(
        val serialNumber: String?,
        val universalDeviceId: String?,
        val hostHardwareId: String?,
        val isFinishInstallation: Boolean,
        val installInstructionsType: InstallInstructionsType,
    ) : InstallationInstructionEvent()

    /**
     * Open a web page for installation.
     *
     * @property pageUrl The page url that will be opened.
     * @property isFinishInstallation Whether the installation flow is finished.
     */
    data class ViewWebPage(
        val pageUrl: String,
        val isFinishInstallation: Boolean,
    ) : InstallationInstructionEvent()
}
