/*
 * Holds the prepare-screen message and image resources for each credential kind as a sealed set,
 * built from CredentialType by getPrepareResData.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.brabefen.luna.R

sealed interface PrepareResData {
    @get:StringRes
    val contentMsg: Int
    @get:DrawableRes
    val image: Int

    /**
     * Each default can be replaced through the constructor, so a caller can swap the message or
     * image and keep the same variant and equality rules.
     */
    data class Face(
        @StringRes override val contentMsg: Int = R.string.face_register_prepare_message,
        @DrawableRes override val image: Int = R.drawable.ic_face_scan_image
    ): PrepareResData

    data class Palm(
        @StringRes override val contentMsg: Int = R.string.palm_register_prepare_message,
        @DrawableRes override val image: Int = R.drawable.ic_palm_scan_image
    ): PrepareResData

    /**
     * Returned for any type other than face or palm; it reuses the launch screen drawable as its
     * image.
     */
    data class Unknown(
        @StringRes override val contentMsg: Int = R.string.unknown,
        @DrawableRes override val image: Int = R.drawable.launch_screen
    ): PrepareResData
}
