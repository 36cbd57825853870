/*
 * Returns null as the content type for every index; reading items[index] first makes an
 * out-of-range index throw.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.model.UniversalDeviceLocation

@Suppress("FunctionName")
fun IndexedContentTypeProvider(items: List<UniversalDeviceLocation>): (Int) -> Any? = { index ->
    items[index]
    null
}
