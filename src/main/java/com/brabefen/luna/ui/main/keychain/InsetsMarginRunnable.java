/*
 * Applies system-bar insets to the keychain screen's developer button, empty-devices view and
 * navigation view once a view state is chosen; KeychainActivity.onViewStateChanged posts it to the
 * main thread. For the edge-to-edge states (anything but HAS_HOUSES and NO_HOUSES_OLD) it copies
 * the stored bottom inset into bottom margins and the top inset into the navigation view's top
 * padding. For the two fitted states it sets those values to zero. All views and the insets are
 * read through KeychainActivity's static accessors, so the inset branch only acts after
 * onApplyWindowInsets has stored insets.
 */
package com.brabefen.luna.ui.main.keychain;

import android.view.ViewGroup;

import com.brabefen.luna.model.keychain.KeychainViewState;

public class InsetsMarginRunnable implements Runnable {
    /**
     * Holds the activity whose views are adjusted; the runnable keeps it until the main thread
     * runs it.
     */
    public final KeychainActivity keychainActivity;
    /**
     * The state chosen in onViewStateChanged; it decides between the inset branch and the zeroing
     * branch.
     */
    public final KeychainViewState viewState;

    public InsetsMarginRunnable(KeychainActivity activity, KeychainViewState viewState) {
        keychainActivity = activity;
        this.viewState = viewState;
    }

    @Override
    public void run() {
        if (viewState != KeychainViewState.HAS_HOUSES && viewState != KeychainViewState.NO_HOUSES_OLD) {
            // systemBarInsets stays null until the first insets dispatch after onStart, and until
            // then this branch leaves every margin and padding unchanged.
            if (KeychainActivity.getSystemBarInsets(keychainActivity) != null) {
                ViewGroup.MarginLayoutParams devButtonMarginParams =
                        (ViewGroup.MarginLayoutParams) KeychainActivity.getDeveloperButton(keychainActivity).getLayoutParams();
                ViewGroup.MarginLayoutParams navigationViewMarginParams =
                        (ViewGroup.MarginLayoutParams) KeychainActivity.getNavigationViewHouseMargin(keychainActivity).getLayoutParams();

                ViewGroup.MarginLayoutParams emptyDevicesViewMarginParams =
                        (ViewGroup.MarginLayoutParams) KeychainActivity.getEmptyDevicesView(keychainActivity).getLayoutParams();

                // Example: with a 48 px navigation bar and a 24 px status bar, both bottom margins
                // become 48 and the navigation view's top padding becomes 24.
                devButtonMarginParams.bottomMargin = KeychainActivity.getSystemBarInsets(keychainActivity).bottom;
                emptyDevicesViewMarginParams.bottomMargin = KeychainActivity.getSystemBarInsets(keychainActivity).bottom;
                // Changing the params object alone does not request a new layout; setLayoutParams
                // is what makes the new margin apply.
                KeychainActivity.getEmptyDevicesView(keychainActivity).setLayoutParams(emptyDevicesViewMarginParams);

                navigationViewMarginParams.bottomMargin = KeychainActivity.getSystemBarInsets(keychainActivity).bottom;

                // Left, right and bottom padding are read back from the same navigation view, so
                // only the top padding changes.
                KeychainActivity.getNavigationViewTopPadding(keychainActivity).setPadding(KeychainActivity.getNavigationViewHouseLeftPadding(keychainActivity).getPaddingLeft(), KeychainActivity.getSystemBarInsets(keychainActivity).top, KeychainActivity.getNavigationViewHouseRightPadding(keychainActivity).getPaddingRight(), KeychainActivity.getNavigationViewHouseBottomPadding(keychainActivity).getPaddingBottom());

                KeychainActivity.getDeveloperButton(keychainActivity).setLayoutParams(devButtonMarginParams);
                KeychainActivity.getNavigationViewMargin(keychainActivity).setLayoutParams(navigationViewMarginParams);
            }
        } else {
            ViewGroup.MarginLayoutParams devButtonMarginParams = (ViewGroup.MarginLayoutParams) KeychainActivity.getDeveloperButton(keychainActivity).getLayoutParams();
            ViewGroup.MarginLayoutParams navigationViewMarginParams = (ViewGroup.MarginLayoutParams) KeychainActivity.getNavigationViewForEmptyState(keychainActivity).getLayoutParams();

            // In these two states onViewStateChanged has set decorFitsSystemWindows to true, so
            // the window already keeps clear of the bars and any inset margin here would be added
            // twice.
            devButtonMarginParams.bottomMargin = 0;
            navigationViewMarginParams.bottomMargin = 0;

            // Top padding goes back to 0 while the current left, right and bottom padding are
            // kept.
            KeychainActivity.getNavigationViewEmptyPadding(keychainActivity).setPadding(KeychainActivity.getNavigationViewLeftPadding(keychainActivity).getPaddingLeft(), 0, KeychainActivity.getNavigationViewRightPadding(keychainActivity).getPaddingRight(), KeychainActivity.getNavigationViewBottomPadding(keychainActivity).getPaddingBottom());

            KeychainActivity.getDeveloperButton(keychainActivity).setLayoutParams(devButtonMarginParams);
            KeychainActivity.getNavigationViewEmptyMargin(keychainActivity).setLayoutParams(navigationViewMarginParams);
        }
    }
}
