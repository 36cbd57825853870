/*
 * Defines the Room row for a bridge, keyed by bridgeId, which the capabilities and lock-connection
 * tables reference.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

/**
 * The locks list and the two DateTime fields are not SQLite column types, so the database must
 * register type converters for them or Room will not compile.
 */
@Entity(tableName = "bridge")
data class BridgeEntity(
        @PrimaryKey @ColumnInfo var bridgeId : String,
        @ColumnInfo var mfgBridgeId : String,
        @ColumnInfo var locks : List<String>,
        @ColumnInfo var deviceModel: String,
        @ColumnInfo var type: Int,
        @ColumnInfo var appId: String,
        @ColumnInfo var wifiMacAddress : String,
        @ColumnInfo var appBrand : String,
        @ColumnInfo var firmwareVersion : String,
        @ColumnInfo var bridgeAuthToken : String,
        @ColumnInfo var createAt: DateTime,
        @ColumnInfo var updatedAt: DateTime,
        @ColumnInfo var status: String,
        @ColumnInfo var operative: Boolean,
        @ColumnInfo var hyperBridge: Boolean
){
}
