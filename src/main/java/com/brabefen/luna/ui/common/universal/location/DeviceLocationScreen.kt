/*
 * Shows the house locations a device can be assigned to. The user picks one or none, and the
 * screen saves the choice, hands it to the caller, or does both. StatefulDeviceLocationScreen
 * starts the location load and collects the view model's change state. It turns each result kind
 * into flat flags, which DeviceLocationScreen forwards unchanged to DeviceLocationScreenContent
 * for drawing. Two pieces of state live only in the stateful composable: whether the
 * leave-with-unsaved-selection dialog is open, and which save result banner is shown. The top bar
 * arrow and system back go through onBackHandler, which compares the saved and selected locations
 * before leaving; when no left icon is passed, system back goes straight to the quit callback
 * instead.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModel
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

// Sample locations used by the previews
val sampleLocations = listOf(
    UniversalDeviceLocation("123", "Front Door"),
    UniversalDeviceLocation("124", "Back Door"),
    UniversalDeviceLocation("125", "Living Room")
)

/**
 * Stateless entry point: every flag and callback comes from the caller and is forwarded as is,
 * wrapped in the theme and a full-size surface. Its system back handler is enabled only when
 * leftIconResId is null, and then back quits through handleQuit. The title and save text default
 * to string resources, so those defaults are resolved during composition.
 */
@Composable
fun DeviceLocationScreen(
    bannerState: BannerState,
    headerIconResId: Int? = null,
    locations: List<UniversalDeviceLocation>,
    selectedLocation: UniversalDeviceLocation?,
    isSaveButtonEnabled: Boolean,
    isSaveInProgress: Boolean,
    showUnsavedChanges: Boolean,
    showSavingDialog: Boolean,
    showError: Boolean,
    isLoading: Boolean,
    isCustomLocation: Boolean,
    onSavingDialogDismiss: () -> Unit,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    onErrorPageClickRetry: () -> Unit,
    onErrorPageClickClose: () -> Unit,
    onClearBannerState: (Boolean) -> Unit,
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit,
    onNavigateToCreateCustomLocation: () -> Unit,
    onContinue: () -> Unit,
    leftIconResId: Int? = Icons.ARROW_LEFT.resId,
    title: String? = stringResource(R.string.universal_device_location),
    saveText: String? = stringResource(R.string.save)
) {
    // handle the system back button
    BackHandler(enabled = (leftIconResId == null)) {
        // When StatefulDeviceLocationScreen uses this screen, this handler is composed after that
        // screen's own BackHandler. So while enabled, it gets the back press before the outer one.
        handleQuit()
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // Callbacks keep their names here; the only remapping happens one level down, where
            // onContinue drives the primary button and onNavigateToCreateCustomLocation the
            // secondary one.
            DeviceLocationScreenContent(
                headerIconResId = headerIconResId,
                locations = locations,
                selectedLocation = selectedLocation,
                isSaveButtonEnabled = isSaveButtonEnabled,
                isSaveInProgress = isSaveInProgress,
                showUnsavedChanges = showUnsavedChanges,
                showSavingDialog = showSavingDialog,
                showError = showError,
                isLoading = isLoading,
                isCustomLocation = isCustomLocation,
                onSavingDialogDismiss = onSavingDialogDismiss,
                onQuitDialogClickQuit = onQuitDialogClickQuit,
                onQuitDialogClickCancel = onQuitDialogClickCancel,
                onErrorPageClickRetry = onErrorPageClickRetry,
                onErrorPageClickClose = onErrorPageClickClose,
                onClearBannerState = onClearBannerState,
                handleBack = handleBack,
                handleQuit = handleQuit,
                onLocationSelected = onLocationSelected,
                onNavigateToCreateCustomLocation = onNavigateToCreateCustomLocation,
                onContinue = onContinue,
                bannerState = bannerState,
                leftIconResId = leftIconResId,
                title = title,
                saveText = saveText
            )
        }
    }
}

/**
 * The device location page: the top bar (back, and close while a custom location is being set
 * up), the location list above the save and create-custom-location buttons (a spinner while
 * loading), and over it the saving spinner, the quit or unsaved-changes dialog, the error page and
 * the save result banners.
 */
@Composable
private fun DeviceLocationScreenContent(
    headerIconResId: Int?,
    locations: List<UniversalDeviceLocation>,
    selectedLocation: UniversalDeviceLocation?,
    isSaveButtonEnabled: Boolean,
    isSaveInProgress: Boolean,
    showUnsavedChanges: Boolean,
    showSavingDialog: Boolean,
    showError: Boolean,
    isLoading: Boolean,
    isCustomLocation: Boolean,
    onSavingDialogDismiss: () -> Unit,
    onQuitDialogClickQuit: () -> Unit,
    onQuitDialogClickCancel: () -> Unit,
    onErrorPageClickRetry: () -> Unit,
    onErrorPageClickClose: () -> Unit,
    onClearBannerState: (Boolean) -> Unit,
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit,
    onNavigateToCreateCustomLocation: () -> Unit,
    onContinue: () -> Unit,
    bannerState: BannerState,
    leftIconResId: Int?,
    title: String?,
    saveText: String?
) {
    // Box stacks its children in order, so the saving spinner, the dialog, the error page and then
    // the banners are each drawn over what comes before, with the banners on top.
    Box {
        // The close action appears only for a custom location and calls handleQuit, while the
        // arrow calls handleBack. A null saveText becomes an empty button label via orEmpty.
        Scaffold(
            topBar = {
                DeviceLocationTopBar(
                    onBackClick = handleBack,
                    onCloseClick = handleQuit,
                    showClose = isCustomLocation,
                    leftIconResId = leftIconResId,
                    title = title
                )
            },
            content = { paddingValues ->
                DeviceLocationContent(
                loading = isLoading,
                locations = locations,
                selectedLocation = selectedLocation,
                onLocationSelected = onLocationSelected,
                primaryText = saveText.orEmpty(),
                primaryEnabled = isSaveButtonEnabled,
                onPrimaryClick = onContinue,
                onSecondaryClick = onNavigateToCreateCustomLocation
                ).content(paddingValues)
            }
        )

        // Covers the page while a save runs. StatefulDeviceLocationScreen passes an empty dismiss
        // callback, so dismissing does nothing there.
        if (isSaveInProgress) {
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.saving_changes),
                onDismiss = onSavingDialogDismiss
            )
        }

        // Quitting the setup and leaving with an unsaved selection ask the same question.
        if (showUnsavedChanges || showSavingDialog) {
            // Exit runs onQuitDialogClickQuit. Cancel and any dismiss request both run
            // onQuitDialogClickCancel, so dismissing the dialog never leaves the screen.
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                rightButtonText = stringResource(R.string.exit),
                leftButtonText = stringResource(R.string.cancel),
                rightButtonAction = onQuitDialogClickQuit,
                leftButtonAction = onQuitDialogClickCancel,
                onDismissRequest = onQuitDialogClickCancel
            )
        }

        // The error page offers only Try again and Close. StatefulDeviceLocationScreen makes retry
        // reload the locations and close either quit the setup or leave, depending on
        // isCustomLocation.
        if (showError) {
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                message = stringResource(R.string.universal_setup_network_error_hint),
                showClose = true,
                showBack = false,
                showSecondary = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = onErrorPageClickRetry,
                onCloseClick = onErrorPageClickClose
            )
        }

        // Visible only for BANNER_FAILURE and marked persistent. Its dismiss callback receives a
        // Boolean, which StatefulDeviceLocationScreen ignores before resetting the state to
        // NO_BANNER.
        PelneTroNegativeBanner(
            parentViewTag = stringResource(R.string.universal_setup_banner_hint_save_error),
            visible = bannerState == BannerState.BANNER_FAILURE,
            backgroundColor = MainTheme.colors.backgroundPrimary,
            isPersistent = true,
            onDismiss = onClearBannerState
        )
        // The success counterpart, shown only for BANNER_SUCCESS. Unlike the failure banner,
        // isPersistent is false; it shares the same reset-on-dismiss callback.
        PelneTroPositiveBanner(
            parentViewTag = stringResource(R.string.universal_setting_device_name_positive_banner),
            visible = bannerState == BannerState.BANNER_SUCCESS,
            backgroundColor = MainTheme.colors.backgroundPrimary,
            isPersistent = false,
            onDismiss = onClearBannerState
        )
    }
}

/**
 * The tip above the location list.
 */
@Composable
private fun LazyItemScope.LocationHeaderLabel() {
    with(DeviceLocationTipLambda) { composeTip() }
}

/**
 * One house location as a radio row, checked when it is the selected one.
 */
@Composable
private fun LazyItemScope.LocationListItem(
    location: UniversalDeviceLocation,
    selectedLocation: UniversalDeviceLocation?,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit
) {
    // The check uses ==, so UniversalDeviceLocation's equals decides which row is checked. The
    // previews build a separate "Back Door" instance, which marks the row only if equals compares
    // contents.
    PelneTroCompactRadioItem(
        modifier = Modifier.fillMaxWidth(),
        title = location.locationName.orEmpty(),
        checked = location == selectedLocation,
        onClick = { onLocationSelected(location) }
    )
}

/**
 * Stateful wrapper that binds DeviceLocationScreen to UniversalLocationViewModel.
 * onSaveDeviceLocation and onLocationSelected are both optional. On Save, the first, when given,
 * is handed to the view model to persist the selection; the second, when given, receives the
 * selection. A caller may pass either or both.
 */
@Composable
fun StatefulDeviceLocationScreen(
    universalLocationViewModel: UniversalLocationViewModel,
    onAttemptQuitRegistrationClicked: () -> Unit,
    isCustomLocation: Boolean,
    onLocationSelected: ((UniversalDeviceLocation?) -> Unit)? = null,
    onCreateCustomLocation: () -> Unit,
    onTopAppBarClickLeft: () -> Unit,
    onSaveDeviceLocation: (suspend (UniversalDeviceLocation?) -> AuResult<SuccessResponse>)? = null,
    headerIconResId: Int? = null,
    leftIconResId: Int? = Icons.ARROW_LEFT.resId,
    title: String? = stringResource(R.string.universal_device_location),
    saveText: String? = stringResource(R.string.save)
) {
    // Keyed on Unit, so the load starts once each time this composable enters composition. Later
    // reloads come only from the error page's retry.
    LaunchedEffect(key1 = Unit) {
        universalLocationViewModel.getHouseLocations()
    }

    // Opened only by onBackHandler when the selection differs from the saved one, and closed by
    // the dialog's Cancel.
    val showSavingDialog = remember { mutableStateOf(false) }
    // Set from a save result by the effect in the Success branch, and reset to NO_BANNER when a
    // banner is dismissed.
    val bannerState = remember { mutableStateOf(BannerState.NO_BANNER) }
    // collectAsState without an initial value reads a StateFlow, so each new view model state
    // recomposes this screen.
    val changeState by universalLocationViewModel.changeDeviceLocationViewState.collectAsState()

    // Always enabled. It handles the press unless DeviceLocationScreen's own handler, enabled when
    // leftIconResId is null, takes it first.
    BackHandler {
        onBackHandler(
            universalLocationViewModel,
            onTopAppBarClickLeft,
            isCustomLocation,
            showSavingDialog
        )
    }

    // These six are declared without values, and the compiler requires every branch of the when
    // below to assign each exactly once. A new result kind therefore has to set all six.
    val locations: List<UniversalDeviceLocation>
    val selectedLocation: UniversalDeviceLocation?
    val isSaveInProgress: Boolean
    val isSaveButtonEnabled: Boolean
    val showError: Boolean
    val isLoading: Boolean

    when (val result = changeState) {
        is ViewModelResult.Processing -> {
            // While loading, the list is empty, nothing is selected and the loading content is
            // requested.
            locations = listOf()
            isSaveInProgress = false
            isSaveButtonEnabled = true
            selectedLocation = null
            showError = false
            isLoading = true
        }

        is ViewModelResult.Success -> {
            // Only the Success branch shows real data, taken as is from the view model's state.
            locations = result.value.locations
            isSaveInProgress = result.value.isSaveInProgress
            selectedLocation = result.value.selectedLocation
            isSaveButtonEnabled = result.value.isSaveButtonEnabled
            showError = false
            isLoading = false
            // Keyed on isSavedSuccessfully, so the effect reruns only when that value changes. For
            // example, a save that succeeds sets it to true, the effect sets BANNER_SUCCESS and
            // the positive banner appears; then clearChangeSaved is called on the view model.
            LaunchedEffect(result.value.isSavedSuccessfully) {
                // A null value means no save result is pending, so the banner is left as it is.
                if (result.value.isSavedSuccessfully != null) {
                    val statusText =
                        if (result.value.isSavedSuccessfully) BannerState.BANNER_SUCCESS else BannerState.BANNER_FAILURE
                    bannerState.value = statusText
                    universalLocationViewModel.clearChangeSaved()
                }
            }
        }

        is ViewModelResult.Failure -> {
            // A failure shows the error page over an empty list; Try again calls getHouseLocations
            // again.
            locations = listOf()
            isSaveInProgress = false
            isSaveButtonEnabled = true
            selectedLocation = null
            showError = true
            isLoading = false
        }

        else -> {
            // Any other result kind shows an empty, non-loading list without the error page.
            locations = listOf()
            isSaveInProgress = false
            isSaveButtonEnabled = true
            selectedLocation = null
            showError = false
            isLoading = false
        }
    }

    // showUnsavedChanges is fixed to false, so the alert dialog opens here only through
    // showSavingDialog. Its Exit leaves through onTopAppBarClickLeft.
    DeviceLocationScreen(
        bannerState = bannerState.value,
        headerIconResId = headerIconResId,
        locations = locations,
        isSaveButtonEnabled = isSaveButtonEnabled,
        isSaveInProgress = isSaveInProgress,
        selectedLocation = selectedLocation,
        showUnsavedChanges = false,
        showSavingDialog = showSavingDialog.value,
        showError = showError,
        isLoading = isLoading,
        isCustomLocation = isCustomLocation,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = onTopAppBarClickLeft,
        onQuitDialogClickCancel = { showSavingDialog.value = false },
        onErrorPageClickRetry = {
            universalLocationViewModel.getHouseLocations()
        },
        onErrorPageClickClose = {
            if (isCustomLocation) {
                // During the custom location setup, closing the error page ends the whole
                // registration attempt.
                onAttemptQuitRegistrationClicked.invoke()
            } else {
                // Outside that setup, closing the error page leaves this screen the same way the
                // top bar arrow does.
                onTopAppBarClickLeft.invoke()
            }
        },
        onClearBannerState = {
            bannerState.value = BannerState.NO_BANNER
        },
        handleBack = {
            onBackHandler(
                universalLocationViewModel,
                onTopAppBarClickLeft,
                isCustomLocation,
                showSavingDialog
            )
        },
        handleQuit = {
            onAttemptQuitRegistrationClicked.invoke()
        },
        onLocationSelected = {
            universalLocationViewModel.apply {
                // clearChangeSaved is called before the new selection is stored, on every tap.
                clearChangeSaved()
                setSelectedLocation(it)
            }
        },
        onNavigateToCreateCustomLocation = onCreateCustomLocation,
        onContinue = {
            if (onSaveDeviceLocation != null) {
                // The save runs only when a save function was given. Right after
                // saveDeviceLocation returns, onLocationSelected gets the selection read in this
                // composition; it does not look at the save result.
                universalLocationViewModel.saveDeviceLocation(onSaveDeviceLocation)
            }
            onLocationSelected?.invoke(selectedLocation)
        },
        leftIconResId = leftIconResId,
        title = title,
        saveText = saveText
    )
}

/**
 * Decides whether leaving needs confirmation. Example: the saved location is Front Door and Back
 * Door is selected, outside a custom location; the two differ, so the dialog opens and nothing is
 * left yet. With isCustomLocation true, or with equal locations, onLeave runs at once.
 */
private fun onBackHandler(
    model: UniversalLocationViewModel,
    onLeave: () -> Unit,
    isCustomLocation: Boolean,
    showSavingDialog: MutableState<Boolean>
) {
    // The let block always yields Unit, so the elvis branch runs only when there is no success
    // state or its value is null. In that case it leaves directly, and onLeave never runs twice.
    model.getChangeDeviceLocationSuccessState()?.value?.let {
        // != uses UniversalDeviceLocation's equals, and a null on either side counts as a
        // difference unless both are null.
        if (!isCustomLocation && it.oldLocation != it.selectedLocation) {
            showSavingDialog.value = true
        } else onLeave.invoke()
    } ?: onLeave.invoke()
}

/**
 * Thin wrapper over the design system top bar, used for both the back arrow and the optional close
 * action.
 */
@Composable
fun DeviceLocationTopBar(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    showClose: Boolean,
    leftIconResId: Int? = Icons.ARROW_LEFT.resId,
    title: String?
) {
    // The action icon is XMARK only when showClose is set, otherwise null; a null title is shown
    // as an empty string.
    PelneTroTopBar(
        title = title.orEmpty(),
        navIcon = leftIconResId,
        onNavClick = onBackClick,
        actionIcon = if (showClose) Icons.XMARK.resId else null,
        onActionClick = onCloseClick
    )
}

/**
 * Lazy list with two fixed rows, the tip and NoLocationItem, followed by one radio row per
 * location that has an id.
 */
@Composable
fun LocationListWithHeader(
    modifier: Modifier = Modifier,
    locations: List<UniversalDeviceLocation>,
    selectedLocation: UniversalDeviceLocation?,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit
) {
    // Skip locations without an id
    val filteredLocations = locations.filter { !it.locationId.isNullOrBlank() }

    // The two fixed items come first, so the location rows always follow the tip and the
    // NoLocationItem row.
    LazyColumn(modifier = modifier) {
        item {
            LocationHeaderLabel()
        }
        item {
            // NoLocationItem gets the same selection and callback as the location rows.
            NoLocationItem(selectedLocation, onLocationSelected)
        }
        // After the filter, every id is non-blank, so orEmpty is only there for the nullable type.
        // Keys must be unique in a LazyColumn, so two locations with the same id make the list
        // fail; keying by id keeps each row tied to its location when the list changes.
        items(
            items = filteredLocations,
            key = { location -> location.locationId.orEmpty() }
        ) { location ->
            LocationListItem(
                location = location,
                selectedLocation = selectedLocation,
                onLocationSelected = onLocationSelected
            )
        }
    }
}

/**
 * Error page over the sample list, with the save button disabled.
 */
@Preview
@Composable
fun ErrorPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        headerIconResId = null,
        locations = sampleLocations,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = false,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = true,
        isLoading = false,
        isCustomLocation = false,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * Normal state: sample list loaded, Back Door selected, save enabled.
 */
@Preview
@Composable
fun IdlePreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = true,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = false,
        isLoading = false,
        isCustomLocation = false,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * Loading content requested, even though sample locations are passed.
 */
@Preview
@Composable
fun ProgressPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = false,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = false,
        isLoading = true,
        isCustomLocation = false,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * Saving spinner over the list.
 */
@Preview
@Composable
fun IsSavingPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = false,
        isSaveInProgress = true,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = false,
        isLoading = false,
        isCustomLocation = false,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * No selection, and isCustomLocation shows the close action in the top bar.
 */
@Preview
@Composable
fun NoLocationAssignedPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = null,
        isSaveButtonEnabled = true,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = false,
        isLoading = false,
        isCustomLocation = true,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * The alert dialog opened through showUnsavedChanges.
 */
@Preview
@Composable
fun QuitDialogPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = true,
        isSaveInProgress = false,
        showUnsavedChanges = true,
        showSavingDialog = false,
        showError = false,
        isLoading = false,
        isCustomLocation = true,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * The same alert dialog as the quit preview, opened through showSavingDialog instead, since either
 * flag shows it.
 */
@Preview
@Composable
fun UnsavedChangesDialogPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = UniversalDeviceLocation("124", "Back Door"),
        isSaveButtonEnabled = true,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = true,
        showError = false,
        isLoading = false,
        isCustomLocation = true,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {}
    )
}

/**
 * A null leftIconResId passes no navigation icon and enables DeviceLocationScreen's own back
 * handler, which routes system back to handleQuit.
 */
@Preview
@Composable
fun NoLeftIconPreview() {
    DeviceLocationScreen(
        bannerState = BannerState.NO_BANNER,
        locations = sampleLocations,
        headerIconResId = null,
        selectedLocation = null,
        isSaveButtonEnabled = true,
        isSaveInProgress = false,
        showUnsavedChanges = false,
        showSavingDialog = false,
        showError = false,
        isLoading = false,
        isCustomLocation = true,
        onSavingDialogDismiss = {},
        onQuitDialogClickQuit = {},
        onQuitDialogClickCancel = {},
        onErrorPageClickRetry = {},
        onErrorPageClickClose = {},
        onClearBannerState = {},
        handleBack = {},
        handleQuit = {},
        onLocationSelected = {},
        onNavigateToCreateCustomLocation = {},
        onContinue = {},
        leftIconResId = null
    )
}
