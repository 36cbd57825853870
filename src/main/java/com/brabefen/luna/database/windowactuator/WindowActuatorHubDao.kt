package com.brabefen.luna.database.windowactuator

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WindowActuatorHubDao {
    /**
     * SQLite ignores case in table names, so this reads the "windowActuatorHub" table.
     */
    @Query("SELECT * from WindowActuatorHub")
    suspend fun getAllWindowActuatorHubs(): List<WindowActuatorHubEntity>

    /**
     * LIKE treats % and _ in systemId as wildcards and ignores ASCII case; several hubs may match.
     * Returns null when none matches.
     */
    @Query("SELECT * from WindowActuatorHub where systemId like :systemId")
    suspend fun getWindowActuatorHubBySystemId(systemId: String): WindowActuatorHubEntity?

    /**
     * A hub whose hubId already exists replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWindowActuatorHub(windowActuatorHub: WindowActuatorHubEntity)

    @Query("DELETE FROM WindowActuatorHub where systemId like :systemId")
    suspend fun deleteWindowActuatorHubBySystemId(systemId: String)
}
