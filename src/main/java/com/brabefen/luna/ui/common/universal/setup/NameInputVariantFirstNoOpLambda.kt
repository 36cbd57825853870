/*
 * Zero-argument callback that does nothing; the second preview's secondary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputVariantFirstNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
