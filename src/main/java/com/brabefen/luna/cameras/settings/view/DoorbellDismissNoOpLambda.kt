/*
 * Empty handler that the doorbell mode preview passes as onDoorbellGeofenceConfigure.
 */
package com.brabefen.luna.cameras.settings.view

object DoorbellDismissNoOpLambda {
    fun onDismiss() {
        // No-op
    }
}
