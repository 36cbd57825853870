/*
 * Renders the open-your-door illustration as a decorative image at full width, with a null
 * contentDescription and ContentScale.Fit so the picture is never cropped.
 */
package com.brabefen.luna.doorpositionsensors.calibration.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brabefen.luna.R
import com.pelnetro.design.theme.MainTheme

object OpenDoorImage1 {
    @Composable
    fun Content(modifier: Modifier) {
        Image(
            painterResource(R.drawable.sahara_open_your_door),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = MainTheme.dimens.spacing20)
                .aspectRatio(1250f / 800f),
        )
    }
}
