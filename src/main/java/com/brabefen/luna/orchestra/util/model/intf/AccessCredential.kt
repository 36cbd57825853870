/*
 * Read-only contract for one access credential: ids, key and PIN references, a status string,
 * timestamps and a TimeWindow, all nullable.
 */
package com.brabefen.luna.orchestra.util.model.intf

import android.os.Parcelable
import org.joda.time.DateTime

interface AccessCredential: Parcelable {
    val credentialId:String?
    val accessDescription:String?
    val accessTimeWindow: TimeWindow?
    val accessId:String?
    val publicKey:String?
    val lockPinId:String?
    val status:String?
    val pinTransactionId:String?
    val grantToken:String?
    val createdAt:DateTime?
    val updatedAt:DateTime?
    val serviceAgentId:String?
    val serviceProviderId:String?
    val id:String?
}
