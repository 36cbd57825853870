/*
 * Another do-nothing singleton action, the same as NoOpAction.
 */
package com.brabefen.luna.iam

object NoOpAction2 : () -> Unit {
    override fun invoke() {}
}
