/*
 * Holds the string and drawable resource ids for the credential registration screen, with one
 * variant per credential kind: the top bar title, the loading text, the quit dialog title and
 * message, and the image. Every property has a default, so a variant can be built with no
 * arguments. Because the interface is sealed, a when over it can cover all three variants without
 * an else branch.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.brabefen.luna.R

sealed interface BaseResData {
    data class Face(
        @StringRes override val titleMsg: Int = R.string.face_register_top_bar_title,
        @StringRes override val registerLoadingMsg: Int = R.string.face_register_register_face_loading_content,
        @StringRes override val quitDialogTitleMsg: Int = R.string.face_registered_quit_alert_dialog_title,
        @StringRes override val quitDialogMessageMsg: Int = R.string.face_registered_quit_alert_dialog_content,
        @DrawableRes override val image: Int = R.drawable.ic_face_scan_image
    ): BaseResData

    data class Palm(
        @StringRes override val titleMsg: Int = R.string.palm_register_top_bar_title,
        @StringRes override val registerLoadingMsg: Int = R.string.palm_register_register_face_loading_content,
        @StringRes override val quitDialogTitleMsg: Int = R.string.palm_registered_quit_alert_dialog_title,
        @StringRes override val quitDialogMessageMsg: Int = R.string.palm_registered_quit_alert_dialog_content,
        @DrawableRes override val image: Int = R.drawable.ic_palm_scan_image
    ): BaseResData

    /**
     * This is the fallback variant. All four texts point at the same unknown string, and the image
     * uses the launch screen drawable.
     */
    data class Unknown(
        @StringRes override val titleMsg: Int = R.string.unknown,
        @StringRes override val registerLoadingMsg: Int = R.string.unknown,
        @StringRes override val quitDialogTitleMsg: Int = R.string.unknown,
        @StringRes override val quitDialogMessageMsg: Int = R.string.unknown,
        @DrawableRes override val image: Int = R.drawable.launch_screen
    ): BaseResData

    /**
     * Every property here is a resource id, not text. Resolve it through Context or Resources
     * before displaying it.
     */
    val titleMsg: Int

    val registerLoadingMsg: Int

    val quitDialogTitleMsg: Int

    val quitDialogMessageMsg: Int

    val image: Int
}
