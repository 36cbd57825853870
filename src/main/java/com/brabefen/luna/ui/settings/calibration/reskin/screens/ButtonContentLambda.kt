/*
 * Renders a full-width button in the theme's inverse primary colors, with height and corner radius
 * taken from MainTheme.dimens. Its content is the spinner from ButtonProgressIndicatorLambda, not
 * a text label.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelnetro.design.theme.MainTheme

object ButtonContentLambda {
    @Composable
    fun renderButton(){
        // The content lambda runs in the Button's RowScope. That is what allows the RowScope
        // extension renderSpinner to be called through with(ButtonProgressIndicatorLambda).
        Button(
            onClick = {  },
            modifier = Modifier
                .fillMaxWidth()
                .height(MainTheme.dimens.spacing48),
            shape = RoundedCornerShape(MainTheme.dimens.spacing8),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MainTheme.colors.backgroundInversePrimary,
                contentColor = MainTheme.colors.contentInversePrimary
            ),
            content = { with(ButtonProgressIndicatorLambda) { renderSpinner() } }
        )
    }
}
