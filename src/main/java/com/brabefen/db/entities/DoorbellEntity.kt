/*
 * Room table that holds only doorbell IDs, each one the primary key.
 */
package com.brabefen.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DoorbellEntity(
    @PrimaryKey @ColumnInfo var doorbellId: String
)
