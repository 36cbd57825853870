/*
 * A file-private singleton zero-argument function whose invoke does nothing.
 */
package com.brabefen.luna.iam

private object NoOpAction5 : Function0<Unit> {
    override fun invoke() {
    }
}
