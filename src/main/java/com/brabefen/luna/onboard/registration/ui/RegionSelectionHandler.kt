/*
 * For each selection, runs onBeforeSelect first and then passes the chosen region string to
 * onRegionSelect. It also serves as a (String) -> Unit.
 */
package com.brabefen.luna.onboard.registration.ui

class RegionSelectionHandler(
    private val onBeforeSelect: () -> Unit,
    private val onRegionSelect: (String) -> Unit,
) : (String) -> Unit {
    fun selectRegion(selectedRegion: String) {
        onBeforeSelect()
        onRegionSelect(selectedRegion)
    }

    override fun invoke(selectedRegion: String) = selectRegion(selectedRegion)
}
