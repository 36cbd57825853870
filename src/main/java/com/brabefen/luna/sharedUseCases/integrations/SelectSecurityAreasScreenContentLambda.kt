/*
 * Builds a Material Scaffold screen with a back-button top bar, a connect-button dock at the
 * bottom, and a lazy list of security areas as the body. The same two MutableState holders go to
 * both the dock and the list, so they share one selection state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.alarms.model.SecurityArea

/**
 * The screen's inputs are held as constructor fields, so invoke can run as a composable with no
 * arguments.
 */
internal class SelectSecurityAreasScreenContentLambda(
    private val onBackClick: () -> Unit,
    private val isEnabled: Boolean,
    private val onSelectionChange: (List<String>) -> Unit,
    private val selectedAreaIds: MutableState<List<String>>,
    private val selectedItem: MutableState<String>,
    private val isLoading: Boolean,
    private val securityAreas: List<SecurityArea>,
    private val houseId: String
) {
    @Composable
    operator fun invoke() {

        Scaffold(
            topBar = {
                SelectSecurityAreasTopBarContent(
                    onBackClick
                )()
            },
            bottomBar = {
                ConnectButtonDock(
                    isEnabled,
                    onSelectionChange,
                    selectedAreaIds,
                    selectedItem
                )()
            },
            content = { paddingValues ->
               SecurityAreasListContent(
                   isLoading,
                   isEnabled,
                   securityAreas,
                   houseId,
                   selectedItem,
                   selectedAreaIds
               ).LazyColumnContent(contentPadding = paddingValues)
            }
        )
    }
}
