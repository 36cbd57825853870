/*
 * Fetches the user's credentials through the API client and keeps the first successful payload in
 * memory, so later calls return it without a network request until clearCache empties it. The
 * blocking variant gives non-coroutine callers the same path.
 */
package com.brabefen.luna.repository.credentials

import com.brabefen.luna.model.credentials.CredentialsData
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.SimpleErrorResponseCode
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject

class UserCredentialsRepository
@Inject constructor(
    private val mApi: BrabeFenAPIClientWrapper
) {
    // Null means nothing is cached; every read and write goes through this reference.
    private val cachedCredentials = AtomicReference<CredentialsData>()

    fun clearCache() {
        cachedCredentials.set(null)
    }

    suspend fun getCredentials(): BasicOperationResult<CredentialsData, SimpleErrorResponseCode, Throwable> {
        val cached = cachedCredentials.get()
        if (cached != null) {
            return BasicOperationResult(cached)
        }

        // Empty and error responses both go through the error factory; only a success carries a
        // body.
        val result = when (val apiResponse = mApi.getCredentials()) {
            is ApiEmptyResponse -> {
                SimpleOperationErrorResultFactory<CredentialsData>()
                    .invoke(apiResponse)
            }
            is ApiSuccessResponse -> {
                BasicOperationResult(apiResponse.body)
            }
            is ApiErrorResponse -> {
                SimpleOperationErrorResultFactory<CredentialsData>()
                    .invoke(apiResponse)
            }
        }

        // Only a result with non-null data is stored, so a fetch without data is retried on the
        // next call.
        result.data?.let { payloadData ->
            cachedCredentials.set(payloadData)
        }

        return result
    }

    // Blocks the calling thread until getCredentials completes; an interrupt while waiting
    // surfaces as InterruptedException.
    @Throws(InterruptedException::class)
    fun getCredentialsBlocking(): BasicOperationResult<CredentialsData, SimpleErrorResponseCode, Throwable> = runBlocking {
        getCredentials()
    }
}
