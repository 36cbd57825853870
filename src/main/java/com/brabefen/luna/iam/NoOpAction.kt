/*
 * Singleton action that does nothing when invoked, for callbacks that need no effect.
 */
package com.brabefen.luna.iam

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
