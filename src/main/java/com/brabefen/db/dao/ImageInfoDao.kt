/*
 * Writes image info rows. An insert replaces any row with the same primary key, and update and
 * delete find their row by key.
 */
package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import com.brabefen.db.entities.ImageInfoEntity

@Dao
interface ImageInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveImageInfo(imageInfo: ImageInfoEntity)

    @Update
    suspend fun udpateImageInfo(imageInfo: ImageInfoEntity)

    @Delete
    suspend fun deleteImageInfo(imageInfo: ImageInfoEntity)
}
