/*
 * Builds a Material Scaffold for the Pandora settings screen. Its top bar comes from
 * SettingsContentLambda, which is given onBackClick. Its body comes from
 * PandoraSettingsBodyContent, which receives every other constructor value unchanged. The class
 * keeps no state of its own. The MutableState holders belong to the caller, so a dialog flag
 * changed inside the body is seen wherever that same holder is read. Instances are plain objects,
 * so invoke has to be called from within a composition.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraSettingsState
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel

/**
 * ContentScaffoldLambda is a lambda that creates the main content scaffold for the Pandora settings screen.
 */
class ContentScaffoldLambda(
    private val onBackClick: () -> Unit,
    private val onSaveClick: () -> Unit,
    private val settingsState: MutableState<PandoraSettingsState>,
    private val viewModel: PandoraSettingsViewModel,
    private val showWifiDialog: MutableState<Boolean>,
    private val navController: NavController,
    private val showFirstFlagDialog: MutableState<Boolean>,
    private val showSecondFlagDialog: MutableState<Boolean>,
    private val context: Context,
    private val screenTitle: String,
    private val setupResponse: SetupResourcesResponse?,
    private val firstLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val secondLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    @Composable
    operator fun invoke() {
        // Scaffold passes paddingValues for the space it reserves around the content, such as the
        // top bar. They are forwarded to composeContent rather than applied here.
        Scaffold(
            topBar = { SettingsContentLambda(onBackClick)() },
            content = { paddingValues ->
                PandoraSettingsBodyContent(
                    onSaveClick = onSaveClick,
                    settingsState = settingsState,
                    viewModel = viewModel,
                    showWifiDialog = showWifiDialog,
                    navController = navController,
                    showFirstFlagDialog = showFirstFlagDialog,
                    showSecondFlagDialog = showSecondFlagDialog,
                    context = context,
                    screenTitle = screenTitle,
                    setupResponse = setupResponse,
                    firstLauncher = firstLauncher,
                    secondLauncher = secondLauncher
                ).composeContent(paddingValues)
            }
        )
    }
}
