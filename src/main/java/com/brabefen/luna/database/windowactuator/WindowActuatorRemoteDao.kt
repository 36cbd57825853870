/*
 * Reads, saves and deletes stored window actuator remotes, one at a time, as a batch, or by
 * systemId.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface WindowActuatorRemoteDao {
    @Query("SELECT * from WindowActuatorRemote")
    suspend fun getAllWindowActuatorRemotes(): List<WindowActuatorRemoteEntity>

    /**
     * REPLACE removes any row with the same primary key before inserting, so saving an existing
     * remote updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWindowActuatorRemote(windowActuatorRemote: WindowActuatorRemoteEntity)

    /**
     * Runs every insert in one transaction, so an exception partway through rolls back the whole
     * batch.
     */
    @Transaction
    suspend fun saveAllWindowActuatorRemote(windowActuatorRemoteList: MutableList<WindowActuatorRemoteEntity>) {
        // Items are saved in list order, so duplicates by key leave the last one stored.
        windowActuatorRemoteList.forEach { saveWindowActuatorRemote(it) }
    }

    /**
     * deleting remotes whose remoteId is not in the given list
     */
    @Query("DELETE FROM WindowActuatorRemote where remoteId Not IN (:list)")
    suspend fun deleteWindowActuatorRemoteListByRemoteId(list: List<String>)

    @Query("DELETE FROM WindowActuatorRemote where remoteId = :remoteId")
    suspend fun deleteWindowActuatorRemoteByRemoteId(remoteId: String)

    /**
     * LIKE treats % and _ as wildcards and ignores ASCII case, so remotes of several systems can
     * match; returns an empty list when none do.
     */
    @Query("SELECT * from WindowActuatorRemote where systemId like :systemId")
    suspend fun getWindowActuatorRemoteListBySystemId(systemId: String): List<WindowActuatorRemoteEntity>

    @Query("DELETE FROM WindowActuatorRemote where systemId like :systemId")
    suspend fun deleteWindowActuatorRemoteBySystemId(systemId: String)
}
