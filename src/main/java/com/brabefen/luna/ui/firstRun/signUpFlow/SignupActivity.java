package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.databinding.ActivitySignupBinding;
import com.brabefen.luna.model.FcmTokenInfo;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.notifications.TokenRegistrationWorker;
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences;
import com.brabefen.luna.utils.NavigationUiUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.RetryWithDelay;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.UserSignupViewModel;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import app.hilt.HiltSignupActivity;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * This is the main activity for the signup flow.
 */
@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class SignupActivity extends HiltSignupActivity {

    public static final Logger LOGGER = LoggerFactory.getLogger(SignupActivity.class);

    public static final String EXTRA_MARKETING_IDENTIFIER = "marketingIdentifier";

    /**
     * Asks the caller to start signup again. RESULT_OK means signup finished.
     */
    public static final int RESULT_RESTART = 1001;

    public UserSignupViewModel viewModel;
    public NavController navController;

    public ActivitySignupBinding binding;

    public User user;
    public Uri userPhoto;

    public boolean marketingOptIn = false;

    @Nullable
    public MaterialDialog progressDialog;

    private boolean signupStreamsStarted = false;

    /**
     * Create a new {@link Intent} for SignupActivity.
     *
     * @param context the context to bind with intent.
     * @return intent for SignupActivity
     */
    public static Intent newInstance(Context context, boolean marketingIdentifier) {
        return new Intent(context, SignupActivity.class).putExtra(EXTRA_MARKETING_IDENTIFIER, marketingIdentifier);
    }

    public final void setUserPhoto(Uri uri) {
        this.userPhoto = uri;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both run before super.onCreate, which can restore fragments from saved state.
        Luna.getApp().initToLevel(2);
        CountdownEncryptSharedPreferences.init(this);

        super.onCreate(savedInstanceState);

        binding = ActivitySignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.header.headerToolbar);

        navController = Navigation.findNavController(this, R.id.signup_fragment_nav_host);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to false when the extra is missing.
        marketingOptIn = getIntent().getBooleanExtra(EXTRA_MARKETING_IDENTIFIER, false);

        // global back button is set up with NavigationUI
        NavigationUI.setupWithNavController(binding.header.headerToolbar, navController,
                NavigationUiUtils.handleBackPress(this));

        navController.addOnDestinationChangedListener(this::onDestinationChanged);

        viewModel = ViewModelProviders.of(this).get(UserSignupViewModel.class);
    }

    public final void onDestinationChanged(NavController controller, NavDestination destination, @Nullable Bundle arguments) {
        setTitle(destination.getLabel());

        // Handle progress bar status
        binding.signupProgress.clearProgress();
        switch (destination.getId()) {
            case R.id.signup_photo:
                binding.signupProgress.incrementProgress();
                break;
            case R.id.signup_twofactor:
                binding.signupProgress.incrementProgress();
                binding.signupProgress.incrementProgress();
                if (TwoFactorVerifyFragmentArgs.fromBundle(arguments).getPhone() != null) {
                    binding.signupProgress.incrementProgress();
                }
                break;
        }
    }

    @SuppressLint("AutoDispose")
    @Override
    public void onStart() {
        super.onStart();

        // The streams and observers live until ON_DESTROY, so they are only set up once.
        if (signupStreamsStarted) {
            return;
        }
        signupStreamsStarted = true;

        // Handles each error through handleError until the first null, which ends the stream.
        Flowable<Throwable> errorStream = Rx.toFlowable(viewModel.observeError(), this)
                // Stop at the first null error
                .takeWhile(hasError -> hasError != null)
                // Log and show the error
                .doOnNext(errorObserver::onChanged);
        errorStream.as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY)).subscribe();

        // Bind the quick values
        viewModel.observeUser().observe(this, this::setUser);
        viewModel.getUserPhoto().observe(this, this::setUserPhoto);

        // Continue once the access token has been validated
        Rx.toFlowable(viewModel.getAccessToken(), this)
                .takeWhile(accessToken -> accessToken != null)
                // Do these while we're waiting on continuing with verified token
                .doOnNext(this::onAccessTokenReceived)
                // Pull user data now
                .flatMapSingle(this::fetchUserInfo)
                .retryWhen(new RetryWithDelay.RetryNetworkWithDelay(3, 500, TimeUnit.MILLISECONDS))
                // Now upload the user photo and update the EULA status
                .flatMapSingle(this::uploadPhotoAndUpdateEula)
                // Apply auto-dispose
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                // Finish on success, otherwise offer a restart
                .subscribe(this::onSignupComplete, errorObserver::onChanged);
    }

    /**
     * Called once the validated access token arrives, before the user info is fetched.
     *
     * @param accessToken the validated user access token.
     */
    public final void onAccessTokenReceived(String accessToken) throws Exception {
        // Called off the main thread, so the progress dialog is posted. The token and current user
        // are set before the token registration and feature requests are sent.
        LOGGER.debug("Validated user's email!");
        showProgressDialogAsync(getString(R.string.signup_settings_up_account), null);
        LunaConfig.getConfig().setAccessToken(accessToken);
        User.setCurrentUser(user);

        // Log them into the app!
        WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(new FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_UP)));
        BrabeFenAPIClient.getAppFeatures("2025.1.0").subscribe(AppFeaturesModel::create, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    public final SingleSource<User> fetchUserInfo(String accessToken) throws Exception {
        // Fetches through the user field and ignores the token argument.
        return user.fetchInfo();
    }

    /**
     * Called from the token received stream to upload the user photo and update the user's
     * EULA status.
     *
     * @return an api call to update user eula status.
     */
    public final SingleSource<? extends Response> uploadPhotoAndUpdateEula(User user) throws Exception {
        // The fetched user becomes the current user, but the photo upload below still reads the ID
        // from the field.
        User.setCurrentUser(user);

        // Upload their photo, retrying twice; failures are ignored
        BrabeFenAPIClient.uploadUserImage(this, this.user.getUserID(), userPhoto)
                .retry(2)
                .subscribe(BrabeFenAPIClient.getDefaultSingleObserver());
        new LunaEvent("signUp").putMethod("SignUpFlowActivity").putSuccess(true).logThis();

        // If this finishes without error, the signup is complete.
        return BrabeFenAPIClient.updateEulaStatus(true, marketingOptIn);
    }

    /**
     * Called when we've reached the end of the signup stream without error.
     */
    public final void onSignupComplete(Response response) throws Exception {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Restart the signup process from the beginning.
     */
    public final void restartSignup(View view) {
        finishWithRestart();
    }

    public void finishWithRestart() {
        setResult(RESULT_RESTART);
        finish();
    }

    /**
     * Handle errors from the signup stream, providing the user an opportunity to restart.
     */
    public Observer<Throwable> errorObserver = this::handleError;
    public final void handleError(Throwable error) {
        LOGGER.error("Error: ", error);
        dismissProgressDialogAsync();
        Lunabar.with(binding.coordinatorA)
                .message(getString(R.string.signup_error_try_again))
                .duration(0)
                .action(getString(R.string.signup_restart), this::restartSignup)
                .show();

        new LunaEvent("signUp").putMethod("SignUpFlowActivity").putSuccess(false).putCustomAttribute("Error", error.getLocalizedMessage()).logThis();
    }


    public void showProgressDialogAsync(@Nullable String title, @Nullable String message) {
        // Posted to the main thread because callers can run on stream threads.
        AndroidSchedulers.mainThread().scheduleDirect(() -> showProgressDialog(title, message));
    }

    /**
     * Show a Material Dialog with an indeterminate progress.
     */
    public final void showProgressDialog(String title, String message) {
        // Clear existing one
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // progress(true, 0) makes an indeterminate spinner with no maximum.
        progressDialog = new MaterialDialog.Builder(this).title(title)
                .content(message)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
    }

    public void dismissProgressDialogAsync() {
        AndroidSchedulers.mainThread().scheduleDirect(this::dismissProgressDialog);
    }

    public final void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        progressDialog.dismiss();
        // Cleared so a later show or dismiss does not touch the old dialog.
        progressDialog = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The view model writes into outState before the superclass saves it.
        viewModel.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        viewModel.restoreState(savedInstanceState);
    }
}
