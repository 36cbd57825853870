/*
 * Holds one premium subscription built from a server JSON object, with every field kept as the raw
 * string the server sent. The constructor copies each of six keys that is present, and equals and
 * hashCode rest on the subscription ID alone. isOwnedByMe compares the stored user ID with the
 * signed-in user's, and isActive checks the status against the paid constant held in the nested
 * annotation interfaces.
 */
package com.brabefen.luna.model.premium;

import android.text.TextUtils;

import com.brabefen.luna.model.User;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class PremiumSubscription {

    // Model Fields
    private String subscriptionID;
    private String status; // Expect 'PremiumStatus'
    private String deviceID;
    private String userID;
    private String expiresAt;
    private String type; // Expect 'PlanType'

    /**
     * Constructor
     *
     * @param subscription The server subscription Object.
     */
    public PremiumSubscription(JsonObject subscription) {
        // Each key is read only if it is present, so a partial object still constructs; a missing
        // key leaves its field null, and the matching getter then returns null.
        if (subscription.has("status")) {
            this.status = subscription.get("status").getAsString();
        }
        if (subscription.has("type")) {
            this.type = subscription.get("type").getAsString();
        }
        if (subscription.has("deviceID")) {
            this.deviceID = subscription.get("deviceID").getAsString();
        }
        if (subscription.has("userID")) {
            this.userID = subscription.get("userID").getAsString();
        }
        if (subscription.has("expiresAt")) {
            this.expiresAt = subscription.get("expiresAt").getAsString();
        }
        if (subscription.has("subscriptionID")) {
            this.subscriptionID = subscription.get("subscriptionID").getAsString();
        }
    }

    @Override
    public String toString() {
        // Every field is printed, and a null field appears as the text null.
        return "PremiumSubscription{" +
                "subscriptionID='" + subscriptionID + '\'' +
                ", status='" + status + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", userID='" + userID + '\'' +
                ", expiresAt='" + expiresAt + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PremiumSubscription that = (PremiumSubscription) o;
        // Only subscriptionID decides equality, so two objects with the same ID but a different
        // status are equal; this matches hashCode below.
        return subscriptionID.equals(that.subscriptionID);
    }

    @Override
    public int hashCode() {
        return subscriptionID.hashCode();
    }

    // Getters
    public String getDeviceID() {
        return deviceID;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    public String getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * @return True if the given subscription is for the currently signed in user account.
     * False, otherwise.
     */
    public boolean isOwnedByMe() {
        // isEmpty rejects both a null and an empty ID first, so the current user is looked up only
        // when there is an ID to compare; for example, a userID of "" gives false.
        return !TextUtils.isEmpty(this.userID)
                && User.currentUser().getUserID().equals(userID);
    }

    public boolean isActive() {
        // Objects.equals accepts a null status and returns false; every status other than paid,
        // including trial, counts as not active.
        return Objects.equals(status, PremiumSubscription.PremiumStatus.PAID);
    }

    /**
     * SOURCE retention drops the annotation from compiled classes, but its string constants remain
     * usable as ordinary static values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanType {
        String DOORBELL = "doorbellDvr";
        String HEADER   = "header";
        String LOCK     = "lockAam";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PremiumStatus {
        String CREATED         = "created";
        String CANCELLED       = "cancelled";
        String PAST_DUE        = "past_due";
        String PAID            = "paid";
        String TRIAL           = "trial";
        String EXPIRED         = "expired";
        String TRIAL_EXPIRED   = "trial_expired";
    }
}
