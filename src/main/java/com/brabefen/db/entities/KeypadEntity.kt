/*
 * Maps each keypad to one row of the Room table keypad, keyed by keypadId and linked through
 * lockId to a lock row.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * lockId must match an existing lock row, and with no onDelete set, a lock that keypads still
 * reference cannot be deleted.
 */
@Entity(
    tableName = "keypad",
    foreignKeys = [
        ForeignKey(
            entity = LockEntity::class,
            parentColumns = arrayOf("lockId"),
            childColumns = arrayOf("lockId")
        )
    ]
)
data class KeypadEntity(
    @PrimaryKey @ColumnInfo var keypadId: String,
    @ColumnInfo(index = true) var lockId: String,
    @ColumnInfo var serialNumber: String,
    @ColumnInfo var fimwareVersion: String,
    @ColumnInfo var battery: String,
    @ColumnInfo var resetCode: String?,
    @ColumnInfo var createdDate: String
)
