/*
 * Defines the scheduled lock/unlock operations, implemented by the API-backed
 * ScheduledActionRepositoryImpl and the canned FakeScheduledActionRepository. Actions are
 * addressed either by lock id, for lock-wide lookup and delete, or by schedule id, for a single
 * schedule. Outcomes are wrapped in AuResult.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.data

import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.AddScheduledLockActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UpdateScheduledActionRequest
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single

interface ScheduledActionRepository {
    suspend fun addScheduledLockAction(lockId: String, addScheduledLockActionRequest: AddScheduledLockActionRequest): AuResult<ScheduledLockUnLockAction>
    suspend fun confirmScheduledActionState(scheduleId: String, updateScheduledActionRequest: UpdateScheduledActionRequest): AuResult<Unit>
    suspend fun deleteScheduledActionByLockId(lockId: String): AuResult<Unit>
    suspend fun deleteScheduledActionByScheduleId(scheduleId: String): AuResult<Unit>
    suspend fun getScheduledActionByLockId(lockId: String): AuResult<List<ScheduledLockUnLockAction>>
    /**
     * The only non-suspend member; it lets RxJava callers request the by-lock list as a Single.
     */
    fun getScheduledActionByLockIdSuspendToRxSingle(lockId: String): Single<AuResult<List<ScheduledLockUnLockAction>>>
    suspend fun getScheduledActionByScheduleId(scheduleId: String): AuResult<ScheduledLockUnLockAction>
}
