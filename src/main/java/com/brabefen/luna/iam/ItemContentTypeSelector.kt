/*
 * Maps a list index to a content type by applying contentType to that campaign.
 */
package com.brabefen.luna.iam

class ItemContentTypeSelector(
    private val contentType: (Campaign) -> Any?,
    private val campaigns: List<Campaign>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(campaigns[index])
    }
}
