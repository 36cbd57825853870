/*
 * Shows the error screen of the access-request detail flow. The activity maps the navigation
 * entry's arguments to an error type and its strings. The chosen type then decides which button
 * handlers are wired in, each bound to the controller or the activity.
 */
package com.brabefen.luna.orchestra.v1.request

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.orchestra.components.IHSErrorScreen
import com.brabefen.luna.orchestra.v1.request.screens.AccessDetailsRoutes

internal class AccessRequestErrorContent(
    private val activity: AccessRequestDetailActivity,
    private val controller: NavHostController
) {

    @Composable
    fun renderErrorContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The error type is read from each back-stack entry, so each error destination shows its
        // own variant.
        val errorType = activity.resolveErrorArgument(entry.arguments)
        val errorStrings = activity.getErrorStrings(errorType)


        // Only SAVE_ERROR offers a secondary button; every other type gets just the primary and
        // quit buttons.
        when(errorType) {
            AccessDetailsRoutes.Errors.SAVE_ERROR -> {
                IHSErrorScreen(
                    onPrimaryButton = { PopToLockInstructionsAction(controller).invoke() },
                    onSecondaryButton = { PopToAccessRequestDetailsAction(controller).invoke() },
                    onQuitButton = { FinishActivityAction(activity).invoke() },
                    errorStrings = errorStrings
                )
            }
            else -> {
                IHSErrorScreen(
                    onPrimaryButton = { PopBackStackAction(controller).invoke() },
                    onQuitButton = { PopBackStackAltAction(controller).invoke() },
                    errorStrings = errorStrings
                )
            }
        }
    }
}
