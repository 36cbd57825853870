/*
 * Production repository that forwards each call unchanged to BrabeFenAPIClientWrapper, so ids,
 * request bodies and AuResult outcomes come straight from that wrapper. It adds no checks, caching
 * or retries of its own. Its only logic is the Rx bridge, which runs the suspend by-lock lookup
 * inside a Single on the IO dispatcher.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.data

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.AddScheduledLockActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UpdateScheduledActionRequest
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

class ScheduledActionRepositoryImpl(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) : ScheduledActionRepository {

    /**
     * Unlike the fake, this class does not reject blank ids, so their handling is left to the
     * wrapper.
     */
    override suspend fun addScheduledLockAction(
        lockId: String,
        addScheduledLockActionRequest: AddScheduledLockActionRequest
    ): AuResult<ScheduledLockUnLockAction> {
        return brabeFenAPIClientWrapper.addScheduledLockAction(lockId, addScheduledLockActionRequest)
    }

    override suspend fun confirmScheduledActionState(
        scheduleId: String,
        updateScheduledActionRequest: UpdateScheduledActionRequest
    ): AuResult<Unit> {
        return brabeFenAPIClientWrapper.confirmScheduledActionState(scheduleId, updateScheduledActionRequest)
    }

    override suspend fun deleteScheduledActionByLockId(lockId: String): AuResult<Unit> {
        return brabeFenAPIClientWrapper.deleteScheduledActionByLockId(lockId)
    }

    override suspend fun deleteScheduledActionByScheduleId(scheduleId: String): AuResult<Unit> {
        return brabeFenAPIClientWrapper.deleteScheduledActionByScheduleId(scheduleId)
    }

    override suspend fun getScheduledActionByLockId(lockId: String): AuResult<List<ScheduledLockUnLockAction>> {
        return brabeFenAPIClientWrapper.getScheduledActionByLockId(lockId)
    }

    /**
     * Returns a cold Single: nothing is fetched until subscription, and each subscription makes a
     * new request.
     */
    override fun getScheduledActionByLockIdSuspendToRxSingle(lockId: String) : Single<AuResult<List<ScheduledLockUnLockAction>>>{
        // Dispatchers.IO keeps the network call off the subscriber's thread. An exception that is
        // thrown rather than returned as an AuResult reaches onError.
        return rxSingle(Dispatchers.IO) {
            getScheduledActionByLockId(lockId)
        }
    }

    override suspend fun getScheduledActionByScheduleId(scheduleId: String): AuResult<ScheduledLockUnLockAction> {
        return brabeFenAPIClientWrapper.getScheduledActionByScheduleId(scheduleId)
    }

}
