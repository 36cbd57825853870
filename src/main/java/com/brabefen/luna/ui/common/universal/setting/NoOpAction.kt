/*
 * A single shared callback object of type () -> Unit that does nothing when invoked.
 */
package com.brabefen.luna.ui.common.universal.setting

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
