/*
 * Room DAO for alarm rows. It streams the whole table, looks up, saves and deletes one alarm by
 * alarmId, and can bulk-delete every alarm of a house.
 */
package com.brabefen.luna.database.alarm

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Access queries for [AlarmEntity]
 */
@Dao
interface AlarmDao {

    @Query(
        """SELECT * FROM AlarmEntity"""
    )
    /**
     * Not suspending: the returned Flow emits the full list again each time the AlarmEntity table
     * changes.
     */
    fun getAllAlarms(): Flow<List<AlarmEntity>>

    @Query(
        """
       SELECT * FROM AlarmEntity
       WHERE alarmId = :alarmId
    """
    )
    /**
     * Yields null when no alarm has this alarmId.
     */
    suspend fun getAlarmByAlarmId(alarmId: String): AlarmEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAlarm(alarmEntity: AlarmEntity)

    @Query(
        """
        DELETE FROM AlarmEntity
        WHERE alarmId = :alarmId
    """
    )
    suspend fun deleteAlarmByAlarmId(alarmId: String)

    @Query(
        """
        DELETE FROM AlarmEntity
        WHERE houseId = :houseId
    """
    )
    /**
     * Removes every alarm whose houseId matches, in one statement; nothing happens when none
     * match.
     */
    suspend fun deleteAlarmByHouseId(houseId: String)
}
