/*
 * Shows one device's smart alerts in a pull-to-refresh list, with a status banner, help links and
 * a button to add an alert. onCreate inflates the binding and wires listeners in setupViews, then
 * collects the view model's UiState while the activity is started. handleUiState maps each UiState
 * onto the views, taking the banner state first and then the alert-list state. onResume turns the
 * refresh spinner on and asks the view model to fetch, and the spinner stays on until an Idle,
 * Failed or Success list state arrives. The activity owns the alert list that the adapter reads,
 * and refills it on each Success.
 */
package com.brabefen.luna.ui.smartAlerts.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.ActivitySmartAlertsBinding
import com.brabefen.luna.model.schedule.SmartAlert
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.smartAlerts.adapter.SmartAlertsAdapter
import com.brabefen.luna.ui.smartAlerts.viewmodel.SmartAlertViewModel
import com.brabefen.luna.utils.BrabeFenUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SmartAlertsActivity : Hilt_SmartAlertsActivity() {

    companion object {
        private val logger = LoggerFactory.getLogger(SmartAlertsActivity::class.java)
        /**
         * Extra key written by createIntent. openNewAlertScreen reads the device id back under
         * this key and passes it on, so the id may be null at both ends.
         */
        const val KEY_DEVICE_ID = "deviceID"

        @JvmStatic
        fun createIntent(context: Context, deviceId: String?): Intent =
            Intent(context, SmartAlertsActivity::class.java)
                .putExtra(KEY_DEVICE_ID, deviceId)
    }

    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    private val viewModel: SmartAlertViewModel by viewModels()

    /**
     * Shared by reference with the adapter. handleUiState clears and refills this same list rather
     * than handing the adapter a new one.
     */
    private val smartAlertList: ArrayList<SmartAlert> = ArrayList()
    /**
     * Built on first access in setupViews, wrapping smartAlertList.
     */
    private val adapter by lazy {
        SmartAlertsAdapter(smartAlertList)
    }

    private lateinit var binding: ActivitySmartAlertsBinding
    private fun setupViews() {
        // The header button is set to 25 dp converted to pixels for both width and height, so it
        // is square.
        val smallIconSize = BrabeFenUtils.dpToPx(25, resources.displayMetrics)
        binding.smartalertsHeader.headerActionBarTitle.setText(R.string.smartalert_title)
        binding.smartalertsHeader.headerActionBarButton.layoutParams.width = smallIconSize
        binding.smartalertsHeader.headerActionBarButton.layoutParams.height = smallIconSize
        binding.smartalertsHeader.headerActionBarButton.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_keyboard_backspace_black_24dp
            )
        )
        // The back click is attached to the ripple view around the header button, not to the
        // button itself.
        binding.smartalertsHeader.headerBackButtonRipple.setOnClickListener(::onBackButtonClicked)

        binding.alertRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.alertRecyclerView.adapter = adapter
        binding.emptyView.setText(R.string.smartalert_add_new)

        // A pull fetches again. handleUiState clears the spinner once a non-Loading list state
        // comes back.
        binding.smartAlertSwipeRefreshLayout.setOnRefreshListener(::onSwipeRefresh)
        binding.addSmartAlerts.setOnClickListener(::onAddAlertClicked)
        binding.learnMore.setOnClickListener(::onLearnMoreClicked)
        binding.helpSmartAlert.setOnClickListener(::onHelpClicked)
        binding.helpSmartAlert.setOnLongClickListener(::onHelpLongClicked)
    }

    private fun onBackButtonClicked(view: View) {
        onPerformBackPress()
    }
    private fun onSwipeRefresh() {
        viewModel.fetchData()
    }

    private fun onAddAlertClicked(view: View) {
        openNewAlertScreen()
    }

    private fun onLearnMoreClicked(view: View) {
        openLearnMorePage()
    }

    private fun onHelpClicked(view: View) {
        openHelpPage()
    }

    /**
     * Long press toggles the end banner: it hides the banner if it is visible, otherwise it shows
     * it with the animation. Returning true consumes the long press.
     */
    private fun onHelpLongClicked(view: View): Boolean {
        if (binding.endBanner.visibility == View.VISIBLE) {
            binding.endBanner.visibility = View.GONE
        } else {
            showEndBanner()
        }
        return true
    }

    private fun openNewAlertScreen() {
        // Passes false and null as the second and third arguments, plus this screen's device id,
        // which may be null.
        startActivity(
            NewSmartAlertActivity.createIntent(
                this,
                false,
                null,
                intent.getStringExtra(KEY_DEVICE_ID)
            )
        )
    }

    private fun openHelpPage() {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SMART_ALERTS))
    }

    /**
     * Uses the same branded URL as openHelpPage, so both buttons open the same page.
     */
    private fun openLearnMorePage() {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SMART_ALERTS))
    }

    private fun showEndBanner() {
        val fadeInAnimation = AnimationUtils.makeInChildBottomAnimation(this)
        // The banner is made visible before the animation starts, so the animation plays on a
        // drawn view.
        binding.endBanner.visibility = View.VISIBLE
        binding.endBanner.startAnimation(fadeInAnimation)
    }

    private suspend fun handleUiState(uiState: SmartAlertViewModel.UiState) {
        // Idle and RemoteConnectOnline hide the banner. The other three states show it with their
        // own message. Learn more stays visible only for Idle, RemoteConnectOnline and
        // NoRemoteConnect. Each emitted UiState with a showing state replays the entry animation.
        when(uiState.bannerState) {
            SmartAlertViewModel.BannerState.Idle,
            SmartAlertViewModel.BannerState.RemoteConnectOnline -> {
                binding.endBanner.visibility = View.GONE
                binding.learnMore.visibility = View.VISIBLE
            }
            SmartAlertViewModel.BannerState.NoRemoteConnect -> {
                showEndBanner()
                binding.bannerText.setText(R.string.smartalert_banner_no_bridge)
                binding.learnMore.visibility = View.VISIBLE
            }
            SmartAlertViewModel.BannerState.RemoteConnectOffline -> {
                showEndBanner()
                binding.bannerText.text = getString(R.string.smartalert_banner_offline_bridge)
                binding.learnMore.visibility = View.GONE
            }
            SmartAlertViewModel.BannerState.NoInternetConnection -> {
                showEndBanner()
                binding.bannerText.text = getString(R.string.smartalert_banner_network_error_try_again)
                binding.learnMore.visibility = View.GONE
            }
        }

        when(val smartAlertState = uiState.smartAlerts) {
            SmartAlertViewModel.SmartAlertsState.Idle -> {
                binding.smartAlertSwipeRefreshLayout.isRefreshing = false
            }
            // Loading changes nothing, so the spinner keeps whatever onResume or a swipe set.
            SmartAlertViewModel.SmartAlertsState.Loading -> {
            }
            // The empty view doubles as the error message. Adding stays disabled until a later
            // Success re-enables it.
            SmartAlertViewModel.SmartAlertsState.Failed -> {
                binding.smartAlertSwipeRefreshLayout.isRefreshing = false
                binding.emptyView.setText(R.string.smartalert_network_error_try_again)
                binding.emptyView.visibility = View.VISIBLE
                binding.alertRecyclerView.visibility = View.GONE
                binding.addSmartAlerts.isEnabled = false
            }
            is SmartAlertViewModel.SmartAlertsState.Success -> {
                // The list is cleared first, so an empty result leaves no stale alerts behind the
                // hidden RecyclerView.
                smartAlertList.clear()
                if (smartAlertState.smartAlerts.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.alertRecyclerView.visibility = View.GONE
                } else {
                    smartAlertList.addAll(smartAlertState.smartAlerts)
                    adapter.notifyDataSetChanged()
                    binding.emptyView.visibility = View.GONE
                    binding.alertRecyclerView.visibility = View.VISIBLE
                }

                // Puts back the text that Failed may have swapped in. Without this, an empty list
                // would still show the network error.
                binding.emptyView.setText(R.string.smartalert_add_new)
                binding.addSmartAlerts.isEnabled = true
                binding.smartAlertSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySmartAlertsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()

        // repeatOnLifecycle stops collecting when the activity drops below STARTED and starts
        // again on the next start, so views are not updated while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->
                    handleUiState(uiState)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is set before fetching so it appears at once. Because this runs on every
        // resume, coming back from the new-alert screen reloads the list.
        binding.smartAlertSwipeRefreshLayout.isRefreshing = true
        viewModel.fetchData()
    }
}
