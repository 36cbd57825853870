package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.AAEDevice

/**
 * Looks up the selector's value by index; an out-of-range index throws.
 */
class ItemKeyLookup(private val selector: (AAEDevice) -> Any, private val items: List<AAEDevice>) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return selector(items[index])
    }
}
