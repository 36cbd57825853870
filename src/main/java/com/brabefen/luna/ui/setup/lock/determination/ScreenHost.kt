/*
 * Runs a questionnaire flow inside a themed navigation host that starts on a Loading screen.
 * Loading requests the questionnaires and moves to Start once the view state holds a determination
 * model. From then on, view-model events choose the next question, the End screen, cancellation or
 * the error screen. A single showDialog flag is shared by every screen's quit action and by the
 * error screen's close button, so one confirmation dialog serves the whole flow. Retrying from the
 * error screen returns to Loading, which fetches again.
 */
package com.brabefen.luna.ui.setup.lock.determination

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.collectOnLifecycle
import com.brabefen.luna.utils.navigateWithClear
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

@Suppress("LongParameterList")
@Composable
fun ScreenHost(
    viewModel: DeterminationViewModel,
    onSubmitSelectionResult: (DeterminatorSelection) -> Unit,
    onCancel: () -> Unit,
    onQuit: () -> Unit,
    quitDialogType: QuitConfirmationAlertDialog.Type
) {
    MainTheme {
        val activityContext = LocalContext.current
        val navController = rememberNavController()
        val systemUiController = rememberSystemUiController()
        val statusBarColor = MainTheme.colors.backgroundPrimary
        val viewState = viewModel.viewState.collectAsStateWithLifecycle()
        // Every screen's quit or close action sets this flag, and only the dialog's own callbacks
        // clear it.
        var showDialog by remember { mutableStateOf(false) }

        // Keyed on Unit, so this runs once when the host first composes. The colour is read at
        // that moment and is not applied again if the theme colours change later.
        LaunchedEffect(Unit) {
            systemUiController.setStatusBarColor(statusBarColor)
        }

        // Each event maps to one route or callback. A question event fills the
        // Determination/{questionId} pattern, for example questionId "q2" becomes
        // "Determination/q2".
        viewModel.viewEvent.collectOnLifecycle { event ->
            when (event) {
                is DeterminationViewModel.Event.NavigateToDeterminationScreen ->
                    navController.navigate("Determination/${event.questionId}")

                DeterminationViewModel.Event.NavigateToEndScreen ->
                    navController.navigate("End")

                DeterminationViewModel.Event.Cancel ->
                    onCancel()

                is DeterminationViewModel.Event.ShowError -> {
                    // A 300 ms pause comes before the error screen is shown. The message is then
                    // resolved from the error's string resource and URL-encoded, so slashes or
                    // question marks in it cannot break the single {Message} route segment.
                    delay(300L)
                    with(navController) {
                        val errorMessage = activityContext.getString(event.error.defaultMessageId)
                        navigateWithClear("Error/${Uri.encode(errorMessage)}")
                    }
                }
            }
        }

        // The dialog is composed only while the flag is set. Cancel just hides it, and quit hides
        // it before calling onQuit.
        if (showDialog) {
            QuitConfirmationAlertDialog.Compose(
                type = quitDialogType,
                onCancel = { showDialog = false },
                onQuit = {
                    showDialog = false
                    onQuit()
                }
            )
        }

        NavHost(
            navController = navController,
            startDestination = "Loading",
            modifier = Modifier
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary)
                .systemBarsPadding()
        ) {
            defaultTransitionComposable("Loading") {
                LaunchedEffect(Unit) {
                    // This runs each time the Loading destination enters composition, including
                    // after Try again on the error screen.
                    viewModel.fetchQuestionnaires()
                }

                // Keyed on the model, so it runs again whenever the model changes. If a model is
                // already present on entry, it moves to Start at once.
                LaunchedEffect(viewState.value.determinationModel) {
                    if (viewState.value.determinationModel != null) {
                        navController.navigateWithClear("Start")
                    }
                }

                Box(Modifier.fillMaxSize()) {
                    // While nothing is processing, Loading shows an empty box.
                    if (viewState.value.isProcessing) {
                        ProgressSpinnerModalDefaultText()
                    }
                }
            }

            // On Start, back ends the whole flow through onCancel instead of popping the back
            // stack.
            startScreen(
                viewModel = viewModel,
                onBackPressed = { onCancel() },
                onQuitPressed = { showDialog = true },
                onPrimaryPressed = {
                    val firstQuestionId = viewState.value.determinationModel?.firstQuestionId.orEmpty()
                    navController.navigate("Determination/$firstQuestionId")
                },
                onTrackingEvent = { eventTrigger ->
                    logEvents(
                        eventTrigger = eventTrigger,
                        eventScreenType = DeterminationEventScreenType.Start()
                    )
                }
            )

            endScreen(
                viewModel = viewModel,
                onBackPressed = { navController.popBackStack() },
                onQuitPressed = { showDialog = true },
                onPrimaryPressed = {
                    viewState.value.selection?.let { onSubmitSelectionResult(it) }
                },
                onTrackingEvent = { eventTrigger ->
                    logEvents(
                        eventTrigger = eventTrigger,
                        eventScreenType = DeterminationEventScreenType.End()
                    )
                }
            )

            determinationScreen(
                viewModel = viewModel,
                onBackPressed = { navController.popBackStack() },
                onQuitPressed = { showDialog = true },
                onAnswerPressed = { viewModel.onAnswerSelected(it) },
                onError = {
                    with(navController) {
                        val errorMessage = activityContext.getString(it.defaultMessageId)
                        navigateWithClear("Error/${Uri.encode(errorMessage)}")
                    }
                }
            )

            // The Message argument holds the encoded text built in the error branches above. If it
            // is absent, an empty message is shown.
            expandBottomToTopTransitionComposable(
                "Error/{Message}",
                arguments = listOf(navArgument("Message") { type = NavType.StringType })
            ) { backStackEntry ->
                val errorMessage = backStackEntry.arguments?.getString("Message").orEmpty()

                // Back navigation is blocked on the error screen
                BackHandler(onBack = {})

                // The error screen's only exits are close, which opens the quit dialog, and Try
                // again, which goes back to Loading and fetches again.
                ErrorScreen(showBack = false, showClose = true,
                    title = stringResource(id = R.string.dialog_title_error),
                    message = errorMessage,
                    showTertiary = false,
                    primaryText = stringResource(id = R.string.try_again),
                    onCloseClick = { showDialog = true },
                    onPrimaryClick = { navController.navigateWithClear("Loading") }
                )
            }
        }
    }
}
