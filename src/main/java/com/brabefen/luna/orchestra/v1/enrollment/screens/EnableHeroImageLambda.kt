/*
 * Draws the signup hero image full-width in Compose, with the signup title as its accessibility
 * description. Callers share the single instance held in the companion object.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

class EnableHeroImageLambda {
    @Composable
    fun drawHeroImage(modifier: Modifier) {

        // Resolved inside the composable because stringResource needs a composition.
        val contentDescription = stringResource(R.string.orihs_signup_title)

        // FillWidth scales the drawable to the full width and keeps its aspect ratio, so the
        // height follows the image.
        Image(
            painter = painterResource(id = R.drawable.ihs_signup_hero),
            contentDescription = contentDescription,
            modifier = modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
    companion object {
        val instance = EnableHeroImageLambda()
    }
}
