/*
 * Zero-argument callback that does nothing; the second preview's primary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputVariantSecondNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
