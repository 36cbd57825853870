/*
 * Maps one bridge's supported features and limits to a Room table. The bridgeId is both the
 * primary key and the link to the bridge table, so each bridge has at most one capabilities row.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * With no onDelete action set, a bridge that still has a capabilities row cannot be deleted before
 * that row.
 */
@Entity(
    tableName = "bridge_capabilities",
    foreignKeys = [
        ForeignKey(
            entity = BridgeEntity::class,
            parentColumns = ["bridgeId"],
            childColumns = ["bridgeId"]
        )
    ]
)
data class BridgeCapabilitiesEntity(
        @PrimaryKey @ColumnInfo var bridgeId: String,
        @ColumnInfo var numberOfDevicesSupported: Int,
        @ColumnInfo var setupTypeSupported: String,
        @ColumnInfo var standAlone: Boolean,
        @ColumnInfo var supportsQR: Boolean,
        @ColumnInfo var rbsAuthMechanism: String,
        @ColumnInfo var supportsBridgeNotFoundFactoryReset: Boolean,
        @ColumnInfo var hasClientCertificate: Boolean
)
