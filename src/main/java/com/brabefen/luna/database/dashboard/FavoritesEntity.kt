/*
 * Room row for one favorite: keyed by id, with its ordering position and owning house_id.
 */
package com.brabefen.luna.database.dashboard

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class FavoritesEntity (
    @PrimaryKey
    val id: String,
    @ColumnInfo
    val position: Int,
    @ColumnInfo(name = "house_id", defaultValue = "")
    val houseId: String
)
