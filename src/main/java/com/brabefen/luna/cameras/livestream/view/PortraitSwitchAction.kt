/*
 * Wraps the sensor manager's portrait switch in a callback that runs only when invoked.
 */
package com.brabefen.luna.cameras.livestream.view

import com.brabefen.luna.cameras.livestream.DeviceSensorManager

internal fun portraitSwitchAction(sensorManager: DeviceSensorManager): () -> Unit =
    { sensorManager.switchToPortrait() }
