/*
 * Renders the keypad reset screen: the body text wraps the view model's reset code in bold between
 * two localized fragments, and the two buttons call the caller's callbacks. The screen also
 * collects the view model's state flow. A launched effect keyed on the current state sends each
 * successful result to a handler, which either navigates to the reset success route or starts the
 * help intent carried in the state.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Used only to record view states that the handler does not act on.
 */
private val logger = LoggerFactory.getLogger("PandoraResetCodeScreen")

@Composable
fun PandoraResetCodeScreen(
        model: PandoraResetViewModel = viewModel(),
        controller: NavController = rememberNavController(),
        onDone: () -> Unit,
        onGetHelp: () -> Unit
) {
    val context = LocalContext.current
    val viewResult = model.viewState.collectAsState()
    val body = buildAnnotatedString {
        append(stringResource(R.string.disconnect_keypad_reset_code_1))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            // The padding spaces keep the bold code apart from the plain fragments, giving
            // "fragment1 code fragment3" rather than running the words together.
            append(
                " " +
                        stringResource(R.string.disconnect_keypad_reset_code_2, model.resetCode) +
                        " "
            )
        }
        append(stringResource(R.string.disconnect_keypad_reset_code_3))
    }
    // Keying on the current value restarts the effect only when a different state arrives, so an
    // equal value does not navigate twice. Results other than success are ignored here.
    LaunchedEffect(viewResult.unwrapViewResult()) {
        when (val value = viewResult.unwrapViewResult()) {
            is ViewModelResult.Success -> {
                handleViewState(controller, context, value)
            }
            else -> {}
        }
    }
    // Back navigation is disabled on this screen
    BackHandler {}
    DynamicButtonDynamicBodyScreen(
            title = stringResource(R.string.pandora_reset_keypad),
            primaryButtonText = stringResource(R.string.all_done),
            secondaryButtonText = stringResource(R.string.all_get_help),
            primaryClick = onDone,
            secondaryClick = onGetHelp,
            bodyContent = {
                PelneTroParagraphMediumText(
                    Modifier.padding(
                        horizontal = MainTheme.dimens.spacing16,
                        vertical = MainTheme.dimens.spacing24
                    ),
                    body
                )
            }
    )
}

/**
 * Reading value during composition subscribes the screen to the state, so each new emission
 * recomposes it and re-evaluates the effect key.
 */
private fun State<ViewModelResult<PandoraResetViewModel.ViewState>>.unwrapViewResult(): ViewModelResult<PandoraResetViewModel.ViewState> =
        value

private fun handleViewState(
        controller: NavController,
        context: Context,
        result: ViewModelResult.Success<PandoraResetViewModel.ViewState>
) {
    // The navigation route is a plain string that must match a destination registered on the
    // controller. The help intent is started from the composition's context.
    when (val value = result.value) {
        is PandoraResetViewModel.ViewState.FactoryResetComplete -> {
            controller.navigate("RESET_KEYPAD_SUCCESS")
        }
        is PandoraResetViewModel.ViewState.GetHelpIntent -> {
            context.startActivity(value.intent)
        }
        else -> {
            logger.debug("unhandled view state: ${result.value}")
        }
    }
}

@Preview
@Composable
private fun PandoraResetCodeScreenPreview() {
    // Uses the default view model and a fresh navigation controller, with both callbacks doing
    // nothing.
    PandoraResetCodeScreen(onDone = {}, onGetHelp = {})
}
