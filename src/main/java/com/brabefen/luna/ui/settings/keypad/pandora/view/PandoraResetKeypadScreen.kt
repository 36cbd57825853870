/*
 * Shows the keypad reset screen: a product image, an intro text, a Reset button and a Get help
 * button. Reset opens a confirmation dialog, and confirming it calls viewModel.resetKeypad(). The
 * screen collects viewModel.viewState and turns each new result into navigation, an image URL, a
 * help activity or a failure screen with an error type. The resources are requested once when the
 * screen enters composition, and viewModel.reset() is called when it leaves.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraResetErrorType
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraResetViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

@Composable
internal fun PandoraResetKeypadScreen(
    viewModel: PandoraResetViewModel,
    controller: NavController = rememberNavController(),
    colorRes: Int,
    onBack: () -> Unit = { },
) {
    // Only used to start the activity for the help intent that the view model delivers.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // collectAsState recomposes on each new value, and the LaunchedEffect below is keyed on it so
    // it runs once per distinct viewState.
    val viewState by viewModel.viewState.collectAsState()
    
    // Set by the Failure branch and cleared only by the failure screen's callback.
    val isFailureVisible = remember { mutableStateOf(false) }
    
    // Holds the product image URL handed to Content; it stays empty until a GetDeviceResource
    // success arrives.
    val inputText = remember { mutableStateOf("") }
    val isDialogVisible = remember { mutableStateOf(false) }
    // The initial type is never shown, because the failure screen appears only after a Failure
    // branch has set both this and isFailureVisible.
    val errorType = remember { mutableStateOf(PandoraResetErrorType.NO_NETWORK_CONNECTION) }

    // Keyed on Unit, so getResources() runs once each time the screen enters composition and not
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.getResources()
    }

    // The effect restarts only when viewState changes to a value not equal to the previous one, so
    // an equal result emitted again is not handled twice.
    LaunchedEffect(viewState) {
        when (val result = viewState) {
            is ViewModelResult.Processing -> {
                // Only the "start_factory_reset" tag navigates to the progress route, and other
                // Processing tags are ignored.
                when (result.tag) {
                    "start_factory_reset" -> controller.navigate("RESET_KEYPAD_PROGRESS")
                }
            }

            is ViewModelResult.Success -> {
                // Success payloads other than the two handled types fall into else and change
                // nothing.
                when (val data = result.value) {
                    is PandoraResetViewModel.ViewState.GetDeviceResource -> {
                        inputText.value = data.productImageUrl
                    }

                    is PandoraResetViewModel.ViewState.GetHelpIntent -> context.startActivity(data.intent)
                    else -> {}
                }
            }

            is ViewModelResult.Failure -> {
                // Tags not listed leave the failure screen hidden and errorType unchanged; for
                // example, "error_lock_not_found" maps to NO_LOCK_CONNECTION, the same as
                // "error_lock_connection".
                when (result.tag) {
                    "error_lock_connection", "error_lock_not_found" -> {
                        isFailureVisible.value = true
                        errorType.value = PandoraResetErrorType.NO_LOCK_CONNECTION
                    }

                    "error_network_connection" -> {
                        isFailureVisible.value = true
                        errorType.value = PandoraResetErrorType.NO_NETWORK_CONNECTION
                    }

                    "error_keypad_connection" -> {
                        isFailureVisible.value = true
                        errorType.value = PandoraResetErrorType.NO_KEYPAD_CONNECTION
                    }

                    "error_set_parameters_over_ble", "error_api_response", "error_unknown" -> {
                        // Three different tags all collapse into the generic connection error.
                        isFailureVisible.value = true
                        errorType.value = PandoraResetErrorType.ERROR_GENERIC_CONNECTION
                    }
                }
            }
        }
    }

    // Nothing runs on enter; the effect only acts when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.reset()
        }
    }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            // The confirm callback hides the dialog before calling resetKeypad(), so the dialog is
            // already closed when the Processing result navigates away.
            Scaffold(topBar = {
                SettingTopBar(controller)
            }) { innerPadding ->
                Content(
                    modifier = Modifier.padding(innerPadding),
                    isDialogVisible = isDialogVisible.value,
                    productImageUrl = inputText.value,
                    onResetClick = { isDialogVisible.value = true },
                    onHelpClick = onBack,
                    onDismissDialog = { isDialogVisible.value = false },
                    onConfirmReset = {
                        isDialogVisible.value = false
                        viewModel.resetKeypad()
                    }
                )
            }
        }
        // The failure screen is composed only while a failure is shown, and gets the current type.
        // Its callback only hides it and leaves errorType as it was.
        if (isFailureVisible.value) {
            // The first argument is always true here, because this call is only reached inside the
            // visibility check.
            PandoraResetNoConnectionScreen(isFailureVisible.value,  controller, errorType.value) {
                isFailureVisible.value = false
            }
        }
    }
}

/**
 * Holds no state of its own: the caller decides dialog visibility and owns all four callbacks.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    isDialogVisible: Boolean,
    productImageUrl: String,
    onResetClick: () -> Unit,
    onHelpClick: () -> Unit,
    onDismissDialog: () -> Unit,
    onConfirmReset: () -> Unit,
) {
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        val (content, buttons) = createRefs()
        // Only the top of the column is constrained, so its content starts at the top of the
        // padded area.
        Column(
            modifier = Modifier.constrainAs(content) {
                top.linkTo(parent.top)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ProductImage(imageUrl = productImageUrl)
            PelneTroVerticalSpacer24()
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = dimens().spacing16),
                text = stringResource(R.string.pandora_reset_keypad_intro)
            )
        }
        // Linking both start and end centres the button dock horizontally, and it sits on the
        // bottom edge.
        PelneTroDoubleButtonDock(modifier = Modifier.constrainAs(buttons) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }, topButton = {
            PelneTroPrimaryButton(text = stringResource(R.string.all_reset),
                onClick = onResetClick)
        }, botButton = {
            PelneTroTertiaryButton(
                text = stringResource(R.string.all_get_help),
                onClick = onHelpClick,
            )
        }
        )

        // The dialog is composed only while the flag is true; Cancel calls onDismissDialog and the
        // right button calls onConfirmReset.
        if (isDialogVisible) {
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_reset_device_question),
                text = stringResource(R.string.pandora_reset_keypad_dialog_content),
                leftButtonText = stringResource(R.string.all_cancel),
                rightButtonText = stringResource(R.string.all_reset),
                leftButtonAction = onDismissDialog,
                rightButtonAction = onConfirmReset
            )
        }
    }
}

@Preview
@Composable
private fun PandoraResetKeypadScreenPreview() {
    // The preview gets its view model from viewModel() and leaves the controller and onBack at
    // their defaults.
    val viewModel: PandoraResetViewModel = viewModel()

    PandoraResetKeypadScreen(viewModel = viewModel, colorRes = com.assaabloy.yale.R.color.white)
}

@Composable
private fun SettingTopBar(
    navController: NavController,
) {
    // The back arrow pops the given controller's back stack; it does not call onBack, which is
    // wired to the help button.
    PelneTroTopBar(title = stringResource(R.string.pandora_reset_keypad),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = {
            navController.popBackStack()
        }
    )
}
