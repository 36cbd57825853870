/*
 * Shows the onboarding device-picker list. onCreateView inflates the layout, gets the view model
 * and starts observing its device data, then sets up an adapter and a list that starts hidden and
 * empty. A successful result stores the devices and asks the view model to preload their images.
 * Only when that preload reports back is the progress bar hidden, the list handed to the adapter
 * and the list shown. A failure hides the list and progress bar and shows the error icon, text and
 * try-again button, which re-runs the observation. The devices field carries the list from the
 * result callback to the preload callback.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.databinding.FragmentOnboardChooseDeviceBinding;
import com.brabefen.luna.model.devicePicker.DevicePickerDevice;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.utils.viewmodel.ViewModelException;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import javax.inject.Inject;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class OnboardNewDeviceFragment extends Hilt_OnboardNewDeviceFragment {
    public final static Logger LOG = LoggerFactory.getLogger(OnboardNewDeviceFragment.class);
    public FragmentOnboardChooseDeviceBinding binding;
    public OnboardNewDeviceViewModel viewModel;
    public NewDeviceSelectionAdapter adapter;
    public ArrayList<DevicePickerDevice> devices;
    @Inject
    public RemoteConfigDelegate remoteConfig;
    @Inject
    public DoorbellRepository doorbellRepository;
    @Inject
    public LockRepository lockRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        binding = FragmentOnboardChooseDeviceBinding.inflate(inflater, container, false);

        devices = new ArrayList<>();

        // Uses its own factory with this fragment as the owner, so the view model lives as long as
        // the fragment, not just its view.
        viewModel = new ViewModelProvider(this, new OnboardNewDeviceViewModelFactory())
                .get(OnboardNewDeviceViewModel.class);

        // Runs before the adapter is created. The adapter is used only in onImagesPreloaded, which
        // waits for a later preload result.
        observeDevicePickerData();

        // The adapter starts with the still-empty devices list. The list it shows is replaced
        // later through setDevicesList.
        adapter = new NewDeviceSelectionAdapter(requireContext(), null, devices, null);
        binding.devicePickerRecyclerView.setVisibility(View.GONE);
        binding.devicePickerRecyclerView.setAdapter(adapter);
        binding.devicePickerRecyclerView.setHasFixedSize(true);

        binding.devicePickerTryAgain.setOnClickListener(this::onTryAgainClicked);

        return binding.getRoot();
    }

    private void onTryAgainClicked(View view) {
        reloadDevicePicker();
    }

    public final void observeDevicePickerData() {
        // Shows the progress bar on every first load or retry. It is hidden again only in
        // onImagesPreloaded or in the failure branch.
        binding.devicePickerProgressbar.setVisibility(View.VISIBLE);
        viewModel.getDevicePickerData().observe(getViewLifecycleOwner(), this::onDevicePickerResult);
    }

    public final void onDevicePickerResult (ViewModelResult result) {
        if ( result instanceof ViewModelResult.Success) {
            ViewModelResult.Success success = (ViewModelResult.Success) result;
            // Unchecked cast: the success value is assumed to be an ArrayList of devices, and a
            // value that is not an ArrayList throws ClassCastException here.
            ArrayList<DevicePickerDevice> newDevices = (ArrayList<DevicePickerDevice>) success.getValue();
            devices = newDevices;
            // A null list is still stored, but no preload starts, so the progress bar stays
            // visible and the list stays hidden.
            if ( newDevices != null ) {
                viewModel.preloadDeviceImages(newDevices).observe(getViewLifecycleOwner(), this::onImagesPreloaded);
            }
        } else if ( result instanceof ViewModelResult.Failure ) {
            ViewModelResult.Failure failure = (ViewModelResult.Failure) result;
            ViewModelException error = failure.getError();
            LOG.debug("Error in get all devices  due to " + error );
            binding.devicePickerRecyclerView.setVisibility(View.GONE);
            binding.devicePickerErrorIcon.setVisibility(View.VISIBLE);
            binding.devicePickerErrorText.setVisibility(View.VISIBLE);
            binding.devicePickerTryAgain.setVisibility(View.VISIBLE);
            binding.devicePickerProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * The Boolean is not read, so the list is shown whether or not the preload reports success.
     */
    public final void onImagesPreloaded(Boolean success) {
        binding.devicePickerProgressbar.setVisibility(View.GONE);
        // The adapter gets the current devices field, which now refers to the list from the latest
        // success result rather than the empty list it was built with.
        adapter.setDevicesList(devices);
        adapter.notifyDataSetChanged();
        binding.devicePickerRecyclerView.setVisibility(View.VISIBLE);
    }

    public void reloadDevicePicker() {
        observeDevicePickerData();
    }

}
