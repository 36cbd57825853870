/*
 * Two-string callback that first runs onClose, then passes the selected region and code unchanged
 * to onSelected.
 */
package com.brabefen.luna.onboard.registration.ui

class RegionSelectedAction(
    private val onClose: () -> Unit,
    private val onSelected: (String, String) -> Unit
) : (String, String) -> Unit {
    override fun invoke(selectedRegion: String, selectedCode: String) {
        onClose()
        onSelected.invoke(selectedRegion, selectedCode)
    }
}
