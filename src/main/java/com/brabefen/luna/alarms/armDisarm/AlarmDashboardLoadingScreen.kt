/*
 * Draws a full-screen loading state: a box filled with the theme's disabled background colour that
 * centres a progress spinner labelled with the loading string resource, plus a preview entry
 * point.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardLoadingScreen() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundDisabled), contentAlignment = Alignment.Center
    ) {
        PelneTroProgressSpinner(text = stringResource(id = R.string.loading))
    }
}

/**
 * Renders the loading screen in the IDE preview with no arguments needed.
 */
@Preview
@Composable
fun AlarmDashboardLoadingScreenPreview() {
    AlarmDashboardLoadingScreen()
}
