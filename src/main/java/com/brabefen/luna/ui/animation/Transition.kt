/*
 * Holds shared Compose transitions so screens use the same timings: vertical slides of 400 ms and
 * fades of 800 ms. Each enter and exit pair is also combined with togetherWith into a
 * ContentTransform, and none gives a change without animation.
 */
package com.brabefen.luna.ui.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object Transition {
    /**
     * The offset lambda returns the full height, so content enters from one full height below its
     * final position.
     */
    val defaultVerticalEnterTransition =
        slideInVertically(animationSpec = tween(400)) { it }
    /**
     * Exits by moving down one full height.
     */
    val defaultVerticalExitTransition =
        slideOutVertically(animationSpec = tween(400)) { it }
    /**
     * togetherWith pairs the enter and exit into a ContentTransform for AnimatedContent.
     */
    val defaultVerticalTransition =
        defaultVerticalEnterTransition togetherWith defaultVerticalExitTransition
    val defaultFadeInTransition = fadeIn(
        tween(
            durationMillis = 800
        )
    )
    val defaultFadeOutTransition = fadeOut(
        tween(
            durationMillis = 800
        )
    )
    val defaultFadeTransition = defaultFadeInTransition togetherWith defaultFadeOutTransition
    /**
     * Swaps content instantly, with no enter or exit effect.
     */
    val none = EnterTransition.None togetherWith ExitTransition.None
}
