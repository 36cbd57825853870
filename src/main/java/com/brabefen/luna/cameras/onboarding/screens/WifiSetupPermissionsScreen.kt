/*
 * Shows an intro screen for Wi-Fi setup that requires coarse and fine location before continuing.
 * Tapping Continue checks both permissions. If both are held, it calls onContinue at once.
 * Otherwise it raises a flag whose keyed effect launches the system permission request. The
 * request result either sets permissionsGranted, whose own effect calls onContinue, or opens a
 * dialog that points to the app's settings. The top bar's close icon opens a quit dialog that ends
 * in onDismiss, and its back arrow calls onNavigateBack.
 */
package com.brabefen.luna.cameras.onboarding.screens

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.cameras.areAllPermissionsGranted
import com.brabefen.luna.utils.BrabeFenUtils
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

@Composable
fun WifiSetupPermissionsScreen(
    onDismiss: () -> Unit,
    onContinue: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    val context = LocalContext.current

    // The same two permissions feed both the granted check on Continue and the launcher request.
    val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    // Only the launcher callback sets this, so it stays false when Continue finds the permissions
    // already held.
    var permissionsGranted by remember { mutableStateOf(false) }
    var locationDialogVisible by remember { mutableStateOf(false) }
    var requestPermissions by remember { mutableStateOf(false) }
    var quitDialogVisible by remember { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissionsGranted = permissions.all { it.value }
        // For example, coarse granted and fine denied gives false here, so the settings dialog
        // appears.
        locationDialogVisible = !permissionsGranted
    }

    // Keyed on the flag, this runs once with false on first composition and does nothing then. It
    // runs again only when the value changes, so a repeated true result does not call onContinue
    // twice.
    LaunchedEffect(permissionsGranted) {
        if (permissionsGranted) onContinue()
    }

    // The launch runs in an effect keyed on requestPermissions, so it happens once per change. That
    // flag is only set by Continue and only cleared by dismissing the location dialog.
    LaunchedEffect(requestPermissions) {
        // When the flag drops back to false, the effect reruns and launches nothing.
        if (requestPermissions) launcher.launch(permissions)
    }

    if (locationDialogVisible) {
        // Clearing requestPermissions here is what lets the next Continue tap change the key from
        // false to true and relaunch the request. Without it, the flag would stay true and the
        // effect would not fire again.
        val dismissLocationDialog = {
            locationDialogVisible = false
            requestPermissions = false
        }
        // Opening settings leaves this dialog up and the flags unchanged. Nothing rechecks
        // permissions on return until Continue is tapped again.
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_wifi_intro_screen_location_title),
            text = stringResource(R.string.universal_wifi_intro_screen_location_content),
            leftButtonText = stringResource(R.string.all_close),
            rightButtonText = stringResource(R.string.all_open_settings),
            onDismissRequest = dismissLocationDialog,
            leftButtonAction = dismissLocationDialog,
            rightButtonAction = {
                context.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
            }
        )
    }

    if (quitDialogVisible) {
        // Confirming quit hides both dialogs before handing control to onDismiss.
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_wifi_intro_screen_quit_title),
            text = stringResource(R.string.universal_wifi_intro_screen_quit_content),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_quit),
            onDismissRequest = { quitDialogVisible = false },
            leftButtonAction = { quitDialogVisible = false },
            rightButtonAction = {
                quitDialogVisible = false
                locationDialogVisible = false
                onDismiss()
            }
        )
    }

    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.wa_wifi_intro_screen_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onNavigateBack,
                        trailingIcon = Icons.XMARK.resId,
                        onTrailingClick = { quitDialogVisible = true }
                    )
                },
            ) { paddingValues ->
                ConstraintLayout(Modifier
                    .padding(paddingValues)
                    .fillMaxSize()) {
                    // The intro text is pinned to the top and the button dock to the bottom of the
                    // padded area.
                    val (text, dock) = createRefs()

                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.wifi_intro_screen_intro_text),
                        modifier = Modifier
                            .padding(dimens().spacing16)
                            .constrainAs(text) {
                                top.linkTo(parent.top)
                            }
                    )

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(dock) {
                            bottom.linkTo(parent.bottom)
                        },
                    ) {
                        // The flag is the inverse of the granted check. True starts the launch
                        // effect, while false skips the request entirely.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            onClick = {
                                requestPermissions =
                                    !context.areAllPermissionsGranted(permissions)
                                if (!requestPermissions) {
                                    // This path goes forward without the launcher, so
                                    // permissionsGranted is never set.
                                    onContinue()
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
