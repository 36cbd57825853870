/*
 * A predicate on bottom sheet values that is false only for HalfExpanded, so Hidden and Expanded
 * both give true.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.material.ModalBottomSheetValue

object SheetNotHalfExpandedCheck : (ModalBottomSheetValue) -> Boolean {
    override fun invoke(it: ModalBottomSheetValue): Boolean = it != ModalBottomSheetValue.HalfExpanded
}
