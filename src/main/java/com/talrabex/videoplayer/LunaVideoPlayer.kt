/*
 * Wraps a controller's player view for Compose and creates that controller so it survives state
 * saving. rememberVideoController starts a controller at position 0. Its saver stores position and
 * volume as strings, so a recreated controller resumes from them. LunaVideoPlayer hosts the
 * controller's existing view and applies the controls flag. It also ties the view to the current
 * lifecycle owner.
 */
package com.talrabex.videoplayer

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun LunaVideoPlayer(
    modifier: Modifier = Modifier,
    videoController: LunaVideoController,
    controlsEnabled: Boolean = false
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // The key never changes, so this runs once when entering composition; later controlsEnabled
    // values are not reapplied here.
    LaunchedEffect(key1 = Unit) {
        videoController.player.enableVideoControls(controlsEnabled)
    }

    AndroidView(
        factory = { context ->
            val player = videoController.player
            player.apply {
                // A view can have only one parent, so the reused player view must be detached
                // before AndroidView adds it to a new container.
                if (this.parent != null) {
                    // Remove the videoPlayer from its existing parent
                    (this.parent as ViewGroup).removeView(this)
                }
                enableVideoControls(controlsEnabled)
                addLifeCycleObserver(lifecycleOwner)
            }
        },
        modifier = modifier,
    )
}

private fun createControllerSaver(
    context: Context
): Saver<LunaVideoController, *> = mapSaver(
    save = { controller ->
        mapOf(
            "position" to controller.currentPositionMs.toString(),
            "volume" to controller.player.volume.toString()
        )
    },
    restore = { savedController ->
        LunaVideoController(context, savedController["position"].toString().toLong()).apply {
            // Position is passed to the constructor, while volume can only be set on the built
            // player.
            player.volume = savedController["volume"].toString().toFloat()
        }
    }
)

@Composable
fun rememberVideoController(): LunaVideoController {
    val context = LocalContext.current
    return rememberSaveable(
        saver = createControllerSaver(context),
        init = {
            LunaVideoController(context, 0)
        }
    )
}
