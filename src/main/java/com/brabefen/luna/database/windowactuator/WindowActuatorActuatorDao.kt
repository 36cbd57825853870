/*
 * Gives Room access to stored window actuators. It saves rows with replace-on-conflict, bulk-saves
 * inside a transaction, reads all rows or those of one system, and deletes by actuator, by system,
 * or every row not in a given ID list.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface WindowActuatorActuatorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWindowActuator(windowActuator: WindowActuatorActuatorEntity)

    /**
     * All inserts run in one transaction, so an exception part-way rolls back the whole list.
     */
    @Transaction
    suspend fun saveAllWindowActuator(windowActuatorList: List<WindowActuatorActuatorEntity>) {
        windowActuatorList.forEach { windowActuatorData ->
            saveWindowActuator(windowActuatorData)
        }
    }

    @Query("SELECT * from WindowActuatorActuator")
    suspend fun getAllWindowActuators(): List<WindowActuatorActuatorEntity>?

    @Query("DELETE FROM WindowActuatorActuator where actuatorId = :actuatorId")
    suspend fun deleteWindowActuatorByActuatorId(actuatorId: String)

    /**
     * LIKE with no wildcards matches the whole ID, ignoring case for ASCII letters in SQLite; a %
     * or _ in systemId widens the match.
     */
    @Query("SELECT * from WindowActuatorActuator where systemId like :systemId")
    suspend fun getWindowActuatorListBySystemId(systemId: String): List<WindowActuatorActuatorEntity>?

    @Query("DELETE FROM WindowActuatorActuator where systemId like :systemId")
    suspend fun deleteWindowActuatorBySystemId(systemId: String)

    /**
     * Keeps only the listed actuators. For example, the list [a, b] deletes a row whose actuatorId
     * is c.
     */
    @Query("DELETE FROM WindowActuatorActuator where actuatorId Not IN (:list)")
    suspend fun deleteWindowActuatorListByActuatorId(list: List<String>)
}
