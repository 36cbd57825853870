/*
 * Stands in for the network-backed repository with canned scheduled lock and unlock actions. Adds
 * and by-lock lookups wait delayMillis, then branch only on blank ids and two markers:
 * lockIdMarker yields an empty list, and an add whose data equals conflictOperation yields an HTTP
 * 409 failure. Every other valid call succeeds with the same unlockAction or lockAction instances.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.data

import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toScheduledActionData
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ActionType
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.AddScheduledLockActionRequest
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledActionData
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledActionState
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.UpdateScheduledActionRequest
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.TimeUnit

class FakeScheduledActionRepository: ScheduledActionRepository {

    /**
     * conflictUiScheduledOperation exposes the private conflictOperation, so callers can submit
     * the exact schedule that triggers the conflict path.
     */
    companion object {
        const val usesFakeRepository: Boolean = false
        val conflictUiScheduledOperation: UiScheduledOperation
            get() = conflictOperation

        /**
         * Eleven hours converts to 660 minutes, on Mondays only; addScheduledLockAction compares
         * requests against this after toScheduledActionData converts it.
         */
        private val conflictOperation = UiScheduledOperation(
            (TimeUnit.HOURS.toMinutes(11)),
            listOf("MO"),
            null
        )
    }
    /**
     * Shared fixture returned by add and by the by-schedule lookup, and first in the by-lock list;
     * it is the same instance every time.
     */
    private val unlockAction: ScheduledLockUnLockAction = ScheduledLockUnLockAction("01", ActionType.UNLOCK_AT_A_TIME, ScheduledActionState.STATE_LOADED,"T12324345GED", ScheduledActionData(601,listOf("MO","TU")))
    private val lockAction: ScheduledLockUnLockAction = ScheduledLockUnLockAction("02", ActionType.LOCK_AT_A_TIME, ScheduledActionState.STATE_LOADED,"T12324345GED", ScheduledActionData(659,listOf("MO","TU")))

    val weekDays =  listOf("MO","TU","WE")

    // Lock id for which no scheduled actions are returned
    val lockIdMarker: String = "initialization"

    /**
     * Applied only in add and in the by-lock lookup; confirm, both deletes and the by-schedule
     * lookup return at once.
     */
    private val delayMillis: Long = 200L

    override suspend fun addScheduledLockAction(
        lockId: String,
        addScheduledLockActionRequest: AddScheduledLockActionRequest
    ): AuResult<ScheduledLockUnLockAction> {
        delay(delayMillis)
        return if (lockId.isNotBlank()) {

            // The match relies on ScheduledActionData's equals, and any request whose data differs
            // falls through to success.
            if(addScheduledLockActionRequest.data == conflictOperation.toScheduledActionData()){
                // Builds a retrofit HttpException, so callers see code 409 and a JSON error body.
                AuResult.Failure(
                    HttpException(
                        Response.error<List<String>>(
                            409,
                            "Could not be on same time as lock/unlock".toResponseBody("application/json".toMediaType())
                        )
                    )
                )
            }else{
                // Success echoes unlockAction whatever action type was requested.
                val scheduledAction: ScheduledLockUnLockAction = unlockAction
                AuResult.Success(scheduledAction)
            }
        } else {
            AuResult.Failure(Exception("Lock Id is not provided!"))
        }
    }

    override suspend fun confirmScheduledActionState(
        scheduleId: String,
        updateScheduledActionRequest: UpdateScheduledActionRequest
    ): AuResult<Unit> {
        return if (scheduleId.isNotBlank()) {
            AuResult.Success(Unit)
        } else {
            AuResult.Failure(Exception("Schedule Id is invalid!"))
        }
    }

    override suspend fun deleteScheduledActionByLockId(lockId: String): AuResult<Unit> {
        return if (lockId.isNotBlank()) {
            AuResult.Success(Unit)
        } else {
            AuResult.Failure(Exception("Lock Id is invalid!"))
        }
    }

    override suspend fun deleteScheduledActionByScheduleId(scheduleId: String): AuResult<Unit> {
        return if (scheduleId.isNotBlank()) {
            AuResult.Success(Unit)
        } else {
            AuResult.Failure(Exception("Schedule Id is invalid!"))
        }
    }

    override suspend fun getScheduledActionByLockId(lockId: String): AuResult<List<ScheduledLockUnLockAction>> {
        delay(delayMillis)
        return if (lockId.isNotBlank()) {
            // Any non-blank id other than the marker gets both fixtures, with unlock first.
            if (lockId == lockIdMarker) {
                AuResult.Success(emptyList())
            } else {
                AuResult.Success(listOf(unlockAction, lockAction))
            }
        } else {
            AuResult.Failure(Exception("Lock Id is invalid!"))
        }
    }

    override fun getScheduledActionByLockIdSuspendToRxSingle(
        lockId: String
    ): Single<AuResult<List<ScheduledLockUnLockAction>>> {
        // Blank ids fail here with their own message before the suspend lookup is entered, so no
        // delay applies.
        return if (lockId.isNotBlank()) {
            // rxSingle with no dispatcher runs on Dispatchers.Default, and the coroutine starts
            // only when the Single is subscribed.
            rxSingle {
                getScheduledActionByLockId(lockId)
            }
        } else {
            rxSingle {
                AuResult.Failure(Exception("lock Id is invalid!"))
            }
        }
    }

    /**
     * The id's value is ignored, and any non-blank id returns unlockAction.
     */
    override suspend fun getScheduledActionByScheduleId(scheduleId: String): AuResult<ScheduledLockUnLockAction> {
        return if (scheduleId.isNotBlank()) {
            AuResult.Success(unlockAction)
        } else {
            AuResult.Failure(Exception("Schedule Id is invalid!"))
        }
    }

}
