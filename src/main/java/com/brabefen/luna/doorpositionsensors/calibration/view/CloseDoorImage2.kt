/*
 * Draws the close-your-door illustration as decorative art: a null contentDescription keeps
 * accessibility services from announcing it, and ContentScale.Fit keeps the whole picture visible
 * inside the sized box.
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

object CloseDoorImage2 {
    @Composable
    fun Content(modifier: Modifier) {
        Image(
            painterResource(R.drawable.sahara_close_your_door),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = MainTheme.dimens.spacing20)
                .aspectRatio(1250f / 800f),
        )
    }
}
