package com.brabefen.luna.orchestra.util.model.impl

import android.os.Parcelable
import com.brabefen.luna.orchestra.util.model.intf.AccessCredential
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.model.intf.ServiceProvider
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

/**
 * Parcelize derives the parcel format from these constructor properties, in order. Gson may create
 * instances without calling the constructor, so a missing _id or accessID key can leave null in
 * those non-null fields. The service key fills serviceProvider.
 */
@Parcelize
class AccessRequestImpl(

    @SerializedName("_id")
    override val id: String,

    @SerializedName("status")
    override var status: AccessRequestStatus,

    @SerializedName("accessID")
    override val accessId: String,

    @SerializedName("customerID")
    override var customerId: String?,

    @SerializedName("accessTimeWindow")
    override var accessTimeWindow: TimeWindow?,

    @SerializedName("validUntil")
    override var validUntil: DateTime?,

    @SerializedName("service")
    override var serviceProvider: ServiceProvider?,

    @SerializedName("createdAt")
    override var createdAt: DateTime?,

    @SerializedName("updatedAt")
    override var updatedAt: DateTime?,

    @SerializedName("expireAt")
    override var expireAt: DateTime?,

    @SerializedName("lockID")
    override var lockId: String?,

    @SerializedName("lockLocation")
    override var lockLocation: String?,

    @SerializedName("credentials")
    override var credentials: List<AccessCredential>?
) : AccessRequest, Parcelable
