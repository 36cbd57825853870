/*
 * Holds the resource ids for the registration completed screen: a title, a content message and an
 * image for each credential kind. It follows the same sealed, default-argument pattern as
 * BaseResData.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brabefen.luna.R

sealed interface CompletedSrcData {
    data class Face(
        @StringRes override val titleMsg: Int = R.string.face_register_page_title,
        @StringRes override val contentMessage: Int = R.string.face_register_completed_message,
        @DrawableRes override val image: Int = R.drawable.ic_face_scan_image
    ): CompletedSrcData

    data class Palm(
        @StringRes override val titleMsg: Int = R.string.palm_register_page_title,
        @StringRes override val contentMessage: Int = R.string.palm_register_completed_message,
        @DrawableRes override val image: Int = R.drawable.ic_palm_scan_image
    ): CompletedSrcData

    /**
     * This is the fallback variant. Both texts use the unknown string, and the image is the launch
     * screen drawable.
     */
    data class Unknown(
        @StringRes override val titleMsg: Int = R.string.unknown,
        @StringRes override val contentMessage: Int = R.string.unknown,
        @DrawableRes override val image: Int = R.drawable.launch_screen
    ): CompletedSrcData

    /**
     * This is a string resource id that has to be resolved before display, not the literal title.
     */
    val titleMsg: Int

    val contentMessage: Int

    val image: Int
}
