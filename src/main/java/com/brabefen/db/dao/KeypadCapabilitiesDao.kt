package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.KeypadCapabilitiesEntity

@Dao
interface KeypadCapabilitiesDao {
    /**
     * Filters keypadCapabilitiesId, not a keypadId column. LIKE ignores ASCII case and treats '%'
     * and '_' as wildcards. Returns null when no row matches.
     */
    @Query("SELECT * from keypad_capabilities where keypadCapabilitiesId like :keypadId ")
    fun getKeypadCapabilities(keypadId: String): KeypadCapabilitiesEntity?

    /**
     * Blocking call, so run it off the main thread.
     */
    @Query("SELECT * from keypad_capabilities")
    fun getAllKeypadCapabilities(): List<KeypadCapabilitiesEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)

    @Update
    suspend fun updateKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)

    @Delete
    suspend fun deleteKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)
}
