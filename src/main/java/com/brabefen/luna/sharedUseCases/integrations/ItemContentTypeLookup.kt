package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.AAEDevice

/**
 * Same index lookup, allowing null; the index must be within items.
 */
class ItemContentTypeLookup(private val selector: (AAEDevice) -> Any?, private val items: List<AAEDevice>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return selector(items[index])
    }
}
