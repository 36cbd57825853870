/*
 * Sends a lock's entry-code management choice to the server: the caller's flag is wrapped in a
 * small Gson-serialized body and passed with the lock id to the injected API client, whose
 * response is returned unchanged.
 */
package com.brabefen.luna.ui.settings.enrollment.repository

import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.LockRepository
import com.quabevan.network.ApiResponse
import com.google.gson.annotations.SerializedName
import javax.inject.Inject

class ModuleEnrollmentRepository @Inject constructor(
    val lockRepository: LockRepository,
    val api: BrabeFenAPIClientWrapper
) {
    data class EnrollmentUpdate(
        val moduleType: String?,
        val lockId: String,
        val serialNumber: String?,
        val enrolledStatus: Boolean
    )

    suspend fun updateEntryCodeManagementSelection(useBrabeFenAsEntryCodeManager: Boolean, lockId: String): ApiResponse<SuccessResponse> {
        return api.updateEntryCodeManagementSelection(EntryCodeManagementSelection(useBrabeFenAsEntryCodeManager), lockId)
    }

    /**
     * Gson writes the flag under the key entryCodeManagementEnabled, so renaming the Kotlin
     * property leaves the request body unchanged.
     */
    data class EntryCodeManagementSelection(
        @SerializedName("entryCodeManagementEnabled") val entryCodeManagementEnabled: Boolean
    )
}
