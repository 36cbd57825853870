/*
 * Builds partner lists from the API client wrapper and narrows them step by step.
 * getAvailablePartners keeps the partners whose ids appear in the tag response, unless a feature
 * flag or its parameter turns that filter off. getIntegrablePartners then removes the member's own
 * apps, and the lock query keeps only ids the stored lock supports. Most results come back as
 * AuResult, with empty or error API responses logged and turned into Failure. The remaining
 * methods pass straight through to the wrapper.
 */
package com.brabefen.luna.ui.setup

import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.model.brabeFenAccess.AlexaData
import com.brabefen.luna.model.brabeFenAccess.PartnersOAuthData
import com.brabefen.luna.model.brabeFenAccess.Token
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.brabefen.luna.utils.toOperationResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import org.slf4j.LoggerFactory
import retrofit2.Response
import java.util.concurrent.CompletableFuture

class PartnersRepository(
    mApi: BrabeFenAPIClientWrapper,
    mLockRepository: LockRepository
) {
    private val api = mApi
    private val lockRepository = mLockRepository

    companion object {
        /**
         * Keyed by the simple class name, so log lines show only the class name and no package.
         */
        private val logger = LoggerFactory.getLogger(PartnersRepository::class.java.simpleName)
    }

    suspend fun getAlexaLinkedStatus(): AuResult<AlexaData> = api.getAlexaLinkedStatus()

    /**
     * Makes two sequential API calls. The tag call runs first, and if it fails, the method returns
     * Failure without fetching partners, even when filtering is off.
     */
    suspend fun   getAvailablePartners(
        forceAvailableTagFilterOff: Boolean = false
    ): AuResult<List<BrabeFenAccessPartner>> {
        // Get partner tag list (list of partner IDs that can be integrated)
        val partnerTags = when (val r = api.getBrabeFenAccessPartnerTags()) {
            is ApiSuccessResponse -> r.body
            is ApiEmptyResponse -> {
                // An empty response has no body. The raw response and a NullPointerException are
                // wrapped by ApiResponse.create, so it can be logged and returned like the error
                // branch.
                val error = ApiResponse.create(
                    NullPointerException("Unexpected Empty Response: ${r.rawResponse}"),
                    Response.success<Any>(null, r.rawResponse)
                )
                logger.warn("Failed to get partner tags: ${error.errorBody}", error.error)
                return AuResult.Failure(error.error)
            }
            is ApiErrorResponse -> {
                logger.warn("Failed to get partner tags: ${r.errorBody}", r.error)
                return AuResult.Failure(r.error)
            }
        }
        // Each tag contributes its appItems, which are partner ids. Flattening them into a hash
        // set drops duplicates and gives constant-time lookups below.
        val partnerTagSet = partnerTags.flatMap { it.appItems }.toHashSet()

        return when (val r = api.getBrabeFenAccessPartners()) {
            is ApiSuccessResponse -> {
                // Filtering applies only when the display-all flag is off and the caller did not
                // force it off. For example, partners C, A, B with tag ids {A, C} yield A, C
                // sorted by name. Because associateBy keeps the last partner per id, duplicate ids
                // collapse to one entry. The unfiltered branch keeps the API's order.
                val partners = if (!AppFeaturesModel.isDisplayAllPartnersEnabled() && !forceAvailableTagFilterOff) {
                    val partnersMap = r.body.associateBy { it.id }
                    partnersMap.filterKeys { partnerTagSet.contains(it) }.values.sortedBy { it.name }
                } else {
                    r.body
                }
                AuResult.Success(partners)
            }
            is ApiEmptyResponse -> {
                val error = ApiResponse.create(
                    NullPointerException("Unexpected Empty Response: ${r.rawResponse}"),
                    Response.success<Any>(null, r.rawResponse)
                )
                logger.warn("Failed to get partners: ${error.errorBody}", error.error)
                AuResult.Failure(error.error)
            }
            is ApiErrorResponse -> {
                logger.warn("Failed to get partners: ${r.errorBody}", r.error)
                AuResult.Failure(r.error)
            }
        }
    }

    /**
     * Runs in GlobalScope with the default filtering. A Failure is rethrown, so the future
     * completes exceptionally with that error.
     */
    fun getAvailablePartnersAsync(): CompletableFuture<List<BrabeFenAccessPartner>> = GlobalScope.future {
        when (val r = getAvailablePartners()) {
            is AuResult.Success -> r.value
            is AuResult.Failure -> throw r.error
        }
    }

    suspend fun getIntegrablePartners(): AuResult<List<BrabeFenAccessPartner>> {
        // Get available partners list
        val availablePartners = when (val r = getAvailablePartners()) {
            is AuResult.Failure -> {
                logger.warn("Failed to get available partners list.  Returning empty list.")
                // The Failure from getAvailablePartners is returned unchanged.
                return r
            }
            is AuResult.Success -> r.value
        }

        // Converts the raw ApiResponse into an operation result. On error, errorCode must be
        // non-null, or checkNotNull throws.
        val integratedPartners = getMyIntegratedPartners()
            .toOperationResult(SimpleOperationErrorResultFactory())
        if (integratedPartners.isError) {
            val code = checkNotNull(integratedPartners.errorCode)
            val ex = integratedPartners.error
            val error = "Failed to retrieve integrate partner list: error=$code"
            logger.warn(error, ex)
            return AuResult.Failure(ex.orDefault(error))
        }
        val integratedPartnerIdSet = checkNotNull(integratedPartners.data)
            .map { it.partnerId }
            .toHashSet()

        // For example, available partners A, B, C and integrated partner ids {B} give A, C. The
        // order of the available list is preserved.
        return AuResult.Success(availablePartners.filter { !integratedPartnerIdSet.contains(it.id) })
    }

    /**
     * Returns the list of app/partners that are integrated with the current member
     */
    suspend fun getMyIntegratedPartners(): ApiResponse<List<BrabeFenAPIClient.MyAppsResponse>> = api.getMyApps()

    /**
     * Attempts to retrieve a specific partner given the shared partner ID
     */
    suspend fun getPartner(partnerId: String): AuResult<BrabeFenAccessPartner> {
        // Passing true disables the tag filter, so a partner missing from the tag list can still
        // be found. The first partner with a matching id wins.
        return when (val r = getAvailablePartners(true)) {
            is AuResult.Failure -> AuResult.Failure(r.error)
            is AuResult.Success -> {
                r.value.firstOrNull{ partnerId == it.id }?.let {
                    return AuResult.Success(it)
                }

                logger.warn("Partner could not be found")
                AuResult.Failure(IllegalStateException("Partner could not be found"))
            }
        }
    }

    suspend fun getPartnerAuthToken(partnerTokenName: String): ApiResponse<Token> = api.getBrabeFenAccessPartnerAuthToken(partnerTokenName)

    suspend fun getPartnerOAuthUrl(partnerId: String): ApiResponse<PartnersOAuthData> = api.getPartnerOAuthUrl(partnerId)

    suspend fun getSupportedIntegrablePartnersForLock(lockId: String, excludePreviouslyIntegrated: Boolean = false): AuResult<List<BrabeFenAccessPartner>> {
        // A lock missing from the database gives Failure before any network call. The lock id is
        // written only at debug level.
        val lock = lockRepository.lockFromDB(lockId)
            ?: run {
                logger.error("Cannot find lock")
                logger.debug("Lock Id:$lockId")
                return AuResult.Failure(IllegalStateException("Could not find lock from db"))
            }
        val supportedPartners = lock.capabilities?.supportedPartners?.toHashSet()
        // A null capability block, a null list or an empty list all give an empty Success, and no
        // partner API call is made.
        if(supportedPartners.isNullOrEmpty()) {
            return AuResult.Success(emptyList())
        }

        // When true, excludePreviouslyIntegrated uses the integrable list, which also drops
        // partners already among the member's apps. Otherwise it uses the plain available list.
        val availablePartners = if (!excludePreviouslyIntegrated) {
            when (val result = getAvailablePartners()) {
                is AuResult.Success -> result.value
                is AuResult.Failure -> {
                    logger.error("Could not retrieve the available partners list", result.error)
                    logger.info("No available partner list found")
                    return result
                }
            }

        }else{
            when (val result = getIntegrablePartners()) {
                is AuResult.Success -> result.value
                is AuResult.Failure -> {
                    logger.warn("Could not get integrable partners")
                    return result
                }
            }
        }

        // For example, supported ids {A, X} against partners A, B give A. Supported ids with no
        // matching partner are ignored.
        val result = availablePartners.filter { supportedPartners.contains(it.id) }
        return AuResult.Success(result)
    }

    /**
     * Passes the code through to the API wrapper and returns its AuResult unchanged.
     */
    suspend fun linkToAlexa(code: String): AuResult<Unit> = api.linkToAlexa(code)


    suspend fun unlinkAlexa(): AuResult<AlexaData> = api.unlinkAlexa()
}
