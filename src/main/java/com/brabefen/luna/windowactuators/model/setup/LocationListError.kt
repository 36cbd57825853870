/*
 * Singleton failure cases under a sealed Throwable, so a `when` that covers all five needs no else
 * branch.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class LocationListError: Throwable() {
    object InvalidHouseIdError: LocationListError()
    object ForbiddenError: LocationListError()
    object HouseNotFoundError: LocationListError()
    object WrongIdError: LocationListError()
    object OtherError: LocationListError()
}
