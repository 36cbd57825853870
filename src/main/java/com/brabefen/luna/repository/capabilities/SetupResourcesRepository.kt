/*
 * Passes setup-resource and questionnaire requests straight to the API client wrapper and returns
 * its AuResult unchanged.
 */
package com.brabefen.luna.repository.capabilities

import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.deviceResourceModel.DeterminationModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult

import javax.inject.Inject

class SetupResourcesRepository @Inject constructor(
    private val apiClientWrapper: BrabeFenAPIClientWrapper,
) {

    /**
     * The device identifier is passed through without any checks.
     */
    suspend fun fetchSetupResources(deviceIdentifier: String): AuResult<SetupResourcesResponse> {
        return apiClientWrapper.getSetupResources(
            deviceIdentifier = deviceIdentifier
        )
    }

    /**
     * Gets the determination data for one questionnaire ID.
     */
    suspend fun getQuestionnaire(questionnaireId: String): AuResult<DeterminationModel> {
        return apiClientWrapper.getDeterminationData(questionnaireID = questionnaireId)
    }

}
