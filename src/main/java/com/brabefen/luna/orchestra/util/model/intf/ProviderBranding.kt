/*
 * Parcelable branding for a service provider, holding an optional logo Uri.
 */
package com.brabefen.luna.orchestra.util.model.intf

import android.net.Uri
import android.os.Parcelable

interface ProviderBranding: Parcelable {
    val logoUrl: Uri?
}
