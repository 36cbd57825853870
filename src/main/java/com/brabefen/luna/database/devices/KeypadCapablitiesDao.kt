/*
 * Room DAO that reads and writes keypad capabilities rows, with the keypad serial number as the
 * primary key.
 */
package com.brabefen.luna.database.devices

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * DAO for the keypad capabilities table
 * */
@Dao
interface KeypadCapablitiesDao {

    /**
     * Because of REPLACE, saving a serial number that already exists overwrites that row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)

    @Query("SELECT * from keypadCapabilities")
    suspend fun getAllKeypadCapabilities(): List<KeypadCapabilitiesEntity>

    /**
     * Matches with LIKE, so % or _ in the argument act as wildcards and ASCII letters compare
     * case-insensitively.
     */
    @Query("SELECT * from keypadCapabilities where keypadSerialNumber like :keypadSerialNumber ")
    fun getKeypadCapabilities(keypadSerialNumber: String): KeypadCapabilitiesEntity

    /**
     * Only changes a row whose serial number is already stored.
     */
    @Update
    suspend fun updateKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)

    @Delete
    suspend fun deleteKeypadCapabilities(keypadCapabilities: KeypadCapabilitiesEntity)
}
