/*
 * No-op singleton callback, passed as onConnectToLock in the integrations preview.
 */
package com.brabefen.luna.cameras.settings.view

object CameraIntegrationsEmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
