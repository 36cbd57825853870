/*
 * Parcelable quit outcome: the keychain, or a particular lock identified by its lockId.
 */
package com.brabefen.luna.ui.setup.reskin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class QuitType : Parcelable {
    @Parcelize
    data object Keychain : QuitType()

    @Parcelize
    class Lock(val lockId: String) : QuitType()
}
