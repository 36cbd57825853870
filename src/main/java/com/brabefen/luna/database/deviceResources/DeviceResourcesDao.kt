/*
 * Room DAO that inserts rows and reads single columns looked up by universalDeviceId, or all rows
 * at once. These are blocking, non-suspend functions, and Room by default rejects them on the main
 * thread.
 */
package com.brabefen.luna.database.deviceResources

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DeviceResourcesDao{

    /**
     * Room's default conflict strategy is ABORT, so inserting an existing universalDeviceId and
     * deviceId pair throws a constraint exception.
     */
    @Insert
    fun insetDeviceResource(deviceResources : DeviceResources)

    /**
     * Filters on universalDeviceId only; when several deviceIds share it, Room maps just the first
     * result row into the String.
     */
    @Query("Select backgroundImage from DeviceResources where universalDeviceId=(:udId)")
    fun getBackGroundImage(udId : String) : String
    @Query("Select productImage from DeviceResources where universalDeviceId=(:udId)")
    fun getProductImages(udId : String) : String
    /**
     * Returns every row, or an empty list when the table is empty.
     */
    @Query("Select * from DeviceResources")
    fun getAllResources() : List<DeviceResources>
    @Query("Select settingsIcon from DeviceResources where universalDeviceId= (:udId)")
    fun getSettingsIcon(udId : String) : String
    @Query("Select supportUrl from DeviceResources where universalDeviceId= (:udId)")
    fun getSupportUrl(udId : String) : String
    @Query("Select doorSenseInstallationGuideUrl from DeviceResources where universalDeviceId=(:udId) ")
    fun getDoorSeseInstlnGuideUrl(udId : String) : String
    @Query("Select lockInstallationGuideUrl from DeviceResources where universalDeviceId=(:udId)")
    fun getLockInstallationGuideUrl(udId : String) : String
}
