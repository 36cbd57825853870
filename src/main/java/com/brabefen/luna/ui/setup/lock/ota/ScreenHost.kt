/*
 * Drives a lock's OTA update flow. It sets the status bar color and starts the update once on the
 * view model, then hosts three routes: Updating, Completed and Error. Updating moves on to
 * Completed, or pushes Error with the OtaError carried as JSON in the route. Error decodes that
 * value and offers two paths: a retry that restarts the process and pops back to Updating, or a
 * quit confirmation dialog driven by local state. Every other outcome is handed to the caller's
 * callbacks.
 */
package com.brabefen.luna.ui.setup.lock.ota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.setup.lock.LockUpdateViewModel
import com.brabefen.luna.utils.navigateWithPopUp
import com.brabefen.luna.utils.valueOrNull
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Host screen that contains all of the screens for the OTA update process.
 */
@Composable
fun ScreenHost(
    viewModel: LockUpdateViewModel,
    onUpdateNotRequired: () -> Unit,
    onUpdateCompleted: () -> Unit,
    onUpdateLaterClicked: () -> Unit,
    onGetHelpClicked: () -> Unit,
    onBackToHomepageClicked: () -> Unit
) {
    MainTheme {
        val updateNavController = rememberNavController()
        val coroutineScope = rememberCoroutineScope()
        val systemUiController = rememberSystemUiController()
        // Read during composition so that the effect below can apply the theme color from inside
        // its coroutine.
        val statusBarColor = MainTheme.colors.backgroundPrimary

        // Error's back action sets this flag and the dialog's callbacks clear it. The value
        // survives recomposition but not a configuration change, because it uses remember and not
        // rememberSaveable.
        var isQuitConfirmationDialogVisible by remember { mutableStateOf(false) }

        // observeAsState yields null until the LiveData emits, which is why the Completed route
        // reads it through a null-safe chain.
        val serialNumberForHeaderImage by viewModel.serialNumberForHeaderImage.observeAsState()

        // Keyed on Unit, so this runs once when ScreenHost enters composition. Retries call
        // startAgainAfterItFailed instead of starting the process again here.
        LaunchedEffect(Unit) {
            systemUiController.setStatusBarColor(statusBarColor)
            viewModel.startTheOTAProcess()
        }

        // Drawn above the NavHost whatever route is showing. Quit hides the dialog before handing
        // control to the caller.
        if (isQuitConfirmationDialogVisible) {
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
                onCancel = { isQuitConfirmationDialogVisible = false },
                onQuit = {
                    isQuitConfirmationDialogVisible = false
                    onBackToHomepageClicked()
                }
            )
        }

        NavHost(
            navController = updateNavController,
            startDestination = "Updating",
            modifier = Modifier
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary)
                .systemBarsPadding()
        ) {

            defaultTransitionComposable("Updating") {
                // On success, navigateWithPopUp is given Updating as the route to pop up to. On
                // failure, Error is pushed on top of Updating, so popping Error later shows
                // Updating again.
                UpdatingScreen(
                    viewModel = viewModel,
                    onUpdateNotRequired = onUpdateNotRequired,
                    onUpdateCompleted = {
                        navigateWithPopUp(
                            navController = updateNavController,
                            navigationRoute = "Completed",
                            popUpToRoute = "Updating"
                        )
                    },
                    onUpdateFailed = { error ->
                        val errorJson = Json.encodeToString(OtaError.serializer(), error)
                        updateNavController.navigate("Error/$errorJson")
                    }
                )
            }

            defaultTransitionComposable("Completed") {
                // Stays null until the LiveData emits or while valueOrNull yields nothing, and
                // CompletedScreen then receives a null URL.
                val resourceImageUrl = serialNumberForHeaderImage?.valueOrNull()?.mainImageUrls?.productImage
                CompletedScreen(
                    imageUrl = resourceImageUrl,
                    onCompleteClicked = onUpdateCompleted
                )
            }

            // The single path argument carries the JSON string built in the Updating failure
            // callback.
            expandBottomToTopTransitionComposable(
                route = "Error/{Error}",
                arguments = listOf(
                    navArgument("Error") { type = NavType.StringType }
                )
            ) { backStackEntry ->
                val errorJson = backStackEntry.arguments?.getString("Error") ?: ""
                // Uses the same OtaError.serializer() as the encoding step, so any change to
                // OtaError affects both ends.
                val error = Json.decodeFromString(OtaError.serializer(), errorJson)

                ErrorScreen(
                    error = error,
                    onBackClicked = { isQuitConfirmationDialogVisible = true },
                    onTryAgainClicked = {
                        coroutineScope.launch {
                            // The view model is restarted before the pop. The scope comes from
                            // rememberCoroutineScope, so it is cancelled if ScreenHost leaves
                            // composition during the 200 ms delay, and the pop then never runs.
                            viewModel.startAgainAfterItFailed()
                            delay(200)
                            updateNavController.popBackStack()
                        }
                    },
                    onUpdateLaterClicked = onUpdateLaterClicked,
                    onGetHelpClicked = onGetHelpClicked,
                    onBackToHomepageClicked = onBackToHomepageClicked
                )
            }
        }
    }
}
