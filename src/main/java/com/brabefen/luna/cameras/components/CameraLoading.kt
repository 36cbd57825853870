/*
 * Shows a small progress spinner with a text label, centered within the area the caller's modifier
 * defines.
 */
package com.brabefen.luna.cameras.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinnerSmall
import com.pelnetro.design.theme.ColorPalette
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.localColors
import com.pelnetro.design.theme.mainColors

/**
 * The default label is read from the connecting string resource during composition, so it follows
 * the current locale; callers can pass any other text.
 */
@Composable
fun CameraLoading(modifier: Modifier, label: String = stringResource(id = R.string.label_connecting)) {
    // Centering happens here: the Box takes its size from the caller's modifier and places the
    // column in its middle.
    Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
    ) {
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The spinner always gets the light BRABEFEN palette, whatever the system theme;
            // only contentInversePrimary comes from the surrounding theme, read before the new
            // colors are provided.
            CompositionLocalProvider(localColors provides mainColors(colorPalette = ColorPalette.BRABEFEN, isDarkTheme = false).copy(
                    contentInversePrimary= MainTheme.colors.contentInversePrimary
            )) {
                // The spinner picks up the colors provided just above, not the surrounding
                // theme's.
                PelneTroProgressSpinnerSmall(
                        text = label,
                )
            }
        }
    }
}
