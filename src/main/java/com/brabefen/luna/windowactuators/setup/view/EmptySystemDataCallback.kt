/*
 * Singleton no-op callback that accepts a WASystemData and ignores it.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.model.setup.WASystemData

internal object EmptySystemDataCallback : (WASystemData) -> Unit {
    override fun invoke(systemData: WASystemData) {}
}
