/*
 * Holds a stored composable lambda that draws the physical lock install drawable at full width,
 * scaled to fill that width, with no content description. The drawable and settings are the same
 * as in DynamicButtonInformationImageLambda.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brabefen.luna.R

internal object DynamicButtonInformationSecondImageLambda {
    val instance: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.physical_lock_install_option),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}
