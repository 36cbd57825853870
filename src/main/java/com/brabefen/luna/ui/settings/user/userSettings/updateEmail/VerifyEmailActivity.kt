/*
 * Hosts the email-update screens in Compose and returns the verified address to whoever launched
 * the activity. The launch intent may carry a current address, which is kept in userEmail.
 * UpdateEmailNavHost shares the activity's view model and calls finishWithEmail, which sets the
 * result and closes the activity.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.navigation.UpdateEmailNavHost
import com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm.UpdateEmailViewModel
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class VerifyEmailActivity : Hilt_VerifyEmailActivity() {

    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes
     * and the nav host shares the same instance.
     */
    private val viewModel: UpdateEmailViewModel by viewModels()
    var userEmail:String? = null

    companion object {
        private val LOGGER = LoggerFactory.getLogger(VerifyEmailActivity::class.java)
        const val USER_EMAIL = "USER_EMAIL"
        const val UPDATE_EMAIL_REQUEST_CODE = 1
        const val EMAIL_VERIFIED = "EMAIL_VERIFIED"

        @JvmStatic
        fun createIntent(context: Context, email: String?): Intent {
            return Intent(context, VerifyEmailActivity::class.java)
                .putExtra(USER_EMAIL, email)
        }
    }

    fun finishWithEmail(newEmail:String) {
        // Callers read the new address under EMAIL_VERIFIED; any other exit keeps the activity's
        // default canceled result with no data.
        setResult(RESULT_OK, Intent().putExtra(EMAIL_VERIFIED,newEmail))
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Extras are null when the activity is launched without any, which leaves userEmail null.
        val userEmail = intent.extras?.run {
            getString(USER_EMAIL)
        }

        this.userEmail = userEmail

        setContent {
            MainTheme {
                // Edge-to-edge lets content draw behind the system bars, so this padding keeps the
                // UI clear of them.
                Surface(modifier = Modifier.safeDrawingPadding()) {
                    UpdateEmailNavHost(viewModel) {finishWithEmail(it)}
                }
            }
        }
    }
}
