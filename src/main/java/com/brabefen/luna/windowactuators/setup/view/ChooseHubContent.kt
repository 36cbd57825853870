/*
 * Lays out a hub-selection screen in a Material Scaffold, with a top bar and a padded body built
 * from the constructor values. The top bar and the body get the same expanded MutableState, so a
 * change made through either one shows in both on recomposition.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.model.setup.WASystemData

internal class ChooseHubContent(
    private val showBack: Boolean,
    private val onBack: () -> Unit,
    private val expanded: MutableState<Boolean>,
    private val hubs: List<WASystemData>,
    private val selectedHub: WASystemData?,
    private val onHubSelected: (WASystemData) -> Unit,
    private val onContinue: () -> Unit
){
    @Composable
    operator fun invoke(){
        Scaffold(
            topBar = {
                ChooseHubTopBarContent(
                    isChecked = showBack,
                    onClose = onBack,
                    state = expanded
                )
            },
            content = { padding ->
                ChooseHubPaddingContent(
                    onBack = onBack,
                    list = hubs,
                    data = selectedHub,
                    onSelect = onHubSelected,
                    onContinue = onContinue,
                    state = expanded
                ).Content(padding)
            }
        )
    }
}
