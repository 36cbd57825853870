/*
 * Settings screen that turns auto-unlock on or off for one lock. onCreate loads the lock by the id
 * in the intent and finishes if it is not found. It then loads the lock's DeviceLocation, or
 * builds a new one, and shows its state on a switch whose texts change with autoOpen. Each toggle
 * saves the new state, stores a history entry, reschedules the auto-unlock job and sends metrics
 * and an analytics event. Links open the support page and the advanced-settings and report-problem
 * screens, each given the lock id.
 */
package com.brabefen.luna.autounlock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.autounlock.AutoUnlockJobService;
import com.brabefen.luna.autounlock.AutoUnlockMetrics;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.databinding.ActivityAutoUnlockSettingsBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.utils.LocationUtils;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class AutoUnlockSettingsActivity extends Hilt_AutoUnlockSettingsActivity {

	public static final Logger LOG = LoggerFactory.getLogger(AutoUnlockSettingsActivity.class);

	@Inject public BrandedUrlCreator brandedUrlCreator;
	@Inject public LockRepository lockRepository;

	public ActivityAutoUnlockSettingsBinding binding;
	public Lock lock;
	public DeviceLocation deviceLocation;
	public boolean autoOpen = false;

	/**
	 * The extra keys must match the ones onCreate and the other auto-unlock screens read.
	 */
	public static Intent createIntent(Context context, Lock lock, boolean autoOpen) {
		return new Intent(context, AutoUnlockSettingsActivity.class)
				.putExtra("com.brabefen.lock_extras_key", lock.getID())
				.putExtra("auto_open_key", autoOpen);
	}

	/**
	 * Saves the switch state together with the lock's house id and a previous action of
	 * "cameHome". It then stores a UserLocation event carrying the lock name, so the change
	 * appears in the history screen.
	 */
	public final void onAutoUnlockToggled(DeviceLocation deviceLocation, CompoundButton buttonView, boolean isChecked) {
		deviceLocation.enableAutoUnlock(isChecked);
		deviceLocation.setHouseID(lock.getHouseID());
		deviceLocation.setPreviousAction("cameHome");
		deviceLocation.save();
		UserLocation location = new UserLocation();
		// The coordinates come from the field; onCreate passes that same object in as the
		// parameter.
		location.location = new UserLocation.LocationData(this.deviceLocation.getLatitude(), this.deviceLocation.getLongitude());

		if (isChecked) {
			location.actionTaken = new UserLocation.EventString(UserLocation.EventString.Action.ENABLED_AUTOUNLOCK, lock.getName());
		} else {
			// Only turning the feature off resets the interruption prompt timestamp and clears the
			// stop-by-self state.
			Prefs.setInterruptionAutoUnlockPromptTimestamp(0L);
			AuAux.clearAutoUnlockStopBySelf(this);
			location.actionTaken = new UserLocation.EventString(UserLocation.EventString.Action.DISABLED_AUTOUNLOCK, lock.getName());
		}

		// The entry is keyed by lock id, which is the id the history screen queries by.
		location.deviceID = lock.getID();
		location.save();

		updateVisibility(isChecked);

		// The job is rescheduled after every change, whichever way the switch went.
		AutoUnlockJobService.schedule(getApplicationContext(), false);

		WorkRequestSubmitter.submit(AutoUnlockMetrics.with("AutoUnlockEnabledStatusChanged")
				.setEnabled(isChecked)
				.build());

		String status = isChecked ? "Enabled" : "Disabled";
		new LunaEvent("Auto-Unlock")
				.putCustomAttribute("Settings", "Auto-Unlock " + status)
				.logThis();
	}

	private void onReportClicked(View view) {
		openReportProblem();
	}

	private void onAboutClicked(View view) {
		openSupport();
	}

	private void onAdvancedClicked(View view) {
		openAdvancedSettings();
	}

	public void openSupport() {
		startActivity(brandedUrlCreator.getBrandedIntent(Urls.AU_SUPPORT_URL));
	}

	public void openAdvancedSettings() {
		startActivity(new Intent(this, AUAdvancedSettingsActivity.class).putExtra("com.brabefen.lock_extras_key", lock.getID()));
	}

	public void openReportProblem() {
		startActivity(new Intent(this, AUReportProblemActivity.class).putExtra("com.brabefen.lock_extras_key", lock.getID()));
	}

	/**
	 * Settings and the report button are shown only while auto-unlock is on. The status text is
	 * replaced only when location is off; otherwise it keeps its current text.
	 */
	public final void updateVisibility(boolean hasAutoUnlockEnabled) {
		binding.enabledSettingsLayout.setVisibility(hasAutoUnlockEnabled ? View.VISIBLE : View.GONE);
		binding.reportButton.setVisibility(hasAutoUnlockEnabled ? View.VISIBLE : View.GONE);
		if (LocationUtils.isLocationDisabled(this)) {
			binding.statusText.setText(getString(R.string.au_history_location_disabled));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityAutoUnlockSettingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		autoOpen = getIntent().getBooleanExtra("auto_open_key", false);
		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
			actionBar.setTitle(autoOpen
					? R.string.au_title_open
					: R.string.au_title);
		}

		binding.autoCloseSettingsWarning.setVisibility(autoOpen
				? View.VISIBLE
				: View.GONE);

		String deviceID = getIntent().getStringExtra("com.brabefen.lock_extras_key");

		// A lock id that resolves to nothing closes the screen before any view depends on lock.
		lock = lockRepository.lockFromDB(deviceID);
		if (lock == null) {
			finish();
			return;
		}

		this.deviceLocation = DeviceLocation.ofDevice(lock.getID());

		// With no stored entry, a fresh one is built from the lock; it is saved only when the
		// switch is toggled.
		if (deviceLocation == null) {
			deviceLocation = new DeviceLocation(lock);
		}

		// An effectively final local copy, so the lambda below can capture it.
		DeviceLocation deviceLocation = this.deviceLocation;

		// The initial state is set before the listener is attached, so loading the screen does not
		// run the toggle handler.
		binding.auEnabledSwitch.setChecked(deviceLocation.hasAutoUnlockEnabled());

		binding.auEnabledSwitch.setText(autoOpen
				? R.string.au_settings_au_enabled_open
				: R.string.au_settings_au_enabled);
		binding.auEnabledSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoUnlockToggled(deviceLocation, buttonView, isChecked));

		binding.aboutAuText.setText(autoOpen
				? R.string.au_settings_about_au_open
				: R.string.au_settings_about_au);

		updateVisibility(deviceLocation.hasAutoUnlockEnabled());

		binding.reportButton.setOnClickListener(this::onReportClicked);
		binding.aboutAuText.setOnClickListener(this::onAboutClicked);
		binding.advancedSettingsText.setOnClickListener(this::onAdvancedClicked);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow acts like a back press.
		if (item.getItemId() == android.R.id.home) {
			super.onPerformBackPress();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
