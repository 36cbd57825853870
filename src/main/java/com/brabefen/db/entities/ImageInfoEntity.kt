/*
 * Room entity for the "image_info" table, keyed by url, which house rows refer to; createdAt is a
 * Joda DateTime, so it needs a type converter.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "image_info")
data class ImageInfoEntity(
    @PrimaryKey @ColumnInfo var url: String,
    @ColumnInfo var secure_url: String,
    @ColumnInfo var height: Int,
    @ColumnInfo var width: Int,
    @ColumnInfo var format: String,
    @ColumnInfo var createdAt: DateTime,
    @ColumnInfo(defaultValue = "NULL") var bytes: Int?,
    @ColumnInfo(defaultValue = "NULL") var eTag: String?,
)
