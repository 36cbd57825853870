/*
 * Holds a bridge device's identifiers, model, firmware, lock connections, status, token and
 * timestamps as read-only properties. Every field is nullable, so readers must handle absent
 * values.
 */
package com.quabevan.model

import com.quabevan.model.data.bridge.BridgeLockConnection
import com.quabevan.model.data.bridge.BridgeStatus
import org.joda.time.DateTime

class Bridge (
    val id: String?,

    val mfgBridgeId: String?,
    val deviceModel: String?,
    val isOperative: Boolean?,
    val firmwareVersion: String?,
    val supportsHyperBridge: Boolean?,
    val locks: List<BridgeLockConnection>?,
    val status: BridgeStatus?,
    val appId: String?,
    val wifiMacAddress: String?,
    val bridgeAuthenticationToken: String?,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
)
