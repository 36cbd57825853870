/*
 * Runs a window actuator update check and routes by its result. On entry the screen starts the
 * view model's check once, then watches its state: success states navigate to the complete, list
 * or updating route, and failure reveals error content with retry and later actions.
 * WaOtaCheckUpdateContent is stateless and always draws the progress screen with the error screen
 * alongside it. When the screen leaves composition, the view model is reset.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * With the preview defaults, the error content is hidden and both callbacks do nothing.
 */
@Preview
@Composable
fun WaOtaCheckUpdateContent(
    isErrorVisible: Boolean = false,
    onOnTryAgainButtonClicked: () -> Unit = {},
    onOnNotNowBtnClicked: () -> Unit = {}
) {

    val scope = rememberCoroutineScope()

    ProgressScreen(
        title = stringResource(R.string.all_checking_updates),
        progressMessage = stringResource(R.string.universal_checking_for_updates),
        false,
    )

    // isVisible is always true here, so only showContent follows the error flag.
    ErrorScreen(
        isVisible = true,
        showContent = isErrorVisible,
        showSecondary = true,
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.wa_ota_update_checking_failure_hint),
        primaryText = stringResource(R.string.try_again),
        secondaryText = stringResource(R.string.all_update_later),
        onPrimaryClick = onOnTryAgainButtonClicked,
        onSecondaryClick = onOnNotNowBtnClicked,
        showBack = false,
        showClose = false,
        showTertiary = false
)
}

@Composable
fun WaOtaCheckUpdateScreen(
    activityViewModel: WaOtaUpdateViewModel,
    controller: NavController = rememberNavController(),
    onFinishActivity: () -> Unit
) {
    val appState by activityViewModel.viewState.collectAsState()

    // Only a Failure state sets this flag, and only the retry button clears it.
    var isErrorVisible by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    BackHandler {
        log.debug("back handler at WaOtaCheckUpdateScreen")
    }

    // The Unit key makes this run once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        activityViewModel.checkingForUpdates()
    }

    // The effect restarts only when appState changes to a value that is not equal to the previous
    // one, so a repeated equal state triggers no second navigation.
    LaunchedEffect(appState) {
        when (val result = appState) {
            is ViewModelResult.Processing -> {
                log.debug("WaOtaCheckUpdateScreen Processing")
            }
            is ViewModelResult.Success -> {
                when (result.value) {
                    is WaOtaUpdateViewModel.ViewState.GotoUpdateComplete -> {
                        controller.navigate("UPDATE_COMPLETE")
                    }
                    is WaOtaUpdateViewModel.ViewState.GotoUpdateList -> {
                        controller.navigate("UPDATES_AVAILABLE")
                    }
                    is WaOtaUpdateViewModel.ViewState.GotoUpdating -> {
                        controller.navigate("UPDATING")
                    }
                    else -> {
                        log.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                log.error("WaOtaCheckUpdateScreen view model fail ${result.error}")
                isErrorVisible = true
            }
        }
    }

    // onDispose also runs after one of the navigate calls above removes this screen from
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            log.warn("WaOtaCheckUpdateScreen leave composition")
            activityViewModel.reset()
        }
    }

    // Retry hides the error content at once, waits 400 ms, and then starts the check again. A new
    // Failure state will show the error content again.
    WaOtaCheckUpdateContent(isErrorVisible, onOnTryAgainButtonClicked = {
        scope.launch {
            isErrorVisible = false
            delay(400)
            activityViewModel.checkingForUpdates()
        }
    }, onOnNotNowBtnClicked = onFinishActivity)

}

/**
 * This is a file-level logger shared by both composables in this file.
 */
private val log: Logger = LoggerFactory.getLogger("WaOtaCheckUpdateScreen")
