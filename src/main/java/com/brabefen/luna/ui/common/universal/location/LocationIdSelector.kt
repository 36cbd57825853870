/*
 * Maps each location to its locationId with a non-null assertion, so a null id throws.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

private val LocationIdSelector: (item: UniversalDeviceLocation) -> Any = { location -> location.locationId!! }
