/*
 * Holds the message and image resource ids shown while a credential is being registered; each
 * variant fixes its own defaults, which callers may override through the constructor.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model

import com.brabefen.luna.R

interface RegisteringResData {
    val contentMsg: Int
    val image: Int

    /**
     * Fallback pairing the generic unknown text with the launch screen image.
     */
    data class Unknown(
        override val contentMsg: Int = R.string.unknown,
        override val image: Int = R.drawable.launch_screen
    ) : RegisteringResData

    data class Face(
        override val contentMsg: Int = R.string.face_register_process_message,
        override val image: Int = R.drawable.ic_face_scan_image
    ) : RegisteringResData

    data class Palm(
        override val contentMsg: Int = R.string.palm_register_process_message,
        override val image: Int = R.drawable.ic_palm_scan_image
    ) : RegisteringResData
}
