/*
 * Decides when to ask the user to rate the app, then runs the resulting chain of dialogs. The two
 * shouldShow checks combine the interval tests inherited from BasePromptHelper with a feature
 * flag, stored preferences and thresholds. AppFeaturesModel.useInAppReview makes the two paths
 * exclusive: in-app review on one side, the custom dialog on the other.
 * showLunaReviewDialogRequest opens the first dialog, and handleRatingPromptResult turns its
 * button into a Play Store dialog or an email feedback dialog. The static handlers share state
 * only through Prefs.
 */
package com.brabefen.luna.promt.review;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.core.util.Pair;

import com.brabefen.luna.Luna;
import com.brabefen.luna.R;
import com.brabefen.luna.analytics.ReviewAnalytics;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.ui.common.UpgradeVersionHelper;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.StackingBehavior;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import javax.inject.Inject;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LunaHelper extends BasePromptHelper {

    public static final Logger logger = LoggerFactory.getLogger(LunaHelper.class);

    /**
     * Checkbox callback: ticking stores false for the ask-for-feedback flag and unticking stores
     * true, so the last toggle decides what shouldShowLunaReviewDialog sees.
     */
    public static void onDoNotShowAgainChecked(CompoundButton checkBoxPrompt, boolean isChecked) {
        Prefs.setAskForLunaFeedback(!isChecked);
    }

    @Inject
    public LunaHelper(RemoteConfigDelegate remoteConfig) {
        super(remoteConfig);
    }

    /**
     * flatMap target for the first dialog. pair.second is compared by identity with DialogAction
     * values: positive leads to the Play Store dialog, negative to the email feedback dialog, and
     * any other action returns an empty Observable.
     */
    public static ObservableSource handleRatingPromptResult(final Context context, Pair pair) throws Exception {
        // Stamped before any branch, so even a close restarts the interval checked by
        // isReadyForReview.
        Prefs.setLastRatingRequestDate();
        Object dialogAction = pair.second;

        if (dialogAction == DialogAction.POSITIVE) {
            ReviewAnalytics.feedbackRequestedPlayStore("Positive");
            // doOnNext handles the button and passes the pair on; switchIfEmpty runs
            // onPromptClosed only if this dialog completes without a button result.
            return new RxMaterialDialogBuilder(context)
                    .title(context.getString(R.string.app_review_prompt_positive))
                    .content(context.getString(R.string.app_review_prompt_positive_body))
                    .positiveText(R.string.rating_play_store_yes)
                    .negativeText(R.string.rating_play_store_no)
                    .neutralText(R.string.rating_play_store_later)
                    .observeButtonAction()
                    .doOnNext(result -> LunaHelper.handlePromptResult(context, result))
                    .switchIfEmpty(emitter -> LunaHelper.onPromptClosed(emitter));
        }

        if (dialogAction == DialogAction.NEGATIVE) {
            ReviewAnalytics.feedbackRequestedPlayStore("Negative");
            // Same pattern for feedback: handleFeedbackEmailResult acts on the button and
            // onFeedbackEmailClosed logs a close when none is emitted.
            return new RxMaterialDialogBuilder(context)
                    .title(context.getString(R.string.app_review_prompt_negative_title))
                    .content(context.getString(R.string.app_review_prompt_negative_body))
                    .positiveText(R.string.ratings_send_feedback_yes)
                    .negativeText(R.string.ratings_send_feedback_no)
                    .observeButtonAction()
                    .doOnNext(result -> LunaHelper.handleFeedbackEmailResult(context, result))
                    .switchIfEmpty(emitter -> LunaHelper.onFeedbackEmailClosed(emitter));
        }

        // Reached for the neutral button or any other action; the empty result can leave the whole
        // chain empty, which also fires onRatingPromptClosed.
        ReviewAnalytics.feedbackRequestedPlayStore("Close");
        return Observable.empty();
    }

    /**
     * Fallback when the whole first-dialog chain emits nothing; it only records analytics and
     * leaves the emitter unused.
     */
    public static void onRatingPromptClosed(Observer emitter) {
        ReviewAnalytics.feedbackRequestedPlayStore("PromptClose");
    }

    /**
     * Positive opens the store through UpgradeVersionHelper; neutral writes the ask flag back
     * using the value read on entry; negative does nothing here.
     */
    public static void handlePromptResult(final Context context, Pair pair) throws Exception {
        boolean doNotAskAgain = !Prefs.shouldAskForLunaFeedback();
        if (pair.second == DialogAction.POSITIVE) {
            ReviewAnalytics.reviewStartedPlayStore("ProceededToReview");
            new UpgradeVersionHelper().showAppStore(context);
        } else if (pair.second == DialogAction.NEUTRAL) {
            Prefs.setAskForLunaFeedback(!doNotAskAgain);
        }
    }

    /**
     * Records a close of the Play Store dialog and rewrites the ask flag with its current value.
     */
    public static void onPromptClosed(Observer emitter) {
        ReviewAnalytics.reviewStartedPlayStore("PromptClose");
        Prefs.setAskForLunaFeedback(Prefs.shouldAskForLunaFeedback());
    }

    /**
     * Only positive acts: it builds an email intent whose body carries the device manufacturer,
     * model and Android release. The intent is started only if some activity resolves it;
     * otherwise an error is logged.
     */
    public static void handleFeedbackEmailResult(final Context context, Pair pair) throws Exception {
        if (pair.second == DialogAction.POSITIVE) {
            ReviewAnalytics.feedbackEmailStartedPlayStore("ProceededToProvideEmailFeedback");
            Intent intent = BrabeFenUtils.createIntentForEmail(context,
                    context.getString(R.string.app_feedback_subject, "acme"),
                    context.getString(R.string.app_feedback_text, String.format("\nacmeVersion: %s\nPhone: %s-%s\nAndroid Version: %s",
                            "2025.1.0",
                            Build.MANUFACTURER,
                            Build.MODEL,
                            Build.VERSION.RELEASE)),
                    true);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                logger.error("the user doesn't have an email client?!");
            }
        }
    }

    public static void onFeedbackEmailClosed(Observer emitter) {
        ReviewAnalytics.feedbackEmailStartedPlayStore("PromptClose");
    }

    /**
     * Reads firstInstallTime from the package manager. On any failure it returns the current time,
     * which makes the days-since-install count 0 and fails any positive install threshold.
     */
    public long getAppInstallDate() {
        long appInstallDate;
        try {
            logger.debug("Getting app install date");
            PackageManager packageManager = Luna.getApp().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(Luna.getApp().getPackageName(), 0);
            appInstallDate = packageInfo.firstInstallTime;
        } catch (Exception e) {
            logger.error("Error getting app install date", e);
            appInstallDate = System.currentTimeMillis();
        }
        return appInstallDate;
    }

    /**
     * check all the criteria for a potential in app review to confirm if this user should be asked
     *
     * @return true if conditions are met, else false
     */
    public boolean shouldShowLunaInAppReviewDialog() {
        // Checks for in app review flag
        if (!AppFeaturesModel.useInAppReview()) {
            return false;
        }

        // don't show if it's under the minimum required interval
        if (!isReadyForInAppReview()) {
            return false;
        }

        // check days since install, days since first lock operation and successful operations against remote config
        int daysPassedSinceAppInstall = Days.daysBetween(
                new LocalDate(getAppInstallDate()),
                LocalDate.now()).getDays();

        // Example: a first successful lock operation stored 3 days ago, against a remote threshold
        // of 5, gives 3 >= 5 false, so no dialog is shown.
        int daysPassedSinceFirstLockOperation = Days.daysBetween(
                new LocalDate(Prefs.getLockFirstSuccessfulOperationDate()),
                LocalDate.now()).getDays();

        // Lock and bridge operations are summed against one threshold; for example, 4 lock plus 2
        // bridge operations gives 6.
        int requiredSuccessfulLockOperations = Prefs.getSuccessfulDeviceOperations(AAEDeviceType.LOCK)
                + Prefs.getSuccessfulDeviceOperations(AAEDeviceType.BRIDGE);

        // All three thresholds must hold. daysBetween on LocalDate counts calendar days, so an
        // install late yesterday already counts as 1.
        return (daysPassedSinceAppInstall >= remoteConfig.inAppReviewDaysAfterAppInstall())
                && (daysPassedSinceFirstLockOperation >= remoteConfig.inAppReviewDaysAfterFirstSuccessfulLockOperation())
                && (requiredSuccessfulLockOperations >= remoteConfig.inAppReviewRequiredSuccessfulLockOperations());
    }

    /**
     * check all the criteria for a potential luna review to confirm if this user should be asked
     *
     * @return true if conditions are met, else false
     */
    public boolean shouldShowLunaReviewDialog() {

        // not shown when in app review is used
        if (AppFeaturesModel.useInAppReview()) {
            return false;
        }

        // don't show if it's under the minimum required interval
        if (!isReadyForReview()) {
            return false;
        }

        // respect the do not show again prompt
        if (!Prefs.shouldAskForLunaFeedback()) {
            return false;
        }

        // check if it's been 7 days since lock install and 10 successful lock operations
        int successfulLockConnections = Prefs.getSuccessfulDeviceOperations(AAEDeviceType.LOCK);
        // Only lock operations count here, and the thresholds are fixed at 10 operations and 7
        // days. Example: 12 operations 5 days after lock install gives false until day 7.
        int daysSinceLockInstall = Days.daysBetween(
                new LocalDate(Prefs.getLockInstallDate()),
                LocalDate.now()).getDays();

        return (successfulLockConnections >= 10)
                && (daysSinceLockInstall >= 7);
    }


    /**
     * Builds the custom review dialog and subscribes at once. The checkbox writes Prefs on every
     * toggle, flatMap turns the chosen button into a follow-up dialog, and switchIfEmpty logs a
     * close if nothing is emitted. Results and errors go to the default API observer.
     */
    public void showLunaReviewDialogRequest(final Context context) {
        new RxMaterialDialogBuilder(context)
                .title(R.string.review_prompt_title)
                .content(context.getString(R.string.app_review_prompt_body, context.getString(R.string.app_name)))
                .positiveText(R.string.rating_dialog_play_store)
                .neutralText(R.string.rating_dialog_close)
                .negativeText(R.string.rating_dialog_feedback)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .checkBoxPrompt(
                        context.getResources().getString(R.string.prompt_do_not_show_again), false,
                        (checkBoxPrompt, isChecked) -> onDoNotShowAgainChecked(checkBoxPrompt, isChecked))
                .observeButtonAction()
                .flatMap(pair -> handleRatingPromptResult(context, pair))
                .switchIfEmpty(emitter-> onRatingPromptClosed(emitter))
                .subscribe(BrabeFenAPIClient.getDefaultObserver());
    }
}
