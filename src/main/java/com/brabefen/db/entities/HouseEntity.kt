/*
 * Room entity for the "house" table, where each row must point to an existing image_info row
 * through imageInfoUrl and also keeps lists of lock, user and doorbell IDs.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * imageInfoUrl is indexed because Room warns about unindexed foreign-key child columns.
 */
@Entity(tableName = "house", foreignKeys = [
    ForeignKey(entity = ImageInfoEntity::class, parentColumns = ["url"], childColumns = ["imageInfoUrl"])])
data class HouseEntity(
    @PrimaryKey @ColumnInfo var houseId: String,
    @ColumnInfo(index = true)   var imageInfoUrl: String,
    @ColumnInfo var name: String,
    @ColumnInfo var lockIds: List<String>?,
    @ColumnInfo var userIds: List<String>?,
    @ColumnInfo var doorbellIds: List<String>?,
    @ColumnInfo var type: String,
)
