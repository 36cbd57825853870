/*
 * Stateless singleton satisfying () -> Unit; every call is a no-op.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction22 : () -> Unit {
    override fun invoke() {}
}
