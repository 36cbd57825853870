/*
 * Room DAO for alarm user credentials. Rows can be addressed in two ways: by credentialsId, or by
 * the pair of alarmId and userId. Overloaded get and delete methods cover both ways, and saving
 * inserts or replaces.
 */
package com.brabefen.luna.database.alarm

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access queries for [AlarmUserCredentialsEntity]
 */
@Dao
interface AlarmUserCredentialsDao {

    @Query(
        """
        SELECT * FROM AlarmUserCredentialsEntity
        WHERE credentialsId = :credentialsId
    """
    )
    /**
     * Returns null when no row has this credentialsId.
     */
    suspend fun getCredentials(credentialsId: String): AlarmUserCredentialsEntity?

    @Query(
        """
        SELECT * FROM AlarmUserCredentialsEntity
        WHERE userId = :userId AND alarmId = :alarmId
    """
    )
    /**
     * Parameters bind by name, so passing alarmId first does not clash with the SQL's userId-first
     * condition. It returns null when no row matches both values.
     */
    suspend fun getCredentials(alarmId: String, userId: String): AlarmUserCredentialsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAlarmUserCredentials(alarmUserCredentialsEntity: AlarmUserCredentialsEntity)

    @Query(
        """
        DELETE FROM AlarmUserCredentialsEntity
        WHERE credentialsId = :credentialsId
    """
    )
    suspend fun deleteCredentials(credentialsId: String)

    @Query(
        """
        DELETE FROM AlarmUserCredentialsEntity
        WHERE userId = :userId AND alarmId = :alarmId
    """
    )
    /**
     * Deletes every row matching both alarmId and userId; nothing happens when none match.
     */
    suspend fun deleteCredentials(alarmId: String, userId: String)
}
