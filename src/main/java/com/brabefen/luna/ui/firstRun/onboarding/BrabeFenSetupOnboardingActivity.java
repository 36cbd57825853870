/*
 * Hosts the setup onboarding navigation graph under a toolbar that acts as the support action bar
 * with an up arrow. onCreate registers two destination listeners on the NavController. One comes
 * from ActionBarOnNavigatedListener; the other hides or reveals the header AppBarLayout depending
 * on which destination is shown. Pressing up on the graph's start destination closes the activity;
 * on any other destination it goes back through the navigation stack.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.ActionBarOnNavigatedListener;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.google.android.material.appbar.AppBarLayout;

import dagger.hilt.android.AndroidEntryPoint;

import onboarding.OnboardingActivityBase;

@Deprecated
@AndroidEntryPoint
public class BrabeFenSetupOnboardingActivity extends OnboardingActivityBase {

    public NavController navController;

    /**
     * Builds an explicit intent for this activity with the boolean extra skipToDeviceSetup set to
     * true; the key is a plain string literal, so any reader must use exactly this spelling.
     */
    public static Intent createIntent(@NonNull final Context context) {
        return new Intent(context, BrabeFenSetupOnboardingActivity.class).putExtra("skipToDeviceSetup", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById and findNavController calls below, since they look up
        // views in this layout.
        setContentView(R.layout.activity_setup_onboarding);

        // Add a toolbar for this activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Resolves the controller of the navigation host with id setup_onboarding_fragment; this
        // only works once the layout above is set.
        navController = Navigation.findNavController(this, R.id.setup_onboarding_fragment);

        AppBarLayout appBarLayout = findViewById(R.id.header_action_bar);
        // The header starts hidden so it stays absent until the listener below sees a destination
        // other than the welcome screen.
        appBarLayout.setVisibility(View.GONE);

        navController.addOnDestinationChangedListener(new ActionBarOnNavigatedListener(this, appBarLayout));
        // Registered after ActionBarOnNavigatedListener, and listeners are notified in
        // registration order; if a current destination already exists, the listener is called
        // immediately with it.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> BrabeFenSetupOnboardingActivity.updateHeaderVisibility(appBarLayout, controller, destination, arguments));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // On the start destination there is nothing to pop, so the activity itself finishes
        // (running any shared-element return transition) and the event counts as handled.
        if (navController.getCurrentDestination().getId() == navController.getGraph().getStartDestination()) {
            supportFinishAfterTransition();
            return true;
        } else {
            // navigateUp returns false when the stack cannot go up; in that case the activity's
            // default up handling runs.
            return navController.navigateUp() || super.onSupportNavigateUp();
        }
    }

    /**
     * Takes the bar plus the OnDestinationChangedListener arguments so the lambda above can
     * forward everything; controller and arguments are ignored.
     */
    public static void updateHeaderVisibility(AppBarLayout appBarLayout,
                                              @SuppressWarnings("unused") NavController controller,
                                              NavDestination destination,
                                              @SuppressWarnings("unused") Bundle arguments) {
        // Hide the header on the welcome screen, animate it back in on any other destination.
        if (destination.getId() == R.id.nav_onboarding_welcome) {
            appBarLayout.setVisibility(View.GONE);
        } else if (appBarLayout.getVisibility() != View.VISIBLE) {
            // Animates only when the bar is not already visible, so moving between two non-welcome
            // destinations does not replay the entrance.
            BrabeFenUtils.animateIn(appBarLayout);
        }
    }
}
