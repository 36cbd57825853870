/*
 * Turns a per-area key selector into a lookup by position in areasList.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.alarms.model.SecurityArea

class ItemKeyLookupSecond(
    private val keySelector: (SecurityArea) -> Any,
    private val areasList: List<SecurityArea>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // The index must lie in 0 until areasList.size.
        return keySelector.invoke(areasList[index])
    }
}
