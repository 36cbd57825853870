/*
 * Turns a per-area content-type selector into a lookup by position in areasList.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.alarms.model.SecurityArea

class ItemContentTypeLookupSecond(
    private val contentTypeSelector: (SecurityArea) -> Any?,
    val areasList: List<SecurityArea>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside areasList throws IndexOutOfBoundsException.
        return contentTypeSelector.invoke(areasList[index])
    }
}
