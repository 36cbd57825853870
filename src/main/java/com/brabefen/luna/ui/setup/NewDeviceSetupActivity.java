/*
 * Hosts the new-device setup screen. It holds a navigation graph of fragments and an
 * activity-scoped BarcodeScanViewModel whose scan results start child setup activities. A scanned
 * serial goes to ISSNewDeviceSetupActivity with a CapabilitiesInput, a matrix-module serial goes
 * to ModuleCompatibleLockActivity, and a picker selection starts the chosen intent, all under
 * ISS_REQUEST_CODE. onActivityResult then sends the returned ISSNewDeviceSetupResultData to setup
 * completion, to the key chain, or to the scan-failure destination, while the toolbar title
 * follows the current navigation destination.
 */
package com.brabefen.luna.ui.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.QrScanResultType;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.firstRun.onboarding.ImageDevicePickerSelectionListener;
import com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks.ModuleCompatibleLockActivity;
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity;
import com.brabefen.luna.viewmodel.BarcodeScanViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class NewDeviceSetupActivity extends InjectableSetupActivity implements ImageDevicePickerSelectionListener {
    public static final Logger logger = LoggerFactory.getLogger(NewDeviceSetupActivity.class);
    /**
     * Every child setup activity started here uses this request code, so all their results come
     * back through the same branch of onActivityResult.
     */
    public static final int ISS_REQUEST_CODE = 7;

    /**
     * Intent extra that holds the Boolean passed to createIntent(Context, Boolean).
     */
    public static final String KEY_FOB_SETUP_KEY = "KEY_FOB_SETUP_KEY";

    public NavController navController;

    public BarcodeScanViewModel barcodeScanViewModel;

    /**
     * Passed to SetupDeviceUtils.setupComplete when a lock, bridge or keypad result arrives; the
     * members injector sets it.
     */
    @Inject public LockRepository lockRepository;

    public static Intent createInstance(Context context) {
        return new Intent(context, NewDeviceSetupActivity.class);
    }

    public static Intent createIntent(Context context) {
        return createInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the launch intent with a copy that also carries skipToDeviceSetup=true; the
        // copy keeps the caller's extras, such as KEY_FOB_SETUP_KEY, so later getIntent() readers
        // see all of them.
        setIntent(new Intent(getIntent())
                .putExtra("skipToDeviceSetup", true));

        setContentView(R.layout.activity_setup_new_device);

        // Must come after setContentView, because the nav host fragment lives in that layout.
        navController = Navigation.findNavController(this, R.id.device_setup_fragment);
        setSupportActionBar(findViewById(R.id.header_toolbar));
        // Adding the listener calls it at once for any current destination, so the fixed title set
        // two lines below replaces that first label until the next navigation.
        navController.addOnDestinationChangedListener((c, d, a) -> onDestinationChanged(c, d, a));
        // Scoped to this activity, so fragments that request the same ViewModel from the activity
        // share it, and their scan results reach the observers below.
        barcodeScanViewModel = new ViewModelProvider(this).get(BarcodeScanViewModel.class);
        getSupportActionBar().setTitle(R.string.device_setup_choose_Device); // set toolbar title

        // Both observers are tied to this activity's lifecycle and get values only while it is at
        // least started.
        barcodeScanViewModel.getSerialLiveData().observe(this, pair -> handleSerialResult(pair));
        barcodeScanViewModel.getMatrixModuleData().observe(this, serial -> handleMatrixModule(serial));
        setMenuIconDrawable(getDrawable(R.drawable.ic_menu));
    }

    @Override
    public void onItemSelected(@NotNull Intent intent) {
        startActivityForResult(intent, ISS_REQUEST_CODE);
    }

    public final void handleSerialResult(Pair result) {
        // Only the pair's first element is used, and it must be a String or the cast throws
        // ClassCastException.
        final String serial = (String) result.first;
        startCapabilitiesSetup(serial);
    }

    private void handleMatrixModule(String serial) {
        launchModuleCompatibleLock(serial);
    }

    public final void launchModuleCompatibleLock(String serial) {
        // The module screen's result is handled as an ISS result because it uses the same request
        // code.
        startActivityForResult(
            ModuleCompatibleLockActivity.Companion.createIntent(this, serial, ""),
            ISS_REQUEST_CODE
        );
    }

    public final void startCapabilitiesSetup(String serial) {
        // Only the device-type query and the serial are set; every other capability field is null.
        final CapabilitiesInput capabilitiesInput = new CapabilitiesInput(
                AAEDeviceType.DEVICES.toQueryString(),
                null,
                serial,
                null,
                null,
                null,
                null,
                null,
                null);
        startActivityForResult(
                ISSNewDeviceSetupActivity.Companion.createIntent(
                        this,
                        capabilitiesInput
                ),
                ISS_REQUEST_CODE
        );
    }

    /**
     * Opens the QR scan result destination in its failed state with the serial that got no
     * capabilities; onDestinationChanged then shows no toolbar title.
     */
    public final void navigateToScanResultFailure(ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.GetDeviceCapabilitiesFailure resultData) {
        final Bundle bundle = new Bundle();
        bundle.putString("scanned_serial_number", resultData.getSerialId());
        bundle.putSerializable("qr_scan_result_type", QrScanResultType.RESULT_FAILED);
        navController.navigate(R.id.nav__qr_scan_result, bundle);
    }

    /**
     * Unlike createIntent(Context), this stores the Boolean under KEY_FOB_SETUP_KEY as a
     * Serializable extra, so a null value is kept rather than unboxed.
     */
    public static Intent createIntent(Context context, Boolean lockedFob) {
        Intent intent = new Intent(context, NewDeviceSetupActivity.class);
        intent.putExtra(KEY_FOB_SETUP_KEY, lockedFob);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with any request code other than ISS_REQUEST_CODE or 8 is ignored after the
        // super call.
        if (ISS_REQUEST_CODE == requestCode) {
            // A result other than RESULT_OK leaves this screen as it is.
            if (resultCode == RESULT_OK) {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData resultData = SetupDeviceUtils.extractISSNewDeviceSetupResultData(data);
                if (resultData != null) {
                    // The three setup-complete branches differ only in the cast, which picks the
                    // matching setupComplete overload.
                    if (resultData instanceof ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData) {
                        SetupDeviceUtils.setupComplete(this, (ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData) resultData, lockRepository, true);
                    } else if (resultData instanceof ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.BridgeSetupData) {
                        SetupDeviceUtils.setupComplete(this, (ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.BridgeSetupData) resultData, lockRepository, true);
                    } else if (resultData instanceof ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.KeypadSetupData) {
                        SetupDeviceUtils.setupComplete(this, (ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.KeypadSetupData) resultData, lockRepository, true);
                    } else if (resultData instanceof ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.ExitDeviceSetup) {
                        SetupDeviceUtils.goToKeyChain(this);
                    } else if (resultData instanceof ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.GetDeviceCapabilitiesFailure) {
                        navigateToScanResultFailure((ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.GetDeviceCapabilitiesFailure) resultData);
                    } else {
                        logger.error("Unknown resultData type");
                    }
                }
            }
        } else if (8 == requestCode) {
            if (10 == resultCode) {
                startActivityForResult(data, ISS_REQUEST_CODE);
                finish();
            }

            if (9 == resultCode) {
                startActivityForResult(data, ISS_REQUEST_CODE);
            }
        }
    }

    private void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // The scan result destination shows no title; every other destination shows its label from
        // the graph.
        if (destination.getId() ==  R.id.nav__qr_scan_result) {
            getSupportActionBar().setTitle(null);
        } else {
            getSupportActionBar().setTitle(destination.getLabel());
        }
    }
}
