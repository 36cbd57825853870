package com.brabefen.luna.network.http;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.utils.LocaleUtils;

/**
 * Builds the app's branded web links (help, FAQ, store, privacy policy, terms, install
 * instructions ...) from a {@link Urls} key. The link service sits under the API root:
 * {@code <apiRoot>brands/urls/<brand>/<country>/<language>/<key>}, the form of the download links
 * in Constants. The root, brand and locale are the settings ForegroundModule hands in (the root is
 * BrabeFenAPIRestAdapter.getApiRoot(), never a fixed host).
 */
public class BrandedUrlCreator {

    private static final String BRAND_URLS_PATH = "brands/urls";

    private final String apiRoot;
    private final String brand;
    private final LocaleUtils.AugLocale locale;

    public BrandedUrlCreator(String apiRoot, String brand, LocaleUtils.AugLocale locale) {
        this.apiRoot = apiRoot;
        this.brand = brand;
        this.locale = locale;
    }

    /**
     * The branded page of url for this brand and locale, e.g. {@code <apiRoot>brands/urls/<brand>/US/en/support-main}
     * for {@link Urls#SUPPORT}. Null when no API root is set, as there is then nothing to build on.
     */
    public Uri getBrandedUri(Urls url) {
        if (TextUtils.isEmpty(apiRoot)) {
            return null;
        }
        return Uri.parse(apiRoot).buildUpon()
                .appendEncodedPath(BRAND_URLS_PATH)
                .appendPath(brand)
                .appendPath(locale.getCountry())
                .appendPath(locale.getLanguage())
                .appendPath(url.getKey())
                .build();
    }

    /**
     * A view intent for the branded page of url, for startActivity.
     */
    public Intent getBrandedIntent(Urls url) {
        return new Intent(Intent.ACTION_VIEW, getBrandedUri(url));
    }
}
