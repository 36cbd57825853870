/*
 * Base for the app's activities that pins the font scale to 1.0 before the context is attached,
 * times each activity's creation with a trace running from onCreate to onPostCreate, and redirects
 * to LandingPage when the application's init level is below 2. Back presses reach the registered
 * callback, which calls onPerformBackPress; subclasses can override that, and by default it runs
 * the handler's back action. Subclasses return true from shouldBounceBack to forward their intent
 * extras to the landing page.
 */
package com.brabefen.luna.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.brabefen.luna.Injector;
import com.brabefen.luna.Luna;
import com.brabefen.luna.analytics.FireAnalytics;
import com.brabefen.luna.performance.TraceHelper;
import com.brabefen.luna.ui.startup.LandingPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base class for the app's activities.
 *
 * <p>Fixes the font scale, traces startup and sends the user to the landing page
 * when the app is not fully initialized.</p>
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The logger is static and named after BaseActivity, so every subclass logs under the same
     * "brabefen."-prefixed name.
     */
    public static final Logger logger = LoggerFactory.getLogger("brabefen." + BaseActivity.class.getSimpleName());
    /**
     * Taken from the runtime class, so it names the concrete subclass; onCreate reports it to
     * analytics.
     */
    public final String simpleName = getClass().getSimpleName();

    /**
     * The callback is created enabled; any back press it receives goes to onPerformBackPress, so
     * overriding that method changes back handling.
     */
    public final OnBackPressedHandler backPressHandler = new OnBackPressedHandler(
            this, new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onPerformBackPress();
        }
    });

    /**
     * Built during field initialization, before attachBaseContext, so the app entry point must
     * already be reachable when any activity is instantiated.
     */
    public final TraceHelper performanceTrace = Injector.getAppEntryPoint().performanceHelper().newTrace(getClass().getSimpleName());

    /**
     * When true, the current intent's extras are handed to the landing page; the default passes
     * null.
     */
    public boolean shouldBounceBack() {
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Override font scaling
        Configuration overrideConfiguration = new Configuration(base.getResources().getConfiguration());
        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);

        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started after super.onCreate, so the trace covers this class's and subclasses' setup up
        // to onPostCreate.
        performanceTrace.start();

        // Before initializing UI, check that the app is fully initialized.
        final Luna app = Luna.getApp();
        // Example: at init level 0 or 1 the landing page is started with this activity's class
        // and, if shouldBounceBack, its extras; at 2 or above the branch is skipped.
        if (app.getCurrentInitLevel() < 2) {
            final Intent startupIntent = LandingPage.createIntent(
                    this,
                    this.getClass(),
                    shouldBounceBack() ? getIntent().getExtras() : null);
            // CLEAR_TOP removes activities above an existing landing page instance in the task
            // instead of stacking another one.
            startupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startupIntent);
            // finish does not return from onCreate, so execution continues: init is requested, the
            // trace is stopped with a metric, and the activity is still tracked below.
            finish();

            app.initToLevel(2);
            performanceTrace.incrementMetric("init is not full", 1L);
            // onPostCreate also calls stop on the same trace if it runs.
            performanceTrace.stop();
        }

        // Track activity start
        FireAnalytics.trackActivity(simpleName);
    }

    /**
     * Default back behaviour delegates to the handler; override this to intercept back presses
     * routed through the callback.
     */
    public void onPerformBackPress() {
        backPressHandler.performBackAction();
    }

    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, onStart and state restore, ending the creation trace.
        performanceTrace.stop();
    }

    /**
     * @deprecated Use {@link #onPerformBackPress()} instead
     */
    @Override
    @Deprecated(since = "Use onPerformBackPress instead")
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public @NonNull CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    /**
     * Public wrapper so callers outside the activity can register; like registerForActivityResult
     * it must be called before the activity is started.
     */
    public <I, O> ActivityResultLauncher<I> getRegisterForActivityResult(
            @NonNull final ActivityResultContract<I, O> contract,
            @NonNull final ActivityResultCallback<O> callback) {
        return super.registerForActivityResult(contract, callback);
    }
}
