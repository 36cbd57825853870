/*
 * Raw dot input: an ID, an optional NFC Tag and an optional Uri, defaulting to empty or null.
 */
package com.brabefen.luna.dot.model

import android.net.Uri
import android.nfc.Tag

data class DotRawData(
    val id: String = "",
    val tag: Tag? = null,
    val uri: Uri? = null
)
