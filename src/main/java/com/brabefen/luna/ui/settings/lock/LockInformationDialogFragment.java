/*
 * Shows a full-screen dialog of a lock's device details, where tapping a row copies its value to
 * the clipboard. In onCreate, the injected LockRepository loads the lock by the ID that
 * getInstance put in the arguments. onCreateView then appends rows to the container in a fixed
 * order, chosen by the lock's capabilities. Firmware status comes from a
 * LockFirmwareUpdateViewModel shared with the host activity. The host-lock model ID is fetched
 * asynchronously and written into its row when the request completes.
 */
package com.brabefen.luna.ui.settings.lock;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.injection.LockInformationBaseDialogFragment;

import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueCompose;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;
import com.brabefen.luna.databinding.DialogLockDeviceInfoBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.capability.BatteryLevelVisualization;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateActivity;
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlin.Unit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class LockInformationDialogFragment extends LockInformationBaseDialogFragment {

    public static final Logger LOG = LoggerFactory.getLogger(LockInformationDialogFragment.class);

    /**
     * Loaded in onCreate; it stays null when the arguments or the repository lookup fail, and
     * onCreateView then returns only the bare layout.
     */
    public Lock lock;
    public DialogLockDeviceInfoBinding binding;
    /**
     * Taken from the activity's ViewModelProvider, so it is shared with the host activity rather
     * than scoped to this dialog.
     */
    public LockFirmwareUpdateViewModel firmwareViewModel;

    @Inject
    public LockRepository lockRepository;

    public LockInformationDialogFragment() {
    }

    /**
     * Falls back to placeholder info holding zeros and an empty string, so a lock without host
     * info still yields a value for the model row.
     */
    public static UnityHostLockInfo unityHostInfoOf(Lock lock) throws Exception {
        if (lock.getUnityHostInfo().isPresent()) {
            return lock.getUnityHostInfo().get();
        }
        return new UnityHostLockInfo(0, 0, "", null);
    }

    public static void setModelId(RippleTitleValueView modelIdView, UnityHostLockInfo unityHostLockInfo) throws Exception {
        modelIdView.setValue(unityHostLockInfo.modelID);
    }

    public static LockInformationDialogFragment getInstance(Lock lock) {
        LockInformationDialogFragment lockInformationFragment = new LockInformationDialogFragment();

        // Only the lock ID is stored, so a recreated fragment reloads the lock from the
        // repository.
        Bundle args = new Bundle(1);
        args.putString("com.brabefen.lock_extras_key", lock.getID());
        lockInformationFragment.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        lockInformationFragment.setArguments(args);

        return lockInformationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments there is no ID to look up, so the dialog closes before it touches the
        // repository.
        if (args == null) {
            LOG.error("arguments are null");
            dismiss();
            return;
        }

        String lockId = args.getString("com.brabefen.lock_extras_key");
        lock = lockRepository.lockFromDB(lockId);
        if (lock == null) {
            LOG.error("lock is null");
            dismiss();
        }

        firmwareViewModel = new ViewModelProvider(requireActivity()).get(LockFirmwareUpdateViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DialogLockDeviceInfoBinding.inflate(inflater,container,false);

        binding.lockDeviceInfoToolbar.setNavigationOnClickListener(this::onCloseClicked);

        // With no lock, only the toolbar's close handler is wired and no rows are added.
        if (lock == null) {
            return binding.getRoot();
        }
        LockCapabilities capabilities = lock.getCapabilities();
        if (capabilities == null) {
            LOG.error("LockCapabilities is null");
            dismiss();
            return binding.getRoot();
        }

        // All three rows are built up front, but only the ones added to the container below are
        // shown.
        final RippleTitleValueView modelRow = createLoadingValueRow(getString(R.string.host_lock_model));
        RippleTitleValueView versionRow = createLoadingValueRow(getString(R.string.universal_firmware_version));
        RippleTitleValueCompose updateRow = createLoadingComposeRow(getString(R.string.universal_firmware_version));

        RippleTitleValueView serialRow;
        // Non-standalone locks label the serial as a module serial and also show the host model
        // row, which the asynchronous request further down fills in.
        if(!capabilities.getStandalone()){
            serialRow = createLoadingValueRow(getString(R.string.module_serial_number));
            addClickableRow(binding.lockDeviceInfoContainer, modelRow);
        } else {
            serialRow = createLoadingValueRow(getString(R.string.universal_serial_number));
        }
        addClickableRow(binding.lockDeviceInfoContainer, serialRow);

        serialRow.setValue(lock.getSerial());

        // Locks with remote updates get a compose row that follows the firmware LiveData and opens
        // the update screen when tapped; other locks show their stored firmware version as a plain
        // copyable row.
        if (lock.isSupportsRemoteFirmwareUpdate()) {
            addComposeRow(binding.lockDeviceInfoContainer, updateRow);

            // Observe
            firmwareViewModel.getFirmwareUpdateStateLiveData().observe(this, firmwares -> updateFirmwareStatus(updateRow, firmwares));
            firmwareViewModel.recheckFirmware();
        } else {
            addClickableRow(binding.lockDeviceInfoContainer, versionRow);
            versionRow.setValue(lock.getFirmwareVersion());
        }

        /* Battery Level */
        addBatteryRow();

        // The module version row appears only for 400-series locks that have a bridge reporting a
        // version.
        if(lock.is400SeriesLock() && lock.getBridge() != null){
            String moduleVersion = lock.getBridge().getFirmwareVersion();
            if(moduleVersion != null){
                RippleTitleValueView moduleRow = createLoadingValueRow(getString(R.string.module_version));
                addClickableRow(binding.lockDeviceInfoContainer, moduleRow);
                moduleRow.setValue(moduleVersion);
            }
        }

        if(capabilities.getZwave()){
            RippleTitleValueView zwaveRow = createLoadingValueRow(getString(R.string.z_wave_device_specific_key));
            addClickableRow(binding.lockDeviceInfoContainer, zwaveRow);
            final SpannableString lowerCaseSpannableKey = new SpannableString(lock.getZwaveDSK().toUpperCase());
            // When the upper-cased key starts with a digit, its first five characters are
            // underlined; for example, a key beginning "12345" shows 12345 underlined, the same
            // five characters copyValueToClipboard copies for this row.
            if(Character.isDigit(lowerCaseSpannableKey.charAt(0))) {
                lowerCaseSpannableKey.setSpan(new UnderlineSpan(), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            zwaveRow.setValue(lowerCaseSpannableKey);
        }

        // The placeholder from unityHostInfoOf also replaces any request error, so the model row
        // moves off the loading text even when the request fails; the result is observed on the
        // main thread because it updates a view.
        if (!capabilities.getStandalone()) {
            //UnityHost lock info
            lockRepository.updateLockInfo(lock).map(LockInformationDialogFragment::unityHostInfoOf)
                    .onErrorResumeNext(Single.just(new UnityHostLockInfo(0, 0, "", null)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
                    .subscribe(unityHostLockInfo -> setModelId(modelRow, unityHostLockInfo), BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        }

        return binding.getRoot();
    }

    /**
     * Adds nothing when the lock lacks capabilities or a visualization, or when the text is empty
     * or UNKNOWN in any letter case.
     */
    public final void addBatteryRow() {
        LockCapabilities capabilities = lock.getCapabilities();
        if (capabilities == null) return;

        BatteryLevelVisualization visualization = capabilities.getBatteryLevelVisualization();

        if (visualization == null || visualization == BatteryLevelVisualization.NONE) return;

        final String batteryLevelText = batteryLevelText(visualization);

        if (!batteryLevelText.isEmpty() && !batteryLevelText.equalsIgnoreCase("UNKNOWN")) {
            RippleTitleValueView batteryLevelRow = createLoadingValueRow(getString(R.string.universal_battery_level));
            addClickableRow(binding.lockDeviceInfoContainer, batteryLevelRow);
            batteryLevelRow.setValue(batteryLevelText);
        }
    }

    /**
     * PERCENTAGE treats the battery as a fraction: 0.874 becomes round(87.4) = 87, which is passed
     * to the percentage-sign string, and a negative reading gives UNKNOWN. STATE shows the lock's
     * state text as is.
     */
    public final String batteryLevelText(BatteryLevelVisualization visualization) {
        switch (visualization) {
            case PERCENTAGE: {
                float battery = lock.getBattery();
                return battery < 0.0f
                        ? "UNKNOWN"
                        : getString(R.string.universal_add_percentage_sign, String.valueOf(Math.round(battery * 100.0f)));
            }
            case STATE:
                return lock.getBatteryInfoState();
            case NONE:
                return "";
            default:
                return "";
        }
    }

    public final void addClickableRow(ViewGroup container, RippleTitleValueView row) {
        container.addView(row);
        // Each plain row copies its own value when tapped.
        row.setOnClickListener(view -> copyValueToClipboard(row, view));
    }

    public final void addComposeRow(ViewGroup container, RippleTitleValueCompose rippleTitle) {
        container.addView(rippleTitle);
        rippleTitle.setOnClickListener(this::openFirmwareUpdate);
    }

    public final void copyValueToClipboard(RippleTitleValueView row, View view) {
        String title = row.getTitle();
        // Rows are told apart by title: a title containing DSK copies only the first five
        // characters of the raw Z-Wave key instead of the displayed text.
        String value = title.contains("DSK") ? lock.getZwaveDSK().substring(0, 5) : row.getValue();
        // Shows the confirmation first, then puts the value on the system clipboard with the row
        // title as the clip label.
        Lunabar.with(binding.coordinatorLayoutF)
                .message(getString(R.string.copied_to, value))
                .show();
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(title, value);
        clipboard.setPrimaryClip(clip);
    }

    public final RippleTitleValueView createLoadingValueRow(String title) {
        RippleTitleValueView view = new RippleTitleValueView(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setTitle(title);
        // Rows show the loading text until a real value is set; the start padding is 16dp
        // converted to pixels for the current display density.
        view.setValue(R.string.loading);
        view.setPaddingRelative(BrabeFenUtils.dpToPx(16, getResources().getDisplayMetrics()), 0, 0, 0);
        return view;
    }

    public final RippleTitleValueCompose createLoadingComposeRow(String title) {
        // Same layout as createLoadingValueRow, built for the compose-backed row from the
        // fragment's required context.
        RippleTitleValueCompose view = new RippleTitleValueCompose(requireContext(), null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setTitle(title);
        view.setValue(getString(R.string.loading));
        view.setPaddingRelative(BrabeFenUtils.dpToPx(16, getResources().getDisplayMetrics()), 0, 0, 0);
        return view;
    }

    public final void onCloseClicked(View view) {
        dismiss();
    }

    public final void updateFirmwareStatus(RippleTitleValueCompose availableFirmwareRow, List<?> firmwares) {
        // An empty list clears the value; any entry shows the update-available text, upper-cased
        // with Locale.ROOT so the result does not depend on the device language.
        if (firmwares.isEmpty()) {
            availableFirmwareRow.setValue(null);
        } else {
            availableFirmwareRow.setValue(getString(R.string.all_update_available).toUpperCase(Locale.ROOT));
        }
    }

    public final Unit openFirmwareUpdate() {
        // Opens the firmware update screen for this lock by ID. It takes no arguments and returns
        // Unit, so it can serve as the compose row's click callback.
        startActivity(LockFirmwareUpdateActivity.createIntent(requireActivity(), lock.getID(), 0));
        return Unit.INSTANCE;
    }
}
