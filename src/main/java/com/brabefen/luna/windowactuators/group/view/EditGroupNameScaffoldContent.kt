/*
 * Builds the edit-group-name screen as a Material Scaffold whose top bar and body share one set of
 * state holders given at construction. The same focusManager, navController, duplicateShown and
 * bannerShown instances reach both the back navigation handler and the body, so a change made
 * through one is seen by the other. saveEnabled is read-only State and reaches only the back
 * handler. The name, focus, interaction and dirty states reach only the body.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavController

import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel

/**
 * Every field is a holder passed in from outside, so the state outlives this object only while the
 * caller keeps those holders.
 */
class EditGroupNameScaffoldContent (
    private val focusManager: FocusManager,
    private val navController: NavController,
    private val duplicateShown: MutableState<Boolean>,
    private val saveEnabled: State<Boolean>,
    private val bannerShown: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val interactionSource: MutableInteractionSource,
    private val savedName: MutableState<String>,
    private val nameState: MutableState<String>,
    private val nameEdited: MutableState<Boolean>,
    private val nameFocused: MutableState<Boolean>,
    private val viewModel: EditWindowGroupViewModel,
    private val dirty: MutableState<Boolean>
){
    /**
     * Must be called from a composable context. The back handler is built inside the topBar
     * lambda, so it is created anew each time that lambda recomposes.
     */
    @Composable
    fun show(){
        // The Scaffold supplies paddingValues to the body lambda, and they are passed to Content
        // so the body can leave room for the top bar.
        Scaffold(
            topBar = { EditGroupNameTopBar(
                topBarNavigation = EditGroupNameBack(
                    focusManager = focusManager,
                    navController = navController,
                    duplicateShown = duplicateShown,
                    saveEnabled = saveEnabled,
                    bannerShown = bannerShown
                ))

            },
        ) { paddingValues ->
            Content(
                paddingValues = paddingValues,
                focusRequester = focusRequester,
                interactionSource = interactionSource,
                duplicateShown = duplicateShown,
                savedName = savedName,
                nameState = nameState,
                nameEdited = nameEdited,
                nameFocused = nameFocused,
                focusManager = focusManager,
                viewModel = viewModel,
                dirty = dirty,
                bannerShown = bannerShown,
                navController = navController
            )
        }
    }
}
