/*
 * Simulates the dot backend in memory with artificial latency, wherever a DotRepository is needed
 * without a network. Each call first suspends for FAKE_BE_DELAY, then checks its arguments and
 * returns a canned AuResult. Shared mutable state links the calls: deleteDot clears isAssociated
 * and associateADotToDevice sets it, which picks the list getDotsAssociatedToALock returns.
 */
package com.brabefen.luna.dot.data

import com.brabefen.luna.dot.model.AddDotRequest
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.model.UpdateDotRequest
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.delay
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class FakeDotRepository : DotRepository {

    companion object {
        /**
         * Each delay call waits one second, so a valid association, which delays twice, takes
         * about two seconds.
         */
        val FAKE_BE_DELAY: Duration = 1.toDuration(DurationUnit.SECONDS)
    }

    /**
     * Counts only association calls that pass validation and is never reset, so the 404 happens
     * once per instance.
     */
    private var callCount = 0

    /**
     * Starts true, so a fresh fake reports the five-dot list until deleteDot succeeds.
     */
    private var isAssociated = true

    private val firstDot = DotData(
        "dot_1",
        UUID.randomUUID().toString(),
        "D108089063",
        "First Dot",
        ResourceType.Lock,
        UUID.randomUUID().toString(),
    )

    /**
     * Each copy changes only dotName, so all entries share firstDot's IDs, serial number and type.
     */
    private val unassociatedDots = listOf(
        firstDot,
        firstDot.copy(dotName = "Second Dot"),
        firstDot.copy(dotName = "Last Dot"),
    )

    private val associatedDots = listOf(
        firstDot,
        firstDot.copy(dotName = "Second Dot"),
        firstDot.copy(dotName = "Third Dot"),
        firstDot.copy(dotName = "Fourth Dot"),
        firstDot.copy(dotName = "Last Dot"),
    )

    override suspend fun associateADotToDevice(requestData: AddDotRequest): AuResult<Unit> {
        delay(FAKE_BE_DELAY)

        // A blank serial or device ID, or a device type other than the Lock value, fails after one
        // delay without touching state.
        val isInvalidRequest = requestData.serialNumber.isBlank() ||
            requestData.associatedDeviceId.isBlank() ||
            requestData.associatedDeviceType != ResourceType.Lock.value

        if (isInvalidRequest) {
            return AuResult.Failure(Exception("Missing required parameter"))
        }

        // Set before the 404 branch, so even the failing first call switches the lock listing back
        // to five dots.
        isAssociated = true

        // The first call fails with a 404, later calls succeed
        callCount++
        delay(FAKE_BE_DELAY)
        return if (callCount == 1) {
            AuResult.Failure(HttpException(Response.error<Any>(404, "".toResponseBody())))
        } else {
            AuResult.Success(Unit)
        }
    }

    override suspend fun deleteDot(dotId: String): AuResult<Unit> {
        delay(FAKE_BE_DELAY)
        return if (dotId.isNotBlank()) {
            isAssociated = false
            AuResult.Success(Unit)
        } else {
            AuResult.Failure(Exception("Invalid dot Id"))
        }
    }

    override suspend fun getDotInfo(dotId: String): AuResult<DotData> {
        delay(FAKE_BE_DELAY)
        return if (dotId.isNotBlank()) {
            AuResult.Success(firstDot)
        } else {
            AuResult.Failure(Exception("Invalid dot Id"))
        }
    }

    override suspend fun getDotsAssociatedToALock(lockId: String): AuResult<List<DotData>> {
        delay(FAKE_BE_DELAY)
        return if (lockId.isNotBlank()) {
            if (isAssociated) {
                AuResult.Success(associatedDots)
            } else {
                AuResult.Success(unassociatedDots)
            }
        } else {
            AuResult.Failure(Exception("Lock Id must not be empty"))
        }
    }

    override suspend fun updateDotInfo(dotId: String, updateDotRequest: UpdateDotRequest): AuResult<Unit> {
        delay(FAKE_BE_DELAY)
        return if (dotId.isNotBlank() && updateDotRequest.dotName.isNotBlank()) {
            AuResult.Success(Unit)
        } else {
            AuResult.Failure(Exception("Invalid dot Id"))
        }
    }
}
