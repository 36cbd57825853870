/*
 * Builds a shared Compose screen for registering an interactive credential: a top bar, a header
 * image, an information message, an optional bottom button, and modal spinners and dialogs driven
 * by a view model's state. The outer screen resolves per-credential-type resources through
 * getBaseResData and wraps the content in the theme, Surface, Scaffold and top bar. The content
 * composable collects viewModel.viewState and turns each Processing, Failure or Success result
 * into local flags that decide which overlays appear. Callers own navigation and the quit dialog's
 * visibility through callbacks and showQuitDialog, while the content owns only the spinner and
 * storage-limit flags.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.BaseResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialError
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialTag
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getBaseResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Entry point that callers configure per step; only credentialType is required. informationMessage
 * and bottomButtonText both default to R.string.all_continue, and the default viewModel comes from
 * viewModel(), so it is shared with anything else using the same owner.
 */
@Composable
fun RegisterInteractiveCredentialBaseScreen(
    title: String? = null,
    showBackIcon: Boolean = true,
    onBackClick: () -> Unit = {},
    showCloseIcon: Boolean = true,
    onCloseClick: () -> Unit = {},
    informationMessage: String = stringResource(R.string.all_continue),
    showBottomButton: Boolean = true,
    bottomButtonText: String = stringResource(R.string.all_continue),
    imageRes: Int? = null,
    showQuitDialog: Boolean = false,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onBottomClick: () -> Unit = {},
    viewModel: RegisterInteractiveCredentialViewModel = viewModel(),
    credentialType: CredentialType
) {
    // Looks up the title, image, loading and quit-dialog resources for this credential type; every
    // fallback in this screen reads from this value.
    val baseResData = credentialType.getBaseResData()
    MainTheme {
        Surface {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title ?: stringResource(baseResData.titleMsg),
                        navIcon = if (showBackIcon) Icons.ARROW_LEFT.resId else null,
                        onNavClick = onBackClick,
                        actionIcon = if (showCloseIcon) Icons.XMARK.resId else null,
                        onActionClick = onCloseClick
                    )
                }
            ) { paddingVal ->
                RegisterInteractiveCredentialContent(
                    modifier = Modifier.padding(paddingVal),
                    informationMessage = informationMessage,
                    imageRes = imageRes,
                    showBottomButton = showBottomButton,
                    bottomButtonText = bottomButtonText,
                    onBottomButtonClick = onBottomClick,
                    showQuitDialog = showQuitDialog,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm,
                    viewModel = viewModel,
                    baseSrcData = baseResData

                )
            }
        }
    }
}

/**
 * Renders the body and overlays, and translates view-model results into which spinner or dialog is
 * showing.
 */
@Composable
fun RegisterInteractiveCredentialContent(
    modifier: Modifier = Modifier,
    informationMessage: String,
    imageRes: Int?,
    showBottomButton: Boolean,
    bottomButtonText: String,
    onBottomButtonClick: () -> Unit = {},
    showQuitDialog: Boolean,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
    viewModel: RegisterInteractiveCredentialViewModel,
    baseSrcData: BaseResData
) {

    // Each new emission from the view model's state flow triggers recomposition and restarts the
    // effect below.
    val viewState by viewModel.viewState.collectAsState()
    // Plain remember keeps these flags across recompositions but not across a recreated
    // composition.
    var showConnectLoading by remember { mutableStateOf(false) }
    var showRegisterLoading by remember { mutableStateOf(false) }
    // Set only by a MaximumStorageReachedError failure; nothing in this composable clears it
    // afterwards, so its dialog stays until the caller leaves or recreates the screen.
    var maxStorageReached by remember { mutableStateOf(false) }


    // Keyed on viewState, so it reruns whenever the state object changes. Each branch only sets
    // flags, which keeps side effects out of the composition itself.
    LaunchedEffect(viewState) {
        when (val state = viewState) {
            is ViewModelResult.Processing -> {
                // A Processing with a connect tag raises only the connect spinner and leaves the
                // register flag unchanged; any other tag changes no flag and only logs.
                when (state.tag) {
                    RegisterInteractiveCredentialTag.SHOW_CONNECT_LOADING -> {
                        showConnectLoading = true
                    }

                    RegisterInteractiveCredentialTag.SHOW_REGISTER_INTERACTIVE_CREDENTIAL_LOADING -> {
                        showRegisterLoading = true
                    }

                    else -> {
                        logger.warn("view state is processing")
                    }
                }
            }

            is ViewModelResult.Failure -> {
                // Any failure hides both spinners before the error is examined.
                showConnectLoading = false
                showRegisterLoading = false
                logger.error("view model fail ${state.error}")
                // Only this failure cause opens the storage dialog; other failures just hide
                // spinners and log.
                if (state.cause is RegisterInteractiveCredentialError.MaximumStorageReachedError) {
                    maxStorageReached = true
                }
            }

            is ViewModelResult.Success -> {
                showConnectLoading = false
                showRegisterLoading = false
            }
        }
    }

    // Main Content
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
    ) {
        // bottomDock is constrained only when the button is shown; otherwise the reference goes
        // unused.
        val (topContent, bottomDock) = createRefs()
        Column(
            modifier = Modifier.constrainAs(topContent) { top.linkTo(parent.top) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed-height header using headerHeight, so the message below starts at the same
            // offset whatever the image size.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(headerHeight),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(imageRes ?: baseSrcData.image),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            PelneTroVerticalSpacer20()
            PelneTroParagraphMediumText(
                text = informationMessage,
                modifier = Modifier.padding(
                    horizontal = dimens().spacing16,
                    vertical = 0.dp
                )
            )
        }

        if (showBottomButton) {
            // Bottom Dock
            PelneTroButtonDock(
                modifier = Modifier.constrainAs(bottomDock) {
                    // Pinned to the bottom and stretched between the parent's start and end,
                    // independent of the top column.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) {
                PelneTroPrimaryButton(
                    text = bottomButtonText,
                    onClick = onBottomButtonClick
                )
            }
        }
    }


    // Loading Dialog
    if (showConnectLoading) {
        // The connect spinner has no guard, so it shows even while a dialog is open.
        PelneTroProgressSpinnerModal(stringResource(R.string.face_register_loading_text))
    }

    // Loading Dialog
    if (showRegisterLoading && !showQuitDialog && !maxStorageReached) {
        PelneTroProgressSpinnerModal(stringResource(baseSrcData.registerLoadingMsg))
    }


    // Quit Dialog
    if (showQuitDialog) {
        // Cancel and a dismiss request both call onDismiss, and only the quit button calls
        // onConfirm.
        PelneTroAlertDialog(
            title = stringResource(baseSrcData.quitDialogTitleMsg),
            text = stringResource(baseSrcData.quitDialogMessageMsg),
            leftButtonText = stringResource(R.string.cancel),
            rightButtonText = stringResource(R.string.all_quit),
            leftButtonAction = onDismiss,
            rightButtonAction = onConfirm,
            onDismissRequest = onDismiss
        )
    }
    // Maximum Storage Reached Dialog
    if (maxStorageReached) {
        // Its OK button reuses the same onConfirm as the quit dialog's quit button, so callers get
        // one callback for both exits.
        PelneTroAlertDialog(
            title = stringResource(R.string.maximum_storage_reached_title),
            text = stringResource(R.string.maximum_storage_reached_message),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = onConfirm
        )
    }


}

/**
 * Uses a fixed logger name and is shared by the warn and error calls in the state effect.
 */
private val logger: Logger = LoggerFactory.getLogger("RegisterInteractiveCredentialBaseScreen")

/**
 * Height of the header box; the image is centred inside it.
 */
private val headerHeight = 240.dp
