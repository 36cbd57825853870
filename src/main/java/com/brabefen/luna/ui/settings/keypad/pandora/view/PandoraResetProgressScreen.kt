/*
 * Shows a centred progress spinner while a keypad factory reset runs, then navigates according to
 * what the view model reports. The screen collects the model's viewState and reacts inside a
 * LaunchedEffect keyed on it. A success value is routed by handleViewState to the success screen
 * or the enter-code screen. A failure is logged and returns the user to the reset entry. Back
 * presses do nothing until one of these navigations happens.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.MainTheme

import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("PandoraResetProgressScreen")

@Composable
fun PandoraResetProgressScreen(
    model: PandoraResetViewModel = viewModel(),
    controller: NavController = rememberNavController()
) {
    val viewState = model.viewState.collectAsState()
    // The effect restarts only when the collected value changes, so an equal state arriving again
    // does not repeat the navigation.
    LaunchedEffect(viewState.value) {
        val result = viewState.value
        if (result is ViewModelResult.Success) {
            result.handleViewState(controller)
        } else if (result is ViewModelResult.Failure) {
            logger.error("Error during factory reset ${result.tag}")
            // Because inclusive is false, the RESET_KEYPAD destination itself stays and becomes
            // the top entry. Only the entries above it, including this spinner, are removed.
            controller.popBackStack("RESET_KEYPAD", false)
        }
    }

    // Back navigation is blocked while the reset is running
    BackHandler {}

    MainTheme {
        Content(Modifier.fillMaxSize())
    }
}

@Composable
private fun Content(modifier: Modifier = Modifier) {
    ConstraintLayout(modifier.fillMaxSize()) {
        val (spinner) = createRefs()

        // Tying all four edges to the parent centres the spinner both vertically and horizontally.
        PelneTroProgressSpinner(Modifier.constrainAs(spinner) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }, stringResource(R.string.pandora_reset_keypad_progress_content))
    }
}

/**
 * Both results replace the progress entry, so Back from the next screen does not come back to this
 * spinner and rerun its navigation.
 */
private fun ViewModelResult.Success<PandoraResetViewModel.ViewState>.handleViewState(controller: NavController) {
    when (value) {
        PandoraResetViewModel.ViewState.FactoryResetComplete -> {
            controller.navigate("RESET_KEYPAD_SUCCESS") {
                popUpTo("RESET_KEYPAD_PROGRESS") { inclusive = true }
            }
        }
        PandoraResetViewModel.ViewState.ShowResetCodeScreen -> {
            controller.navigate("RESET_KEYPAD_ENTER_CODE") {
                popUpTo("RESET_KEYPAD_PROGRESS") { inclusive = true }
            }
        }
        else -> {
            logger.debug("unhandled view state: $value")
        }
    }
}

@Preview
@Composable
private fun PandoraResetProgressScreenPreview() {
    // The preview uses the default viewModel() and a fresh NavController.
    PandoraResetProgressScreen()
}

@Composable
internal fun SettingTopBar() {
    PelneTroTopBar(
        title = stringResource(R.string.pandora_reset_keypad),
    )
}
