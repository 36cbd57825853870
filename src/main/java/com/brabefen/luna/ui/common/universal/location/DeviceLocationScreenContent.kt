/*
 * Draws the device location screen from parameters alone: every flag, text, color and callback
 * comes from the caller, and the function only decides what to show. A Scaffold holds the top bar
 * and the location list. After it, in the same Box, come the optional overlays: the saving
 * spinner, two quit dialogs, the network error screen and the save result banners. Each overlay is
 * shown only while its flag is true, so the caller hides one by clearing its flag.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
internal fun DeviceLocationScreenContent(
    isLocationListVisible: Boolean,
    isSaving: Boolean,
    bannerState: BannerState,
    showError: Boolean,
    showQuitDialog: Boolean,
    showQuitDeviceRegistration: Boolean,
    saveErrorColor: Int?,
    topBarColor: Int?,
    title: String?,
    subtitle: String?,
    onErrorRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
    onQuitDeviceRegistrationDismiss: () -> Unit,
    onQuitDeviceRegistrationConfirm: () -> Unit,
    onSavingDismiss: () -> Unit,
    locations: List<UniversalDeviceLocation>,
    showNoLocationItem: Boolean,
    selectedLocation: UniversalDeviceLocation?,
    onLocationSelected: (UniversalDeviceLocation?) -> Unit,
    onNoLocationSelected: () -> Unit,
    onBannerDismiss: (Boolean) -> Unit,
    canPop: Boolean,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onAddLocation: () -> Unit
) {
    // Box lets the overlays below stack over the Scaffold rather than being laid out next to it.
    Box {
        // The top bar's done action is wired to onSave. The content receives the Scaffold's
        // padding values so the list can keep clear of the bar.
        Scaffold(
            topBar = {
                DeviceLocationScaffoldBody(
                    title = title,
                    color = topBarColor,
                    canPop = canPop,
                    onBack = onBack,
                    onDone = onSave
                )
            },
            content = { paddingValues ->
                DeviceLocationScaffoldContent(
                    paddingValues = paddingValues,
                    isLocationListVisible = isLocationListVisible,
                    locations = locations,
                    selectedLocation = selectedLocation,
                    onLocationSelected = onLocationSelected,
                    subtitle = subtitle,
                    showNoLocationItem = showNoLocationItem,
                    onNoLocationSelected = onNoLocationSelected,
                    onAddLocation = onAddLocation
                )
            }
        )

        // Saving Progress
        if (isSaving) {
            // Dismissing the spinner only calls onSavingDismiss. The spinner stays on screen as
            // long as the caller keeps isSaving true.
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.saving_changes),
                onDismiss = onSavingDismiss
            )
        }

        // Quit from device registration
        if (showQuitDeviceRegistration) {
            // Shown while showQuitDeviceRegistration is true. Quit and Cancel map straight to the
            // confirm and dismiss callbacks.
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                onQuit = onQuitDeviceRegistrationConfirm,
                onCancel = onQuitDeviceRegistrationDismiss
            )
        }
        // This dialog reuses the same confirm and dismiss callbacks as the one above, so Exit and
        // Cancel have the same outcome for either flag. If both flags are true, both dialogs are
        // composed.
        if (showQuitDialog) {
            // Cancel and a dismiss request both route to onQuitDeviceRegistrationDismiss, so
            // closing the dialog any way other than Exit counts as staying.
            PelneTroAlertDialog(
                title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                rightButtonText = stringResource(R.string.exit),
                leftButtonText = stringResource(R.string.cancel),
                rightButtonAction = onQuitDeviceRegistrationConfirm,
                leftButtonAction = onQuitDeviceRegistrationDismiss,
                onDismissRequest = onQuitDeviceRegistrationDismiss
            )
        }

        // Network error screen with retry
        if (showError) {
            // Only the close and primary actions are offered here. Back, secondary and tertiary
            // are turned off, so the user can either retry or dismiss.
            ErrorScreen(
                title = stringResource(R.string.dialog_title_error),
                message = stringResource(R.string.universal_setup_network_error_hint),
                showClose = true,
                showBack = false,
                showSecondary = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = onErrorRetry,
                onCloseClick = onErrorDismiss
            )
        }

        // Save result banners
        saveErrorColor?.let {
            // Neither banner is composed unless saveErrorColor is non-null, and that one color
            // backs both banners. Since bannerState holds a single value, at most one banner is
            // visible at a time. The failure banner is persistent.
            PelneTroNegativeBanner(
                parentViewTag = stringResource(R.string.universal_setup_banner_hint_save_error),
                visible = bannerState == BannerState.BANNER_FAILURE,
                backgroundColor = Color(it),
                isPersistent = true,
                onDismiss = onBannerDismiss
            )
            // The success banner is not persistent. Both banners pass their Boolean dismiss value
            // to the same onBannerDismiss callback.
            PelneTroPositiveBanner(
                parentViewTag = stringResource(R.string.universal_setting_device_name_positive_banner),
                visible = bannerState == BannerState.BANNER_SUCCESS,
                backgroundColor = Color(it),
                isPersistent = false,
                onDismiss = onBannerDismiss
            )
        }
    }
}
