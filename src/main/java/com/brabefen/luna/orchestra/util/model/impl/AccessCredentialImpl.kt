/*
 * Holds one access credential that Gson fills from JSON under the keys named in each
 * @SerializedName, and that Android can flatten into a Parcel and rebuild. Each value lives in a
 * public mutable backing field, which is what Gson and the Parcel constructor assign, and the
 * AccessCredential interface sees it through a read-only override. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with the two timestamps passed
 * through one ISO date-time formatter each way. The CREATOR companion is the entry point Android
 * uses to turn Parcel data back into instances.
 */
package com.brabefen.luna.orchestra.util.model.impl

import android.os.Parcel
import android.os.Parcelable
import com.brabefen.luna.orchestra.util.model.intf.AccessCredential
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * The no-argument primary constructor leaves every field null, so Gson and the Parcel constructor
 * can assign fields one by one afterwards.
 */
class AccessCredentialImpl() : AccessCredential, Parcelable {

    @SerializedName("_id") var mId: String? = null
    override val id: String? get() = mId

    @SerializedName("status") var mStatus: String? = null
    override val status: String? get() = mStatus

    @SerializedName("credentialID") var mCredentialId: String? = null
    override val credentialId: String? get() = mCredentialId

    @SerializedName("accessID") var mAccessId: String? = null
    override val accessId: String? get() = mAccessId

    @SerializedName("serviceAgentID") var mServiceAgentId: String? = null
    override val serviceAgentId: String? get() = mServiceAgentId

    @SerializedName("publicKey") var mPublicKey: String? = null
    override val publicKey: String? get() = mPublicKey

    @SerializedName("grantToken") var mGrantToken: String? = null
    override val grantToken: String? get() = mGrantToken

    @SerializedName("serviceProviderID") var mServiceProviderId: String? = null
    override val serviceProviderId: String? get() = mServiceProviderId

    @SerializedName("accessTimeWindow") var mAccessTimeWindow: TimeWindow? = null
    override val accessTimeWindow: TimeWindow? get() = mAccessTimeWindow

    @SerializedName("pinTransactionID") var mPinTransactionId: String? = null
    override val pinTransactionId: String? get() = mPinTransactionId

    @SerializedName("accessDescription") var mAccessDescription: String? = null
    override val accessDescription: String? get() = mAccessDescription

    @SerializedName("createdAt") var mCreatedAt: DateTime? = null
    override val createdAt: DateTime? get() = mCreatedAt

    @SerializedName("updatedAt") var mUpdatedAt: DateTime? = null
    override val updatedAt: DateTime? get() = mUpdatedAt

    @SerializedName("lockPinID") var mLockPinId: String? = null
    override val lockPinId: String? get() = mLockPinId

    /**
     * Fields are read back in exactly the order writeToParcel wrote them, because a Parcel carries
     * no field names. Adding, removing or reordering a field on only one side shifts every later
     * read.
     */
    constructor(parcel: Parcel) : this() {
        val fmt = ISODateTimeFormat.dateTime()
        mId = parcel.readString()
        mStatus = parcel.readString()
        mCredentialId = parcel.readString()
        mAccessId = parcel.readString()
        mServiceAgentId = parcel.readString()
        mPublicKey = parcel.readString()
        mGrantToken = parcel.readString()
        mServiceProviderId = parcel.readString()
        // The class loader lets the concrete TimeWindow class be found, whichever Parcelable class
        // writeParcelable recorded.
        mAccessTimeWindow = parcel.readParcelable(TimeWindow::class.java.classLoader)
        mPinTransactionId = parcel.readString()
        mAccessDescription = parcel.readString()
        // Uses the same formatter as writeToParcel, so the text written for a timestamp is parsed
        // back with the matching pattern.
        mCreatedAt = parcel.readDateTime(fmt)
        mUpdatedAt = parcel.readDateTime(fmt)
        mLockPinId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val fmt = ISODateTimeFormat.dateTime()
        parcel.writeString(mId)
        parcel.writeString(mStatus)
        parcel.writeString(mCredentialId)
        parcel.writeString(mAccessId)
        parcel.writeString(mServiceAgentId)
        parcel.writeString(mPublicKey)
        parcel.writeString(mGrantToken)
        parcel.writeString(mServiceProviderId)
        // The write flags are passed on unchanged to the nested time window.
        parcel.writeParcelable(mAccessTimeWindow, flags)
        parcel.writeString(mPinTransactionId)
        parcel.writeString(mAccessDescription)
        parcel.writeDateTime(mCreatedAt, fmt)
        parcel.writeDateTime(mUpdatedAt, fmt)
        parcel.writeString(mLockPinId)
    }

    /**
     * Zero reports that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR publishes it under the field name that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<AccessCredentialImpl> {
        override fun createFromParcel(parcel: Parcel): AccessCredentialImpl {
            return AccessCredentialImpl(parcel)
        }

        /**
         * The slots start as null, and the caller fills them.
         */
        override fun newArray(size: Int): Array<AccessCredentialImpl?> {
            return arrayOfNulls(size)
        }
    }
}
