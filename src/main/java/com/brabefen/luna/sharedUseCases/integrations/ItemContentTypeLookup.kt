package com.brabefen.luna.sharedUseCases.integrations

/**
 * Looks up the content type of the item at an index, for lists of security areas or of devices.
 */
class ItemContentTypeLookup<T>(
    private val contentTypeSelector: (T) -> Any?,
    private val areasList: List<T>
) : (Int) -> Any? {

    /**
     * index must be within areasList, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentTypeSelector.invoke(areasList[index])
    }
}
