/*
 * Wraps BrabeFenAPIClientWrapper calls for consents and in-app campaigns. Approved consents are
 * every Consent entry minus the API's not-approved list. Campaign results are kept in
 * CampaignCache and served from there until TimeUtils flags the last successful fetch or
 * setCampaignsAsRead clears the cache. Consent updates pass straight to the client.
 */
package com.brabefen.luna.iam

import com.brabefen.luna.model.Consent
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.network.http.CampaignIds
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiSuccessResponse
import java.time.Instant
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class InAppMarketingRepository
    @Inject
    internal constructor(
        private val brabefenApiClient: BrabeFenAPIClientWrapper,
    ) {
        companion object {
            private val LOG: Logger = LoggerFactory.getLogger(InAppMarketingRepository::class.java)
        }

        // Set only when a campaign fetch succeeds. It belongs to this instance, while the cache it
        // guards lives on CampaignCache.
        private var lastCampaignFetchTime: Instant? = null

        internal fun clearCampaignCache() {
            CampaignCache.campaignResultCache = null
        }

        suspend fun getApprovedConsents(): ApprovedConsentsResult {
            when (val result = brabefenApiClient.getNotApprovedConsents()) {
                is ApiSuccessResponse -> {
                    // Example: with entries A, B and C, and the API listing B (even twice, since
                    // toSet collapses duplicates), the result is {A, C}.
                    val allConsents = Consent.entries.toSet()
                    val notApprovedConsents =
                        result.body.optional
                            .toSet()
                    // Approved consents are all consents the API does not report as not approved
                    val approvedConsents = allConsents - notApprovedConsents
                    return ApprovedConsentsResult.Success(approvedConsents)
                }

                else -> {
                    LOG.error("Failed to fetch approved consents.")
                    return ApprovedConsentsResult.Error("Failed to fetch approved consents")
                }
            }
        }

        suspend fun getCampaigns(): AuResult<CampaignsResult> {
            // Must run before the cache check, so that an old entry is dropped instead of
            // returned.
            if (TimeUtils.isMoreThan24HoursSince(lastCampaignFetchTime)) clearCampaignCache()

            CampaignCache.campaignResultCache?.let {
                return it
            }

            val result = brabefenApiClient.getCampaigns()
            CampaignCache.campaignResultCache =
                when (result) {
                    is AuResult.Success -> {
                        lastCampaignFetchTime = Instant.now()
                        result
                    }

                    is AuResult.Failure -> {
                        LOG.error("Failed to fetch campaigns: ${result.error.message}")
                        // Failures are not stored, so the next call asks the API again. The
                        // failure is still returned to the caller.
                        null
                    }
                }
            return result
        }

        suspend fun setCampaignsAsRead(campaignIds: List<String>) {
            // Cleared before the request so that the next getCampaigns refetches. The request's
            // outcome is discarded, and lastCampaignFetchTime is left unchanged.
            clearCampaignCache()
            brabefenApiClient.setCampaignsAsRead(CampaignIds(campaignIds))
        }

        suspend fun updateConsents(approvedConsents: Set<Consent>): AuResult<Boolean> =
            brabefenApiClient.updateConsents(approvedConsents)
    }
