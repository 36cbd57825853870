/*
 * Hosts the third-party onboarding flow: it reads an identifier, credential and step token from
 * its launch intent, composes the navigation host inside the app theme, and receives third-party
 * login callbacks. Callers build the launch intent with createIntent, and the lazy properties read
 * its extras back under the same keys. Both login callbacks forward to
 * thirdPartyAccountExistViewModel, so that view model must be assigned before any result is
 * delivered.
 */
package com.brabefen.luna.onboard.third.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyAccountExistViewModel
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OnboardThirdPartyActivity :
    Hilt_OnboardThirdPartyActivity(),
    ThirdPartyAccountAuthResponseListener {

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    @Inject
    lateinit var thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper

    /**
     * The verified phone number and step token of the welcome-back screen, set when verification
     * opens it, so later screens can build the same route to return to it.
     */
    var welcomeBackPhoneNumber: String = ""
    var welcomeBackStepToken: String = ""

    /**
     * Must be assigned before either auth callback runs, since both read it, and reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var thirdPartyAccountExistViewModel: ThirdPartyAccountExistViewModel
    /**
     * Each of these is read from the intent once, on first access; an absent extra yields an empty
     * string rather than null.
     */
    internal val identifier: String by lazy {
        intent.getStringExtra(THIRD_PARTY_IDENTIFIER).orEmpty()
    }

    internal val stepToken: String by lazy {
        intent.getStringExtra(THIRD_PARTY_STEP_TOKEN).orEmpty()
    }

    val credential: String by lazy {
        intent.getStringExtra(THIRD_PARTY_CREDENTIAL).orEmpty()
    }

    var pendingCode: String? = null
    var pendingToken: String? = null

    companion object {
        const val THIRD_PARTY_IDENTIFIER = "third_party_identifier"
        const val THIRD_PARTY_CREDENTIAL = "third_party_credential"
        const val THIRD_PARTY_STEP_TOKEN = "third_party_step_token"

        /**
         * Puts the three values under the same keys the lazy properties read, so a value passed
         * here reaches identifier, credential or stepToken.
         */
        fun createIntent(context: Context, identifier: String, credential: String, stepToken: String) =
            Intent(context, OnboardThirdPartyActivity::class.java)
                .putExtra(THIRD_PARTY_IDENTIFIER, identifier)
                .putExtra(THIRD_PARTY_CREDENTIAL, credential)
                .putExtra(THIRD_PARTY_STEP_TOKEN, stepToken)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before any content is set, so the composed screens lay out
        // behind the system bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            MainTheme {
                NavHostContent(this@OnboardThirdPartyActivity).Content()
            }
        }
    }

    /**
     * Forwards the returned code with the social identifier type and the WECHAT login type value,
     * whatever loginType was passed in.
     */
    override fun onThirdPartyAccountResponse(loginType: LoginType, code: String) {
        thirdPartyAccountExistViewModel.onContinueSubmitWithThirdParty(
            IdentifierType.SOCIAL.type,
            LoginType.WECHAT.value,
            code
        )
    }

    override fun onWechatAuthError(exception: ThirdPartyAccountAuthException) {
        thirdPartyAccountExistViewModel.onAuthError()
    }
}
