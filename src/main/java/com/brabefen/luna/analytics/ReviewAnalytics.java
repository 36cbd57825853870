/*
 * Static helpers that report review, feedback and promo prompt outcomes to analytics. Each
 * tracking method builds a fresh JSONObject, fills it through putProperty using keys from Property
 * and values from Store, the caller or fixed text, then passes it with an Event name to
 * trackReview, which forwards to FireAnalytics. Device-aware methods describe the device by a
 * two-character serial prefix and a capitalized type name, both falling back to "unknown". Amazon
 * variants attach device details, while Play Store variants attach only the store and the answer.
 */
package com.brabefen.luna.analytics;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.promt.promo.Promo;
import com.brabefen.luna.utils.BrabeFenUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewAnalytics {

    /**
     * Answer strings callers can pass as the answer argument; source retention means the
     * annotation is dropped after compilation and only the constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Answers {
        String POSITIVE = "Positive";
        String NEGATIVE = "Negative";
        String CLOSE = "Close";
        String DECLINED_TO_REVIEW = "DeclinedToReview";
        String PROCEEDED_TO_REVIEW = "ProceededToReview";
        String DECLINED_TO_PROVIDE_EMAIL_FEEDBACK = "DeclinedToProvideEmailFeedback";
        String PROCEEDED_TO_PROVIDE_EMAIL_FEEDBACK = "ProceededToProvideEmailFeedback";
        String REMIND_LATER = "RemindLater";
        String PROMPT_CLOSE = "PromptClose";
    }

    /**
     * Event names handed to trackReview; some differ from their constant names, e.g.
     * REVIEW_STARTED is sent as "Feedback Leave Review".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        String FEEDBACK_REQUESTED = "Feedback Requested";
        String REVIEW_STARTED = "Feedback Leave Review";
        String FEEDBACK_EMAIL_STARTED = "Feedback Leave Feedback";
        String PROMO_RESPONSE = "PromoResponse";
        String ATTEMPT_SHOW_RATING_POPUP = "attemptShowRatingPopup";
    }

    /**
     * Keys used in the properties objects; some contain spaces, such as "product family" and
     * "product model".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Property {
        String PROP_FAMILY = "product family";
        String PROP_MODEL = "product model";
        String PROP_STORE = "store";
        String PROP_DEVICE_TYPE = "deviceType";
        String PROP_RESULT = "result";
        String PROP_ANSWER = "answer";
        String PROP_TOTAL_CALLS = "totalCalls";
        String PROP_SUCCESSFUL_CALLS = "successfulCalls";
        String PROP_SUCCESSFUL_DEVICE_OPERATIONS = "successfulDeviceOperations";
        String PROP_USER = "user";
        String PROP_RESPONSE = "response";
        String PROP_PROMO_ID = "promoId";
        String PROP_ASIN = "asin";
        String PROP_DAYS_BETWEEN = "daysBetween";
        String PROP_SHOULD_ASK_FOR_LUNA_FEEDBACK = "shouldAskForLunaFeedback";
    }

    /**
     * Store values: AMAZON events carry device details, PLAY_STORE events carry the answer, and
     * BRABEFEN marks promo responses.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Store {
        String AMAZON = "Amazon";
        String PLAY_STORE = "PlayStore";
        String BRABEFEN = "BrabeFen";
    }

    public static final Logger LOGGER = LoggerFactory.getLogger(ReviewAnalytics.class);

    /**
     * A JSONException is logged with the key as the message and swallowed, so a failed put only
     * leaves that key out and the event is still sent.
     */
    public static void putProperty(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            LOGGER.error(key, e);
        }
    }

    /**
     * A null device or a null type both give "unknown"; otherwise the type's toString() is passed
     * through BrabeFenUtils.capitalizeString.
     */
    public static String getDeviceTypeName(@Nullable AAEDevice device) {
        if (device == null) {
            return "unknown";
        }

        AAEDeviceType type = device.getDeviceType();

        return type == null ? "unknown" : BrabeFenUtils.capitalizeString(type.toString());
    }

    /**
     * Returns the first two serial characters, e.g. "AB1234" gives "AB"; a null device, empty
     * serial or one-character serial gives "unknown", and the length check keeps substring from
     * throwing.
     */
    public static String getSerialPrefix(AAEDevice device) {
        if (device == null || TextUtils.isEmpty(device.getSerial()) || device.getSerial().length() < 2) {
            return "unknown";
        }

        return device.getSerial().substring(0, 2);
    }

    /**
     * Every tracking method here reports through this one call, so changing where review events go
     * only touches this method.
     */
    public static void trackReview(String event, JSONObject properties) {
        FireAnalytics.trackReview(event, properties);
    }

    /**
     * Overload without an answer; the two-argument version further down sends the same event with
     * the answer key added.
     */
    public static void feedbackEmailStartedAmazon(@Nullable AAEDevice device) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_MODEL, getSerialPrefix(device));
        putProperty(properties, Property.PROP_FAMILY, getDeviceTypeName(device));
        putProperty(properties, Property.PROP_STORE, Store.AMAZON);
        trackReview(Event.FEEDBACK_EMAIL_STARTED, properties);
    }

    /**
     * Play Store variant: no device details, just the store and the caller's answer.
     */
    public static void feedbackEmailStartedPlayStore(String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_STORE, Store.PLAY_STORE);
        putProperty(properties, Property.PROP_ANSWER, answer);
        trackReview(Event.FEEDBACK_EMAIL_STARTED, properties);
    }

    /**
     * Answer is put first, then model, family and store; all four go to the "Feedback Requested"
     * event.
     */
    public static void feedbackRequestedAmazon(@Nullable AAEDevice device, String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_ANSWER, answer);
        putProperty(properties, Property.PROP_MODEL, getSerialPrefix(device));
        putProperty(properties, Property.PROP_FAMILY, getDeviceTypeName(device));
        putProperty(properties, Property.PROP_STORE, Store.AMAZON);
        trackReview(Event.FEEDBACK_REQUESTED, properties);
    }

    public static void feedbackRequestedPlayStore(String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_ANSWER, answer);
        putProperty(properties, Property.PROP_STORE, Store.PLAY_STORE);
        trackReview(Event.FEEDBACK_REQUESTED, properties);
    }

    /**
     * Dereferences promo and its promo key without checks, so both must be non-null; the response
     * is always the fixed "ShowMe" with store BrabeFen.
     */
    public static void onPromoPressed(Promo promo) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_PROMO_ID, promo.getPromoKey().key);
        putProperty(properties, Property.PROP_STORE, Store.BRABEFEN);
        putProperty(properties, Property.PROP_RESPONSE, "ShowMe");
        trackReview(Event.PROMO_RESPONSE, properties);
    }

    public static void reviewStartedAmazon(@Nullable AAEDevice device) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_MODEL, getSerialPrefix(device));
        putProperty(properties, Property.PROP_FAMILY, getDeviceTypeName(device));
        putProperty(properties, Property.PROP_STORE, Store.AMAZON);
        trackReview(Event.REVIEW_STARTED, properties);
    }

    public static void reviewStartedPlayStore(String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_STORE, Store.PLAY_STORE);
        putProperty(properties, Property.PROP_ANSWER, answer);
        trackReview(Event.REVIEW_STARTED, properties);
    }

    /**
     * Same as the one-argument overload plus the answer; with org.json a null answer removes the
     * key instead of storing it, so the event then matches the one-argument form.
     */
    public static void feedbackEmailStartedAmazon(@Nullable AAEDevice device, String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_MODEL, getSerialPrefix(device));
        putProperty(properties, Property.PROP_FAMILY, getDeviceTypeName(device));
        putProperty(properties, Property.PROP_STORE, Store.AMAZON);
        putProperty(properties, Property.PROP_ANSWER, answer);
        trackReview(Event.FEEDBACK_EMAIL_STARTED, properties);
    }

    /**
     * Review-start counterpart that also records the answer; the one-argument overload above sends
     * the same event without it.
     */
    public static void reviewStartedAmazon(@Nullable AAEDevice device, String answer) {
        JSONObject properties = new JSONObject();

        putProperty(properties, Property.PROP_MODEL, getSerialPrefix(device));
        putProperty(properties, Property.PROP_FAMILY, getDeviceTypeName(device));
        putProperty(properties, Property.PROP_STORE, Store.AMAZON);
        putProperty(properties, Property.PROP_ANSWER, answer);
        trackReview(Event.REVIEW_STARTED, properties);
    }

    /**
     * Sends the event with an empty properties object, so no device, store or answer data is
     * attached.
     */
    public static void attemptShowRatingPopup() {
        JSONObject properties = new JSONObject();
        trackReview(Event.ATTEMPT_SHOW_RATING_POPUP, properties);
    }
}
