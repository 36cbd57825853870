/*
 * Maps a CredentialType to its icon and its plural name resource for credentials that can hold
 * several entries; only FINGER and PALM are handled, and both functions throw
 * IllegalArgumentException for any other type.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential

import androidx.annotation.PluralsRes
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.pelnetro.design.theme.Icons

object MultiCredentialHelper {
    fun getCredentialIcon(type: CredentialType): Icons {
        return when (type) {
            CredentialType.FINGER -> Icons.FINGERPRINT
            CredentialType.PALM -> Icons.PALM
            else -> throw IllegalArgumentException("$type credential does not support multiple credential types")
        }
    }

    /**
     * Returns a plurals resource id, so callers resolve it with a quantity, such as how many
     * credentials of this type exist.
     */
    @PluralsRes
    fun getCredentialNameId(type: CredentialType): Int {
        return when (type) {
            CredentialType.FINGER -> R.plurals.finger
            CredentialType.PALM -> R.plurals.palm
            else -> throw IllegalArgumentException("$type credential does not support multiple credential types")
        }
    }
}
