/*
 * Holds the guide-screen message resource for each credential kind; because the interface is
 * sealed, a when over it covers every case without an else branch.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import androidx.annotation.StringRes

import com.brabefen.luna.R

sealed interface GuideResData {
    @get:StringRes
    val contentMsg: Int

    data class Face(
        @StringRes override val contentMsg: Int = R.string.face_register_guide_message
    ): GuideResData

    data class Palm(
        @StringRes override val contentMsg: Int = R.string.palm_register_guide_message
    ): GuideResData

    /**
     * Returned for any type other than face or palm; it shows the generic unknown string.
     */
    data class Unknown(
        @StringRes override val contentMsg: Int = R.string.unknown
    ): GuideResData
}
