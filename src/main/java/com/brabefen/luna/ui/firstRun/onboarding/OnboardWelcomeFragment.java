/*
 * Shows the welcome screen, checks for a required app upgrade and routes each of three buttons.
 * onViewCreated creates an UpgradeVersionHelper and observes the view model's upgrade LiveData;
 * any upgrade type other than null or OK opens an upgrade dialog. Sign in opens LoginActivity,
 * while the invited and device-setup buttons share onOptionClicked, which picks a SetupActivity
 * intent by view id.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentOnboardWelcomeBinding;
import com.brabefen.luna.model.upgrade.UpgradeInfoResponse;
import com.brabefen.luna.model.upgrade.UpgradeType;
import com.brabefen.luna.ui.common.UpgradeVersionHelper;
import com.brabefen.luna.ui.firstRun.LoginActivity;
import com.brabefen.luna.ui.setup.SetupActivity;
import com.brabefen.luna.viewmodel.OnboardWelcomeViewModel;

import dagger.hilt.android.AndroidEntryPoint;

import onboarding.WelcomeFragmentBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Welcome screen offering sign in, joining on invitation or setting up a device.
 */
@AndroidEntryPoint
public class OnboardWelcomeFragment extends WelcomeFragmentBase {
    public static final Logger LOG = LoggerFactory.getLogger(OnboardWelcomeFragment.class);


    public OnboardWelcomeViewModel viewModel;
    public FragmentOnboardWelcomeBinding binding;
    public UpgradeVersionHelper upgradeVersionHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in a field so onViewCreated can reach the buttons through the same binding.
        binding = FragmentOnboardWelcomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before the observer is attached, because handleUpgradeResponse uses it for any
        // response that needs an upgrade.
        upgradeVersionHelper = new UpgradeVersionHelper();

        viewModel = new ViewModelProvider(this).get(OnboardWelcomeViewModel.class);
        // Tied to the view lifecycle so the observer is removed with the view, and a recreated
        // view registers a fresh one without duplicates.
        viewModel.getUpgradeLiveData().observe(getViewLifecycleOwner(), this::handleUpgradeResponse);

        binding.welcomeSignIn.setOnClickListener(this::onSignInClicked);
        binding.welcomeInvited.setOnClickListener(this::onOptionClicked);
        binding.welcomeDeviceSetup.setOnClickListener(this::onOptionClicked);
    }

    public final void handleUpgradeResponse(final UpgradeInfoResponse upgradeInfoResponse) {
        // A null upgrade type counts the same as OK: only a debug line is logged and no dialog is
        // shown.
        if (upgradeInfoResponse.getUpgradeType() == null || upgradeInfoResponse.getUpgradeType() == UpgradeType.OK) {
            LOG.debug("No update required");
        } else {
            upgradeVersionHelper.displayUpgradeVersionDialog(requireContext(), upgradeInfoResponse, this);
        }
    }

    public final void onSignInClicked(final View view) {
        navigateToLogin();
    }

    public void navigateToLogin() {
        startActivity(new Intent(requireActivity(), LoginActivity.class));
    }

    public void onOptionClicked(View v) {
        // Branches on the clicked view's id: device setup passes 226 and invited passes 101 to
        // SetupActivity; any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.welcome_device_setup:
                startActivity(SetupActivity.createIntentForNewUser(getActivity(), 226));
                break;
            case R.id.welcome_invited:
                startActivity(SetupActivity.createIntentForNewUser(getActivity(), 101));
                break;
            default:
                break;
        }
    }
}
