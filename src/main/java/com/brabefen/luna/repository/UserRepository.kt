/*
 * Wraps the API client's user-account calls as suspend functions, most of which switch to the
 * injected dispatcher (IO by default) and return the client's AuResult unchanged. Most methods are
 * plain pass-throughs. updateAndGetUserInfo chains a user fetch with a locale update. logoutRx
 * adapts logout into an RxJava Single for callers that do not use coroutines.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.User
import com.brabefen.luna.model.settings.user.LinkAccountRequest
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.utils.LocaleUtils
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

@Suppress("MemberVisibilityCanBePrivate")
class UserRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {
    suspend fun fetchCurrentUserInfo(refresh: Boolean): AuResult<JsonObject> {
        return withContext(dispatcher) {
            brabeFenAPIClientWrapper.getCurrentUserInfoV2(refresh)
        }
    }


    suspend fun updateLocale(language: String, country: String): AuResult<Unit> = withContext(dispatcher) {
        brabeFenAPIClientWrapper.updateLocale(language, country)
    }

    suspend fun delinkAccount(provider: String, accountId: String): AuResult<Unit> {
        return withContext(dispatcher) {
            brabeFenAPIClientWrapper.delinkAccount(provider, accountId)
        }
    }

    suspend fun getExternalIdentifiers(): AuResult<Map<String, String>> {
        return withContext(dispatcher) {
            brabeFenAPIClientWrapper.getExternalIdentifiers()
        }
    }

    suspend fun linkAccount(
        provider: String,
        accountId: String,
        accountToken: String
    ): AuResult<Unit> {
        return withContext(dispatcher) {
            // The id and token are packed into a LinkAccountRequest body, while provider is passed
            // as a separate argument.
            brabeFenAPIClientWrapper.linkAccount(provider, LinkAccountRequest(accountId, accountToken))
        }
    }

    /**
     * Unlike the other calls, logout is not wrapped in withContext, so it runs in the caller's
     * context.
     */
    suspend fun logout(): AuResult<Unit> = brabeFenAPIClientWrapper.logout()
    /**
     * API failures are logged and mapped to false instead of erroring the Single, so subscribers
     * see true only on Success.
     */
    fun logoutRx(): Single<Boolean> = rxSingle { logout() }.map { result ->
        when (result) {
            is AuResult.Success -> true
            is AuResult.Failure -> {
                logger.error("logout api failed:", result.error)
                false
            }
        }
    }


    @Suppress("LocalVariableName")
    companion object {
        private val logger = LoggerFactory.getLogger(UserRepository::class.java)

    }

    suspend fun updateAndGetUserInfo(refresh: Boolean = false): User? = withContext(dispatcher) {
        // A failed fetch short-circuits to null before any locale update is sent.
        val userJsonObj = fetchCurrentUserInfo(refresh)
            .valueOrNull() ?: return@withContext null
        val user = User(userJsonObj)
        val locale = LocaleUtils.currentLocale()
        // The device's current locale is sent, not the locale in the fetched JSON.
        val lang: String = User.fixJavaIsoCode(locale.language)
        val country: String = locale.country
        // Only mirror the locale on the user once the server accepted it
        if (updateLocale(lang, country).isSuccessFul()) {
            user.augLocale.country = country
            user.augLocale.language = lang
        }
        // The user is returned even if the locale update failed, keeping whatever locale it was
        // built with.
        user
    }
}
