/*
 * Holds the texts, image name and link of one promotional dialog, read once from the JSON string
 * that RemoteConfigDelegate returns for the given PromoKey's key. The constructor parses that JSON
 * and fills the public fields. The getters only return those fields, except getImage, which maps
 * the image name to a drawable resource id. Instances come through the Factory interface: the key
 * is supplied at call time and the delegate comes from injection.
 */
package com.brabefen.luna.promt.promo;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.brabefen.luna.R;
import com.brabefen.luna.brandproxy.RemoteConfigDelegate;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Promo {
    public final static Logger LOG = LoggerFactory.getLogger(Promo.class);

    public final PromoKey promoKey;

    public String title;
    public String message;
    public String actionText;
    public String neutralText;
    public String negativeText;
    public String image;
    public String url;

    @AssistedInject
    public Promo(RemoteConfigDelegate remoteConfigDelegate, @Assisted PromoKey promoKey) {
        this.promoKey = promoKey;

        // The key string selects the remote config entry, not the enum name; for example,
        // CONNECT_20 looks up promoConnect20.
        String promoJson = remoteConfigDelegate.getPromoJson(promoKey.key);
        try {
            JSONObject promoObj = new JSONObject(promoJson);
            // optString yields an empty string for an absent key, so JSON without "neutral" leaves
            // neutralText empty rather than null.
            image = promoObj.optString("image");
            title = promoObj.optString("title");
            message = promoObj.optString("message");
            actionText = promoObj.optString("action");
            neutralText = promoObj.optString("neutral");
            negativeText = promoObj.optString("negative");
            url = promoObj.optString("url");
        } catch (JSONException e) {
            // optString never throws, so this is reached only when the JSON itself cannot be
            // parsed; every field then stays null and getImage returns 0.
            LOG.error("Promo failed", e);
        }
    }

    @AssistedFactory
    public interface Factory {
        Promo create(PromoKey promoKey);
    }

    public String getActionText() {
        return actionText;
    }


    @DrawableRes
    public int getImage() {
        // Covers both the null left by a parse failure and the empty string from a missing "image"
        // entry; 0 means no image.
        if (TextUtils.isEmpty(image)) {
            return 0;
        }

        // Several names share one drawable; for example, both "mars" and "mars_silver" give
        // promo_mars_silver, and any name not listed falls through to 0.
        switch (image) {
            case "mercury":
                return R.drawable.promo_mercury;
            case "venus":
                return R.drawable.promo_venus;
            case "mars":
            case "mars_silver":
                return R.drawable.promo_mars_silver;
            case "mars2_silver":
            case "mars2":
                return R.drawable.promo_mars2_silver;
            case "mars2_darkgray":
                return R.drawable.promo_mars2_darkgray;
            case "mars_darkgray":
                return R.drawable.promo_mars_darkgray;
            case "galileo":
                return R.drawable.promo_galileo;
            case "europa":
            case "jupiter":
            case "europa_jupiter":
                return R.drawable.promo_europa_jupiter;
            case "callisto":
            case "promo_callisto":
                return R.drawable.promo_callisto;
        }
        return 0;
    }

    public String getMessage() {
        return message;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getNeutralText() {
        return neutralText;
    }

    public PromoKey getPromoKey() {
        return promoKey;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
