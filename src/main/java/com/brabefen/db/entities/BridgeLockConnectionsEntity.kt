/*
 * Records which locks a bridge connects to. Each connection has its own row and its own id, so one
 * bridge can have many rows.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Only bridgeId is constrained here: it must match an existing bridge row.
 */
@Entity(
    tableName = "bridge_lock_connection",
    foreignKeys = [
        ForeignKey(
            entity = BridgeEntity::class,
            parentColumns = ["bridgeId"],
            childColumns = ["bridgeId"]
        )
    ]
)
data class BridgeLockConnectionsEntity(
        @PrimaryKey @ColumnInfo var bridgeLockConnectionsId: String,
        @ColumnInfo var bridgeId: String,
        @ColumnInfo var lockId : String,
        @ColumnInfo var macAddress : String
)
