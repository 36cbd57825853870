/*
 * A reusable no-op callback for parameters that require an action.
 */
package com.brabefen.luna.onboard.common

internal object EmptyAction : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
