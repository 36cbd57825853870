/*
 * Holds a stored composable lambda that passes its Modifier argument on to drawHeroImage, which
 * draws the logo drawable with a content description.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brabefen.luna.R

internal object HeroWithBodyImageLambda {
    @Composable
    fun drawHeroImage(modifier: Modifier) {
        // Full width is added after the caller's modifier, and Fit scaling keeps the whole image
        // visible within that width.
        Image(
            painter = painterResource(R.drawable.ic_logo_yale),
            modifier = modifier.fillMaxWidth(),
            contentDescription = "hero image description",
            contentScale = ContentScale.Fit
        )
    }

    val instance: @Composable (Modifier) -> Unit = { mod ->
        drawHeroImage(mod)
    }
}
