/*
 * Singleton Throwable cases for a failed location fetch or a wrong ID.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class LocationListError : Throwable() {
    object FetchLocationError : LocationListError()
    object WrongIdError : LocationListError()
}
