/*
 * Hosts a navigation graph of barcode-scanning screens and returns the scanned serial number and
 * remote type to the caller as an activity result. Callers build the launch intent with a
 * createIntent overload. onCreate reads those extras back and hands the device type, locked serial
 * number and entry flag to the activity-scoped BarcodeScanViewModel. It then starts the graph with
 * the hide-device-tree flag as start arguments. When the view model's serial LiveData emits,
 * returnSerialResult finishes with RESULT_OK, while the header back button and back press finish
 * with RESULT_BACK.
 */
package com.brabefen.luna.ui.setup.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.ui.setup.barcode2.BarcodeScannerFragmentV2Args;
import com.brabefen.luna.viewmodel.BarcodeScanViewModel;
import com.brabefen.luna.viewmodel.RemoteType;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
@Deprecated
public class ScanBarcodeActivity extends Hilt_ScanBarcodeActivity {

    public static final String RESULT_KEY_SERIAL = "com.brabefen.luna.ui.setup.barcode::result.serial";
    public static final String RESULT_KEY_REMOTE_TYPE = "com.brabefen.luna.ui.setup.barcode::result.remote.type";
    /**
     * Result code for leaving without a scan; 10001 differs from Android's RESULT_OK (-1) and
     * RESULT_CANCELED (0), so callers can tell an explicit back apart from those.
     */
    public static final int RESULT_BACK = 10001;
    public NavController navController;
    public ImageView backButton;
    public TextView titleView;
    public String serialNumber;
    public boolean isEntryFromDevicePicker;
    public boolean hideDeviceTree;


    /**
     * Matches the destination-changed listener signature so it can be registered by method
     * reference; it reads the label from the controller's current destination rather than the
     * passed one, and does nothing while there is none.
     */
    public final void updateTitle(NavController controller, NavDestination destination, Bundle b) {
        if (controller != null) {
            if (controller.getCurrentDestination() != null)
                titleView.setText(controller.getCurrentDestination().getLabel());
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ScanBarcodeActivity.class);
    }

    /**
     * The extra key strings in these overloads are repeated as literals in onCreate, so renaming a
     * key must be done in both places.
     */
    public static Intent createIntent(Context context, AAEDeviceType deviceType) {
        return new Intent(context, ScanBarcodeActivity.class)
                .putExtra("com.brabefen.luna:deviceType", (Parcelable) deviceType);
    }

    public static Intent createIntent(Context context, String serNum, boolean hideTree){
        return new Intent(context, ScanBarcodeActivity.class)
                .putExtra("EXTRAS_SERIAL_NUMBER", serNum)
                .putExtra("EXTRAS_HIDE_DEVICE_TREE", hideTree);
    }

    public static Intent createIntent(Context context, boolean entryFromDevicePicker, boolean hideDevTree){
        return createIntent(context, entryFromDevicePicker, hideDevTree,  null);
    }

    public static Intent createIntent(Context context, boolean entryFromDevicePicker, boolean hideDevTree, AAEDeviceType deviceType){
        return new Intent(context, ScanBarcodeActivity.class)
                .putExtra("EXTRAS_IS_ENTRY_FROM_DEVICE_PICKER", entryFromDevicePicker)
                .putExtra("EXTRAS_HIDE_DEVICE_TREE", hideDevTree)
                .putExtra("com.brabefen.luna:deviceType", (Parcelable) deviceType);
    }

    /**
     * Puts pair.first as the serial and the remote type's name() string under the two result keys,
     * then closes the activity; runs for each value the serial LiveData emits.
     */
    public final void returnSerialResult(Pair<String, RemoteType> sn) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_SERIAL, sn.first);
        intent.putExtra(RESULT_KEY_REMOTE_TYPE, sn.second.name());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        backButton = findViewById(R.id.header_action_bar_button);
        backButton.setOnClickListener(this::onBackButtonClick);
        titleView = findViewById(R.id.header_action_bar_title);
        navController = Navigation.findNavController(this, R.id.scan_qr_nav_host);
        backButton.setImageResource(R.drawable.ic_arrow_back_black);
        BarcodeScanViewModel barcodeScanViewModel = new ViewModelProvider(this).get(BarcodeScanViewModel.class);

        // Each extra falls back when absent: the device type and serial to null, both flags to
        // false.
        barcodeScanViewModel.deviceType = (AAEDeviceType) getIntent().getParcelableExtra("com.brabefen.luna:deviceType");
        serialNumber = getIntent().getStringExtra("EXTRAS_SERIAL_NUMBER");
        isEntryFromDevicePicker = getIntent().getBooleanExtra("EXTRAS_IS_ENTRY_FROM_DEVICE_PICKER", false);
        hideDeviceTree = getIntent().getBooleanExtra("EXTRAS_HIDE_DEVICE_TREE", false);

        // The start destination receives the hide flag through a bundle from
        // BarcodeScannerFragmentV2Args, which always contains the key, false when not hidden.
        navController.setGraph(R.navigation.nav_scan_qr,
                new BarcodeScannerFragmentV2Args.Builder()
                    .setHideDeviceTreeBarcodeScanner(hideDeviceTree)
                    .build()
                    .toBundle());

        navController.addOnDestinationChangedListener(this::updateTitle);
        barcodeScanViewModel.setLockSerNum(serialNumber);
        barcodeScanViewModel.setEntryFromDevicePicker(isEntryFromDevicePicker);
        // Observation is tied to this activity's lifecycle, so values are delivered only while it
        // is at least started and stop once it is destroyed.
        barcodeScanViewModel.getSerialLiveData().observe(this, this::returnSerialResult);

    }

    private void onBackButtonClick(View view) {
        setResult(RESULT_BACK);
        finish();
    }

    @Override
    public void onPerformBackPress() {
        setResult(RESULT_BACK);
        super.onPerformBackPress();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // At the graph's start destination there is nothing to pop, so the activity finishes with
        // its transition; elsewhere it pops one level, falling back to the default handling if
        // navigateUp fails.
        if (navController.getGraph().getStartDestination() == navController.getCurrentDestination().getId()) {
            supportFinishAfterTransition();
            return true;
        } else {
            return navController.navigateUp() || super.onSupportNavigateUp();
        }
    }
}
