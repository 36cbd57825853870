/*
 * Maps the Room table lock, whose only column is the unique lockId that keypad rows point to.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "lock"
)
data class LockEntity(
    @PrimaryKey @ColumnInfo var lockId: String
)
