/*
 * Zero-argument callback that does nothing; the first preview's primary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputSecondNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
