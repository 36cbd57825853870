/*
 * Callback taking a Boolean that ignores it: true and false both do nothing.
 */
package com.brabefen.luna.ui.common.universal.location

object EmptyCheckedChangeListener : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
