/*
 * Shows the onboarding device-picker page for the given key and logs analytics for page exposure,
 * page duration, back, quit and option clicks. The view model's getDevicePickerData LiveData
 * drives the UI. A success value draws a top bar, a subtitle header and one row per option, a
 * failure is only logged, and no value yet draws nothing. Choosing an option pushes a Destination
 * onto the view model's destinationStack before onItemClicked runs. The arrow and system back both
 * go through navigateBack, which pops that stack, so pushes and pops stay paired across pages.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceRepository
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceViewModel
import com.brabefen.luna.ui.setup.reskin.usecase.ShowInstallationOptionalUseCase
import com.brabefen.luna.utils.AuResult
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.Dispatchers
import org.slf4j.Logger

/**
 * The preview builds a real view model with a fresh repository and the IO dispatcher, and passes a
 * null logger, so a failed load writes nothing.
 */
@Preview
@Composable
fun DevicePickerPreview() {

    // The three positional lambdas are onNavigateBack, onExit and onItemClicked, in that order.
    // They do nothing here, so clicks in the preview only log events and change the stack.
    DevicePickerScreen(
        key = "brabefen-locks",
        {},
        {},
        {},
        onboardNewDeviceViewModel = OnboardNewDeviceViewModel(
            OnboardNewDeviceRepository(),
            Dispatchers.IO,
            ShowInstallationOptionalUseCase()
        ),
        logger = null
    )
}

@Composable
fun DevicePickerScreen(
    key: String,
    onNavigateBack: () -> Unit,
    onExit: () -> Unit,
    onItemClicked: (model: DevicePickerOptionsModel) -> Unit,
    onboardNewDeviceViewModel: OnboardNewDeviceViewModel,
    logger: Logger?
) {
    // Exposure is logged when the lifecycle effect is created, and the duration event when it is
    // destroyed.
    DisposableEffectWithLifecycle(
        onCreate = ::logEventsPageExposure,
        onDestroy = ::logEventsPageDuration
    )

    // This call runs again on every recomposition. observeAsState gives null while the LiveData
    // holds no value.
    val result = onboardNewDeviceViewModel.getDevicePickerData(key).observeAsState()

    when (val resultValue = result.value){
        is AuResult.Success -> {

            // A missing title or subtitle becomes an empty string, so the bar and header still
            // render.
            val pageTitle = resultValue.value.title ?: ""
            val subtitle = resultValue.value.subtitle?: ""
            // The options list may be null, in which case only the subtitle header appears.
            val options = resultValue.value.options

            MainTheme {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = pageTitle,
                                onNavClick = {
                                    navigateBack(
                                        onboardNewDeviceViewModel,
                                        onNavigateBack
                                    )
                                },
                                navIcon = Icons.ARROW_LEFT.resId,
                                onActionClick = {
                                    SetupDevicesFlowAnalytic.logSetupMetric(
                                        PageTracking.CHOOSE_YOUR_DEVICE_PAGE.value,
                                        EventTrackingModel(EventId.CHOOSE_YOUR_DEVICE_QUIT_CLICK).apply {
                                            // The right button logs QUIT_CLICK here; the left
                                            // button logs only BACK_CLICK through navigateBack.
                                            flowIdTracking = true
                                        }
                                    )
                                    onExit()
                                },
                                actionIcon = Icons.XMARK.resId,
                            )
                        },
                        content = { padding ->
                            LazyColumn(
                                modifier = Modifier
                                    .padding(padding)
                                    .fillMaxWidth()
                            ) {

                                // The subtitle header is always the first row, above the options.
                                item {
                                    PelneTroSectionHeader(
                                        title = subtitle
                                    )
                                }

                                options?.let {
                                    // An option with null text gets no row and no click handler. A
                                    // click logs the text, pushes a Destination and then calls
                                    // onItemClicked. A missing destination becomes the literal
                                    // string "null". For example, text "Door lock" under subtitle
                                    // "Locks" with no destination pushes Destination("Door lock",
                                    // "Locks", "null").
                                    items(it) { modelX ->
                                        modelX.text?.let { text ->
                                            PelneTroListItem(
                                                title = text,
                                                onClick = {
                                                    logOptionClick(text)
                                                    onboardNewDeviceViewModel.destinationStack.add(
                                                        OnboardNewDeviceViewModel.Destination(
                                                            text,
                                                            subtitle,
                                                            modelX.destination ?: "null"
                                                        )
                                                    )
                                                    onItemClicked(modelX)
                                                }
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    )
                }

                // System back shares navigateBack with the arrow, so both log BACK_CLICK and pop
                // at most once. The handler is only registered in the success branch, so while
                // loading or after a failure back is not intercepted here.
                BackHandler {
                    navigateBack(onboardNewDeviceViewModel, onNavigateBack)
                }
            }
        }

        is AuResult.Failure -> {
            // A failure shows no UI at all, and nothing is logged when logger is null.
            logger?.error("Error Fetching device Picker Data due to ${resultValue.error}")
        }

        // This branch covers the time before the LiveData has a value.
        null -> {}
    }

}

/**
 * Records the back click with flow-id tracking only. Both back paths reach it through
 * navigateBack.
 */
private fun logBackClick() {
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.CHOOSE_YOUR_DEVICE_PAGE.value,
        EventTrackingModel(EventId.CHOOSE_YOUR_DEVICE_BACK_CLICK).apply {
            flowIdTracking = true
        }
    )
}

/**
 * The device name sent is the option's displayed text, not its destination.
 */
private fun logOptionClick(deviceName: String) {
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.CHOOSE_YOUR_DEVICE_PAGE.value,
        EventTrackingModel(EventId.CHOOSE_YOUR_DEVICE_NAME_CLICK).apply {
            flowIdTracking = true
            this.deviceName = deviceName
        }
    )
}

/**
 * Sets durationTracking on the same page, paired with the exposure event logged at creation.
 */
private fun logEventsPageDuration() {
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.CHOOSE_YOUR_DEVICE_PAGE.value,
        EventTrackingModel(EventId.CHOOSE_YOUR_DEVICE_PAGE_DURATION).apply {
            flowIdTracking = true
            durationTracking = true
        }
    )
}

/**
 * This is the only event here that sets startPage.
 */
private fun logEventsPageExposure() {
    SetupDevicesFlowAnalytic.logSetupMetric(
        PageTracking.CHOOSE_YOUR_DEVICE_PAGE.value,
        EventTrackingModel(EventId.CHOOSE_YOUR_DEVICE_PAGE).apply {
            startPage = true
            flowIdTracking = true
        }
    )
}

// Logs the back click, drops the last pushed destination and navigates back.
private fun navigateBack(
    model: OnboardNewDeviceViewModel,
    onNavigateBack: () -> Unit
) {
    // Logging comes first, so the click is recorded even when the stack is empty.
    logBackClick()
    with(model) {
        // The guard skips pop when nothing was pushed, for example when back is pressed before any
        // option was chosen.
        if (destinationStack.isNotEmpty()) {
            destinationStack.pop()
        }
    }
    // The callback runs whether or not anything was popped.
    onNavigateBack()
}
