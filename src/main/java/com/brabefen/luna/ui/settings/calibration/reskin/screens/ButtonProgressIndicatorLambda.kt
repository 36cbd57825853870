/*
 * Draws a white circular progress indicator sized by MainTheme.dimens.spacing24, for use inside a
 * button's content row.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelnetro.design.theme.MainTheme

object ButtonProgressIndicatorLambda {
    /**
     * Declared as a RowScope extension, so it can only be called from a row content block such as
     * a Button's.
     */
    @Composable
    fun RowScope.renderSpinner() {
        CircularProgressIndicator(
            modifier = Modifier
                .size(MainTheme.dimens.spacing24),
            color = Color.White,
            strokeWidth = buttonSpacing
        )
    }
}
