/*
 * Shows a Compose list of in-app marketing campaigns inside a view-binding layout. onCreate
 * inflates the binding and sets Compose content that collects state from two activity-scoped view
 * models into a one-destination NavHost. onResume refetches campaigns and consents, so the data
 * reloads whenever the screen returns to the foreground. List actions either go back to the
 * campaign view model to mark items read, or to helpers that open a URL or the consents activity.
 */
package com.brabefen.luna.iam

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.databinding.ActivityInAppMarketingBinding
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class InAppMarketingActivity : Hilt_InAppMarketingActivity() {
    private val campaignViewModel: InAppMarketingViewModel by viewModels()
    private val consentsViewModel: AppConsentsViewModel by viewModels()

    /**
     * Assigned in onCreate before any use, and reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ActivityInAppMarketingBinding

    private fun openConsents() {
        val intent = AppConsentsActivity.createIntent(this)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInAppMarketingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.inAppMarketingComposeView.setContent {
            val needsNotification = campaignViewModel.shouldShowNotification.collectAsStateWithLifecycle()
            val approvedConsents = consentsViewModel.approvedConsents.collectAsStateWithLifecycle()
            // Idle is the starting value, so the first composition has a network state before the
            // flow emits.
            val networkResultState = campaignViewModel.networkResultState.collectAsStateWithLifecycle(NetworkState.Idle)

            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = "LIST",
            ) {
                defaultTransitionComposable("LIST") {
                    val networkState = campaignViewModel.campaigns.collectAsStateWithLifecycle()
                    InAppMarketingListScreen(
                        campaignsResult = networkState.value,
                        onHamburgerClick = {
                            val ids = networkState.value.campaigns?.map { it.id } ?: listOf()
                            campaignViewModel.setCampaignsAsRead(ids, true)
                            toggleDrawer()
                        },
                        onCampaignItemClick = { id, url ->
                            openUrl(url)
                            campaignViewModel.setCampaignsAsRead(listOf(id), false)
                        },
                        manageOptionsClicked = {
                            openConsents()
                        },
                        approvedConsentsResult = approvedConsents.value,
                        fetchCampaigns = { campaignViewModel.fetchCampaigns() },
                        networkState = networkResultState.value,
                        onNavigateBack = { finish() }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads both lists after the consents screen or
        // the browser closes.
        campaignViewModel.fetchCampaigns()
        consentsViewModel.fetchConsents()
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // startActivity throws when no app can handle the URI, so the exception is logged and the
        // activity stays open.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            logger.error("Failed to open URL: $url", e)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(InAppMarketingActivity::class.java.simpleName)
        /**
         * The intent carries no extras, so the screen always starts on LIST.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, InAppMarketingActivity::class.java)
        }
    }

}
