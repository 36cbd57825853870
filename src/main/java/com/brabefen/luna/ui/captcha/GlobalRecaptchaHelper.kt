/*
 * Supplies captcha data through the RecaptchaHelper interface: getToken packs the held token
 * together with the fixed site key, vendor name and V2 validation mode into one RecaptchaBean. The
 * injected application and API client wrapper are kept as public properties, while the nullable
 * token field is the only mutable state.
 */
package com.brabefen.luna.ui.captcha

import android.app.Application
import com.brabefen.luna.model.captcha.RecaptchaBean
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction
import com.brabefen.luna.model.captcha.RecaptchaFunctionException
import com.brabefen.luna.model.captcha.RecaptchaHelper
import com.brabefen.luna.model.captcha.ServiceAPIMode
import com.brabefen.luna.model.captcha.ValidationApiMode
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GlobalRecaptchaHelper @Inject constructor(
    val application: Application,
    val apiClientWrapper: BrabeFenAPIClientWrapper
): RecaptchaHelper {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(GlobalRecaptchaHelper::class.java.simpleName)
        private const val siteKey = "YOUR_RECAPTCHA_SITE_KEY"
        private const val provider = "google"
    }

    /**
     * Nullable; whatever it holds when getToken runs is copied into captchaToken, null included.
     */
    private var token: String? = null

    @Throws(RecaptchaFunctionException::class)
    override suspend fun getToken(
        captchaAction: RecaptchaExecuteAction,
        serviceAPIMode: ServiceAPIMode,
        useRecaptcha: Boolean
    ): RecaptchaBean {
        // Fixed to V2 on each call, so every bean from this helper carries the same mode.
        val validationApiMode: ValidationApiMode = ValidationApiMode.V2

        return RecaptchaBean(
            captchaToken = token,
            captchaKey = siteKey,
            captchaVendor = provider,
            mode = validationApiMode
        )
    }
}
