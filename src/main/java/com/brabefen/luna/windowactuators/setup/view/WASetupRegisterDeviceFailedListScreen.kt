/*
 * Shows the serial numbers of window actuators that failed to register during multi-device setup,
 * with a retry action and a set-up-later action. The screen composable asks the view model once
 * for the failed list and watches its view state. When a successful RegisterFailedSNList state
 * arrives, it stores the list in local state and then calls sendSearchOff. The stateless content
 * composable renders whatever list is currently stored. Retry pops the back stack to the
 * "MULTI_DEVICE_INTRO" route, and set-up-later calls handleBack.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Shared by the screen composable and handleViewState, so every log line from this file carries
 * the same tag.
 */
private val logger = LoggerFactory.getLogger("WASetupRegisterDeviceFailedListScreen")

@Composable
fun WASetupRegisterDeviceFailedListScreen(
    model: WindowActuatorSetupMultiDeviceViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    handleBack: () -> Unit = {}
) {
    val viewState = model.viewState.collectAsState()
    // Remembered so the list survives recomposition; it starts empty, so until a
    // RegisterFailedSNList state arrives the content shows only the hint text.
    var failedSNList = remember { mutableStateOf(listOf<String>()) }

    // Keyed on Unit, so the request runs once when the screen enters composition and is not
    // repeated on recomposition; the list reaches this screen only through viewState in the effect
    // below.
    LaunchedEffect(Unit) {
        model.getRegisterFailedSNList()
    }

    // The block given here only logs; it does not navigate or call handleBack.
    BackHandler {
        logger.debug("back handler at WASetupRegisterDeviceFailedListScreen")
    }

    // Keyed on the current result, so the effect restarts whenever a result that is not equal to
    // the previous one is emitted; Processing and Failure only log and leave the shown list
    // unchanged.
    LaunchedEffect(viewState.getViewModelResult()) {
        when (val viewModelResult: ViewModelResult<out WindowActuatorSetupMultiDeviceViewModel.ViewState> = viewState.getViewModelResult()) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
            is ViewModelResult.Success -> {
                handleViewState(
                    model,
                    failedSNList,
                    viewModelResult.value
                )
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${viewModelResult.error}")
            }
        }
    }

    // popBackStack with inclusive = false returns to "MULTI_DEVICE_INTRO" and keeps it on top; if
    // that route is not in the back stack, the call returns false and nothing changes.
    WASetupRegisterDeviceFailedListContent(
        failedSNList.getFailedSNList(),
        onTryAgain = { controller.popBackStack("MULTI_DEVICE_INTRO", inclusive = false) },
        onFinishActivity = handleBack
    )
}

/**
 * Only RegisterFailedSNList affects the screen: the list is written first, which triggers
 * recomposition of the content, and only then is sendSearchOff sent to the view model.
 */
private fun handleViewState(model: WindowActuatorSetupMultiDeviceViewModel, failedSerialNumbers: MutableState<List<String>>, viewState: WindowActuatorSetupMultiDeviceViewModel.ViewState) {
    when (viewState) {
        is WindowActuatorSetupMultiDeviceViewModel.ViewState.RegisterFailedSNList -> {
            failedSerialNumbers.setFailedSNList(viewState.list)
            model.sendSearchOff()
        }
        else -> {
            logger.debug("Types that do not need to be processed")
        }
    }
}

/**
 * Holds no state of its own, so it can be previewed without a view model and redraws purely from
 * failedSNList and the two callbacks.
 */
@Composable
fun WASetupRegisterDeviceFailedListContent(
    failedSNList: List<String>,
    onTryAgain: () -> Unit,
    onFinishActivity: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {}) { padding ->
                ConstraintLayout(modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                ) {
                    // There are two references: one for the scrolling list and one for the button
                    // dock that the list must end above.
                    val (list, button) = createRefs()

                    // The list runs from the parent top to the top of the button dock, and
                    // fillToConstraints makes it take exactly that height, so long lists scroll
                    // above the buttons instead of running under them.
                    LazyColumn(modifier = Modifier.constrainAs(list) {
                        centerHorizontallyTo(parent)
                        top.linkTo(parent.top)
                        bottom.linkTo(button.top)
                        height = Dimension.fillToConstraints
                    }) {
                        item {
                            Box(
                                modifier = Modifier
                                    .padding(
                                        start = MainTheme.dimens.spacing16,
                                        top = MainTheme.dimens.spacing28,
                                        end = MainTheme.dimens.spacing16,
                                        bottom = MainTheme.dimens.spacing40)
                                    .constrainAs(list) {
                                        top.linkTo(parent.top)
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                PelneTroParagraphMediumText(text = stringResource(R.string.wa_hub_setup_device_register_failed_hint))
                            }
                        }

                        // Adds one row per serial number in list order. An empty list leaves only
                        // the hint, and duplicate entries each get their own row because no keys
                        // are given.
                        failedSNList.forEach {
                            item {
                                PelneTroCompactItem(
                                    title = it,
                                    trailingIconRes = Icons.EXCLAMATION_CIRCLE.resId,
                                    trailingTint = MainTheme.colors.error)
                            }
                        }
                    }

                    // Pinned to the parent bottom and stretched between its start and end, so it
                    // stays visible however long the list gets.
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(button) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.try_again),
                                onClick = onTryAgain
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(R.string.wa_hub_setup_device_register_failed_setup_later),
                                onClick = onFinishActivity
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * These three helpers are plain value accessors on Compose state; reading through them inside
 * composition still subscribes the caller to changes.
 */
private fun State<ViewModelResult<WindowActuatorSetupMultiDeviceViewModel.ViewState>>.getViewModelResult(): ViewModelResult<WindowActuatorSetupMultiDeviceViewModel.ViewState> {
    return value
}

private fun MutableState<List<String>>.getFailedSNList(): List<String> {
    return value
}

private fun MutableState<List<String>>.setFailedSNList(failedList: List<String>) {
    value = failedList
}

/**
 * Feeds fixed sample serial numbers straight into the content composable, so the preview needs no
 * view model or NavController.
 */
@Composable
@Preview
fun WASetupRegisterDeviceFailedListScreenPreview() {
    WASetupRegisterDeviceFailedListContent(
        failedSNList = listOf("SN18877600", "SN18877601", "SN18877602", "SN18877603", "SN18877604"),
        onTryAgain = {},
        onFinishActivity = {}
    )
}
