/*
 * Sealed Throwable hierarchy with one singleton case, WrongIdError, so a `when` over it is
 * exhaustive.
 */
package com.brabefen.luna.ui.common.universal.setup.model

sealed class ChooseHouseError : Throwable() {
    object WrongIdError : ChooseHouseError()
}
