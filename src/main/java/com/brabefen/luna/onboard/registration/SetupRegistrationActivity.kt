/*
 * Hosts the Compose registration flow for a newly created account and maps each callback of
 * SetupRegistrationNavHost to an activity action such as opening another screen, starting
 * third-party or Google sign-in, or finishing. The view model is fetched inside the composition
 * and kept in a field so the third-party auth listener methods can forward results to it. The
 * helper calls those methods only after this activity has been added as its listener. When account
 * creation completes, or the deep-link path continues, a new task is built with the keychain
 * screen and then first-time setup, token registration is queued, and the activity finishes.
 */
package com.brabefen.luna.onboard.registration

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.model.FcmTokenInfo
import com.brabefen.luna.onboard.dto.IdentifierType
import com.brabefen.luna.onboard.login.LoginActivity
import com.brabefen.luna.onboard.registration.navigation.SetupRegistrationNavHost
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewModel
import com.brabefen.luna.onboard.third.party.OnboardThirdPartyActivity
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.notifications.TokenRegistrationWorker
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthHelper
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A [Hilt_SetupRegistrationActivity] responsible for on-boarding a user with a **NEWLY** created account.
 *
 * @property setupCreateAccountViewModel a [SetupCreateAccountViewModel]
 * @property thirdPartyAccountAuthHelper a [ThirdPartyAccountAuthHelper]
 */
@AndroidEntryPoint
class SetupRegistrationActivity : Hilt_SetupRegistrationActivity(), ThirdPartyAccountAuthResponseListener {

    /**
     * Assigned during composition; the listener methods below read it, so they would throw
     * UninitializedPropertyAccessException if called before the first composition.
     */
    private lateinit var setupCreateAccountViewModel: SetupCreateAccountViewModel

    /**
     * Filled in by Hilt field injection and first used when the third-party callback runs.
     */
    @Inject
    lateinit var thirdPartyAccountAuthHelper: ThirdPartyAccountAuthHelper

    private fun openKeychainAndFinish() {
        // The keychain intent carries NEW_TASK and CLEAR_TASK, so the current task is cleared.
        // FirstTimeSetupActivity ends up on top, with the keychain screen beneath it as its back
        // destination.
        TaskStackBuilder.create(this)
            .addNextIntent(
                KeychainActivity.createIntent(this, *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)),
            )
            .addNextIntent(FirstTimeSetupActivity.createIntent(this))
            .startActivities()
        // after a user registers we have the user token, immediately register Token
        val fcmTokenInfo = FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)
        // Token registration runs as background work with a null token and the SIGN_IN marker, so
        // the activity can finish without waiting for it.
        WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(fcmTokenInfo))

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            MainTheme {
                // hiltViewModel returns the activity-scoped instance, so each recomposition
                // reassigns the same object.
                setupCreateAccountViewModel = hiltViewModel<SetupCreateAccountViewModel>()

                // The lambdas are passed by position, so their order must match the parameter
                // order of SetupRegistrationNavHost.
                SetupRegistrationNavHost(
                    setupCreateAccountViewModel,
                    // back
                    ::finish,
                    // account creation completed
                    { openKeychainAndFinish() },
                    // navigate to sign in
                    {
                        // This activity is not finished here, so pressing back from login returns
                        // to registration.
                        startActivity(Intent(this@SetupRegistrationActivity, LoginActivity::class.java))
                    },
                    // open privacy policy web view
                    { privacyPolicyString: String ->
                        val createAccountHeader = getString(R.string.create_account_header)

                        startActivity(
                            ReSkinnedWebViewActivity.createIntent(
                                this@SetupRegistrationActivity,
                                privacyPolicyString,
                                createAccountHeader,
                            ),
                        )
                    },
                    // open terms and conditions web view
                    { intent: Intent -> startActivity(intent) },
                    // continue with third party
                    {
                        // The helper registers first, then adds this activity as a listener keyed
                        // by its simple class name, then binds using the same key.
                        thirdPartyAccountAuthHelper.run {
                            registerThirdPartyAccount(this@SetupRegistrationActivity)
                            addThirdPartyAccountAuthResponseListener(
                                SetupRegistrationActivity::class.java.simpleName,
                                this@SetupRegistrationActivity,
                            )
                            bindThirdPartyAccount(
                                this@SetupRegistrationActivity,
                                SetupRegistrationActivity::class.java.simpleName,
                            )
                        }
                    },
                    // continue with Google
                    {
                        // Google sign-in is handled entirely by the view model, which is given
                        // this activity.
                        setupCreateAccountViewModel.loginWithGoogle(this@SetupRegistrationActivity)
                    },
                    // continue from deeplink
                    { openKeychainAndFinish() },
                    // start third party onboarding
                    { identifier: String, credential: String, stepToken: String ->
                        startActivity(
                            OnboardThirdPartyActivity.createIntent(
                                this@SetupRegistrationActivity,
                                identifier,
                                credential,
                                stepToken,
                            ),
                        )

                        // Finishing here means back from third-party onboarding does not return to
                        // this screen.
                        finish()
                    },
                )
            }
        }
    }

    override fun onThirdPartyAccountResponse(
        loginType: LoginType,
        code: String,
    ) {
        // The loginType parameter is not used; the value sent is always LoginType.WECHAT.value,
        // along with the SOCIAL identifier type and the returned code.
        setupCreateAccountViewModel.onContinueSubmitWithThirdParty(
            IdentifierType.SOCIAL.type,
            LoginType.WECHAT.value,
            code,
        )
    }

    override fun onWechatAuthError(exception: ThirdPartyAccountAuthException) {
        // The exception itself is not passed on; the view model is only told that an auth error
        // occurred.
        setupCreateAccountViewModel.onAuthError()
    }
}
