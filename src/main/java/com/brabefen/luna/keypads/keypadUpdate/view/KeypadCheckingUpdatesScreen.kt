/*
 * Shows a progress screen while the view model checks for keypad firmware updates, then hands the
 * outcome to the caller. On entry it records a start time and starts the check. A second effect
 * reacts to each new result: a completed check waits until at least three seconds have passed
 * since the start, then calls onNeedUpdate. Two failure kinds store the error and set the
 * needUpdate flag, which shows the error overlay; Try again hides it, and once its animation ends
 * the timer restarts and the check runs again. Back presses are swallowed throughout.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.ble2.FirmwareUpdateException
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadCheckingUpdatesViewModel
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun KeypadCheckingUpdatesScreen(
    keypadResourcesViewModel: KeypadResourcesViewModel,
    keypadCheckingUpdatesViewModel: KeypadCheckingUpdatesViewModel,
    onNeedUpdate: (Boolean) -> Unit,
    onUpdateLater: () -> Unit,
    showCloseIcon: Boolean,
    onCloseIcon: () -> Unit
) {
    val imageUrl = keypadResourcesViewModel.productImageUrl.collectAsState()
    val checkUpdateResult = keypadCheckingUpdatesViewModel.viewState.collectAsState()
    val needUpdate = remember { mutableStateOf(false) }
    // Starts as CheckUpdateFailure so the error overlay always has a value to show, even before
    // any failure arrives.
    val error = remember { mutableStateOf<Throwable>(FirmwareUpdateException.CheckUpdateFailure) }
    // Epoch milliseconds of the latest check start; remainingMinimumDelay measures against it.
    val starTime = remember { mutableStateOf(0L) }
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(key1 = Unit) {
        starTime.setStartTime(System.currentTimeMillis())
        keypadCheckingUpdatesViewModel.checkUpdate()
    }
    // Keyed on the current result, so this block restarts whenever the view model emits a
    // different result.
    LaunchedEffect(key1 = checkUpdateResult.currentCheckResult()) {
        when (val result = checkUpdateResult.currentCheckResult()) {
            is ViewModelResult.Processing -> {
                // do nothing
            }
            is ViewModelResult.Success -> {
                if (result.value is KeypadCheckingUpdatesViewModel.ViewState.CheckUpdateCompleted) {
                    // The screen's own scope is used rather than this effect's, so the delay and
                    // callback are not cancelled when a later result restarts the effect.
                    coroutineScope.launch {
                        val delayDuration =
                            remainingMinimumDelay(starTime.readStartTime())

                        delay(delayDuration)
                        onNeedUpdate(
                            (result.value as KeypadCheckingUpdatesViewModel.ViewState.CheckUpdateCompleted).needUpdate
                        )
                    }
                }
            }
            is ViewModelResult.Failure -> {
                when (val cause = result.cause) {
                    // An Initialization failure is ignored, so no error overlay appears for it.
                    KeypadCheckingUpdatesViewModel.CheckingUpdateError.Initialization -> {}

                    FirmwareUpdateException.CheckUpdateFailure,
                    is FirmwareUpdateException.IoFailure -> {
                        // The error is stored before the overlay is made visible, so the overlay
                        // shows this error.
                        error.setError(cause)
                        needUpdate.setUpdateNeeded(true)
                    }
                }
            }
        }
    }
    KeypadCheckingUpdatesScreen(imageUrl.currentImageUrl())

    KeypadUpdateErrorScreen(
        isVisible = needUpdate.isUpdateNeeded(),
        error = error.currentError(),
        onTryAgain = {
            needUpdate.setUpdateNeeded(false)
            keypadCheckingUpdatesViewModel.reset()
        },
        onUpdateLater = onUpdateLater,
        onAnimatedEnd = {
            if (!needUpdate.isUpdateNeeded()) {
                // Only runs when the overlay's animation ends with the flag cleared, which happens
                // after Try again; it restarts the three-second minimum for the new check.
                starTime.setStartTime(System.currentTimeMillis())
                keypadCheckingUpdatesViewModel.checkUpdate()
            }
        },
        isCloseable = showCloseIcon,
        onCloseIcon = onCloseIcon
    )

    // avoid going back
    BackHandler {
        // blocks back
    }
}

@Preview
@Composable
fun CheckingUpdatesScreenPreview() {
    KeypadCheckingUpdatesScreen("")
}

/**
 * Stateless overload that only draws the progress UI; the stateful screen above calls it with the
 * collected image URL.
 */
@Composable
fun KeypadCheckingUpdatesScreen(imageUrl: String) {
    ProgressScreen(
        title = stringResource(id = R.string.all_checking_updates),
        progressMessage = stringResource(id = R.string.all_checking_for_updates),
        imageUrl = imageUrl
    )
}

/**
 * These helpers only read or write the state's value; reads made during composition still
 * subscribe to later changes.
 */
private fun State<ViewModelResult<KeypadCheckingUpdatesViewModel.ViewState>>.currentCheckResult() =
    value

private fun State<String>.currentImageUrl() =
    value

private fun MutableState<Throwable>.currentError() =
    value

private fun MutableState<Throwable>.setError(throwable: Throwable) {
    value = throwable
}

private fun MutableState<Boolean>.isUpdateNeeded() =
    value

private fun MutableState<Boolean>.setUpdateNeeded(b: Boolean) {
    value = b
}

private fun MutableState<Long>.setStartTime(startTime: Long) {
    value = startTime
}

private fun MutableState<Long>.readStartTime(): Long = value

/**
 * Example: a start 1,200 ms ago gives 1,800 ms; a start 3,500 ms ago gives 0, so the result is
 * never negative.
 */
private fun remainingMinimumDelay(starTime: Long): Long = run {
    val timeDiff = System.currentTimeMillis() - starTime
    if (timeDiff >= DELAY_DURATION) 0 else DELAY_DURATION - timeDiff
}

/**
 * Minimum time, in milliseconds, that the progress screen stays up before onNeedUpdate is called.
 */
private const val DELAY_DURATION = 3_000L
