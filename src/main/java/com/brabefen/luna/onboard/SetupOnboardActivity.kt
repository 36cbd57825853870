/*
 * Hosts the onboarding welcome screen in Compose and checks whether the app needs an upgrade. In
 * onCreate, it first subscribes to the view model's upgrade data, then sets up a navigation host
 * whose start route is the welcome screen. The welcome screen's two actions open either the
 * registration activity or the login activity.
 */
package com.brabefen.luna.onboard

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.model.upgrade.UpgradeType
import com.brabefen.luna.onboard.login.LoginActivity
import com.brabefen.luna.onboard.registration.SetupRegistrationActivity
import com.brabefen.luna.onboard.registration.navigation.setupWelcomeScreen
import com.brabefen.luna.ui.common.UpgradeVersionHelper
import com.brabefen.luna.viewmodel.OnboardWelcomeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SetupOnboardActivity : Hilt_SetupOnboardActivity() {
    companion object {
        private val LOG: Logger =
            LoggerFactory.getLogger(SetupOnboardActivity::class.java.simpleName)
    }

    @Inject
    lateinit var upgradeVersionHelper: UpgradeVersionHelper

    private val onboardWelcomeViewModel: OnboardWelcomeViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // The activity is the lifecycle owner, so updates arrive only while it is started and the
        // observer is removed when it is destroyed. A null upgrade type is handled the same as OK
        // and only logs.
        onboardWelcomeViewModel.upgradeLiveData.observe(this) { upgradeResponse ->
            if (upgradeResponse.upgradeType != null && upgradeResponse.upgradeType != UpgradeType.OK) {
                upgradeVersionHelper.displayUpgradeVersionDialog(
                    this,
                    upgradeResponse,
                    this
                )
            } else {
                LOG.debug("No update required")
            }
        }
        setContent {
            // rememberNavController keeps the same controller across recompositions, and the
            // welcome screen is the only destination added here.
            NavHost(navController = rememberNavController(), startDestination = "setup_onboard_welcome_screen_route") {
                // Neither action finishes this activity, so pressing back from registration or
                // login returns to the welcome screen.
                setupWelcomeScreen(
                    onCreateAccountClick = {
                        startActivity(
                            Intent(this@SetupOnboardActivity, SetupRegistrationActivity::class.java))
                    },
                    onHaveAnAccountClick = {
                        startActivity(
                            Intent(this@SetupOnboardActivity, LoginActivity::class.java))
                    }
                )
            }

        }

    }

}
