/*
 * Room suspend queries for the WindowActuatorSystem table: reads by system id, by house id or of
 * all rows, saves that overwrite conflicting rows, an update of the hub registration fields, and
 * deletes by system, by house, or by a set of systems within one house.
 */
package com.brabefen.luna.database.windowactuator

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WindowActuatorSystemDao {

    /**
     * Returns null when nothing matches; SQLite LIKE ignores ASCII case and treats % or _ in the
     * argument as wildcards.
     */
    @Query("SELECT * from WindowActuatorSystem where systemId like :waSystemId")
    suspend fun getWindowActuatorSystem(waSystemId: String): WindowActuatorSystemEntity?

    @Query("SELECT * from WindowActuatorSystem where houseId like :houseId")
    suspend fun getWindowActuatorSystemList(houseId: String): List<WindowActuatorSystemEntity>

    @Query("SELECT * from WindowActuatorSystem")
    suspend fun getAllWindowActuatorSystems(): List<WindowActuatorSystemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAll(entities: List<WindowActuatorSystemEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWindowActuatorSystem(entity: WindowActuatorSystemEntity)

    /**
     * Changes only these three columns; an id that matches no row updates nothing and raises no
     * error.
     */
    @Query("UPDATE WindowActuatorSystem SET pubSubChannel=:pubSubChannel, ratchet=:ratchet, provisionKey=:provisionKey WHERE systemId like :waSystemId")
    suspend fun updateHubRegistrationInfoWithSystemId(waSystemId: String, pubSubChannel: String, ratchet: String, provisionKey: String)

    @Query("DELETE FROM WindowActuatorSystem where systemId like :waSystemId")
    suspend fun deleteSystemBySystemId(waSystemId: String)

    /**
     * A row must match both conditions to be deleted; an empty id list deletes nothing.
     */
    @Query("DELETE FROM WindowActuatorSystem where systemId IN (:waSystemIds) and houseId like :houseId")
    suspend fun deleteSystemBySystemIdsAndHouseId(waSystemIds: List<String>, houseId: String)

    @Query("DELETE FROM WindowActuatorSystem where houseId like :houseId")
    suspend fun deleteSystemByHouseId(houseId: String)
}
