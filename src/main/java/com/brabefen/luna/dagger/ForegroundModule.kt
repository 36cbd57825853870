/*
 * Supplies activity-retained bindings: a branded URL creator built once per retained scope, and
 * the concrete promo and review helpers behind their interfaces.
 */
package com.brabefen.luna.dagger

import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.promt.promo.PromoHelper
import com.brabefen.luna.promt.promo.PromoHelperImpl
import com.brabefen.luna.promt.review.ReviewHelper
import com.brabefen.luna.promt.review.ReviewHelperImpl
import com.brabefen.luna.utils.LocaleUtils

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.scopes.ActivityRetainedScoped

@Module
@InstallIn(ActivityRetainedComponent::class)
abstract class ForegroundModule {

    companion object {
        @Provides
        @ActivityRetainedScoped
        fun provideBrandedUrlCreator(): BrandedUrlCreator =
            BrandedUrlCreator(
                BrabeFenAPIRestAdapter.getApiRoot(),
                "yale",
                if (User.currentUser() != null) User.currentUser().augLocale else LocaleUtils.AugLocale(
                    LocaleUtils.currentLocale()
                )
            )
    }

    @Binds
    abstract fun bindPromoHelper(promoHelperImpl: PromoHelperImpl): PromoHelper

    @Binds
    abstract fun bindReviewHelper(reviewHelper: ReviewHelperImpl): ReviewHelper
}
