/*
 * Runs a password-change screen. As the user types, it grades the new password, colours each
 * requirement and the match indicator, and shows the save buttons only once the new password is
 * strong, matches its confirmation and, for a signed-in user, an old password is entered. The
 * boolean IS_USER_LOGIN extra picks one of two flows in changePassword: a signed-in user sends old
 * and new passwords, while a user who is not signed in sends only the new password through a
 * general user update. Both flows clear the local session and then open onboarding. HTTP errors
 * map to dialogs, and a 401 on the signed-in flow logs the user out to the landing screen. The
 * text watchers, dialogs and Rx callbacks all share the mutable newPassword, confirmPassword and
 * passwordsMatch fields.
 */
package com.brabefen.luna.ui.settings.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.databinding.ActivityChangePasswordBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.onboard.SetupOnboardHelper;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.utils.KeyboardUtils;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.password.PasswordComponent;
import com.brabefen.luna.utils.password.PasswordUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

/**
 * Lets the user change their password.
 * <p>
 * This view presents the available password change options to the user and hands
 * off the password change operation to the
 * {@link com.brabefen.luna.network.http.BrabeFenAPIClient}
 * class
 */
@Deprecated
@AndroidEntryPoint
public class ChangePasswordActivity extends Hilt_ChangePasswordActivity {
    /**
     * Intent extra read in onCreate; when it is absent or false, the old password field is hidden
     * and the update runs as the not-signed-in flow.
     */
    public static final String IS_USER_LOGIN = "isUserLogin";
    /**
     * createIntent writes this key, with KEY_CHAIN_ACTIVITY as its value, only when the user is
     * not signed in; this class never reads it back.
     */
    public static final String ON_FINISH = "ON_FINISH";
    public static final String KEY_CHAIN_ACTIVITY = "KEYCHAINACTIVITY";

    public Activity activity;

    /**
     * Defaults to false, so an intent with no extras behaves as the not-signed-in flow.
     */
    public boolean userLoggedIn = false;
    public String newPassword;
    public String confirmPassword;
    /**
     * Recomputed by both the new and the confirm watcher. It stays false while either field is
     * untouched, because String.equals against a null field returns false.
     */
    public boolean passwordsMatch;

    public List<PasswordComponent> passwordComponents;
    public CompositeDisposable disposables;
    /**
     * Dialogs are built lazily on first use and kept for reuse; onDestroy dismisses and clears
     * each one.
     */
    public MaterialDialog generalErrorDialog;
    public MaterialDialog wrongPasswordDialog;
    public MaterialDialog forbiddenDialog;
    public MaterialDialog tooManyRequestsDialog;
    public MaterialDialog loadingDialog;

    /**
     * Assigned by the members injector; only navigateToOnboarding uses it.
     */
    @Inject
    public SetupOnboardHelper setupOnboardHelper;

    public static final Logger logger = LoggerFactory.getLogger(ChangePasswordActivity.class);
    public ActivityChangePasswordBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields false, the same as having no bundle at all.
            userLoggedIn = bundle.getBoolean(IS_USER_LOGIN, false);
        } else {
            logger.debug("bundle is null from intent");
        }
        // Kept so that updateMatchIndicator can hand an Activity to KeyboardUtils to hide the
        // keyboard.
        activity = this;
        // Collects every Rx subscription so onDestroy can dispose them and stop results arriving
        // at a destroyed screen.
        disposables = new CompositeDisposable();

        int green = getResources().getColor(com.assaabloy.yale.R.color.aug_green);
        int red = getResources().getColor(com.assaabloy.yale.R.color.aug_red);
        int orange = getResources().getColor(com.assaabloy.yale.R.color.flush_orange);

        // Full list of requirements; the new-password watcher colours each one by checking whether
        // it appears in the unmet list.
        passwordComponents = PasswordComponent.Companion.getNestedClasses();

        // The old password is asked for only from signed-in users, matching isOldPasswordMissing
        // and isOldPasswordValid.
        binding.changePassOldPassField.setVisibility(userLoggedIn ? View.VISIBLE : View.GONE);
        binding.changePassNewPassField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The requirement hints stay hidden until the first edit of the new password.
                binding.changePassPasswordLengthText.setVisibility(View.VISIBLE);
                binding.changePassPasswordLowercaseText.setVisibility(View.VISIBLE);
                binding.changePassPasswordUppercaseText.setVisibility(View.VISIBLE);
                binding.changePassPasswordNumberText.setVisibility(View.VISIBLE);
                binding.changePassPasswordSpecialCharacterText.setVisibility(View.VISIBLE);

                newPassword = s.toString();
                // confirmPassword is null until the confirm field is first edited, so the match
                // text turns red here until then.
                passwordsMatch = getNewPassword(ChangePasswordActivity.this).equals(getConfirmPassword(ChangePasswordActivity.this));

                if (isPasswordsMatch(ChangePasswordActivity.this)) {
                    binding.changePassPasswordMatchesText.setTextColor(green);
                } else {
                    binding.changePassPasswordMatchesText.setTextColor(red);
                }

                // INVISIBLE rather than GONE keeps the strength bar's layout space when the field
                // is emptied.
                binding.changePassPasswordStrengthContainer.setVisibility(getNewPassword(ChangePasswordActivity.this).isEmpty() ? View.INVISIBLE : View.VISIBLE);

                int passwordStrength = PasswordUtils.Companion.passwordStrength(getNewPassword(ChangePasswordActivity.this));

                // Strength buckets: 0 to 2 are weak and red, 3 is medium and orange, 4 is strong
                // and green. Any other value leaves the previous bar and label unchanged. For
                // example, a score of 3 paints both the bar and the label orange and sets the
                // medium text.
                switch (passwordStrength) {
                    case 0:
                    case 1:
                    case 2:
                        binding.changePassPasswordStrengthColor.setBackgroundColor(red);
                        binding.changePassPasswordStrengthText.setTextColor(red);
                        binding.changePassPasswordStrengthText.setText(getString(com.brabefen.luna.R.string.password_weak));
                        break;
                    case 3:
                        binding.changePassPasswordStrengthColor.setBackgroundColor(orange);
                        binding.changePassPasswordStrengthText.setTextColor(orange);
                        binding.changePassPasswordStrengthText.setText(getString(com.brabefen.luna.R.string.password_medium));
                        break;
                    case 4:
                        binding.changePassPasswordStrengthColor.setBackgroundColor(green);
                        binding.changePassPasswordStrengthText.setTextColor(green);
                        binding.changePassPasswordStrengthText.setText(getString(com.brabefen.luna.R.string.password_strong));
                        break;
                    default:
                        break;
                }

                List<PasswordComponent> unmetComponents = PasswordUtils.Companion.missingPasswordComponents(getNewPassword(ChangePasswordActivity.this));

                // getPasswordComponents returns a raw List, hence the cast. A requirement found in
                // the unmet list turns red, and every other one turns green.
                for (PasswordComponent passwordComponent : (List<PasswordComponent>) getPasswordComponents(ChangePasswordActivity.this)) {
                    if (unmetComponents.contains(passwordComponent)) {
                        setComponentTextColor(ChangePasswordActivity.this, passwordComponent, red);
                    } else {
                        setComponentTextColor(ChangePasswordActivity.this, passwordComponent, green);
                    }
                }

                // Re-evaluates the save buttons, since a new password can change whether the form
                // as a whole is strong.
                applyMatchIndicator(ChangePasswordActivity.this, green);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.changePassConfirmNewPassField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmPassword = s.toString();
                // Same comparison as in the new-password watcher, so typing in either field keeps
                // passwordsMatch current.
                passwordsMatch = getConfirmPassword(ChangePasswordActivity.this).equals(getNewPassword(ChangePasswordActivity.this));
                // The match row appears only after the confirm field is first edited.
                binding.changePassPasswordMatchedContainer.setVisibility(View.VISIBLE);

                if (isPasswordsMatch(ChangePasswordActivity.this)) {
                    binding.changePassPasswordMatchesText.setTextColor(green);
                } else {
                    binding.changePassPasswordMatchesText.setTextColor(red);
                }

                applyMatchIndicator(ChangePasswordActivity.this, green);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.changePassActionBarButton
                .setOnClickListener(this::onBackClicked);
        binding.changePassOldPassField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses afterTextChanged so the Editable already holds the final text when its
                // length is checked.
                onOldPasswordTextChanged(s);
            }
        });
        binding.changePassActionBarRightButton
                .setOnClickListener(this::onRightButtonClicked);
        binding.savePassword.setOnClickListener(this::onSaveClicked);

        binding.changePassActionBarButton.setOnClickListener(this::onNavBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onNavBackClicked(View v) {
        onPerformBackPress();
    }

    /**
     * right top button click
     */
    private void onRightButtonClicked(View v) {
        // changePassword checks every condition again instead of relying on the button being
        // visible.
        changePassword();
    }

    /**
     * save button click listener
     */
    private void onSaveClicked(View v) {
        changePassword();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops any pending request from reaching the callbacks that show
        // snackbars, dialogs or new screens.
        if (disposables != null) {
            disposables.dispose();
        }
        // Each dialog is dismissed and dropped so that none outlives the activity's window.
        if (generalErrorDialog != null) {
            generalErrorDialog.dismiss();
            generalErrorDialog = null;
        }
        if (wrongPasswordDialog != null) {
            wrongPasswordDialog.dismiss();
            wrongPasswordDialog = null;
        }
        if (forbiddenDialog != null) {
            forbiddenDialog.dismiss();
            forbiddenDialog = null;
        }
        if (tooManyRequestsDialog != null) {
            tooManyRequestsDialog.dismiss();
            tooManyRequestsDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this screen; the ON_FINISH marker is added only when isLoggedIn
     * is false.
     */
    public static Intent createIntent(Context context, boolean isLoggedIn) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra(IS_USER_LOGIN, isLoggedIn);
        if (!isLoggedIn) {
            intent.putExtra(ON_FINISH, KEY_CHAIN_ACTIVITY);
        }
        return intent;
    }

    /**
     * Empty text hides both save buttons. Non-empty text shows them only if isPasswordStrong
     * holds; otherwise their visibility is left as the other watchers set it.
     */
    public void onOldPasswordTextChanged(Editable s) {
        if (s.length() < 1) {
            binding.changePassActionBarRightButton.setVisibility(View.INVISIBLE);
            binding.savePassword.setVisibility(View.GONE);
        } else if (isPasswordStrong()) {
            binding.changePassActionBarRightButton.setVisibility(View.VISIBLE);
            binding.savePassword.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when both fields match and the new password scores at least 4, the top bucket of
     * the strength switch. While passwordsMatch is false, the && short-circuits, so
     * passwordStrength never receives a null newPassword.
     */
    public final boolean isPasswordStrong() {
        return passwordsMatch && PasswordUtils.Companion.passwordStrength(newPassword) >= 4;
    }

    public void changePassword() {
        // The same checks as isPasswordStrong plus the old password, because either button may be
        // tapped; on failure a snackbar is shown and no request is sent.
        if (!passwordsMatch || PasswordUtils.Companion.passwordStrength(newPassword) < 4 || isOldPasswordMissing()) {
            Lunabar.with(binding.coordinatorLayoutA).message(com.brabefen.luna.R.string.enter_valid_password).show();
        } else {
            logger.debug("Changing user password, now the user login status is {}", userLoggedIn);
            if (userLoggedIn) {
                // Signed-in flow: the request runs on the io scheduler, and observeOn moves
                // notifyPasswordChanged, logoutLocally and the subscriber onto the main thread,
                // which the snackbar in notifyPasswordChanged needs. An error at any step skips to
                // onPasswordUpdateError.
                disposables.add(BrabeFenAPIClient.updateUserPasswordRx(binding.changePassOldPassField.getText().toString(), newPassword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(this::notifyPasswordChanged)
                        .flatMap(this::logoutLocally)
                        .subscribe(this::onLogoutSucceeded, this::onPasswordUpdateError));
            } else {
                // Not-signed-in flow: only the new password is passed and the other three
                // arguments are null. logoutAfterUserUpdate turns a false result into an error.
                disposables.add(BrabeFenAPIClient.updateUserRx(null, null, newPassword, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(this::logoutAfterUserUpdate)
                        .subscribe(this::onUserUpdateSucceeded, this::onUserUpdateError));
            }
        }
    }

    /**
     * isOldPasswordValid below is its exact negation; for a user who is not signed in, the old
     * password is never missing.
     */
    public final boolean isOldPasswordMissing() {
        return userLoggedIn && binding.changePassOldPassField.getText().length() <= 0;
    }

    public final boolean isOldPasswordValid() {
        return !userLoggedIn || binding.changePassOldPassField.getText().length() > 0;
    }

    /**
     * Paints the match indicator green only when the password is strong and never resets it, so
     * otherwise it keeps whatever colour it had. The buttons need both strength and a valid old
     * password, and the keyboard is hidden on every edit where both hold.
     */
    public final void updateMatchIndicator(int green) {
        if (isPasswordStrong()) {
            binding.changePassPasswordMatchesColor.setBackgroundColor(green);
        }
        if (isPasswordStrong() && isOldPasswordValid()) {
            binding.changePassActionBarRightButton.setVisibility(View.VISIBLE);
            binding.savePassword.setVisibility(View.VISIBLE);
            KeyboardUtils.Companion.hideKeyboard(activity);
        } else {
            binding.changePassActionBarRightButton.setVisibility(View.INVISIBLE);
            binding.savePassword.setVisibility(View.GONE);
        }
    }

    /**
     * Only a retrofit HttpException with status 401 counts; network and other failures return
     * false.
     */
    public final boolean isUnauthorized(Throwable error) {
        if (error instanceof HttpException) {
            int errorCode = ((HttpException) error).code();
            return errorCode == 401;
        }
        return false;
    }

    public final void showTooManyRequestsDialog() {
        // Built once and reused; cancelable(false) means only the OK button closes it.
        if (tooManyRequestsDialog == null) {
            tooManyRequestsDialog = new MaterialDialog.Builder(this)
                    .title(com.brabefen.luna.R.string.login_failed_dialog_title)
                    .content(getString(com.brabefen.luna.R.string.login_too_many_requests_dialog_content))
                    .positiveText(com.brabefen.luna.R.string.all_ok)
                    .cancelable(false)
                    .build();
        }
        // The isShowing guard keeps repeated errors from opening stacked copies. The forbidden and
        // wrong-password dialogs use the same pattern.
        if (!tooManyRequestsDialog.isShowing()) {
            tooManyRequestsDialog.show();
        }
    }

    public final void showForbiddenDialog() {
        if (forbiddenDialog == null) {
            forbiddenDialog = new MaterialDialog.Builder(this)
                    .title(com.brabefen.luna.R.string.login_failed_dialog_title)
                    .content(getString(com.brabefen.luna.R.string.login_forbidden_dialog_content))
                    .positiveText(com.brabefen.luna.R.string.all_ok)
                    .cancelable(false)
                    .build();
        }
        if (!forbiddenDialog.isShowing()) {
            forbiddenDialog.show();
        }
    }

    public final void showWrongPasswordDialog() {
        if (wrongPasswordDialog == null) {
            // Unlike the other dialogs this one does not call cancelable(false), and its button
            // runs onWrongPasswordRetry.
            wrongPasswordDialog = new MaterialDialog.Builder(this)
                    .title(com.brabefen.luna.R.string.password_change_wrong_password_title)
                    .content(com.brabefen.luna.R.string.password_change_wrong_password_content)
                    .positiveText(com.brabefen.luna.R.string.all_try_again)
                    .onPositive(this::onWrongPasswordRetry)
                    .build();
        }
        if (!wrongPasswordDialog.isShowing()) {
            wrongPasswordDialog.show();
        }
    }

    public final void onWrongPasswordRetry(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Clearing the field fires the old-password watcher with empty text, which hides both save
        // buttons until a new old password is typed.
        binding.changePassOldPassField.getText().clear();
        binding.changePassOldPassField.requestFocus();
    }

    public final void showGeneralErrorDialog() {
        if (generalErrorDialog == null) {
            // Built for the not-signed-in 401 case. Its buttons always stack vertically, and its
            // positive action leaves the screen through onPerformBackPress.
            generalErrorDialog = new MaterialDialog.Builder(this)
                    .title(com.brabefen.luna.R.string.general_error_title)
                    .content(com.brabefen.luna.R.string.password_change_credential_not_match_error)
                    .positiveText(com.brabefen.luna.R.string.all_ok)
                    .stackingBehavior(StackingBehavior.ALWAYS)
                    .cancelable(false)
                    .onPositive(this::onGeneralErrorPositive)
                    .build();
        }
        if (!generalErrorDialog.isShowing()) {
            generalErrorDialog.show();
        }
    }


    /**
     * Turns a failed local logout into a TRUE result so the chain still reaches navigation;
     * logoutLocally uses this one, and logoutAfterUserUpdate uses the copy below.
     */
    public static SingleSource<Boolean> ignoreLogoutClearError(Throwable throwable) throws Exception {
        logger.error("logout clear local database failed, error is ", throwable);
        return Single.just(Boolean.TRUE);
    }
    public static SingleSource<Boolean> ignoreLogoutClearErrorForDelete(Throwable throwable) throws Exception {
        logger.error("logout clear local database failed, error is ", throwable);
        return Single.just(Boolean.TRUE);
    }

    /**
     * The Boolean from logoutRx is ignored; landing opens with a cleared activity stack in every
     * case.
     */
    public final void navigateToLanding(Boolean b) throws Exception {
        startActivity(LunaIntents.INSTANCE.clearActivityStackToLandingIntent(ChangePasswordActivity.this));
    }

    /**
     * A failed logout also leads to landing, so once the logout starts, the screen ends on landing
     * whatever the result.
     */
    public final void navigateToLandingAfterError(Throwable throwable) throws Exception {
        logger.warn("user logout error: {}", throwable);
        startActivity(LunaIntents.INSTANCE.clearActivityStackToLandingIntent(ChangePasswordActivity.this));
    }


    public final void onGeneralErrorPositive(MaterialDialog dialog, DialogAction which) {
        onPerformBackPress();
    }

    /**
     * Returns true when the status code has its own reaction: 480 opens the wrong-password dialog,
     * 403 the forbidden dialog, 429 the too-many-requests dialog, and 401 starts a logout. Any
     * other code or non-HTTP error returns false, so the caller shows the generic snackbar. For
     * example, a 429 response opens the too-many-requests dialog and returns true.
     */
    public final boolean handleHttpError(Throwable error) {
        if (error instanceof HttpException) {
            int errorCode = ((HttpException) error).code();
            switch (errorCode) {
                case 480:
                    logger.error("Old password is not correct");
                    showWrongPasswordDialog();
                    return true;
                case 403:
                    logger.error("User try too match wrong old password, and now forbidden to change password");
                    showForbiddenDialog();
                    return true;
                case 429:
                    logger.error("User is forbidden to change password");
                    showTooManyRequestsDialog();
                    return true;
                case 401:
                    logger.error("User credentials are invalid, usually means user use different email/phone when forget password");
                    logoutAfterUnauthorized();
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * The toast, with the status appended to the message, appears only when Prefs.getShowToast()
     * is on. The loading dialog also acts as a guard: a logout starts only if a current user
     * exists and the dialog is not already showing, so repeated 401s start one logout. With no
     * current user, nothing happens beyond the toast.
     */
    public final void logoutAfterUnauthorized() {
        String message = this.getResources().getString(com.brabefen.luna.R.string.http_failed);
        if (Prefs.getShowToast()) {
            Toast.makeText(this, message + "401", Toast.LENGTH_LONG).show();
        }
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(getString(com.brabefen.luna.R.string.universal_loading))
                    .cancelable(false)
                    .build();
        }

        if (User.currentUser() != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            disposables.add(User.currentUser().logoutRx(this, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::navigateToLanding,
                            this::navigateToLandingAfterError));
        }
    }

    /**
     * A false update result becomes an IllegalStateException, which onUserUpdateError reports with
     * the generic snackbar because it is not a 401. On success it shows the confirmation, then
     * clears local state through the current user's local logout with errors swallowed or, with no
     * current user, by clearing the stored access token and user ID. Either branch waits one
     * second before emitting on the main thread, which holds the screen for a second after the
     * snackbar appears.
     */
    public final SingleSource<Boolean> logoutAfterUserUpdate(Boolean updated) throws Exception {
        if (!updated) {
            throw new IllegalStateException("update user properties are empty");
        }
        Lunabar.with(binding.coordinatorLayoutA).message(com.brabefen.luna.R.string.password_changed).show();
        if (User.currentUser() != null) {
            return User.currentUser().logoutOnlyLocalRx(this)
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(ChangePasswordActivity::ignoreLogoutClearErrorForDelete)
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            LunaConfig.getConfig().setAccessToken(null);
            LunaConfig.getConfig().setCurrentUserID(null);
            return Single.just(Boolean.TRUE).delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * A false result becomes an error that onPasswordUpdateError reports with the generic
     * snackbar, since it is not an HttpException.
     */
    public final SingleSource<Boolean> notifyPasswordChanged(Boolean isOk) throws Exception {
        if (!isOk) {
            throw new IllegalStateException("old password or new password is empty");
        }
        Lunabar.with(binding.coordinatorLayoutA).message(com.brabefen.luna.R.string.password_changed).show();
        return Single.just(Boolean.TRUE);
    }

    /**
     * The incoming flag is ignored. Without a current user it emits TRUE at once, with no
     * one-second delay.
     */
    public final SingleSource<Boolean> logoutLocally(Boolean isOk) throws Exception {
        if (User.currentUser() != null) {
            return User.currentUser().logoutOnlyLocalRx(this)
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(ChangePasswordActivity::ignoreLogoutClearError)
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return Single.just(Boolean.TRUE);
    }

    /**
     * Receives logoutLocally's result, which is unused.
     */
    public final void onLogoutSucceeded(Object o) throws Exception {
        logger.debug("user logout successfully, and start onboarding activity");
        navigateToOnboarding();
    }

    /**
     * when success, the local user has been logged out, then navigate to onboarding
     */
    public final void onUserUpdateSucceeded(Boolean isOk) throws Exception {
        navigateToOnboarding();
    }

    public final void onPasswordUpdateError(Throwable throwable) throws Exception {
        logger.error("Error updating user password", throwable);
        if (!handleHttpError(throwable)) {
            Lunabar.with(binding.coordinatorLayoutA).message(com.brabefen.luna.R.string.password_change_error).show();
        }
    }

    /**
     * Unlike onPasswordUpdateError, only a 401 gets special handling here, and it shows the
     * general error dialog instead of logging out; other codes such as 429 get the snackbar.
     */
    public final void onUserUpdateError(Throwable throwable) throws Exception {
        logger.error("Error updating user password", throwable);
        //if user send wrong email/phone, we will get 401 here
        if (isUnauthorized(throwable)) {
            logger.error("User credentials are invalid, usually means user use different email/phone when forget password");
            showGeneralErrorDialog();
        } else {
            Lunabar.with(binding.coordinatorLayoutA).message(com.brabefen.luna.R.string.password_change_error).show();
        }
    }

    public final void navigateToOnboarding() {
        // The intent arrives through LiveData observed with this activity as lifecycle owner, so
        // it is delivered only while the activity is active. Each emission starts the intent and
        // finishes this screen.
        LunaIntents.clearActivityStackToOnBoardingIntent(ChangePasswordActivity.this, setupOnboardHelper).observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(Intent intent) {
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * This and the other static helpers below let the anonymous watchers reach instance state and
     * methods through an explicit activity reference.
     */
    public static void setComponentTextColor(ChangePasswordActivity activity, PasswordComponent component, int color) {
        activity.applyComponentTextColor(component, color);
    }

    /**
     * Maps each requirement type to its hint text; a component of any other type changes no
     * colour.
     */
    public final void applyComponentTextColor(PasswordComponent component, int color) {
        if (component instanceof PasswordComponent.EightCharactersLong) {
            binding.changePassPasswordLengthText.setTextColor(color);
        } else if (component instanceof PasswordComponent.LowerCaseLetters) {
            binding.changePassPasswordLowercaseText.setTextColor(color);
        } else if (component instanceof PasswordComponent.UpperCaseLetters) {
            binding.changePassPasswordUppercaseText.setTextColor(color);
        } else if (component instanceof PasswordComponent.Numbers) {
            binding.changePassPasswordNumberText.setTextColor(color);
        } else if (component instanceof PasswordComponent.SpecialCharacters) {
            binding.changePassPasswordSpecialCharacterText.setTextColor(color);
        }
    }

    public static void applyMatchIndicator(ChangePasswordActivity activity, int color) {
        activity.updateMatchIndicator(color);
    }

    public static ActivityChangePasswordBinding getBinding(ChangePasswordActivity activity) {
        return activity.binding;
    }

    public static void setNewPassword(ChangePasswordActivity activity, String s) {
        activity.newPassword = s;
    }

    public static void setPasswordsMatch(ChangePasswordActivity activity, boolean passwordsMatch) {
        activity.passwordsMatch = passwordsMatch;
    }

    public static String getNewPassword(ChangePasswordActivity activity) {
        return activity.newPassword;
    }

    public static String getConfirmPassword(ChangePasswordActivity activity) {
        return activity.confirmPassword;
    }

    public static boolean isPasswordsMatch(ChangePasswordActivity activity) {
        return activity.passwordsMatch;
    }

    public static void setConfirmPassword(ChangePasswordActivity activity, String s) {
        activity.confirmPassword = s;
    }

    /**
     * Returns a raw List; the new-password watcher casts it to List<PasswordComponent>.
     */
    public static List getPasswordComponents(ChangePasswordActivity activity) {
        return activity.passwordComponents;
    }
}
