package com.brabefen.luna.ui.setup.lock.unity

/**
 * States for the UI.
 */
enum class UnityModuleRegistrationState() {
    /**
     * Indicates the UI displays scenario that module registration success.
     */
    RegistrationSuccess,

    /**
     * Indicates the UI displays scenario that still needs users' input.
     */
    ShowRegistrationInstruction
}
