/*
 * Empty () -> Unit implementation held as a single shared Kotlin object.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction20 : () -> Unit {
    override fun invoke() {}
}
