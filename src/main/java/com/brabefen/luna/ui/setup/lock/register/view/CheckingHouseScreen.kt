/*
 * Shows a progress screen that cannot be left with back while a house's owners load, then passes
 * those owners to the caller. A Hilt view model built with the house id exposes the owner set as
 * LiveData. The screen observes it as Compose state and calls onCompleted once a non-null set
 * arrives. Each resume logs a page-start event and each pause logs a duration event.
 */
package com.brabefen.luna.ui.setup.lock.register.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.setup.common.deviceSetupAddOwners.DeviceSetupAddOwnersViewModel
import com.brabefen.luna.ui.setup.common.deviceSetupAddOwners.DeviceSetupAddOwnersViewModelFactory

@Composable
fun CheckingHouseScreen(
    houseId: String,
    productImageUrl: String,
    onCompleted: (HashSet<User>) -> Unit,
) {
    val deviceSetupAddOwnersViewModel =
        hiltViewModel<DeviceSetupAddOwnersViewModel, DeviceSetupAddOwnersViewModelFactory> {
            // Only the house id is passed to the factory; the other two arguments are null.
            it.create(null, null, houseId)
        }
    // With no initial value, the state is null until the LiveData first emits.
    val allOwnerList =
        deviceSetupAddOwnersViewModel.getAllOwnerListForDevice().observeAsState()
    // Reports the owners once they have been loaded
    LaunchedEffect(allOwnerList.extractOwners()) {
        // The effect reruns whenever the set changes. This check skips the initial null, while an
        // empty set still counts as loaded and is passed on.
        if (allOwnerList.extractOwners() != null) {
            onCompleted.invoke(allOwnerList.extractOwners() ?: hashSetOf())
        }
    }
    ProgressScreen(
        title = stringResource(R.string.smartlock_setup_checking_house_title),
        progressMessage = stringResource(R.string.smartlock_setup_checking_house),
        imageUrl = productImageUrl,
        scale = ContentScale.Fit
    )
    // Tying the events to resume and pause restarts the page timing each time the screen returns
    // to the foreground.
    DisposableEffectWithLifecycle(
        onResume = ::logEventsPageExposure,
        onPause = ::logEventsPageDuration
    )
    // Back navigation is disabled while the house is being checked
    BackHandler {}
}

/**
 * Reading State.value during composition subscribes the caller to recomposition when the owners
 * change.
 */
private fun State<HashSet<User>?>.extractOwners(): HashSet<User>? {
    return this.value
}

internal fun logEventsPageExposure() {
    SetupDevicesFlowAnalytic.logEventPageStart(
        PageTracking.LOADING_PAGE,
        EventId.CHECKING_HOUSE_LOADING_PAGE
    )
}

internal fun logEventsPageDuration() {
    SetupDevicesFlowAnalytic.logEventPageDuration(
        PageTracking.LOADING_PAGE,
        EventId.CHECKING_HOUSE_LOADING_PAGE_DURATION
    )
}
