package com.brabefen.luna.keypads.permission

import androidx.compose.runtime.Composable

/**
 * Used to provide the text for the permission request screen.
 */

internal interface PermissionTextProvider {

    /**
     * Each text depends on whether the user has permanently declined the permission.
     */
    @Composable
    fun getDescription(isPermanentlyDecline: Boolean): String

    @Composable
    fun getTitle(isPermanentlyDecline: Boolean): String

    @Composable
    fun getButtonText(isPermanentlyDecline: Boolean): String

}
