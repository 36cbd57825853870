/*
 * Shows the multi-device illustration as a decorative image, since its null contentDescription
 * keeps it out of accessibility output. The image spans the full available width.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.brabefen.luna.R

object MultiDeviceIntroLambda {
    @Composable
    fun Content() {
        // The height comes from introWidth, a value defined outside this object.
        // ContentScale.FillWidth scales the picture to the full width and keeps its aspect ratio
        // within that height.
        Image(
            painter = painterResource(R.drawable.wa_multi_device),
            contentDescription = null,
            modifier = Modifier
                .height(introWidth)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
