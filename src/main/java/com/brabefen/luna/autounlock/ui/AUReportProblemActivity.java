/*
 * Collects a user's report of an auto-unlock problem: one radio choice of failure type plus
 * optional free text. Each radio click records its failure type on an AutoUnlockMetrics builder.
 * Sending requires a checked option, then submits the built metrics through WorkRequestSubmitter,
 * stores a REPORTED_PROBLEM UserLocation at the device's coordinates, and replaces this screen
 * with the thank-you screen.
 */
package com.brabefen.luna.autounlock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;

import com.brabefen.luna.R;
import com.brabefen.luna.autounlock.AutoUnlockMetrics;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.databinding.ActivityAutoUnlockReportBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.afollestad.materialdialogs.MaterialDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AUReportProblemActivity extends BaseActivity
{
	public static final Logger LOGGER = LoggerFactory.getLogger(AUReportProblemActivity.class);
	public AutoUnlockMetrics metrics;
	public ActivityAutoUnlockReportBinding binding;
	public String deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ActivityAutoUnlockReportBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The same key that AUNetworksActivity uses for the device id. It may be absent, in which
		// case saveUserLocation skips storing the location.
		deviceId = getIntent().getStringExtra("com.brabefen.lock_extras_key");

		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black);
		}

		binding.additionInfoBox.setOnFocusChangeListener(this::onAdditionInfoFocusChanged);

		// Created once; the failure type and description setters build up on it until submitReport
		// calls build.
		metrics = AutoUnlockMetrics.with("AutoUnlockReportProblem");

		binding.unlockedLate.setOnClickListener(this::onReportSelected);
		binding.didNotUnlock.setOnClickListener(this::onReportSelected);
		binding.spuriousUnlock.setOnClickListener(this::onReportSelected);
		binding.modeDetection.setOnClickListener(this::onReportSelected);
		binding.other.setOnClickListener(this::onReportSelected);

		binding.sendReportBtn.setOnClickListener(this::onSendReportClick);
	}

	/**
	 * Scrolls just far enough to bring the bottom of the last child, plus bottom padding, into
	 * view. For example, a bottom of 1200 + 16 with scrollY 300 and height 800 gives a delta of
	 * 116 pixels.
	 */
	public final void scrollToBottom()
	{
		View lastChild = binding.scrollView.getChildAt(binding.scrollView.getChildCount() - 1);
		int bottom = lastChild.getBottom() + binding.scrollView.getPaddingBottom();
		int sy = binding.scrollView.getScrollY();
		int sh = binding.scrollView.getHeight();
		int delta = bottom - (sy + sh);

		binding.scrollView.smoothScrollBy(0, delta);
	}

	public final void onAdditionInfoFocusChanged(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			binding.additionInfoBox.setHint(null);
			binding.additionInfoBox.setCursorVisible(true);
			// The scroll runs 200 ms later instead of inside the focus callback.
			binding.scrollView.postDelayed(this::scrollToBottom, 200);
		}
	}

	public final void onSendReportClick(View v)
	{
		submitReport();
	}

	public void submitReport()
	{
		// -1 means no radio button is checked; the dialog only dismisses itself, and nothing is
		// submitted.
		if (binding.radioGroup.getCheckedRadioButtonId() == -1)
		{
			new MaterialDialog.Builder(this).title(R.string.au_report_need_more_info_title).content(R.string.au_report_need_more_info).cancelable(false)
					.positiveText(R.string.all_ok).onPositive((dialog1, which) ->
			{
				dialog1.dismiss();
			}).show();
		}
		else
		{
			// Re-applies the failure type from the button that is checked now, so the metrics
			// match the final selection.
			onReportSelected(binding.radioGroup.findViewById(binding.radioGroup.getCheckedRadioButtonId()));
			String additionInfoString = binding.additionInfoBox.getText().toString().trim();

			// Text that is blank after trimming leaves the user description unset.
			if (!TextUtils.isEmpty(additionInfoString))
			{
				metrics.setUserDescription(additionInfoString);
			}

			WorkRequestSubmitter.submit(metrics.build());
			saveUserLocation();
			startActivity(new Intent(AUReportProblemActivity.this, AUReportThankYouActivity.class));
			// Finishing removes this screen, so back from the thank-you screen does not return to
			// the form.
			finish();
		}
	}

	/**
	 * Records a REPORTED_PROBLEM event at the device's stored coordinates; it returns silently
	 * when there is no device id or no stored location.
	 */
	public final void saveUserLocation()
	{
		if (TextUtils.isEmpty(deviceId))
		{
			return;
		}
		DeviceLocation deviceLocation = DeviceLocation.ofDevice(deviceId);
		if (deviceLocation == null)
		{
			return;
		}
		UserLocation location = new UserLocation();
		location.location = new UserLocation.LocationData(deviceLocation.getLatitude(), deviceLocation.getLongitude());
		location.actionTaken = new UserLocation.EventString(UserLocation.EventString.Action.REPORTED_PROBLEM);
		location.deviceID = deviceId;
		location.save();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case android.R.id.home:
				super.onPerformBackPress();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void onReportSelected(View view)
	{
		// Every view wired to this method is a radio button, so the cast holds; ids not listed in
		// the switch change nothing.
		boolean checked = ((RadioButton) view).isChecked();
		switch (view.getId())
		{
			case R.id.unlockedLate:
			{
				if (checked)
				{
					metrics.setFailureType("Unlocked_Too_Late");
				}
				break;
			}
			case R.id.didNotUnlock:
			{
				if (checked)
				{
					metrics.setFailureType("Did_Not_Unlock_When_Expected");
				}
				break;
			}
			case R.id.spuriousUnlock:
			{
				if (checked)
				{
					metrics.setFailureType("Unlocked_When_Not_Expected");
				}
				break;
			}
			case R.id.modeDetection:
			{
				if (checked)
				{
					metrics.setFailureType("Unexpected_Home_Away_Switch");
				}
				break;
			}
			case R.id.other:
			{
				if (checked)
				{
					metrics.setFailureType("Other");
				}
				break;
			}
		}
	}
}
