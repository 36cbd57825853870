/*
 * Function object that accepts an authentication operation and discards it.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.luna.system.authentication.AuthenticationOperation

internal object AuthenticationOperationSink : Function1<AuthenticationOperation, Unit> {
    override fun invoke(it: AuthenticationOperation) {}
}
