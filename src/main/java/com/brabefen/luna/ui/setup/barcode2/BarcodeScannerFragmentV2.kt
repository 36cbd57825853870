/*
 * Shows a camera preview, runs each analysis frame through a barcode processor that draws onto an
 * overlay, and sends the first valid decoded barcode down one of several setup paths. Camera
 * permission is checked on every start. Depending on a feature flag, the permission result either
 * drives a compose dialog through a state flow or goes to a plain callback. The camera is bound
 * when the view is created and when scanning starts, and unbound on stop or once a barcode is
 * accepted. onAttach registers the permission launcher before onStart uses it, and onDetach
 * unregisters it.
 */
package com.brabefen.luna.ui.setup.barcode2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.transform.CoordinateTransform
import androidx.camera.view.transform.ImageProxyTransformFactory
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowAttributeValue
import com.brabefen.luna.constants.QrScanResultType
import com.brabefen.luna.databinding.FragmentQrScannerV2Binding
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.PermissionComposeViewUseCase
import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.ui.setup.NewHubSetupActivity
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.PermissionResultLauncher
import com.brabefen.luna.utils.QRScanFlowType
import com.brabefen.luna.utils.isPermissionGranted
import com.brabefen.luna.utils.registerForPermissionResult
import com.brabefen.luna.utils.rx.Rx
import com.brabefen.luna.viewmodel.BarcodeScanViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.MutableStateFlow
import org.slf4j.LoggerFactory
import java.io.IOException

/**
 * Hilt injects through the generated base class this fragment extends.
 */
@AndroidEntryPoint
class BarcodeScannerFragmentV2: Hilt_BarcodeScannerFragmentV2() {

    companion object {
        private val logger = LoggerFactory.getLogger(BarcodeScannerFragmentV2::class.java.simpleName)
    }

    /**
     * Scoped to the host activity, so scan results and the lock serial number are shared with the
     * activity and its other fragments.
     */
    private val viewModel: BarcodeScanViewModel by activityViewModels()
    /**
     * The three lateinit views and controller are set in onCreateView; any use before that throws.
     */
    private lateinit var cameraView: PreviewView
    private lateinit var cameraController: LifecycleCameraController
    private lateinit var barcodeOverlay: BarcodeOverlay
    /**
     * Only hideDeviceTreeBarcodeScanner is read, and it is passed on to manual entry.
     */
    private val args: BarcodeScannerFragmentV2Args by navArgs()
    /**
     * Read once in onCreate; when it is non-empty, a denied camera permission closes the activity
     * with RESULT_CANCELED.
     */
    private var lockSerialNumber: String? = null
    /**
     * Assigned in onAttach according to the feature flag and unregistered in onDetach.
     */
    private lateinit var cameraPermissionResultLauncher: PermissionResultLauncher
    /**
     * Used only when the permission-order flag is off.
     */
    private val permissionCallback = ActivityResultCallback<Map<String, Boolean>> { permissions -> onPermissionResult(permissions) }

    /**
     * The same flow is written directly here and handed to the compose use case through the map,
     * so each write reaches the dialog.
     */
    private val permissionDialogState = MutableStateFlow(PermissionDialogState.NONE)
    private val permissionDialogStates: MutableMap<PermissionCheckingType, MutableStateFlow<PermissionDialogState>> =
        mutableMapOf(PermissionCheckingType.CameraScanQR to permissionDialogState)

    /**
     * Maps analysis-image coordinates onto preview coordinates so the overlay lines up with the
     * preview. A frame that arrives before the preview has a layout transform is closed and
     * dropped; without the close, CameraX would deliver no further frames.
     */
    private fun analyzeImage(processor: CameraXBarcodeProcessor, imageProxy: ImageProxy) {
        val previewViewTransform = cameraView.outputTransform
        if (previewViewTransform == null) {
            logger.debug("The preview view's transform info is not ready yet")
            imageProxy.close()
            return
        }

        val imageProxyTransform =
            ImageProxyTransformFactory().apply {
                // Using the sensor rotation instead.
                isUsingRotationDegrees = true
            }.getOutputTransform(imageProxy)

        // The CoordinateTransform converts points from image-proxy space into preview-view space
        // for the overlay.
        val overlayAdapter = CameraXOverlayAdapter(
            CoordinateTransform(imageProxyTransform, previewViewTransform),
            barcodeOverlay
        )

        processor.processImageProxy(imageProxy, overlayAdapter)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // A new processor on each start gives every start a fresh barcode stream.
        val processor = CameraXBarcodeProcessor(256)

        // Bound again here because onStop unbinds, so the binding made in onCreateView does not
        // survive a stop and restart.
        cameraController.bindToLifecycle(viewLifecycleOwner)
        // Aspect ratio 16:9 for the analysis stream
        cameraController.setImageAnalysisTargetSize(
            CameraController.OutputSize(1)
        )
        // The main executor keeps analyzeImage on the main thread, which is needed to read the
        // preview's outputTransform.
        cameraController.setImageAnalysisAnalyzer(
            ContextCompat.getMainExecutor(requireContext())
        ) { imageProxy ->
            analyzeImage(processor, imageProxy)
        }

        // Only the first decoded barcode that passes the validity check is handled, on the main
        // thread. The subscription is disposed on ON_STOP, and onStart starts a fresh pipeline,
        // so every visit scans exactly once. The camera is unbound first so no more frames are
        // analysed while navigating.
        processor.observe()
            .map { barcode -> viewModel.decodeBarcodeValue(barcode) }
            .filter { barcode -> viewModel.isAValidBarcode(barcode) }
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
            .subscribe({ barcodeWeCareAbout ->
                cameraController.unbind()
                // The setup way is recorded before any branch navigates.
                SetupDeviceFlowAnalytic.setSetupWay(SetupDeviceFlowAttributeValue.SCAN_QR)
                val navController = Navigation.findNavController(requireView())
                // If setup is not enabled for this serial, the user goes to the result screen with
                // a null serial and a failed result, and no other branch runs.
                val shouldEnableSetupFlow = viewModel.shouldEnableDeviceSetup(barcodeWeCareAbout)
                if (!shouldEnableSetupFlow) {
                    val navDirections = BarcodeScannerFragmentV2Directions.actionScannerToResult(
                        null,
                        QrScanResultType.RESULT_FAILED
                    )
                    navController.navigate(navDirections)
                    logger.warn("Setup for scanned serial number is not enabled")
                    return@subscribe
                }
                // Lock-setup path: the scan type arrives asynchronously and is observed with the
                // view lifecycle. A smart lock navigates to a successful result carrying the
                // barcode, a matrix module stores the barcode in the view model, and any other
                // type is ignored.
                if (BarcodeScanViewModel.isEntryFromLockSetup(barcodeWeCareAbout)) {
                    val bleScanResult = viewModel.getQrScanType(barcodeWeCareAbout)
                    bleScanResult.observe(viewLifecycleOwner){
                        when(it) {
                            QRScanFlowType.SMART_LOCK_FLOW -> {
                                val navigationResult = QRCodeScanResultFragmentArgs.Builder(barcodeWeCareAbout, QrScanResultType.RESULT_SUCCESS).build()
                                Navigation.findNavController(requireView()).navigate(R.id.nav__qr_scan_result, navigationResult.toBundle())
                            }
                            QRScanFlowType.MATRIX_MODULE_FLOW -> {
                                viewModel.setMatrixModuleData(barcodeWeCareAbout)
                            }

                            else -> {}
                        }
                    }
                } else if (BarcodeScanViewModel.isEntryFromAlarmDevicesSetup(barcodeWeCareAbout)) {
                    // Alarm-device path: when the activity was launched for key fob setup, the
                    // serial is returned to the caller and the activity finishes; otherwise hub
                    // setup starts in a new activity.
                    if (requireActivity().intent.getBooleanExtra("KEY_FOB_SETUP_KEY", false)) {
                        requireActivity().setResult(Activity.RESULT_OK,requireActivity().intent.putExtra(
                            "SERIAL_NUMBER_KEY", barcodeWeCareAbout))
                        requireActivity().finish()
                    } else {
                        val intent =
                            NewHubSetupActivity.createIntent(requireActivity(), barcodeWeCareAbout)
                        startActivity(intent)
                    }
                } else {
                    // Any other barcode is stored on the shared view model for observers to act
                    // on.
                    viewModel.setSerialUIThread(barcodeWeCareAbout)
                }
            }, { error -> logger.error("error - ", error) })

    }

    private fun unbindCamera() {
        cameraController.unbind()
    }

    /**
     * Without a lock serial number, a denial leaves the fragment open with no camera running.
     */
    private fun cancelIfLocked() {
        if (!lockSerialNumber.isNullOrEmpty()){
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
    }

    /**
     * A single false entry counts as denial. When all entries are granted, checkCameraPermission
     * runs again, finds the permission, and starts the camera.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        val denied = permissions.entries.filter { !it.value }
        if (denied.isEmpty()) {
            checkCameraPermission()
        } else {
            cancelIfLocked()
        }
    }

    /**
     * Starts the camera at once if permission is held; otherwise it requests permission in the way
     * the flag selects, matching how onAttach registered the launcher. An IOException unbinds the
     * camera.
     */
    private fun checkCameraPermission() {
        val context = requireActivity()
        try {
            when {
                context.isPermissionGranted(Compatibility.getCameraPermission()) -> {
                    startCamera()
                }

                else -> {
                    if (AppFeaturesModel.isPermissionOrderEnabled())
                        cameraPermissionResultLauncher.invoke(requireActivity())
                    else
                        cameraPermissionResultLauncher.launch()
                }
            }
        } catch (e: IOException) {
            logger.error("Error: ", e)
            unbindCamera()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With the flag on, results change permissionDialogState, which drives the compose
        // dialog, and a grant starts the camera. With it off, they go to onPermissionResult.
        cameraPermissionResultLauncher = if (AppFeaturesModel.isPermissionOrderEnabled())
            // The three lambdas set the dialog state to NONE and recheck, which starts the camera
            // once permission is granted, or to REQUEST, or to OPEN_SETTING.
            this.registerForPermissionResult(listOf(Compatibility.getCameraPermission()), null, false, {
                permissionDialogState.value = PermissionDialogState.NONE
                checkCameraPermission()
            }, {
                permissionDialogState.value = PermissionDialogState.REQUEST
            }, {
                permissionDialogState.value = PermissionDialogState.OPEN_SETTING
            })
        else
            this.registerForPermissionResult(listOf(Compatibility.getCameraPermission()), permissionCallback)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockSerialNumber = viewModel.getLockSerNum()
        // Analytics start once per fragment creation, before any scan is recorded.
        SetupDeviceFlowAnalytic.startAnalytic()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass view is discarded; the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentQrScannerV2Binding.inflate(inflater, container, false)

        cameraController = LifecycleCameraController(requireContext())
        // A CameraController always runs preview; this turns on image analysis and leaves image
        // and video capture off.
        cameraController.setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
        cameraController.bindToLifecycle(viewLifecycleOwner)

        cameraView = binding.barcodeScanPreview
        // Attaching the controller makes the preview produce the output transform that
        // analyzeImage waits for.
        cameraView.controller = cameraController

        barcodeOverlay = binding.barcodeScanPreviewOverlay

        binding.cannotScanBarcodeLink.setOnClickListener { view ->
            openManualEntry(view)
        }

        // Lets long instructions scroll inside their text view.
        binding.barcodeScanningInstructions.movementMethod = ScrollingMovementMethod()


        // The compose dialog re-requests permission after clearing its state, can open the system
        // settings, and, when the camera request is cancelled, clears the dialog and falls back to
        // manual entry.
        val pcvuc = PermissionComposeViewUseCase()
        val composeView = binding.composeView
        pcvuc(
            composeView,
            permissionDialogStates,
            launcher = {
                permissionDialogState.value = PermissionDialogState.NONE
                cameraPermissionResultLauncher.launch()
            },
            openSetting = {
                cameraPermissionResultLauncher.launchSettings()
            },
            onCanceled = {
              when(it) {
                  PermissionCheckingType.CameraScanQR -> {
                      permissionDialogState.value = PermissionDialogState.NONE
                      openManualEntry(composeView)
                  }
                  else -> Unit
              }
            }
        )

        return binding.root
    }

    /**
     * Navigates to manual serial entry and passes the hide flag from this fragment's arguments on
     * to it.
     */
    private fun openManualEntry(view: View) {
        val navController = Navigation.findNavController(view)
        val action =
            BarcodeScannerFragmentV2Directions.actionScannerToManual().setHideDeviceTreeManualSerialNumber(
                args.hideDeviceTreeBarcodeScanner
            )
        navController.navigate(action)
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach.
        cameraPermissionResultLauncher.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Checking on every start means a permission granted in settings while the user was away
        // takes effect on return, and the scan pipeline is rebuilt.
        checkCameraPermission()
    }

    override fun onStop() {
        super.onStop()
        // The camera is unbound when the fragment stops, and the barcode subscription is also
        // disposed at ON_STOP.
        unbindCamera()
    }
}
