package com.brabefen.luna.ui.setup.lock.determination

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.pelnetro.design.composables.PelneTroImagePlaceholder

// Shows a placeholder while the image is loading or has failed, otherwise the loaded image.
internal val startEndImageContent: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    when (painter.state) {
        is AsyncImagePainter.State.Loading,
        is AsyncImagePainter.State.Error -> {
            // A failed load shows the same placeholder as loading, so the slot is never blank;
            // every other state draws the image.
            PelneTroImagePlaceholder()
        }
        else -> {
            SubcomposeAsyncImageContent()
        }
    }
}
