/*
 * Maps each user to one row of the Room table users, keyed by userId, with two image URL columns
 * that point to ImageInfoEntity rows.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Each non-null URL column must match an existing url in ImageInfoEntity, so a user row needs both
 * image rows first, though both columns may name the same url.
 */
@Entity(
    tableName = "users",
    foreignKeys = [
        ForeignKey(
            entity = ImageInfoEntity::class,
            parentColumns = arrayOf("url"),
            childColumns = arrayOf("originalImageInfoUrl")
        ),
        ForeignKey(
            entity = ImageInfoEntity::class,
            parentColumns = arrayOf("url"),
            childColumns = arrayOf("thumbnailImageInfoUrl")
        )
    ]
)
/**
 * defaultValue strings are SQL column defaults, used only by inserts or migrations that omit the
 * column, while this constructor still requires every argument.
 */
data class UserEntity(
    @PrimaryKey @ColumnInfo var userId: String,

    @ColumnInfo(index = true) var originalImageInfoUrl: String,
    @ColumnInfo(index = true) var thumbnailImageInfoUrl: String,

    @ColumnInfo(defaultValue = "NULL") var email: String?,
    @ColumnInfo(defaultValue = "NULL") var phone: String?,
    @ColumnInfo(defaultValue = "") var firstName: String,
    @ColumnInfo(defaultValue = "") var lastName: String,
    @ColumnInfo(defaultValue = "NULL") var locale: String?,
    @ColumnInfo(defaultValue = "false") var optedIntoOrchestra: Boolean,
    @ColumnInfo(defaultValue = "") var tokens: List<String>
)
