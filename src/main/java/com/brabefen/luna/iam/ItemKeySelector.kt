/*
 * Maps a list index to a lazy-list key through keySelector on that campaign.
 */
package com.brabefen.luna.iam

class ItemKeySelector(
    private val keySelector: (Campaign) -> Any,
    private val campaigns: List<Campaign>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keySelector(campaigns[index])
    }
}
