/*
 * Empty-bodied callback object shared as one instance per the object declaration.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction6 : () -> Unit {
    override fun invoke() {}
}
