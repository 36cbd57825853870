/*
 * Shows a two-button information screen that introduces zone selection and forces the hosting
 * activity into portrait. Both labels default to the same help string, and a null label becomes
 * empty text. Every click is forwarded unchanged to the caller's callbacks.
 */
package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun CameraSubSelectZoneIntro(
    title: String,
    message: String,
    primaryButtonText:String? = stringResource(R.string.all_get_help),
    secondaryButtonText:String? = stringResource(R.string.all_get_help),
    onPrimaryButton: () -> Unit,
    onSecondaryButton: () -> Unit,
    onNavigateBack: () -> Unit,
    ) {
    val context = LocalContext.current
    val activity = context as? Activity
    // This is set on every recomposition, only when the context is an Activity, and nothing here
    // restores the orientation afterwards.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    DoubleButtonInformationScreen(
        title =  title,
        subtitle = null,
        infoMessage =  message,
        showSecondaryButton = true,
        secondaryButtonText = secondaryButtonText.orEmpty(),
        primaryButtonText = primaryButtonText.orEmpty(),
        onPrimaryClick = onPrimaryButton,
        onSecondaryClick = onSecondaryButton,
        onBackClick = onNavigateBack

    )
}
