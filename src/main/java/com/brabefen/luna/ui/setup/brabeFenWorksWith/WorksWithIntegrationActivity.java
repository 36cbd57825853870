/*
 * Hosts the screen for linking or managing one partner integration, chosen by the partner
 * parcelled into the launch Intent. onCreate picks a fragment by partner id: settings when the
 * current user already holds that partner's token, the OAuth setup flow when not, or a plain guide
 * for other partners. The setup flow chains the guide fragment's user action, an OAuth URL
 * request, a browser launch and a wait on oauthResultSubject. onNewIntent completes that wait when
 * a deeplink Intent with a "result" extra arrives, and a user refresh then feeds the shared auth
 * observer. Disconnecting goes through a confirmation dialog and an API token deletion before the
 * activity finishes.
 */
package com.brabefen.luna.ui.setup.brabeFenWorksWith;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityWorkswithIntegrationBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb.AirBnbListingFragment;
import com.brabefen.luna.ui.setup.brabeFenWorksWith.Airbnb.AirbnbDeleteAuthTokenSuccessListener;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.Rx;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.subjects.SingleSubject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class WorksWithIntegrationActivity extends WorksWithIntegrationBaseActivity implements AirbnbDeleteAuthTokenSuccessListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(WorksWithIntegrationActivity.class);

    /**
     * Read from the launch extras or from saved state; onCreate finishes before any later use if
     * it is null.
     */
    private BrabeFenAccessPartner partner;
    /**
     * True from startSetupFlow until the auth observer succeeds; onActionBarBack uses it to decide
     * whether to warn before leaving.
     */
    private boolean inSetupFlow;
    /**
     * When true, an existing token or a completed link ends the activity with RESULT_OK instead of
     * showing a settings fragment.
     */
    private boolean finishWithToken;
    /**
     * Kept so onDestroy can dispose the setup chain.
     */
    private Disposable setupSubscription;
    /**
     * Set only once the OAuth subject is subscribed; it routes onNewIntent's result into
     * oauthResultSubject instead of a fresh user fetch.
     */
    private boolean awaitingDeeplink = false;
    /**
     * Created by startSetupFlow; it emits the partner id for a "complete" deeplink and an error
     * for any other result, and onDestroy clears it.
     */
    private SingleSubject<String> oauthResultSubject = null;

    private ActivityWorkswithIntegrationBinding binding;

    /**
     * Used both as the Intent extra key and as the saved-state key, so onCreate can read either
     * bundle the same way.
     */
    private static final String KEY_PARTNER = "com.brabefen.luna.workswith.myapp";
    private static final String KEY_FINISH_WITH_TOKEN = "com.brabefen.luna.workswith.finishWithToken";

    /** Creates an Intent to launch this activity */
    @NonNull
    public static Intent createIntent(Context context, @NonNull BrabeFenAccessPartner partner, boolean finishWithToken) {
        // ACTION_VIEW matches the only action onNewIntent accepts for this activity.
        Intent intent = new Intent(context, WorksWithIntegrationActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(KEY_PARTNER, partner);
        intent.putExtra(KEY_FINISH_WITH_TOKEN, finishWithToken);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWorkswithIntegrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Intent extras take priority; saved state is used only when the Intent carries no extras.
        Bundle bundleToParse = getIntent().getExtras();
        if (bundleToParse == null && savedInstanceState == null) {
            // No bundle passed in, and no saved state
            finish();
            return;
        } else if (bundleToParse == null) {
            // No bundle passed in, but saved state exists
            bundleToParse = savedInstanceState;
        }

        // Get data passed from previous activity
        partner = bundleToParse.getParcelable(KEY_PARTNER);
        if(partner == null) {
            // Missing crucial data!
            finish();
            return;
        }

        // Read from the Intent only and never saved, so it falls back to false when the Intent
        // lacks the extra.
        finishWithToken = getIntent().getBooleanExtra(KEY_FINISH_WITH_TOKEN, false);

        // Load the partner's wordmark into the action bar banner
        Glide.with(this).load(partner.getWordmarkUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.workswithIntegrationActionbarBanner);

        // Fire up the brand-specific fragment
        switch (partner.getId()) {
            // With a token, the activity either returns RESULT_OK at once (finishWithToken) or
            // shows lock pairing settings; without one, the delete button is hidden and the OAuth
            // setup chain starts.
            case "579a5dfaf1a1227b4049a2b1":
                if(User.currentUser().hasToken(partner.getName())) {
                    LOGGER.debug("User has a {} token, showing {} integration settings", BrabeFenUtils.idLogHash(partner.getId()), BrabeFenUtils.idLogHash((partner.getId())));
                    if(finishWithToken) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showFragment(AbstractLockPairFragment.newInstance(partner));
                    }
                } else {
                    // This is to start compatibility guide
                    LOGGER.debug("User does not have {} for token, showing setup guide", BrabeFenUtils.idLogHash((partner.getId())));
                    binding.workswithIntegrationActionbarRightButton.setVisibility(View.GONE);
                    startSetupFlow();
                }
                break;

            // Same branch shape as the case above, but the settings screen for this id is the
            // Airbnb listing fragment.
            case "6423a242f7a0511a02ed3f45":
                if(User.currentUser().hasToken(partner.getName())) {
                    LOGGER.debug("User has a {} token, showing {} integration settings", BrabeFenUtils.idLogHash(partner.getId()), BrabeFenUtils.idLogHash((partner.getId())));
                    if(finishWithToken) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showFragment(AirBnbListingFragment.newInstance());
                    }
                } else {
                    // This is to start compatibility guide
                    LOGGER.debug("User does not have {} for token, showing setup guide", BrabeFenUtils.idLogHash((partner.getId())));
                    binding.workswithIntegrationActionbarRightButton.setVisibility(View.GONE);
                    startSetupFlow();
                }
                break;

            // Partners not matched above get only the guide; completion of its user action
            // finishes the activity and errors go to the API client's default handler.
            default:
                // Default to showing the compatibility guide for partners without integration flows
                binding.workswithIntegrationActionbarRightButton.setVisibility(View.GONE);
                WorksWithIntegrationFragment integrationFragment = WorksWithIntegrationFragment.newInstance(partner);
                showFragment(integrationFragment);

                integrationFragment.userActionSignal()
                        .subscribe(this::finish, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
                break;
        }

        // Click listener for the action button on the right side of the action bar (delete)
        binding.workswithIntegrationActionbarRightButton.setOnClickListener(actionClickListener);
        // Click listener for the back button in the action bar
        binding.workswithIntegrationBackButtonRipple.setOnClickListener(actionClickListener);

    }

    /**
     * Only partner is saved, which is the piece onCreate needs when the Intent has no extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LOGGER.debug("saving state!");
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARTNER, partner);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        LOGGER.debug("Received new OnNewIntent call: {}", newIntent);

        // VALIDATE THAT THIS INTENT IS MEANT TO BE HANDLED
        if (!Intent.ACTION_VIEW.equals(newIntent.getAction()) || partner == null) {
            finish();
            return;
        }

        Bundle extras = newIntent.getExtras();
        if (extras == null) {
            LOGGER.error("Extras Bundle is null");
            return;
        }

        // Deeplink outcome, as put by the Uri-based createIntent overload.
        String result = extras.getString("result");
        if (result == null) {
            LOGGER.error("Extra RESULT is null!");
            return;
        }

        // Without a pending OAuth wait, any result string triggers a user refresh handled by the
        // same observer as the setup chain, so success shows settings or returns RESULT_OK.
        if (!awaitingDeeplink) {

            // Not waiting for an OAuth deeplink: refresh the user and continue from the auth observer.
            User.currentUser().fetchInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(createAuthObserver());
        } else {
            // We were waiting for a deeplink after an OAuth flow. Complete the oauthResultSubject.
            switch (result) {
                // Success passes the partner id down the chain to fetchUserAfterOAuth.
                case "complete":
                    oauthResultSubject.onSuccess(partner.getId());
                    break;

                case "cancelled":
                // Any value other than "complete", "cancelled" included, fails the chain, so the
                // auth observer shows the error dialog.
                default:
                    oauthResultSubject.onError(new RuntimeException("User cancelled!"));
                    break;
            }
        }
    }

    /** Handles clicks on the action bar's delete and back buttons */
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are compared by identity against the bound views to tell the two buttons
            // apart.
            if (v == binding.workswithIntegrationActionbarRightButton) {
                onDeletePressed();
            } else if (v == binding.workswithIntegrationBackButtonRipple) {
                onActionBarBack();
            }
        }
    };

    public void onActionBarBack() {
        // Only this partner id warns during setup; the positive (don't link) button leaves, while
        // the negative one just closes the dialog and keeps the user here.
        if (inSetupFlow && partner.getId().equals("579a5dfaf1a1227b4049a2b1")) {
            new MaterialDialog.Builder(this)
                    .title(R.string.cancel_integration)
                    .content(R.string.warning_to_quitting_integration_apps)
                    .positiveText(R.string.dont_link)
                    .negativeText(R.string.continue_string)
                    .onPositive((dialog, which) -> onLeaveConfirmed(dialog, which))
                    .show();
        } else {
            // Result code 3 is a plain int, distinct from RESULT_OK (-1) and RESULT_CANCELED (0),
            // so callers can tell a back press apart.
            setResult(3, new Intent());
            onPerformBackPress();
        }
    }

    /**
     * Leaves without setting a result code, unlike the non-dialog back path.
     */
    void onLeaveConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        onPerformBackPress();
    }

    // Called when the action bar's delete button is pressed.
    public void onDeletePressed() {
        // Partners without a disconnect message return here silently, so no dialog appears for
        // them.
        int description;
        switch (partner.getId()) {
            case "6423a242f7a0511a02ed3f45":
                description = R.string.disconnect_message_airbnb;
                break;

            case "579a5dfaf1a1227b4049a2b1":
                description = R.string.disconnect_message_nest;
                break;

            default:
                return;
        }

        // The title formats the partner name into the string resource; the confirm button is red
        // for the Airbnb id and teal for the other.
        new MaterialDialog.Builder(this)
                .title(getString(R.string.diconnect_from_partner, partner.getName()))
                .content(description)
                .positiveColorRes(partner.getId().equals("6423a242f7a0511a02ed3f45") ? com.assaabloy.yale.R.color.aug_red : com.assaabloy.yale.R.color.augTeal)
                .positiveText(R.string.myapps_disconnect)
                .negativeText(R.string.all_cancel)
                .onPositive((dialog, which) -> onDisconnectConfirmed(dialog, which))
                .show();
    }

    void onDisconnectConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Ids outside these two do nothing, and onDeletePressed never opens the dialog for them.
        switch (partner.getId()) {
            case "6423a242f7a0511a02ed3f45":
                breakAirbnbAssociation();
                break;

            case "579a5dfaf1a1227b4049a2b1":
                breakNestAssociation();
                break;
        }
    }

    private void startSetupFlow() {
        inSetupFlow = true;

        WorksWithIntegrationFragment integrationFragment = WorksWithIntegrationFragment.newInstance(partner);
        showFragment(integrationFragment);

        // Created only once per activity instance; a later call reuses the existing subject.
        if (oauthResultSubject == null) {
            oauthResultSubject = SingleSubject.create();
        }

        // Steps run in order: guide action completes, the URL is requested, the browser opens, the
        // deeplink result is awaited, and the user is refetched; the outcome is delivered on the
        // main thread.
        setupSubscription = integrationFragment.userActionSignal()
                .doOnComplete(this::logWaitingForDeeplink)
                .andThen(Single.defer(this::requestOAuthUrl))
                .flatMap(this::openOAuthUrl)
                .flatMap(this::fetchUserAfterOAuth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createAuthObserver());
    }

    private void logWaitingForDeeplink() throws Exception {
        LOGGER.debug("User has selected to connect to a {} account. Waiting for deeplink...", BrabeFenUtils.idLogHash(partner.getId()));
    }

    private SingleSource<String> requestOAuthUrl() throws Exception {
        return BrabeFenAPIClient.getOAuthURL(partner.getId());
    }

    /**
     * Opens the URL in whatever app handles VIEW for it, then returns the subject; subscribing to
     * it right after sets awaitingDeeplink.
     */
    private SingleSource<String> openOAuthUrl(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
        return oauthResultSubject
                .doOnSubscribe(this::markOAuthInProgress);
    }

    private void markOAuthInProgress(@NonNull Disposable disposable) throws Exception {
        awaitingDeeplink = true;
    }

    /**
     * The emitted id is not used further; the refreshed User becomes the chain's value for the
     * auth observer.
     */
    private SingleSource<User> fetchUserAfterOAuth(String partnerId) throws Exception {
        LOGGER.debug("User completed {} OAuth flow.", BrabeFenUtils.idLogHash(partner.getId()));
        return User.currentUser().fetchInfo();
    }

    /**
     * Shared end point for both the setup chain and the deeplink-triggered user refresh in
     * onNewIntent.
     */
    private DisposableSingleObserver<User> createAuthObserver() {
        return new DisposableSingleObserver<User>() {
            @Override
            public void onSuccess(User user) {
                if (finishWithToken) {
                    // We're about to finish this activity and return up the stack. Give a result so that
                    // the calling activity can resolve the onActivityResult callback.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }

                LOGGER.debug("User reached the end of {} Integration",
                        BrabeFenUtils.idLogHash(partner.getId()));
                // The Airbnb id shows its listings; every other partner gets the lock pair
                // fragment through the same replace call showFragment uses.
                if(partner.getId().equals("6423a242f7a0511a02ed3f45")){
                    showFragment(AirBnbListingFragment.newInstance());
                }else{

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.workswith_integration_fragment_container, AbstractLockPairFragment.newInstance(partner))
                            .commit();
                }
                // Setup is over, so back no longer warns and the delete button becomes available.
                inSetupFlow = false;
                binding.workswithIntegrationActionbarRightButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                LOGGER.warn("An error has occurred during {} setup.", BrabeFenUtils.idLogHash(partner.getId()), e);
                // Posted to the UI thread because the dialog is built from Android views.
                BrabeFenUtils.runOnUiThread(WorksWithIntegrationActivity.this, this::showErrorDialog);
            }

            private void showErrorDialog() {
                new MaterialDialog.Builder(WorksWithIntegrationActivity.this)
                        .title(R.string.message_to_show_problems)
                        .content(R.string.error_authorizing_access_account)
                        .positiveText(R.string.all_dialog_quit)
                        .onPositive(this::onQuitConfirmed)
                        .show();
            }

            private void onQuitConfirmed(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                WorksWithIntegrationActivity.this.finish();
            }
        };
    }

    /**
     * Replaces whatever the container holds, so only one partner fragment is shown at a time.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.workswith_integration_fragment_container, fragment)
                .commit();
    }


    // Nest disconnect button
    private void breakNestAssociation() {
        // Deletion runs asynchronously; the loop below clears local house data right away, before
        // the server replies.
        BrabeFenAPIClient.deleteNestAuthToken()
                .as(Rx.autoDispose(this))
                .subscribe(this::onNestTokenDeleted, this::onNestDeleteError);

        // clean up nest information

        for (House house : User.currentUser().getHouses()) {
            // Only houses with Nest enabled lose their structure and temperature.
            if (house.hasNestEnabled()) {
                house.setNestStructure(null);
                house.setNestTemperature(null);
            }
        }
    }

    /**
     * The success flag is not checked; any emitted value removes the local token and finishes with
     * RESULT_CANCELED.
     */
    private void onAirbnbTokenDeleted(Boolean success) throws Exception {
        User.currentUser().removeToken(partner);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Also finishes with RESULT_CANCELED, but the local token is left in place.
     */
    private void onAirbnbDeleteError(Throwable t) throws Exception {
        LOGGER.error("Error breaking association to AirBnb", t);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onNestTokenDeleted(Boolean success) throws Exception {
        // completely remove the associated token, regardless of status
        User.currentUser().removeToken(partner);
        // Finishes without setting a result, unlike the Airbnb handlers.
        finish();
    }


    @Override
    public void deletedAirBnbAuthTokenSuccess() {
        User.currentUser().removeToken(partner);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onNestDeleteError(Throwable t) throws Exception {
        // The local token stays, though breakNestAssociation has already cleared house Nest data.
        LOGGER.error("Error breaking association to Nest", t);
        finish();
    }

    // Airbnb disconnect buttons
    private void breakAirbnbAssociation() {
        BrabeFenAPIClient.deleteAirbnbAuthToken()
                .as(Rx.autoDispose(this))
                .subscribe(this::onAirbnbTokenDeleted, this::onAirbnbDeleteError);
    }

    // END Airbnb disconnect buttons

    @Override
    public void onDestroy() {
        // Dropping the subject and disposing the setup chain stop pending OAuth steps from
        // reaching this activity after it is destroyed.
        oauthResultSubject = null;

        BrabeFenUtils.safeUnsubscribe(setupSubscription);

        super.onDestroy();
    }

    /**
     * Builds the deeplink Intent that onNewIntent reads; "complete" counts as success and any
     * other result as cancellation.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull Uri uri, @NonNull String result) {
        return new Intent(Intent.ACTION_VIEW, uri, context, WorksWithIntegrationActivity.class)
                .putExtra("result", result);
    }

}
