package com.brabefen.luna.autounlock.ui;

import android.os.Bundle;

import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityAutoUnlockReportThankyouBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * Shown once an auto-unlock problem report has been sent. Exit closes it; Learn more opens the
 * auto-unlock support page, as the settings screen's About does.
 */
@AndroidEntryPoint
public class AUReportThankYouActivity extends BaseActivity {
	@Inject public BrandedUrlCreator brandedUrlCreator;
	public ActivityAutoUnlockReportThankyouBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityAutoUnlockReportThankyouBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setSupportActionBar(binding.toolbar);

		binding.exitButton.setOnClickListener(v -> finish());
		binding.learnMoreBtn.setOnClickListener(v ->
				startActivity(brandedUrlCreator.getBrandedIntent(Urls.AU_SUPPORT_URL)));
	}
}
