/*
 * Picks the animation used between overview UI states. Entering ServerError uses the shared
 * vertical transition, and any other target switches with Transition.none.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform

import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionUiState
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition

internal object VsOverviewContentTransition :
    (AnimatedContentTransitionScope<VsOverviewSubscriptionUiState>) -> ContentTransform {
    override fun invoke(
        transitionScope: AnimatedContentTransitionScope<VsOverviewSubscriptionUiState>,
    ): ContentTransform {
        // Only the target state is checked, so leaving ServerError is not animated.
        return if (transitionScope.targetState == VsOverviewSubscriptionUiState.ServerError)
            transitionScope.defaultVerticalTransition()
        else Transition.none
    }
}
