/*
 * Room entity that records what one keypad supports: its credential types, PIN length limits and
 * slot and standalone flags.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * keypadCapabilitiesId is both the primary key and a foreign key to KeypadEntity.keypadId, so a
 * keypad can have at most one capabilities row, and that row must match an existing keypad.
 */
@Entity(
    tableName = "keypad_capabilities",
    foreignKeys = [ForeignKey(entity = KeypadEntity::class, parentColumns = ["keypadId"], childColumns = ["keypadCapabilitiesId"])]
)
data class KeypadCapabilitiesEntity(
    @PrimaryKey @ColumnInfo(index = true)   var keypadCapabilitiesId: String,
    @ColumnInfo                             var supportsPinCodes: Boolean,
    @ColumnInfo                             var supportsKeyTags: Boolean,
    @ColumnInfo                             var supportsFingerprintCredential: Boolean,
    @ColumnInfo                             var pinLengthMin: Int,
    @ColumnInfo                             var pinLengthMax: Int,
    @ColumnInfo                             var usesSlots: Boolean,
    @ColumnInfo                             var isStandalone: Boolean,
)
