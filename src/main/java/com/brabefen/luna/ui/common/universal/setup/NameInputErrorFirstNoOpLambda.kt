/*
 * Zero-argument callback that does nothing; the third preview's secondary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputErrorFirstNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
