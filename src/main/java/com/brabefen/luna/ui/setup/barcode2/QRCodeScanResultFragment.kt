/*
 * Shows the outcome of a QR scan during device setup. On a successful scan with a serial it shows
 * the serial, checks Bluetooth, then loads the device resource for that serial. Once the resource
 * arrives it shows the product image and, after a delay, passes the serial to the activity-scoped
 * scan view model. On a failed scan or a failed fetch it switches to error views instead. The
 * rescan button goes back to the scanner, while the other button opens the device picker or starts
 * setup for a lock/doorbell serial stored in the scan view model.
 */
package com.brabefen.luna.ui.setup.barcode2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.constants.QrScanResultType
import com.brabefen.luna.databinding.FragmentQrScanResultBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.DevicePickerActivity
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.utils.AADialogUtils
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.viewmodel.BarcodeScanViewModel
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import java.util.Timer
import java.util.TimerTask
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@AndroidEntryPoint
class QRCodeScanResultFragment : Hilt_QRCodeScanResultFragment() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(QRCodeScanResultFragment::class.java)
        const val SCANNED_SERIAL_NUMBER = "scanned_serial_number"
        const val QR_SCAN_RESULT_TYPE = "qr_scan_result_type"
    }

    private lateinit var deviceImageView: AppCompatImageView
    private lateinit var errorImageView: AppCompatImageView
    private lateinit var rescanButton: TextView
    private lateinit var scannedSerialNumber: TextView
    lateinit var negativeButton: TextView
    /**
     * Copied from scanViewModel.lockSerNum in onCreateView. When it is non-empty, the negative
     * button is relabelled and starts setup directly instead of opening the device picker.
     */
    var lockDoorbellSerialNum: String? = null
    private lateinit var scannedDeviceName: TextView
    private lateinit var errorTitle: TextView

    /**
     * Holds the pending hand-off of the serial. Each scheduleSerialWorkThread call replaces it,
     * and onDestroy cancels it so a pending task does not run after the fragment is destroyed.
     */
    private var timer: Timer? = null

    /**
     * Scoped to this fragment and built through Hilt's assisted factory callback. scanViewModel
     * below is scoped to the activity, so the serial set on it outlives this fragment.
     */
    private val resourceViewModel: DeviceResourceViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback { factory: DeviceResourceViewModelFactory ->
                factory.create()
            }
        }
    )
    private val scanViewModel: BarcodeScanViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentQrScanResultBinding.inflate(inflater, container, false)

        deviceImageView = binding.qrSetupScannedDevice
        errorImageView = binding.qrSetupScannedDeviceError
        rescanButton = binding.barcodeCodeIntroPositive
        scannedSerialNumber = binding.qrSetupScannedDeviceBody
        negativeButton = binding.barcodeCodeIntroNegative
        scannedDeviceName = binding.qrSetupScannedDeviceTitle
        errorTitle = binding.qrSetupErrorTitle

        rescanButton.setOnClickListener { onRescanClick(it) }
        negativeButton.setOnClickListener { onNegativeClick(it) }

        // Read before the result branches so the button label matches the lock/doorbell flow on
        // both the success and the failure screens.
        lockDoorbellSerialNum = scanViewModel.lockSerNum
        if (!lockDoorbellSerialNum.isNullOrEmpty()) {
            negativeButton.text = getString(R.string.manual_choose_device_continue)
        }

        val args = QRCodeScanResultFragmentArgs.fromBundle(requireArguments())
        val serialNumber = args.scannedSerialNumber
        val resultType = args.qrScanResultType
        when (resultType) {
            QrScanResultType.RESULT_SUCCESS -> {
                // A success result without a serial leaves the layout as inflated: no text is set
                // and nothing is fetched.
                if (serialNumber != null) {
                    scannedSerialNumber.text = context?.getString(
                        R.string.barcode_code_result_serial_number_placeholder,
                        serialNumber
                    )
                    // The resource is fetched only when Bluetooth is enabled. Otherwise the dialog
                    // is the only action taken here.
                    val bleDisabled = BrabeFenBluetoothManager.isBleDisabled()
                    if (bleDisabled) {
                        AADialogUtils.showBleDisabledDialog(
                            requireActivity(),
                            requireActivity(),
                            getString(R.string.ble_disabled_setup_alert_message)
                        )
                    } else {
                        observeDeviceResource(serialNumber, binding.root)
                    }
                }
            }
            // The serial-specific message is chosen only when a non-blank serial came with the
            // failure. For example, null, "" or "  " all give the generic message.
            QrScanResultType.RESULT_FAILED -> {
                showError(
                    !serialNumber.isNullOrBlank()
                )
            }
            else -> {
                LOG.error("Invalid Result Type")
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    /**
     * Observing with viewLifecycleOwner stops updates once the view is destroyed. Every Success
     * emission shows the image and reschedules the hand-off, while Processing emissions are
     * ignored.
     */
    fun observeDeviceResource(serialNumber: String, v: View) {
        resourceViewModel.getResourceBySerial(serialNumber)
            .observe(
                viewLifecycleOwner
            ) {
                if (it is ViewModelResult.Success) {
                    errorTitle.visibility = View.GONE
                    deviceImageView.visibility = View.VISIBLE
                    // set device image
                    Glide.with(deviceImageView)
                        .load(it.value.mainImageUrls?.productImage ?: "")
                        .into(deviceImageView)

                    scheduleSerialWorkThread(serialNumber)
                } else if (it is ViewModelResult.Failure) {
                    LOG.error("Error Fetching Device Resource ${it.error.localizedMessage}")
                    // Only a 404 carried as an HttpException cause counts as a serial problem. For
                    // example, a 404 gives showError(true), but a 500, or a cause of any other
                    // type, gives showError(false).
                    when (it.error.cause) {
                        is HttpException -> {
                            if ((it.error.cause as HttpException).code() == 404) {
                                showError(true)
                            } else {
                                showError(false)
                            }
                        }
                        else -> {
                            showError(false)
                        }
                    }
                } else if (it is ViewModelResult.Processing) {
                    // loading state is not shown
                }
            }
    }

    // display the error views and error text
    fun showError(serialNumberError: Boolean) {
        errorTitle.visibility = View.VISIBLE
        errorImageView.visibility = View.VISIBLE
        rescanButton.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
        // INVISIBLE hides the title but keeps its space in the layout, so the surrounding views do
        // not shift.
        scannedDeviceName.visibility = View.INVISIBLE

        // The flag only picks between the two error strings. The visibility changes above happen
        // in both cases.
        if (serialNumberError) scannedSerialNumber.text =
            context?.getString(
                R.string.barcode_code_result_serial_number_error_message_serial_number
            )
        else scannedSerialNumber.text =
            context?.getString(R.string.barcode_code_result_serial_number_error_message)
    }

    /**
     * The picker is started from the activity with request code 8, so any result goes to the
     * activity rather than to this fragment.
     */
    fun onNegativeClick(view: View) {
        if (lockDoorbellSerialNum.isNullOrEmpty()) {
            // open device picker screen
            requireActivity().startActivityForResult(
                DevicePickerActivity.createIntent(this.requireContext()),
                8
            )
        } else {
            // start setup for the stored lock/doorbell serial number
            startDeviceSetup()
        }
    }

    /**
     * Popping inclusively up to the scanner destination removes the old scanner and this result
     * screen from the back stack. This means Back from the new scanner does not return here.
     */
    fun onRescanClick(view: View) {
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.nav__qr_scan_scanner, true)
            .build()

        Navigation.findNavController(view).navigate(
            QRCodeScanResultFragmentDirections.actionQrScanResultToScanQrCode(),
            navOptions
        )
    }

    private fun startDeviceSetup() {
        // Does nothing when the serial is null. onNegativeClick only calls this when the serial is
        // non-empty.
        lockDoorbellSerialNum?.let {
            // The model value is picked by serial prefix, with the lock prefix checked first. For
            // example, a serial starting with DeviceCode.LOCK.value gives 229, and one matching
            // neither prefix gives 200.
            val deviceModel = when {
                it.startsWith(DeviceCode.LOCK.value) -> 229
                it.startsWith(DeviceCode.DOORBELL.value) -> 228
                else -> 200
            }
            // Setup is started with a capabilities query built from AAEDeviceType.DEVICES, the
            // same for every model value.
            val capabilitiesInput = CapabilitiesInput(
                AAEDeviceType.DEVICES.toQueryString()
            )
            startActivity(
                ISSNewDeviceSetupActivity.createIntent(
                    this.requireContext(),
                    deviceModel,
                    capabilitiesInput
                )
            )
        }
    }

    // after a short delay, hand the serial number to the scan view model
    fun scheduleSerialWorkThread(serialNumber: String) {
        // Cancelling first ensures that repeated Success emissions leave only one pending
        // hand-off, instead of stacking several timers.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own background thread 2000 ms after scheduling, not on the
                // main thread.
                scanViewModel.setSerialWorkThread(serialNumber)
            }
        }, 2000)
    }
}
