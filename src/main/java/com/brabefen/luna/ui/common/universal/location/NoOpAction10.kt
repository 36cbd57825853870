/*
 * Stateless singleton usable wherever a () -> Unit is expected; invoking it has no effect.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction10 : () -> Unit {
    override fun invoke() {}
}
