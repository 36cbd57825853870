/*
 * onAttach keeps the host as the selection listener when it implements
 * ImageDevicePickerSelectionListener, and onDetach clears it. onCreateView reads the onboarding
 * types and device array from OnboardChooseGenerationFragmentArgs and refills the devices list. It
 * then shows a progress bar in place of the list and asks OnboardNewDeviceViewModel to preload the
 * device images. When that LiveData emits, the adapter is attached and the list replaces the
 * progress bar.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.databinding.FragmentOnboardChooseDeviceBinding;
import com.brabefen.luna.model.devicePicker.DevicePickerDevice;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.NewDeviceSelectionAdapter;
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceViewModel;
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceViewModelFactory;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import onboarding.ChooseGenerationFragmentBase;

/**
 * Shows the devices passed in the navigation arguments once their images have been preloaded.
 */
@AndroidEntryPoint
public class OnboardChooseGenerationFragment extends ChooseGenerationFragmentBase {
    @Inject
    public LockRepository lockRepository;
    /**
     * Stays null until onCreateView copies it from the navigation arguments.
     */
    @OnboardingType
    public int[] onboardingTypes;
    public NewDeviceSelectionAdapter adapter;

    /**
     * Stays null when the host does not implement the interface; in that case the adapter receives
     * null.
     */
    public ImageDevicePickerSelectionListener listener;
    /**
     * Final and reused across view recreations; it is cleared before each refill, so a second
     * onCreateView does not duplicate devices.
     */
    public final ArrayList<DevicePickerDevice> devices = new ArrayList<>();
    public RecyclerView deviceRecyclerView;

    public ProgressBar progressBar;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The cast is guarded so a host without the interface is simply skipped rather than
        // causing a ClassCastException.
        if (context instanceof ImageDevicePickerSelectionListener) {
            listener = (ImageDevicePickerSelectionListener) context;
        }
        adapter = new NewDeviceSelectionAdapter(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentOnboardChooseDeviceBinding binding =
                FragmentOnboardChooseDeviceBinding.inflate(
                        getLayoutInflater(),
                        container,
                        false);
        deviceRecyclerView = binding.devicePickerRecyclerView;
        progressBar = binding.devicePickerProgressbar;

        final OnboardChooseGenerationFragmentArgs args =
                OnboardChooseGenerationFragmentArgs.fromBundle(getArguments());

        onboardingTypes = args.getOnboardingTypes();

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        OnboardNewDeviceViewModel viewModel = new ViewModelProvider(this, new OnboardNewDeviceViewModelFactory()).get(OnboardNewDeviceViewModel.class);

        DevicePickerDevice[] devicePickerDevice = args.getDevicePickerDevice();

        devices.clear();
        // Arrays.asList wraps the argument array, and addAll copies its entries into the
        // fragment's own list.
        devices.addAll(Arrays.asList(devicePickerDevice));

        // The list stays hidden behind the progress bar until the preload reports back.
        progressBar.setVisibility(View.VISIBLE);
        deviceRecyclerView.setVisibility(View.GONE);

        // Built from the freshly filled list and the current listener, with null passed as the
        // second argument.
        adapter = new NewDeviceSelectionAdapter(requireContext(), null, devices, listener);

        // The callback never reads isLoaded, so any emission, true or false, attaches the adapter
        // and reveals the list. Observing with the view lifecycle owner stops delivery once this
        // view is destroyed.
        viewModel.preloadDeviceImages(devices).observe(getViewLifecycleOwner(), isLoaded -> {
            adapter.notifyDataSetChanged();
            deviceRecyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            deviceRecyclerView.setVisibility(View.VISIBLE);

        });

        return binding.getRoot();

    }

    @Override
    public void onDetach() {
        // Drops the reference to the host so the fragment does not keep a detached activity as its
        // listener.
        listener = null;
        super.onDetach();
    }
}
