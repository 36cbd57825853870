/*
 * Dagger factory that builds PromoHelperImpl from a RemoteConfigDelegate and a BrandedUrlCreator,
 * each obtained from its own Provider; create wraps the providers, and newInstance takes ready
 * objects.
 */
package com.brabefen.luna.promt.promo;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.network.http.BrandedUrlCreator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PromoHelperImpl_Factory implements Factory<PromoHelperImpl> {
  public final Provider<RemoteConfigDelegate> delegateProvider;

  public final Provider<BrandedUrlCreator> creatorProvider;

  public PromoHelperImpl_Factory(Provider<RemoteConfigDelegate> delegateProvider,
      Provider<BrandedUrlCreator> creatorProvider) {
    this.delegateProvider = delegateProvider;
    this.creatorProvider = creatorProvider;
  }

  @Override
  public PromoHelperImpl get() {
    // Both providers are asked on every call and a new PromoHelperImpl is returned each time; this
    // factory itself keeps no instance.
    return newInstance(delegateProvider.get(), creatorProvider.get());
  }

  public static PromoHelperImpl_Factory create(Provider<RemoteConfigDelegate> delegateProvider,
      Provider<BrandedUrlCreator> creatorProvider) {
    return new PromoHelperImpl_Factory(delegateProvider, creatorProvider);
  }

  // Builds the helper straight from ready dependencies, without going through any provider.
  public static PromoHelperImpl newInstance(RemoteConfigDelegate remoteConfigDelegate,
      BrandedUrlCreator brandedUrlCreator) {
    return new PromoHelperImpl(remoteConfigDelegate, brandedUrlCreator);
  }
}
