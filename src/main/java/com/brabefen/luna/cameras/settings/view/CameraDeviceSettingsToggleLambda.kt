package com.brabefen.luna.cameras.settings.view

import kotlin.jvm.internal.Lambda

/**
 * This class represents a lambda used for the preview of [CameraDeviceSettings].
 *
 * @constructor Create empty toggle lambda
 */
internal class CameraDeviceSettingsToggleLambda : Lambda<Unit>(1), (Boolean) -> Unit {
    /**
     * One shared, stateless instance, so every preview caller can reuse it.
     */
    companion object {
        val instance: Function1<Boolean, Unit> = CameraDeviceSettingsToggleLambda()
    }

    /**
     * Drops the flag, so toggling in the preview changes nothing; arity 1 matches.
     */
    override operator fun invoke(value: Boolean) {}
}
