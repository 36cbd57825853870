/*
 * Builds Promo objects by pairing a RemoteConfigDelegate from the injected provider with a
 * PromoKey given at call time; Promo_Factory_Impl calls get to serve Promo.Factory.create.
 */
package com.brabefen.luna.promt.promo;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;

import dagger.internal.DaggerGenerated;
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
public final class Promo_Factory {
  public final Provider<RemoteConfigDelegate> remoteConfigDelegateProvider;

  public Promo_Factory(Provider<RemoteConfigDelegate> remoteConfigDelegateProvider) {
    this.remoteConfigDelegateProvider = remoteConfigDelegateProvider;
  }

  public Promo get(PromoKey promoKey) {
    // The delegate is requested from the provider on each call, so every Promo gets whatever
    // instance the provider returns at that moment.
    return newInstance(remoteConfigDelegateProvider.get(), promoKey);
  }

  public static Promo_Factory create(Provider<RemoteConfigDelegate> remoteConfigDelegateProvider) {
    return new Promo_Factory(remoteConfigDelegateProvider);
  }

  public static Promo newInstance(RemoteConfigDelegate remoteConfigDelegate,
      PromoKey promoKey) {
    return new Promo(remoteConfigDelegate, promoKey);
  }
}
