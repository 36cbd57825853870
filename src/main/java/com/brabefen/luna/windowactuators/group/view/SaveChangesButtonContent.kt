/*
 * Composable content for a primary button whose label comes from the save_changes string resource.
 * The button is enabled only while the name state's current name is non-empty. Clicking it passes
 * true to setSaving on the saving state.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * The "Save Changes" button widget.
 */
class SaveChangesButtonContent(private val name: MutableState<String>, private val saving: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val text = stringResource(R.string.save_changes)
        val enabled = name.getCurrentName().isNotEmpty()
        // remember keeps the same click lambda across recompositions instead of creating a new one
        // each time.
        val onClick: () -> Unit = remember { { saving.setSaving(true) } }
        PelneTroPrimaryButton(text = text, enabled = enabled, onClick = onClick)
    }
}
