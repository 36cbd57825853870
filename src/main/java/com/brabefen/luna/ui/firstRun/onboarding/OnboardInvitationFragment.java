/*
 * Inflates the invitation screen and, from either of two chooser views, starts SetupActivity for a
 * new user, passing 101 for the first chooser and 102 for the second. The fragment keeps no state
 * of its own.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.BaseFragment;
import com.brabefen.luna.ui.setup.SetupActivity;

public class OnboardInvitationFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment system adds the returned view itself;
        // container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_onboarding_invitation, container, false);

        view.findViewById(R.id.onboarding_chooser_1).setOnClickListener(this::onChooserOneClicked);
        view.findViewById(R.id.onboarding_chooser_2).setOnClickListener(this::onChooserTwoClicked);

        return view;
    }

    private void onChooserOneClicked(View view) {
        // The value 101 is the same one OnboardWelcomeFragment passes for its invited option.
        startActivity(SetupActivity.createIntentForNewUser(getActivity(), 101));
    }

    private void onChooserTwoClicked(View view) {
        startActivity(SetupActivity.createIntentForNewUser(getActivity(), 102));
    }
}
