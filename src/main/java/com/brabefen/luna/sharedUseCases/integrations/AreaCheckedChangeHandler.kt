/*
 * Radio-item click callback that makes this area the single selected one by writing its areaId
 * into shared Compose state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState

import com.brabefen.luna.alarms.model.SecurityArea

class AreaCheckedChangeHandler(
    private val securityArea: SecurityArea,
    private val selectedAreaId: MutableState<String>
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        onCheckedChange(checked)
    }

    fun onCheckedChange(isSelected: Boolean) {
        // Overwriting the single id also deselects whichever area was selected before.
        selectedAreaId.value = securityArea.areaId
    }
}
