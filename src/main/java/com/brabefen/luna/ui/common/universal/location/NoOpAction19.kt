/*
 * Function object with an empty invoke, usable as a () -> Unit argument.
 */
package com.brabefen.luna.ui.common.universal.location

object NoOpAction19 : () -> Unit {
    override fun invoke() {}
}
