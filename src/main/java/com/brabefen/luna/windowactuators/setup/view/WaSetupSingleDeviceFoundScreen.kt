/*
 * Shows the setup step for a single found window actuator. On entry it asks the view model for
 * registration resources. When a successful RegistrationResourceData result arrives, it stores the
 * entry tagged "first" in local state, and that entry fills the top bar title, image, heading,
 * description and button text. The system back key and the top bar arrow call onBack, the close
 * icon opens a quit confirmation dialog, and the primary button navigates to the hub check route.
 * When the screen leaves composition, it logs a warning and resets the view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.BackHandler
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsContent
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsMedia
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One logger with a fixed string tag, shared by the state handling and the dispose step.
 */
private val logger: Logger = LoggerFactory.getLogger("WaSetupSingleDeviceFoundScreen")

@Composable
fun WaSetupSingleDeviceFoundScreen(
    viewModel: WindowActuatorSetupSingleDeviceViewModel,
    controller: NavController = rememberNavController(),
    serialNumber: String?,
    onBack: () -> Unit = {},
) {


    // Reading state.value below subscribes this composable, so each new viewState emission
    // recomposes it and restarts the keyed LaunchedEffect.
    val state = viewModel.viewState.collectAsState()
    // Starts with empty-string media and contents so the layout can render before the resource
    // loads. remember keeps the loaded value across recompositions, but it is rebuilt when the
    // screen re-enters composition.
    val info = remember {
        mutableStateOf(
            ModuleRegisterInstructionsInfo(
                ModuleRegisterInstructionsMedia("",""),
                ModuleRegisterInstructionsContent("", "", "", "")
            )
        )
    }
    // Set to true by the top bar close icon and back to false by either dialog button.
    val showQuitDialog = remember { mutableStateOf(false) }

    // A local function, so it can be passed as ::handleBack to the top bar and also called from
    // BackHandler.
    fun handleBack() {
        onBack()
    }

    // While this screen is composed, the system back press is intercepted and routed to onBack
    // instead of the default back handling.
    BackHandler {
        handleBack()
    }



    // load resource
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the resource request runs once per entry into composition, not on
        // every recomposition.
        viewModel.getRegistrationResource()
    }

    //处理界面状态
    val viewState = state.value
    // Keyed on the current result, so each new result cancels the previous run and is handled
    // once.
    LaunchedEffect(viewState) {
        when (viewState) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }

            is ViewModelResult.Success -> {
                //获取信息成功
                when (viewState.value) {
                    is WindowActuatorSetupSingleDeviceViewModel.ViewState.RegistrationResourceData -> {
                        (viewState.value as WindowActuatorSetupSingleDeviceViewModel.ViewState.RegistrationResourceData).info.first { it.stepTag == "first" }.let {
                            // Only the entry whose stepTag is "first" is kept, and other entries
                            // in the info list are ignored here. Writing to this state recomposes
                            // every UI part that reads info.value.
                            info.value = it
                        }

                    }

                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }

            is ViewModelResult.Failure -> {
                // Every failure is logged at error level before it is matched below.
                logger.error("view model fail ${viewState.error}")

                // With only an else branch, every failure type ends in the debug log and leaves
                // the UI unchanged.
                when (viewState.error) {


                    else -> {
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The Scaffold's inner padding is applied to the ConstraintLayout below, so the
            // content is laid out below the top bar.
            Scaffold(

                topBar = {

                    PelneTroTopBar(
                        title = info.value.contents?.title ?: "",
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = ::handleBack,
                        actionIcon = Icons.XMARK.resId,
                        onActionClick = {
                            showQuitDialog.value = true
                        },
                    )
                }
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                ) {
                    // The content column is pinned to the top and the button dock to the bottom,
                    // and both span the parent's width.
                    val (content, footer) = createRefs()
                    Column(
                        modifier = Modifier.constrainAs(content) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // mediaUrls may be null, and then a null image URL is passed on.
                        ProductImage(
                            imageUrl = info.value.mediaUrls?.backgroundImage,
                            scale = ContentScale.FillWidth
                        )
                        PelneTroVerticalSpacer24()
                        PelneTroHeaderSmallText(modifier = Modifier.padding(vertical = 0.dp, horizontal = dimens().spacing16), text = info.value.contents?.messageTitle ?: "")
                        PelneTroVerticalSpacer8()
                        // If serialNumber is null, the description is shown as is. Otherwise the
                        // string resource is formatted with the description and the serial as its
                        // two arguments, for example ("", "ABC123") before loading finishes.
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(vertical = 0.dp, horizontal = dimens().spacing16),
                            text = if (serialNumber == null) info.value.contents?.description ?: ""
                            else stringResource(R.string.wa_hub_setup_guide_serial_number,
                                info.value.contents?.description ?: "",
                                serialNumber
                            )
                        )
                    }

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(footer) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    ) {
                        // This button text has no empty-string fallback, unlike the other texts,
                        // so it is passed as null until contents exist.
                        PelneTroPrimaryButton(
                            text = info.value.contents?.primaryButtonText,
                            onClick = {
                                controller.navigate("SINGLE_DEVICE_HUB_CHECK")
                            }
                        )
                    }

                }
            }


            // The dialog is drawn inside the Surface after the Scaffold, so it appears over the
            // screen. Quit hides it and then calls onBack, the same exit as the back arrow.
            if (showQuitDialog.value) {
                QuitConfirmationAlertDialog.Compose(
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                    onCancel = {
                        showQuitDialog.value = false
                    },
                    onQuit = {
                        showQuitDialog.value = false
                        onBack()
                    },
                )
            }
        }
    }
    // onDispose runs once, when this composable leaves composition, and calls reset on the shared
    // view model.
    DisposableEffect(Unit) {
        onDispose {
            logger.warn("WaSetupSingleDeviceFoundScreen leave composition")
            viewModel.reset()
        }
    }
}
