/*
 * Shows the lock registration progress screen driven by RegisterLockViewModel's view state, and
 * starts the current registration step when the screen first composes. While the state asks for a
 * module registration check, a nested composable builds a Unity module registration view model
 * with lockId. It hands that view model's result back to handleModuleRegistrationResult. When the
 * state reports completion, onCompleted receives the lock id. An error opens an animated error
 * screen whose buttons retry, go back to the start of setup or dismiss it, and closing it asks for
 * quit confirmation.
 */
package com.brabefen.luna.ui.setup.lock.register.view

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.UnityLockRegistrationStatus
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.setup.lock.register.viewModel.RegisterLockViewModel
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegistrationState
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegistrationViewModel
import com.brabefen.luna.ui.setup.lock.unity.UnityModuleRegistrationViewModelFactory
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.toAnnotatedString
import dagger.hilt.android.lifecycle.withCreationCallback

@Composable
fun LockRegisteringScreen(
    registerLockViewModel: RegisterLockViewModel,
    onDismissSetup: () -> Unit,
    onGetHelpPressed: (String) -> Unit,
    onBackToBeginSetup: () -> Unit,
    onCompleted: (String) -> Unit
) {
    val viewState by registerLockViewModel.viewState.collectAsStateWithLifecycle()

    // Kept apart from viewState.error so a click can hide the dialog while the error stays in
    // state; it becomes true only when the error key changes to a non-null value.
    var showErrorDialog by remember { mutableStateOf(false) }
    var showQuitDialog by remember { mutableStateOf(false) }

    // Initiate the first registration step
    LaunchedEffect(Unit) {
        registerLockViewModel.performCurrentRegistrationStep()
    }

    // Always composed under any dialogs; the message falls back to an empty string when
    // processingMessageId is null.
    ProgressScreen(
        title = stringResource(id = R.string.universal_device_registration_title),
        progressMessage = viewState.processingMessageId?.let { stringResource(id = it) } ?: "",
        imageUrl = viewState.productImageUrl,
        scale = ContentScale.Fit
    )

    // The check exists only while this flag is true; leaving composition cancels its
    // LaunchedEffect, so a result arriving after that is not forwarded.
    if (viewState.isCheckingModuleRegistration) {
        CheckingModuleRegistration(
            lockId = viewState.lock.id,
        ) { result, step ->
            registerLockViewModel.handleModuleRegistrationResult(result, step)
        }
    }

    // Keyed on isCompleted, so onCompleted runs when the flag changes to true, not on every
    // recomposition.
    LaunchedEffect(viewState.isCompleted) {
        if (viewState.isCompleted) {
            onCompleted.invoke(viewState.lock.id)
        }
    }

    LaunchedEffect(viewState.error) {
        if (viewState.error != null) {
            showErrorDialog = true
        }
    }

    AnimatedVisibility(
        visible = showErrorDialog,
        enter = Transition.defaultVerticalEnterTransition,
        exit = Transition.defaultVerticalExitTransition
    ) {
        // If the error is cleared while the dialog is visible, the flag is reset and this pass
        // renders nothing.
        val error = viewState.error ?: run {
            showErrorDialog = false
            return@AnimatedVisibility
        }
        // UnknownError makes the primary button leave setup; every other error either retries or
        // returns to the start of setup.
        val isRegistrationError = error is RegisterLockError.UnknownError
        // Only a ModuleError gets HTML text, from failedToRegisterMessage or else its messageId
        // string; for any other error this is null and the plain message below is used instead.
        val annotatedString = (error as? RegisterLockError.ModuleError)?.let {
            it.failedToRegisterMessage ?: stringResource(id = error.messageId)
        }?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toAnnotatedString()
        }
        // When annotated text exists, the plain message is an empty string, so only one of the two
        // carries content.
        ErrorScreen(showBack = false, showClose = true, 
            title = stringResource(R.string.dialog_title_error),
            message = annotatedString?.run { "" } ?: stringResource(id = error.messageId),
            annotatedMessage = annotatedString,
            primaryText = if (isRegistrationError) {
                stringResource(R.string.all_back_to_homepage)
            } else {
                stringResource(R.string.try_again)
            },
            secondaryText = error.getHelpUrl?.run { stringResource(R.string.get_help) } ?: "",
            showSecondary = !error.getHelpUrl.isNullOrBlank(),
            onCloseClick = {
                showQuitDialog = true
            },
            onPrimaryClick = {
                showErrorDialog = false
                if (isRegistrationError) {
                    onDismissSetup.invoke()
                } else {
                    // A wrong device found is not retried here; the flow returns to the beginning
                    // of setup.
                    if (error is RegisterLockError.WrongDeviceFoundError) {
                        onBackToBeginSetup()
                    } else {
                        registerLockViewModel.performCurrentRegistrationStep()
                    }
                }
            },
            onSecondaryClick = {
                onGetHelpPressed(error.getHelpUrl.orEmpty())
            }
        )
    }
    if (showQuitDialog) {
        // The quit dialog's wording depends on whether house registration has already finished.
        val type = if (viewState.isRegisterHouseCompleted) {
            QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration
        } else {
            QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
        }
        QuitConfirmationAlertDialog.Compose(
            type = type,
            onCancel = {
                showQuitDialog = false
            },
            onQuit = onDismissSetup,
        )
    }

    // Disallow user to go back
    BackHandler { }
}

@Composable
private fun CheckingModuleRegistration(
    lockId: String,
    onComplete: (AuResult<UnityModuleRegistrationState>, UnityLockRegistrationStatus?) -> Unit
) {
    // Lets the effect below call the newest callback without restarting when the parent passes a
    // new lambda.
    val currentOnComplete by rememberUpdatedState(onComplete)

    // The creation callback passes lockId to the assisted factory. The view model is scoped to the
    // current ViewModelStoreOwner, so one instance is shared per owner.
    val vm = hiltViewModel<UnityModuleRegistrationViewModel, UnityModuleRegistrationViewModelFactory>(
        creationCallback = { factory -> factory.create(lockId, true) }
    )

    // beginModuleRegistration is called once per composition of this composable; result stays null
    // until the LiveData first emits.
    val result by remember { vm.beginModuleRegistration() }.observeAsState()

    LaunchedEffect(result) {
        // failureStep is read when each result arrives, so it matches the step that produced that
        // result.
        result?.let { currentOnComplete(it, vm.failureStep) }
    }
}
