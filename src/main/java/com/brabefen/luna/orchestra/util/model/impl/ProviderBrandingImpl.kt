/*
 * Holds an optional provider logo Uri. It exposes the Uri read-only through ProviderBranding and
 * read-write through mLogoUrl. Gson fills the Uri from "logoURL", and hand-written Parcelable code
 * carries it between components.
 */
package com.brabefen.luna.orchestra.util.model.impl

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.brabefen.luna.orchestra.util.model.intf.ProviderBranding
import com.google.gson.annotations.SerializedName

class ProviderBrandingImpl() : ProviderBranding, Parcelable {
    @SerializedName("logoURL")
    private var storedLogoUrl: Uri? = null

    constructor(parcel: Parcel) : this() {
        // Must mirror writeToParcel, which writes one nullable Uri; the Uri class loader is needed
        // to rebuild it.
        storedLogoUrl = parcel.readParcelable(Uri::class.java.classLoader)
    }

    override val logoUrl: Uri? get() = storedLogoUrl

    /**
     * Shares the backing field with logoUrl, so setting mLogoUrl changes what logoUrl returns.
     */
    var mLogoUrl: Uri?
        get() = storedLogoUrl
        set(value) { storedLogoUrl = value }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(storedLogoUrl, flags)
    }

    companion object CREATOR : Parcelable.Creator<ProviderBrandingImpl> {
        override fun createFromParcel(parcel: Parcel): ProviderBrandingImpl {
            return ProviderBrandingImpl(parcel)
        }

        /**
         * Every slot starts as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<ProviderBrandingImpl?> {
            return arrayOfNulls(size)
        }
    }


}
