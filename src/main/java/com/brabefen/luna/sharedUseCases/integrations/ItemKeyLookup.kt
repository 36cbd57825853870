package com.brabefen.luna.sharedUseCases.integrations

/**
 * Looks up the key of the item at an index, for lists of security areas or of devices.
 */
class ItemKeyLookup<T>(
    private val keySelector: (T) -> Any,
    private val areasList: List<T>
) : (Int) -> Any {

    /**
     * index must be within areasList, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return keySelector.invoke(areasList[index])
    }
}
