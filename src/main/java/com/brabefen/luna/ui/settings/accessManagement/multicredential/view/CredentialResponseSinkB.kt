/*
 * A callback that takes a CredentialResponse and ignores it, with no side effect of any kind.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse

internal object CredentialResponseSinkB : (CredentialResponse) -> Unit {
    override fun invoke(it: CredentialResponse) { }
}
