/*
 * Sealed Throwable hierarchy with one singleton case, FetchHouseListError, so a `when` over it is
 * exhaustive.
 */
package com.brabefen.luna.ui.common.universal.setup.model

sealed class FetchHousesError : Throwable() {
    object FetchHouseListError : FetchHousesError()
}
