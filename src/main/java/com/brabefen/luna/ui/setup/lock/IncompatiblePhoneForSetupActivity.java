/*
 * Shows the incompatible-device message and offers four actions: contact support, view compatible
 * phones, retry setup and close. createIntent records whether the screen was opened from setup
 * and, in that case, adds FLAG_ACTIVITY_FORWARD_RESULT. onCreate reads that flag back and hides
 * the retry button when the screen was not opened from setup. All four buttons share one click
 * listener that dispatches on view id. Each action finishes the activity, and retry first sets
 * RESULT_RESTART for whoever receives the result.
 */
package com.brabefen.luna.ui.setup.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityIncompatiblePhoneForSetupBinding;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;


@AndroidEntryPoint
public class IncompatiblePhoneForSetupActivity extends Hilt_IncompatiblePhoneForSetupActivity {

    /**
     * Result code set by retry; with FORWARD_RESULT on the intent, it reaches the activity waiting
     * on the caller's result rather than the caller itself.
     */
    public static final int RESULT_RESTART = 4001;

    public static final String FROM_SETUP_KEY = "fromSetup";

    /**
     * Defaults to true, so an intent without the extra behaves as if opened from setup and keeps
     * the retry button visible.
     */
    public boolean fromSetup = true;

    public static Intent createIntent(Context context, boolean fromSetup) {
        Intent intent = new Intent(context, IncompatiblePhoneForSetupActivity.class);
        if (fromSetup) {
            // Passes this screen's result past the starting activity to whichever activity awaits
            // that activity's result, so RESULT_RESTART lands there.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        intent.putExtra(FROM_SETUP_KEY, fromSetup);
        return intent;
    }

    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityIncompatiblePhoneForSetupBinding binding = ActivityIncompatiblePhoneForSetupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The hasExtra check and the true default both leave the field at true when the key is
        // absent.
        if (getIntent().hasExtra(FROM_SETUP_KEY)) {
            fromSetup = getIntent().getBooleanExtra(FROM_SETUP_KEY, true);
        }

        if (!fromSetup) {
            // GONE also removes the button from layout, so the retry path can only be reached when
            // fromSetup is true.
            binding.incompatibleDeviceRetrySetup.setVisibility(View.GONE);
        }

        binding.incompatibleDeviceHeader.headerActionBarTitle.setText(R.string.nexus_issue);
        binding.incompatibleDeviceTextview.setText(Html.fromHtml(getString(R.string.incompatible_device_message)));
        binding.incompatibleDeviceCallSupport.setOnClickListener(clickListener);
        binding.incompatibleDeviceViewCompatible.setOnClickListener(clickListener);
        binding.incompatibleDeviceRetrySetup.setOnClickListener(clickListener);
        binding.incompatibleDeviceHeader.headerActionBarButton.setOnClickListener(clickListener);
    }


    /**
     * Field initializers run during construction, before onCreate, so the listener exists by the
     * time onCreate attaches it to the four buttons.
     */
    public final View.OnClickListener clickListener = view -> onButtonClick(view);

    public final void onButtonClick(View button) {
        // Any id without a case is ignored.
        switch (button.getId()) {
            case R.id.incompatible_device_call_support:
                onCallSupportClick();
                break;
            case R.id.header_action_bar_button:
                onCloseClick();
                break;
            case R.id.incompatible_device_view_compatible:
                onCompatibleDevicesClick();
                break;
            case R.id.incompatible_device_retry_setup:
                onRetrySetupClick();
                break;
        }
    }

    public void onCallSupportClick() {
        // Finishing right after launching the support link means pressing back from it does not
        // return to this screen.
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT_CONTACT));
        finish();
    }

    public void onCloseClick() {
        finish();
    }

    public void onCompatibleDevicesClick() {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.PHONE_COMPATIBILITY));
        finish();
    }

    public void onRetrySetupClick() {
        // Only reachable when fromSetup is true, because the retry button is hidden otherwise.
        setResult(RESULT_RESTART);
        finish();
    }

}
