/*
 * Shows a two-button information screen and lays a dismissible success banner over it. It forces
 * portrait orientation on the hosting activity. The secondary button and the system back action
 * both call onNavigateBack, and the primary button calls onPrimaryButton. The banner starts
 * visible, and only this composable holds the state that shows or hides it.
 */
package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun CameraSubZoneSaved(
    onNavigateBack: () -> Unit,
    onPrimaryButton: () -> Unit,
    primaryButtonText: String,
    secondaryButtonText: String,
    title: String,
    message: String
) {

    val context = LocalContext.current
    val activity = context as? Activity
    // This runs on every recomposition, not inside an effect, and it is skipped when the context
    // is not an Activity.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    // remember keeps the flag across recompositions, and onDismiss flips it, so the first
    // dismissal hides the banner.
    var showBanner by remember { mutableStateOf(true) }
    BackHandler(onBack = onNavigateBack)

    // Box draws its children in order, so the banner, added after the screen, is drawn above it
    // from the top-start corner.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        DoubleButtonInformationScreen(
            title = title,
            infoMessage = message,
            primaryButtonText = primaryButtonText,
            secondaryButtonText = secondaryButtonText,
            showSecondaryButton = true,
            onSecondaryClick = onNavigateBack,
            onPrimaryClick = onPrimaryButton
        )
        // The banner uses the window's status bar color as its background. Without an Activity
        // this falls back to 0, which Color(Int) reads as a fully transparent ARGB value.
        val statusBarColor = Color(activity?.window?.statusBarColor ?: 0)
        PelneTroPositiveBanner(
            title = stringResource(R.string.saved_message),
            visible = showBanner,
            backgroundColor = statusBarColor,
            onDismiss = {
                showBanner = !showBanner
            }
        )
    }
}
