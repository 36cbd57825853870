package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition

/**
 * Implements the scope-taking function type as an object (usable where the extension lambda is
 * expected), so the scope arrives as the invoke parameter.
 */
object AnimatedContentTransform: (AnimatedContentTransitionScope<VsDetailSubscriptionUiState>) -> ContentTransform{

    // Only the server error state animates in; every other state switches without a transition
    override fun invoke(scope: AnimatedContentTransitionScope<VsDetailSubscriptionUiState>): ContentTransform =
        when (scope.targetState) {
            VsDetailSubscriptionUiState.ServerError -> scope.defaultVerticalTransition()
            else -> Transition.none
        }
}
