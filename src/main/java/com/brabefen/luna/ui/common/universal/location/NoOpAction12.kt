/*
 * One shared instance implementing () -> Unit that ignores every call.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction12 : () -> Unit {
    override fun invoke() {}
}
