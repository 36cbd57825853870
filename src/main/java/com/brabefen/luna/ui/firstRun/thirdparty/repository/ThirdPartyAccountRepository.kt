/*
 * Passes third-party login and validation calls through to the injected API client wrapper.
 * polyAuthLogin and setValidateV2 each build a request object from their arguments and return the
 * wrapper's AuResult unchanged. setValidationV1 picks the wrapper call by login type.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.PolyAuthResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateRequest
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidateResponse
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidationType
import com.brabefen.luna.ui.firstRun.thirdparty.model.ValidationV1WrapResponse
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class ThirdPartyAccountRepository @Inject constructor(
    private val apiClientWrapper: BrabeFenAPIClientWrapper
) {
    suspend fun polyAuthLogin(
        loginType: LoginType,
        identifier: String,
        password: String?,
        installId: String
    ): AuResult<PolyAuthResponse> {
        // The request takes identifier, password, installId and the login type's value in that
        // order; a null password is passed through as is, which is what the view model's
        // code-based login sends.
        return apiClientWrapper.polyAuthLogin(PolyAuthRequest(identifier, password, installId, loginType.value))
    }

    suspend fun setValidateV2(
        validationType: ValidationType,
        email: String?,
        phone: String?,
        code: String
    ): AuResult<ValidateResponse> {
        // The validation type is passed next to the request rather than inside it, and the
        // request's fourth field is always null from this path.
        return apiClientWrapper.setValidateV2(validationType, ValidateRequest(email, phone, code, null))
    }

    suspend fun setValidationV1(
        loginType: LoginType,
        value: String?,
        smsHashString: String?,
        language: String?,
        country: String?
    ): AuResult<ValidationV1WrapResponse> {
        return when (loginType) {
            // PHONE and WECHAT share a single wrapper call.
            LoginType.PHONE, LoginType.WECHAT -> {
                apiClientWrapper.setWechatPhoneValidation()
            }
            LoginType.EMAIL, LoginType.GOOGLE, LoginType.APPLE -> TODO("don't need to implement it now")
        }
    }
}
