/*
 * Builds Coil image requests for camera thumbnails and turns them into either a Compose painter or
 * a plain bitmap. Every path starts from buildImageRequest, so the Authorization header, disk
 * caching and the success and failure logging are the same everywhere. loadBitmap feeds that
 * request into fetchBitmap for suspend callers. The two getThumbnailPainter overloads hand it to
 * rememberAsyncImagePainter, and the Doorbell overload takes the URL and token from the camera's
 * recent image.
 */
package com.brabefen.luna.cameras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.brabefen.luna.model.doorbell.Doorbell
import org.slf4j.LoggerFactory

object ThumbnailUtil {
    private val logger = LoggerFactory.getLogger("ThumbnailUtil")

    /**
     * A null token still adds the Authorization header, and a null url is passed to Coil unchanged
     * as the request data.
     */
    fun buildImageRequest(context: Context, url: String?, contentToken: String?): ImageRequest {
        return ImageRequest.Builder(context)
            .diskCachePolicy(CachePolicy.ENABLED)
            .addHeader("Authorization", contentToken ?: "")
            .data(url)
            .listener(
                object : ImageRequest.Listener {
                    override fun onCancel(request: ImageRequest) {
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        // Only header names and value lengths are logged, never the values themselves
                        logger.warn("getThumbnailPainter: image request '${request.data}',\n\t with headers: '${
                            request.headers.map { it.first + ":len(" + it.second.length }
                        }}'\n\t', failed: ${result.throwable.message}")
                    }

                    override fun onStart(request: ImageRequest) {
                    }

                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        // The data source name shows whether the image came from a memory cache,
                        // the disk or the network.
                        logger.debug("Image $url loaded success from: ${result.dataSource.name}")
                    }
                }
            )
            .build()
    }

    suspend fun fetchBitmap(context: Context, imageRequest: ImageRequest): Bitmap? {
        // Each call creates its own ImageLoader rather than reusing one.
        val result = ImageLoader(context).execute(imageRequest)

        // No else branch is needed because Coil's ImageResult has only these two result types.
        return when (result) {
            is ErrorResult -> {
                // Only the header names are logged here, never their values.
                logger.warn("Failed to load image ${imageRequest.data} with ${imageRequest.headers.names()}", result.throwable)
                null
            }

            is SuccessResult -> {
                (result.drawable as? BitmapDrawable)?.bitmap
            }
        }
    }

    @Composable
    fun getThumbnailPainter(
        url: String?,
        contentToken: String?,
        onState: ((AsyncImagePainter.State) -> Unit)? = null
    ): Painter {
        // The request is rebuilt each time this function composes.
        return rememberAsyncImagePainter(
            model = buildImageRequest(LocalContext.current, url, contentToken),
            onState = onState
        )
    }

    suspend fun loadBitmap(context: Context, url: String?, contentToken: String?): Bitmap? {
        return fetchBitmap(context, buildImageRequest(context, url, contentToken))
    }

    @Composable
    fun getThumbnailPainter(
        camera: Doorbell,
        onState: ((AsyncImagePainter.State) -> Unit)? = null
    ): Painter {
        // Delegates to the url overload, so a Doorbell thumbnail gets the same header, caching and
        // logging.
        return getThumbnailPainter(url = camera.recentImage.url, contentToken = camera.contentToken, onState = onState)
    }
}
