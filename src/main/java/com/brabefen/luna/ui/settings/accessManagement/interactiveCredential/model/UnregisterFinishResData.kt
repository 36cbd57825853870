/*
 * Supplies the title string resource for the screen shown after a credential is unregistered, with
 * one default per credential kind.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.R

interface UnregisterFinishResData {
    val titleSrcId: Int

    /**
     * Fallback using the generic unknown string.
     */
    data class Unknown(
        override val titleSrcId: Int = R.string.unknown
    ) : UnregisterFinishResData

    data class Face(
        override val titleSrcId: Int = R.string.face_unregistered_top_bar_title
    ) : UnregisterFinishResData

    data class Palm(
        override val titleSrcId: Int = R.string.palm_unregistered_top_bar_title
    ) : UnregisterFinishResData
}
