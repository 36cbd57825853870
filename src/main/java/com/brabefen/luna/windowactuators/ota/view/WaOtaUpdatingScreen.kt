/*
 * Runs an over-the-air update for a set of devices and shows its progress, a full-failure screen
 * or a list of failed devices. The screen starts the update once and copies the device lists from
 * each successful view model state into local state through applyViewState. It derives three
 * outcome flags from those lists. When any flag turns true it stops monitoring, and when all
 * devices are updated it navigates to "UPDATE_COMPLETE". WaOtaUpdatingContent stacks the progress
 * surface, an ErrorScreen driven by isFinished and an animated failed-device list driven by
 * isPartiallyFailed.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDevice
import com.brabefen.luna.windowactuators.model.ota.OtaAvailableDeviceDetail
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel
import com.pelnetro.design.theme.MainTheme

import kotlin.math.min

import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * Shared by the screen and by the top-level helpers showFailure and applyViewState.
 */
private val logger = LoggerFactory.getLogger("WaOtaUpdatingScreen")

@Composable
fun WaOtaUpdatingScreen(
    activityViewModel: WaOtaUpdateViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    val viewState = activityViewModel.viewState.collectAsState()
    // updateList holds every device in the update, and updatedList and failedList hold the ones
    // that succeeded or failed; only a PrepareDeviceList state sets them.
    val updateList = remember { mutableStateOf(listOf<OtaStatusDetail>()) }
    val updatedList = remember { mutableStateOf(listOf<OtaStatusDetail>()) }
    val failedList = remember { mutableStateOf(listOf<OtaStatusDetail>()) }
    // Set to true only by a GotoFail state and never reset on this screen.
    val gotoFail = remember { mutableStateOf(false) }

    // True when every device failed, for example 3 failed out of 3, or when GotoFail arrived; the
    // isNotEmpty check keeps the initial 0 == 0 from counting as finished.
    val isFinished by remember {
        derivedStateOf {
            (failedList.value.size == updateList.value.size && updateList.value.isNotEmpty()) || gotoFail.value
        }
    }

    // With 4 devices, 1 failed and 3 updated gives true; 1 failed and 2 updated gives false,
    // because one device is still pending.
    val isPartiallyFailed by remember {
        derivedStateOf {
            failedList.value.size < updateList.value.size &&
                    failedList.value.isNotEmpty() &&
                    failedList.value.size + updatedList.value.size == updateList.value.size
        }
    }

    // True only when every device succeeded; the nonempty check excludes the initial state where
    // both lists are empty.
    val isAllUpdated by remember {
        derivedStateOf {
            updateList.value.size == updatedList.value.size && updatedList.value.isNotEmpty()
        }
    }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so the update starts once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.updateDevices(true)
    }

    // The effect restarts whenever a flag changes and stops monitoring as soon as any outcome is
    // reached.
    LaunchedEffect(isFinished, isPartiallyFailed, isAllUpdated) {
        if (isFinished || isPartiallyFailed || isAllUpdated) {
            activityViewModel.stopOtaMonitoring()
        }
    }

    // Only full success leaves the screen; full and partial failure stay here and show their own
    // content.
    LaunchedEffect(isAllUpdated) {
        if (isAllUpdated) {
            controller.navigate("UPDATE_COMPLETE")
        }
    }

    // Back navigation is ignored on this screen
    BackHandler { }

    // Runs again for each new state: Processing and Failure only log, and Success data is copied
    // into the local lists.
    LaunchedEffect(viewState.value) {
        when (val state = viewState.value) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> applyViewState(
                updateList, updatedList,
                failedList, gotoFail, state.value
            )

            is ViewModelResult.Failure -> showFailure(state)
        }
    }

    // Stays empty until the first device list arrives.
    val progressText = if (updateList.value.isEmpty()) {
        ""
    } else {
        // The count picks the plural form. The arguments are the current position and the total,
        // where position is resolved + 1 capped at the total: with 4 devices, 1 updated and 1
        // failed it is 3 of 4, and once all 4 are resolved min keeps it at 4 rather than 5.
        pluralStringResource(
            R.plurals.wa_ota_update_progress_message,
            updateList.value.size,
            min(updateList.value.size, (updatedList.value.size + failedList.value.size + 1)), updateList.value.size
        )
    }

    WaOtaUpdatingContent(
        progressText,
        onContinue = onFinishActivity,
        onTryAgain = { coroutineScope.launch { controller.popBackStack() } },
        onFinishActivity = onFinishActivity,
        failedDeviceList = failedList.value,
        isFinished = isFinished,
        isPartiallyFailed = isPartiallyFailed
    )

    // Stops monitoring when the screen leaves composition, even if no outcome was reached.
    DisposableEffect(Unit) {
        onDispose {
            activityViewModel.stopOtaMonitoring()
        }
    }
}

/**
 * Only logs, so the UI keeps showing its last lists.
 */
fun showFailure(failure: ViewModelResult.Failure) {
    logger.error("view model fail " + failure.error)
}

fun applyViewState(
    updateList: MutableState<List<OtaStatusDetail>>,
    updatedList: MutableState<List<OtaStatusDetail>>,
    failedList: MutableState<List<OtaStatusDetail>>,
    gotoFail: MutableState<Boolean>,
    viewState: WaOtaUpdateViewModel.ViewState
) {
    // State types other than these two leave the local state untouched.
    when (viewState) {
        is WaOtaUpdateViewModel.ViewState.PrepareDeviceList -> {
            // All three lists are replaced together, so the derived flags are recomputed from
            // matching sizes.
            updateList.value = viewState.updateList
            updatedList.value = viewState.updatedList
            failedList.value = viewState.failedList
        }

        is WaOtaUpdateViewModel.ViewState.GotoFail -> {
            gotoFail.value = true
        }

        else -> logger.debug("Types that do not need to be processed")
    }
}

@Composable
fun WaOtaUpdatingContent(
    loadingHint: String,
    onContinue: () -> Unit,
    onTryAgain: () -> Unit,
    onFinishActivity: () -> Unit,
    failedDeviceList: List<OtaStatusDetail>,
    isFinished: Boolean,
    isPartiallyFailed: Boolean
) {
    // The three parts are drawn in order, so the later ones appear above the progress surface.
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // Cancel on the progress surface calls onContinue, which the screen sets to
            // onFinishActivity.
            WaOtaUpdatingContentSurface(loadingHint = loadingHint, onCancel = onContinue)
        }
    }

    // isVisible is always true and showContent follows isFinished; the plural message is chosen by
    // the number of failed devices.
    ErrorScreen(
        title = stringResource(id = R.string.all_update_failed),
        message = pluralStringResource(
            id = R.plurals.wa_ota_update_failed_content,
            count = failedDeviceList.size
        ),
        isVisible = true,
        showContent = isFinished,
        primaryText = stringResource(id = R.string.try_again),
        secondaryText = stringResource(id = R.string.all_update_later),
        onPrimaryClick = onTryAgain,
        onCloseClick = onFinishActivity,
        showBack = false,
        showClose = false,
        showTertiary = false
)

    // Only device names are passed, and the list shows while the update has partly failed.
    WaOtaFailedListContentAnimated(
        visible = isPartiallyFailed,
        failedDeviceList = failedDeviceList.map { it.deviceName },
        onTryAgain = onTryAgain,
        onFinishActivity = onFinishActivity,
    )
}

@Composable
fun WaOtaFailedListContentAnimated(
    visible: Boolean,
    failedDeviceList: List<String>,
    onTryAgain: () -> Unit,
    onFinishActivity: () -> Unit
) {
    // The list slides in and out with the shared vertical transitions instead of appearing at
    // once.
    AnimatedVisibility(
        visible = visible,
        enter = Transition.defaultVerticalEnterTransition,
        exit = Transition.defaultVerticalExitTransition
    ) {
        WaOtaFailedListContent(
            failedDeviceList = failedDeviceList,
            onTryAgain = onTryAgain,
            onFinishActivity = onFinishActivity
        )
    }
}

@Composable
fun WaOtaFailedListContent(
    failedDeviceList: List<String>,
    onTryAgain: () -> Unit,
    onFinishActivity: () -> Unit,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            WaOtaFailedListContentSurface(
                failedDeviceList = failedDeviceList,
                onTryAgain = onTryAgain,
                onFinish = onFinishActivity
            )
        }
    }
}

@Composable
@Preview
private fun WaOtaUpdatingScreenPreview() {
    // Has no failures and both flags set to false, so it shows only the progress content.
    WaOtaUpdatingContent(
        loadingHint = "Updating 1 of 4 devices...",
        onContinue = {},
        onTryAgain = {},
        onFinishActivity = {},
        failedDeviceList = listOf(),
        isFinished = false,
        isPartiallyFailed = false
    )
}

@Composable
@Preview
private fun WaOtaFailedListContentPreview() {
    // The list content takes plain names, so the sample devices are mapped to deviceName.
    val failedDeviceList = listOf(
        OtaAvailableDevice("wa_hub", "01", "Window Actuator Hub", OtaAvailableDeviceDetail()),
        OtaAvailableDevice("wa_remote", "02", "Remote", OtaAvailableDeviceDetail()),
        OtaAvailableDevice("wa_actuator", "03", "WA 01", OtaAvailableDeviceDetail()),
        OtaAvailableDevice("wa_actuator", "04", "WA 02", OtaAvailableDeviceDetail()),
    )

    WaOtaFailedListContent(
        failedDeviceList = failedDeviceList.map { it.deviceName },
        onTryAgain = {},
        onFinishActivity = {}
    )
}
