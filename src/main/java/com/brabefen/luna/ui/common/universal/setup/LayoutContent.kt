/*
 * Holds every argument CreateHouseForm needs and renders that form inside a ConstraintLayout.
 * ScaffoldContent builds one in its content slot and calls layoutContent with the PaddingValues it
 * receives, so the form stays clear of the Scaffold's top bar. The fields are forwarded unchanged
 * and in constructor order. Reordering either list could silently swap same-typed values, for
 * example onNext with onClick, enabled with isError, or value with label.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.constraintlayout.compose.ConstraintLayout

class LayoutContent(
    private val requester: FocusRequester,
    private val index: Int,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val label: String,
    private val onNext: () -> Unit,
    private val focusState: MutableState<Boolean>,
    private val isError: Boolean,
    private val onClick: () -> Unit
) {

    @Composable
    fun layoutContent(it: PaddingValues) {
        // Padding comes before fillMaxSize, so the layout takes the full size while its content is
        // inset by the Scaffold's padding.
        val modifier = Modifier.padding(it).fillMaxSize()
        ConstraintLayout(modifier = modifier) {
            CreateHouseForm(
                requester,
                index,
                value,
                onValueChange,
                enabled,
                interactionSource,
                label,
                onNext,
                focusState,
                isError,
                onClick
            )
        }
    }
}
