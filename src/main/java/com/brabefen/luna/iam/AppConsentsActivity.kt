/*
 * Hosts the consent settings screen, with its state and saves held in AppConsentsViewModel. Every
 * onResume asks the view model to reload consents. The Compose UI observes the loaded result and
 * the saving flag as lifecycle-aware state. Edits go back through updateConsents, and save
 * outcomes reach the screen as events on savedSuccessfully.
 */
package com.brabefen.luna.iam

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class AppConsentsActivity : Hilt_AppConsentsActivity() {
    private val viewModel: AppConsentsViewModel by viewModels()

    /**
     * Hands the privacy notice address to whichever installed app handles ACTION_VIEW for it.
     */
    fun openPrivacyPolicy() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/global/en/privacy-and-legal-center/user-terms-and-privacy-notice-for-smart-products")
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val approvedConsents by viewModel.approvedConsents.collectAsStateWithLifecycle()
            // isSaving already starts false, so this initial value matches the flow's first value.
            val saving by viewModel.isSaving.collectAsStateWithLifecycle(initialValue = false)

            AppConsentsScreen(
                onBackClicked = { finish() },
                approvedConsentsResult = approvedConsents,
                updateConsents = { consents -> viewModel.updateConsents(consents) },
                savedSuccessfully = viewModel.savedSuccessfully,
                backgroundColor = Color(window.statusBarColor),
                isSaving = saving,
                openPrivacyPolicyPage = { openPrivacyPolicy() }
            )
        }
    }

    /**
     * Loading here rather than in onCreate reloads consents each time the screen returns to the
     * foreground, for example after coming back from the privacy page.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchConsents()
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AppConsentsActivity::class.java.simpleName)

        fun createIntent(context: Context) = Intent(context, AppConsentsActivity::class.java)
    }
}
