/*
 * Lets the user type a device serial number and start setup from it, enabling the submit button
 * only while the text passes isValidSerial. Submitting, by button or by the keyboard's next, done
 * or enter key, first checks Bluetooth and then sorts the serial by prefix. Alarm-device serials
 * either go back to the calling activity or start hub setup. Lock and matrix module serials go
 * through a server capabilities request and a QR flow-type lookup before navigating or storing
 * data, while other accepted serials go straight to the activity-scoped BarcodeScanViewModel. The
 * negative button either finishes with a lock result or opens a device picker, whose result may
 * start the next activity.
 */
package com.brabefen.luna.ui.setup.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic;
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowAttributeValue;
import com.brabefen.luna.commons.barcode.BarcodeScanningProcessor;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.DeviceCode;
import com.brabefen.luna.constants.QrScanResultType;
import com.brabefen.luna.databinding.FragmentManualSerialEntryBinding;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.DevicePickerActivity;
import com.brabefen.luna.ui.setup.NewHubSetupActivity;
import com.brabefen.luna.ui.setup.barcode2.QRCodeScanResultFragmentArgs;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupViewModel;
import com.brabefen.luna.utils.AADialogUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.QRScanFlowType;
import com.brabefen.luna.viewmodel.BarcodeScanViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;


@AndroidEntryPoint
public class ManualSerialNumberEntryFragment extends Hilt_ManualSerialNumberEntryFragment {

    public static final Logger logger = LoggerFactory.getLogger(ManualSerialNumberEntryFragment.class);

    /**
     * Set in onCreateView and cleared in onDestroyView, so it can only be used while the
     * fragment's view exists.
     */
    public FragmentManualSerialEntryBinding binding;
    /**
     * Read once from the navigation arguments in onCreate; when true the negative button is hidden
     * whatever screen the user came from.
     */
    public boolean hideDeviceTree;
    /**
     * isValidSerial uses this as a minimum and requestDeviceCapabilities as an exact length, so a
     * longer serial that the pattern accepts enables the button but sends no capabilities request.
     */
    public final int serialLength = 10;
    /**
     * Each matcher is built once over an empty string and reset to the new input on every check,
     * so no new matcher is made per keystroke.
     */
    public final Matcher serialMatcher = Pattern.compile(
            BarcodeScanningProcessor.SERIAL_REGEX ) .matcher( "" );
    /**
     * A serial must match the current pattern and must not match this legacy one; text matching
     * both is rejected.
     */
    public final Matcher legacySerialMatcher = Pattern.compile(
            BarcodeScanningProcessor.LEGACY_PRODUCT_SERIAL_REGEX ).matcher( "" );
    /**
     * Copied from the activity-scoped view model in onCreateView; when non-null it changes the
     * negative button's label and makes its click finish the activity.
     */
    public String lockSerialNumber;
    public ISSNewDeviceSetupViewModel setupViewModel;
    public BarcodeScanViewModel barcodeScanViewModel;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the created state.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                handleActivityResult(result);
            });

    // Result codes 10 and 9 return an intent to launch next
    private void handleActivityResult(ActivityResult result) {
        // Both a non-null intent and one of the two codes are needed; any other result, such as a
        // cancel, leaves this screen open.
        Intent data = result.getData();
        if (data != null &&
                (10 == result.getResultCode() ||
                        9 == result.getResultCode())) {
            // The next activity is started before the host is finished, so pressing back from it
            // does not return here.
            startActivity(data);
            requireActivity().finish();
        }
    }

    /**
     * One listener serves both buttons and tells them apart by comparing the clicked view with the
     * current binding's views.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.barcodeScanManualNegative) {
                onNegativeClicked();
            } else if (v == binding.barcodeScanManualPositive) {
                onPositiveClicked();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity so the serial and lock data are shared with other screens of the
        // same activity, while setupViewModel below lives only as long as this fragment.
        barcodeScanViewModel = new ViewModelProvider(requireActivity()).get(BarcodeScanViewModel.class);
        setupViewModel = new ViewModelProvider(this).get(ISSNewDeviceSetupViewModel.class);
        // If the argument is missing, fromBundle supplies false, so the negative button is shown
        // unless another rule hides it.
        ManualSerialNumberEntryFragmentArgs args = ManualSerialNumberEntryFragmentArgs.fromBundle(getArguments());
        hideDeviceTree = args.getHideDeviceTreeManualSerialNumber();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentManualSerialEntryBinding.inflate(inflater, container, false);
        // Validating empty text here leaves the positive button disabled from the start; it must
        // come after inflation because it uses the binding.
        onSerialTextChanged("");
        lockSerialNumber = barcodeScanViewModel.getLockSerNum();
        // Hidden here when opened from the device picker; the block further down makes it visible
        // again only when neither this case nor hideDeviceTree applies.
        if (barcodeScanViewModel.isEntryFromDevicePicker()) {
            binding.barcodeScanManualNegative.setVisibility(View.GONE);
        }
        if (lockSerialNumber != null) {
            binding.barcodeScanManualNegative.setText(getString(R.string.manual_choose_device_continue));
        }

        // make Edit Text input all caps
        InputFilter[] filters = binding.barcodeScanManualInputInner.getFilters();
        if (filters.length == 0) {
            binding.barcodeScanManualInputInner.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        } else {
            InputFilter[] putAllCaps = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, putAllCaps, 0, filters.length);
            putAllCaps[filters.length] = new InputFilter.AllCaps();
            binding.barcodeScanManualInputInner.setFilters(putAllCaps);
        }
        // Final visibility: hidden if hideDeviceTree is set or the user came from the picker,
        // visible otherwise.
        if (hideDeviceTree) {
            binding.barcodeScanManualNegative.setVisibility(View.GONE);
        } else if (!barcodeScanViewModel.isEntryFromDevicePicker()) {
            binding.barcodeScanManualNegative.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Runs before super and before the binding is cleared, while the focused view still has a
        // window token.
        hideKeyboard();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.barcodeScanManualPositive.setOnClickListener(clickListener);
        binding.barcodeScanManualNegative.setOnClickListener(clickListener);

        // Set listeners for when text is entered in edit text
        binding.barcodeScanManualInputInner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Method Not Used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Method Not Used
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSerialTextChanged(s);
            }
        });
        // Keyboard action keys are sent to onEditorAction, which can submit without the button.
        binding.barcodeScanManualInputInner.setOnEditorActionListener(this::onEditorAction);
    }

    public void onNegativeClicked() {
        if (lockSerialNumber != null) {
            finishWithLockResult();
        } else {
            // The picker's outcome comes back through handleActivityResult.
            activityResultLauncher.launch(DevicePickerActivity.createIntent(requireContext()));
        }
    }

    /**
     * Called on positive button click.
     * Gets a Serial Number from the Edit Text and checks prefix
     * if the prefix corresponds to the device instantiate
     * start setup process with the serial number
     */
    public void onPositiveClicked() {
        // Bluetooth is checked before anything else, so no analytics value is set and no setup
        // starts while it is off.
        if(BrabeFenBluetoothManager.isBleDisabled()){
            AADialogUtils.showBleDisabledDialog(requireActivity(), requireActivity(), getString(R.string.ble_disabled_setup_alert_message));
            return;
        }
        // Recorded before the serial is classified, so it is set even when the serial is then
        // rejected.
        SetupDeviceFlowAnalytic.INSTANCE.setSetupWay(SetupDeviceFlowAttributeValue.ENTER_SERIAL);
        String serNum = binding.barcodeScanManualInputInner.getText().toString();
        // Alarm-device serials are tested before shouldEnableDeviceSetup, so they never reach the
        // lock and matrix module branch.
        if (BarcodeScanViewModel.isEntryFromAlarmDevicesSetup(serNum)) {
            if (serNum.startsWith(DeviceCode.KEYFOB.getValue())) {
                Intent intent = requireActivity().getIntent();
                // A key fob serial goes back to the calling activity under "SERIAL_NUMBER_KEY"
                // with RESULT_OK, added to the activity's own launch intent, instead of starting
                // setup here.
                requireActivity().setResult(Activity.RESULT_OK, intent.putExtra("SERIAL_NUMBER_KEY", serNum));
                requireActivity().finish();
            } else {
                startActivity(NewHubSetupActivity.createIntent(requireActivity(), serNum, false));
            }
        } else if (barcodeScanViewModel.shouldEnableDeviceSetup(serNum)) {
            // Lock and matrix module serials need a server capabilities check first; any other
            // accepted serial goes straight to the view model.
            if (serNum.startsWith(DeviceCode.LOCK.getValue()) ||
                    serNum.startsWith(DeviceCode.MATRIX_MODULE.getValue())) {
                requestDeviceCapabilities(serNum);
            } else {
                barcodeScanViewModel.setSerialUIThread(serNum);
            }
        } else {
            // The error title depends on the lock serial held from the view model; with none, or
            // with neither matching case, the title stays unchanged and only the log line is
            // written.
            if (!TextUtils.isEmpty(lockSerialNumber) && BarcodeScanViewModel.isEntryFromLockSetup(lockSerialNumber)) {
                binding.barcodeScanManualInstructionsTitle.setText(getResources().getText(R.string.invalid_serial_number_connect));
            } else if (!TextUtils.isEmpty(lockSerialNumber) && lockSerialNumber.startsWith(DeviceCode.DOORBELL.getValue())) {
                binding.barcodeScanManualInstructionsTitle.setText(getResources().getText(R.string.invalid_serial_number_chime));
            }
            logger.error("Error Doing Setup ");
        }
    }

    public final void requestDeviceCapabilities(String serialNumber) {
        // Null input and any length other than exactly 10 are ignored with no request and no
        // message.
        if (serialNumber != null && serialNumber.length() == serialLength) {
            // The device type is LOCK even for matrix module serials; the serial is the only other
            // field filled in.
            CapabilitiesInput capabilitiesInput = new CapabilitiesInput(
                    AAEDeviceType.toServerString(AAEDeviceType.LOCK), null, serialNumber,null, null, null, null, null, null);
            // Observing with the view lifecycle owner stops the callback once the view is
            // destroyed, so it does not run against a cleared binding.
            setupViewModel.getDeviceCapabilities(capabilitiesInput)
                    .observe(getViewLifecycleOwner(), result -> handleCapabilitiesResult(serialNumber, result));
        }
    }

    /**
     * Navigates to the scan result or stores the matrix module data,
     * depending on the QR scan flow type
     * @param scannedSerialNumber is the serial number associated with the scan
     * @param qrScanFlowType is the type of QR code that was scanned
     */
    public final void handleQrScanFlow(String scannedSerialNumber, QRScanFlowType qrScanFlowType) {
        switch (qrScanFlowType) {
            case SMART_LOCK_FLOW:
                // The result screen gets the text currently in the field, not the
                // scannedSerialNumber parameter.
                NavController navController = Navigation.findNavController(binding.getRoot());
                QRCodeScanResultFragmentArgs args = new QRCodeScanResultFragmentArgs.Builder
                        (binding.barcodeScanManualInputInner.getText().toString(),
                                QrScanResultType.RESULT_SUCCESS).build();
                navController.navigate(R.id.nav__qr_scan_result, args.toBundle());
                break;
            case MATRIX_MODULE_FLOW:
                // This case stores the data on the activity-scoped view model and does not
                // navigate from here.
                barcodeScanViewModel.setMatrixModuleData(scannedSerialNumber);
                break;
            default:
                logger.error("Invalid QR scan Flow Type");
                break;
        }
    }

    public final void handleCapabilitiesResult(String serialNumber, AuResult result) {
        if (result instanceof AuResult.Success) {
            // A successful capabilities call does not navigate by itself; a second lookup by
            // serial picks the QR flow type, and handleQrScanFlow acts on it.
            barcodeScanViewModel.getQrScanType(serialNumber).observe(getViewLifecycleOwner(),
                    qrScanFlowType -> handleQrScanFlow(serialNumber, qrScanFlowType));
        } else if (result instanceof AuResult.Failure) {
            Throwable error = ((AuResult.Failure) result).getError();
            // Only an HTTP 404 keeps the serial for the result screen; any other failure, such as
            // a 500 or a network error, passes null.
            String scannedSerialNumber = (error instanceof HttpException
                    && ((HttpException) error).code() == HttpURLConnection.HTTP_NOT_FOUND) ?
                    serialNumber : null;
            ManualSerialNumberEntryFragmentDirections.ActionManualSerialToScanResult actionToScanResult =
                    ManualSerialNumberEntryFragmentDirections.actionManualSerialToScanResult(scannedSerialNumber, QrScanResultType.RESULT_FAILED);
            Navigation.findNavController(getView()).navigate(actionToScanResult);
        }
    }

    /**
     * Checks if the serial number is properly entered.
     * @param serialNumber a CharSequence that returns the serial number entered
     * @return true if the serial number is valid, false otherwise
     */
    public final boolean isValidSerial(CharSequence serialNumber) {
        // The length test runs first and short-circuits; for example, a 9-character input returns
        // false without running either matcher.
        return serialNumber.length() >= serialLength &&
                serialMatcher.reset(serialNumber).matches() &&
                !legacySerialMatcher.reset(serialNumber).matches();
    }

    public void onSerialTextChanged(CharSequence serialNumber) {
        // Each edit that leaves the text valid also hides the keyboard and moves focus to the
        // submit button.
        if (isValidSerial(serialNumber)) {
            binding.barcodeScanManualPositive.setEnabled(true);
            hideKeyboard();
            binding.barcodeScanManualPositive.requestFocus();
        } else {
            binding.barcodeScanManualPositive.setEnabled(false);
        }
    }

    /**
     * Returns true when the action was consumed, which stops the text view's default handling.
     */
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware enter press comes with IME_NULL as its action id, so it is read from the key event.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            // Enter is mapped to done, so it takes the same path as the keyboard's done action.
            return handleImeAction(EditorInfo.IME_ACTION_DONE);
        }
        return handleImeAction(actionId);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only a focused view provides a window token to hide the keyboard from
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Submits the serial on IME next/done (an enter key arrives here as done)
    public boolean handleImeAction(int actionId) {
        // Either action is consumed; invalid text sets an error on the field instead of
        // submitting.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                String serialText = binding.barcodeScanManualInputInner.getText().toString();
                if (isValidSerial(serialText)) {
                    onPositiveClicked();
                } else {
                    // Invalid text shows an error on the field and does not submit; the positive
                    // button stays disabled through onSerialTextChanged.
                    binding.barcodeScanManualInputInner.setError(getString(R.string.serial_number_error));
                }
                return true;
        }

        // Other action ids are not consumed, so the text view handles them in its default way.
        return false;
    }

    public final void finishWithLockResult() {
        if (!lockSerialNumber.startsWith(DeviceCode.LOCK.getValue())) {
            lockSerialNumber.startsWith(DeviceCode.DOORBELL.getValue());
        }
        // The host finishes with RESULT_OK and no data intent.
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
