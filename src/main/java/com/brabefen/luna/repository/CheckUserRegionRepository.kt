/*
 * Passes the region check straight to the privately held, constructor-injected API client wrapper
 * and returns the wrapper's AuResult as is, so callers never touch the wrapper directly.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CheckUserRegionRepository @Inject constructor(
    private val mApi: BrabeFenAPIClientWrapper) {

    /**
     * Check user region
     */
    suspend fun checkUserRegion(): AuResult<CheckUserRegionResponse> {
        return mApi.checkUserRegion()
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CheckUserRegionRepository::class.java.simpleName)
    }
}
