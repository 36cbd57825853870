/*
 * Lists the promos that can be offered, each paired with the remote config key that Promo uses to
 * fetch its JSON.
 */
package com.brabefen.luna.promt.promo;

public enum PromoKey {
    NOT_NEAR_LOCK("promoNotNearLock"),
    AIRBNB_CONNECT("promoAirBnBConnect"),
    CONNECT_20("promoConnect20"),
    KEYPAD_10("promoKeypad10"),
    EUROPA_30("promoEuropa30"),
    GALILEO_30("promoGalileo30"),
    NO_LOCK_FOR_DB("noLockForDB");

    public final String key;

    PromoKey(String key) {
        this.key = key;
    }
}
