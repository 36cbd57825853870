/*
 * Room DAO that reads, deletes and saves the access-schedule row for a credentials id. All three
 * calls suspend, and each one matches rows on scheduleCredentialsId. The whole interface is
 * deprecated in favour of AlarmUserCredentialsDao.
 */
package com.brabefen.luna.database.alarm

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access queries for [AlarmAccessScheduleEntity] (sub-part of [AlarmUserCredentialsEntity])
 */

@Deprecated(
    message = "Deprecated since AlarmAccessSchedule and AlarmUserCredentials have been merged. Use AlarmUserCredentialsDao instead."
)
@Dao
interface AlarmAccessScheduleDao {

    @Query(
        """
        SELECT * FROM AlarmAccessScheduleEntity
        WHERE scheduleCredentialsId = :credentialsId
    """
    )
    /**
     * Returns null when no schedule row exists for the given credentials id.
     */
    suspend fun getAlarmUserAccessSchedule(credentialsId: String): AlarmAccessScheduleEntity?

    @Query(
        """
        DELETE FROM AlarmAccessScheduleEntity
        WHERE scheduleCredentialsId = :credentialsId
    """
    )
    suspend fun deleteAlarmUserAccessSchedule(credentialsId: String)

    /**
     * With REPLACE, saving an entity whose scheduleCredentialsId already exists overwrites that
     * row. Because that column is the primary key, each credentials id keeps at most one schedule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAlarmUserAccessSchedule(alarmAccessScheduleEntity: AlarmAccessScheduleEntity)
}
