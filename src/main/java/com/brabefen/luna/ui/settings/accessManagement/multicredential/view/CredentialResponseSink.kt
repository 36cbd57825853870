/*
 * A callback that takes a CredentialResponse and does nothing with it, for any required slot.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse

object CredentialResponseSink : (CredentialResponse) -> Unit {
    override fun invoke(it: CredentialResponse) { }
}
