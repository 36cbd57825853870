/*
 * Resets the settings view model when the disconnect screen leaves composition. Compose calls
 * dispose() on this DisposableEffectResult, which logs a warning and then calls model.reset().
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WADisconnectDeviceScreen")

/**
 * DisposableEffect wrapper to ensure VM reset on screen disposal.
 */
internal class WADisconnectDeviceScreenDisposeEffect(
  private val model: WADeviceSettingsViewModel
) : DisposableEffectResult {
  override fun dispose() {
    logger.warn("WADisconnectDeviceScreen leave composition")
    model.reset()
  }
}
