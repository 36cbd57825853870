/*
 * Adapts a per-device key selector into an index lookup over a fixed device list.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.AAEDevice

class ItemKeyMapper(private val selector: (AAEDevice) -> Any, private val items: List<AAEDevice>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return selector(items[index])
    }
}
