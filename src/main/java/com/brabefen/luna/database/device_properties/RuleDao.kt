/*
 * Room DAO for the rules table. Inserts replace any existing row with the same primary key,
 * updates and deletes run as suspend calls, and one rule can be observed by its ruleID.
 */
package com.brabefen.luna.database.device_properties

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.brabefen.luna.model.intermediary.RuleData

@Dao
interface RuleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveRule(rule: RuleData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveRules(rules: List<RuleData>)

    @Update
    suspend fun updateRule(rule: RuleData)

    @Delete
    suspend fun deleteRule(rule: RuleData)

    /**
     * The LiveData emits null while no row has the given ruleID and emits again when the table
     * changes.
     */
    @Query("SELECT * FROM rules WHERE ruleID = :id")
    fun getSavedLock(id: String): LiveData<RuleData?>
}
