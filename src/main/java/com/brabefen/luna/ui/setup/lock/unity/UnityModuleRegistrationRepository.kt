/*
 * Asks the server to move an entry code through the LOAD state command, with either the INTENT
 * action or the COMMIT action, and turns the network response into an AuResult. Both methods share
 * one API client wrapper and map the three response types in the same way. A success carries a map
 * from each entry code state to its credentials, and the error and empty responses become
 * failures.
 */
package com.brabefen.luna.ui.setup.lock.unity

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.StateCommandAction
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault

/**
 * The repository to do operations on unity module registration.
 */
class UnityModuleRegistrationRepository(
    val lock: Lock?,
    val lockCapabilitiesRepository: LockCapabilitiesRepository
) {

    /**
     * Built once for each repository instance and reused by both update methods, so neither call
     * creates its own client.
     */
    private val apiClientWrapper: BrabeFenAPIClientWrapper =
        BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    /**
     * Do a commit action to update Entry Code state.
     */
    suspend fun updateEntryCodeCommit(entryCode: Credential,
                                      lock: Lock): AuResult<Map<EntryCodeState, List<Credential>>> {
        // Uses the lock passed as an argument, not the constructor's lock property.
        val response = apiClientWrapper.updateEntryCodeStates(
            lock, entryCode, StateCommand.LOAD, StateCommandAction.COMMIT)
        // The when covers the success, error and empty response types and returns its value
        // directly. Each type becomes exactly one AuResult.
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }
            is ApiErrorResponse -> {
                // If the error response has no message, the fixed text takes its place, so a
                // Failure always has something to report.
                val errorMessage = response.error.orDefault(
                    "updateEntryCodeCommit failure")
                AuResult.Failure(errorMessage)
            }
            is ApiEmptyResponse -> {
                // An empty response has no map to return, so it becomes a Failure that holds an
                // exception rather than a message. The text names the shared API call, not this
                // method, so both methods produce the same text in this case.
                val error = IllegalStateException(
                    "UpdateEntryCodeState returns Empty Response")
                AuResult.Failure(error)
            }
        }
    }

    /**
     * Do a intent action to update Entry Code state.
     */
    suspend fun updateEntryCodeIntent(
        entryCode: Credential,
        lock: Lock
    ): AuResult<Map<EntryCodeState, List<Credential>>> {
        // This is the same call as the commit method. Only the INTENT action differs, and the
        // result is mapped the same way.
        val response = apiClientWrapper.updateEntryCodeStates(
            lock, entryCode, StateCommand.LOAD, StateCommandAction.INTENT)
        return when (response) {
            is ApiSuccessResponse -> {
                AuResult.Success(response.body)
            }
            is ApiErrorResponse -> {
                val errorMessage = response.error.orDefault(
                    "UpdateEntryCodeIntent failure")
                AuResult.Failure(errorMessage)
            }
            is ApiEmptyResponse -> {
                val error = IllegalStateException(
                    "UpdateEntryCodeState returns Empty Response")
                AuResult.Failure(error)
            }
        }
    }
}
