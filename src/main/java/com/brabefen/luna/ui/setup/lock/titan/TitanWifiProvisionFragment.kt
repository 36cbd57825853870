/*
 * Runs the Wi-Fi provisioning screen for a Titan lock, built on the Hilt-generated base class.
 * onBeginWifiConfig inflates the layout, starts a fetch of device resources by lock serial that
 * later loads images through Glide, shows a connecting message and starts a timer. The status,
 * completion and error callbacks update the progress text. Errors are mapped from the throwable
 * message to a setup error, reported to metrics with the elapsed time, then thrown.
 * awaitDeviceOnline refreshes the lock info, waits for its bridge and reports the outcome, and the
 * binding is usable only between onBeginWifiConfig and onDestroyView.
 */
package com.brabefen.luna.ui.setup.lock.titan

import android.net.wifi.ScanResult
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV1
import com.brabefen.luna.databinding.ViewGenericWifiSetupBinding
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.setup.common.AbstractWifiProvisionFragment
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.wifi.WifiUtil
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class TitanWifiProvisionFragment() : Hilt_TitanWifiProvisionFragment() {

    /**
     * Backing field for binding; it is set in onBeginWifiConfig and cleared in onDestroyView, so
     * any binding access outside that window throws.
     */
    private var genericWifiSetupBinding: ViewGenericWifiSetupBinding? = null
    private lateinit var activeSSID: String
    private lateinit var deviceResources: DeviceResourcesResponse
    /**
     * Stays null until markStartTime runs; while it is null, metrics receive a null duration.
     */
    private var startTimeMillis: Long? = null
    private var wifiStatus: String? = null
    private lateinit var deviceResourceViewModel: DeviceResourceViewModel

    companion object {
        @JvmField
        val LOG2: Logger = LoggerFactory.getLogger(
            TitanWifiProvisionFragment::class.java.simpleName
        )
    }

    /**
     * The wait runs on the io scheduler and its result is delivered on the main thread; success
     * and failure metrics are sent from the callbacks inside waitForLockOnline.
     */
    override fun awaitDeviceOnline(
        lock: Lock?, device: AAEDevice?
    ): Single<Boolean> {
        val onlineDeviceSuccessful =
            waitForLockOnline().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        return onlineDeviceSuccessful.doOnSuccess { onlineDevice ->
            LOG2.debug(" lock has come online: {}", onlineDevice)
        }
    }

    override fun onBeginWifiConfig(
        inflater: LayoutInflater, container: ViewGroup?, ssid: String?
    ) {
        genericWifiSetupBinding = ViewGenericWifiSetupBinding.inflate(inflater, container, true)
        val root: View = binding.root
        // Throws if ssid is null; activeSSID must be set here because throwSetupError reads it
        // later.
        activeSSID = ssid!!

        binding.genericWifiSetupHero.visibility = View.INVISIBLE

        // Creates the view model through its Hilt factory via a creation callback; reading .value
        // forces creation now, so observeResourceBySerial can use the lateinit field.
        deviceResourceViewModel = viewModels<DeviceResourceViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                    factory.create()
                }
            }
        ).value
        applyTopPadding(root)

        // Clears the background so no stale image shows until Glide loads the fetched one.
        binding.backgroundImage.setImageResource(0)

        // Fetch and observe resource data by serial
        val serialID: String = lock.serial
        observeResourceBySerial(serialID)

        binding.genericWifiSetupButtonContainer.visibility = View.GONE
        binding.genericWifiSetupProgressContainer.visibility = View.VISIBLE

        AbstractWifiProvisionFragment.setFormattedText(
            binding.genericWifiSetupProgressText,
            getString(R.string.wifi_provisioning_connecting, activeSSID)
        )

        LOG2.debug("Firmware wifi configuration started")

        // Starting the clock here means every reported duration is measured from the start of
        // configuration.
        markStartTime()
    }

    private fun observeResourceBySerial(serialID: String) {
        // Observes with the fragment as lifecycle owner, so results arrive only while the fragment
        // is at least started.
        deviceResourceViewModel.getResourceBySerial(serialID).observe(this) { result ->
            handleResourceResult(result)
        }
    }

    private fun handleResourceResult(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Success<*> -> {
                // Stores the response and loads its images; a Failure is only logged, which leaves
                // the background cleared, and Processing or other results are ignored.
                deviceResources = result.value as DeviceResourcesResponse
                loadImages(result.value as DeviceResourcesResponse)
            }
            is ViewModelResult.Failure -> LOG2.error("Error Fetching Image due to ${result.error}")
            is ViewModelResult.Processing<*> -> {
            }

            else -> {
            }
        }
    }

    private fun loadImages(resourcesResponse: DeviceResourcesResponse) {
        Glide.with(binding.backgroundImage)
            .asBitmap()
            .load(resourcesResponse.backgroundImage)
            .into(binding.backgroundImage)

        Glide.with(binding.deviceImage)
            .asBitmap()
            .load(resourcesResponse.mainImageUrls?.productImage)
            .into(binding.deviceImage)
    }

    override fun onWifiConfigStatusUpdate(ssid: String?, status: Int) {
        try {
            LOG2.debug("status update: {}", status)
            // Only status 0 changes the text; other values are only logged. getString throws
            // IllegalStateException when the fragment is detached, which the catch below absorbs.
            if (status == 0) {
                AbstractWifiProvisionFragment.setFormattedText(
                    binding.genericWifiSetupProgressText,
                    getString(R.string.wifi_provisioning_connecting, ssid)
                )
            }
        } catch (e: IllegalStateException) {
            LOG2.error(e.message)
        }
    }

    override fun filterScanResults(scanResults: MutableList<ScanResult>?): Single<MutableList<ScanResult>>? {
        // A null list yields null rather than a Single of an empty list.
        return scanResults?.let { ScanResults ->
            val validScanResults = ScanResults.filter {
                // A result in the 5 GHz range is kept only when the feature flag is on; a result
                // in the 2.4 GHz range is always kept, and all others are dropped.
                if (AppFeaturesModel.isIntegratedWifiSupport5GHz()) {
                    it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ ||
                            it.frequency in WifiUtil.FREQUENCY_RANGE_5_GHZ
                } else {
                    it.frequency in WifiUtil.FREQUENCY_RANGE_2DOT4_GHZ
                }
            }
            // Duplicates are removed only after frequency filtering, and the result is wrapped in
            // an already-completed Single.
            Single.just(WifiUtil.removeDuplicateResults(validScanResults).toMutableList())
        }
    }

    private fun reportWifiSetupCompleted(eventName: String, reason: String?) {
        // Despite its name, getRemainingMillis gives the time elapsed since markStartTime.
        WifiSetupMetricsV1.wifiSetupCompleted(lock, eventName, reason, getRemainingMillis())
    }

    override fun onWifiConfigComplete(deviceId: String?) {
        LOG2.debug("WifiConfig complete!")
        binding.genericWifiSetupProgressText.setText(R.string.connect_registered_checking_setup)
    }

    /**
     * Every non-null throwable ends in a throw from throwSetupError, which leaves this method
     * synchronously rather than as a Single error. For example, "WRONG_KEY" is reported as
     * WRONG_PASSWORD and then thrown, so Single.just(false) is reached only for a null throwable.
     */
    override fun onWifiConfigError(throwable: Throwable?): Single<Boolean> {
        if (throwable != null) {
            //Assigning setup error to specific throwable
            when (throwable.message) {
                "WRONG_KEY" -> throwSetupError(
                    TitanWiFiSetupActivity.TitanBridgeSetupError.TitanSetupError.WRONG_PASSWORD
                )

                "NOT_FOUND" -> throwSetupError(
                    TitanWiFiSetupActivity.TitanBridgeSetupError.TitanSetupError.SSID_NOT_FOUND
                )

                else -> throwSetupError(
                    TitanWiFiSetupActivity.TitanBridgeSetupError.TitanSetupError.UNKNOWN_ERROR
                )
            }
        }
        return Single.just(false)
    }

    private fun throwSetupError(setupError: TitanWiFiSetupActivity.TitanBridgeSetupError.TitanSetupError) {
        LOG2.debug("Firmware wifi configuration completed for titan with error from lock $setupError")
        // The metric has to be sent before the throw, because the throw ends the method.
        reportWifiSetupCompleted("WifiSetupCompletedWithError", setupError.toString())
        throw TitanWiFiSetupActivity.TitanBridgeSetupError(activeSSID, setupError)
    }

    private fun markStartTime() {
        startTimeMillis = SystemClock.elapsedRealtime()
    }

    private fun getRemainingMillis(): Long? {
        // elapsedRealtime is monotonic and counts sleep, so changes to the wall clock do not
        // distort the duration.
        return startTimeMillis?.let { SystemClock.elapsedRealtime() - it }
    }

    private val binding: ViewGenericWifiSetupBinding
        get() = genericWifiSetupBinding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not retained; later binding
        // access throws.
        genericWifiSetupBinding = null
    }

    private fun applyTopPadding(view: View) {
        // Sets only top padding; the left, right and bottom padding are reset to zero.
        val topPadding =
            resources.getDimensionPixelOffset(com.brabefen.luna.R.dimen.margin_80)
        view.setPadding(0, topPadding, 0, 0)
    }

    private fun waitForLockOnline(): Single<Boolean> {
        // Throws if lock is null. The refreshed lock info chooses the wait: 400-series locks use
        // waitForBridgeOnlineFor400Lock, others use waitForBridgeOnline, each on a helper created
        // for that lockInfo.
        return lockRepository.updateLockInfo(lock!!)
            .flatMap { lockInfo ->
                if (lockInfo.is400SeriesLock) {
                    Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(lockInfo)
                        .waitForBridgeOnlineFor400Lock(lockInfo.bridge)
                } else {
                    Injector.getAppEntryPoint().deviceOnlineHelperFactory().create(lockInfo)
                        .waitForBridgeOnline(lockInfo.bridge)
                }
            }
            .doOnSubscribe {
                LOG2.debug("TitanWifiSetup - Waiting for lock to come online")
                // doOnSubscribe runs on the subscribing thread, which is io under
                // awaitDeviceOnline's subscribeOn, so view updates are posted to the UI thread.
                BrabeFenUtils.runOnUiThread(getActivity()) {
                    binding.genericWifiSetupProgressText.setText(R.string.waiting_for_wifi_device_to_join_network_progress)
                    binding.genericWifiSetupContent.setText(
                        getString(R.string.waiting_for_wifi_device_to_come_online_body))
                }
            }
            .doOnSuccess { lockOnlineSuccess ->
                if (lockOnlineSuccess) {
                    LOG2.debug("bridge has come online: {}", lockOnlineSuccess)
                    reportWifiSetupCompleted("WifiSetupCompletedWithSuccess", wifiStatus)
                } else {
                    // A false result is reported as an error, and both outcomes pass wifiStatus as
                    // the reason.
                    reportWifiSetupCompleted("WifiSetupCompletedWithError", wifiStatus)
                    LOG2.debug("Bridge has come online: {}", lockOnlineSuccess)
                }
            }
            .doOnError { lockOnlineError ->
                LOG2.debug("Firmware wifi configuration completed for titan with error from lock $lockOnlineError")
                // doOnError reports the failure but does not consume it; the error still reaches
                // the subscriber.
                reportWifiSetupCompleted("WifiSetupCompletedWithError", wifiStatus)
                LOG2.debug("bridge has come online: {}", false)
            }
    }
}
