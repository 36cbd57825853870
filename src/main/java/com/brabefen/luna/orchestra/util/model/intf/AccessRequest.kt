/*
 * Read-only contract for an access request to a lock, with its customer, status, time window,
 * credentials and provider. Only status, accessId and id are non-null.
 */
package com.brabefen.luna.orchestra.util.model.intf

import android.os.Parcelable
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import org.joda.time.DateTime

interface AccessRequest: Parcelable {
    val customerId:String?
    val lockId:String?
    val status: AccessRequestStatus
    val createdAt:DateTime?
    val updatedAt:DateTime?
    val accessId:String
    val lockLocation:String?
    val accessTimeWindow: TimeWindow?
    val credentials: List<AccessCredential>?
    val id:String
    val validUntil:DateTime?
    val expireAt:DateTime?
    val serviceProvider:ServiceProvider?
}
