/*
 * Draws the keypad setup illustration as a composable, sized from the modifier the caller passes,
 * with a localized content description for accessibility.
 */
package com.brabefen.luna.ui.settings.keypad

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

object KeypadImageContent {
    @Composable
    fun drawKeypadImage(modifier: Modifier) {

        // fillMaxWidth together with ContentScale.FillWidth stretches the image to the full width
        // and lets its height follow the aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_keypad_setup),
            contentDescription = stringResource(id = R.string.keypad_setting_product_image_content_description),
            modifier = modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}
