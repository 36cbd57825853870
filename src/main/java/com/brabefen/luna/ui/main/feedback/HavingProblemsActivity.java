/*
 * Shows a help screen with two actions: the footer button opens the support-contact link through
 * the injected BrandedUrlCreator and then closes the screen, and the back ripple just closes it.
 * onCreate inflates the view binding and attaches one shared click listener to both buttons, and
 * that listener picks the action by comparing the clicked view with the binding's views.
 */
package com.brabefen.luna.ui.main.feedback;

import android.os.Bundle;
import android.view.View;

import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityHavingProblemsBinding;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.hilt.android.AndroidEntryPoint;


import javax.inject.Inject;

/**
 * A screen that shows the customer a few options for getting help when having problems
 * with the device.
 */
@AndroidEntryPoint
public class HavingProblemsActivity extends Hilt_HavingProblemsActivity {

    public ActivityHavingProblemsBinding binding;

    /**
     * Set by HavingProblemsActivity_MembersInjector.injectBrandedUrlCreator, and it must be set
     * before a footer click reaches onSendFeedbackClick.
     */
    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHavingProblemsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.havingProblemsFooterButton.setOnClickListener(clickListener);
        binding.havingProblemsBackButtonRipple.setOnClickListener(clickListener);
    }

    /**
     * The comparison is by reference, so only the two views wired in onCreate trigger an action
     * and any other view is ignored; binding is read at click time, so building this listener
     * before onCreate is fine.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.havingProblemsFooterButton) {
                onSendFeedbackClick();
            }
            else if (v == binding.havingProblemsBackButtonRipple) {
                onCloseButtonClicked();
            }
        }
    };

    public void onSendFeedbackClick() {
        startActivity(brandedUrlCreator.getBrandedIntent(Urls.SUPPORT_CONTACT));
        // Finishing right after starting the support intent removes this screen from the back
        // stack, so leaving the support page does not return here.
        finish();
    }

    public void onCloseButtonClicked() {
        finish();
    }
}
