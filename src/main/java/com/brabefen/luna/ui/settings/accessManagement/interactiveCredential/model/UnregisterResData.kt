/*
 * Supplies the Android resource ids for an unregister screen, its confirmation dialog, loading
 * text and banner, with one set for each credential kind. The sealed interface fixes eight id
 * properties, and each data class fills all of them with defaults, so a caller picks a variant and
 * reads its ids directly.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.R

/**
 * Being sealed, only the three nested classes implement this, so a when over it can be exhaustive
 * without an else branch.
 */
sealed interface UnregisterResData {
    /**
     * Each property holds a generated R id, not text or an image, and must be resolved through
     * resources before display.
     */
    val titleSrcId: Int
    val imageSrcId: Int
    val contentSrcId: Int
    val buttonSrcId: Int
    val dialogTitleSrcId: Int
    val dialogContentSrcId: Int
    val loadingSrcId: Int
    val bannerSrcId: Int

    /**
     * Every string id here is the same unknown string, and the image is the launch screen
     * drawable.
     */
    data class Unknown(
        override val titleSrcId: Int = R.string.unknown,
        override val imageSrcId: Int = R.drawable.launch_screen,
        override val contentSrcId: Int = R.string.unknown,
        override val buttonSrcId: Int = R.string.unknown,
        override val dialogTitleSrcId: Int = R.string.unknown,
        override val dialogContentSrcId: Int = R.string.unknown,
        override val loadingSrcId: Int = R.string.unknown,
        override val bannerSrcId: Int = R.string.unknown,
    ) : UnregisterResData

    /**
     * Any single id can be replaced by passing it to the constructor while the rest keep these
     * defaults.
     */
    data class Face(
        override val titleSrcId: Int = R.string.face_unregistered_top_bar_title,
        override val imageSrcId: Int = R.drawable.ic_face_scan_image,
        override val contentSrcId: Int = R.string.face_unregistered_content,
        override val buttonSrcId: Int = R.string.face_unregistered_button,
        override val dialogTitleSrcId: Int = R.string.face_unregistered_alert_dialog_title,
        override val dialogContentSrcId: Int = R.string.face_unregistered_alert_dialog_content,
        override val loadingSrcId: Int = R.string.face_unregistered_loading_content,
        override val bannerSrcId: Int = R.string.face_unregistered_banner_content,
    ) : UnregisterResData

    data class Palm(
        override val titleSrcId: Int = R.string.palm_unregistered_top_bar_title,
        override val imageSrcId: Int = R.drawable.ic_palm_scan_image,
        override val contentSrcId: Int = R.string.palm_unregistered_content,
        override val buttonSrcId: Int = R.string.palm_unregistered_button,
        override val dialogTitleSrcId: Int = R.string.palm_unregistered_alert_dialog_title,
        override val dialogContentSrcId: Int = R.string.palm_unregistered_alert_dialog_content,
        override val loadingSrcId: Int = R.string.palm_unregistered_loading_content,
        override val bannerSrcId: Int = R.string.palm_unregistered_banner_content,
    ) : UnregisterResData
}
