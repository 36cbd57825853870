/*
 * Composes CreateHouseContent from two action callbacks and the validity and dirty flags;
 * ScaffoldContent places it in the Scaffold's top bar slot.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable

class ScaffoldBodyContent(
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val isFormValid: Boolean,
    private val isDirty: Boolean
) {

    @Composable
    operator fun invoke() {
        CreateHouseContent(onPrimaryAction, onSecondaryAction, isFormValid, isDirty)
    }
}
