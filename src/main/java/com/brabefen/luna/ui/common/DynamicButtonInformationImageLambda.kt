/*
 * Holds a stored composable lambda that draws the physical lock install drawable across the full
 * width and scales it to fill that width. It has no content description, so accessibility services
 * treat it as decorative.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brabefen.luna.R

internal object DynamicButtonInformationImageLambda {
    val instance: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.physical_lock_install_option),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
