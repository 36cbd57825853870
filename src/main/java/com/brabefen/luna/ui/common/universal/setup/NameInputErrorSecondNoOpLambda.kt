/*
 * Zero-argument callback that does nothing; the third preview's primary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputErrorSecondNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
