/*
 * Zero-argument callback that does nothing; the first preview's secondary action.
 */
package com.brabefen.luna.ui.common.universal.setup

internal object NameInputFirstNoOpLambda : Function0<Unit> {
    override operator fun invoke() {
    }

}
