package com.brabefen.luna.cameras.settings.view

import kotlin.jvm.internal.Lambda

/**
 * This class represents a lambda used for the preview of [CameraDeviceInformation].
 *
 * @constructor Create empty Outdoor second action lambda
 */
internal class CameraDeviceInformationOutdoorSecondActionLambda : Lambda<Unit>(0), () -> Unit {
    /**
     * One shared, stateless instance; the arity of 0 matches the parameterless invoke.
     */
    companion object {
        val instance: Function0<Unit> = CameraDeviceInformationOutdoorSecondActionLambda()
    }

    /**
     * Does nothing, so pressing this action in the preview has no effect.
     */
    override operator fun invoke() {}
}
