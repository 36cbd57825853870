/*
 * Reads door position sensor data from two sources: the local DBFlow database, looked up by serial
 * number, and the server, queried by sensor ID. Server calls run on the injected dispatcher, which
 * is IO by default. An RxJava Single variant wraps the same suspend call.
 */
package com.brabefen.luna.doorpositionsensors.repository

import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse
import com.brabefen.luna.model.intermediary.DoorPositionSensorData
import com.brabefen.luna.model.intermediary.DoorPositionSensorData_Table
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext

class DoorPositionSensorRepository @Inject constructor(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The Select builder is created on first use and then reused by every query that goes through
     * select().
     */
    private val lazySelect: Lazy<Select> = lazy { SQLite.select() }

    fun select(): Select {
        return lazySelect.value
    }

    /**
     * Returns null when no stored row has that serial number. querySingle blocks the calling
     * thread until the database read finishes.
     */
    fun doorPositionSensorBySerialNumber(serialNumber: String): DoorPositionSensorData? {
        return select()
            .from(DoorPositionSensorData::class.java)
            .where(DoorPositionSensorData_Table.serialNumber.eq(serialNumber))
            .querySingle()
    }

    suspend fun getDoorPositionSensorInfo(
        dpsID: String
    ): AuResult<DoorPositionSensorResponse> {
        return withContext(defaultDispatcher){
            brabeFenAPIClientWrapper.getDoorPositionSensorInfo(dpsID)
        }
    }

    fun getDoorPositionSensorInfoAsync(
        dpsID: String
    ): Single<AuResult<DoorPositionSensorResponse>> {
        // The Single is cold, so each subscription repeats the server call.
        return rxSingle { getDoorPositionSensorInfo(dpsID) }
    }
}
