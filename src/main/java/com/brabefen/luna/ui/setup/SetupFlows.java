/*
 * Chains setup screens as RxJava Maybes: each step launches an intent through RxActivityResult and
 * takes the first result, and a static handler then emits the target activity, starts the next
 * screen or returns to an earlier one. The account chain runs an intro step, the EULA, then
 * signup; declining the EULA or any unhandled signup result reopens the intro. The partner chain
 * runs an intro step, an asynchronous partner fetch and lookup, then the works-with screen.
 * Leaving the works-with screen or any error reopens the intro, while cancelling the intro or
 * finding no partner completes empty. The class keeps no state besides its logger.
 */
package com.brabefen.luna.ui.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.StringRes;

import com.brabefen.luna.R;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.ui.firstRun.signUpFlow.SignupActivity;
import com.brabefen.luna.ui.main.eula.EulaActivity;
import com.brabefen.luna.ui.setup.brabeFenWorksWith.WorksWithIntegrationActivity;
import com.brabefen.luna.ui.setup.setupSteps.SetupStepIntroActivity;
import com.brabefen.luna.ui.setup.setupSteps.SetupStepType;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public class SetupFlows {

    public static final Logger logger = LoggerFactory.getLogger(SetupFlows.class);

    /**
     * Opens the EULA screen with four fixed flags and hands its first result to onEulaResult.
     */
    public static Maybe<Activity> eula(final Activity activity) {
        return RxActivityResult.on(activity)
                .startIntent(
                        EulaActivity.createIntent(
                                activity, true,
                                true, true, false
                       ))
                .firstElement()
                .flatMap(SetupFlows::onEulaResult);
    }

    /**
     * Starts the partner intro step built from the checklist strings, and onAirbnbIntroResult
     * decides what follows. Every retry path in the partner chain comes back here with the same
     * repository.
     */
    public static Maybe<Activity> airbnbSetup(final Activity activity, PartnersRepository repository) {
        return RxActivityResult.on(activity)
                .startIntent(
                        SetupStepIntroActivity.Companion.createInstance(
                                activity,
                                activity.getString(R.string.device_setup_checklist_airbnb),
                                activity.getString(R.string.device_setup_checklist_content_completed_airbnb),
                                false,
                                activity.getString(R.string.start),
                                false,
                                SetupStepType.SetupStepTypeBlueScreen,
                                null
                        ))
                .firstElement()
                .flatMap(result -> onAirbnbIntroResult(repository, result));
    }

    /**
     * The marketing choice goes both into the signup screen and into onSignupResult, so a retry
     * with code 1001 restarts signup with the same choice.
     */
    public static Maybe<Activity> signupFlow(final Activity activity, final boolean marketingOptInSelected) {
        return RxActivityResult.on(activity)
                .startIntent(SignupActivity.newInstance(
                        activity,
                        marketingOptInSelected
                ))
                .firstElement()
                .flatMap(result -> onSignupResult(marketingOptInSelected, result));
    }

    /**
     * Entry of the account chain: intro step, then the EULA on RESULT_OK, then signup.
     */
    @SuppressLint("CheckResult")
    public static Maybe<Activity> signup(final Activity activity) {
        return RxActivityResult.on(activity)
                .startIntent(SetupStepIntroActivity.Companion.createInstance(
                        activity,
                        activity.getString(R.string.device_setup_checklist_title_account),
                        activity.getString(R.string.onboarding_checklist_item_content_general),
                        false,
                        activity.getString(R.string.start),
                        false,
                        SetupStepType.SetupStepSetupNewDevice,
                        null
                ))
                .firstElement()
                .flatMap(result -> onAccountSetupResult(activity, result));
    }

    /**
     * Unlike the other flows, this emits the target activity whatever result code the step
     * returns, because toActivity drops the code.
     */
    @SuppressLint("CheckResult")
    public static Maybe<Activity> startSetupStep(final Activity activity, @StringRes final int contentTitle, @StringRes final int buttonRes) {
        return startIntent2(activity,
                SetupStepIntroActivity.Companion.createInstance(
                        activity,
                        activity.getString(contentTitle),
                        activity.getString(R.string.device_setup_checklist_content_completed_airbnb),
                        false,
                        activity.getString(buttonRes),
                        true,
                        SetupStepType.SetupStepTypeBlueScreen,
                        null
                ))
                .flatMap(SetupFlows::toActivity);
    }

    /**
     * Only the first result is taken, so the Maybe ends after a single launch.
     */
    @SuppressLint("CheckResult")
    public static Maybe<Result<Activity>> startIntent2(Activity activity, Intent intent) {
        return RxActivityResult.on(activity)
                .startIntent(intent)
                .firstElement();
    }

    public static MaybeSource<Activity> toActivity(Result<Activity> result) throws Exception {
        return Maybe.just(result.targetUI());
    }

    /**
     * Any code other than RESULT_OK ends the chain with the activity originally passed to signup,
     * and no EULA is shown.
     */
    public static MaybeSource<Activity> onAccountSetupResult(Activity activity, Result<Activity> result) throws Exception {
        if(result.resultCode() == Activity.RESULT_OK) {
            return eula(result.targetUI());
        } else {
            return Maybe.just(activity);
        }
    }

    /**
     * On RESULT_OK the result data is read for the boolean extra "marketingIdentifier", which
     * defaults to false when absent. Any other code returns to the account intro step, so
     * declining the EULA loops back to the start.
     */
    public static MaybeSource<Activity> onEulaResult(Result<Activity> result) throws Exception {
        if (result.resultCode() == Activity.RESULT_OK) {
            boolean marketingOptInSelected = result.data().getBooleanExtra("marketingIdentifier", false);
            return signupFlow(result.targetUI(), marketingOptInSelected);
        } else {
            return signup(result.targetUI());
        }
    }

    /**
     * RESULT_OK finishes with the target activity, and code 1001 reopens signup with the same
     * marketing choice. Every other code, including RESULT_CANCELED, goes back to the account
     * intro step.
     */
    public static MaybeSource<Activity> onSignupResult(boolean wantsMarketingOptIn, Result<Activity> result) throws Exception {
        switch (result.resultCode()) {
            case Activity.RESULT_OK:
                return Maybe.just(result.targetUI());
            case 1001:
                return signupFlow(result.targetUI(), wantsMarketingOptIn);
            default:
                return signup(result.targetUI());
        }
    }

    /**
     * If findAirbnbPartner completes empty, the works-with flatMap never runs and the flow ends
     * with no value. onErrorResumeNext reacts only to errors, not to an empty result.
     */
    public static MaybeSource<Activity> onAirbnbIntroResult(PartnersRepository repository, Result<Activity> result) throws Exception {
        if (result.resultCode() == Activity.RESULT_OK) {
            // fromFuture waits for the partner fetch on an io thread, then resumes on the UI thread. Errors
            // from the fetch, the lookup or the works-with screen are logged and restart the
            // intro.
            return Maybe.fromFuture(repository.getAvailablePartnersAsync())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.from(command -> result.targetUI().runOnUiThread(command)))
                    .flatMap(SetupFlows::findAirbnbPartner)
                    .flatMap(partner -> onWorksWithResult(result, repository, partner))
                    .onErrorResumeNext((Throwable error) -> onAirbnbSetupError(result, repository, error));
        } else {
            // Cancelling the intro ends the partner chain with no value and no retry.
            return Maybe.empty();
        }
    }

    /**
     * Logs the failure and reopens the intro on the target activity, so an error never ends the
     * chain.
     */
    public static MaybeSource<Activity> onAirbnbSetupError(Result<Activity> result, PartnersRepository repository, Throwable error) throws Exception {
        logger.error("Airbnb Setup Caused by an Error", error);
        return airbnbSetup(result.targetUI(), repository);
    }

    /**
     * Opens the works-with screen for the found partner and passes its result to
     * onAirbnbSetupResult.
     */
    public static MaybeSource<Activity> onWorksWithResult(Result<Activity> result, PartnersRepository repository, BrabeFenAccessPartner partner) throws Exception {
        return RxActivityResult.on(result.targetUI())
                .startIntent(WorksWithIntegrationActivity.createIntent(result.targetUI(), partner, true))
                .firstElement()
                .flatMap(partnerResult -> onAirbnbSetupResult(repository, partnerResult));
    }

    /**
     * Anything but RESULT_OK goes back to the intro, so leaving the works-with screen restarts the
     * whole partner chain rather than ending it.
     */
    public static MaybeSource<Activity> onAirbnbSetupResult(PartnersRepository repository, Result<Activity> result) throws Exception {
        if (result.resultCode() == Activity.RESULT_OK) {
            return Maybe.just(result.targetUI());
        } else {
            return airbnbSetup(result.targetUI(), repository);
        }
    }

    /**
     * The lookup is delegated to PartnersListWrapper. A null partner becomes an empty Maybe
     * instead of an error, because Maybe.just rejects null.
     */
    public static MaybeSource<BrabeFenAccessPartner> findAirbnbPartner(List<BrabeFenAccessPartner> list) throws Exception {
        PartnersListWrapper wrapper = new PartnersListWrapper(list);
        BrabeFenAccessPartner airbnbPartner = wrapper.getAirbnbPartner();
        if(airbnbPartner != null) {
            return Maybe.just(airbnbPartner);
        } else {
            return Maybe.empty();
        }
    }
}
