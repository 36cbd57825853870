/*
 * Runs the review dialogs for locks, doorbells, bridges and keypads. showDeviceReviewPrompt opens
 * the first dialog, and handleDeviceReviewResult turns its button into either a store-review
 * dialog built from the DistributorModel or an email feedback dialog. The handle...Result methods
 * act on the follow-up buttons. The per-type ask-for-feedback flag in Prefs is the shared state:
 * the checkbox writes it on toggle, and later steps clear or restore it.
 */
package com.brabefen.luna.promt.review;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.ReviewAnalytics;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.deviceResourceModel.DistributorModel;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.StackingBehavior;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewDialogHelper {

    public static final Logger logger = LoggerFactory.getLogger(ReviewDialogHelper.class);

    /**
     * Checkbox callback: ticking stores false for this device type's ask flag, suppressing later
     * prompts for that type.
     */
    public static void onDeviceDoNotShowAgainChecked(AAEDeviceType type, CompoundButton checkBoxPrompt, boolean isChecked) {
        Prefs.setAskForDeviceFeedback(type, !isChecked);
    }

    /**
     * flatMap target for the first device dialog. pair.second must be a non-null DialogAction;
     * otherwise the cast throws ClassCastException or the switch throws NullPointerException.
     */
    public static ObservableSource handleDeviceReviewResult(final AAEDeviceType type,
                                                            final AAEDevice device,
                                                            final Context context,
                                                            final DistributorModel distributor,
                                                            @StringRes final int productName,
                                                            Pair pair) throws Exception {
        // Stamped for every button, so the interval checked by isReadyForReview restarts even on
        // Maybe Later.
        Prefs.setLastRatingRequestDate();
        // Read after the checkbox has already written the flag, so it captures the
        // do-not-show-again choice. It is passed to the store dialog, so a "no" or a close can put
        // the flag back.
        boolean shouldAskAgain = Prefs.shouldAskForDeviceFeedback(type);

        switch ((DialogAction) pair.second) {
            case POSITIVE:
                // OK
                ReviewAnalytics.feedbackRequestedAmazon(device, "Positive");
                return buildMarketReviewPrompt(context, type, device, distributor, shouldAskAgain);
            case NEGATIVE:
                //"Give Feedback"-Button chosen
                ReviewAnalytics.feedbackRequestedAmazon(device, "Negative");
                return buildFeedbackPrompt(context, device, context.getString(productName));
            case NEUTRAL:
                //"Maybe Later"-Button chosen
                ReviewAnalytics.feedbackRequestedAmazon(device, "Close");
                // Maybe Later clears the ask flag, then falls through to default and returns an
                // empty Observable with no follow-up dialog.
                Prefs.setAskForDeviceFeedback(type, false);
            default:
                return Observable.empty();
        }
    }

    /**
     * Records a close and writes the ask flag back with its own current value.
     */
    public static void onDeviceReviewPromptClosed(AAEDevice device, AAEDeviceType type, Observer emitter) {
        ReviewAnalytics.feedbackRequestedAmazon(device, "PromptClose");
        Prefs.setAskForDeviceFeedback(type, Prefs.shouldAskForDeviceFeedback(type));
    }

    /**
     * Only POSITIVE acts; other actions leave the switch with no effect. productName fills the
     * email subject.
     */
    public static void handleDeviceFeedbackEmailResult(AAEDevice device, final Context context,
                                                       String productName,
                                                       Pair pair) throws Exception {
        switch ((DialogAction) pair.second) {
            case POSITIVE:
                ReviewAnalytics.feedbackEmailStartedAmazon(device);
                Intent intent = BrabeFenUtils.createIntentForEmail(context,
                        context.getString(R.string.market_feedback_dialog_subject, productName),
                        context.getString(R.string.market_feedback_dialog_text, String.format("\nacmeVersion: %s\nPhone: %s-%s\nAndroid Version: %s",
                                "2025.1.0",
                                Build.MANUFACTURER,
                                Build.MODEL,
                                Build.VERSION.RELEASE)),
                        true);
                // Starts the mail app only if one can handle the intent; otherwise it logs an
                // error instead of calling startActivity.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    logger.error("the user doesn't have an email client?!");
                }
                break;
        }
    }

    /**
     * Records that the feedback dialog ended without a button.
     */
    public static void onDeviceFeedbackEmailClosed(AAEDevice device, Observer emitter) {
        ReviewAnalytics.feedbackEmailStartedAmazon(device, "PromptClose");
    }

    /**
     * POSITIVE clears the ask flag and opens the distributor's store URL; NEGATIVE restores the
     * flag captured in handleDeviceReviewResult; other actions do nothing.
     */
    public static void handleMarketRedirectResult(AAEDevice device, AAEDeviceType type,
                                                  DistributorModel distributor,
                                                  final Context context,
                                                  boolean shouldAskAgain,
                                                  Pair pair) throws Exception {
        switch ((DialogAction) pair.second) {
            case POSITIVE:
                ReviewAnalytics.reviewStartedAmazon(device);
                // Cleared before the launch attempt, so the user is not asked again even if no app
                // can open the URL.
                Prefs.setAskForDeviceFeedback(type, false);
                // getStoreURL is non-null here, because buildMarketReviewPrompt returns empty when
                // it is null.
                final Uri marketUri = Uri.parse(distributor.getStoreURL());
                final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // The toast names the distributor account and appears only when the view
                    // intent resolves.
                    Toast.makeText(
                            context,
                            context.getString(R.string.toast_market_redirect, distributor.getAccountName()),
                            Toast.LENGTH_SHORT)
                            .show();
                    context.startActivity(intent);
                } else {
                    logger.error("Error launching amazon entirely!");
                }
                break;
            case NEGATIVE:
                Prefs.setAskForDeviceFeedback(type, shouldAskAgain);
                break;
        }
    }

    /**
     * Closing the store dialog without a button restores the captured ask flag, just as NEGATIVE
     * does.
     */
    public static void onMarketReviewPromptClosed(AAEDevice device, AAEDeviceType type, boolean shouldAskAgain, Observer emitter) {
        ReviewAnalytics.reviewStartedAmazon(device, "PromptClose");
        Prefs.setAskForDeviceFeedback(type, shouldAskAgain);
    }

    /**
     * The device type picks the product name string, then the first dialog is built and subscribed
     * at once. device may be null and is passed through to analytics and the handlers.
     */
    public static void showDeviceReviewPrompt(final Context context,
                                              final AAEDeviceType type,
                                              @Nullable final AAEDevice device,
                                              @NonNull final DistributorModel distributor) {
        @StringRes int productName;

        switch (type) {
            case LOCK:
                productName = R.string.product_smart_lock;
                break;
            case DOORBELL:
                productName = R.string.product_doorbell_cam;
                break;
            case BRIDGE:
                productName = R.string.product_connect;
                break;
            case KEYPAD:
                productName = R.string.product_keypad;
                break;
            // Any type outside these four throws before any dialog is shown.
            default:
                throw new IllegalArgumentException("I have no idea what's happening here.");
        }

        // switchIfEmpty runs onDeviceReviewPromptClosed whenever the whole chain emits nothing,
        // including Maybe Later and an incomplete distributor, since both return empty.
        new RxMaterialDialogBuilder(context)
                .title(R.string.review_prompt_title)
                .content(context.getString(R.string.review_prompt_body, context.getString(productName)))
                .positiveText(R.string.ratings_market_yes)
                .neutralText(R.string.ratings_market_later)
                .negativeText(R.string.ratings_market_no)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .checkBoxPrompt(
                        context.getResources().getString(R.string.prompt_do_not_show_again), false,
                        (checkBoxPrompt, isChecked) -> onDeviceDoNotShowAgainChecked(type, checkBoxPrompt, isChecked))
                .observeButtonAction()
                .flatMap(pair -> handleDeviceReviewResult(type, device, context, distributor, productName, pair))
                .switchIfEmpty(emitter -> onDeviceReviewPromptClosed(device, type, emitter))
                .subscribe(BrabeFenAPIClient.getDefaultObserver());
    }

    /**
     * Builds the email feedback dialog: doOnNext handles the button and passes it on, and
     * switchIfEmpty records a close when none is pressed. product is the already resolved name
     * text.
     */
    public static Observable<?> buildFeedbackPrompt(final Context context,
                                                    AAEDevice device,
                                                    String product) {
        return new RxMaterialDialogBuilder(context)
                .title(R.string.review_prompt_negative_title)
                .content(context.getString(R.string.review_prompt_negative_body, product))
                .positiveText(R.string.ratings_market_feedback_yes)
                .negativeText(R.string.ratings_market_feedback_no)
                .observeButtonAction()
                .doOnNext(result -> handleDeviceFeedbackEmailResult(device, context, product, result))
                .switchIfEmpty(emitter -> onDeviceFeedbackEmailClosed(device, emitter));
    }

    /**
     * If the distributor lacks an account name, product name or store URL, this returns empty,
     * shows no dialog and leaves the ask flag unchanged. Otherwise those fields fill the title and
     * body, and shouldAskAgain is passed on to both result handlers.
     */
    public static Observable<?> buildMarketReviewPrompt(final Context context,
                                                        AAEDeviceType type,
                                                        AAEDevice device,
                                                        final DistributorModel distributor,
                                                        boolean shouldAskAgain) {
        if (distributor.getAccountName() == null
                || distributor.getProductName() == null
                || distributor.getStoreURL() == null) {
            logger.error("distributor is missing field");
            return Observable.empty();
        }

        return new RxMaterialDialogBuilder(context)
                .title(context.getString(R.string.review_prompt_positive_title, distributor.getAccountName()))
                .content(context.getString(R.string.review_prompt_positive_body, distributor.getProductName()))
                .positiveText(R.string.ratings_on_market_yes)
                .negativeText(R.string.ratings_on_market_no)
                .observeButtonAction()
                .doOnNext(result -> handleMarketRedirectResult(device, type, distributor, context, shouldAskAgain, result))
                .switchIfEmpty(emitter -> onMarketReviewPromptClosed(device, type, shouldAskAgain, emitter));
    }
}
