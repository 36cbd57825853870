package com.brabefen.luna.cameras.settings.view

import kotlin.jvm.internal.Lambda

/**
 * This class represents the row-click lambda used for the preview of [CameraDeviceSettings].
 *
 * @constructor Create empty action lambda
 */
internal class CameraDeviceSettingsActionLambda : Lambda<Unit>(0), () -> Unit {
    /**
     * One shared, stateless instance, so every preview caller can reuse it.
     */
    companion object {
        val instance: Function0<Unit> = CameraDeviceSettingsActionLambda()
    }

    /**
     * A click in the preview changes nothing; arity 0 matches.
     */
    override operator fun invoke() {}
}
