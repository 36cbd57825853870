package com.brabefen.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brabefen.db.entities.KeypadEntity

@Dao
interface AAEKeypadDao {
    @Query("SELECT * from keypad")
    fun getAllKeypad(): List<KeypadEntity>

    /**
     * Not suspend, so call it off the main thread. LIKE matches the id ignoring ASCII case, with
     * '%' and '_' as wildcards. Returns null when no keypad matches.
     */
    @Query("SELECT * from keypad where keypadId like :keypadId")
    fun getKeypadById(keypadId: String): KeypadEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveKeypad(keypad: KeypadEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(keypads: List<KeypadEntity>)

    @Update
    suspend fun updateKeypad(keypad: KeypadEntity)
}
