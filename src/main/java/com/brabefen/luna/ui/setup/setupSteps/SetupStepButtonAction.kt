/*
 * Callbacks for setup step buttons: skip, continue, and the module setup choices.
 */
package com.brabefen.luna.ui.setup.setupSteps

interface SetupStepButtonAction {
    fun onSkipClicked()
    fun onContinueClicked()
    fun setupModuleClicked()
    fun useMatrixModuleClicked()
    fun setupOtherModuleClicked()
}
