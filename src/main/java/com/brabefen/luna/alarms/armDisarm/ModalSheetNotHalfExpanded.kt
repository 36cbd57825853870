/*
 * Boolean check on a bottom sheet value: every value passes except HalfExpanded, which alone
 * returns false.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.ModalBottomSheetValue

internal object ModalSheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it != ModalBottomSheetValue.HalfExpanded
    }
}
