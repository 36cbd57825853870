/*
 * Shows the Wi-Fi telemetry of one lock's bridge. onCreate looks up the lock by the id in the
 * intent extras and closes the screen when the lock or its bridge is missing. Otherwise it fills
 * every field with a loading state and observes the view model's signal strength result. A success
 * goes through showRemoteStatus, which picks an offline, poor or good look, and a failure goes
 * through showFetchError. Both end in updateStatusViews, and the troubleshoot button opens a
 * branded help page.
 */
package com.brabefen.luna.ui.settings.bridge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders

import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.databinding.ActivityWifiSignalStrengthBinding
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import org.slf4j.LoggerFactory

@AndroidEntryPoint
class WifiSignalStrengthActivity: Hilt_WifiSignalStrengthActivity() {
	private val logger = LoggerFactory.getLogger(WifiSignalStrengthActivity::class.java)

	/**
	 * Inflated at the start of onCreate; every view helper below assumes it is already set.
	 */
	lateinit var binding: ActivityWifiSignalStrengthBinding
	/**
	 * Assigned only after the repository lookup returns a lock, so the observer lambda can read it
	 * without a null check.
	 */
	lateinit var lock: Lock
	/**
	 * Read only to decide whether the screen may start; a lock without a bridge closes the screen.
	 */
	var bridge: Bridge? = null

	@Inject
	lateinit var brandedUrlCreator: BrandedUrlCreator

	@Inject
	lateinit var lockRepository: LockRepository

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityWifiSignalStrengthBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.header.headerActionBar.visibility = View.VISIBLE
		binding.header.headerToolbar.title = "Signal Strength"
		binding.header.headerToolbar.setNavigationOnClickListener { onBackClicked() }

		// A missing extra gives a null id, which is passed to the repository as it stands.
		val lockId = intent.extras?.getString(LOCK_KEY)
		val lock = lockRepository.lockFromDB(lockId)
		if (lock == null) {
			logger.debug("Started" + WifiSignalStrengthActivity::class.java.simpleName + " without lock")
			finish()
			return
		}
		// The local value shadows the field, so it is copied here before the observer reads
		// this.lock.
		this.lock = lock
		bridge = lock.bridge
		if (bridge == null) {
			logger.debug("Started" + WifiSignalStrengthActivity::class.java.simpleName + " without bridge")
			finish()
			return
		}
		// ViewModelProviders.of(this) scopes the view model to this activity.
		val signalStrengthViewModel: SignalStrengthViewModel = ViewModelProviders.of(this)[SignalStrengthViewModel::class.java]

		// The placeholders stay on screen until the first result reaches the observer below.
		showLoadingState()

		// The observer is tied to this activity's lifecycle and only handles the Success and
		// Failure branches.
		signalStrengthViewModel.getSignalStrength(
				this.lock,
				Bridge.BridgeOperation.TELEMETRY,
				true,
				false
		).observe(this) { result ->
			when (result) {
				is AuResult.Success -> {
					// The cast assumes a successful result carries a RemoteLockStatus; any other
					// value type throws here.
					val data = result.value as RemoteLockStatus
					showRemoteStatus(this.lock, data)
				}
				is AuResult.Failure -> {
					logger.error("Error Fetching RemoteLockStatus response due to $result")
					showFetchError()
				}
			}
		}
		binding.wifiSignalStrengthTroubleshoot.setOnClickListener { troubleshoot() }
	}

	private fun showLoadingState() {
		binding.wifiSignalStrengthStatusIcon.setImageResource(R.drawable.ic_wifi_status_grey)
		// getColor with the theme resolves the tint for the current theme.
		binding.wifiSignalStrengthStatusIcon.setColorFilter(resources.getColor(com.assaabloy.yale.R.color.aug_lightish_gray, theme))
		binding.wifiSignalStrengthStatusHeader.text = getString(R.string.fetching_loading);
		binding.wifiSignalStrengthStatusDescription.text = "";
		binding.routerMacAddressHeader.text = getString(R.string.telemetry_router_mac_address);
		binding.routerMacAddressValue.text = getString(R.string.fetching_loading);
		binding.networkHeader.text = getString(R.string.telemetry_network);
		binding.networkValue.text = getString(R.string.fetching_loading);
		binding.wifiSignalHeader.text = getString(R.string.telemetry_wifi_signal);
		binding.wifiSignalValue.text = getString(R.string.fetching_loading);
		binding.networkBandwidthHeader.text = getString(R.string.telemetry_network_band);
		binding.networkBandwidthValue.text = getString(R.string.fetching_loading);
		// The explanation text takes the remote string as its format argument.
		binding.wifiSignalStrengthRssiExplanation.text = getString(R.string.mars_device_info_explanation, getString(R.string.remote));
	}

	/**
	 * Only sets the icon, its tint, the status header and description, and the four value texts;
	 * field labels and visibility stay as they were.
	 */
	private fun updateStatusViews(
			@DrawableRes icon: Int,
			@ColorRes iconTintColor: Int,
			@StringRes headerText: Int,
			@StringRes headerDesc: Int,
			wifiStatus: String,
			macAddress: String,
			ssid: String,
			networkBand: String,
	) {
		binding.wifiSignalStrengthStatusIcon.setImageResource(icon);
		binding.wifiSignalStrengthStatusIcon.setColorFilter(resources.getColor(iconTintColor, theme))
		binding.wifiSignalStrengthStatusHeader.setText(headerText);
		binding.wifiSignalStrengthStatusDescription.setText(headerDesc);
		binding.routerMacAddressValue.text = macAddress
		binding.networkValue.text = ssid
		binding.wifiSignalValue.text = wifiStatus
		binding.networkBandwidthValue.text = networkBand
	}

	private fun showRemoteStatus(lock: Lock, response: RemoteLockStatus) {
		// Offline is checked first, so its RSSI is never compared.
		if (response.isBridgeOffline) {
			val wifiStatus = getString(R.string.telemetry_bridge_not_available);
			val subject = getString(R.string.telemetry_bridge_not_available);
			val body = getString(R.string.telemetry_bridge_not_available);
			val output = getString(R.string.telemetry_bridge_not_available);
			updateStatusViews(
					R.drawable.ic_wifi_status_grey,
					com.assaabloy.yale.R.color.aug_lightish_gray,
					R.string.telemetry_bridge_offline_header,
					R.string.telemetry_bridge_offline_desc,
					wifiStatus, subject, body, output)
		} else if (response.getWifiRSSI() <= -65) {
			// An RSSI of -65 dBm or lower counts as a poor signal
			val wifiStatus = getString(R.string.telemetry_bridge_signal_poor, "${response.getWifiRSSI()}")
			// Reached for an RSSI of -65 or lower, for example -70; the value is shown inside the
			// poor-signal text.
			val subject = response.getAccessPointMacAddress();
			val body = response.getNetworkSSID();
			val output = response.getWifiBand()
			updateStatusViews(
					R.drawable.ic_wifi_status_grey,
					com.assaabloy.yale.R.color.aug_red,
					R.string.telemetry_bridge_signal_poor_header,
					R.string.telemetry_bridge_signal_poor_desc,
					wifiStatus, subject, body, output)
		} else {
			// Reached for an RSSI above -65, for example -64; -65 itself went to the poor branch.
			val wifiStatus = getString(R.string.telemetry_bridge_signal_good, "${response.getWifiRSSI()}")
			val subject = response.getAccessPointMacAddress();
			val body = response.getNetworkSSID();
			val output = response.getWifiBand()
			updateStatusViews(
					R.drawable.ic_wifi_status_blue,
					com.assaabloy.yale.R.color.augTeal,
					R.string.telemetry_bridge_signal_good_header,
					R.string.telemetry_bridge_signal_good_desc,
					wifiStatus, subject, body, output)
		}
		// These rows are only ever made visible here, never hidden, and this check also runs after
		// the offline branch.
		if (response.getAccessPointMacAddress() != RemoteLockStatus.DEFAULT_ACCESS_POINT_MAC_ADDRESS_VALUE) {
			binding.routerMacAddressHeader.visibility = View.VISIBLE
			binding.routerMacAddressValue.visibility = View.VISIBLE
		}
		// The band row is shown only when the reported band differs from the default constant.
		if (response.getWifiBand() != RemoteLockStatus.DEFAULT_WIFI_BANDWIDTH_VALUE) {
			binding.networkBandwidthHeader.visibility = View.VISIBLE
			binding.networkBandwidthValue.visibility = View.VISIBLE
		}
	}

	/**
	 * Same grey look and placeholder values as the offline case, but with the unable-to-fetch
	 * header and description.
	 */
	private fun showFetchError() {
		val wifiStatus = getString(R.string.telemetry_bridge_not_available)
		val subject = getString(R.string.telemetry_bridge_not_available);
		val body = getString(R.string.telemetry_bridge_not_available);
		val output = getString(R.string.telemetry_bridge_not_available);
		updateStatusViews(
				R.drawable.ic_wifi_status_grey,
				com.assaabloy.yale.R.color.aug_lightish_gray,
				R.string.telemetry_unable_to_fetch, 
				R.string.telemetry_unable_to_fetch_description, 
				wifiStatus, subject, body, output)
	}

	// region Actions

	private fun onBackClicked() {
		// Backs the toolbar navigation button.
		finish()
	}

	internal fun troubleshoot() {
		val url = Urls.SMART_LOCK_WIFI_TROUBLESHOOT
		// The branded intent for the help URL is started as a new activity.
		startActivity(brandedUrlCreator.getBrandedIntent(url))
	}

	// endregion

	companion object {
		/**
		 * Shared by createIntent and onCreate, so callers should build the intent through
		 * createIntent.
		 */
		const val LOCK_KEY = "com.brabefen.lock_extras_key"

		/**
		 * Builds the only intent extra that onCreate reads.
		 */
		@JvmStatic
		fun createIntent(activity: Activity, lockId: String): Intent =
			Intent(activity, WifiSignalStrengthActivity::class.java).apply {
				putExtra(LOCK_KEY, lockId)
			}
	}

}
