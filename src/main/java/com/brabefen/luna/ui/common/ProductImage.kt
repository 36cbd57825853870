/*
 * Shows a product image either from a drawable resource or from a remote URL, inside a box that
 * can force a fixed aspect ratio. A non-null resource id wins, and the URL is then ignored.
 * Otherwise Coil loads the URL, caching it in memory and on disk under the URL as key. While the
 * image is loading or after it fails, a design-system placeholder fills the box.
 */
package com.brabefen.luna.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroImagePlaceholder

@Composable
fun ProductImage(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    @DrawableRes imageResId: Int? = null,
    scale: ContentScale = ContentScale.Fit,
    useAspectRatio: Boolean = true
) {
    // With useAspectRatio the box fills the width and its height becomes width × 3.2 / 5; for
    // example, a width of 500 gives a height of 320.
    val newModifier = if (useAspectRatio) {
        modifier.fillMaxWidth().aspectRatio(5f / 3.2f)
    } else {
        modifier
    }
    Box(
        modifier = newModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Display image from resource id
        if (imageResId != null) {
            // Always drawn with ContentScale.Fit; the scale parameter only affects the remote
            // image.
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = stringResource(id = R.string.product_image),
                modifier = Modifier
                    .fillMaxSize()
                ,
                contentScale = ContentScale.Fit
            )
        } else {
            // Display remote image
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .memoryCacheKey(imageUrl)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCacheKey(imageUrl)
                .diskCachePolicy(CachePolicy.ENABLED)
                .build()

            // The request built above uses imageUrl as both the memory and disk cache key, so the
            // same URL is served from cache on later compositions.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = stringResource(id = R.string.product_image),
                content = {
                    val state = painter.state
                    if (state is AsyncImagePainter.State.Loading
                        || state is AsyncImagePainter.State.Error
                    ) {
                        // Loading and Error share the same placeholder, so a failed load looks the
                        // same as one still in progress.
                        PelneTroImagePlaceholder(Modifier.fillMaxSize())
                    } else {
                        // Any other painter state, including Success, draws the loaded content
                        // using the caller's scale.
                        SubcomposeAsyncImageContent(
                            modifier = Modifier.fillMaxSize(),
                            contentScale = scale
                        )
                    }
                }
            )
        }
    }
}
