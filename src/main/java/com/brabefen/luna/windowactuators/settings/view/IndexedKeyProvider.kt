/*
 * Builds a lazy-list key function that looks up the location at an index and passes both to
 * keyFunction.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.model.UniversalDeviceLocation

@Suppress("FunctionName")
fun IndexedKeyProvider(
    keyFunction: (Int, UniversalDeviceLocation) -> Any,
    items: List<UniversalDeviceLocation>,
): (Int) -> Any = { index ->
    keyFunction(index, items[index])
}
