/*
 * Each call builds a new MutableState starting at SETUP_DEVICE_FOUND, so every caller gets its own
 * independent step state.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.brabefen.luna.windowactuators.model.setup.HubSetupStep

private object HubSetupStepStateFactory : () -> MutableState<HubSetupStep> {
    override fun invoke(): MutableState<HubSetupStep> = mutableStateOf(HubSetupStep.SETUP_DEVICE_FOUND)
}
