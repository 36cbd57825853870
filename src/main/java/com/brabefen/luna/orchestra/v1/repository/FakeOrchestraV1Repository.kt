/*
 * Replaces the parent's enrollment calls with in-memory state held in companion fields, while
 * syncing the user still goes through the parent. Enrolling either fails with an HttpException
 * built from testErrorCode or sets isFakeEnrolled. Unenrolling clears the flag, and
 * syncAndGetCurrentUser stamps it onto the user that the parent returns.
 */
package com.brabefen.luna.orchestra.v1.repository

import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

class FakeOrchestraV1Repository(
    mApiClient: BrabeFenAPIClientWrapper
) : OrchestraV1Repository(mApiClient) {

    /**
     * userId is ignored, so every user shares the same fake enrollment.
     */
    override suspend fun enrollInOrchestra(userId: String): AuResult<Unit> {
        if (testErrorCode != null) {
            // Simulate a failing HTTP call with the configured status code
            return AuResult.Failure(
                HttpException(
                    Response.error<Any>(
                        testErrorCode!!,
                        "".toResponseBody()
                    )
                )
            )
        }
        isFakeEnrolled = true
        return AuResult.Success(Unit)
    }

    /**
     * The flag set here overrides whatever enrollment state the parent's sync returned.
     */
    override suspend fun syncAndGetCurrentUser(): User {
        val user = super.syncAndGetCurrentUser()
        user.setOrchestraEnrollment(isFakeEnrolled)
        return user
    }

    override suspend fun unenrollFromOrchestra(userId: String) {
        isFakeEnrolled = false
    }

    companion object {
        /**
         * The companion fields are shared by all instances and persist until reset by hand.
         */
        var isFakeEnrolled = false
        /**
         * Retrofit's Response.error rejects codes below 400, so a value such as 200 throws instead
         * of failing.
         */
        var testErrorCode: Int? = null
    }
}
