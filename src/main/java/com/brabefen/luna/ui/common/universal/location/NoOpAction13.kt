/*
 * Empty-bodied singleton callback that can be passed where a () -> Unit is required.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction13 : () -> Unit {
    override fun invoke() {}
}
