/*
 * Handles a picked region string by calling onDismiss first, then forwarding the same string to
 * onRegionSelected.
 */
package com.brabefen.luna.onboard.third.party.ui

internal class RegionSelectedHandler2(
    private val onDismiss: () -> Unit,
    private val onRegionSelected: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(selectedRegion: String) {
        onDismiss()
        onRegionSelected(selectedRegion)
    }
}
