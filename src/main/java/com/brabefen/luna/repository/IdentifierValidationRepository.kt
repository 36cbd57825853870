/*
 * Asks the API wrapper whether an email has been auto-verified, and exposes the check as a Single
 * that polls until there is a definite outcome. checkAutoVerification turns an HTTP 401 into the
 * EmailExpiredException singleton. The Rx method then turns unverified successes and all other
 * failures into a marker IllegalStateException. retryWhen resubscribes after 200 ms, which runs
 * the suspend check again.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.VerificationModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

class IdentifierValidationRepository(
    private var apiClientWrapper: BrabeFenAPIClientWrapper
) {

    lateinit var accessToken: String

    private suspend fun checkAutoVerification(
        verificationModel : VerificationModel,
        email: String
    ): AuResult<AutoVerificationEmail> {

       return when (val result = apiClientWrapper.checkAutoVerificationEmail( verificationModel.value, email )) {
            is AuResult.Success -> {
                AuResult.Success(result.value)
            }

            is AuResult.Failure -> when {
                // The `is` check smart-casts the error, so its HTTP status can be read.
                result.error is HttpException && result.error.code() == 401 -> AuResult.Failure(
                    EmailExpiredException
                )

                else -> AuResult.Failure(result.error)
            }

        }
    }

    /**
     * The Single emits only a verified success or an expired-email failure, and it has no retry
     * count limit.
     */
    fun rxCheckAutoVerificationAndRetry(
        verificationModel: VerificationModel,
        email: String
    ): Single<AuResult<AutoVerificationEmail>> {
        return rxSingle {
            checkAutoVerification(verificationModel,email)
        }.map { it: AuResult<AutoVerificationEmail> ->
            // Unverified results and errors other than an expired email trigger a retry
            when (it) {
                is AuResult.Success -> if (it.value.verified) it else throw IllegalStateException("retry to get result")
                is AuResult.Failure -> if (it.error == EmailExpiredException) it else throw IllegalStateException(
                    "retry to get result"
                )
            }
        }.retryWhen { mError: Flowable<Throwable> ->
            mError.flatMap { t: Throwable ->
                if (t is IllegalStateException && t.message == "retry to get result") {
                    // The timer emits once after 200 ms, which makes retryWhen resubscribe.
                    // rxSingle then runs the coroutine again.
                    Flowable.timer(200, TimeUnit.MILLISECONDS)
                } else {
                    // Any throwable other than the marker ends the Single with that error.
                    Flowable.error(t)
                }
            }
        }
    }

    companion object
}
