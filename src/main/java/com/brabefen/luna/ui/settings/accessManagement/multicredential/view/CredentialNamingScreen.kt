/*
 * Lets the user name a newly registered credential or rename an existing one. The screen
 * composable watches the view model's result stream, keeps a local copy of the latest rename state
 * and shows a negative banner when a rename fails. The content composable is stateless toward the
 * view model: edits, clear and continue go out as callbacks. Inside, it tracks field focus and the
 * starting name to decide what back does and when to ask before leaving. `isNaming` switches the
 * title, the explanatory text and whether back can leave the screen.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.common.model.NameErrorType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.MultiCredentialException
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.RegistrationOnFinishViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroInputHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Shared top-level logger for the view-state handlers below; it is public and named after the
 * screen.
 */
val logger: Logger = LoggerFactory.getLogger("CredentialNamingScreen")

@Composable
fun CredentialNamingScreen(
    viewModel: RegistrationOnFinishViewModel,
    credentialType: CredentialType,
    isNaming: Boolean,
    onRenameSuccess: () -> Unit,
    onBack: () -> Unit = {},
    color: Int
) {
    // Holds a `ViewModelResult` wrapper (processing, success or failure), not the rename state
    // itself; the handlers below unwrap it.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // Local copy of the last `RenameCredentialState` received, so the content keeps showing it
    // while the view model reports other results such as processing or failure. It starts as a
    // default state until the first success arrives.
    var renameState by remember { mutableStateOf(RegistrationOnFinishViewModel.ViewState.RenameCredentialState()) }
    // Despite the name, this flag drives the negative "unable to save" banner, not a dialog. A
    // failure sets it, and dismissing the banner clears it.
    var showCancelDialog by remember { mutableStateOf(false) }

    val bannerText = stringResource(R.string.universal_banner_unable_to_save)
    val bannerState = rememberPelneTroBannerState(
        BannerType.NEGATIVE_BANNER,
        BannerConfig.defaults(statusBarColor = Color(color))
    )

    // Restarts whenever the flag flips, so true shows the banner and false hides it. Clearing the
    // flag on dismiss also lets a later failure flip it back to true.
    LaunchedEffect(showCancelDialog) {
        if (showCancelDialog) {
            bannerState.showBanner(content = bannerText, bannerType = BannerType.NEGATIVE_BANNER, showRightIconButton = true)
        } else {
            bannerState.hide()
        }
    }

    // Runs once per entry into composition, asking the view model to load the starting name. Its
    // arrival comes back through `viewState`.
    LaunchedEffect(Unit) {
        viewModel.initCredentialName()
    }

    // Processing results change nothing on screen; they are only logged, with the rename process
    // told apart from the rest.
    fun handleProcessing(processing: ViewModelResult.Processing<RegistrationOnFinishViewModel.ViewState>) {
        if (processing.tag == RegistrationOnFinishViewModel.CredentialListProcessType.RenameCredentialProcess) {
            logger.info("state processing for RenameCredentialProcess ")
        } else {
            logger.info("state processing in CredentialNamingScreen not handled ")
        }
    }

    // A rename state replaces the local copy and drives the field. A success result hands control
    // to the caller through `onRenameSuccess`.
    fun handleSuccess(state: RegistrationOnFinishViewModel.ViewState) {
        when (state) {
            is RegistrationOnFinishViewModel.ViewState.RenameCredentialState -> {
                renameState = state
            }
            is RegistrationOnFinishViewModel.ViewState.RenameCredentialSuccess -> {
                onRenameSuccess()
            }
            else -> {
                logger.debug("Types that do not need to be processed")
            }
        }
    }

    // Only `RenameCredentialError` raises the banner. Any other failure is ignored here.
    fun handleFailure(failure: ViewModelResult.Failure) {
        if (failure.cause == MultiCredentialException.RenameCredentialError) {
            showCancelDialog = true
        }
    }

    fun handleViewState() {
        when (viewState) {
            is ViewModelResult.Processing -> handleProcessing(
                viewState as ViewModelResult.Processing<RegistrationOnFinishViewModel.ViewState>
            )
            is ViewModelResult.Success -> handleSuccess(
                (viewState as ViewModelResult.Success<RegistrationOnFinishViewModel.ViewState>).value
            )
            is ViewModelResult.Failure -> handleFailure(viewState as ViewModelResult.Failure)
        }
    }

    // Keyed on `viewState`, so each new result is handled once. A result equal to the previous one
    // does not restart the effect.
    LaunchedEffect(viewState) {
        handleViewState()
    }

    // Every edit and clear is sent with `checkEmpty = true`, and the view model returns a new
    // rename state. Continue saves the trimmed local name, so "  Palm  " is saved as "Palm".
    CredentialNamingContent(
        renameState = renameState,
        isNaming = isNaming,
        onPopBack = onBack,
        onNameChange = { name -> viewModel.onRenameCredential(name, checkEmpty = true) },
        onClearName = { viewModel.onRenameCredential("", checkEmpty = true) },
        onContinue = { viewModel.saveCredentialName(renameState.credentialName.trim(), isNaming) },
        bannerState = bannerState,
        onDismissNegativeBanner = { showCancelDialog = false},
        credentialType = credentialType
    )
    // Calls the view model's `onCleared` when this screen leaves composition, tying its cleanup to
    // the screen's lifetime.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onCleared()
        }
    }
}

@Composable
fun CredentialNamingContent(
    renameState: RegistrationOnFinishViewModel.ViewState.RenameCredentialState,
    isNaming: Boolean,
    onPopBack: () -> Unit,
    onNameChange: (String) -> Unit,
    onClearName: () -> Unit,
    onContinue: () -> Unit,
    bannerState: BannerState,
    onDismissNegativeBanner: () -> Unit,
    credentialType: CredentialType

) {

    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Tracks whether the input field is focused (set in `onFocusChanged`). Back uses it as its
    // "has focus" flag.
    val enableValidation = remember { mutableStateOf(true) }
    // Controls only the field's clear icon, not the continue button. Example: focused with "Front
    // door" shows the X; unfocused or empty hides it. Keyed on `renameState` so the derived value
    // is rebuilt for each new state.
    val enableSave by remember(renameState) {
        derivedStateOf {
            enableValidation.value && renameState.credentialName.isNotEmpty()
        }
    }
    // Baseline name captured from the initial rename state; later edits are compared against it.
    val nameText = remember { mutableStateOf("") }
    val showCancelDialog = remember { mutableStateOf(false) }
    val isNameEdited by remember(renameState) {
        // Example: baseline "Palm 1" and current "Palm 2" gives true, so back asks first. An empty
        // baseline never counts as edited.
        derivedStateOf { nameText.value.isNotEmpty() && nameText.value != renameState.credentialName }
    }

    // Clears focus first; an edited name asks before leaving, otherwise the screen is left
    fun handleBack(hasFocus: Boolean) {
        // A focused field takes the first back press, which only clears focus. In naming mode back
        // does nothing else, so the screen can only be left by saving. In rename mode an edited
        // name opens the confirm dialog, and an unchanged one leaves at once.
        when {
            hasFocus -> {
                focusManager.clearFocus()
            }

            isNameEdited && !isNaming -> showCancelDialog.value = true
            !isNaming -> onPopBack()
        }
    }

    // System back passes the real focus state, while the top-bar arrow passes false so it skips
    // the focus step.
    BackHandler {
        handleBack(enableValidation.value)
    }

    // Only the initial state focuses the field and sets the baseline name. Later states from
    // typing leave the baseline as it was.
    LaunchedEffect(key1 = renameState) {
        if (renameState.isInitial) {
            focusRequester.requestFocus()
            nameText.value = renameState.credentialName
        }
    }

    // Only the negative banner's dismiss is forwarded; it clears the screen's flag so the banner
    // hides. Other banner types are ignored.
    val onBannerActions : (BannerType) -> Unit = { bannerType ->
        when (bannerType) {
            BannerType.NEGATIVE_BANNER -> {
                onDismissNegativeBanner()
            }
            else -> {}
        }
    }

    PelneTroBannerScaffold(
        modifier = Modifier.fillMaxSize(),
        bannerState = bannerState,
        onBannerDismiss = onBannerActions,
        topBar = {
            PelneTroTopBar(
                title = if (isNaming) stringResource(
                    id = R.string.credential_naming_title,
                    credentialNameResource(credentialType)
                ) else stringResource(id = R.string.credential_rename_credential, credentialNameResource(credentialType)),
                navIcon = if (isNaming) null else Icons.ARROW_LEFT.resId,
                onNavClick = {
                    handleBack(false)
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val spacing16 = MainTheme.dimens.spacing16

                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(horizontal = spacing16)
                        .padding(top = MainTheme.dimens.spacing28),
                    text = if (isNaming) {
                        stringResource(
                            id = R.string.credential_naming_info,
                            credentialNameResource(credentialType)
                        )
                    } else {
                        stringResource(
                            id = R.string.credential_naming_rename_info,
                            credentialNameResource(credentialType)
                        )
                    }
                )

                // The hint shows its error look only when the state flags an error. Its text comes
                // from the state's error type.
                PelneTroInputHint(
                    modifier = Modifier.padding(horizontal = spacing16),
                    enabled = renameState.isError,
                    hint = hintText(renameState.credentialNameErrorType),
                    maxLines = 2
                ) {
                    // The field shows `renameState.credentialName` from the view model, not a
                    // local buffer, so each keystroke round-trips through `onNameChange` before it
                    // appears.
                    PelneTroInputField(
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .onFocusChanged { focusState -> enableValidation.value = focusState.isFocused },
                        value = renameState.credentialName,
                        onValueChange = onNameChange,
                        onTrailingIconClick = onClearName,
                        trailingIcon = if (enableSave) Icons.XMARK else null
                    )
                }

                // The weighted spacer takes the leftover height, pushing the button dock to the
                // bottom.
                Spacer(modifier = Modifier.weight(1f))

                PelneTroButtonDock(
                    modifier = Modifier.padding(vertical = spacing16)
                ) {
                    // Enabled by the view model's `saveButtonEnable`, not by `enableSave`. Focus
                    // is cleared before saving so the keyboard closes and the validation flag
                    // turns off.
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        enabled = renameState.saveButtonEnable,
                        onClick = {
                            focusManager.clearFocus()
                            onContinue()
                        }
                    )
                }
            }
            if (showCancelDialog.value) {
                // Cancel only closes the dialog. Exit closes it and leaves the screen without
                // saving.
                PelneTroAlertDialog(
                    title = stringResource(R.string.universal_setting_name_cancel_dialog_title),
                    text = stringResource(R.string.universal_setting_name_cancel_dialog_content),
                    leftButtonText = stringResource(R.string.all_cancel),
                    rightButtonText = stringResource(id = R.string.exit),
                    leftButtonAction = {
                        showCancelDialog.value = false
                    },
                    rightButtonAction = {
                        showCancelDialog.value = false
                        onPopBack()
                    }
                )
            }
        }
    )
}

@Composable
fun hintText(type: NameErrorType?) = when (type) {
    NameErrorType.ALL_EMPTY_SPACE -> stringResource(R.string.credential_naming_blank_hint)
    NameErrorType.EXCEED_LENGTH_LIMIT -> pluralStringResource(
        id = R.plurals.credential_naming_max_hint,
        50,
        50
    )

    NameErrorType.SPECIAL_CHARACTER -> stringResource(R.string.credential_naming_special_hint)
    NameErrorType.EXCEED_LENGTH_LIMIT_AND_SPECIAL_CHARACTER -> pluralStringResource(
        id = R.plurals.credential_naming_max_and_special_hint,
        50,
        50
    )

    else -> pluralStringResource(
        id = R.plurals.credential_naming_normal_hint,
        50,
        50
    )
}


@Preview
@Composable
fun CredentialNamingContentPreview() {
    // Naming mode with an initial state, so the preview shows the field focused and filled with
    // the sample name and no back arrow.
    CredentialNamingContent(
        renameState = RegistrationOnFinishViewModel.ViewState.RenameCredentialState(credentialName = "Default Name Haha", isInitial = true, saveButtonEnable = true),
        isNaming = true,
        onPopBack = {},
        onNameChange = {},
        onClearName = {},
        onContinue = {},
        bannerState = BannerState(BannerType.NEGATIVE_BANNER),
        onDismissNegativeBanner = {},
        credentialType = CredentialType.PALM
    )
}
